/*
 * Border-layout panel that puts a title label on the left and a text field filling the rest, both
 * readable and replaceable through getters and setters. The shorter constructors pass null for the
 * missing title or text.
 */
package jc.lib.gui.controls;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jc.lib.gui.layouts.JcELayout;

public class JcGStatusPanel extends JPanel {

	private static final long	serialVersionUID	= -2327899924618249931L;

	private JLabel				gLab;
	private JTextField			gTxt;

	public JcGStatusPanel(String pTitle, String pText) {
		super();
		JcELayout.setLayout(this, JcELayout.JAVA_BORDER);
		this.add(gLab = new JLabel(pTitle), BorderLayout.WEST);
		this.add(gTxt = new JTextField(pText), BorderLayout.CENTER);
	}

	public JcGStatusPanel(String pTitle) {
		this(pTitle, null);
	}

	public JcGStatusPanel() {
		this(null, null);
	}

	public String getLabel() {
		return this.gLab.getText();
	}

	public void setLabel(String pLabel) {
		gLab.setText(pLabel);
	}

	public String getText() {
		return this.gTxt.getText();
	}

	public void setText(String pText) {
		gTxt.setText(pText);
	}

}
