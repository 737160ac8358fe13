/*
 * Sets a flag's value by key instead of by ID, for the caller or for the user given by userId.
 * After the access check it loads all flags with that key for the target user and requires exactly
 * one of them; with none it either appends a new unsaved UserFlag (createIfMissing=true) or throws
 * JcXEntityNotFoundException. The single flag receives value and elevated, goes through the CRUD
 * update, and the result is sent as JSON. Unlike Create, value is required here.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.userflag;

import biz.valbezo.lib.jee.glassfish.io.transport.JcHttpAndJsonParamResolver;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.UserFlagCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.entities.UserFlag;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;
import java.util.List;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jc.lib.java.lang.exceptions.clientside.JcXClientSideException;
import jc.lib.java.lang.exceptions.clientside.entity.JcXEntityNotFoundException;
import jc.lib.java.lang.exceptions.clientside.parameter.JcXParameterInvalidException;

/**
 * Updates an option of an {@link User} by its key, optionally creating it if missing
 *
 */
@WebServlet("/dyn/userflag/updateByName")
@WebServletParams({
                    "key=[string]",
                    "value=[string]",
                    "elevated*=[bool:false]",
                    "createIfMissing*=[bool:false]",
                    "userId*=[long]", // optional, default=self
})
@WebServletDescription
public class UpdateByName extends BaseServlet {

	private static final long serialVersionUID = -3476493748174065757L;

	@EJB
	private UserFlagCRUD mUserFlagCRUD;

	@Override
	protected void doGet_(final HttpServletRequest pReq, final HttpServletResponse pResp) throws IOException, JcXClientSideException {
		final User requestingUser = USessionManager.ensureUserLoggedIn(pReq);
		final JcHttpAndJsonParamResolver resolver = new JcHttpAndJsonParamResolver(pReq);

		final String key = resolver.get("key").getString();
		// getString() without default: value is mandatory for this endpoint.
		final String value = resolver.get("value").getString();
		final Boolean elevated = resolver.get("elevated").getBoolR();
		// getBool(false) turns an absent createIfMissing into false, so by default a missing key
		// is an error.
		final boolean createIfMissing = resolver.get("createIfMissing").getBool(false);

		final Long pUserId = resolver.get("userId").getLongR();
		final long userId = pUserId != null ? pUserId : requestingUser.getID();

		// Checked before any read or write, so a lookup for another user only runs once access is
		// confirmed.
		UserFlagCRUD.ensureAccess(requestingUser, userId);

		final List<UserFlag> items = this.mUserFlagCRUD.getAllByName(requestingUser, userId, key);

		// Empty result: with createIfMissing the new UserFlag for (userId, key) becomes the only
		// entry; otherwise the call ends here.
		if (items.size() < 1) {
			if (createIfMissing) {
				final UserFlag uf = new UserFlag(userId, key);
				items.add(uf);
			} else {
				throw new JcXEntityNotFoundException(key);
			}
		}
		// Ambiguity guard: if two flags share the key, e.g. two "theme" entries, nothing is
		// changed and a JcXParameterInvalidException is thrown.
		if (items.size() > 1) {
			throw new JcXParameterInvalidException("The parameter '" + key + "' matches multiple values!");
		}

		// At this point the list holds exactly one flag, either found or just built.
		final UserFlag option = items.get(0);
		option.update(value, elevated, requestingUser);
		// Both the newly built flag and an existing one are saved through the same update call.
		final UserFlag saved = this.mUserFlagCRUD.update(option);
		JSON.send(saved, pResp);
	}
}
