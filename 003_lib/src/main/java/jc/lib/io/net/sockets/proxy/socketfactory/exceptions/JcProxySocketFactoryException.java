/*
 * A SocketException that the proxy socket factory throws when the proxy does not confirm the
 * tunnel. It keeps its own cause field, which getCause returns.
 */
package jc.lib.io.net.sockets.proxy.socketfactory.exceptions;

import java.net.SocketException;

public class JcProxySocketFactoryException extends SocketException {

	private static final long serialVersionUID = -6676879241898527417L;
	private Throwable mCause;

	public JcProxySocketFactoryException() {
		mCause = null;
	}

	/**Constructs an {@code SocketException} with the specified detail
	 * message.
	 *
	 * @param pMessage the detail message
	 */
	public JcProxySocketFactoryException(String pMessage) {
		super(pMessage);
		mCause = null;
	}

	/**
	 * Delegating to this() leaves the detail message null.
	 */
	public JcProxySocketFactoryException(Throwable pCause) {
		this();
		mCause = pCause;
	}

	public JcProxySocketFactoryException(String pMessage, Throwable pCause) {
		super(pMessage);
		mCause = pCause;
	}

	@Override
	public synchronized Throwable getCause() {
		// A cause that points to the exception itself is reported as no cause.
		return (mCause == this) ? null : mCause;
	}

}
