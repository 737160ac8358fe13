/*
 * Declares an empty abstract class with no fields or methods.
 */
package jc.lib.gui.controls.tagged;

public abstract class UTaggedControl {}
