/*
 * Both URL spellings reach this servlet. It loads the page with the given id, raises its click
 * counter by one, writes it back through the CRUD and answers with a success message.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.page;

import biz.valbezo.lib.jee.glassfish.io.transport.http.params.UHttpParam;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.PageCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.Page;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;

import java.io.IOException;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet({
	"/dyn/page/incrementClickCounter",
	"/dyn/page/incremetClickCounter"
})
@WebServletParams("id=[long]")
@WebServletDescription
public class IncrementClickCounter extends BaseServlet {

	private static final long serialVersionUID = -3719454909915311046L;

	@EJB private PageCRUD mCRUD;

	@Override
	protected void doGet_(HttpServletRequest pReq, HttpServletResponse pResp) throws IOException {
		// The id is read through checkParam.
		final long id = UHttpParam.checkParam(pReq, "id").getLong();

		final Page item = this.mCRUD.find(id);
		item.incrementClickCounter();
		// Writes the incremented page back through the CRUD before success is reported.
		this.mCRUD.update(item);

		JSON.sendSuccess(pResp);
	}

}
