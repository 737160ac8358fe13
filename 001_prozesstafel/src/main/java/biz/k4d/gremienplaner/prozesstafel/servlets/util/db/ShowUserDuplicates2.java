/*
 * Admin-only HTML page for reviewing users who share a full name. Users are grouped by
 * getFullname, as in the plain duplicate list. Each duplicated name gets a heading and a one-row
 * table with one column per user. A column holds a delete link and that user's pages, boxes and
 * links as rendered by ShowUserRelations.createHtml. The page starts with the time of the query
 * and ends with a notice when no name has two or more users.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.util.db;

import biz.valbezo.lib.jee.glassfish.io.transport.http.HttpContentType;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.BoxCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.LinkCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.PageCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.UserCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jc.lib.collection.map.FastEqualsList;
import jc.lib.collection.map.JcMultiMap;
import jc.lib.io.textencoded.html.JcUHtml;

@WebServlet("/dyn/db/showUserDuplicates2")
@WebServletParams({})
@WebServletDescription
public class ShowUserDuplicates2 extends BaseServlet {

	/**/	private static final long	serialVersionUID	= -3873376082935025736L;
	@EJB	private UserCRUD				mUserCRUD;
	@EJB	private PageCRUD				mPageCRUD;
	@EJB	private BoxCRUD				mBoxCRUD;
	@EJB	private LinkCRUD				mLinkCRUD;

	@Override
	protected void doGet_(final HttpServletRequest pReq, final HttpServletResponse pResp) throws IOException {
		USessionManager.ensureUserLoggedInAndAdmin(pReq);
		final List<User> users = this.mUserCRUD.getAll();
		// Every user with the same full name lands in one value list under that name.
		final JcMultiMap<String, User> name2Duplicates = new JcMultiMap<>();
		for (final User user1 : users) {
			name2Duplicates.put(user1.getFullname(), user1);
		}
		// Set as soon as any name has two or more users; it decides whether the closing notice is
		// written.
		boolean duplicatesPresent = false;
		final StringBuilder sb = new StringBuilder();
		sb.append("Query at "+new Date()+"...<br />\r\n<br />\r\n");
		for (final String key : name2Duplicates.keySet()) {
			final FastEqualsList<User> doubles = name2Duplicates.getValues(key);
			if (doubles.getItemCount() < 2) { continue; }
			duplicatesPresent = true;
			sb.append("<h1>"+JcUHtml.escapeHTML(key)+"</h1>\r\n");
			sb.append("<table border='1'>\r\n"
					+ ""
					+ "	<tr>\r\n");
			for (final User user1 : doubles) {
				sb.append("		<td>\r\n");
				// Relative to /dyn/db/, this resolves to /dyn/user/delete with the user's ID and
				// opens in a new tab, so this page itself deletes nothing.
				sb.append("			<a target='_newTab' href='../user/delete?id="+user1.getID()+"'>DELETE "+user1.getID()+"</a><br />\r\n<br />\r\n");
				// Reuses the relation report with this servlet's own injected CRUDs, so the
				// responsibilities of same-named users can be compared column by column.
				sb.append("			"+ShowUserRelations.createHtml(user1.getID(), this.mUserCRUD, this.mPageCRUD, this.mBoxCRUD, this.mLinkCRUD));
				sb.append("		</td>\r\n");
			}
			sb.append("	</tr>\r\n</table>\r\n");
		}

		if (!duplicatesPresent) {
			sb.append("No duplicates found at the moment!");
		}

		HttpContentType.TEXT_HTML_UTF8.applyToResponse(pResp);
		pResp.getWriter().write(sb.toString());
	}

}
