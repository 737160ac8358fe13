/*
 * Admin-only scan over every Link that lists each link where JcUObject.isValid accepts any of its
 * four DIVA or VTS fields, German or English. Each match adds a paragraph holding only an anchor
 * to the box API for the link's parent, and a final line gives the number of matches. The HTML is
 * built in one JcHtmlBuilder and sent with JSON.sendPureHtml.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.util.db;

import jc.lib.lang.JcUObject;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.valbezo.lib.jee.glassfish.servlets.ClientSideExceptionHandlingHttpServlet;
import biz.k4d.gremienplaner.prozesstafel.cruds.BoxCRUD;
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

@WebServlet("/dyn/db/findUnusedBoxLinksInLink")
@WebServletParams ({})
@WebServletDescription
public class FindUnusedBoxLinksInLink extends BaseServlet {

	private static final long serialVersionUID = -3824888599188239057L;

	@EJB private BoxCRUD mBoxCRUD;

	@EJB private LinkCRUD mLinkCRUD;
	
	@Override
	protected void doGet_(HttpServletRequest pReq, HttpServletResponse pResp) throws IOException {
		USessionManager.ensureUserLoggedInAndAdmin(pReq);
		final JcHtmlBuilder html = new JcHtmlBuilder();
		
		// Uses getAll, not getAllValidLinks, so every stored Link is checked.
		List<Link> allLinks = mLinkCRUD.getAll();
		html.addP(allLinks.size() + " links found.");
		
		int positiveCounter = 0;
		for (Link link : allLinks) {
			boolean diva = JcUObject.isValid(link.getDiva());
			boolean divaEN = JcUObject.isValid(link.getDivaEN());
			boolean vts = JcUObject.isValid(link.getVtsLink());
			boolean vtsEN = JcUObject.isValid(link.getVtsLinkEN());
			// One accepted field out of the four is enough; only links with none of them are
			// skipped.
			if (!diva && !divaEN && !vts && !vtsEN) continue;
			
			
			// The ID passed to dyn/box/get2 is the parent's ID, not the Link's own ID.
			String directAPI = "<a href='"+ClientSideExceptionHandlingHttpServlet.getServerAddress()+"dyn/box/get2?id="+link.getParent().getID()+"'>API</a>";
			html.addP(" ("+directAPI+")");
			++positiveCounter;
		}
		
		// Counts matched links, one for each printed anchor.
		html.addP("All links scanned. "+positiveCounter+" were found with valid extendded diva or vts links.");
		JSON.sendPureHtml(html, pResp);
	}
}
