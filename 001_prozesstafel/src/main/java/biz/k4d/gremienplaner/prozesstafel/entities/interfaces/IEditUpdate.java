/*
 * Tracks when an entity was last edited and reports whether that edit is older than a fixed span.
 */
package biz.k4d.gremienplaner.prozesstafel.entities.interfaces;

import java.util.Date;

public interface IEditUpdate {
	/**
	 * 15724800 seconds is 182 days, and multiplying by 1000 gives milliseconds.
	 */
	static final long DIFF_MS = 15724800L * 1000L;

	Date getLastEditUpdate();
	void setLastEditUpdate(Date pLastEditUpdate);

	default public boolean isLastEditOutOfDate() {
		final Date lu = getLastEditUpdate();
		// A null last-edit date counts as out of date.
		return (lu == null || new Date().getTime() - getLastEditUpdate().getTime() > DIFF_MS);
	}

	default public void triggerEditUpdate() {
		this.setLastEditUpdate(new Date());
	}
}
