/*
 * Persistable file record pairing a name with its content bytes; both are set only by the
 * two-argument constructor and read through getters.
 */
package biz.valbezo.lib.jee.glassfish.entity.files;

import biz.valbezo.lib.jee.glassfish.entity._BaseEntity;

import javax.persistence.Lob;
import javax.persistence.MappedSuperclass;

@MappedSuperclass
public class JcEeDbFile extends _BaseEntity<JcEeDbFile>
{
	protected String mFileName;

	/**
	 * Mapped as a large object column so whole file contents fit.
	 */
	@Lob
	protected byte[] mData;

	public JcEeDbFile( ) {}

	public JcEeDbFile( String pFileName, byte[] pData )
	{
		this.mFileName = pFileName;
		this.mData = pData;
	}

	public String getFileName ( ) { return this.mFileName; }

	public byte[] getData ( ) { return this.mData; }
}
