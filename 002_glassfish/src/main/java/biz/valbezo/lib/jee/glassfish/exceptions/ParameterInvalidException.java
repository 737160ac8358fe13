package biz.valbezo.lib.jee.glassfish.exceptions;

/**
 * When the given parameters are invalid format-wise, eg. when they cant be converted into the correct format using parseX() methods.
 */
public class ParameterInvalidException extends ClientSideException
{
	private static final long serialVersionUID = -9078076868030426088L;

    /**
     * For malformed values; a missing value uses ParameterMissingException and a wrong type
     * ParameterWrongTypeException.
     */
    public ParameterInvalidException( ) { super(); }
    public ParameterInvalidException( String pReason ) { super( pReason ); }
    public ParameterInvalidException( Throwable pCause ) { super( pCause ); }
    public ParameterInvalidException( String pReason, Throwable pCause ) { super( pReason, pCause ); }
}
