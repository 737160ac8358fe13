package biz.k4d.gremienplaner.prozesstafel.entities;

import biz.valbezo.lib.jee.glassfish.entity._BaseEntity;

import com.google.gson.annotations.Expose;

import java.util.HashMap;
import java.util.Map;

import javax.persistence.Entity;
import javax.persistence.Table;

/** Stores one vote per user for a respective feature. <br>
 * <br>
 * Uses a map to store the votes for a specific user.
 * 
 */
@Entity
@Table(name = FeatureVotes.TABLE_NAME)
public class FeatureVotes extends _BaseEntity<FeatureVotes> {

	public static final String  TABLE_NAME = "PT_FeatureVotes";
	/**
	 * A special value marking a missing or invalid vote; it is ignored in counts and averages.
	 */
	public static final long INVALID_VOTE = 0L;
	/**
	 * The lowest vote accepted
	 */
	public static final long MIN_VOTE = 1L;
	/**
	 * The highest vote accepted
	 */
	public static final long MAX_VOTE = 10L;

	/**
	 * A map to store votes for each unique user.
	 */
	@Expose
	public final HashMap<Long, Long> mUser2VoteMap = new HashMap<>();

	/**
	 * Retrieves the vote by a user.
	 * @param pUser The user.
	 * @return The vote by the user, null if not or none.
	 */
	public Long getVoteBy(User pUser) {
		// A null user has no vote; the result is null rather than an exception.
		if (pUser == null) return null;
		return this.mUser2VoteMap.get(pUser.getID());
	}

	/**
	 * Updates the vote for a user. Does nothing if user is null.
	 * @param pUser The user
	 * @param pVote The vote to store
	 */
	public void updateVote(final User pUser, final long pVote) {
		if (pUser == null) return;
		// Overwrites any earlier vote by the same user. The value is stored as given, with no
		// check against MIN_VOTE or MAX_VOTE.
		this.mUser2VoteMap.put(pUser.getID(), pVote);
	}

	/**
	 * Removes all votes.
	 */
	public void resetVotes() {
		this.mUser2VoteMap.clear();
	}

	/**
	 * Retrieves the average vote.
	 *
	 * @return The average vote, NaN if there are no valid votes.
	 */
	public double getAverageVote() {
		long acc = 0;
		long count = 0;
		for (final Long vote : this.mUser2VoteMap.values()) {
			if (vote == null) continue;
			if (vote == INVALID_VOTE) continue;
			acc += vote;
			count++;
		}
		// With no valid votes this is 0.0/0.0, which is NaN. Example: votes 3, 0 and 7 give acc 10
		// and count 2, so the average is 5.0.
		return (double) acc / (double) count;
	}

	public Double getAverageVoteR() {
		final double res = this.getAverageVote();
		// Gives null instead of NaN when there are no valid votes.
		if (Double.isNaN(res)) return null;
		return res;
	}

	public long getVoteCount() {
		long count = 0;
		for (final Long vote : this.mUser2VoteMap.values()) {
			if (vote == null) continue;
			if (vote == INVALID_VOTE) continue;
			count++;
		}
		return count;
	}

	/**
	 * Check if a user has voted
	 * @param pUser The user
	 * @return True if a vote is found, false otherwise
	 */
	public boolean hasVoted(final User pUser) {
		final Long vote = this.getVoteBy(pUser);
		if (vote == null || vote == INVALID_VOTE) return false;
		return true;
	}

	public long[] getVotesByIndex() {

		// Index 0 to 10 counts each vote value. Index 0 counts INVALID_VOTE entries, which are not
		// skipped here. A stored value outside 0 to 10 throws ArrayIndexOutOfBoundsException.
		final long[] counters = new long[11];

		for (final Map.Entry<Long, Long> e : this.mUser2VoteMap.entrySet()) {
			final Long vote = e.getValue();
			if (vote == null) continue;
			counters[vote.intValue()]++;
		}

		return counters;
	}

}
