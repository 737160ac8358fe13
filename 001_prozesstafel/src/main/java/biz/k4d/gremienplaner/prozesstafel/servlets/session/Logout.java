/*
 * Ends the caller's session through USessionManager and replies with a JSON Success(true) object.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.session;

import biz.valbezo.lib.jee.glassfish.entity.Success;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet (urlPatterns = {
		"/dyn/session/logout",
		})
@WebServletParams({})
@WebServletDescription ("Parameter 'JSESSIONID' gets automatically carried by and removed from cookie")
public class Logout
extends BaseServlet {
	
	private static final long	serialVersionUID	= 1462626285223146797L;
	
	
	
	
	@Override
	protected void doGet_(final HttpServletRequest pReq, final HttpServletResponse pResp) throws ServletException, IOException {
		// Nothing returned by logout is inspected; the success reply is sent only if logout does
		// not throw.
		USessionManager.logout(pReq, pResp);
		JSON.send(new Success(true), pResp);
	}
	
}
