package jc.lib.gui.controls.valuable;

/** Validator of a text input; the controls so far do not validate (setValidator throws), so it declares no method yet. */
public interface ITextValidator {
	// no members used
}
