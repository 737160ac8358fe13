package jc.lib.lang.app;

/** Release state of an app version, in ascending order. */
public enum JcEAppReleaseState {
	PRE_ALPHA,
	ALPHA,
	BETA,
	RELEASE_CANDIDATE;

	/** @param pText e.g. "ALPHA", "beta", "Release Candidate", "pre-alpha" */
	public static JcEAppReleaseState resolve(final String pText) {
		final String name = pText.trim().toUpperCase().replace(' ', '_').replace('-', '_');
		for (final JcEAppReleaseState s : values()) {
			if (s.name().equals(name)) return s;
		}
		throw new IllegalArgumentException("Unknown release state '" + pText + "'!");
	}
}
