/*
 * Removes a user from a page's responsibles over a GET request and answers with the updated page
 * as JSON. The required page and user ids and the optional localOnly flag work as in the matching
 * add endpoint. The flag picks the local or the full list and the minimum rights level the
 * moderator must hold. After the page is persisted, the removed user's level is recomputed and
 * saved, and an unassign entry is written to the protocol before the response.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.page;

import biz.valbezo.lib.jee.glassfish.io.transport.http.params.UHttpParam;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.PageCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.ProtocolEntryCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.UserCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.Page;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.entities.enums.EProtocolAction;
import biz.k4d.gremienplaner.prozesstafel.entities.enums.UserLevel;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.UProtocol;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jc.lib.java.lang.exceptions.clientside.parameter.user.JcXInsufficientRightsException;

@WebServlet("/dyn/page/responsible/remove")
@WebServletParams({
	"id=[long]"
	, "responsibleId=[long]"
	, "localOnly*=[boolean:false]"
})
@WebServletDescription
public class ResponsibleRemove extends BaseServlet {

	private static final long serialVersionUID = -4610499594490451214L;

	@EJB private PageCRUD		mPageCRUD;
	@EJB private UserCRUD		mUserCRUD;
	@EJB private ProtocolEntryCRUD	mProtocolEntryCRUD;

	@Override
	protected void doGet_(final HttpServletRequest pReq, final HttpServletResponse pResp) throws IOException {
		final long					pageId		= UHttpParam.checkParam(pReq, "id").getLong();
		final long					userId		= UHttpParam.checkParam(pReq, "responsibleId").getLong();
		final boolean				localOnly	= UHttpParam.checkParam(pReq, "localOnly").getBool(false);
		final Page					page		= mPageCRUD.find(pageId);
		// The responsibility check is made against the loaded page, and it happens before any
		// removal. The returned moderator's level decides which list they may edit.
		final User					moderator	= USessionManager.ensureUserLoggedInAndResponsible(pReq, page);
		final User					user		= mUserCRUD.find(userId);

		// Example: localOnly=true needs LOCAL_RESPONSIBLE rights and removes from the local list
		// only. Otherwise RESPONSIBLE rights are needed and the full list is edited.
		if (localOnly) {
			if (!moderator.getUserLevel().hasRightsOf(UserLevel.LOCAL_RESPONSIBLE)) throw new JcXInsufficientRightsException();
			page.removeLocalResponsible(user);
		} else {
			if (!moderator.getUserLevel().hasRightsOf(UserLevel.RESPONSIBLE)) throw new JcXInsufficientRightsException();
			page.removeResponsible(user);
		}
		mPageCRUD.update(page);
		// Recomputed after the page update, with the page CRUD passed in, so the user's level
		// reflects the page after the removal was handed to persistence.
		user.updateUserLevel(mPageCRUD);
		mUserCRUD.update(user);

		// The log text says "removed ... from" and uses the UNASSIGN action that matches the list
		// that was edited.
		UProtocol.log(
			mProtocolEntryCRUD,
			pReq,
			"User " + moderator + " removed " + (localOnly ? "local " : "") + "responsible " + user + " from " + page + ".",
			page,
			localOnly ? EProtocolAction.UNASSIGN_LOCAL_RESPONSIBLE : EProtocolAction.UNASSIGN_RESPONSIBLE
		);

		JSON.send(page, pResp);
	}
}
