/*
 * Opens a small frame that stacks four TagValue panels vertically, one with a null value and one
 * with a null tag, and prints the first panel's sizes.
 */
package jc.lib.gui.controls.tagged;

import javax.swing.BoxLayout;
import javax.swing.JFrame;

public class TagValue_Test {
	public static void main(final String[] args) {
		final JFrame f = new JFrame("Alter Peter");
		f.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		f.setLayout	(new BoxLayout(f.getContentPane(), BoxLayout.Y_AXIS));

		final TagValue a = new TagValue("peter", "hans");
		final TagValue b = new TagValue("zenzi");
		// The cast picks the text constructor, since a bare null would also fit the lambda
		// overload.
		final TagValue c = new TagValue("jockl", (String)null);
		final TagValue d = new TagValue(null, "resal");

		f.add(a);
		f.add(b);
		f.add(c);
		f.add(d);

		f.setSize(200, 200);
		f.setVisible(true);

		System.out.println(a.getSize			());
		System.out.println(a.getMinimumSize		());
		System.out.println(a.getPreferredSize	());
		System.out.println(a.getMaximumSize		());

	}
}
