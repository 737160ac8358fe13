/*
 * Admin-only maintenance servlet that loads every user, has each one recompute its user level with
 * help from the page CRUD, and saves only the users whose level calculation reports a change. It
 * builds one plain-text report line per user, marked as updated or not, and writes the whole
 * report in the response.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.util.db;

import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.PageCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.UserCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;
import java.util.List;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@SuppressWarnings("boxing")
@WebServlet("/dyn/db/updateAllUserlevels")
@WebServletParams({})
@WebServletDescription
public class UpdateAllUserLevels extends BaseServlet {

	private static final long	serialVersionUID	= 8666427210489181357L;
	@EJB
	private UserCRUD mUserCRUD;
	@EJB
	private PageCRUD	mPageCRUD;

	@Override
	protected void doGet_(final HttpServletRequest pReq, final HttpServletResponse pResp) throws IOException {
		// Runs before any user is loaded, so nothing is read or saved unless this check returns
		// normally.
		USessionManager.ensureUserLoggedInAndAdmin(pReq);
		final StringBuilder sb = new StringBuilder();
		final List<User> allUsers = this.mUserCRUD.getAll();
		for (final User user : allUsers) {
			// The returned flag decides whether this user is saved; unchanged users cost no
			// database write.
			final boolean userUpdated = user.updateUserLevel(this.mPageCRUD);
			if (userUpdated) {
				// The report reads the entity returned by update, not the loop variable, so it
				// shows the saved state.
				final User newUser = this.mUserCRUD.update(user);
				sb.append("Updated: "+newUser.getFullname()+" => "+newUser.getUserLevel()+"\n");
			} else {
				sb.append("NOT Updated: "+user.getFullname()+" ("+user.getUserLevel()+")"+"\n");
			}
		}
		// With no users the body is empty; otherwise there is one newline-terminated line per
		// user.
		pResp.getWriter().write(sb.toString());
		pResp.setContentType("text/plain");
	}

}
