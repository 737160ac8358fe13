/*
 * Returns every page that PageCRUD.getAll yields as one JSON list, with no parameters and no
 * session or rights check in this code.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.page;

import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.PageCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.Page;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;

import java.io.IOException;
import java.util.List;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet("/dyn/page/getAll")
@WebServletParams({})
@WebServletDescription
public class GetAll extends BaseServlet {
	private static final long serialVersionUID = -4567235617944396165L;

	@EJB
	private PageCRUD mCRUD;

	@Override
	protected void doGet_(HttpServletRequest pReq, HttpServletResponse pResp) throws IOException {
		// Serialized without custom serializers, unlike GetBoxHierarchy, which passes its own to
		// JSON.send.
		final List<Page> items = this.mCRUD.getAll();
		JSON.send(items, pResp);
	}
}
