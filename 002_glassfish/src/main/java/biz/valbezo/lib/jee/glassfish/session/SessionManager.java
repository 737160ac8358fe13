package biz.valbezo.lib.jee.glassfish.session;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Objects;
import java.util.function.Function;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

/**
 * 
 * Instructions
 * <br>* Extend your own Session class from {@link Session} 
 * <br>* Extend your own SessionManager from {@link SessionManager} 
 *
 * @param <T> Your class extended from {@link Session}
 */
public class SessionManager <T extends Session> {

	private static final SecureRandom sRandom = new SecureRandom();

	private final HashMap <String, T> mId2SessionMap = new HashMap <> ();
	private final String mSessionCookieKey;
	private final boolean mUseIpCheck;


	/**
	 * @param pSessionCookieKey The name to use to store the ID in a cookie
	 * @param pUseIpCheck Enforce that the remote IP of the session is the same as when it was started
	 */
	public SessionManager(String pSessionCookieKey, boolean pUseIpCheck) {
		this.mSessionCookieKey = pSessionCookieKey;
		this.mUseIpCheck = pUseIpCheck;
	}
	
	public synchronized T login(HttpServletRequest pRequest, Function<Session, T> pSessionSupplier)  {
		String id = getNewSessionID();
		String ip = pRequest.getRemoteAddr();
		Session sessionBeta = new Session(id, ip);
		T session = pSessionSupplier.apply(sessionBeta);
		this.mId2SessionMap.put(id, session);
		return session;
	}
	
	public synchronized T getSession(HttpServletRequest pRequest) {
		String id = getSessionID(pRequest, this.mSessionCookieKey);
		T session = this.mId2SessionMap.get(id);
		if (session == null) return session;
		if (!this.mUseIpCheck) return session;
		
		String ip = pRequest.getRemoteAddr();
		boolean ok = Objects.equals(ip, session.mRemoteIP);
		if (!ok) {
			return null;
		}
		return session; 
		
	}
	
	public boolean isLoggedIn(HttpServletRequest pRequest) {
		T session = this.getSession(pRequest);
		if (session != null)
			return true;
		return false;
	}
	
	public synchronized T logout(HttpServletRequest pRequest, boolean pCheckIP) {
		String id = getSessionID(pRequest, this.mSessionCookieKey);

		T session = this.mId2SessionMap.get(id);
		if (session == null) return null;

		if (pCheckIP) {
			String ip = pRequest.getRemoteAddr();
			boolean ok = Objects.equals(ip, session.mRemoteIP);
			if (!ok)
				return null;
		}
		this.mId2SessionMap.remove(id);
		return session;
	}
	
	
	public synchronized String getNewSessionID() {
		for (int i=0; i<10000; i++) {
			final long val = sRandom.nextLong() & Long.MAX_VALUE;
			final String valS = String.valueOf(val);
			T session = this.mId2SessionMap.get(valS);
			if (session == null) return valS;
		}
		throw new IllegalStateException("Cannot find a unique session ID!");
	}
	
	
	public static String getSessionID (HttpServletRequest pReq, final String pSessionCookieKey) {
	    final Cookie [] cookies  = pReq.getCookies();
	    if (cookies == null) return null;
        for (Cookie cookie : cookies) {
        	if (Objects.equals (cookie.getName(), pSessionCookieKey)) {
                return cookie.getValue();
            }
        }
        return null;
	}

}
