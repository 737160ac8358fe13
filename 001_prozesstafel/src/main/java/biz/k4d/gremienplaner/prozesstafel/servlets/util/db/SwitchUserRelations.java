/*
 * Moves every responsibility from one user to another and reports what changed. After the admin
 * check, both users are loaded from oldUserId and newUserId, and the old user's pages, boxes and
 * links are fetched up front. Each kind is then handled in turn: the old user is removed, the new
 * user is added or set, and the entity is saved through its CRUD. Only changed entities are listed
 * under their heading, and each section closes with a "done" line.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.util.db;

import biz.valbezo.lib.jee.glassfish.io.transport.JcHttpAndJsonParamResolver;
import biz.valbezo.lib.jee.glassfish.io.transport.http.HttpContentType;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.BoxCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.LinkCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.PageCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.UserCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.Box;
import biz.k4d.gremienplaner.prozesstafel.entities.Link;
import biz.k4d.gremienplaner.prozesstafel.entities.Page;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet("/dyn/db/switchUserRelations")
@WebServletParams({
	"oldUserId=[long]",
	"newUserId=[long]"
})
@WebServletDescription
public class SwitchUserRelations extends BaseServlet {

	/**/	private static final long	serialVersionUID	= -5033841066043504707L;

	@EJB	private UserCRUD			mUserCRUD;
	@EJB	private PageCRUD			mPageCRUD;
	@EJB	private BoxCRUD				mBoxCRUD;
	@EJB	private LinkCRUD			mLinkCRUD;

	@Override
	protected void doGet_(final HttpServletRequest pReq, final HttpServletResponse pResp) throws IOException {
		USessionManager.ensureUserLoggedInAndAdmin(pReq);
		final JcHttpAndJsonParamResolver resolver = new JcHttpAndJsonParamResolver(pReq);
		final long oldUserId = resolver.get("oldUserId").getLong();
		final long newUserId = resolver.get("newUserId").getLong();

		final User oldUser = this.mUserCRUD.find(oldUserId);
		final User newUser = this.mUserCRUD.find(newUserId);

		// All three lists are read before any update, so the changes below do not alter which
		// entities are visited.
		final List<Page> pages = this.mPageCRUD.getResponsibilitiesOf(oldUser);
		final List<Box> boxes = this.mBoxCRUD.getResponsibilitiesOf(oldUser);
		final List<Link> links = this.mLinkCRUD.getResponsibilitiesOf(oldUser);

		final StringBuilder sb = new StringBuilder();
		sb.append("<h1>Pages</h1>\r\n");
		for (final Page page : pages) {
			// The new user is added and the page saved only when the removal reports success;
			// otherwise the page is skipped and not listed.
			final boolean done = page.removeResponsible(oldUser);
			if (!done) { continue; }
			page.addResponsible(newUser);
			this.mPageCRUD.update(page);
			sb.append(" - "+page.toString()+"<br/>\r\n");
		}

		sb.append("<h3>Pages done.</h3>\r\n");
		sb.append("<h1>Boxes</h1>\r\n");

		for (final Box box : boxes) {
			// Boxes for which isInMeineArbeitswelt is true are never changed; ShowUserRelations
			// shows them in green.
			if (box.isInMeineArbeitswelt()) { continue; }
			final ArrayList<Box> done = box.removeResponsible(oldUser, false);
			// A null or empty result means nothing was removed, so the box is neither reassigned
			// nor saved.
			if ((done == null) || (done.size() < 1)) { continue; }
			box.addResponsible(newUser);
			this.mBoxCRUD.update(box);
			sb.append(" - "+box.toString()+"<br/>\r\n");
		}

		sb.append("<h3>Boxes done.</h3>\r\n");
		sb.append("<h1>Links</h1>\r\n");

		for (final Link link : links) {
			// A link has a single responsible user. Objects.equals also handles a link with none,
			// and such a link is skipped.
			final boolean act = Objects.equals(link.getResponsible(), oldUser);
			if (!act) { continue; }
			link.setResponsible(newUser);
			this.mLinkCRUD.update(link);
			sb.append(" - "+link.toString()+"<br/>\r\n");
		}

		sb.append("<h3>Links done.</h3>\r\n");

		HttpContentType.TEXT_HTML_UTF8.applyToResponse(pResp);
		pResp.getWriter().write(sb.toString());
	}
}
