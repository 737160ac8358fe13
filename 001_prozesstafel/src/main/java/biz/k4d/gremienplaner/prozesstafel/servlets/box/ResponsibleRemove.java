/*
 * Removes a user as a responsible of a box, optionally recursively, and answers with the rendered
 * page of the starting box. Access follows the same pattern as adding: the caller must pass
 * `ensureUserLoggedInAndResponsible` for the box before the other parameters are read.
 * `Box.removeResponsible` returns the boxes it changed, and each of them is saved. Unlike the add
 * path, no user-level recomputation happens here; the action is logged as `UNASSIGN_RESPONSIBLE`.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.box;

import biz.valbezo.lib.jee.glassfish.io.transport.http.params.UHttpParam;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.BoxCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.PageCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.ProtocolEntryCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.UserCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.Box;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.entities.enums.EProtocolAction;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.UProtocol;
import biz.k4d.gremienplaner.prozesstafel.util.UPage;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;
import java.util.ArrayList;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet({ "/dyn/box/responsible/remove" })
@WebServletParams({
		"boxId=[long]",
		"responsibleId=[long]",
		"recursive=[bool]"
})
@WebServletDescription
public class ResponsibleRemove extends BaseServlet {
	private static final long serialVersionUID = -4610499594490451214L;

	@EJB
	private PageCRUD mPageCRUD;

	@EJB
	private BoxCRUD mBoxCRUD;

	@EJB
	private UserCRUD mUserCRUD;

	@EJB
	private ProtocolEntryCRUD mProtocolEntryCRUD;

	@Override
	protected void doGet_(final HttpServletRequest pReq, final HttpServletResponse pResp) throws IOException {

		final long primId = UHttpParam.checkParam(pReq, "boxId").getLong();

		final Box box = this.mBoxCRUD.find(primId);

		final User moderator = USessionManager.ensureUserLoggedInAndResponsible(pReq, box);

		final long userId = UHttpParam.checkParam(pReq, "responsibleId").getLong();

		final User user = this.mUserCRUD.find(userId);

		// `getBool(false)` supplies false as the fallback value for `recursive`.
		final boolean recursive = UHttpParam.checkParam(pReq, "recursive").getBool(false);

		// Only the boxes in the returned list are saved, so persistence depends on
		// `removeResponsible` reporting every box it modified.
		final ArrayList<Box> changedBoxes = box.removeResponsible(user, recursive);

		// An empty list saves nothing, but the protocol entry and the page response still follow.
		for (final Box box2 : changedBoxes) {
			this.mBoxCRUD.update(box2);
		}

		// A single protocol entry is written and linked to the starting box, even when the list
		// holds several changed boxes.
		UProtocol.log(this.mProtocolEntryCRUD, pReq, "User " + moderator + " removed responsible " + user + " from " + box + ".", box, EProtocolAction.UNASSIGN_RESPONSIBLE);

		// The page is rendered for the starting box only.
		UPage.sendPage(pReq, pResp, box, this.mPageCRUD, this.mUserCRUD, this.mBoxCRUD);
	}

}
