/*
 * Returns one user's responsibilities as a JSON list of UserResponsibilityDTO built from pages,
 * local pages, boxes and links. The optional flags are read first, the user's items are queried
 * from the CRUDs, and createList merges them into one list. The list is then narrowed in a fixed
 * order: top-level Waben are removed, entries that are not due are removed, and the rest is sorted
 * by the DTO's natural order.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.user;

import biz.valbezo.lib.jee.glassfish.io.transport.http.params.UHttpParam;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.BoxCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.LinkCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.PageCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.UserCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.Box;
import biz.k4d.gremienplaner.prozesstafel.entities.Link;
import biz.k4d.gremienplaner.prozesstafel.entities.Page;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.transfer.dtos.EUserResponsibilityType;
import biz.k4d.gremienplaner.prozesstafel.transfer.dtos.UserResponsibilityDTO;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet ( urlPatterns = "/dyn/user/getResponsibilities" )
@WebServletParams ( {

					"userId=[long]",
					"sort*=[boolean:false]",
					"excludeToplevelWaben*=[boolean:false]",
					"dueOnly*=[boolean:false]"
})
@WebServletDescription ( "requiredUserActionType:<ul><li>null</li><li>UPDATE</li><li>DELETE</li></ul>" )
public class GetResponsibilities
	extends BaseServlet {

	private static final long serialVersionUID = -5250059980205628910L;

	@EJB
	private UserCRUD	mUserCRUD;

	@EJB
	private PageCRUD	mPageCRUD;

	@EJB
	private BoxCRUD		mBoxCRUD;

	@EJB
	private LinkCRUD	mLinkCRUD;

	@Override
	protected void doGet_(HttpServletRequest pReq, HttpServletResponse pResp) throws IOException {

		final long userId = UHttpParam.checkParam(pReq, "userId").getLong();

		final boolean sort = UHttpParam.checkParam(pReq, "sort").getBool(false);

		final boolean dueOnly = UHttpParam.checkParam(pReq, "dueOnly").getBool(false);

		//mit "true" werden Einträge vom Typ BOX (Ober-Waben) entfernt
		//mit "false" kommen auch die Ober-Waben drin vor.
		final boolean excludeToplevelWaben = UHttpParam.checkParam(pReq, "excludeToplevelWaben").getBool(false);

		final User user = this.mUserCRUD.find(userId);

		// With dueOnly set, the page and local-page queries are skipped, and createList receives
		// null for both lists.
		final List<Page> pages = dueOnly ? null : this.mPageCRUD.getResponsibilitiesOf(user);
		final List<Page> localPages = dueOnly ? null : this.mPageCRUD.getLocalResponsibilitiesOf(user);
		final List<Box> boxes = this.mBoxCRUD.getResponsibilitiesOf(user);
		final List<Link> links = this.mLinkCRUD.getResponsibilitiesOf(user);

		final ArrayList<UserResponsibilityDTO> list = UserResponsibilityDTO.createList(user, pages, localPages, boxes, links);

		if (excludeToplevelWaben) {
			// Walking backwards means that remove(i) only shifts entries that have already been
			// checked.
			for (int i = list.size() - 1; i >= 0; --i) {
				final UserResponsibilityDTO r = list.get(i);
				if (r.type == EUserResponsibilityType.BOX) {
					list.remove(i);
				}
			}
		}

		if (dueOnly) {
			final Date now = new Date();

			for (int i = list.size() - 1; i >= 0; --i) {
				final UserResponsibilityDTO r = list.get(i);

				final Date next = r.earliestTodoDate;
				if (next == null || next.after(now)) {
					list.remove(i);
				}
			}
		}

		// Sorting runs last, so it orders only the entries left after both filters.
		if (sort) {
			Collections.sort(list);
		}

		JSON.send(list, pResp);
	}

}
