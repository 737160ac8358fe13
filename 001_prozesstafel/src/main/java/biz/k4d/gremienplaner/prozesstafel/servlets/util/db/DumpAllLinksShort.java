/*
 * Admin-only report listing the valid German and English link strings from LinkCRUD in a
 * two-column HTML table, with each row tagged by its language. Above the table it prints the total
 * Link object count and the combined number of valid strings.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.util.db;

import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.LinkCRUD;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;
import java.util.List;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jc.lib.format.html.JcHtmlBuilder;

@WebServlet("/dyn/db/dumpAllLinksShort")
@WebServletParams ({})
@WebServletDescription
public class DumpAllLinksShort extends BaseServlet {

	private static final long serialVersionUID = 1396628359869940884L;

	@EJB private LinkCRUD mLinkCRUD;

	@Override
	protected void doGet_(HttpServletRequest pReq, HttpServletResponse pResp) throws IOException {
		USessionManager.ensureUserLoggedInAndAdmin(pReq);
		final List<String> linksDE= mLinkCRUD.getAllValidDELinks();
		final List<String> linksEN= mLinkCRUD.getAllValidENLinks();

		final JcHtmlBuilder html = new JcHtmlBuilder(true);
		html.addMetaTitle("All Links (short)");
		html.addH1("All Links (short)");
		html.addP(mLinkCRUD.countAll()+" Link Objects");
		// The sum of both lists: 4 German and 3 English strings give "7 Singular Valid Links".
		html.addP((linksDE.size()+linksEN.size())+" Singular Valid Links");
		html.addTableStart_thinBorders();
		html.addTableHeader("Link","Language");
		// All German rows are written before the English ones, so the table is grouped by language
		// rather than by Link.
		for (String l : linksDE) html.addTableRow(l, "DE");
		for (String l : linksEN) html.addTableRow(l, "EN");
		html.addTableEnd();

		JSON.sendPureHtml(html, pResp);
	}

}
