/*
 * Returns every user as JSON, sorted by full name, and only to a logged-in admin. The session
 * check runs first, so a request that fails it never reaches the user query.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.user;

import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.UserCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;
import java.util.List;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jc.lib.lang.string.JcUString;

@WebServlet ( "/dyn/user/getAll" )
@WebServletParams ({})
@WebServletDescription
public class GetAll
	extends BaseServlet {

	private static final long serialVersionUID = -4567235617944396165L;

	@EJB
	private UserCRUD	mCRUD;

	@Override
	protected void doGet_(HttpServletRequest pReq, HttpServletResponse pResp) throws IOException {

		USessionManager.ensureUserLoggedInAndAdmin(pReq);

		final List<User> items = this.mCRUD.getAll();
		// Sorts the list returned by getAll in place, comparing full names through
		// JcUString.compareTo with the flag false instead of using User's own compareTo.
		items.sort((pO1, pO2) -> JcUString.compareTo(pO1.getFullname(), pO2.getFullname(), false));
		JSON.send(items, pResp);
	}

}
