/*
 * Returns the flags of one user that match a given key, as a JSON list. key is required; userId is
 * optional and defaults to the logged-in user's ID. Both, plus the requesting user, go to
 * getAllByName, which chooses the matching entries.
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

@WebServlet("/dyn/userflag/getByName")
@WebServletParams({
                    "key=[string]",
                    "userId*=[long]", // default: self
})
@WebServletDescription
public class GetByName extends BaseServlet {

	private static final long serialVersionUID = 321155555259779128L;

	@EJB
	private UserFlagCRUD mUserFlagCRUD;

	@Override
	protected void doGet_(final HttpServletRequest pReq, final HttpServletResponse pResp) throws IOException {
		final User requestingUser = USessionManager.ensureUserLoggedIn(pReq);
		final JcHttpAndJsonParamResolver resolver = new JcHttpAndJsonParamResolver(pReq);
		// getString() has no default, so key must be present.
		final String key = resolver.get("key").getString();

		final Long pUserId = resolver.get("userId").getLongR();
		// Same fallback as the other userflag endpoints: absent userId means the requester's own
		// ID.
		final long userId = pUserId != null ? pUserId : requestingUser.getID();

		// The result is a list rather than a single flag, so several flags sharing one key are all
		// returned together.
		final List<UserFlag> items = this.mUserFlagCRUD.getAllByName(requestingUser, userId, key);
		JSON.send(items, pResp);
	}
}
