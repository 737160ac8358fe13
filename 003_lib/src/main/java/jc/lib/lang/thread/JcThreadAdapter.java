/*
 * Listener base whose callbacks do nothing, apart from printing the stack trace of reported
 * exceptions.
 */
package jc.lib.lang.thread;

public class JcThreadAdapter implements JcThreadListenerIf {

	@Override
	public void iJcThread_running(final JcUThread pSource) {}

	@Override
	public void iJcThread_ended(final JcUThread pSource) {}

	@Override
	public void iJcThread_exception(final JcUThread pSource, final Exception pException) {
		pException.printStackTrace();
	}
}
