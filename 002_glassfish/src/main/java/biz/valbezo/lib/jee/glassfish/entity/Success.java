package biz.valbezo.lib.jee.glassfish.entity;

import com.google.gson.annotations.Expose;

@SuppressWarnings ( "unused" )
public class Success
{
	@Expose public final int code; // 0 if everything is fine, else error code
	@Expose public final boolean success; // true if everything is fine
	@Expose public final String warning; // warning text
	@Expose public final String exception; // exception text if an exception was thrown
	@Expose public final String source; // the source (class method) the request/exception originated from
	@Expose public final Object data; // should only be used when success=true

	public Success( )
	{
		this( true ); // No data.
	}

	public Success( boolean pSuccess )
	{
		this.success = pSuccess;
		// Without an explicit code, failure maps to 1 and success to 0.
		this.code = ( this.success ) ? 0 : 1;
		this.warning = null;
		this.exception = null;
		this.source = null;
		this.data = null;
	}

	/**
	 * For successful transmission of the data.
	 * @param pData The data.
	 */
	public Success( Object pData )
	{
		// Carrying data always reports success with code 0.
		this.success = true;
		this.code = 0;
		this.warning = null;
		this.exception = null;
		this.source = null;
		this.data = pData;
	}

	// The code is taken as given and not checked against pSuccess; data stays null on this path.
	public Success( boolean pSuccess, int pCode, String pWarning, String pException, String pSource )
	{
		this.success = pSuccess;
		this.code = pCode;
		this.warning = pWarning;
		this.exception = pException;
		this.source = pSource;
		this.data = null;
	}
}
