package biz.valbezo.lib.jee.glassfish.session;

/**
 * Use this class to store the Session ID and the IP 
 */
public class Session {
	
    /**
     * Holds the session id and the remote IP as seen at login.
     */
    public final String mSessionID;
    public final String mRemoteIP;
    
    public Session (String pSessionID, String pRemoteIP) {
        this.mSessionID = pSessionID;
        this.mRemoteIP = pRemoteIP;
    }

}
