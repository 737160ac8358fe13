/*
 * Servlet mapped to /dyn/test/userVars that answers every GET with JSON.send("OK"). The answer
 * does not depend on parameters, session or database, so a successful call shows only that the
 * servlet is mapped and reachable.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.util.tests;

import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.PageCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.ProtocolEntryCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.UserCRUD;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;

import java.io.IOException;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet("/dyn/test/userVars")
@WebServletParams({})
@WebServletDescription
public class Update extends BaseServlet
{
	private static final long		serialVersionUID	= -6004983785498414275L;

	@EJB
	private UserCRUD				mUserCRUD;

	@EJB
	private PageCRUD				mPageCRUD;

	@EJB
	private ProtocolEntryCRUD		mProtocolEntryCRUD;

	@Override
	protected void doGet_(final HttpServletRequest pReq, final HttpServletResponse pResp) throws IOException
	{
		// The body is whatever JSON.send produces for the string OK. No login or admin check runs
		// before it, unlike the trigger servlets in this package.
		JSON.send("OK", pResp);
	}
}
