package jc.lib.io.files.watchservice;

import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import jc.lib.io.files.watchservice.enums.JcEWatchServiceHooks;
import jc.lib.io.files.watchservice.enums.JcWatchServiceEventType;
import jc.lib.io.files.watchservice.logic.JcWatchServiceEvent;
import jc.lib.lang.thread.JcUThread;

public class JcUWatchService {

	/**
	 *
	 * @return this new watcher's thread
	 */
	public static Thread watchDirectory( final Path pPath, final long pEnsureFilesFullyWrittenMS, final Consumer<JcWatchServiceEvent> pLambda, final JcEWatchServiceHooks... pHooks ) {
		// Returns at once. Watching runs on a daemon thread, which will not keep the JVM alive, so
		// callers that must block have to join it.
		final Thread t = JcUThread.startDaemonThread( "JcUWatchService:" + pPath, () -> watchDirectory_( pPath, pEnsureFilesFullyWrittenMS, pLambda, pHooks ) );
		return t;
	}

	/**
	 * watch location. if a change is detected, it validates if the files are done writing within pEnsureFilesFullyWrittenMS millis (increase this value for slow harddrives or big files) and notifies pLambda if change is done.
	 */
	private static void watchDirectory_( final Path pPath, final long pEnsureFilesFullyWrittenMS, final Consumer<JcWatchServiceEvent> pLambda, final JcEWatchServiceHooks... pHooks ) {
		try {
			try (	WatchService watchService = FileSystems.getDefault().newWatchService()	) {
				pPath.register( watchService, JcEWatchServiceHooks.convert( pHooks ) );
				// The loop ends on interrupt or an invalid key. An interrupt while blocked in
				// take() throws, and the catch reports it as an EXCEPTION event.
				while (!Thread.interrupted() ) {
					WatchKey wk = watchService.take();
					for ( WatchEvent<?> event : wk.pollEvents() ) {
						Path changed = (Path) event.context();
						// Events such as OVERFLOW carry no path and are skipped.
						if ( changed == null )
							continue;
						Path fullPath = pPath.resolve( changed );

						final JcWatchServiceEvent wse = new JcWatchServiceEvent( fullPath, event.kind() );
						watchDirectory_trigger( pEnsureFilesFullyWrittenMS, pLambda, wse );
					}
					// Without reset the key never signals again. False means the directory is no
					// longer reachable, so WATCH_KEY_INVALID is sent and watching stops.
					boolean valid = wk.reset();
					if ( !valid ) {
						watchDirectory_trigger( pEnsureFilesFullyWrittenMS, pLambda, new JcWatchServiceEvent() );
						break;
					}
				}
			}
		} catch ( Exception e ) {
			watchDirectory_trigger( pEnsureFilesFullyWrittenMS, pLambda, new JcWatchServiceEvent( e ) );
		}
	}

	private static void watchDirectory_trigger( final long pEnsureFilesFullyWrittenMS, final Consumer<JcWatchServiceEvent> pLambda, final JcWatchServiceEvent pWSE ) {
		// Each event gets its own daemon thread, so a slow check never stalls the watch loop.
		// pLambda may therefore run concurrently.
		JcUThread.startDaemonThread( "JcUWatchService:Lambda", () -> watchDirectory_checkWritten_dispatch( pEnsureFilesFullyWrittenMS, pLambda, pWSE ) );
	}

	/**
	 * Maps each path to the newest thread checking it. An older checker that finds itself replaced
	 * stops without a final dispatch.
	 */
	private static ConcurrentHashMap<Path, Thread> sRunningThreads = new ConcurrentHashMap<>();
	/**
	 * sends an event to the lambda when all pathes are completely written
	 *
	 * @param pEnsureFilesFullyWrittenMS
	 * @param pLambda
	 * @param pWSE
	 */
	private static void watchDirectory_checkWritten_dispatch( final long pEnsureFilesFullyWrittenMS, final Consumer<JcWatchServiceEvent> pLambda, final JcWatchServiceEvent pWSE ) {
		if ( pWSE == null )
			return;

		// Zero or less skips the stability check and dispatches at once.
		if ( pEnsureFilesFullyWrittenMS <= 0 ) {
			pLambda.accept( pWSE );
			return;
		}

		final Path path = pWSE.FullPath;
		// Events without a path (invalid key, watcher exception) pass straight through.
		if ( path == null ) {
			pLambda.accept( pWSE );
			return;
		}

		// thread unique & track it
		sRunningThreads.put( path, Thread.currentThread() );

		// This is checked only between rounds, so a replaced thread still finishes its current
		// round.
		while ( Thread.currentThread() == sRunningThreads.get( path )) {
			try {
				// check size first
				final BasicFileAttributes firstTimeRA  = Files.readAttributes( path, BasicFileAttributes.class );
				if ( firstTimeRA == null )
					return;
				final long firstSize = firstTimeRA.size();
				final long firstTimeMs = firstTimeRA.lastModifiedTime() == null ? 0 : firstTimeRA.lastModifiedTime().toMillis();

				// With 200 ms, PATH_CHANGED fires only once two reads 200 ms apart agree on size
				// and modified time. Each mismatch sends PATH_CHANGE_IN_PROGRESS and starts
				// another round.
				JcUThread.sleep( pEnsureFilesFullyWrittenMS ); // Wait explicitly between the two checks (this increases chance of changed attribs are observed even on very fast accesses)

				// check size again
				final BasicFileAttributes secondTimeRA  = Files.readAttributes( path, BasicFileAttributes.class );
				if ( secondTimeRA != null ) {
					final long secondSize = secondTimeRA.size();
					final long secondTimeMs = secondTimeRA.lastModifiedTime() == null ? 0 : secondTimeRA.lastModifiedTime().toMillis();

					if (firstSize == secondSize && firstTimeMs == secondTimeMs ) { // all good dispatch to lambda
						pLambda.accept( pWSE );
						break; // exit while
					} else { // sth changed dispatch status
						pLambda.accept( new JcWatchServiceEvent( JcWatchServiceEventType.PATH_CHANGE_IN_PROGRESS, pWSE.FullPath, null, pWSE.Kind ) );
					}
				} else // disappeared meanwhile (e.g. temp files)
					return;
			} catch ( IOException e) {
				// A DELETE event usually ends here, since the path no longer exists, so it is
				// reported as EXCEPTION rather than PATH_CHANGED.
				pLambda.accept( new JcWatchServiceEvent( JcWatchServiceEventType.EXCEPTION, pWSE.FullPath, e, pWSE.Kind ) );
				break; // path not readable (e.g. deleted), stop tracking it
			}
		}

		// remove, because thread will delete itself
		sRunningThreads.remove( path, Thread.currentThread() );
	}



}
