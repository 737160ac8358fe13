/*
 * Lets exceptions report an HTTP status, defaulting to 500 when not overridden.
 */
package jc.lib.java.lang.exceptions.io.http;

public interface JcIHttpException {
	default int getHttpErrorCode() {
		return 500;
	};
}
