/*
 * Moves a page under a new parent, or to the top level when parentPageId is 0. It keeps the
 * child's parent link and both parents' subpage lists in step. The page and the target parent are
 * loaded and the old parent is captured before the login and responsibility check. After the check
 * the page is re-parented and saved, then removed from the old parent's list and added to the new
 * parent's list, with each change saved.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.page;

import biz.valbezo.lib.jee.glassfish.io.transport.http.params.UHttpParam;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.PageCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.Page;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet("/dyn/page/parent/set")
@WebServletParams({
	"id=[long]",
	"parentPageId=[long]"
})
@WebServletDescription("<u>parentPageId</u>==0 => no parent) (parent subPages get updated automatically")
public class ParentSet extends BaseServlet {

	private static final long serialVersionUID = -4610499594490451214L;

	@EJB private PageCRUD mPageCRUD;

	@Override
	protected void doGet_(HttpServletRequest pReq, HttpServletResponse pResp) throws IOException {
		final long pageId = UHttpParam.checkParam(pReq, "id").getLong();
		final Page page = this.mPageCRUD.find(pageId);

		final long parentId = UHttpParam.checkParam(pReq, "parentPageId").getLong();
		// Zero is the sentinel for no parent; any other id is looked up.
		final Page parent = parentId == 0 ? null : this.mPageCRUD.find(parentId);

		// Captured before setParent, because afterwards getParent returns the new parent.
		final Page oldParent = page.getParent();

		// The check runs against the page before any change is made to it.
		final User user = USessionManager.ensureUserLoggedInAndResponsible(pReq, page);


		page.setParent(parent);

		// non-admin master responsibles become direct responsibles of the page
		if (!user.isAdmin()) {
			// The true argument is passed as is.
			if (page.isMasterResponsible(user, true)) page.addResponsible(user);
		}

		this.mPageCRUD.update(page);

		// Hierarchy integrity; delete page from old parent's list if the old parent existed
		if (oldParent != null) {
			oldParent.removeSubPage(page);
			this.mPageCRUD.update(oldParent);
		}

		// hierarchy integrity; add page as sub page to new parent, if it exists
		if (parent != null) {
			parent.addSubPage(page);
			this.mPageCRUD.update(parent);
		}

		// The response is the page with its new parent.
		JSON.send(page, pResp);
	}

}
