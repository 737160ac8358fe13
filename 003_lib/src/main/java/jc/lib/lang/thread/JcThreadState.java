package jc.lib.lang.thread;

/** Life cycle state of a JcThread. */
public enum JcThreadState {
	READY,
	RUNNING,
	FINISHED,
	ENDED_AFTER_EXCEPTION
}
