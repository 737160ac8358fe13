/*
 * Restores a trashed box by reusing MoveBoxToTrash.runTrashingOperation, with the parent's
 * restoreItemFromTrash as the lambda.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.box.trash;

import biz.valbezo.lib.jee.glassfish.io.transport.http.params.UHttpParam;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.BoxCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.PageCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.ProtocolEntryCRUD;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;

import java.io.IOException;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet (value = "/dyn/box/restoreFromToTrash")
@WebServletParams ("boxId=[long]")
@WebServletDescription ("Moves Box to free location! Fails if none is left!")
public class RestoreBoxFromTrash extends BaseServlet {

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
		// Passing true for pTryMoveToFreeLocation asks the parent for a free position and assigns
		// it, so the restored box does not keep its trash location. Passing false as the last
		// argument clears the trashed flag and logs a restore action. If the parent offers no free
		// position, the box's position is set to null.
		MoveBoxToTrash.runTrashingOperation(boxId, pReq, pResp, (parent, box) -> parent.restoreItemFromTrash(box), this.mPageCRUD, this.mBoxCRUD, true, this.mProtocolEntryCRUD, false);

	}

}
