/*
 * Servlet at /dyn/logs/clear that empties the log store held by ULogs and answers with the text
 * "OK". Show reads the same store, so clearing here empties what Show displays afterwards.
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

@WebServlet("/dyn/logs/clear")
@WebServletParams()
@WebServletName("System-Logs zurücksetzen" )
@WebServletDescription("System-Logs löschen.")
public class Clear extends BaseServlet {


	private static final long serialVersionUID = -1514522962911066800L;

	@Override
	protected void doGet_(HttpServletRequest pReq, HttpServletResponse pResp) throws IOException {
		// The store is cleared before any output is written, so "OK" is sent only after clear()
		// has returned without throwing.
		ULogs.clear();
		// The content type is set before getWriter() is called, because the servlet API applies
		// the character encoding only if it is set before the writer is obtained.
		HttpContentType.TEXT_HTML_UTF8.applyToResponse(pResp);
		pResp.getWriter().write("OK");
	}

}
