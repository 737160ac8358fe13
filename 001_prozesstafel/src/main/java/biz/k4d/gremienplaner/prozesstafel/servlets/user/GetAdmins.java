/*
 * Builds admin lists for other servlets and answers a GET with the sorted admins as JSON.
 * getAdmins takes the UserCRUD's admin query, keeps the entries whose isAdmin() is true and sorts
 * them by User's natural order. getAllExtendedUsers merges that result with a PageCRUD's page
 * responsibles and local responsibles. Both helpers are static, so GetAllUserEmailsHtml and other
 * callers can pass in their own injected CRUDs.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.user;

import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.PageCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.UserCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet ( "/dyn/user/getAdmins" )
@WebServletParams ({})
@WebServletDescription
public class GetAdmins
	extends BaseServlet {

	private static final long serialVersionUID = -7163151753004258231L;

	@EJB
	private UserCRUD	mCRUD;

	@Override
	protected void doGet_(HttpServletRequest pReq, HttpServletResponse pResp) throws IOException {

		final ArrayList<User> admins = getAdmins(mCRUD);
		JSON.send(admins, pResp);
	}

	public static ArrayList<User> getAdmins(UserCRUD mCRUD) {
		final List<User> items = mCRUD.getAllAdmins();
		// The capacity matches the query result, which is the most entries that can pass the
		// isAdmin check.
		final ArrayList<User> ret = new ArrayList<>(items.size());

		for (final User user : items) {
			if (user.isAdmin()) {
				ret.add(user);
			}
		}

		// Sorting in place needs User to be Comparable, and the returned order is whatever its
		// compareTo defines.
		Collections.sort(ret);
		return ret;
	}

	public static HashSet<User> getAllExtendedUsers(UserCRUD pUserCRUD, PageCRUD pPageCRUD) {
		// A user who holds several roles appears once, as far as User's equals and hashCode treat
		// those entries as equal.
		final HashSet<User> allResponsibles = new HashSet<>();

		final ArrayList<User> admins = GetAdmins.getAdmins(pUserCRUD);
		final List<User> responsibles = pPageCRUD.getAllResponsibles();
		final List<User> locaResponsibles = pPageCRUD.getAllLocalResponsibles();

		allResponsibles.addAll(admins);
		allResponsibles.addAll(responsibles);
		allResponsibles.addAll(locaResponsibles);

		return allResponsibles;
	}
}
