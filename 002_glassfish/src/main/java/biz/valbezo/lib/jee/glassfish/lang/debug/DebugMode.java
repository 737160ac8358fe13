package biz.valbezo.lib.jee.glassfish.lang.debug;

/** This class provides an easy way to set an application into debug mode.
 * You may for example avoid the sending of e-mails when the application is in debugging mode. Or avoid writing to a productive database */
public class DebugMode {

	/**
	 * One flag shared by all callers of this class. It stays off until setEnabled(true) is called.
	 */
	private static boolean sIsEnabled = false;

	/** @returns this application is running in debug mode */
	public static boolean isEnabled() {
		return DebugMode.sIsEnabled;
	}

	/** Set debug mode to true or false */
	public static void setEnabled( final boolean pIsEnabled ) {
		DebugMode.sIsEnabled = pIsEnabled;
	}
}
