/*
 * Lists the default user settings: it takes no parameters and, unlike the other userflag
 * endpoints, neither calls USessionManager nor uses a CRUD bean; it serializes all constants of
 * EDefaultUserFlags as JSON.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.userflag;

import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.EDefaultUserFlags;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;

import java.io.IOException;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet("/dyn/userflag/_META")
@WebServletParams({
})
@WebServletDescription("Lists all default settings")
public class _META extends BaseServlet {

	private static final long serialVersionUID = -2206606445406850033L;

	@Override
	protected void doGet_(final HttpServletRequest pReq, final HttpServletResponse pResp) throws IOException {
		// values() returns every enum constant in declaration order, so the response follows the
		// enum's order.
		JSON.send(EDefaultUserFlags.values(), pResp);
	}
}
