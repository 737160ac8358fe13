/*
 * Records, for the logged-in user, the id of a newsfeed item as that user's latest one, and
 * returns the saved user as JSON. The session user is loaded through the user CRUD, changed, and
 * written back with update.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.newsfeed;

import biz.valbezo.lib.jee.glassfish.io.transport.JcHttpAndJsonParamResolver;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.NewsfeedItemCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.UserCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet(urlPatterns = { "/dyn/newsfeed/setSeenForUser" })
@WebServletParams("newsfeedItemId=[long]")
@WebServletDescription
public class SetSeenForUser extends BaseServlet {

	/** GENERATED */
	private static final long serialVersionUID = 6683656093137580854L;

	@EJB
	private NewsfeedItemCRUD mCRUD;
	@EJB
	private UserCRUD mUserCRUD;

	@Override
	protected void doGet_(HttpServletRequest pReq, HttpServletResponse pResp) throws IOException {
		USessionManager.ensureUserLoggedIn(pReq);

		final JcHttpAndJsonParamResolver resolver = new JcHttpAndJsonParamResolver(pReq);
		// Required parameter; the id is stored as given, with no lookup of the newsfeed item
		// itself.
		final long newsfeedItemId = resolver.get("newsfeedItemId").getLong();

		final User user = USessionManager.getSessionUser(pReq, mUserCRUD);
		// Overwrites the previous value whatever it was, so sending an older id moves the marker
		// back.
		user.setLatestNewsfeedItemId(newsfeedItemId);
		// The entity returned by update, not the local instance, is what gets sent.
		final User ret = mUserCRUD.update(user);

		JSON.send(ret, pResp);
	}
}
