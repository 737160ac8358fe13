/*
 * Builds a ranking of pages every half hour. Each page not marked statistics-disabled is wrapped
 * in a PageRanking and scored against the maxima of page clicks, link clicks and link count over
 * those pages. The rankings are then sorted, given ranks from 1, and the pages are written back
 * through PageCRUD. The sorted list is cached in a static field that getRanking serves as copies,
 * running a check on demand only when no ranking exists yet. runCheck is synchronized on the
 * class, so scheduled and on-demand checks run one at a time and update the shared timestamps in
 * order.
 */
package biz.k4d.gremienplaner.prozesstafel.threads;

import biz.k4d.gremienplaner.prozesstafel.cruds.PageCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.Page;
import biz.k4d.gremienplaner.prozesstafel.util.ULogs;
import biz.k4d.gremienplaner.prozesstafel.util.transportwrappers.PageRanking;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Schedule;
import javax.ejb.Singleton;

import jc.lib.java.lang.exceptions.clientside.entity.JcXEntityNotFoundException;
import jc.lib.lang.date.JcUDate;
import jc.lib.math.JcUMath;

@Singleton
public class StatisticsSchedule {
	
	private static final long			SLEEPTIME_MINUTES			= 30;
	
	/**
	 * Latest sorted ranking; stays null until a check finds at least one page id.
	 */
	private static ArrayList<PageRanking>	sStoredSortedRanking		= null;
	/**
	 * True only while runCheck_ executes.
	 */
	private static boolean				sCheckRunning;
	private static Date					sLastCheckFinished			= null;
	private static Date					sNextCheckAt				= null;
	
	@EJB
	private PageCRUD					mPageCRUD;
	
	
	/**
	 * Fires at :00 and :30 of each hour; any Throwable is logged to ULogs and stderr rather than
	 * escaping the timer callback.
	 */
	@Schedule ( hour = "*", minute = "*/30", persistent = false )
	public void runLoop() {
		
		try {
			runCheck( this.mPageCRUD );
		} catch ( final Throwable e ) {
			ULogs.add( "StatisticsSchedule: @Schedule received error while checking.", true );
			System.err.println( e );
			ULogs.add( e.getMessage(), true );
		}
	}
	
	public static synchronized void runCheck( final PageCRUD pPageCRUD ) throws JcXEntityNotFoundException {
		ULogs.add( "StatisticsSchedule started check cycle: " + JcUDate.SCIENTIFIC_LONG.format( new Date() ) );
		// An early return here skips the finish log; the finally below clears the flag even when
		// runCheck_ throws.
		if ( StatisticsSchedule.sCheckRunning ) return;
		try {
			StatisticsSchedule.sCheckRunning = true;
			StatisticsSchedule.runCheck_( pPageCRUD );
			StatisticsSchedule.sLastCheckFinished = new Date();
			// Example: a check ending at 10:07 sets the next check to 10:37, although the timer
			// itself fires at :00 and :30.
			StatisticsSchedule.sNextCheckAt = JcUDate.addMinutes( StatisticsSchedule.sLastCheckFinished, StatisticsSchedule.SLEEPTIME_MINUTES );
		} finally {
			StatisticsSchedule.sCheckRunning = false;
		}
		ULogs.add( "StatisticsSchedule finished check cycle: " + JcUDate.SCIENTIFIC_LONG.format( new Date() ) );
	}
	
	private static void runCheck_( final PageCRUD pPageCRUD ) throws JcXEntityNotFoundException {
		final List<Long> allPageIds = pPageCRUD.getAllIds();
		// With no page ids the cached ranking is left as is, yet runCheck still stamps the finish
		// time.
		if ( allPageIds == null || allPageIds.size() < 1 ) return;
		
		final ArrayList<PageRanking> createdRankings = new ArrayList<>();
		for ( final Long id : allPageIds ) {
			ULogs.add( " - Updating page with ID " + id );
			final Page page = pPageCRUD.find( id.longValue() );
			if ( page.isStatisticsDisabled() ) continue;
			
			// Every ranking receives the total id count, including disabled pages skipped above.
			final PageRanking ranking = new PageRanking( page, allPageIds.size() );
			createdRankings.add( ranking );
		}
		
		ULogs.add( " - Calculating..." );
		
		// The maxima are taken over enabled pages only.
		final double maxPageClicks = JcUMath.max( createdRankings, p -> p.pageClicks );
		final double maxLinkClicks = JcUMath.max( createdRankings, p -> p.linksClicks );
		final double maxLinksCount = JcUMath.max( createdRankings, p -> p.linksCount );
		
		for ( final PageRanking r : createdRankings ) {
			// Each ranking is scored before the sort, which uses PageRanking's own natural
			// ordering.
			final double index = r.calculateIndex( maxPageClicks, maxLinkClicks, maxLinksCount );
			ULogs.add( " - - " + r.getPageTitle() + " -> " + index );
		}
		
		Collections.sort( createdRankings );
		ULogs.add( " - Sorted:" );
		
		// rank is incremented before use, so the first sorted entry gets rank 1 and the third gets
		// rank 3.
		int rank = 0;
		final ArrayList<Page> rankedPages = new ArrayList<>();
		for ( final PageRanking r : createdRankings ) {
			rank++;
			final Page allocatedPage = r.setRankAndReleasePage( rank );
			rankedPages.add( allocatedPage );
			ULogs.add( " - - " + rank + "\t-> " + allocatedPage.getTitle() );
		}
		// parents first: merging a page cascades to its older copies of its sub-pages
		rankedPages.sort( Comparator.comparingInt( Page::getHierarchialDepth ) );
		for ( final Page p : rankedPages ) pPageCRUD.update( p );
		// The cache is replaced only after every update has returned, so an exception midway
		// leaves the previous ranking in place.
		StatisticsSchedule.sStoredSortedRanking = createdRankings;
		
		return;
	}
	
	public static ArrayList<PageRanking> getRanking( final PageCRUD pPageCRUD, final boolean pRunUpdateIfNeeded, final int pLimit ) throws JcXEntityNotFoundException {
		final ArrayList<PageRanking> ret = getRanking_( pPageCRUD, pRunUpdateIfNeeded );
		if ( ret == null ) return null;
		if ( pLimit > 0 ) {
			// Removes from the tail down to index pLimit: 8 entries with limit 5 drop indices 7, 6
			// and 5 and keep 5 entries. A limit of 0 or less returns the full list, and trimming a
			// copy leaves the cache intact.
			for ( int i = ret.size() - 1; i >= pLimit; i-- ) {
				ret.remove( i );
			}
			return ret;
		}
		return ret;
	}
	
	private static ArrayList<PageRanking> getRanking_( final PageCRUD pPageCRUD, final boolean pRunUpdateIfNeeded ) throws JcXEntityNotFoundException {
		if ( StatisticsSchedule.sStoredSortedRanking != null ) return new ArrayList<>( StatisticsSchedule.sStoredSortedRanking );
		
		// Without a PageCRUD, or when updating is not allowed, an empty cache yields null;
		// otherwise one check runs and its result, if any, is copied.
		if ( pPageCRUD == null || !pRunUpdateIfNeeded ) return null;
		StatisticsSchedule.runCheck( pPageCRUD );
		if ( StatisticsSchedule.sStoredSortedRanking != null ) return new ArrayList<>( StatisticsSchedule.sStoredSortedRanking );
		return null;
	}
	
	public static Date getLastCheckFinished() {
		return StatisticsSchedule.sLastCheckFinished;
	}
	
	public static Date getNextCheckAt() {
		return StatisticsSchedule.sNextCheckAt;
	}
	
	public static long getCheckIntervalMinutes() {
		return StatisticsSchedule.SLEEPTIME_MINUTES;
	}
}
