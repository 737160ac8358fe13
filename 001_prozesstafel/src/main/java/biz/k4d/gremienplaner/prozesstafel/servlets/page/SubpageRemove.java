/*
 * Detaches a sub page from a page, for admins only, and returns the former parent as JSON. Both
 * pages are found by id and the link is removed through the parent. Both are then persisted,
 * because the endpoint description says the sub page's parent side changes automatically.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.page;

import biz.valbezo.lib.jee.glassfish.io.transport.http.params.UHttpParam;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.PageCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.Page;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet("/dyn/page/subpage/remove")
@WebServletParams({
	"id=[long]"
	, "subPageId=[long]"
})
@WebServletDescription(
	"subpage's parent gets updated automatically"
)
public class SubpageRemove extends BaseServlet {

	private static final long serialVersionUID = -4610499594490451214L;

	@EJB private PageCRUD	mPageCRUD;

	@Override
	protected void doGet_(final HttpServletRequest pReq, final HttpServletResponse pResp) throws IOException {
		// Admin rights are checked first, before either page is read, so a refused request leaves
		// both pages untouched.
		USessionManager.ensureUserLoggedInAndAdmin(pReq);

		final long	pageId = UHttpParam.checkParam(pReq, "id").getLong();
		final Page	page = mPageCRUD.find(pageId);

		final long	subPageId = UHttpParam.checkParam(pReq, "subPageId").getLong();
		final Page	subPage = mPageCRUD.find(subPageId);

		page.removeSubPage(subPage);

		mPageCRUD.update(page);
		// The sub page is saved too, since its parent side is altered by removeSubPage according
		// to the endpoint description.
		mPageCRUD.update(subPage);

		JSON.send(page, pResp);
	}
}
