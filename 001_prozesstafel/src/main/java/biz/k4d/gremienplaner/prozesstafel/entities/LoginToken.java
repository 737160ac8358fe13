/*
 * Represents a temporary login credential keyed by a generated email address, holding its creation
 * time, a temporary password and a random numeric id, and builds the link that logs a user in with
 * it.
 */
package biz.k4d.gremienplaner.prozesstafel.entities;

import biz.k4d.gremienplaner.prozesstafel.cruds.OptionCRUD;
import biz.k4d.gremienplaner.prozesstafel.servlets.option.impl.GetDefaultURL;
import biz.k4d.gremienplaner.prozesstafel.util.ULoginTokenCreator;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import jc.lib.io.encoding.JcEEncoding;
import jc.lib.java.lang.exceptions.clientside.parameter.JcXParameterInvalidException;

@Entity
@Table (name = "PT_LoginToken")
public class LoginToken {
	
	private static final SecureRandom RANDOM = new SecureRandom();
	
	// The generated email is the primary key, so persisting a second token with the same email
	// collides with the first.
	@Id	private String mEmail;		
	private Date mDate;
	private String mTemporaryPassword;
	private long mID;
	
	
	public LoginToken() {		
	}

	public LoginToken(String pEmailPrefix) throws JcXParameterInvalidException {
		mEmail = ULoginTokenCreator.createEmail(pEmailPrefix);
		mDate = new Date();
		mTemporaryPassword = ULoginTokenCreator.generateTempPassword();
		// non-negative random token id
		mID = RANDOM.nextLong() & Long.MAX_VALUE;
	}

	public String getEmail() {
		return mEmail;
	}
	public Date getDate() {
		return mDate;
	}
	public String getTemporaryPassword() {
		return mTemporaryPassword;
	}
	public long getID() {
		return mID;
	}
	
	public String getLoginLink(OptionCRUD oOptionCRUD) throws UnsupportedEncodingException {
		final String serverAddress = GetDefaultURL.getDefaultRedirectURL(oOptionCRUD);
		
		if (serverAddress == null) {
			return null;
		}
	
		// build the servlet link that logs in with this token
		String path 
			=	"dyn/session/loginWithToken?email=" 
				+ URLEncoder.encode(
						this.getEmail()
						, JcEEncoding.UTF_8.getName()
						)
				+ "&tokenId="
				+ this.getID();   
		
		final String link = serverAddress + path; 
		
		return link;
	}

}
