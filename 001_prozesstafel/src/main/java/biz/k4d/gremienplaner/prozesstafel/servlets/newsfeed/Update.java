/*
 * Edits the texts of one newsfeed item for an admin session and returns the saved item as JSON.
 * All parameters are read first, then the item is loaded by id. Each of the four text fields is
 * overwritten only when its parameter is not missing, and the result of the CRUD update is sent
 * back.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.newsfeed;

import biz.valbezo.lib.jee.glassfish.io.transport.JcHttpAndJsonParamResolver;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.NewsfeedItemCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.NewsfeedItem;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jc.lib.lang.variable.resolver.variables.JcVariableString;

@WebServlet(urlPatterns = { "/dyn/newsfeed/update" })
@WebServletParams({
      "id=[long]", //
      "title*=[string]", //
      "text*=[string]", //
      "titleEN*=[string]", //
      "textEN*=[string]",//
})
@WebServletDescription
public class Update extends BaseServlet {

	/** GENERATED */
	private static final long serialVersionUID = 8121646685417170904L;

	@EJB
	private NewsfeedItemCRUD mCRUD;

	@Override
	protected void doGet_(HttpServletRequest pReq, HttpServletResponse pResp) throws IOException {
		// Checked before any parameter is read, so a non-admin request changes nothing.
		USessionManager.ensureUserLoggedInAndAdmin(pReq);

		final JcHttpAndJsonParamResolver resolver = new JcHttpAndJsonParamResolver(pReq);
		final long id = resolver.get("id").getLong();
		final JcVariableString title = resolver.get("title").getStringVar();
		final JcVariableString text = resolver.get("text").getStringVar();
		final JcVariableString titleEN = resolver.get("titleEN").getStringVar();
		final JcVariableString textEN = resolver.get("textEN").getStringVar();

		final NewsfeedItem item = mCRUD.find(id);
		// isMissing guards each field on its own, so a request may change just one text and leave
		// the other three as stored.
		if (!title.isMissing()) {
			item.setTitle(title.getValue());
		}
		if (!text.isMissing()) {
			item.setText(text.getValue());
		}
		if (!titleEN.isMissing()) {
			item.setTitleEN(titleEN.getValue());
		}
		if (!textEN.isMissing()) {
			item.setTextEN(textEN.getValue());
		}

		// The value returned by update, rather than the local item, is sent, so the response shows
		// the entity as the CRUD gives it back after saving.
		final NewsfeedItem ret = mCRUD.update(item);

		JSON.send(ret, pResp);
	}
}
