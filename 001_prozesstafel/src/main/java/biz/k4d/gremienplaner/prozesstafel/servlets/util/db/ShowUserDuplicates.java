/*
 * Admin-only HTML report of users who share a full name. All users are loaded and grouped by
 * getFullname in a multimap. Each name held by at least two users is printed once, followed by one
 * link per user ID to showUserRelations, which opens in a new tab. Names held by only one user are
 * left out, so when there are no duplicates the response body is empty.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.util.db;

import biz.valbezo.lib.jee.glassfish.io.transport.http.HttpContentType;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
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

import jc.lib.collection.map.FastEqualsList;
import jc.lib.collection.map.JcMultiMap;
import jc.lib.io.textencoded.html.JcUHtml;

@SuppressWarnings("boxing")
@WebServlet("/dyn/db/showUserDuplicates")
@WebServletParams({})
@WebServletDescription
public class ShowUserDuplicates extends BaseServlet {

	/**/	private static final long	serialVersionUID	= -3873376082935025736L;
	@EJB	private UserCRUD			mUserCRUD;

	@Override
	protected void doGet_(final HttpServletRequest pReq, final HttpServletResponse pResp) throws IOException {
		USessionManager.ensureUserLoggedInAndAdmin(pReq);
		final List<User> users = this.mUserCRUD.getAll();
		// Keys are full names and each value list keeps every user with that name, so two users
		// with the same name end up in one list of size 2.
		final JcMultiMap<String, User> name2Duplicates = new JcMultiMap<>();
		for (final User user1 : users) {
			name2Duplicates.put(user1.getFullname(), user1);
		}
		final StringBuilder sb = new StringBuilder();
		for (final String key : name2Duplicates.keySet()) {
			final FastEqualsList<User> doubles = name2Duplicates.getValues(key);
			// One user under a name is not a duplicate, so the name is skipped.
			if (doubles.getItemCount() < 2) { continue; }
			sb.append(JcUHtml.escapeHTML(key)+": ");
			for (final User user1 : doubles) {
				// The href is relative, so it resolves against /dyn/db/ to the showUserRelations
				// servlet for this user's ID.
				sb.append(" <a target='_newTab' href='showUserRelations?userId="+user1.getID()+"'>"+user1.getID()+"</a> ");
			}
			sb.append("<br />\r\n");
		}

		HttpContentType.TEXT_HTML_UTF8.applyToResponse(pResp);
		pResp.getWriter().write(sb.toString());
	}

}
