/*
 * Admin page that reads an integer limit parameter and returns an HTML page with a heading, an
 * intro paragraph and the table written by printBoxes.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.util.sanity;

import biz.valbezo.lib.jee.glassfish.io.transport.JcHttpAndJsonParamResolver;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.BoxCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.LinkCRUD;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jc.lib.format.html.JcHtmlBuilder;

@WebServlet (urlPatterns = "/dyn/sanity/printOutdatedEntries")
@WebServletParams ({ "limit*=[int:0]" })
@WebServletDescription
public class PrintOutdatedEntries extends BaseServlet {

	private static final long serialVersionUID = 3175900790227604812L;

	// EJB's
	@EJB
	private BoxCRUD  mBoxCRUD ;
	@EJB
	private LinkCRUD mLinkCRUD;

	@Override
	protected void doGet_ (HttpServletRequest pReq, HttpServletResponse pResp) throws IOException {

		// The admin check runs before any request parameter is read.
		USessionManager.ensureUserLoggedInAndAdmin(pReq);
		final JcHttpAndJsonParamResolver resolver = new JcHttpAndJsonParamResolver(pReq);
		// getInt(0) yields 0 when limit is not supplied.
		final int limit = resolver.get("limit").getInt(0);

		final JcHtmlBuilder html = new JcHtmlBuilder();
		html.addH1("Server Sanity - Veraltete Entities");
		html.addP("Liste der ältesten Einträge");
		// 1. Boxes
		printBoxes(html,limit);
		JSON.sendPureHtml(html.toString(), pResp);
	}

	// Writes a table with a two-column header into the builder shared with doGet_, so it appears
	// after the intro paragraph and before the page is sent.
	private static void printBoxes (final JcHtmlBuilder html, int pLimit) {
		html.addTableCellStart("border='1'");
		html.addTableHeader("X", "Y");
		html.addTableEnd();
	}


}
