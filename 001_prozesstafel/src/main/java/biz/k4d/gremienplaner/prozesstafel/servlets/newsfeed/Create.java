/*
 * Creates newsfeed items. The admin-only GET handler calls createNew with every text null, so it
 * stores an empty item and returns it as JSON. createNew is public and static, so other code can
 * create a filled item by passing its own CRUD bean.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.newsfeed;

import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.k4d.gremienplaner.prozesstafel.cruds.NewsfeedItemCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.ProtocolEntryCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.NewsfeedItem;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet(urlPatterns = { "/dyn/newsfeed/create" })
@WebServletDescription
public class Create extends BaseServlet {

	/** GENERATED */
	private static final long serialVersionUID = -3269369328920080883L;

	@EJB
	private NewsfeedItemCRUD mCRUD;
	@EJB
	private ProtocolEntryCRUD mProtocolEntryCRUD;

	@Override
	protected void doGet_(HttpServletRequest pReq, HttpServletResponse pResp) throws IOException {
		USessionManager.ensureUserLoggedInAndAdmin(pReq);

		// With all four texts null no setter runs, and the item keeps the entity's defaults.
		final NewsfeedItem item = createNew(null, null, null, null, mCRUD);

		JSON.send(item, pResp);
	}

	// Each non-null argument is set on a fresh entity, and a null argument leaves that field
	// untouched. Returns what the CRUD's create gives back, not the local instance.
	public static NewsfeedItem createNew(String pTitle, String pText, String pTitleEN, String pTextEN,
	      NewsfeedItemCRUD pCRUD) {
		final NewsfeedItem item = new NewsfeedItem();

		if (pTitle != null) {
			item.setTitle(pTitle);
		}
		if (pText != null) {
			item.setText(pText);
		}
		if (pTitleEN != null) {
			item.setTitleEN(pTitleEN);
		}
		if (pTextEN != null) {
			item.setTextEN(pTextEN);
		}

		final NewsfeedItem ret = pCRUD.create(item);
		return ret;
	}
}
