/*
 * Shows a Swing window with a source text area on top, a row of Clear, Extend and Compress
 * buttons, and a result area below. Each format button sends the source text through
 * manipulateJSON. That method falls back to the clipboard when the source is blank, runs the
 * chosen text transform, and writes the result to the lower area and back to the clipboard. Extend
 * compresses before it expands, so the output indentation does not depend on the whitespace the
 * input already had.
 */
package jc.lib.lang.variable.resolver.json.formatter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;

import javax.swing.Box;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

import jc.lib.gui.JcIContainer;
import jc.lib.gui.controls.button.JcCButton;
import jc.lib.gui.window.frame.JcSavingFrame;
import jc.lib.lang.JcUClipboard;
import jc.lib.lang.app.JcAppInfo;
import jc.lib.lang.app.JcEAppReleaseState;
import jc.lib.lang.app.JcUApp;
import jc.lib.lang.lambdas.JcULambda;

/**
 *  - Takes the clipboard contents when the source is empty
 *  - Result is placed below and copied to the clipboard
 *  - compress
 *  - extend
 *  - GUI
 * */
@JcAppInfo (
		  aTitle    = "JC JSON Formatter"
		, bVMjr     = 0
		, cVMnr     = 5
		, dVSec     = 1
		, eVState   = JcEAppReleaseState.PRE_ALPHA
		, fRelYr    = 2022
		, gRelMth   = 11
		, hRelDy    = 22
		)
public class JcJsonFormatter extends JcSavingFrame implements JcIContainer {

	private static final long serialVersionUID = 2499352738052252734L;

	public static void main(final String[] args) {
		new JcJsonFormatter().setVisible(true);
	}

	/**Source*/
	private final JTextArea 	gTxtSource	= new JTextArea(10, 10);
	
	private final JcCButton		gBtnClear	= new JcCButton("Clear", pPair -> this.gTxtSource.setText(""));
	private final JcCButton		gBtnExtend	= new JcCButton("Extend", pPair -> this.gBtnExtend_click());
	private final JcCButton		gBtnCompress= new JcCButton("Compress", pPair -> this.gBtnCompress_click());

	/**Result*/
	private final JTextArea		gTxtSink	= new JTextArea(10, 10);
	
	public JcJsonFormatter() {
		this.setTitle(JcUApp.getDefaultDialogTitle());
		this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		this.setLayout(new BorderLayout());
		this.add(new JScrollPane(this.gTxtSource), BorderLayout.NORTH);
		
		this.addX(	this.gBtnClear
				, 	Box.createHorizontalStrut(10)
				, 	this.gBtnExtend
				, 	this.gBtnCompress);
		this.add(new JScrollPane(this.gTxtSink), BorderLayout.SOUTH);
	}
	
	// A source holding only whitespace counts as empty, so the clipboard text is loaded and also
	// shown in the source area, letting the user see what was formatted.
	private void manipulateJSON(final JcULambda.JcLambda_TrU<String, String> pLambda) {
		String orig = this.gTxtSource.getText();
		if (orig.trim().length() < 1) {
			orig = JcUClipboard.getContents();
			this.gTxtSource.setText(orig);
		}
		final String newText = pLambda.run(orig);
		this.gTxtSink.setText(newText);
		JcUClipboard.setContents(newText);
	}
	
	private void gBtnCompress_click() {
		manipulateJSON(pText -> JcUJsonFormatCompressor.compressJSON(pText));
	}

	private void gBtnExtend_click() {
		// Compressing first strips newlines and tabs outside strings; without it they would remain
		// next to the line breaks and tabs the expander inserts.
		manipulateJSON(pText ->  JcUJsonFormatExpander.expandJSON(JcUJsonFormatCompressor.compressJSON(pText)));
	}
	
	@Override
	public Container getContrianer() {
		return this;
	}
}
