/*
 * Login-token error that carries a fixed message text in German and English.
 */
package biz.k4d.gremienplaner.prozesstafel.util.exceptions;

import jc.lib.java.lang.exceptions.clientside.parameter.JcXParameterInvalidException;

/**
 * @see #MSG_DE
 * @see #MSG_EN
 */
public class InvalidLoginTokenException extends JcXParameterInvalidException {

	private static final long serialVersionUID = 726075610818444022L;

	public static final String MSG_DE = "Kein passendes Token im System registriert!";
	public static final String MSG_EN = "No matching Login Token registered in system!";

	/**
	 * Always uses the German text; MSG_EN is only there for callers that pick the English text
	 * themselves.
	 */
	public InvalidLoginTokenException() {
		super(InvalidLoginTokenException.MSG_DE);
	}

}
