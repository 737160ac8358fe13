package jc.lib.gui.dialog.screenspaceselector;

/** Use this exception for methods that run internally EDT costly operations which should not be done in EDT - if nonetheless they are called from EDT execution this exception will be thrown.*/
public class JcXCannotRunInEDTThreadException extends RuntimeException {

	private static final long serialVersionUID = 2260613188487394364L;

	/**
	 * Unchecked, so callers need not declare it; selectScreenSpace throws it when called on the
	 * Event Dispatch Thread.
	 */
	public JcXCannotRunInEDTThreadException() {}

	public JcXCannotRunInEDTThreadException(String pMessage) {
		super( pMessage );
	}

	public JcXCannotRunInEDTThreadException(Throwable pCause) {
		super( pCause );
	}

	public JcXCannotRunInEDTThreadException(String pMessage, Throwable pCause) {
		super( pMessage, pCause );
	}

	public JcXCannotRunInEDTThreadException(String pMessage, Throwable pCause, boolean pEnableSuppression, boolean pWritableStackTrace) {
		super( pMessage, pCause, pEnableSuppression, pWritableStackTrace );
	}

}
