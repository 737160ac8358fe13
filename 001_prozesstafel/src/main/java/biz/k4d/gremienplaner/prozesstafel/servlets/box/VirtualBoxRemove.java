/*
 * Handles GET /dyn/box/virtualbox/remove, which takes the id of a parent box and the id of a real
 * box mirrored inside it. The parent is loaded and checked for a logged-in, responsible user. The
 * matching virtual box is found on the parent by that real box id and is passed to
 * UVirtualBoxes.disconnect. The parent is then returned as JSON.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.box;

import biz.valbezo.lib.jee.glassfish.io.transport.http.params.UHttpParam;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.BoxCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.PageCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.Box;
import biz.k4d.gremienplaner.prozesstafel.entities.VirtualBox;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.UVirtualBoxes;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet("/dyn/box/virtualbox/remove")
@WebServletParams({ "remoteParentBoxId=[long]", "realBoxId=[long]" })
@WebServletDescription()
public class VirtualBoxRemove extends BaseServlet {
    private static final long serialVersionUID = -3373054471603238969L;
    @EJB
    private BoxCRUD mCRUD;
    @EJB
    private PageCRUD mPageCRUD;

    @Override
	protected void doGet_(final HttpServletRequest pReq,
							final HttpServletResponse pResp) throws IOException {
		long remoteParentBoxId = UHttpParam.checkParam(pReq, "remoteParentBoxId").getLong();
		long realBoxId = UHttpParam.checkParam(pReq, "realBoxId").getLong();

		Box remoteParentBox = mCRUD.find(remoteParentBoxId);
		// Responsibility is checked on the parent box, not on the real box named by realBoxId.
		USessionManager.ensureUserLoggedInAndResponsible(pReq, remoteParentBox);
		// The virtual box is looked up by the id of the real box it stands for, not by an id of
		// its own.
		VirtualBox vb = remoteParentBox.getVirtualBoxByRealBoxId(realBoxId);
		UVirtualBoxes.disconnect(remoteParentBox, vb, mCRUD);
		// The reply is the parent box, since the virtual box was removed from it.
		JSON.send(remoteParentBox, pResp);
	}
}
