/*
 * Immutable record of one task update: the constructor copies its eight arguments into public
 * final fields, which listeners read directly without getters.
 */
package jc.lib.lang.task;

import jc.lib.java.lang.process.JcEProcessStatus;

/** Progress report of a JcTask, sent through JcTaskQueue.EVENT_UPDATE. */
public class JcTaskEvent {
	public final JcTaskQueue		Queue;
	public final JcTask				Task;
	public final JcEProcessStatus	Status;
	public final String				Message;
	public final float				Progress;
	public final Throwable			Exception;
	public final int				RunsLeft;
	public final int				ErrorsAllowed;

	/**
	 * Stores each argument as given without checks, so Message and Exception hold null whenever
	 * null is passed.
	 */
	public JcTaskEvent(final JcTaskQueue pQueue, final JcTask pTask, final JcEProcessStatus pStatus, final String oMessage, final float pProgress, final Throwable oException, final int pRunsLeft, final int pErrorsAllowed) {
		Queue = pQueue;
		Task = pTask;
		Status = pStatus;
		Message = oMessage;
		Progress = pProgress;
		Exception = oException;
		RunsLeft = pRunsLeft;
		ErrorsAllowed = pErrorsAllowed;
	}
}
