package jc.lib.java.lang.exceptions.clientside;

import java.io.IOException;

import jc.lib.java.lang.exceptions.io.http.JcIHttpClientException;

/** Base class for all CLIENT side exceptions. <br>
 *  translates to default http error code 400: Bad Request */
public class JcXClientSideException extends IOException implements JcIHttpClientException {

	private static final long serialVersionUID = 413135972784638060L;


	public JcXClientSideException() {
	}

	public JcXClientSideException(String pReason) {
		super(pReason);
	}

	public JcXClientSideException(Throwable pCause) {
		super(pCause);
	}

	public JcXClientSideException(String pReason, Throwable pCause) {
		super(pReason, pCause);
	}

	/**
	 * Subclasses override this with a more specific status; 400 applies to any that do not.
	 */
	@Override
	public int getHttpErrorCode() {
		return 400;
	}

	/**
	 * Null when built with neither reason nor cause; with only a cause it is the cause's
	 * toString().
	 */
	public String getMessage_short_german() {
		return this.getLocalizedMessage();
	}

}
