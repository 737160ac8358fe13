/*
 * Handles /dyn/option/delete for a logged-in admin session. The numeric id parameter goes to
 * OptionCRUD.delete, and whatever that call returns is sent back to the client as JSON.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.option;

import biz.valbezo.lib.jee.glassfish.io.transport.http.params.UHttpParam;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.OptionCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.Option;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet("/dyn/option/delete")
@WebServletParams({ "id=[long]" })
@WebServletDescription
public class Delete extends BaseServlet
{
	private static final long serialVersionUID = 2136494065955688062L;

	@EJB
	private OptionCRUD mOptionCRUD;

	@Override
	protected void doGet_(HttpServletRequest pReq, HttpServletResponse pResp) throws IOException
	{
		// The session check runs before the id is read, so a session that fails it never reaches
		// the delete.
		USessionManager.ensureUserLoggedInAndAdmin(pReq);

		// The id is read through UHttpParam.checkParam, not the JcHttpAndJsonParamResolver that
		// Create and Update use.
		final long id = UHttpParam.checkParam(pReq, "id").getLong();
		final Option deleted = this.mOptionCRUD.delete(id);
		JSON.send(deleted, pResp);
	}

}
