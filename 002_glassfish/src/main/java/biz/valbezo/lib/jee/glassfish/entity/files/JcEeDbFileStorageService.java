/*
 * Stores and fetches JcEeDbFile records through the repository held in dbFileRepository.
 */
package biz.valbezo.lib.jee.glassfish.entity.files;

import java.io.IOException;

public class JcEeDbFileStorageService
{

	private JcEeDbFileRepository dbFileRepository;

	public  JcEeDbFile  storeFile ( String pFileName, byte[] pBytes ) throws IOException
	{

		try
		{
			// A name containing ".." is refused with an IOException; a null name throws
			// NullPointerException, which the catch below does not wrap.
			String fileName = pFileName;

			// Check if the file's name contains invalid characters
			if ( fileName.contains( ".." ) )
				throw new IOException( "Sorry! Filename contains invalid path sequence " + fileName );

			JcEeDbFile dbFile = new JcEeDbFile( pFileName, pBytes );

			JcEeDbFile saved = this.dbFileRepository.update( dbFile );
			return saved;
		}
		catch ( IOException ex )
		{
			// Also catches the ".." rejection above, so callers see this message with the original
			// exception as cause.
			throw new IOException( "Could not store file " + pFileName + ". Please try again!", ex );
		}
	}

	public JcEeDbFile getFile ( long pFileId )
	{
		JcEeDbFile found = this.dbFileRepository.find( pFileId, null );
		return found;
	}

}
