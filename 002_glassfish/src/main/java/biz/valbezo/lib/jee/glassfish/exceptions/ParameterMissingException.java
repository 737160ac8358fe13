/*
 * Checked ClientSideException for an absent required parameter; being an IOException too, any
 * catch of IOException or ClientSideException also takes it.
 */
package biz.valbezo.lib.jee.glassfish.exceptions;

/**
 *  When a required parameter is missing.
 */
public class ParameterMissingException extends ClientSideException
{
	private static final long serialVersionUID = -2439493564207533883L;

    public ParameterMissingException( ) { super(); }
    public ParameterMissingException( String pReason ) { super( pReason ); }
    public ParameterMissingException( Throwable pCause ) { super( pCause ); }
    public ParameterMissingException( String pReason, Throwable pCause ) { super( pReason, pCause ); }
}
