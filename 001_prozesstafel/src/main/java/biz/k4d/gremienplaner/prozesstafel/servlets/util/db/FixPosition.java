/*
 * Moves one box or virtual box, chosen by id, to a free spot inside a parent page or parent box,
 * then answers with one HTML line that links to that parent. The request needs a logged-in admin,
 * an item id and at most one of the two parent ids. The chosen parent acts as an
 * IPositionableContainer and picks the free position, ItemPos writes it onto the item, and the
 * matching CRUD persists the change. GetOverlappingBoxes builds links to this endpoint for each
 * overlap it reports.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.util.db;

import biz.valbezo.lib.jee.glassfish.io.transport.JcHttpAndJsonParamResolver;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.BoxCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.OptionCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.PageCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.VirtualBoxCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.Box;
import biz.k4d.gremienplaner.prozesstafel.entities.Page;
import biz.k4d.gremienplaner.prozesstafel.entities.VirtualBox;
import biz.k4d.gremienplaner.prozesstafel.entities.interfaces.IPositionableContainer;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.threads.emailnotifications.UEmailNotifications;
import biz.k4d.gremienplaner.prozesstafel.util.ItemPos;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jc.lib.java.lang.exceptions.clientside.entity.JcXEntityNotFoundException;
import jc.lib.java.lang.exceptions.clientside.entity.JcXInvalidStateException;
import jc.lib.java.lang.exceptions.clientside.parameter.JcXParameterInvalidException;

/**
 * Fixes boxes that overlap eachother by finding a free spot for them.
 */
@WebServlet("/dyn/db/fixPosition")
@WebServletParams({ "id=[long]", "parentBoxId*=[long:null]", "parentPageId*=[long:null]" })
@WebServletDescription
public class FixPosition extends BaseServlet {

	private static final long	serialVersionUID	= 6155302892660911383L;
	// Injected by the EJB container; the option CRUD is used only to build the macro view link for
	// a box parent.
	@EJB private PageCRUD		mPageCRUD;
	@EJB private BoxCRUD		mBoxCRUD;
	@EJB private OptionCRUD		mOptionCRUD;
	@EJB private VirtualBoxCRUD	mVirtualBoxCRUD;

	@Override
	protected void doGet_(HttpServletRequest pReq, HttpServletResponse pResp) throws IOException {
		// Runs before any parameter is read, so a request from a non-admin fails before any lookup
		// or write.
		USessionManager.ensureUserLoggedInAndAdmin(pReq);

		JcHttpAndJsonParamResolver resolver = new JcHttpAndJsonParamResolver(pReq);
		// id is required; the two parent ids resolve to null when absent, which is what the
		// single-parent check below relies on.
		final long itemId = resolver.get("id").getLong();
		final Long parentBoxId = resolver.get("parentBoxId").getLongR(null);
		final Long parentPageId = resolver.get("parentPageId").getLongR(null);

		// Giving both parents is rejected because only one container can supply the free position.
		if ((parentBoxId != null) && (parentPageId != null)) { throw new JcXParameterInvalidException("Cannot provide both [parentBoxId] and [parentPageId]!"); }

		final Page parentPage = (parentPageId == null) ? null : mPageCRUD.find(parentPageId.longValue());
		final Box parentBox = (parentBoxId == null) ? null : mBoxCRUD.find(parentBoxId.longValue());

		// The same id is looked up as a Box and as a VirtualBox, each with a null default, and the
		// request fails only when both lookups come back null.
		final Box box = mBoxCRUD.find(itemId, null);
		final VirtualBox vbox = mVirtualBoxCRUD.find(itemId, null);
		if (box == null && vbox == null) { throw new JcXEntityNotFoundException("Box or VirtualBox  with ID " + itemId + " cannot be found!"); }
		// A page takes precedence over a box, although after the check above at most one of them
		// is set.
		final IPositionableContainer parent = (parentPage != null) ? parentPage : parentBox;
		final ItemPos freepos = parent.getFreePosition(box);
		// A null position means the container found no free spot, and nothing is moved or saved.
		if (freepos == null) { throw new JcXInvalidStateException("Could not find a free position to move [" + ((box != null) ? box : vbox) + "] to!"); }
		// The new coordinates go onto whichever entity was found, and onto the Box if the id
		// matched both.
		freepos.applyTo((box != null) ? box : vbox);

		// Only the entity that was moved is persisted, through its own CRUD.
		if (box != null) {
			mBoxCRUD.update(box);
		} else if (vbox != null) {
			mVirtualBoxCRUD.update(vbox);
		}

		// A box parent gets its macro view link and a page parent gets the page link, so the admin
		// can open the parent and check the result.
		final String parentLink = (parentBox != null) ? UEmailNotifications.getLinkForBoxMakroView(parentBox, mOptionCRUD) : UEmailNotifications.getLinkForPage(parentPage);
		String ret = "Position fixed: moved item to " + freepos + ": <a target='_blank' href='" + parentLink + "'>" + "See" + "</a>";
		JSON.sendPureHtml(ret, pResp);
	}
}
