/*
 * Lays out a JLabel tag and a control supplied by the subclass in a BoxLayout, side by side or
 * stacked, and forwards colours, enabled state and key listeners to the control. setAutoSize
 * measures the tag text with the label's font and passes that width to setAllSizes. setAllSizes
 * then sets the label, control and panel sizes at a fixed height of 20. Preferred and minimum
 * sizes are computed from the two children on each request. Side by side, widths add up and the
 * height takes the larger value; stacked, it is the reverse. Subclasses supply editing and text
 * access, and toString joins tag and text.
 */
package jc.lib.gui.controls.tagged;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.KeyListener;
import java.awt.font.FontRenderContext;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import jc.lib.gui.controls.valuable.IValuableText;
import jc.lib.gui.panel.JcCPanel;
import jc.lib.lang.JcUObject;

/** A control with a Tag Preceding it*/
public abstract class TaggedControl <T extends Component> extends JcCPanel implements IValuableText {
	private static final long		serialVersionUID	= -1873078029665387120L;
	protected final T		mControl;
	protected final boolean	mVertical;
	protected final JLabel labTag;

	public TaggedControl(final String pTag, final T pControl, final boolean pVertical) {
		JcUObject.ensureValid(pControl);
		this.mControl = pControl;
		this.mVertical = pVertical;
		// The tag also becomes the component name, which TagValue uses as its settings key.
		this.setName(pTag);

		final int axis = this.mVertical ? BoxLayout.Y_AXIS : BoxLayout.X_AXIS;
		this.setLayout(new BoxLayout(this, axis));

		this.labTag = new JLabel(pTag);
		// The label is centered horizontally within the box, while the text inside the label stays
		// left-aligned.
		this.labTag.setAlignmentX(Component.CENTER_ALIGNMENT);
		this.labTag.setHorizontalAlignment(SwingConstants.LEFT);
		this.add(this.labTag);

		this.add(pControl);
		this.setMinimumSize(new Dimension(10, 10));
		this.mControl.setMinimumSize(new Dimension(10, 10));
	}

	public void setControlWidth(final int pControlWidth) {
		// Giving all four sizes the same value keeps BoxLayout from stretching or shrinking the
		// control.
		final Dimension d = new Dimension(pControlWidth, 10);
		this.mControl.setMinimumSize	(d);
		this.mControl.setPreferredSize	(d);
		this.mControl.setMaximumSize	(d);
		this.mControl.setSize			(d);
	}

	public void setControlSize(final int pControlWidth, final int pControlHeight) {
		final Dimension d = new Dimension(pControlWidth, pControlHeight);
		this.mControl.setMinimumSize	(d);
		this.mControl.setPreferredSize	(d);
		this.mControl.setMaximumSize	(d);
		this.mControl.setSize			(d);
	}

	/** sets all sizes, using the rendered width of the tag text for the label
	 * @param pTextWidth - the width for the control.*/
	public void setAutoSize(final int pTextWidth) {
		// Uses the identity transform, no antialiasing and no fractional metrics; the measured
		// width is truncated, so 37.8 becomes 37.
		final FontRenderContext frc = new FontRenderContext(null, false, false);
		final Font f = this.labTag.getFont();

		if (f==null) {
			System.err.println("*FSF*111");
		} else if (this.labTag==null) {
			System.err.println("*FSF*222D*F*S");
		} else if (this.labTag.getText()==null) {
			// A null tag text counts as zero width.
			this.setAllSizes(0, pTextWidth);
		} else if (f.getStringBounds(this.labTag.getText(), frc)==null){
			System.err.println("*FSF*S444*S");
		} else {
			final int tagWidth = (int) f.getStringBounds(this.labTag.getText(), frc).getWidth();
			this.setAllSizes(tagWidth, pTextWidth);
		}
	}

	@Override
	public void setForeground(final Color pFg){
		// mControl is still null while the panel's own constructor runs, so colours set then go to
		// the panel; afterwards only the control is coloured and the label keeps its colours.
		if (this.mControl == null) {
			super.setForeground(pFg);
		} else {
			this.mControl.setForeground(pFg);
		}
	}

	@Override
	public void setBackground(final Color pBg) {
		if (this.mControl == null) {
			super.setBackground(pBg);
		} else {
			this.mControl.setBackground(pBg);
		}
	}

	@Override
	public void setAllSizes(final int pTagWidth, final int pTextWidth) {
		int height;
		if (this.mVertical) {
			height = 20;
		} else {
			height = 20;
		}
		this.setMinimumSize	(pTagWidth, pTextWidth, height);
		this.setPreferredSize(pTagWidth, pTextWidth, height);
		this.setMaximumSize	(pTagWidth, pTextWidth, height);
	}

	/**
	 * Side by side the panel gets the sum of both widths, stacked it gets the larger one: tag 40
	 * and text 100 give 140 by 20 or 100 by 20.
	 */
	public void setMinimumSize(final int pTagWidth, final int pTextWidth, final int pHeight) {
		this.labTag		.setMinimumSize(new Dimension(pTagWidth, pHeight));
		this.mControl	.setMinimumSize(new Dimension(pTextWidth, pHeight));
		if (this.mVertical) {
			super.setMinimumSize(new Dimension(Math.max(pTagWidth, pTextWidth), pHeight));
		} else {
			super.setMinimumSize(new Dimension(pTagWidth + pTextWidth, pHeight));
		}
	}
	public void setPreferredSize(final int pTagWidth, final int pTextWidth, final int pHeight) {
		this.labTag		.setPreferredSize(new Dimension(pTagWidth, pHeight));
		this.mControl	.setPreferredSize(new Dimension(pTextWidth, pHeight));
		if (this.mVertical) {
			super.setMinimumSize(new Dimension(Math.max(pTagWidth, pTextWidth), pHeight));
		} else {
			super.setPreferredSize(new Dimension(pTagWidth + pTextWidth, pHeight));
		}
	}
	public void setMaximumSize(final int pTagWidth, final int pTextWidth, final int pHeight) {
		this.labTag		.setMaximumSize(new Dimension(pTagWidth, pHeight));
		this.mControl	.setMaximumSize(new Dimension(pTextWidth, pHeight));
		if (this.mVertical) {
			super.setMinimumSize(new Dimension(Math.max(pTagWidth, pTextWidth), pHeight));
		} else {
			super.setMaximumSize(new Dimension(pTagWidth + pTextWidth, pHeight));
		}
	}

	/**
	 * Example: a label of 40 by 16 and a control of 100 by 20 give 140 by 20 side by side and 100
	 * by 36 stacked; a size stored with super.setPreferredSize does not enter this result.
	 */
	@Override public Dimension getPreferredSize() {
		int w = this.labTag.getPreferredSize().width + this.mControl.getPreferredSize().width ;
		int h = Math.max(this.labTag.getPreferredSize().height , this.mControl.getPreferredSize().height);
		if (this.mVertical) {
			w = Math.max(this.labTag.getPreferredSize().width , this.mControl.getPreferredSize().width);
			h = this.labTag.getPreferredSize().height + this.mControl.getPreferredSize().height ;
		}
		return new Dimension(w, h);

	};
	@Override public Dimension getMinimumSize() {
		// Applies the same rule as getPreferredSize to the children's minimum sizes.
		int w = this.labTag.getMinimumSize().width + this.mControl.getMinimumSize().width ;
		int h = Math.max(this.labTag.getMinimumSize().height , this.mControl.getMinimumSize().height);
		if (this.mVertical) {
			w = Math.max(this.labTag.getMinimumSize().width , this.mControl.getMinimumSize().width);
			h = this.labTag.getMinimumSize().height + this.mControl.getMinimumSize().height ;
		}
		return new Dimension(w, h);
	};

	/**
	 * Enabled state is read from and written to the control only.
	 */
	@Override public void setEnabled(final boolean b) { this.mControl.setEnabled(b); }	@Override public boolean isEnabled() { return this.mControl.isEnabled(); }

	@Override
	public synchronized void addKeyListener(final KeyListener pKL) {
		// The listener is registered on the panel, the label and the control, so key events
		// delivered to any of the three reach it.
		super.addKeyListener(pKL);
		this.labTag.addKeyListener(pKL);
		this.mControl.addKeyListener(pKL);
	}

	/** only changes the tag (label) */
	@Override
	public void setTag(final String pNewTag) {
		this.labTag.setText(pNewTag);
	}

	@Override
	public String getTag() {
		return this.labTag.getText();
	}

	@Override
	public abstract void setEditable(boolean pBEditable);

	/** only changes the value (text-field) */
	@Override
	public abstract void setText(String pNewText);

	@Override
	public abstract String getText();

	/** "pTag => pText" */
	@Override
	public String getToString() {
		// For tag "Name" and text "Bob" this gives "Name => Bob".
		return this.getTag() + " => " + this.getText();
	}

	@Override
	public String toString() { return this.getToString();}

	/**
	 * TagCombo reads this in a field initializer and TagValue reads it in its constructor.
	 */
	protected T getControl() { return this.mControl; }

	/**
	 * Same demo as TagValue_Test: four panels stacked in a frame, then the first panel's sizes
	 * printed.
	 */
	public static void main(final String[] args) {
		final JFrame f = new JFrame("Alter Peter");
		f.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		f.setLayout	(new BoxLayout(f.getContentPane(), BoxLayout.Y_AXIS));

		final TagValue a = new TagValue("peter", "hans");
		final TagValue b = new TagValue("zenzi");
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
