/*
 * Holds one session's fixed id, its current user and the page last saved for it.
 */
package biz.k4d.gremienplaner.prozesstafel.util.session;

import biz.k4d.gremienplaner.prozesstafel.entities.User;

public class UserSession {

	private final String mId;
	private User mUser;
	/**
	 * Stays 0 until setPageId is called.
	 */
	private long mPageId;


	public UserSession(String pId, User pUser) {
		mId = pId;
		mUser = pUser;
	}


	public String getId() {
		return mId;
	}


	public User getUser() {
		return mUser;
	}


	public void updateUser(User pUser) {
		mUser = pUser;
	}


	public void setPageId(long pId) {
		mPageId = pId;
	}
	public long getPageId() {
		return mPageId;
	}


	@Override
	public String toString() {
		return "UserSession [mId=" + this.mId + ", mUser=" + this.mUser + ", mPageId=" + this.mPageId + "]";
	}

}
