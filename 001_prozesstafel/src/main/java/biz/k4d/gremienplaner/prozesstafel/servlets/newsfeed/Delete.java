/*
 * Deletes one newsfeed item by id for an admin session and echoes the deleted item as JSON. The
 * item is looked up before deletion so the response can still carry its data.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.newsfeed;

import biz.valbezo.lib.jee.glassfish.io.transport.JcHttpAndJsonParamResolver;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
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

@WebServlet(urlPatterns = { "/dyn/newsfeed/delete" })
@WebServletParams("id=[long]")
@WebServletDescription
public class Delete extends BaseServlet {
	/** GENERATED */
	private static final long serialVersionUID = -2321649602241649911L;

	@EJB
	private NewsfeedItemCRUD mCRUD;
	@EJB
	private ProtocolEntryCRUD mProtocolEntryCRUD;

	@Override
	protected void doGet_(HttpServletRequest pReq, HttpServletResponse pResp) throws IOException {
		// Checked before the id is read, so a non-admin request causes no lookup or deletion.
		USessionManager.ensureUserLoggedInAndAdmin(pReq);

		final JcHttpAndJsonParamResolver resolver = new JcHttpAndJsonParamResolver(pReq);
		final long id = resolver.get("id").getLong();
		final NewsfeedItem item = mCRUD.find(id);

		// Deletion goes by id; the item fetched above is only used for the response.
		mCRUD.delete(id);

		// The response is the entity as it was loaded before the delete call.
		JSON.send(item, pResp);
	}
}
