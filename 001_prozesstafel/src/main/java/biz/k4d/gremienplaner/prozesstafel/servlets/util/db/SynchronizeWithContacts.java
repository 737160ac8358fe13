/*
 * After the admin check, responds through JSON.sendPureHtml with the string of a newly created
 * JcHtmlBuilder, to which nothing is added. The class also holds a request string for a contacts
 * detail search and an injected UserCRUD.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.util.db;

import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.UserCRUD;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jc.lib.format.html.JcHtmlBuilder;

@WebServlet("/dyn/db/synchronizeWithContacts")
@WebServletParams({})
@WebServletDescription
public class SynchronizeWithContacts extends BaseServlet {
	private static final long	serialVersionUID		= -2195693046209056482L;

	// Query string for a paged contacts detail search with addInfo=true and exact=false, asking
	// for up to 50 results starting at offset 0.
	public static final String	BMW_CONTACTS_REQUEST	= "https://contacts.corp.example/detail-search"
														+ "?p_p_id=contactsdetailsearch_WAR_contactsportlet"
														+ "&p_p_lifecycle=2"
														+ "&p_p_state=normal"
														+ "&p_p_mode=view"
														+ "&p_p_resource_id=performSearch"
														+ "&p_p_cacheability=cacheLevelPage"
														+ "&p_p_col_id=column-1"
														+ "&p_p_col_count=3"
														+ "&addInfo=true"
														+ "&exact=false"
														+ "&max=50"
														+ "&offset=0"
														+ "&p_auth=AUTH_TOKEN_PLACEHOLDER"
														+ "&sorter";

	@EJB
	private UserCRUD			mUserCRUD;

	@Override
	protected void doGet_(final HttpServletRequest pReq, final HttpServletResponse pResp) throws IOException {
		USessionManager.ensureUserLoggedInAndAdmin(pReq);
		// Nothing is appended, so the response carries only what JcHtmlBuilder produces on its
		// own.
		final JcHtmlBuilder html = new JcHtmlBuilder();
		JSON.sendPureHtml(html.toString(), pResp);
	}

}
