/*
 * Sends the boxes of one page as JSON. It passes a page serializer and a box serializer for the
 * hierarchy to JSON.send, and the box serializer receives the language resolved from the request.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.page;

import biz.valbezo.lib.jee.glassfish.io.transport.JcHttpAndJsonParamResolver;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.BoxCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.OptionCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.PageCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.UserCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.Page;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.EUserLanguage;
import biz.k4d.gremienplaner.prozesstafel.util.json.BoxHierarchyBoxSerializer;
import biz.k4d.gremienplaner.prozesstafel.util.json.BoxHierarchyPageSerializer;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;

import java.io.IOException;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet("/dyn/page/getBoxHierarchy")
@WebServletParams("pageId=[long]")
@WebServletDescription
public class GetBoxHierarchy extends BaseServlet {
	private static final long serialVersionUID = 7938874752488852715L;

	@EJB private PageCRUD mPageCRUD;
	@EJB private UserCRUD mUserCRUD;
	@EJB private BoxCRUD mBoxCRUD;
	@EJB private OptionCRUD mOptionCRUD;

	@Override
	protected void doGet_(HttpServletRequest pReq, HttpServletResponse pResp) throws IOException {
		final JcHttpAndJsonParamResolver resolver = new JcHttpAndJsonParamResolver(pReq);

		// pageId is read with no default, unlike the ids read in Get.
		final long pageId = resolver.get("pageId").getLong();

		final Page page = this.mPageCRUD.find(pageId);

		// Resolved per request and handed only to the box serializer.
		final EUserLanguage userLang = EUserLanguage.resolve(pReq);

		// Only the result of page.getBoxes() is sent, not the page itself. Both serializers go to
		// JSON.send for the page and box objects it serializes.
		JSON.send(page.getBoxes(), pResp, new BoxHierarchyPageSerializer(), new BoxHierarchyBoxSerializer(userLang));
	}
}
