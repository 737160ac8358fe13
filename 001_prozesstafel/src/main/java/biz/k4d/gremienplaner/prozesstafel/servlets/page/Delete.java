/*
 * Deletes a page by id and answers with a JSON success. deletePage loads the page and refuses it
 * while it still has subpages. It then checks that the caller is logged in and responsible for it
 * and detaches it from its parent on both sides. If the page has a valid title, it posts a
 * bilingual newsfeed entry. Finally it deletes the page by id and clears the cached hierarchy.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.page;

import biz.valbezo.lib.jee.glassfish.io.transport.http.params.UHttpParam;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.NewsfeedItemCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.PageCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.UserCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.Page;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.transaction.Transactional;

import jc.lib.java.lang.exceptions.clientside.entity.JcXInvalidStateException;
import jc.lib.java.lang.exceptions.clientside.parameter.user.JcXInsufficientRightsException;
import jc.lib.java.lang.exceptions.clientside.parameter.user.JcXUserNotLoggedInException;
import jc.lib.lang.string.JcUString;

@WebServlet(urlPatterns = {"/dyn/page/delete", "/php/deletePage.php"})
@WebServletParams("id=[long]")
@WebServletDescription
public class Delete extends BaseServlet {
	private static final long serialVersionUID = 5866745857138686016L;

	@EJB private PageCRUD mPageCRUD;
	@EJB private UserCRUD mUserCRUD;
	@EJB private NewsfeedItemCRUD mNewsfeedItemCRUD;

	@Transactional
	@Override
	protected void doGet_(HttpServletRequest pReq, HttpServletResponse pResp) throws IOException {
		final long id = UHttpParam.checkParam(pReq, "id").getLong();
		deletePage(id, this.mPageCRUD, this.mNewsfeedItemCRUD, pReq);
		// Success is sent even when deletePage returns false for an unknown id.
		JSON.sendSuccess(pResp);
	}

	// Returns false only when no page has the id. The subpage check comes before the rights check,
	// so a page with children fails with the invalid-state error before rights are examined.
	public static boolean deletePage(long pPageId, PageCRUD pPageCRUD, NewsfeedItemCRUD pNewsfeedItemCRUD, HttpServletRequest pReq) throws JcXUserNotLoggedInException, JcXInsufficientRightsException, JcXInvalidStateException {
		Page page = pPageCRUD.find(pPageId, null);
		if (page == null) return false;
		if (page.hasSubPages()) throw new JcXInvalidStateException("Page still has children! Cannot delete pages with children attached!");
		USessionManager.ensureUserLoggedInAndResponsible(pReq, page);
		final Page parent = page.getParent();
		// The child's parent reference is cleared and saved first, then the parent drops the child
		// from its subpage list and is saved, so neither side keeps pointing to the other.
		if (parent != null) {	// removes link between parent and page
			page.setParent(null);
			page = pPageCRUD.update(page);
			parent.removeSubPage(page);
			pPageCRUD.update(parent);
		}
		// Pages whose title JcUString.isValid rejects are deleted without a newsfeed entry. The
		// path text is read while the page still exists.
		if (page != null && JcUString.isValid(page.getTitle(), true)) {
			biz.k4d.gremienplaner.prozesstafel.servlets.newsfeed.Create.createNew("Eine Prozesstafel wurde entfernt", "Die Prozesstafel " + page.getPathToHere() + " wurde aus dem System entfernt.", "A Process Board has been deleted", "The Process Board " + page.getPathToHere() + " has been deleted.", pNewsfeedItemCRUD);
		}
		// Deletes by the id, not by the updated instance.
		pPageCRUD.delete_noEx(pPageId);
		GetHierarchy.resetCachedHierarchy();
		return true;
	}
}
