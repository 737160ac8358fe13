/*
 * Narrows the default HTTP status from 500 to 400 for client errors.
 */
package jc.lib.java.lang.exceptions.io.http;

public interface JcIHttpClientException extends JcIHttpException {
	@Override
	default int getHttpErrorCode() {
		return 400;
	}
	
}
