package jc.lib.session;

/**
 * Combines both interfaces for types that are saved and loaded.
 */
public interface IJcSaveNLoadable extends IJcSaveable, IJcLoadable {
	// save and load
}
