/*
 * Sends every box that `BoxCRUD.getAll` returns as JSON, with no request parameters and no session
 * or rights check in this handler.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.box;

import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.BoxCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.Box;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;

import java.io.IOException;
import java.util.List;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet({ "/dyn/box/getAll" })
@WebServletParams({})
@WebServletDescription
public class GetAll extends BaseServlet {
	private static final long serialVersionUID = 6794785304831757236L;

	@EJB
	private BoxCRUD mBoxCRUD;

	@Override
	protected void doGet_(HttpServletRequest pReq, HttpServletResponse pResp) throws IOException {

		// The full list is loaded in one call and passed to `JSON.send` unfiltered, so the
		// response grows with the number of boxes.
		final List<Box> items = this.mBoxCRUD.getAll();

		JSON.send(items, pResp);

	}
}
