/*
 * Immutable event passed to watch callbacks. The shorter constructors fix the Type and leave
 * unused fields null.
 */
package jc.lib.io.files.watchservice.logic;

import java.nio.file.Path;
import java.nio.file.WatchEvent;

import jc.lib.io.files.watchservice.enums.JcWatchServiceEventType;

public class JcWatchServiceEvent {

	public final JcWatchServiceEventType Type;
	public final Path FullPath;
	/**
	 * The wildcard type lets event.kind() from a WatchEvent<?> be stored without a cast.
	 */
	public final WatchEvent.Kind<?> Kind; // WatchEvent.Kind<Path>
	public final Exception Exception;

	public JcWatchServiceEvent( final JcWatchServiceEventType pType, final Path pPath, final Exception pException, final WatchEvent.Kind<?> pKind ) {
		Type = pType;
		FullPath = pPath;
		Exception = pException;
		Kind = pKind;
	}

	/**
	 * Marks an invalid watch key, so FullPath, Exception and Kind are all null.
	 */
	public JcWatchServiceEvent() {
		this( JcWatchServiceEventType.WATCH_KEY_INVALID, null, null, null );
	}

	public JcWatchServiceEvent( Path pFullPath, WatchEvent.Kind<?> pKind ) {
		this( JcWatchServiceEventType.PATH_CHANGED, pFullPath, null, pKind );
	}

	/**
	 * Carries no path or kind; the four-argument form is needed to attach them.
	 */
	public JcWatchServiceEvent( final Exception pException) {
		this( JcWatchServiceEventType.EXCEPTION, null, pException, null );
	}

}
