package jc.lib.io.files.watchservice.tests;

import java.nio.file.Paths;
import java.time.LocalDate;

import jc.lib.io.files.watchservice.JcUWatchService;
import jc.lib.io.files.watchservice.enums.JcEWatchServiceHooks;
import jc.lib.io.files.watchservice.logic.JcWatchServiceEvent;
import jc.lib.lang.app.JcUApp;

/*
 * This may not detect all events, especially if the app points to a location, that was already changed
 * e.g.:
 * app checks if file modifications still happen, but the modification is already completed, thus you only see modify-completed
 */
public class TestJcWatchService {

	public static void main( final String[] pArgs ) throws InterruptedException {
		JcUApp.init( "X", 1, LocalDate.of( 2023, 04, 15 ) );

		// Watches the root of D: with a 200 ms stability window for all three kinds. It joins
		// because the watcher is a daemon thread.
		final Thread t = JcUWatchService.watchDirectory( Paths.get("D:\\"), 200, p->catchEvent( p ), JcEWatchServiceHooks.CREATE, JcEWatchServiceHooks.DELETE, JcEWatchServiceHooks.MODIFY );
		sStartTimeMS = System.currentTimeMillis();
		t.join();
	}

	private static long sStartTimeMS;

	/**
	 * Called from per-event threads, so lines for different paths may interleave.
	 */
	private static void catchEvent( final JcWatchServiceEvent pEvent ) {
		switch ( pEvent.Type ) {
			case PATH_CHANGED: {
				final long deltaMS = System.currentTimeMillis() - sStartTimeMS;
				System.out.println( deltaMS + "\t" + "Path changed: " + pEvent.FullPath + " with kind " + pEvent.Kind );
			}	break;

			case PATH_CHANGE_IN_PROGRESS: {
				final long deltaMS = System.currentTimeMillis() - sStartTimeMS;
				System.out.println( deltaMS + "\t" + "Path change in progress: " + pEvent.FullPath + " with kind " + pEvent.Kind );
			}	break;

			case EXCEPTION: {
				System.out.println( "Exception: " + pEvent.Exception );
			}	break;

			case WATCH_KEY_INVALID: {
				System.out.println( "Watch key became invalid!" );
			}	break;

			// Fails loudly if a new event type is added without a case here.
			default: throw new IllegalStateException( "" + pEvent.Type );
		}
	}

}
