/*
 * Sends one page chosen by id. If no id is given, it falls back to the session user's start page
 * and then to the configured default start page. helpGet is shared with Get2, which differs only
 * in the CallMode passed on to UPage.sendPage.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.page;

import biz.valbezo.lib.jee.glassfish.io.transport.JcHttpAndJsonParamResolver;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.BoxCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.OptionCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.PageCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.UserCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.Option;
import biz.k4d.gremienplaner.prozesstafel.entities.Page;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.entities.enums.EOption;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.UPage;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet(urlPatterns = {"/dyn/page/get_", "/php/getBoxes.php_"})
@WebServletParams("id=[long]")
@WebServletDescription
public class Get extends BaseServlet {
	private static final long serialVersionUID = -4567235617944396165L;

	@EJB private PageCRUD mPageCRUD;
	@EJB private UserCRUD mUserCRUD;
	@EJB private BoxCRUD mBoxCRUD;
	@EJB private OptionCRUD mOptionCRUD;

	// Passed through unchanged to UPage.sendPage: ONE from this servlet, TWO from Get2.
	public static enum CallMode { ONE, TWO }

	@Override
	protected void doGet_(HttpServletRequest pReq, HttpServletResponse pResp) throws IOException {
		helpGet(pReq, pResp, this.mPageCRUD, this.mUserCRUD, this.mOptionCRUD, this.mBoxCRUD, CallMode.ONE);
	}

	public static void helpGet(HttpServletRequest pReq, HttpServletResponse pResp, PageCRUD pPageCRUD, UserCRUD pUserCRUD, OptionCRUD pOptionCRUD, BoxCRUD pBoxCRUD, CallMode pCallMode) throws IOException {
		final JcHttpAndJsonParamResolver resolver = new JcHttpAndJsonParamResolver(pReq);
		// A missing id reads as 0, which triggers the fallbacks below.
		long id = resolver.get("id").getLong(0);
		final boolean incrementClickCounter = resolver.get("incrementClickCounter").getBool(false);

		Page page = pPageCRUD.find(id, null);
		// Only the requested page is counted, before any fallback, so a page reached by fallback
		// is never counted.
		if (page != null && incrementClickCounter) {
			page.incrementClickCounter();
			pPageCRUD.update(page);
		}
		// Any id below 1 falls back to the session user's start page, read after getUpdated. With
		// no user, the id becomes 0.
		if (id < 1) {
			User u = USessionManager.getSessionUser(pReq, pUserCRUD);
			u = pUserCRUD.getUpdated(u);
			id = u == null ? 0 : u.getStartProzesstafelId();
		}
		// If the id is still below 1, the DEFAULT_START_PAGE_ID option is used. Example: id 0 and
		// start page 0 with the option set to 42 sends page 42. If the option is absent, the id
		// goes on unchanged.
		if (id < 1) {
			final Option opt = Option.getOption(EOption.DEFAULT_START_PAGE_ID, true, pOptionCRUD);
			if (opt != null) id = opt.getValue_long(0);
		}

		UPage.sendPage(pReq, pResp, id, pPageCRUD, pUserCRUD, pBoxCRUD, pCallMode);
	}
}
