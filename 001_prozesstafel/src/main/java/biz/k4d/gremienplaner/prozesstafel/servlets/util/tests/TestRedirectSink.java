/*
 * Target of the forwarding test. It answers a GET with a fixed marker text, so a response that
 * contains this text shows that a forward from the source servlet arrived here.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.util.tests;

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

/**
 * Ziel einer Weiterleitung, zB von {@link TestRedirectSource}.
 */
@WebServlet("/dyn/testredirectsink")
@WebServletParams({})
@WebServletDescription
public class TestRedirectSink extends BaseServlet
{
	private static final long serialVersionUID = -340739650406585058L;

	@EJB
	BoxCRUD						mBoxCRUD;

	@Override
	protected void doGet_(HttpServletRequest pReq, HttpServletResponse pResp) throws IOException, JcXClientSideException
	{
		// Only the marker is written. The source servlet finds this servlet by the path in the
		// WebServlet annotation, so changing that path breaks the forward.
		pResp.getWriter().write("TEST Redirect Sink");
	}
}
