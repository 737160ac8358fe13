package biz.valbezo.lib.jee.glassfish.exceptions;

/**
 * If the requested entity could not be found in the data source.
 */
public class EntityNotFoundException extends ClientSideException
{
	private static final long serialVersionUID = -1472248384102867059L;

    /**
     * A ClientSideException, so handlers catching that or IOException also catch this.
     */
    public EntityNotFoundException( ) { super(); }
    public EntityNotFoundException( String pReason ) { super( pReason ); }
    public EntityNotFoundException( Throwable pCause ) { super( pCause ); }
    public EntityNotFoundException( String pReason, Throwable pCause ) { super( pReason, pCause ); }
}
