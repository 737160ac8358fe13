package jc.lib.lang.app;

/** Version major.minor.security with an optional release state (null = final release). */
public class JcAppVersion implements Comparable<JcAppVersion> {
	private final int					mMajor;
	private final int					mMinor;
	private final int					mSecurity;
	private final JcEAppReleaseState	mReleaseState;

	public JcAppVersion(final int pMajor, final int pMinor, final int pSecurity, final JcEAppReleaseState oReleaseState) {
		mMajor = pMajor;
		mMinor = pMinor;
		mSecurity = pSecurity;
		mReleaseState = oReleaseState;
	}

	@Override
	public int compareTo(final JcAppVersion pOther) {
		if (mMajor != pOther.mMajor) return Integer.compare(mMajor, pOther.mMajor);
		if (mMinor != pOther.mMinor) return Integer.compare(mMinor, pOther.mMinor);
		if (mSecurity != pOther.mSecurity) return Integer.compare(mSecurity, pOther.mSecurity);
		return Integer.compare(stateRank(mReleaseState), stateRank(pOther.mReleaseState));
	}

	private static int stateRank(final JcEAppReleaseState pState) {
		return pState == null ? Integer.MAX_VALUE : pState.ordinal(); // a final release ranks above all states
	}

	/** @return e.g. "1.2.3 BETA", or "1.2.3" for a final release */
	@Override
	public String toString() {
		final String numbers = mMajor + "." + mMinor + "." + mSecurity;
		return mReleaseState == null ? numbers : numbers + " " + mReleaseState;
	}
}
