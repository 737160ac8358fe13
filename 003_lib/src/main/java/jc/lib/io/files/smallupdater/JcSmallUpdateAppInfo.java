/*
 * Parses one line of an update list into a title, version, release date, jar file name and
 * expected size in bytes, and compares that entry with a running app. Fields must be separated by
 * exactly a comma and one space. A missing or malformed field makes the constructor throw, so no
 * partially filled object is ever built. main only prints the results of version comparisons.
 */
package jc.lib.io.files.smallupdater;

import java.time.LocalDate;

import jc.lib.lang.app.JcApp;
import jc.lib.lang.app.JcAppVersion;
import jc.lib.lang.app.JcEAppReleaseState;

public class JcSmallUpdateAppInfo {

	public final String Title;
	public final JcAppVersion Version;
	public final LocalDate ReleaseDate;
	public final String FileName;
	public final long FileSizeBytes;

	public JcSmallUpdateAppInfo(String pAppInfoText) {
		// sample entry: "JcDoc, 0.5.0 ALPHA, 2023-6-2, JcDoc_v0.5.0.jar, 2547050"

		String[] parts = pAppInfoText.split(", ");
		Title = parts[0];

		// sample version line: "0.5.0 BETA" or version without release state "1.2.3"
		String[] versionParts = parts[1].split(" ", 2);
		// Exactly three dot-separated numbers are read. A shorter version throws
		// ArrayIndexOutOfBoundsException, and non-digits throw NumberFormatException.
		String[] versionNumerics = versionParts[0].split("\\.");
		int versionMajor = Integer.parseInt(versionNumerics[0]);
		int versionMinor = Integer.parseInt(versionNumerics[1]);
		int versionSecurity = Integer.parseInt(versionNumerics[2]);
		// The earlier split was limited to two parts, so everything after the first space becomes
		// the state text. A version such as "1.2.3" with no state leaves the state null.
		JcEAppReleaseState releaseState = versionParts.length >= 2 ? JcEAppReleaseState.resolve(versionParts[1]) : null;
		Version = new JcAppVersion(versionMajor, versionMinor, versionSecurity, releaseState);

		String[] releaseParts = parts[2].split("-");
		int releaseYear = Integer.parseInt(releaseParts[0]);
		int releaseMonth = Integer.parseInt(releaseParts[1]);
		int releaseDay = Integer.parseInt(releaseParts[2]);
		// LocalDate.of throws DateTimeException for an impossible month or day.
		ReleaseDate = LocalDate.of(releaseYear, releaseMonth, releaseDay);

		FileName = parts[3];
		FileSizeBytes = Long.parseLong(parts[4]);
	}

	@Override
	public String toString() {
		// FileSizeBytes is not included in this text.
		return "JcSmallUpdateAppInfo [\n"
				+ "\tTitle=" + Title + "\n"
				+ "\tVersion=" + Version + "\n"
				+ "\tReleaseDate=" + ReleaseDate + "\n"
				+ "\tFileName=" + FileName + "]";
	}

	/** @return &lt;Title&gt; v&lt;Version&gt; (&lt;ReleaseDate&gt;) */
	public String getDialogTitle() {

		return Title + " v" + Version + " (" + ReleaseDate + ")";
	}

	/** @return true if this version is higher or this release date is after the app's patch date. */
	public boolean isNewerThan(JcApp pApp) {

		// Either test alone is enough. A lower version with a release date later than the app's
		// patch date still counts as newer.
		if (Version.compareTo(pApp.mVersion) > 0)
			return true;
		if (ReleaseDate.isAfter(pApp.mPatchDate))
			return true;
		return false;
	}

	public static void main(String[] args) {
		{
			JcAppVersion v = new JcAppVersion(1, 2, 3, JcEAppReleaseState.BETA);
			System.out.println("Testing " + v);
			compare(v, new JcAppVersion(2, 0, 0, JcEAppReleaseState.ALPHA));
			compare(v, new JcAppVersion(1, 1, 9, JcEAppReleaseState.ALPHA));
			compare(v, new JcAppVersion(1, 2, 2, JcEAppReleaseState.ALPHA));
			compare(v, new JcAppVersion(1, 2, 3, JcEAppReleaseState.ALPHA));
			compare(v, new JcAppVersion(1, 2, 3, JcEAppReleaseState.BETA));
			compare(v, new JcAppVersion(1, 2, 3, JcEAppReleaseState.RELEASE_CANDIDATE));
			compare(v, new JcAppVersion(1, 2, 4, JcEAppReleaseState.ALPHA));
		}
	}

	private static void compare(JcAppVersion pV, JcAppVersion pJcAppVersion) {
		System.out.println("	" + pV + "	 vs 	" + pJcAppVersion + ":	" + pV.compareTo(pJcAppVersion));
	}

}
