/*
 * Base servlet that answers POST exactly like GET: doPost forwards to doGet and is final, so
 * subclasses implement only doGet and cannot change the POST path.
 */
package biz.valbezo.lib.jee.glassfish.servlets;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AutoRedirectPostHttpServlet extends HttpServlet {
	private static final long serialVersionUID = -6787640059566562746L;
	@Override protected final void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException { doGet(req, resp); }
}
