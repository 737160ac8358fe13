package biz.valbezo.lib.jee.glassfish.exceptions;

import javax.servlet.ServletException;

/**
 * When a checked exception has to appear in in a lambda expression that itself has to throw only a ServletException, this can be used to shelter said checked exception.
 */
public class JcXInternalServletExceptionWrapper extends ServletException
{
	private static final long serialVersionUID = 5360793330024177601L;

    /**
     * Extends ServletException so it can pass where only that may be thrown; the sheltered
     * exception is read back through getCause.
     */
    public JcXInternalServletExceptionWrapper( ) { super(); }
    public JcXInternalServletExceptionWrapper( String pReason ) { super( pReason ); }
    public JcXInternalServletExceptionWrapper( Throwable pCause ) { super( pCause ); }
    public JcXInternalServletExceptionWrapper( String pReason, Throwable pCause ) { super( pReason, pCause ); }
}
