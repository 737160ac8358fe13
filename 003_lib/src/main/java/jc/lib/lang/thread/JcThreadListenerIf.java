package jc.lib.lang.thread;

/** Interface mit dem Möglichkeiten geschaffen werden, während ein Thread läuft Daten an andere Objekte zu senden. */
public interface JcThreadListenerIf
{
	/** Wird aufgerufen, während ein Thread läuft. */
	void iJcThread_running(JcUThread pSource);

	/** Wird ausgeführt nachdem ein Thread zuende ist. */
	void iJcThread_ended(JcUThread pSource);

	/** Wird ausgeführt wenn der JcThread eine Exception handelt. */
	void iJcThread_exception(JcUThread pSource, Exception pException);
}
