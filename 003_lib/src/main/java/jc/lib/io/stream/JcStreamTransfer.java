package jc.lib.io.stream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import jc.lib.lang.thread.event.JcEvent;

/** Copies an InputStream to an OutputStream in its own thread, reporting the progress through EVENT after each block. */
public class JcStreamTransfer {

	public enum JcEStreamTransferStatus {
		READY,
		RUNNING,
		COMPLETED,
		STOPPED,
		FAILED
	}

	public static class JcStreamTransferEvent {
		public final long bytesTransferred;

		JcStreamTransferEvent(final long pBytesTransferred) {
			bytesTransferred = pBytesTransferred;
		}
	}

	public final JcEvent<JcStreamTransferEvent> EVENT = new JcEvent<>();

	private final InputStream	mIn;
	private final OutputStream	mOut;
	private final int			mBufferSize;
	private final boolean		mCloseIn;
	private final boolean		mCloseOut;
	private final boolean		mDaemon;

	private volatile boolean					mStopRequested;
	private volatile JcEStreamTransferStatus	mStatus	= JcEStreamTransferStatus.READY;

	/**
	 * @param pCloseIn close the input stream when the transfer ends
	 * @param pCloseOut close the output stream when the transfer ends
	 * @param pDaemon run the transfer in a daemon thread
	 */
	public JcStreamTransfer(final InputStream pIn, final OutputStream pOut, final int pBufferSize, final boolean pCloseIn, final boolean pCloseOut, final boolean pDaemon) {
		mIn = pIn;
		mOut = pOut;
		mBufferSize = pBufferSize;
		mCloseIn = pCloseIn;
		mCloseOut = pCloseOut;
		mDaemon = pDaemon;
	}

	/** @return the started transfer thread */
	public Thread start() {
		mStatus = JcEStreamTransferStatus.RUNNING;
		final Thread t = new Thread(this::transfer, "JcStreamTransfer");
		t.setDaemon(mDaemon);
		t.start();
		return t;
	}

	/** Ends the transfer after the current block; status becomes STOPPED. */
	public void stop() {
		mStopRequested = true;
	}

	public JcEStreamTransferStatus getStatus() {
		return mStatus;
	}

	private void transfer() {
		final byte[] buffer = new byte[mBufferSize];
		long total = 0;
		try {
			int read;
			while ((read = mIn.read(buffer)) >= 0) {
				if (mStopRequested) {
					mStatus = JcEStreamTransferStatus.STOPPED;
					return;
				}
				mOut.write(buffer, 0, read);
				total += read;
				EVENT.trigger(new JcStreamTransferEvent(total));
			}
			mOut.flush();
			mStatus = JcEStreamTransferStatus.COMPLETED;
		} catch (final IOException e) {
			e.printStackTrace();
			mStatus = JcEStreamTransferStatus.FAILED;
		} finally {
			close(mCloseIn ? mIn : null);
			close(mCloseOut ? mOut : null);
		}
	}

	private static void close(final AutoCloseable oStream) {
		if (oStream == null) return;
		try {
			oStream.close();
		} catch (final Exception e) { /* nothing left to do */ }
	}
}
