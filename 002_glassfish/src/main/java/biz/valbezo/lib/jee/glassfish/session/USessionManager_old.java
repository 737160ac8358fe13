/*
 * Returns the value of the first request cookie whose name exactly equals the given key, or null
 * when none does.
 */
package biz.valbezo.lib.jee.glassfish.session;

import java.util.Objects;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

@Deprecated
public class USessionManager_old {


	public static String getSessionID(HttpServletRequest pReq, String pSessionCookieKey) {
		Cookie[] cookies  = pReq.getCookies();
		// A request without cookies yields null.
		if (cookies == null) 
			return null;
		for (Cookie cookie : cookies) {
			if (Objects.equals (cookie.getName(), pSessionCookieKey)) {
				return cookie.getValue();
			}
		}
		return null;
	}


}
