package jc.lib.java.lang.process;

/** Status of a running task or process, in the order it usually passes through them. */
public enum JcEProcessStatus {
	INITIALIZING,
	RUNNING,
	OUTSTREAM_RECEIVED,
	ERRSTREAM_RECEIVED,
	COMPLETED,
	ERROR
}
