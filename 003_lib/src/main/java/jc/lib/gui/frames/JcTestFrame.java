package jc.lib.gui.frames;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

/** Ready-to-use frame for trying out a component: BorderLayout, disposes on close. */
public class JcTestFrame extends JFrame {

	private static final long serialVersionUID = -5312860794158364571L;

	public JcTestFrame() {
		super("Test");
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setLayout(new BorderLayout());
		setBounds(100, 100, 400, 300);
	}
}
