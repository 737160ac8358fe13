package jc.lib.session;

/** Control that can save its state to {@link JcSettings}. */
public interface IJcSaveable {

	void save(JcSettings pSettings);

	/** saves under the given name (the name of the field holding the control); by default the same as {@link #save(JcSettings)} */
	default void save(final JcSettings pSettings, final String pName) {
		save(pSettings);
	}
}
