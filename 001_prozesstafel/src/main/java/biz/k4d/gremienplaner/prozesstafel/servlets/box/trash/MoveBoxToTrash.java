/*
 * Moves a box into its parent's trash, and also holds the shared routine that RestoreBoxFromTrash
 * uses for the reverse move. runTrashingOperation loads the box, requires a logged-in user
 * responsible for it, and lets the given lambda act on the parent box or, if there is none, on the
 * parent page. It then optionally gives the box a free position, sets its trashed flag, saves the
 * box and its parents, writes a protocol entry and answers "OK". The caller's lambda and the
 * pIsTrashing flag together decide the direction.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.box.trash;

import biz.valbezo.lib.jee.glassfish.io.transport.http.params.UHttpParam;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.BoxCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.PageCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.ProtocolEntryCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.Box;
import biz.k4d.gremienplaner.prozesstafel.entities.Page;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.entities.enums.EProtocolAction;
import biz.k4d.gremienplaner.prozesstafel.entities.interfaces.IPositionableContainer;
import biz.k4d.gremienplaner.prozesstafel.entities.interfaces.ITrashContainer;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.UProtocol;
import biz.k4d.gremienplaner.prozesstafel.util.ItemPos;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jc.lib.java.lang.exceptions.clientside.entity.JcXInvalidOperationException;
import jc.lib.lang.lambdas.JcULambda;

@WebServlet (value = "/dyn/box/moveToTrash")
@WebServletParams ("boxId=[long]")
@WebServletDescription ("Ingores locations in trash, so overlap is possible.")
public class MoveBoxToTrash extends BaseServlet {

	private static final long serialVersionUID = -4026022243284406328L;

	@EJB
	private PageCRUD			mPageCRUD;

	@EJB
	private BoxCRUD				mBoxCRUD;

	@EJB
	private ProtocolEntryCRUD	mProtocolEntryCRUD;

	@Override
	protected void doGet_(final HttpServletRequest pReq, final HttpServletResponse pResp) throws IOException {
		final long boxId = UHttpParam.checkParam(pReq, "boxId").getLong();
		// Passing false for pTryMoveToFreeLocation keeps the box's old position inside the trash.
		// Passing true as the last argument marks the box trashed and logs a trash action.
		runTrashingOperation(boxId, pReq, pResp, (parent, box) -> parent.trashItem(box), this.mPageCRUD, this.mBoxCRUD, false, this.mProtocolEntryCRUD, true);
	}

	// pLambda reports through its boolean whether the parent accepted the change. A false result
	// aborts the request with JcXInvalidOperationException before any update call in this method
	// runs.
	static void runTrashingOperation(final long pBoxId, final HttpServletRequest pReq, final HttpServletResponse pResp,
			final JcULambda.JcLambda_TUrBool<ITrashContainer<Box>, Box> pLambda, final PageCRUD pPageCRUD, final BoxCRUD pBoxCRUD,
			final boolean pTryMoveToFreeLocation, final ProtocolEntryCRUD pProtocolEntryCRUD, final boolean pIsTrashing)
			throws IOException {
		final Box box = pBoxCRUD.find(pBoxId);
		final User user = USessionManager.ensureUserLoggedInAndResponsible(pReq, box);

		final Box parentBox = box.getParentBox();
		final Page parentPage = box.getParentPage();

		// A parent box takes priority over a parent page. If the box has neither, no lambda runs,
		// yet the trashed flag is still set and the box is saved.
		if (parentBox != null) {
			final boolean done = pLambda.run(parentBox, box);
			if (!done) {
				throw new JcXInvalidOperationException("Could not move [" + box + "]!");
			}
		} else if (parentPage != null) {
			final boolean done = pLambda.run(parentPage, box);
			if (!done) {
				throw new JcXInvalidOperationException("Could not move [" + box + "]!");
			}
		}

		if (pTryMoveToFreeLocation) {
			@SuppressWarnings ("null")
			final IPositionableContainer parent = (parentPage != null) ? parentPage : parentBox;
			final ItemPos freePos = parent == null ? null : parent.getFreePosition();
			box.setPos(freePos);
		}
		box.setTrashed(pIsTrashing);
		pBoxCRUD.update(box);
		// Each parent is saved after the box, because the lambda may have changed its state.
		if (parentBox != null) {
			pBoxCRUD.update(parentBox);
		}
		if (parentPage != null) {
			pPageCRUD.update(parentPage);
		}

		// The protocol action and text follow pIsTrashing, not the lambda, so callers must pass a
		// matching pair.
		if (pIsTrashing) {
			UProtocol.log(pProtocolEntryCRUD, pReq, "User " + user + " moved " + box + " to trash.", box, EProtocolAction.TRASHED_BOX);
		} else {
			UProtocol.log(pProtocolEntryCRUD, pReq, "User " + user + " restored " + box + " from trash.", box, EProtocolAction.RESTORE_BOX_FROM_TRASH);
		}

		JSON.send("OK", pResp);
	}
}
