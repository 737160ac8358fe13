/*
 * Fills in a missing English name, description or English description on stored boxes, taking the
 * value from the default box definition whose NAME equals the box's name. doGet_ builds a name
 * lookup of the defaults. It then passes every top-level box of every page, and every box from
 * getAllMeineArbeitswelt, to checkAndUpdate. checkAndUpdate recurses into sub-boxes and saves each
 * changed box through BoxCRUD. Progress goes to ULogs and is printed into the response at the end.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.util.db;

import jc.lib.lang.JcUObject;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.BoxCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.PageCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.VirtualBoxCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.Box;
import biz.k4d.gremienplaner.prozesstafel.entities.Page;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.logs.Show;
import biz.k4d.gremienplaner.prozesstafel.util.EDefaultBoxes;
import biz.k4d.gremienplaner.prozesstafel.util.ULogs;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jc.lib.lang.string.JcUString;

@WebServlet("/dyn/db/updateBoxesWithNewDefaults")
@WebServletParams({})
@WebServletDescription
public class UpdateBoxesWithNewDefaults extends BaseServlet {
	
	private static final long	serialVersionUID	= -277640663794619237L;

	@EJB private PageCRUD		mPageCRUD;
	@EJB private BoxCRUD 		mBoxCRUD;
	@EJB private VirtualBoxCRUD mVirtualBoxCRUD;
	
	@Override protected void doGet_(HttpServletRequest pReq, HttpServletResponse pResp) throws IOException {
		USessionManager.ensureUserLoggedInAndAdmin(pReq);
		
		ULogs.addLine("Updating all default Boxes...");
		
		// Keyed by NAME. If two defaults share a NAME, the one later in values() order wins.
		final HashMap<String, EDefaultBoxes> name2def = new HashMap<>();
		for (final EDefaultBoxes def : EDefaultBoxes.values()) {
			name2def.put(def.NAME, def);
		}
		
		final List<Long> allPageIds = this.mPageCRUD.getAllIds();
		// A null or empty id list skips only the page pass; the arbeitswelt pass below still runs.
		if (allPageIds != null && allPageIds.size() > 0) {
			
			ULogs.add(" - Updating "+allPageIds.size()+" pages...");
			for (final Long pageId : allPageIds) {
				final Page page = this.mPageCRUD.find(pageId);
				ULogs.add(" - Updating page: "+page);
				for (final Box box : page.getBoxes()) {
					final boolean done = checkAndUpdate(box, name2def);
					if (done)
						ULogs.add(" - - Box updated: "+box);
				}
			}
			
		}
		
		final List<Box> allMAW = this.mBoxCRUD.getAllMeineArbeitswelt();
		if (allMAW != null) {
			ULogs.add(" - Updating "+allMAW.size()+" MAWs...");
			for (final Box box : allMAW) {
				final boolean done = checkAndUpdate(box, name2def);
				if (done)
					ULogs.add(" - - Box updated: "+box);
			}
		}
		
		ULogs.addLine("\tAll Done.");
		Show.printLogs(pResp);
	}
	
	// Returns true when this box or any box below it received a value, which the caller uses to
	// decide whether to log the box. Example: a root matching no default has one child whose only
	// missing value is its description. The child is filled and saved, the root's call gets true
	// back, and the root is saved as well.
	private boolean checkAndUpdate(final Box pBox, final HashMap<String, EDefaultBoxes> pName2def) {
		if (pBox == null)
			return false;
		
		boolean done = false;
		// A box with no matching default keeps its values but is still descended into.
		final EDefaultBoxes matchingDef = pName2def.get(pBox.getName());
		if (matchingDef != null) {
			// fill in missing values from the matching default
			if (JcUObject.isInvalid(pBox.getNameEN())) {
				pBox.setNameEN(matchingDef.NAME_EN);
				done = true;
			}
			if (JcUObject.isInvalid(pBox.getDescription())) {
				pBox.setDescription(matchingDef.DESCRIPTION);
				done = true;
			}
			if (JcUObject.isInvalid(pBox.getDescriptionEN())) {
				pBox.setDescriptionEN(matchingDef.DESCRIPTION_EN);
				done = true;
			}
		}
		
		for (final Box child : pBox.getSubBoxes()) {
			// The or-assignment keeps done true once any child changed, so every ancestor on the
			// path to a changed box is saved too.
			done |= checkAndUpdate(child, pName2def);
		}
		
		
		// Children are saved before their parent because the recursion above finishes first.
		if (done)
			this.mBoxCRUD.update(pBox);
		
		return done;
	}

}
