/*
 * Handles the create endpoint for a user's key/value flags and offers a helper that creates a flag
 * only when it is missing. The servlet reads key, an optional value and elevated, and an optional
 * userId that falls back to the requesting user's ID. It checks access for the target user,
 * rejects a key the target already has, then builds a UserFlag, applies value and elevated
 * together with the requesting user, persists it and sends the stored entity back as JSON.
 * createIfNotExists performs the same lookup-then-create for Java callers, without a servlet
 * request.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.userflag;

import biz.valbezo.lib.jee.glassfish.io.transport.JcHttpAndJsonParamResolver;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.UserCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.UserFlagCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.entities.UserFlag;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jc.lib.java.lang.exceptions.clientside.parameter.JcXParameterInvalidException;
import jc.lib.java.lang.exceptions.clientside.parameter.user.JcXInsufficientRightsException;

/**
 * Creates a new option for an {@link User}
 *
 */
@WebServlet("/dyn/userflag/create")
@WebServletParams({
                    "key=[string]",
                    "value*=[string]", // optional, default=null
                    "elevated*=[bool]",
                    "userId*=[long]", // optional, default=self
})
@WebServletDescription
public class Create extends BaseServlet {

	private static final long serialVersionUID = -1438278653388472623L;

	// Injected by the container; only used to look up a user when building the duplicate-key error
	// message.
	@EJB
	private UserCRUD mUserCRUD;
	@EJB
	private UserFlagCRUD mUserFlagCRUD;

	@Override
	protected void doGet_(final HttpServletRequest pReq, final HttpServletResponse pResp) throws IOException {
		final User requestingUser = USessionManager.ensureUserLoggedIn(pReq);
		final JcHttpAndJsonParamResolver resolver = new JcHttpAndJsonParamResolver(pReq);

		final String key = resolver.get("key").getString();
		// getString(null) yields null when value is absent, so a flag can be created with no value
		// at all.
		final String value = resolver.get("value").getString(null);
		final Boolean elevated = resolver.get("elevated").getBoolR();

		final Long pUserId = resolver.get("userId").getLongR();
		// Example: a request without userId from a user whose ID is 7 creates the flag for user 7.
		final long userId = pUserId != null ? pUserId : requestingUser.getID();

		// Runs before the lookup and the write, so no flag of another user is read or created
		// unless this check passes.
		UserFlagCRUD.ensureAccess(requestingUser, userId);

		// Duplicate guard: a second create for the same key and user ends in a
		// JcXParameterInvalidException instead of a second row.
		final UserFlag exists = this.mUserFlagCRUD.getOption(requestingUser, key, userId);
		if (exists != null) {
			final User otherUser = requestingUser != null ? requestingUser : this.mUserCRUD.find(userId);
			throw new JcXParameterInvalidException("Key [" + key + "] already exists for user [" + otherUser + "]!");
		}

		UserFlag niu = new UserFlag(userId, key);
		niu.update(value, elevated, requestingUser);
		// The response uses the instance returned by create, not the local object built above.
		niu = this.mUserFlagCRUD.create(niu);
		JSON.send(niu, pResp);
	}

	// Returns null when the key already exists for pUserID, so callers can tell "already there"
	// from "newly created"; it calls no ensureAccess itself and passes elevated as null.
	public static UserFlag createIfNotExists(final User pRequestingUser, final UserFlagCRUD pUserFlagCRUD, final long pUserID, final String pKey, final String pValue) throws JcXInsufficientRightsException {
		final UserFlag exists = pUserFlagCRUD.getOption(pRequestingUser, pKey, pUserID);
		if (exists != null) {
			return null;
		}

		UserFlag niu = new UserFlag(pUserID, pKey);
		niu.update(pValue, null, pRequestingUser);
		niu = pUserFlagCRUD.create(niu);
		return niu;
	}
}
