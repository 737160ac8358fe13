/*
 * Creates pages and their default boxes, and builds the personal working-world box tree. The
 * servlet entry first checks the session user, then calls createPage with no title. It then adds
 * that user as responsible, persists the page again and sends it as JSON. createPage persists a
 * new page, can fill it through autoCreateBoxes with the boxes of the DEFAULT_PAGE process,
 * updates it and clears the hierarchy cache of GetHierarchy. createMeineArbeitsWelt runs the same
 * box builder for the MEINE_ARBEITSWELT process without any page, marks the PLAZA box as a direct
 * link and returns the updated main-level box.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.page;

import biz.valbezo.lib.jee.glassfish.io.transport.JcHttpAndJsonParamResolver;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.BoxCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.PageCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.UserCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.Box;
import biz.k4d.gremienplaner.prozesstafel.entities.Page;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.servlets.box.CreateBox;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.EDefaultBoxCreationProcess;
import biz.k4d.gremienplaner.prozesstafel.util.EDefaultBoxes;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.transaction.Transactional;

import jc.lib.java.lang.exceptions.clientside.parameter.user.JcXInsufficientRightsException;
import jc.lib.java.lang.exceptions.clientside.parameter.user.JcXUserNotLoggedInException;
import jc.lib.java.lang.exceptions.implementation.JcXImplementationError;

@WebServlet("/dyn/page/create")
@WebServletParams("createSubboxes*=[bool:true]")
@WebServletDescription
public class Create extends BaseServlet {
	private static final long serialVersionUID = 5866745857138686016L;

	@EJB
	private PageCRUD mPageCRUD;
	@EJB
	private BoxCRUD mBoxCRUD;
	@EJB
	private UserCRUD mUserCRUD;

	@Transactional
	@Override
	protected void doGet_(HttpServletRequest pReq, HttpServletResponse pResp) throws IOException {
		// The user check runs before anything is created, so it comes before every write below.
		final User user = USessionManager.ensureUserLoggedInAndResponsible(pReq);

		final JcHttpAndJsonParamResolver resolver = new JcHttpAndJsonParamResolver(pReq);
		// A missing createSubboxes reads as true, which matches the declared parameter default, so
		// boxes are created unless the client sends false.
		final boolean createSubboxes = resolver.get("createSubboxes").getBool(true);

		// Title and target user are passed as null, so the page keeps its default title and
		// createBox receives no user to create for.
		Page page = createPage(this.mBoxCRUD, this.mPageCRUD, null, this.mUserCRUD, pReq, null, createSubboxes);
		page.addResponsible(user);
		// The reference returned by update replaces the local one, so the JSON below is built from
		// the updated instance.
		page = this.mPageCRUD.update(page);

		JSON.send(page, pResp);
	}

	/**
	 * With a null PageCRUD the page is never persisted and only the in-memory object gets its
	 * boxes. The second update stores the boxes that autoCreateBoxes added to the page.
	 */
	public static Page createPage(BoxCRUD pBoxCRUD, PageCRUD pPageCRUD, String pTitle, UserCRUD pUserCRUD, HttpServletRequest pReq, User pCreateForUser, boolean pCreateSubboxes) throws JcXUserNotLoggedInException, JcXInsufficientRightsException {
		Page page = new Page();
		if (pTitle != null) page.setTitle(pTitle);
		// The local reference is replaced by the instance that create returns before any boxes are
		// added, so autoCreateBoxes attaches them to that object.
		if (pPageCRUD != null) page = pPageCRUD.create(page);

		if (pCreateSubboxes) {
			autoCreateBoxes(EDefaultBoxCreationProcess.DEFAULT_PAGE, page, pBoxCRUD, pReq, pUserCRUD, pCreateForUser);
		}

		if (pPageCRUD != null) page = pPageCRUD.update(page);
		// Clears the cached hierarchy after every call, even when nothing was persisted.
		GetHierarchy.resetCachedHierarchy();
		return page;
	}

	/**
	 * Overload that always creates the default boxes.
	 */
	public static Page createPage(BoxCRUD pBoxCRUD, PageCRUD pPageCRUD, String pTitle, UserCRUD pUserCRUD, HttpServletRequest pReq, User pCreateForUser) throws JcXUserNotLoggedInException, JcXInsufficientRightsException {
		return createPage(pBoxCRUD, pPageCRUD, pTitle, pUserCRUD, pReq, pCreateForUser, true);
	}

	/**
	 * Builds only the MEINE_ARBEITSWELT boxes and passes no page, so root boxes get neither a
	 * parent box nor a page.
	 */
	public static Box createMeineArbeitsWelt(BoxCRUD pBoxCRUD, UserCRUD pUserCRUD, HttpServletRequest pReq, User pCreateForUser) throws JcXUserNotLoggedInException, JcXInsufficientRightsException {
		final HashMap<EDefaultBoxes, Box> all = autoCreateBoxes(EDefaultBoxCreationProcess.MEINE_ARBEITSWELT, null, pBoxCRUD, pReq, pUserCRUD, pCreateForUser);

		final Box plaza = all.get(EDefaultBoxes.PLAZA);
		// A missing PLAZA entry means no constant of this process is PLAZA.
		if (plaza == null) throw new JcXImplementationError("PLAZA was not created!");	// <- some implementation sanity checks
		plaza.setDirectLink(true);
		plaza.getLinkTo().setLink("https://intranet.example/login.jspa?referer=%252Findex.jspa");

		// Updates and returns the first entry whose key is main-level. If no key qualifies, the
		// loop ends and the error below is thrown.
		for (Map.Entry<EDefaultBoxes, Box> e : all.entrySet()) {
			if (e.getKey().isMainLevel()) return pBoxCRUD.update(e.getValue());
		}
		throw new JcXImplementationError("Cannot reach here, must have found valid main-level box!");
	}

	/**
	 * Walks the EDefaultBoxes constants in declaration order and keeps only those of the given
	 * process. Each created box is stored under its constant so later constants can find their
	 * parent, which means a parent must be declared before its children. Example: with A (no
	 * parent) followed by B (parent A), A is created on the page and B under A's box.
	 */
	private static HashMap<EDefaultBoxes, Box> autoCreateBoxes(EDefaultBoxCreationProcess pProcess, Page pPage, BoxCRUD pBoxCRUD, HttpServletRequest pReq, UserCRUD pUserCRUD, User pCreateForUser) throws JcXUserNotLoggedInException, JcXInsufficientRightsException {
		// initial box creation
		System.out.println(" - ");
		final HashMap<EDefaultBoxes, Box> defMap = new HashMap<>();

		for (EDefaultBoxes def : EDefaultBoxes.values()) {
			if (def.PROCESS != pProcess) continue;
			final Box parentBox = def.PARENT == null ? null : defMap.get(def.PARENT);
			if (def.PARENT != null && parentBox == null) throw new JcXImplementationError("Parent not found for [" + def + "]! Please check if parent exists, is active, and order of creation is followed!");
			// A box that has a parent box gets no page. Only root boxes receive pPage, which is
			// null for the working-world process.
			final Page parentPage = parentBox != null ? null : pPage;
			final Box box = CreateBox.createBox(parentPage, parentBox, def, pBoxCRUD, pReq, pUserCRUD, pCreateForUser);
			defMap.put(def, box);
			// Only root boxes are added to the page directly, and child boxes hang off their
			// parent box.
			if (parentPage != null) {
				parentPage.addBox(box);
			}
		}
		return defMap;
	}
}
