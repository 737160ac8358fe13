/*
 * Returns a single user flag, looked up by its ID on behalf of the logged-in user, as JSON; the id
 * parameter is required, and the requesting user is passed to find so that the CRUD decides what
 * this user may read.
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

@WebServlet("/dyn/userflag/get")
@WebServletParams({
                    "id=[long]",
})
@WebServletDescription
public class Get extends BaseServlet {

	private static final long serialVersionUID = -6202864460906474820L;

	@EJB
	private UserFlagCRUD mUserFlagCRUD;

	@Override
	protected void doGet_(final HttpServletRequest pReq, final HttpServletResponse pResp) throws IOException {
		final User requestingUser = USessionManager.ensureUserLoggedIn(pReq);
		final JcHttpAndJsonParamResolver resolver = new JcHttpAndJsonParamResolver(pReq);
		// getLong() has no fallback value, so a request without id does not reach the lookup.
		final long id = resolver.get("id").getLong();

		// Whatever find returns for this user and ID is serialized as is.
		final UserFlag item = this.mUserFlagCRUD.find(requestingUser, id);
		JSON.send(item, pResp);
	}
}
