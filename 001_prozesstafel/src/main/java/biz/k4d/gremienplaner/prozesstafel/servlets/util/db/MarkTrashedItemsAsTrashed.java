/*
 * Walks each page's box tree to find the trash containers that are parent of at least one of its
 * boxes, sets the trashed flag on every Box among those containers' trashed items, stores it
 * through the box CRUD and reports progress as an HTML page. Two sets live for the whole request
 * and span all pages, so a container or box reachable from several pages is handled once. A
 * container that is parent of no box in any page tree is never reached.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.util.db;

import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletName;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.BoxCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.PageCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.Box;
import biz.k4d.gremienplaner.prozesstafel.entities.Page;
import biz.k4d.gremienplaner.prozesstafel.entities.interfaces.IHierarchialElement;
import biz.k4d.gremienplaner.prozesstafel.entities.interfaces.ITrashContainer;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jc.lib.format.html.JcHtmlBuilder;

@WebServlet("/dyn/sanity/markTrashedItemsAsTrashed")
@WebServletParams({})
@WebServletName("Gelöschte Elemente als solche markieren")
@WebServletDescription("Gelöschte Elemente haben eine neue Flag bekommen, um schneller rausgefiltert zu werden. Diese muss einmalig gesetzt werden. Nur für Boxes.")
public class MarkTrashedItemsAsTrashed extends BaseServlet {
	
	private static final long serialVersionUID = -3797930399016112773L;
	
	@EJB private PageCRUD mPageCRUD;
	@EJB private BoxCRUD mBoxCRUD;
	
	protected void doGet_ (HttpServletRequest pReq, HttpServletResponse pResp) throws IOException {
		JcHtmlBuilder html = new JcHtmlBuilder();
		
		html.addMetaTitle(new StringBuilder().append("PT: ").append(this.getName()).toString());
		html.addH1(new StringBuilder().append("Server Sanity - ").append(this.getName()).toString());
		html.addP("Action: Marking trashed");
		
		// Shared across all pages: a container already handled for an earlier page is skipped
		// here, and the set's size is the container total in the summary.
		final HashSet<ITrashContainer<?>> completedContainers = new HashSet<>(); // Sicherheitsnetz
		final HashSet<Box> completedBoxes = new HashSet<>(); // Sicherheitsnetz
		
		final List<Long> pageIDs = this.mPageCRUD.getAllIds();
		for (final Long pageID : pageIDs) {
			final Page page = this.mPageCRUD.find(pageID, null);
			if (page == null) { continue; }
			html.addLine(new StringBuilder().append("Processing ").append(page).toString());
			
			// Counts only boxes newly updated while this page is processed; boxes already marked
			// via an earlier page add nothing, so the per-page counts sum to the final box total.
			long counter = 0;
			
			final HashSet<Box> allBoxes = page.getBoxesAndAllSubboxes();
			for (final Box box : allBoxes) {
				final IHierarchialElement parent = box.getParent();
				if (!(parent instanceof ITrashContainer)) {continue;} // Es muss ein Container sein
				final ITrashContainer<?> trashContainer = (ITrashContainer<?>) parent;
				if (completedContainers.contains(trashContainer)) { continue; } // Quality of Life - Gleiche nicht doppelt ab
				completedContainers.add(trashContainer);
				
				final ArrayList<?> trashed = trashContainer.getTrashedItems();
				for (final Object o : trashed) {
					if (!(o instanceof Box)) { continue; } // Es muss eine Box sein
					final Box b = (Box) o;
					if (completedBoxes.contains(b)) { continue; } // Quality of Life - Gleiche nicht doppelt ab
					completedBoxes.add(b);
					
					// The flag is only ever set to true here, never cleared, and each box is
					// stored on its own by update inside the loop.
					b.setTrashed(true);
					this.mBoxCRUD.update(b);
					
					counter++;
				}
			}
			
			html.addLine(""+page+": "+ counter +" Boxes updated.");
			html.addLine();
			
		}
		
		
		html.addLine();
		// Counts all page ids, including ones skipped because find returned null.
		html.addLine(new StringBuilder().append(pageIDs.size()).append(" Pages processed.").toString());
		html.addLine(new StringBuilder().append(completedContainers.size()).append(" containers processed.").toString());
		html.addLine(new StringBuilder().append(completedBoxes   .size()).append(" Boxes updated.").toString());
		
		JSON.sendPureHtml(html, pResp);
	}
	
	
}
