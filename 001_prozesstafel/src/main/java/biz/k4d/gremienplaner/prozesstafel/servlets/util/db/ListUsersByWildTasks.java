/*
 * Maps /dyn/db/listUsersByWildTasks to a BaseServlet subclass that declares no parameters and has
 * the user, page, box and link CRUDs injected by the EJB container; all request handling comes
 * from BaseServlet.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.util.db;

import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.BoxCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.LinkCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.PageCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.UserCRUD;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;

@WebServlet("/dyn/db/listUsersByWildTasks")
@WebServletParams({})
@WebServletDescription
public class ListUsersByWildTasks extends BaseServlet {

	private static final long	serialVersionUID	= 7648355433376417665L;

	@EJB private UserCRUD	mUserCRUD;
	@EJB private PageCRUD	mPageCRUD;
	@EJB private BoxCRUD	mBoxCRUD;
	@EJB private LinkCRUD	mLinkCRUD;
}
