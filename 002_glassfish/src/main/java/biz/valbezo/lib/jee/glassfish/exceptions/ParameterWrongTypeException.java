package biz.valbezo.lib.jee.glassfish.exceptions;

/**
 * When a given parameter is of the wrong data type, eg. when a string was given but an int was needed.
 */
public class ParameterWrongTypeException extends ClientSideException
{
	private static final long serialVersionUID = 6673502863357792703L;

	/**
	 * All four constructors forward unchanged to ClientSideException, so catching that also
	 * catches this.
	 */
	public ParameterWrongTypeException( ) { super(); }
	public ParameterWrongTypeException( String pReason ) { super( pReason ); }
	public ParameterWrongTypeException( Throwable pCause ) { super( pCause ); }
	public ParameterWrongTypeException( String pReason, Throwable pCause ) { super( pReason, pCause ); }
}
