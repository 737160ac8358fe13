/*
 * Detaches a Link from its parent Box and answers with that box as JSON. After the link is found,
 * the responsibility check runs against its parent box, then removeLink and a box update do the
 * removal. No LinkCRUD call deletes the link here.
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
import javax.persistence.EntityNotFoundException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet("/dyn/link/delete")
@WebServletParams("id=[long]")
@WebServletDescription
public class Delete extends BaseServlet {

	// FIELDS ------------------------------------------------------------------

	private static final long serialVersionUID = -6901527366684363376L;
	
	@EJB private LinkCRUD mLinkCRUD;
	@EJB private BoxCRUD mBoxCRUD;

	// OVERRIDES ---------------------------------------------------------------

	@Override
	protected void doGet_(final HttpServletRequest pReq, final HttpServletResponse pResp) throws IOException {
		final JcHttpAndJsonParamResolver p = new JcHttpAndJsonParamResolver(pReq);
		
		final long linkId = p.get("id").getLong();
		final Link link = this.mLinkCRUD.find(linkId);
		// A missing link is reported as a JPA EntityNotFoundException, for example "Link with ID
		// 42" for id 42, before getParent could be called on null.
		if (link == null) {
			throw new EntityNotFoundException("Link with ID " + linkId);
		}

		final Box parent = link.getParent();
		USessionManager.ensureUserLoggedInAndResponsible(pReq, parent);
		parent.removeLink(link);
		this.mBoxCRUD.update(parent);
		
		// The response is the updated parent box rather than the removed link, so the client
		// receives the box's remaining state.
		JSON.send(parent, pResp);
	}


	
}
