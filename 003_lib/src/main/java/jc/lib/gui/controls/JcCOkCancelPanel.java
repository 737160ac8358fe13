/*
 * Button bar with Cancel and OK pushed right by leading glue and set 10 pixels apart. Either click
 * hands this panel and the matching JcEDialogResult to the lambda given at construction.
 */
package jc.lib.gui.controls;

import java.awt.BorderLayout;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

import jc.lib.gui.controls.button.JcCButton;
import jc.lib.gui.window.dialog.JcEDialogResult;
import jc.lib.lang.lambdas.JcULambda;

public class JcCOkCancelPanel extends JPanel {

	private static final long											serialVersionUID	= 5869962622118787967L;

	/**
	 * Called once per click; the panel itself stores no result.
	 */
	private final JcULambda.JcLambda_TU<JcCOkCancelPanel, JcEDialogResult>	mLambda;

	public JcCOkCancelPanel(JcULambda.JcLambda_TU<JcCOkCancelPanel, JcEDialogResult> pLambda) {
		mLambda = pLambda;
		setLayout(new BorderLayout());
		final JPanel main = new JPanel();
		main.setLayout(new BoxLayout(main, BoxLayout.X_AXIS));
		main.add(Box.createHorizontalGlue());

		main.add(new JcCButton("Cancel", (a) -> btnCancel_Click()));
		main.add(Box.createHorizontalStrut(10));
		main.add(new JcCButton("OK", (a) -> btnOk_Click()));
		add(main);
	}

	protected void btnOk_Click() {
		mLambda.run(this, JcEDialogResult.OK);
	}

	protected void btnCancel_Click() {
		mLambda.run(this, JcEDialogResult.CANCEL);
	}

}
