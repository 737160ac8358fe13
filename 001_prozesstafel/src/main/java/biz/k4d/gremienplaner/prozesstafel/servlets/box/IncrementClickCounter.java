/*
 * Increments the click counter of the box with the given id, saves it and replies with a success
 * JSON. Both mapped URL spellings reach this servlet. Unlike `Get2`, there is no redirect to an
 * original box here: the box that `UBox.getBox` returns is the one counted and saved.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.box;

import biz.valbezo.lib.jee.glassfish.io.transport.http.params.UHttpParam;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.BoxCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.VirtualBoxCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.Box;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.UBox;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;

import java.io.IOException;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet({ "/dyn/box/incrementClickCounter", "/dyn/box/incremetClickCounter" })
@WebServletParams({
		"id=[long]" })
@WebServletDescription
public class IncrementClickCounter extends BaseServlet {
	private static final long serialVersionUID = -9009823313608171484L;

	@EJB
	private BoxCRUD mCRUD;

	@EJB
	private VirtualBoxCRUD mVirtualBoxCRUD;

	@Override
	protected void doGet_(final HttpServletRequest pReq, final HttpServletResponse pResp) throws IOException {

		final long id = UHttpParam.checkParam(pReq, "id").getLong();

		final Box item = UBox.getBox(id, this.mCRUD, this.mVirtualBoxCRUD, false, true);

		item.incrementClickCounter();

		// Writes the new counter value to standard output after the increment.
		System.out.println("CC: " + item.getClickCounter());
		// The return value of `update` is not used; the response carries only the success flag.
		this.mCRUD.update(item);

		JSON.sendSuccess(pResp);

	}

}
