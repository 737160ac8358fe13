package jc.lib.lang.app;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

/**
 * A changelog: per release date the list of changes. The version is the date of the latest release (yyyy-MM-dd).
 * toString() lists the releases newest first, lines separated by &lt;br&gt; for display in HTML.
 */
public class JcSimpleAppVersionLog {

	private final TreeMap<LocalDate, ArrayList<String>> mReleases = new TreeMap<>();

	/** Adds the changes of the release on pYear-pMonth-pDay (month 1-12); throws DateTimeException for an invalid date. */
	public JcSimpleAppVersionLog append(final int pYear, final int pMonth, final int pDay, final String... pChanges) {
		mReleases.computeIfAbsent(LocalDate.of(pYear, pMonth, pDay), p -> new ArrayList<>()).addAll(Arrays.asList(pChanges));
		return this;
	}

	/** The date of the latest release as yyyy-MM-dd, or "" if nothing was appended. */
	public String getVersion() {
		return mReleases.isEmpty() ? "" : mReleases.lastKey().toString();
	}

	@Override public String toString() {
		final StringBuilder sb = new StringBuilder();
		for (final Map.Entry<LocalDate, ArrayList<String>> release : mReleases.descendingMap().entrySet()) {
			sb.append(release.getKey()).append(":<br>\n");
			for (final String change : release.getValue()) {
				sb.append("- ").append(change).append("<br>\n");
			}
		}
		return sb.toString();
	}

}
