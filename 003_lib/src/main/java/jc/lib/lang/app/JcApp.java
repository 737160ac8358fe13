package jc.lib.lang.app;

import java.time.LocalDate;

/** A registered application: title, version and the date of its current build. */
public class JcApp {
	public final String			mTitle;
	public final JcAppVersion	mVersion;
	public final LocalDate		mPatchDate;

	JcApp(final String pTitle, final JcAppVersion pVersion, final LocalDate pPatchDate) {
		mTitle = pTitle;
		mVersion = pVersion;
		mPatchDate = pPatchDate;
	}

	public LocalDate getPatchDate() {
		return mPatchDate;
	}

	/** @return &lt;Title&gt; v&lt;Version&gt; (&lt;PatchDate&gt;) */
	public String getDialogTitle() {
		return mTitle + " v" + mVersion + " (" + mPatchDate + ")";
	}

	@Override
	public String toString() {
		return getDialogTitle();
	}
}
