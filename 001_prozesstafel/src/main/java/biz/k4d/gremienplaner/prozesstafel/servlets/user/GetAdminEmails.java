/*
 * Admin-only endpoint that writes a plain-text list of the e-mail addresses of all users returned
 * by GetAdmins.getAllExtendedUsers. Null users and null addresses are skipped. Each address is
 * lower-cased and trimmed, and a TreeSet removes duplicates and sorts the result. The list is
 * joined with "; " and written straight to the response writer, not as JSON.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.user;

import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletName;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.PageCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.UserCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;
import java.util.HashSet;
import java.util.TreeSet;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@SuppressWarnings( "deprecation" )
@WebServlet( "/dyn/user/getAdminEmails" )
@WebServletParams
@WebServletName( "Alle Admin-Emails" )
@WebServletDescription( "Kompakte Liste der Email-Adressen aller Verantwortlichen" )
public class GetAdminEmails extends BaseServlet {
	private static final long serialVersionUID = 8401584667803336509L;
	
	@EJB private UserCRUD mUserCRUD;
	@EJB private PageCRUD mPageCRUD;
	
	@Override
	protected void doGet_( HttpServletRequest pReq, HttpServletResponse pResp ) throws IOException {
		// The address list is only produced for logged-in admins.
		USessionManager.ensureUserLoggedInAndAdmin( pReq );
		
		HashSet<User> allResponsibles = GetAdmins.getAllExtendedUsers( mUserCRUD, mPageCRUD );
		
		TreeSet<String> emails = new TreeSet<>();
		for ( User user : allResponsibles ) {
			if ( user == null                ) { continue; }
			String email = user.getEmail();
			if ( email == null               ) { continue; }
			email = email.toLowerCase().trim();
			emails.add( email );
		}
		
		final StringBuilder sb = new StringBuilder();
		for ( final String email : emails ) {
			sb.append( email + "; " );
		}
		pResp.getWriter().write( sb.toString() );
	}
}
