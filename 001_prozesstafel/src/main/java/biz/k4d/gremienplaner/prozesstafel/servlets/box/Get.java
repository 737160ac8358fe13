/*
 * Looks up a box by the required "id" parameter and writes it as JSON through the shared sender.
 * sendBox is public and static, so other code can send a box in the same format without going
 * through the servlet.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.box;

import biz.valbezo.lib.jee.glassfish.io.transport.http.params.UHttpParam;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.BoxCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.Box;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;

import java.io.IOException;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet("/dyn/box/get_")
@WebServletParams({
	"id=[long]"
})
@WebServletDescription
public class Get extends BaseServlet {

	private static final long serialVersionUID = -4567235617944396165L;

	@EJB private BoxCRUD mCRUD;


	@Override
	protected void doGet_(final HttpServletRequest pReq, final HttpServletResponse pResp) throws IOException {
		// checkParam is used, so "id" is required and parsed as a long.
		final long id = UHttpParam.checkParam( pReq, "id").getLong();
		final Box item = mCRUD.find(id);
		sendBox( item, pResp);
	}


	// Sends whatever box it is given unchanged, including the result of a lookup that found
	// nothing.
	public static void sendBox( final Box pItem, final HttpServletResponse pResp) throws IOException {
		JSON.send( pItem, pResp);
	}

}
