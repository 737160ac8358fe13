/*
 * Servlet at /dyn/logs/show that writes the current text of ULogs into a single pre block, so the
 * log's line breaks and spacing survive in the browser. doGet_ only delegates to printLogs, which
 * is public and static and needs nothing but a response object.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.util.logs;

import biz.valbezo.lib.jee.glassfish.io.transport.http.HttpContentType;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletName;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.ULogs;

import java.io.IOException;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet("/dyn/logs/show")
@WebServletParams()
@WebServletName("System-Logs anzeigen")
@WebServletDescription("System-Logs sind informationen über Hintergrund-Prozesse.")
public class Show extends BaseServlet {
	private static final long serialVersionUID = 5742487522217203102L;

	@Override
	protected void doGet_(HttpServletRequest pReq, HttpServletResponse pResp) throws IOException {
		printLogs(pResp);
	}

	/**
	 * The UTF-8 HTML content type is applied before the writer is taken so the charset takes
	 * effect. The whole log is then written in one call, wrapped in pre tags.
	 */
	public static void printLogs(HttpServletResponse pResp) throws IOException {
		HttpContentType.TEXT_HTML_UTF8.applyToResponse(pResp);
		pResp.getWriter().write("<pre>" + ULogs.get() + "</pre>");
	}
}
