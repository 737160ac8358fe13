package jc.lib.lang.date;

import java.util.Calendar;

public final class JcUCalendar {

	private JcUCalendar() {}

	/** Saturday or Sunday */
	public static boolean isWeekend(final Calendar pCalendar) {
		final int dayOfWeek = pCalendar.get(Calendar.DAY_OF_WEEK);
		return dayOfWeek == Calendar.SATURDAY || dayOfWeek == Calendar.SUNDAY;
	}

	/** A new calendar pDeltaWorkDays work days (Mon-Fri) after (positive) or before (negative) the given one; weekend days are skipped, the time of day stays. */
	public static Calendar getSkippedWorkDays(final Calendar pCalendar, final int pDeltaWorkDays) {
		final Calendar ret = (Calendar) pCalendar.clone();
		final int step = pDeltaWorkDays < 0 ? -1 : 1;
		int left = Math.abs(pDeltaWorkDays);
		while (left > 0) {
			ret.add(Calendar.DAY_OF_MONTH, step);
			if (!isWeekend(ret)) --left;
		}
		return ret;
	}

}
