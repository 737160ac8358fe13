/*
 * Admin-only scan over every Box that lists each box whose DIVA or VTS field passes
 * ULink.isValidLink. For each such box it prints the links that ULink.getLinksTo finds for it
 * through OptionCRUD, plus a direct anchor to the box API. It ends with a count of the boxes
 * listed, and the output goes out as plain HTML via JSON.sendPureHtml.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.util.db;

import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.valbezo.lib.jee.glassfish.servlets.ClientSideExceptionHandlingHttpServlet;
import biz.k4d.gremienplaner.prozesstafel.cruds.BoxCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.OptionCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.Box;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.ULink;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;
import java.util.List;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jc.lib.format.html.JcHtmlBuilder;

@WebServlet("/dyn/db/findUnusedBoxLinks")
@WebServletParams ({})
@WebServletDescription
public class FindUnusedBoxLinks extends BaseServlet {

	private static final long serialVersionUID = -4675649118825267710L;

	@EJB private BoxCRUD mBoxCRUD;
	@EJB private OptionCRUD mOptionCRUD;
	
	@Override
	protected void doGet_(HttpServletRequest pReq, HttpServletResponse pResp) throws IOException {
		USessionManager.ensureUserLoggedInAndAdmin(pReq);
		final JcHtmlBuilder html = new JcHtmlBuilder();
		
		List<Box> allBoxes = mBoxCRUD.getAll();
		html.addP(allBoxes.size() + " boxes found.");
		
		int positiveCounter = 0;
		for (Box box : allBoxes) {
			boolean diva = ULink.isValidLink(box.getDiva());
			boolean vts = ULink.isValidLink(box.getVtsLink());
			// A box is skipped only when both fields fail the check; one valid field is enough to
			// list it.
			if (!diva && !vts) continue;
			
			// Built from the server address and the box ID, so ID 42 gives an anchor to the server
			// address followed by "dyn/box/get2?id=42".
			String directAPI = "<a href='"+ClientSideExceptionHandlingHttpServlet.getServerAddress()+"dyn/box/get2?id="+box.getID()+"'>API</a>";
			html.addP(ULink.concatLinks(ULink.getLinksTo(box, mOptionCRUD), " / ", "[", "]", null, null, "*", "*") + " ("+directAPI+")");
			// Counts listed boxes only, so it can be lower than the total printed first.
			++positiveCounter;
		}
		
		html.addP("All boxes scanned. "+positiveCounter+" were found with valid extendded diva or vts links.");
		JSON.sendPureHtml(html, pResp);
	}
}
