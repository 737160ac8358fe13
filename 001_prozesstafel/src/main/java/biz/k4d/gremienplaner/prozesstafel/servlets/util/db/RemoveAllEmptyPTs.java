/*
 * Admin-only cleanup that deletes every page whose title JcUString.isValid rejects and answers
 * with a plain-text list of the deleted pages. All pages are loaded in one call up front, and each
 * one is removed through the page Delete servlet's deletePage with the page and newsfeed CRUDs and
 * the current request.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.util.db;

import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.NewsfeedItemCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.PageCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.Page;
import biz.k4d.gremienplaner.prozesstafel.servlets.page.Delete;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;
import java.util.List;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jc.lib.lang.string.JcUString;

@WebServlet("/dyn/db/removeAllEmptyPTs")
@WebServletParams ({})
@WebServletDescription()
public class RemoveAllEmptyPTs extends BaseServlet {
	private static final long serialVersionUID = 6208877404813073463L;
	
    @EJB private PageCRUD mPageCRUD;
    @EJB private NewsfeedItemCRUD mNewsfeedItemCRUD;
	
	
	@Override
	protected void doGet_(HttpServletRequest pReq, HttpServletResponse pResp) throws IOException {
		USessionManager.ensureUserLoggedInAndAdmin(pReq);
		
		final StringBuilder sb = new StringBuilder();
		final List<Page> pages = this.mPageCRUD.getAll();
		for (final Page page : pages) {
			if (JcUString.isValid(page.getTitle(), true)) { continue; }
			// The page object from the loaded list is still used for the report line after
			// deletion, so the text shows the page as it was loaded.
			Delete.deletePage(page.getID(), this.mPageCRUD, this.mNewsfeedItemCRUD, pReq);
			sb.append("Deleted page ").append(page).append("\n");
		}
		
		// When every title passes, the body is empty.
		pResp.getWriter().write(sb.toString());
		pResp.setContentType("text/plain");
	}
	
	
}
