/*
 * Lists user flags, each with an elevated marker; the static lookup matches exact constant names
 * and returns false for an unknown or null key.
 */
package biz.k4d.gremienplaner.prozesstafel.util;

public enum EDefaultUserFlags {
	CAN_EDIT_FEATURE_ROADMAP(true),
	SHOW_DEMO_MODE_OPTION(	false),
	CAN_EDIT_SYSTEM_SETTINGS(true),
	;

	public final boolean elevated;

	private EDefaultUserFlags(final boolean pElevated) {
		this.elevated = pElevated;
	}

	public boolean isElevated() {
		return this.elevated;
	}

	public static boolean isElevated(final String pKey) {
		for (final EDefaultUserFlags f : EDefaultUserFlags.values()) {
			if (f.name().equals(pKey)) return f.isElevated();
		}
		return false;
	}
}
