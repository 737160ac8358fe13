/*
 * Serves the same page lookup as Get at its own paths by delegating to Get.helpGet with CallMode
 * TWO. The id fallbacks and click counting all happen in helpGet, and only the mode handed to
 * UPage.sendPage differs.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.page;

import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.BoxCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.OptionCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.PageCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.UserCRUD;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;

import java.io.IOException;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet(urlPatterns = {"/dyn/page/get2", "/php/getBoxes2.php"})
@WebServletParams({"id=[long]", "incrementClickCounter*=[boolean:false]"})
@WebServletDescription
public class Get2 extends BaseServlet {
	private static final long serialVersionUID = -4567235617944396165L;

	@EJB private PageCRUD mPageCRUD;
	@EJB private UserCRUD mUserCRUD;
	@EJB private BoxCRUD mBoxCRUD;
	@EJB private OptionCRUD mOptionCRUD;

	@Override
	protected void doGet_(HttpServletRequest pReq, HttpServletResponse pResp) throws IOException {
		// The declared default of false for incrementClickCounter matches the default that helpGet
		// applies itself.
		Get.helpGet(pReq, pResp, this.mPageCRUD, this.mUserCRUD, this.mOptionCRUD, this.mBoxCRUD, Get.CallMode.TWO);
	}
}
