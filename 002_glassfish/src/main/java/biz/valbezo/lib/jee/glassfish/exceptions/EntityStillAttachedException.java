package biz.valbezo.lib.jee.glassfish.exceptions;

/**
 * If the entity is still attached via JPA annotations, eg. when a parent entity is to be deleted which still
 *  has references to its child objects within the data source.
 */
public class EntityStillAttachedException extends ClientSideException
{
	private static final long serialVersionUID = -450436935730380836L;

    /**
     * Also a ClientSideException; the constructors only forward, so reason and cause behave as in
     * IOException.
     */
    public EntityStillAttachedException( ) { super(); }
    public EntityStillAttachedException( String pReason ) { super( pReason ); }
    public EntityStillAttachedException( Throwable pCause ) { super( pCause ); }
    public EntityStillAttachedException( String pReason, Throwable pCause ) { super( pReason, pCause ); }
}
