/*
 * Renders, as an HTML fragment, the pages, boxes and links a user is responsible for. The servlet
 * reads the long parameter userId, requires an admin session and writes the fragment built by the
 * static createHtml. ShowUserDuplicates2 calls createHtml directly with its own CRUDs to fill its
 * table columns. Boxes whose isInMeineArbeitswelt is true are shown in green.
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
import java.util.List;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jc.lib.java.lang.exceptions.clientside.entity.JcXEntityNotFoundException;

@WebServlet("/dyn/db/showUserRelations")
@WebServletParams("userId=[long]")
@WebServletDescription
public class ShowUserRelations extends BaseServlet {

	/**/	private static final long	serialVersionUID	= 7013195261399140416L;
	@EJB	private UserCRUD			mUserCRUD;
	@EJB	private PageCRUD			mPageCRUD;
	@EJB	private BoxCRUD				mBoxCRUD;
	@EJB	private LinkCRUD			mLinkCRUD;

	@Override
	protected void doGet_(final HttpServletRequest pReq, final HttpServletResponse pResp) throws IOException {
		USessionManager.ensureUserLoggedInAndAdmin(pReq);
		final JcHttpAndJsonParamResolver resolver = new JcHttpAndJsonParamResolver(pReq);
		final long userId = resolver.get("userId").getLong();
		final String out = ShowUserRelations.createHtml(userId, this.mUserCRUD, this.mPageCRUD, this.mBoxCRUD, this.mLinkCRUD);

		HttpContentType.TEXT_HTML_UTF8.applyToResponse(pResp);
		pResp.getWriter().write(out);
	}

	/**
	 * Static, so callers outside this servlet can pass their own CRUD beans. The user is loaded
	 * once and each CRUD is asked for that user's responsibilities. The result has three sections,
	 * Pages, Boxes and Links, and each line is " - " plus the entity's toString. An empty list
	 * leaves only its heading.
	 */
	public static String createHtml(final long pUserId, final UserCRUD pUserCRUD, final PageCRUD pPageCRUD, final BoxCRUD pBoxCRUD, final LinkCRUD pLinkCRUD) throws JcXEntityNotFoundException {
		final User user = pUserCRUD.find(pUserId);
		final List<Page> pages = pPageCRUD.getResponsibilitiesOf(user);
		final List<Box> boxes = pBoxCRUD.getResponsibilitiesOf(user);
		final List<Link> links = pLinkCRUD.getResponsibilitiesOf(user);
		final StringBuilder sb = new StringBuilder();
		sb.append("<h1>Pages</h1>\r\n");
		for (final Page page : pages) {
			sb.append(" - "+page.toString()+"<br/>\r\n");
		}
		sb.append("<h1>Boxes</h1>\r\n");
		for (final Box box : boxes) {
			// SwitchUserRelations never changes these boxes, so green marks entries that a switch
			// will not move.
			final boolean dontTouch = box.isInMeineArbeitswelt();
			final String prefix = dontTouch ? "<font color='green'>" : "";
			final String suffix = dontTouch ? "</font>" : "";
			sb.append(" - "+prefix+box.toString()+suffix+"<br/>\r\n");	
		}
		sb.append("<h1>Links</h1>\r\n");
		for (final Link link : links) {
			sb.append(" - "+link.toString()+"<br/>\r\n");
		}
		return sb.toString();
	}

}
