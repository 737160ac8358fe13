/*
 * JButton that registers the lambda given at construction as an action listener, so each click
 * passes its ActionEvent straight to that lambda.
 */
package jc.lib.gui.controls.button;

import java.awt.event.ActionEvent;

import javax.swing.JButton;

import jc.lib.lang.lambdas.JcULambda;

/** Button that runs the given lambda when clicked. */
public class JcCButton extends JButton {

	private static final long serialVersionUID = -3950412638160837512L;

	public JcCButton(final String pText, final JcULambda.JcLambda_T<ActionEvent> pClickLambda) {
		super(pText);
		addActionListener(e -> pClickLambda.run(e));
	}
}
