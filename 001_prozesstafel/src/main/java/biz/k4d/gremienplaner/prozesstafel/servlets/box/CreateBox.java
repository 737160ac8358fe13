/*
 * Creates boxes, either directly on a page or inside another box, and answers with the result.
 * doGet_ dispatches on the "action" parameter: "new" reads its inputs through the HTTP-and-JSON
 * resolver, "delete" hands the request to Delete.runDeleteBox, and any other value falls through
 * to the plain HTTP parameter path. Both creation paths read position, parent id, return mode and
 * the createOnPage flag. They then share runCreateBox, which builds the box through the createBox
 * helper and persists the touched parent. Finally UBox.sendCreated writes the response. The static
 * createBox overloads check rights only when a request is given, and persist only when a BoxCRUD
 * is given.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.box;

import biz.valbezo.lib.jee.glassfish.io.transport.JcHttpAndJsonParamResolver;
import biz.valbezo.lib.jee.glassfish.io.transport.http.params.UHttpParam;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.BoxCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.PageCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.UserCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.Box;
import biz.k4d.gremienplaner.prozesstafel.entities.Page;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.EDefaultBoxes;
import biz.k4d.gremienplaner.prozesstafel.util.EUserLanguage;
import biz.k4d.gremienplaner.prozesstafel.util.UBox;
import biz.k4d.gremienplaner.prozesstafel.util.UPage;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jc.lib.java.lang.exceptions.clientside.parameter.user.JcXInsufficientRightsException;
import jc.lib.java.lang.exceptions.clientside.parameter.user.JcXUserNotLoggedInException;

/**
 * Both URL patterns are served by the same doGet_, so requests to the php path get identical
 * dispatch and responses.
 */
@WebServlet (
		urlPatterns = {
		"/dyn/box/create",
		//PHP-Redirect
		"/php/subBoxActions.php"
})
@WebServletParams({
	"action*=[new,delete]"
})
@WebServletDescription
public class CreateBox extends BaseServlet {

	private static final long serialVersionUID = 5866745857138686016L;
	
	// Container-injected CRUD beans; they are passed into the static helpers explicitly, because
	// static code cannot reach these instance fields.
	@EJB private PageCRUD mPageCRUD;
	@EJB private UserCRUD mUserCRUD;
	@EJB private BoxCRUD  mBoxCRUD;

	// A missing "action" resolves to "", which matches no case, so such requests take the HTTP
	// path. The user argument is always null from here, so createBox falls back to the session
	// user as the box's responsible user.
	protected void doGet_(final HttpServletRequest pReq, final HttpServletResponse pResp) throws java.io.IOException {
		final JcHttpAndJsonParamResolver  resolver           =     new JcHttpAndJsonParamResolver(pReq);
		final String                      action             =     resolver.get("action").getString("");

		switch (action) {
			case "new" : 		runCreateBoxJson(				pReq, pResp, resolver, 		null); 		return;
				case "delete" :	Delete.runDeleteBox(		pReq, pResp, resolver, 		mBoxCRUD, 	mPageCRUD, mUserCRUD); 						return;
		}
		this.runCreateBoxHttp( pReq, pResp, null);
	}




	// Reads the same inputs as runCreateBoxHttp but through the resolver, so they may come from
	// query parameters or a JSON body. "return" defaults to "page" and createOnPage defaults to
	// false, so without it parentTopId is treated as a box id.
	private void runCreateBoxJson(
			final HttpServletRequest          pReq,
			final HttpServletResponse         pResp,
			final JcHttpAndJsonParamResolver  pResolver,
			final User                        pCreateForUser) throws NumberFormatException, IOException {

		final int		x            =     pResolver.get("posX"         ).getInt(                    );
		final int		y            =     pResolver.get("posY"         ).getInt(                    );
		final long		parentTopId  =     pResolver.get("topId"        ).getLong(                   );
		final String	returnMode   =     pResolver.get("return"       ).getString("page"           );
		final boolean	createOnPage =     pResolver.get("createOnPage" ).getBool(false              );
		final UBox.CreatedBox createdBox     = runCreateBox( x, y, parentTopId, createOnPage, pReq, pCreateForUser);
		// The session user is loaded after creation, only to pick the response language and to
		// pass to sendCreated. This differs from the HTTP path, which uses the request language
		// and pCreateForUser.
		final User        user          = USessionManager.getSessionUser( pReq, mUserCRUD);
		final EUserLanguage userLanguage = EUserLanguage.resolve(user);
		UBox.sendCreated( returnMode, createdBox, pReq, pResp, mUserCRUD, mPageCRUD, mBoxCRUD, userLanguage, user);
	}

	// Uses UHttpParam.checkParam for each parameter. The language comes from the request rather
	// than from a user, and the user handed to sendCreated is pCreateForUser, which is null when
	// called from doGet_.
	private void runCreateBoxHttp(
			final HttpServletRequest  pReq,
			final HttpServletResponse pResp,
			final User pCreateForUser) throws NumberFormatException, IOException {

		final int		x            =     UHttpParam.checkParam(pReq, "posX"         ).getInt(                    );
		final int		y            =     UHttpParam.checkParam(pReq, "posY"         ).getInt(                    );
		final long		parentTopId  =     UHttpParam.checkParam(pReq, "topId"        ).getLong(                   );
		final String	returnMode   =     UHttpParam.checkParam(pReq, "return"       ).getString("page"           );
		final boolean	createOnPage =     UHttpParam.checkParam(pReq, "createOnPage" ).getBool(false              );
		final UBox.CreatedBox createdBox     = runCreateBox( x, y, parentTopId, createOnPage, pReq, pCreateForUser);
		UBox.sendCreated( returnMode, createdBox, pReq, pResp, mUserCRUD, mPageCRUD, mBoxCRUD, EUserLanguage.resolve(pReq), pCreateForUser);
	}




	// parentTopId means a page id when createOnPage is true and a box id otherwise. Both branches
	// create the box with no name, icon source 0 and the question-circle icon, and return it with
	// the page the client should see.
	private UBox.CreatedBox runCreateBox(
				final int x, final int y, final long parentTopId, final boolean createOnPage,
				final HttpServletRequest pReq,
				final User pCreateForUser) throws NumberFormatException, IOException {

		// create the box directly on the page
		if( createOnPage) {
			// The new box is attached to this page as its parent page, with no parent box.
			Page parentPage     =     mPageCRUD.find(parentTopId);
			final Box			newBox        = createBox( parentPage, null  , null, x, y, 0, "fa-question-circle", mBoxCRUD, pReq, mUserCRUD, pCreateForUser);
				// The page is merged after the box is created, and the merged instance, not the
				// found one, is returned in CreatedBox.
				parentPage  = mPageCRUD.update( parentPage);
				return new UBox.CreatedBox( newBox, parentPage);
		}

		// otherwise create it inside the parent box
		Box _parentBox      =     mBoxCRUD.find(parentTopId);
		final Box 			newBox         = createBox( null, _parentBox, null, x, y, 0, "fa-question-circle", mBoxCRUD, pReq, mUserCRUD, pCreateForUser);
			// Walks up from the new box to its nearest enclosing page. That page is flagged
			// through triggerEditUpdate and saved, so the page itself records an edit even though
			// only a nested box changed.
			final Page targetPage = newBox.findNextParentPage();
			if( null != targetPage  ) {
				targetPage.triggerEditUpdate();
				mPageCRUD.update(targetPage);
			}
			_parentBox      = mBoxCRUD.update( _parentBox);
			// The page returned to the client is reloaded by the id UPage derives from the new box
			// and the request.
			final long     parentPageId  = UPage.getParentPageId( newBox, pReq);
			final Page      ret            =     mPageCRUD.find( parentPageId);
			return new UBox.CreatedBox(newBox, ret);
	}


	// Access is checked against pParentBox only when pReq is non-null, so callers without a
	// request skip the check. The responsible user is pCreateForUser. If that is null and both
	// pReq and pUserCRUD are present, the session user is used instead; otherwise no one is added.
	// Direct link is always set to true.
	@Deprecated
	public static Box createBox(final Page pParentPage, final Box pParentBox, final String pName, final int pX, final int pY, final int pIconSource, final String pIcon, final BoxCRUD pBoxCRUD, final HttpServletRequest pReq, final UserCRUD pUserCRUD, final User pCreateForUser) throws JcXUserNotLoggedInException, JcXInsufficientRightsException {

		if( null != pReq ) {
			USessionManager.ensureUserLoggedInAndResponsible(pReq, pParentBox);
		}

		final Box box = new Box(pParentPage, pParentBox);
		box.setName(					pName	  );
		box.setPosX(					pX		  );
		box.setPosY(					pY		  );
		box.setIconSource(				pIconSource);
		box.setIcon(					pIcon	  );
		box.setDirectLink(				true	  );
		box.setEnd(4);
		box.updated();

		User user = pCreateForUser;
		if( null == user && null != pReq && null != pUserCRUD) {
			user = USessionManager.getSessionUser( pReq, pUserCRUD);
		}
		if( null != user) {
			box.addResponsible(user);
		}


		// With a null BoxCRUD the box is returned unpersisted. Otherwise the result of create is
		// returned, so callers must use the return value rather than the local instance.
		return null == pBoxCRUD ? box : pBoxCRUD.create(box);
	}


	// Same sequence as the other overload, but the name, English name, position, icon and both
	// descriptions come from the EDefaultBoxes template rather than from arguments.
	public static Box createBox(final Page pParentPage, final Box pParentBox, final EDefaultBoxes pBoxTemplate, final BoxCRUD pBoxCRUD, final HttpServletRequest pReq, final UserCRUD pUserCRUD, final User pCreateForUser) throws JcXUserNotLoggedInException, JcXInsufficientRightsException {

		if( null != pReq ) {
			USessionManager.ensureUserLoggedInAndResponsible(pReq, pParentBox);
		}

		final Box box = new Box(pParentPage, pParentBox);
		box.setName(					pBoxTemplate.NAME	  );
		box.setNameEN(					pBoxTemplate.NAME_EN	  );
		box.setPosX(					pBoxTemplate.DEFAULT_X		  );
		box.setPosY(					pBoxTemplate.DEFAULT_Y		  );
		box.setIconSource(				pBoxTemplate.DEFAULT_ICON_SOURCE);
		box.setIcon(					pBoxTemplate.DEFAULT_ICON	  );
		box.setDescription(				pBoxTemplate.DESCRIPTION	  );
		box.setDescriptionEN(			pBoxTemplate.DESCRIPTION_EN	  );
		box.setDirectLink(				true	  );
		box.setEnd(4);
		box.updated();

		User user = pCreateForUser;
		if( null == user && null != pReq && null != pUserCRUD) {
			user = USessionManager.getSessionUser( pReq, pUserCRUD);
		}
		if( null != user) {
			box.addResponsible(user);
		}

		return null == pBoxCRUD ? box : pBoxCRUD.create(box);
	}

}
