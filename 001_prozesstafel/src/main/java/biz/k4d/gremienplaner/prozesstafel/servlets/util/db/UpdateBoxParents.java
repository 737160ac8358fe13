/*
 * Walks every box and registers it in its parent's collection, then returns the progress log as
 * HTML. A box with a parent box is added to that box's sub-boxes. Only when it has no parent box
 * is it added to its parent page's boxes, and a box with neither gets a red error line. Each
 * changed parent is saved right away, so a parent shared by many boxes is saved once per child.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.util.db;

import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.BoxCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.PageCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.VirtualBoxCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.Box;
import biz.k4d.gremienplaner.prozesstafel.entities.Page;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.ULogs;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;
import java.util.List;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet("/dyn/db/updateBoxParents")
@WebServletParams({})
@WebServletDescription
public class UpdateBoxParents extends BaseServlet {

	/**/	private static final long	serialVersionUID	= -6973576430974081605L;

	@EJB	private PageCRUD	mPageCRUD;
	@EJB	private BoxCRUD		mBoxCRUD;
	@EJB	private VirtualBoxCRUD			mVirtualBoxCRUD;

	@Override
	protected void doGet_(final HttpServletRequest pReq, final HttpServletResponse pResp) throws IOException {
		USessionManager.ensureUserLoggedInAndAdmin(pReq);

		ULogs.addLine("Updating all Box parents!");

		final List<Box> allBoxes = this.mBoxCRUD.getAll();
		int counterIndex = 0;
		for (final Box box : allBoxes) {
			// The counter is pre-incremented, which gives 1-based progress such as "Box 1 of 40".
			ULogs.addLine("	Box "+(++counterIndex)+" of "+allBoxes.size());
			final Box parentBox = box.getParentBox();
			final Page parentPage = box.getParentPage();
			// The parent box takes precedence, so a box with both parents is added only to the
			// parent box.
			if (parentBox != null) {
				parentBox.addSubBox(box);
				this.mBoxCRUD.update(parentBox);
			} else {
				if (parentPage != null) {
					parentPage.addBox(box);
					this.mPageCRUD.update(parentPage);
				} else {
					ULogs.addLine("	<font color='red'>Error: "+box+" has no parent!</font>");
				}
			}
		}
		ULogs.addLine("	All Done.");
		// Sends the lines gathered by ULogs, including this run's progress and error lines.
		JSON.sendPureHtml(ULogs.get(), pResp);
	}

}
