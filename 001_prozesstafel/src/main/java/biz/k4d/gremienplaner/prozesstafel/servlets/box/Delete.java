/*
 * Deletes a box together with everything below it, then sends the page view back. doGet_ takes
 * "id", requires the logged-in user to be responsible for the box, deletes it, writes a protocol
 * entry naming that user and the box path, and sends the page for the deleted item. The
 * request-based runDeleteBox is the entry used by CreateBox's "delete" action. It reads "boxId"
 * instead, performs the same responsibility check, and answers with the box's nearest parent page
 * by id. Both routes end in the static runDeleteBox, which removes descendants first and then the
 * box itself.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.box;

import biz.valbezo.lib.jee.glassfish.io.transport.JcHttpAndJsonParamResolver;
import biz.valbezo.lib.jee.glassfish.io.transport.http.params.UHttpParam;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.BoxCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.PageCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.ProtocolEntryCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.UserCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.Box;
import biz.k4d.gremienplaner.prozesstafel.entities.Page;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.entities.enums.EProtocolAction;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.UProtocol;
import biz.k4d.gremienplaner.prozesstafel.util.UPage;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet("/dyn/box/delete")
@WebServletParams({"id=[long]"})
@WebServletDescription
public class Delete extends BaseServlet {

	private static final long serialVersionUID = 7685892543454534475L;

	@EJB private BoxCRUD           mBoxCRUD;
	@EJB private UserCRUD          mUserCRUD;
	@EJB private PageCRUD          mPageCRUD;
	@EJB private ProtocolEntryCRUD mProtocolEntryCRUD;


	@Override
	protected void doGet_(final HttpServletRequest pReq, final HttpServletResponse pResp) throws IOException {

		// The responsibility check runs before any deletion. The user it returns is reused as the
		// moderator named in the protocol message.
		final long id = UHttpParam.checkParam( pReq, "id").getLong();
		final Box item = mBoxCRUD.find(id);
		final User moderator = USessionManager.ensureUserLoggedInAndResponsible(pReq, item);

		runDeleteBox( item, mBoxCRUD, mPageCRUD);

		// Logged after the delete, using the in-memory item for its path; the entry is tagged as a
		// box deletion.
		UProtocol.log( mProtocolEntryCRUD, pReq, "User "+moderator+" deleted "+item.getPathToHere()+".", item, EProtocolAction.DELETED_BOX);

		UPage.sendPage( pReq, pResp, item, mPageCRUD, mUserCRUD, mBoxCRUD);
	}



	// Unlike doGet_, this route writes no protocol entry, and it parses the id with getInt.
	public static void runDeleteBox(
			final HttpServletRequest pReq,
			final HttpServletResponse pResp,
			final JcHttpAndJsonParamResolver pResolver,
			final BoxCRUD pBoxCRUD, final PageCRUD pPageCRUD, final UserCRUD pUserCRUD) throws IOException {

		final int boxId = pResolver.get("boxId").getInt();
		final Box       box= pBoxCRUD.find( boxId);
		USessionManager.ensureUserLoggedInAndResponsible(pReq, box);
		// The nearest parent page is read before deletion, and the response then sends that page
		// by its id.
		final Page   topParent = box.findNextParentPage();
		runDeleteBox( box, pBoxCRUD, pPageCRUD);   // delete
		UPage.sendPage( pReq, pResp, topParent.getID(), pPageCRUD, pUserCRUD, pBoxCRUD);
	}



	/** @return null if successful */
	public static Box runDeleteBox( final Box pBox, final BoxCRUD oBoxCRUD, final PageCRUD oPageCRUD) {
		if( null == pBox) { return null; }

		// Descendants go first, so the box itself is removed last.
		pBox.deleteHierarchially( oBoxCRUD , oPageCRUD);

		final long id = pBox.getID();
		// The box is looked up again after its hierarchy is gone, and deleted only if it still
		// exists.
		Box testBox = null == oBoxCRUD ? pBox : oBoxCRUD.find(id, null);
		if( null != testBox && null != oBoxCRUD) { testBox = oBoxCRUD.delete_noEx(id); }

		return testBox;
	}

}
