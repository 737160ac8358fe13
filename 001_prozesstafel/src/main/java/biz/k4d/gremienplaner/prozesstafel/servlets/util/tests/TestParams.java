/*
 * Debug endpoint that reads the id parameter as an integer variable through the request parameter
 * resolver and reports how that read went: the value, whether it was missing, whether it had the
 * wrong format, and the parse exception. The same report is printed to standard output and written
 * to the response body, so it can be checked in the server log and in the browser.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.util.tests;

import biz.valbezo.lib.jee.glassfish.io.transport.JcHttpAndJsonParamResolver;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.BoxCRUD;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;

import java.io.IOException;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jc.lib.java.lang.exceptions.clientside.JcXClientSideException;
import jc.lib.lang.variable.resolver.variables.JcVariableInt;

@WebServlet("/dyn/test")
@WebServletParams("id*=[int]")
@WebServletDescription
public class TestParams extends BaseServlet
{
	private static final long serialVersionUID = -151559792530741399L;

	@EJB
	BoxCRUD	mBoxCRUD;

	@Override
	protected void doGet_(HttpServletRequest pReq, HttpServletResponse pResp) throws IOException, JcXClientSideException
	{

		// The resolver is built from this request, and get("id") asks for the same id named in the
		// WebServletParams annotation above.
		final JcHttpAndJsonParamResolver lParams = new JcHttpAndJsonParamResolver(pReq);
		final JcVariableInt lVar_id = lParams.get("id").getIntVar();

		// Each report line ends in CRLF and pads the label with tabs, so the four fields line up
		// when the body is shown as plain text.
		String lMsg = "";
		lMsg += "Value:\t\t" + lVar_id.getValue() + "\r\n";
		lMsg += "Missing:\t=" + lVar_id.isMissing() + "\r\n";
		lMsg += "Wrong:\t\t=" + lVar_id.isWrongFormat() + "\r\n";
		lMsg += "Exception:\t=" + lVar_id.getParseException() + "\r\n";

		System.out.println(lMsg);
		pResp.getWriter().write(lMsg);

	}
}
