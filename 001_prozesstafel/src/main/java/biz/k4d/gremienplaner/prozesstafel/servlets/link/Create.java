/*
 * Creates an empty Link under an existing Box and returns the new link as JSON. The box is loaded
 * by parentBoxId, and the caller's responsibility for it is checked before anything is written.
 * Then the link is persisted, attached to the box, and the box is saved.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.link;

import biz.valbezo.lib.jee.glassfish.io.transport.JcHttpAndJsonParamResolver;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.BoxCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.LinkCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.Box;
import biz.k4d.gremienplaner.prozesstafel.entities.Link;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet("/dyn/link/create")
@WebServletParams("parentBoxId=[long]")
@WebServletDescription
public class Create extends BaseServlet {

	// FIELDS ------------------------------------------------------------------

	private static final long serialVersionUID = 1561752749914762772L;
	
	@EJB private LinkCRUD mLinkCRUD;
	@EJB private BoxCRUD mBoxCRUD;

	// OVERRIDES ---------------------------------------------------------------

	@Override
	protected void doGet_(final HttpServletRequest pReq, final HttpServletResponse pResp) throws IOException {
		final JcHttpAndJsonParamResolver p = new JcHttpAndJsonParamResolver(pReq);
		
		final long parentBoxId = p.get("parentBoxId").getLong();
		final Box parentBox = this.mBoxCRUD.find(parentBoxId);
		
		USessionManager.ensureUserLoggedInAndResponsible(pReq, parentBox);
		
		// Only the parent is set; the other three constructor arguments are null.
		final Link link = new Link(parentBox, null, null, null);
		final Link newLink = this.mLinkCRUD.create(link);
		// The instance returned by create, not the unsaved one, is added to the box, so the box
		// references the persisted link before mBoxCRUD.update saves it.
		parentBox.addLink(newLink);
		this.mBoxCRUD.update(parentBox);
		
		JSON.send(newLink, pResp);
	}


	
}
