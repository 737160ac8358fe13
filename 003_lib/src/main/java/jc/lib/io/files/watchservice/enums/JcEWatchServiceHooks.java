/*
 * Maps the three watch hooks onto the standard NIO entry-event kinds, and converts a hook array
 * into the kind array that Path.register expects.
 */
package jc.lib.io.files.watchservice.enums;

import java.nio.file.Path;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;

public enum JcEWatchServiceHooks {
	CREATE( StandardWatchEventKinds.ENTRY_CREATE )
	,MODIFY( StandardWatchEventKinds.ENTRY_MODIFY )
	,DELETE(StandardWatchEventKinds.ENTRY_DELETE )
;
	public final WatchEvent.Kind<Path> Kind;

	public static JcEWatchServiceHooks[] ALL = new JcEWatchServiceHooks[] { CREATE, MODIFY, DELETE };

	private JcEWatchServiceHooks( final WatchEvent.Kind<Path> pKind ) {
		this.Kind = pKind;
	}

	@SuppressWarnings("unchecked") // convert it back
	public static final WatchEvent.Kind<Path>[] convert( final JcEWatchServiceHooks[] pInput ) {
		if ( pInput == null )
			return null;
		// A raw array is built because Java cannot create a generic array, hence the unchecked
		// warning. An empty input gives an empty array, and a null element throws
		// NullPointerException.
		final WatchEvent.Kind[] ret = new WatchEvent.Kind[pInput.length];
		for ( int i=0; i<pInput.length; ++i ) {
			final JcEWatchServiceHooks h = pInput[i]; // get enum
			ret[i] = h.Kind; // set watchservice-kind
		}
		return ret;
	}
}
