package jc.lib.logging;

import java.util.logging.Logger;

/** Logging facade over java.util.logging (logger "jc.lib"). */
public class JcLogger {

	private static final Logger LOGGER = Logger.getLogger("jc.lib");

	public static void logFinest(final String pMessage) {
		LOGGER.finest(pMessage);
	}
}
