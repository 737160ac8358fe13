/*
 * Admin-only report that renders every valid Link as one HTML table row. Above the table it shows
 * the total number of Link objects and the number of valid ones. The German and English variants
 * of each field are merged into a single cell, and the page is sent through JSON.sendPureHtml.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.util.db;

import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.LinkCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.Link;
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
import jc.lib.lang.string.JcUString;

@WebServlet("/dyn/db/dumpAllLinks")
@WebServletParams ({})
@WebServletDescription
public class DumpAllLinks extends BaseServlet {

	private static final long serialVersionUID = 9081325215745689198L;

	@EJB private LinkCRUD mLinkCRUD;

	@Override
	protected void doGet_(HttpServletRequest pReq, HttpServletResponse pResp) throws IOException {
		USessionManager.ensureUserLoggedInAndAdmin(pReq);
		final List<Link> validLinks = mLinkCRUD.getAllValidLinks();

		final JcHtmlBuilder html = new JcHtmlBuilder(true);
		html.addMetaTitle("All Links");
		html.addH1("All Links");
		// countAll counts every stored Link, while the next line counts only the list from
		// getAllValidLinks, so the two figures can differ.
		html.addP(mLinkCRUD.countAll()+" Link Objects");
		html.addP(validLinks.size()+" Valid Links");
		html.addTableStart_thinBorders();
		html.addTableHeader("Link","Name","ID","Path","DIVA","VTS");
		for (Link l : validLinks) {
			// Each cell joins the German value and the English value with "<br>" via
			// JcUString.concatValid, so both languages appear stacked in one column.
			String link = JcUString.concatValid("<br>", l.getLink(), l.getLinkEN());
			String name = JcUString.concatValid("<br>", l.getName(), l.getNameEN());
			String diva = JcUString.concatValid("<br>", l.getDiva(), l.getDivaEN());
			String vts = JcUString.concatValid("<br>", l.getVtsLink(), l.getVtsLinkEN());
			// Cell order must match the header above: link, name, ID, path, DIVA, VTS.
			html.addTableRow(link, name, l.getID()+"", l.getPathToHere(), diva, vts);
		}
		html.addTableEnd();

		JSON.sendPureHtml(html, pResp);
	}

}
