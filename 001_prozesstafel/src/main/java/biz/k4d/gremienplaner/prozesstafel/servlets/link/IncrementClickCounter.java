/*
 * Raises a Link's click counter by one, persists it, and replies with JSON.sendSuccess instead of
 * the link. Both mapped paths reach this same servlet.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.link;

import biz.valbezo.lib.jee.glassfish.io.transport.http.params.UHttpParam;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.LinkCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.Link;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;

import java.io.IOException;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet({"/dyn/link/incrementClickCounter", "/dyn/link/incremetClickCounter"})
@WebServletParams("id=[long]")
@WebServletDescription
public class IncrementClickCounter extends BaseServlet {
	
	// FIELDS -------------------------------------------------------------------------
	
	private static final long serialVersionUID = 7835372737085240959L;

	@EJB	private LinkCRUD mCRUD;

	// OVERRIDES -------------------------------------------------------------------------
	
	@Override
	protected void doGet_(final HttpServletRequest pReq, final HttpServletResponse pResp) throws IOException {
		// The id is required here: getLong() takes no default, unlike the getLong(0) call in Get.
		final long id = UHttpParam.checkParam(pReq, "id").getLong();
		final Link item = this.mCRUD.find(id);
		// The increment changes only the loaded entity. The new count is stored by the following
		// update call, so both steps are needed.
		item.incrementClickCounter();
		this.mCRUD.update(item);
		JSON.sendSuccess(pResp);
	}

}
