/*
 * Records, per user id, the absolute millisecond time of that user's latest activity in one static
 * map shared by all threads, and counts those times against a cutoff or a caller-supplied test.
 * Every method is synchronized on the class, and entries are only added or overwritten, never
 * removed.
 */
package biz.k4d.gremienplaner.prozesstafel.util.session;

import biz.k4d.gremienplaner.prozesstafel.entities.User;

import java.util.HashMap;

public class USessionCounter {

	private static HashMap<Long, Long> sUserId2LastActiveAbsMs = new HashMap<>(); // The second Long is absolute.

	public static synchronized void flagActive(User oUser) {
		if (oUser == null) return;

		final Long id = oUser.getID();
		final Long now = System.currentTimeMillis();
		sUserId2LastActiveAbsMs.put(id, now);
	}

	public static synchronized long getLoggedinUserPredicatedCount(LongPredicate pPredicate) {
		long count = 0L;
		for (final Long lastActiveTime : sUserId2LastActiveAbsMs.values()) {
			if (lastActiveTime == null) continue;
			if (pPredicate.test(lastActiveTime)) {
				count += 1;
			}
		}
		return count;
	}

	@FunctionalInterface
	public static interface LongPredicate {
		boolean test(long pAbsMilliseconds);
	}

	public static synchronized long getLoggedinUserCountBefore(long pLastActiveAbsMs) {
		long count = 0L;
		for (final Long userActiveTimeAbsMs : sUserId2LastActiveAbsMs.values()) {
			if (userActiveTimeAbsMs == null) continue;
			// Strictly later: with a cutoff of 1000, a user last active at 1001 is counted and one
			// at exactly 1000 is not.
			if (userActiveTimeAbsMs > pLastActiveAbsMs) {
				count += 1;
			}
		}
		return count;
	}

}
