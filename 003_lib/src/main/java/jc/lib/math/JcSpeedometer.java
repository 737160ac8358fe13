/*
 * Tracks progress of a job against a total and derives percent, throughput and a status string
 * from the wall-clock time since start(). Callers set the total with setMaxData, feed progress
 * through setDoneData, incDoneData or increment, and then read the derived values. The overall
 * rates measure from mStartTimeMs, while getSpeedSinceLast* keep their own window in mLastTime and
 * mLastValue. Until start() is called the start time is 0, so elapsed times are measured from the
 * epoch.
 */
package jc.lib.math;

import jc.lib.lang.string.JcPrintFormatAid;
import jc.lib.lang.thread.JcUThread;

public class JcSpeedometer {
	private long mStartTimeMs	= 0; // when started (set by being started)
	private long mTotalData 	= 0; // set by user
	private long mDoneData 		= 0; // set by user

	private long mLastTime 		= 0; // last time got time in ms
	private long mLastValue 	= 0; // last value when checked time in ms

	// #######################################################################
	// ### CONSTRUCTOR
	// #######################################################################

	public JcSpeedometer(final boolean pStart) {
		if (pStart) start();
	}
	public JcSpeedometer() {
		this(false);
	}

	// #######################################################################
	// ### MAKE STARTABLE
	// #######################################################################

	public void start() {
		this.mStartTimeMs = now();
		this.mLastTime = this.mStartTimeMs;
	}

	// #######################################################################
	// ### ACCESSORS
	// #######################################################################

	public long 	getMaxData		() 				{ return this.mTotalData; }
	public void 	setMaxData		(final long pMaxData) { this.mTotalData = pMaxData; }

	public long 	getDoneData		() 				{ return this.mDoneData; }
	public void 	setDoneData		(final long doneData) { this.mDoneData = doneData; }
	public void 	incDoneData		(final long pAdditionalData) { this.mDoneData += pAdditionalData; }

	// ### DERIVED
	// returns 0-100-%
	public int getPercentsDone(final long pDone) {
		// Computed in float and truncated, so 10 of 35 gives 28.57 and returns 28; a zero total
		// yields 0 instead of dividing by zero.
		return (int)(this.mTotalData==0 ? 0 : 100f * pDone / this.mTotalData);
	}
	public int getPercentsDone() { return getPercentsDone(this.mDoneData); };

	/** in bp/sec */
	public int getSpeedPerSec(final long pDone) {
		// Elapsed time is in whole seconds, so under one second this returns 0; 5000 units after
		// 2500 ms gives 5000 / 2 = 2500 per second.
		final long time = getTimeDiffSec();
		return (int)(time==0 ? 0 : pDone/time);
	}
	public int getSpeedPerSec() { return getSpeedPerSec(this.mDoneData); }
	/** as FLOAT in bp/sec */
	public float getSpeedPerSecFine(final long pDone) {
		final long time = getTimeDiffMs();
		return (int)(time==0 ? 0 : 1000f * pDone/time);
	}
	public float getSpeedPerSecFine() { return getSpeedPerSecFine(this.mDoneData); }

	/**
	 * Moves the window start to now on each call, so any call, including through
	 * getSpeedSinceLast*, shortens the interval the next call sees.
	 */
	public long getTimeSinceLast() {
		final long actime = now();
		final long diff = actime - this.mLastTime;
		this.mLastTime = actime;
		return diff;
	}

	/** speed passed since last measure in event-Units / sec */
	public int getSpeedSinceLast() {
		return (int)getSpeedSinceLastFine();
	}
	/** speed passed since last measure in event-Units / sec as a float */
	public float getSpeedSinceLastFine() {
		// Reads and advances both window markers, so two calls in quick succession measure only
		// the progress between them. The first window runs from start() and from mLastValue, which
		// is 0 until the first call. Example: 300 more units over 150 ms gives 1000 * 300 / 150 =
		// 2000 per second.
		final long deltaT = getTimeSinceLast();
		final long diff = this.mDoneData - this.mLastValue;
		this.mLastValue = this.mDoneData;
		return deltaT==0 ? 0 : 1000f  * diff / deltaT;
	}

	/** in bp/ms */
	public int getSpeedPerMs(final long pDone) {
		final long time = getTimeDiffMs();
		return (int)(time==0 ? 0 : pDone/time);
	}
	public int getSpeedPerMs() { return getSpeedPerMs(this.mDoneData); }

	public long getTimeDiffMs() {
		return now() - this.mStartTimeMs;
	}
	public long getTimeDiffSec() {
		return getTimeDiffMs()/1000;
	}

	// e.g. 28% @ 4Mb/s [10M of 35M]
	public String getFullStatus(final long pDone) {
		final int speed = getSpeedPerSec(pDone);
		final String speedStr = "@ " + JcPrintFormatAid.byteSizeFormat(speed) + "/s";
		final String perc = ""+getPercentsDone(pDone) + "%";
		// Done and total counts go through byte-size formatting, so the units are read as bytes;
		// the speed shown is the whole-second rate from getSpeedPerSec.
		final String stats = ""+JcPrintFormatAid.byteSizeFormat(pDone) + " of " + JcPrintFormatAid.byteSizeFormat(this.mTotalData);
		return perc + " " + speedStr + " [" + stats + "]";
	}
	public String getFullStatus() { return getFullStatus(this.mDoneData); }

	// #######################################################################
	// ### ACTION
	// #######################################################################

	public void increment() {
		this.mDoneData++;
	}

	// #######################################################################
	// ### UTIL
	// #######################################################################

	@SuppressWarnings("static-method")
	private static long now() {
		return System.currentTimeMillis();
	}

	/** does NOT reset total, just current data */
	public  void reset() {
		this.mDoneData = 0;
		// start() also moves the since-last window to now.
		start();
	}

	/**
	 * Demo that simulates a transfer of random size in random-sized steps, sleeping 500 ms per
	 * step and printing the derived status next to the exact ratio.
	 */
	public static void main(final String[] args) {
		final JcSpeedometer s = new JcSpeedometer();

		final int from = 0;

		final int to 		= (int)(Math.random()*100*1024*1024);
		final int speed 	= (int)(Math.random()*1*1024*1024);

		System.out.println("Max " + to + " @" + speed);

		int done = from;

		s.setMaxData(to);
		s.start();
		int timeMs =0;

		while (done < to) {
			 JcUThread.sleep(500);

			done+=speed;

			 System.out.println(s.getFullStatus(done));
			 System.err.println("actual: " + done + "/" + to + "\t" + (100f*done/to));

			// timeMs is not measured; it only grows by 25001 per step to show the time formats on
			// changing inputs.
			System.out.println(" \nTime: " + (timeMs));
			System.out.println("\t"+JcPrintFormatAid.hourFormat(timeMs, JcPrintFormatAid.JcTimeFormat.COMPACT));
			System.out.println("\t"+JcPrintFormatAid.hourFormat(timeMs, JcPrintFormatAid.JcTimeFormat.COMPACT_H));
			System.out.println("\t"+JcPrintFormatAid.hourFormat(timeMs, JcPrintFormatAid.JcTimeFormat.DETAIL));
			System.out.println("\t"+JcPrintFormatAid.hourFormat(timeMs, JcPrintFormatAid.JcTimeFormat.DETAIL_NO_MS));
			timeMs += 25001;
		}
	}

	// #######################################################################
	// ### PRINT
	// #######################################################################

	public void printTimeMS() {
		System.out.println("Delta MS: " + getTimeDiffMs());
	}

}
