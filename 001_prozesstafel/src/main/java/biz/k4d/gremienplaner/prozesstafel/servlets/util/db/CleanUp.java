/*
 * Maps /dyn/db/cleanUp to a handler that answers every GET with the fixed text "Stuff to do!" as
 * UTF-8 HTML, without any session or admin check.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.util.db;

import biz.valbezo.lib.jee.glassfish.io.transport.http.HttpContentType;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;

import java.io.IOException;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet ("/dyn/db/cleanUp")
@WebServletParams ({})
@WebServletDescription
public class CleanUp extends BaseServlet {

	private static final long serialVersionUID = 7013195261399140416L;

	@Override
	protected void doGet_(HttpServletRequest pReq, HttpServletResponse pResp) throws IOException {

		// The content type is applied before getWriter is called, because the Servlet API ignores
		// a character encoding set after the writer has been obtained.
		HttpContentType.TEXT_HTML_UTF8.applyToResponse(pResp);
		pResp.getWriter().write("Stuff to do!");

	}

}
