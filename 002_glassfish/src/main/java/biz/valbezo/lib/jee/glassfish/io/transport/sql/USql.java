/*
 * Prints a query and its result rows to standard output, one line per row.
 */
package biz.valbezo.lib.jee.glassfish.io.transport.sql;

import java.util.List;

public class USql {

	public static <T> void printQueryResults( String pQuery, List<T> pResults ) {
		System.out.println( "RUNNING QUERY: " + pQuery );
		System.out.println( "RESULTS: " );
		for ( final Object obj : pResults ) {
			// An array row first gets one line per element, each tagged with the row's class name,
			// and then its own line.
			if ( obj.getClass().isArray() ) {
				final Object[] obj2 = (Object[]) obj;
				for ( final Object o2 : obj2 ) {
					System.out.println( " - " + obj.getClass().getSimpleName() + " - - " + o2 );
				}
			}
			System.out.println( " - " + obj.getClass().getSimpleName() + " - " + obj );
		}
	}
}
