/*
 * Looks up, checks and creates login tokens through a LoginTokenCRUD, matching a token by the part
 * of its e-mail before "@" and, optionally, by a temporary password. Every method is static and
 * synchronized on the class, so within one JVM a lookup cannot interleave with the find-or-create
 * path in getToken. The two validity checks run a lookup and test the result for null.
 */
package biz.k4d.gremienplaner.prozesstafel.util;

import biz.k4d.gremienplaner.prozesstafel.cruds.LoginTokenCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.LoginToken;

import javax.ejb.EJBTransactionRolledbackException;

import jc.lib.java.lang.exceptions.clientside.parameter.JcXParameterInvalidException;
import jc.lib.lang.string.JcUString;

public class ULoginTokenManager {

	/**
	 * Persists through update and returns the entity the CRUD hands back, so callers should keep
	 * that result rather than the argument.
	 */
	public static synchronized LoginToken registerToken(LoginToken pLoginToken, LoginTokenCRUD pLoginTokenCRUD) {
		return pLoginTokenCRUD.update (pLoginToken);
	}

	/**
	 * Scans every stored token one by one and returns null when no ID matches.
	 */
	public static synchronized LoginToken getTokenById(long pID, LoginTokenCRUD pLoginTokenCRUD) {
		for (LoginToken t : pLoginTokenCRUD.getAll()) {
			if (t.getID() == pID) {
				return t;
			}
		}
		return null;
	}

	public static synchronized boolean isTokenIdValid(long pID, LoginTokenCRUD pLoginTokenCRUD) {
		final LoginToken token = getTokenById(pID, pLoginTokenCRUD);
		if (token != null) {
			return true;
		}
		return false;

	}

	public static synchronized LoginToken getToken(String pEMail, String pPassword, LoginTokenCRUD pLoginTokenCRUD, boolean pCreateTokenIfMissing) throws JcXParameterInvalidException {
		if (JcUString.isInvalid(pEMail, true)) {
			throw new JcXParameterInvalidException("EMail / QNummer ungültig!");
		}
		pEMail = JcUString.left(pEMail, "@").toLowerCase();
		try {
			for (LoginToken t : pLoginTokenCRUD.getAll()) {
				String tEMail = JcUString.left(t.getEmail(), "@").toLowerCase();
				// A null password skips the check. Otherwise the input is lowercased and trimmed,
				// then compared exactly with the stored temporary password.
				final boolean passOK = pPassword == null ? true : pPassword.toLowerCase().trim().equals (t.getTemporaryPassword());
				if (tEMail.equals (pEMail) && passOK) {
					return t;
				}
			}
		} catch (final EJBTransactionRolledbackException e) {
			// ignored, continue with token creation
		}

		// A rolled-back transaction during the scan lands here, so creation is still attempted.
		try {
			if (pCreateTokenIfMissing) {
				// The new token is built from the reduced local part, not from the full address.
				final LoginToken lt = new LoginToken(pEMail);
				final LoginToken newToken = ULoginTokenManager.registerToken(lt, pLoginTokenCRUD);
				return newToken;
			}
		} catch (final EJBTransactionRolledbackException e) {
			// ignored, no token returned
		}
		return null;
	}

	public static synchronized LoginToken getToken(String pEMail, LoginTokenCRUD pLoginTokenCRUD, boolean pCreateTokenIfMissing) throws JcXParameterInvalidException {
		return getToken (pEMail, null, pLoginTokenCRUD, pCreateTokenIfMissing);
	}

	public static synchronized boolean isTokenPasswordValid(String pEMail, String pPassword, LoginTokenCRUD pLoginTokenCRUD) throws JcXParameterInvalidException {
		// Null is rejected first because getToken treats a null password as matching any token.
		if (pPassword == null) {
			return false;
		}
		final LoginToken token = ULoginTokenManager.getToken(pEMail, pPassword, pLoginTokenCRUD, false);
		if (token != null) {
			return true;
		}
		return false;
	}

}
