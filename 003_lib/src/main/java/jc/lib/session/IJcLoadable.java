package jc.lib.session;

/** Control that can load its state from {@link JcSettings}. */
public interface IJcLoadable {

	void load(JcSettings pSettings, Object pDefault);

	/** loads from the given name (the name of the field holding the control); by default the same as {@link #load(JcSettings, Object)} */
	default void load(final JcSettings pSettings, final String pName, final Object pDefault) {
		load(pSettings, pDefault);
	}
}
