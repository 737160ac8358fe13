/*
 * Keeps an in-memory map from random session IDs to sessions and their users, tied to a client
 * cookie whose name the constructor sets. login first drops expired sessions and every earlier
 * session of the same user. It then resets any incoming session cookies and issues a fresh ID in a
 * new cookie. getSession resolves the cookie values to a stored session, and logout removes the
 * entry and expires the cookie. Subclasses build the session object from the ID and user and must
 * give that ID back; every change to the map locks on the map itself.
 */
package biz.valbezo.lib.jee.glassfish.session;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;

import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jc.lib.java.lang.exceptions.clientside.parameter.JcXParameterNullException;

public abstract class JcSessionManager <TSession, TUser> {
	
	/**
	 * Holds one session with its user and an absolute expiry time in epoch milliseconds, where 0
	 * means the session never expires.
	 */
	private class SessionWrapper {
        final TSession Session;
        final TUser SessionUser;
        private final long SessionExpiryMs;

        public SessionWrapper (TSession pSession, TUser pSessionUser, long pSessionExpiryMs) {
            this.Session = pSession;
            this.SessionUser = pSessionUser;
            this.SessionExpiryMs = pSessionExpiryMs;;
        }

        /**
         * A null time counts as not expired; the comparison is strict, so a session whose expiry
         * equals the current millisecond is still valid.
         */
        public boolean isExpired (Date pNow) {
            if (this.SessionExpiryMs == 0) return false;
            if (pNow == null) return false;
            if (this.SessionExpiryMs < pNow.getTime())  return true;
            return false;
        }
        @Override
        public String toString() {
            return new StringBuilder("SessionWrapper [Session=").append(this.Session).append(", SessionUser=").append(this.SessionUser).append(", SessionExpiryMs=").append(new Date(this.SessionExpiryMs)).append("]").toString();
        }
    }
	
	private static final SecureRandom sRandom = new SecureRandom();
	
	private final HashMap <String, SessionWrapper> mId2Wrapper = new HashMap <>();
    public final String mCookieName;
    public final long mCookieDurationSecs;
    
    public JcSessionManager (String pCookieName, long pCookieDurationSecs) {
        JcXParameterNullException.ensureNotNull("Cookie Name", pCookieName);
        this.mCookieName = pCookieName;
        this.mCookieDurationSecs = pCookieDurationSecs;
    }

    public abstract TSession createSessionFromIdAndItem(String pSessionId, TUser pUser);
    
    public abstract String getIdFromSession (TSession pSession);
    
    private String createUniqueSessionId () {
        String id;
        SessionWrapper sessionWrapper;
        synchronized (mId2Wrapper) {
            do {
                // Clearing the sign bit keeps the ID a non-negative decimal string. The loop
                // retries until no stored session uses the ID, and login calls this while already
                // holding the map lock, so the ID stays unused until it is stored.
                final long val = sRandom.nextLong() & Long.MAX_VALUE;
                id = "" + val;
                sessionWrapper =  this.mId2Wrapper.get(id);
            } while (sessionWrapper != null);
        }
        return id;}
    
    private ArrayList <Cookie> getSessionCookies (HttpServletRequest pReq) {
        final ArrayList <Cookie> ret = new ArrayList<>();
        if (pReq == null) return ret;
        final Cookie [] cookies  = pReq.getCookies();
        if (cookies == null || cookies.length < 1) return ret;
        for (final Cookie c : cookies) {
            // Names match ignoring case, and every match is kept because a request may carry
            // several cookies of the same name.
            if (this.mCookieName.equalsIgnoreCase(c.getName()))
                ret.add (c);
        }
        return ret;
    }
    
    public void login (HttpServletRequest pReq, HttpServletResponse pResp,  TUser pUser) {
        // Takes its own lock before login's block; removing the user's older sessions here means a
        // new login replaces them.
        this.cleanupStaleSessions(pUser);

        synchronized (this.mId2Wrapper) {
        	this.invalidateOldSessionCookie(pReq, pResp);
            this.installNewSessionCookie (pReq, pResp,  pUser);
        }
    }
    
    private Cookie createCookie (HttpServletRequest pReq, String pSessionId) {
        final Cookie c = new Cookie (this.mCookieName, pSessionId);
        // setCookiePath is an overridable hook: when true the cookie is scoped to the web
        // application's context path, otherwise to the whole host.
        if (this.setCookiePath()) {
            c.setPath(pReq.getContextPath().isEmpty() ? "/" : pReq.getContextPath()); // root context: "" would become Path=""
        }
        else {
            c.setPath("/");
        }
        // The domain is the host name the request was addressed to.
        c.setDomain(pReq.getServerName());
        return c;
    }
    
    private void installNewSessionCookie (HttpServletRequest pReq, HttpServletResponse pResp, TUser pUser) {
        final String sessionId = this.createUniqueSessionId();
        final Cookie clientSessionCookie = this.createCookie (pReq, sessionId);
        // With a zero or negative duration no max age is set, so the cookie lasts until the
        // browser ends its session; the long is narrowed to int.
        if (this.mCookieDurationSecs > 0) {
            clientSessionCookie.setMaxAge ((int) this.mCookieDurationSecs);
        }
        pResp.addCookie (clientSessionCookie);
        
        final TSession session = this.createSessionFromIdAndItem(sessionId, pUser);
        final long localSessionExpiryMs;
        // Negative durations map to the never-expires marker 0, while a duration of 0 gives an
        // expiry of now, lapsing after the current millisecond; e.g. 3600 seconds gives now plus
        // 3,600,000 ms.
        if (this.mCookieDurationSecs < 0) { 
            localSessionExpiryMs = 0; // Never expires
        }
        else { 
        	localSessionExpiryMs = new Date().getTime() + this.mCookieDurationSecs * 1000L;
        }
        
        final JcSessionManager<TSession, TUser>.SessionWrapper sessionWrapper = new SessionWrapper(session, pUser, localSessionExpiryMs);
        this.mId2Wrapper.put (sessionId, sessionWrapper);
    }
    
    private void invalidateOldSessionCookie (HttpServletRequest pReq, HttpServletResponse pResp) {
        for (Cookie cookie : getSessionCookies(pReq)) {
            // Only exact-case names are reset, although getSessionCookies matched ignoring case.
            // Building the reset cookie through createCookie gives it the same path and domain, so
            // the browser replaces it, and max age 0 deletes it; the stored entry for that ID is
            // dropped too.
            if (cookie.getName().equals (this.mCookieName)) {
                final Cookie resetCookie = this.createCookie (pReq, cookie.getValue());
                resetCookie.setMaxAge (0);
                pResp.addCookie (resetCookie);

                synchronized (this.mId2Wrapper) {
                	this.mId2Wrapper.remove (resetCookie.getValue());
                }
            }
        }           
    }

    private void cleanupStaleSessions(TUser pUser) {
        // Exceptions are printed and swallowed, so a failing cleanup does not stop the login.
        try{
            synchronized (this.mId2Wrapper) {
                final Date now = new Date();
                // Remove all the expired sessions and the user's previous sessions
                final ArrayList <String> idsToRemove = new ArrayList<>();
                // IDs are collected first and removed after the loop, because removing from a
                // HashMap while iterating its entry set throws ConcurrentModificationException.
                for (Map.Entry<String, JcSessionManager<TSession, TUser>.SessionWrapper> es : this.mId2Wrapper.entrySet()) {
                    final SessionWrapper sw = es.getValue();
                    if (sw.isExpired(now)) {
                        idsToRemove.add(es.getKey());
                    }
                    else if (Objects.equals(sw.SessionUser, pUser)) {
                        idsToRemove.add(es.getKey());
                    }
                }
                for (String id : idsToRemove) {
                	this.mId2Wrapper.remove(id);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    // If session / user is in use, return (it), else return null
    public TSession getSession(HttpServletRequest pReq) {
        final Date now = new Date();
        synchronized (this.mId2Wrapper) {
            // Supports multiple cookies of the same name in the request
            for (Cookie c : getSessionCookies(pReq)) {
                final String val = c.getValue();
                // A cookie without a value ends the search with null, even if a later cookie would
                // match.
                if (val == null) 
                    return null; // No session is currently open
                final JcSessionManager<TSession, TUser>.SessionWrapper sessionWrapper = this.mId2Wrapper.get(val); // get (value) id session wrapper
                if (sessionWrapper == null)
                    continue; // No session currently open for thos session ID
                if (sessionWrapper.isExpired (now))
                    continue; // Session expired
                // The first cookie that maps to a live session wins; expired entries stay in the
                // map until a later login's cleanup.
                return sessionWrapper.Session;
            }
            return null; 
        }
    }
    
    public boolean logout(HttpServletRequest pReq, HttpServletResponse pResp) throws ServletException {
        synchronized (this.mId2Wrapper) {
            // The lock is reentrant, so getSession can take it again here.
            final TSession session = getSession(pReq);
            if (session != null) {
                // Removes by the ID the subclass reports for the session;
                // invalidateOldSessionCookie below also removes the entries named by the cookies
                // themselves.
                final String id = this.getIdFromSession(session);
                if (id != null) {
                	this.mId2Wrapper.remove (id); // Remove the local session from memory
                }
            }
            this.invalidateOldSessionCookie(pReq, pResp); // Remove cookie from client
            // Also logs out the container's authenticated user; a ServletException from it
            // propagates, otherwise the result is true.
            pReq.logout();
        }
        
        return true;
    }

    public int getLoggedinUserCount() {
        // Counts all stored sessions, including expired ones not yet cleaned up.
        return mId2Wrapper.size();
    }

    public long getLoggedinUserPredicatedCount (Predicate<TUser> pPredicate) {
    	long count = 0;
    	for (JcSessionManager<TSession, TUser>.SessionWrapper wrapper : this.mId2Wrapper.values()) {
            TUser user = wrapper.SessionUser;
            // Sessions with a null user are skipped and never passed to the predicate.
            if (user != null && pPredicate.test(user))
                count++;
    	}
        return count;
    }
    
    public void printStats(String pTag) {
        System.out.println("SESSION MANAGER stats " + pTag);
        for (Map.Entry<String, SessionWrapper> s : this.mId2Wrapper.entrySet()) {
            System.out.println(" - " + s.getKey() + " - " + s.getValue());
        }
    }
    
    /**
     * Subclasses can override this to return false and scope cookies to path /.
     */
    public boolean setCookiePath() {
        return true;
    }
}
