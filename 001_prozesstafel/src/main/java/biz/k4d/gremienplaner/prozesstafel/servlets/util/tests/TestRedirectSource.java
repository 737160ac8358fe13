/*
 * Tests server-side forwarding. It writes its own marker, looks up a dispatcher for the sink
 * servlet's path, and forwards the same request and response there. If no dispatcher is found, or
 * the lookup or forward throws, it writes a short text into the body instead.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.util.tests;

import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.BoxCRUD;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;

import java.io.IOException;

import javax.ejb.EJB;
import javax.servlet.RequestDispatcher;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jc.lib.java.lang.exceptions.clientside.JcXClientSideException;

@WebServlet("/dyn/testredirectsource")
@WebServletParams({})
@WebServletDescription
public class TestRedirectSource extends BaseServlet
{
	private static final long serialVersionUID = -340739650406585058L;

	@EJB
	BoxCRUD						mBoxCRUD;

	@Override
	protected void doGet_(HttpServletRequest pReq, HttpServletResponse pResp) throws IOException, JcXClientSideException
	{
		pResp.getWriter().write("TEST Redirect Source");
		try
		{
			// The path must equal the sink's WebServlet mapping; it is resolved inside the web
			// application, so the client never sees a redirect.
			final RequestDispatcher lDisp = pReq.getRequestDispatcher("/dyn/testredirectsink");

			if (lDisp == null)
			{
				pResp.getWriter().write("No such dispatcher!");
			}
			else
			{
				// Under the Servlet API, forward discards buffered output that is not yet
				// committed, so the source marker written above normally does not reach the
				// client.
				lDisp.forward(pReq, pResp);
			}
		}
		catch (final Throwable e)
		{
			// Any Throwable from the lookup or the forward ends here, including an
			// IllegalStateException when the response is already committed.
			pResp.getWriter().write("INTERNAL SERVER ERROR ON REDIRECT");
		}
	}
}
