/*
 * Deletes a user flag by its ID for the logged-in user and sends the deleted entity back as JSON.
 * deleteIfExists is a helper for Java callers: it looks the flag up by user ID and key, returns
 * null when none is found, and otherwise returns what the CRUD delete yields.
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

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jc.lib.java.lang.exceptions.clientside.entity.JcXEntityNotFoundException;
import jc.lib.java.lang.exceptions.clientside.parameter.user.JcXInsufficientRightsException;

/**
 * Deletes an option of an {@link User}
 *
 */
@WebServlet("/dyn/userflag/delete")
@WebServletParams({
                    "id=[long]",
})
@WebServletDescription
public class Delete extends BaseServlet {

	private static final long serialVersionUID = 4388259459162504286L;

	@EJB
	private UserFlagCRUD mUserFlagCRUD;

	@Override
	protected void doGet_(final HttpServletRequest pReq, final HttpServletResponse pResp) throws IOException {
		final User requestingUser = USessionManager.ensureUserLoggedIn(pReq);
		final JcHttpAndJsonParamResolver resolver = new JcHttpAndJsonParamResolver(pReq);

		// getLong() has no default, so id is required for this endpoint.
		final long id = resolver.get("id").getLong();

		// The requesting user is handed to the CRUD delete, so rights are decided there and not in
		// this servlet.
		final UserFlag deleted = this.mUserFlagCRUD.delete(requestingUser, id);
		JSON.send(deleted, pResp);
	}

	// A missing flag is not an error here: the result is null instead of a
	// JcXEntityNotFoundException.
	public static UserFlag deleteIfExists(final User pRequestingUser, final UserFlagCRUD pUserFlagCRUD, final long pUserID, final String pKey) throws JcXInsufficientRightsException, JcXEntityNotFoundException {
		final UserFlag exists = pUserFlagCRUD.getOption(pRequestingUser, pKey, pUserID);
		if (exists == null) {
			return null;
		}

		// This overload takes the found entity and no user; the requesting user only took part in
		// the getOption lookup.
		final UserFlag ret = pUserFlagCRUD.delete(exists);
		return ret;
	}
}
