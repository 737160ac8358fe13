/*
 * Checked base, via IOException, for the entity and parameter exceptions; each constructor just
 * forwards message and cause to IOException.
 */
package biz.valbezo.lib.jee.glassfish.exceptions;

import java.io.IOException;

public class ClientSideException extends IOException
{
	private static final long serialVersionUID = 413135972784638060L;

	public ClientSideException( ) { super(); }
	public ClientSideException( String pReason ) { super( pReason ); }
	public ClientSideException( Throwable pCause ) { super( pCause ); }
	public ClientSideException( String pReason, Throwable pCause ) { super( pReason, pCause ); }
}
