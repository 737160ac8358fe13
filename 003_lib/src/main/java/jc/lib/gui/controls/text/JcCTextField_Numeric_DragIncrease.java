package jc.lib.gui.controls.text;

import java.awt.Cursor;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTextField;

import jc.lib.lang.thread.event.JcEvent;

/** Integer text field; dragging the mouse to the right/up increases the value, to the left/down decreases it.
 * EVENT_CHANGED fires when the user changed the value (drag, Enter, leaving the field). */
public class JcCTextField_Numeric_DragIncrease extends JTextField {

	private static final long										serialVersionUID	= -4700313745931458094L;

	public final JcEvent<JcCTextField_Numeric_DragIncrease>	EVENT_CHANGED		= new JcEvent<>();

	private int														mMinValue			= Integer.MIN_VALUE;
	private int														mMaxValue			= Integer.MAX_VALUE;
	private float													mDragConversionFactor	= 1;

	private int														mDragStartValue;
	private int														mDragStartX;
	private int														mDragStartY;

	public JcCTextField_Numeric_DragIncrease(final int pColumns) {
		super(pColumns);
		setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
		final MouseAdapter ma = new MouseAdapter() {
			@Override
			public void mousePressed(final MouseEvent pE) {
				mDragStartValue = getValue();
				mDragStartX = pE.getXOnScreen();
				mDragStartY = pE.getYOnScreen();
			}
			@Override
			public void mouseDragged(final MouseEvent pE) {
				final int distance = (pE.getXOnScreen() - mDragStartX) - (pE.getYOnScreen() - mDragStartY);
				commit(mDragStartValue + Math.round(distance * mDragConversionFactor), false);
			}
		};
		addMouseListener(ma);
		addMouseMotionListener(ma);
		addActionListener(e -> commit(getValue(), true));
		addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(final FocusEvent pE) {
				commit(getValue(), true);
			}
		});
	}

	public void setMinMaxValue(final int pMinValue, final int pMaxValue) {
		if (pMinValue > pMaxValue) throw new IllegalArgumentException("Min value " + pMinValue + " is greater than max value " + pMaxValue);
		mMinValue = pMinValue;
		mMaxValue = pMaxValue;
	}

	/** value change per pixel dragged */
	public void setDragConversionFactor(final float pFactor) {
		mDragConversionFactor = pFactor;
	}

	/** @return the value of the text, limited to min..max; min (or 0) if the text is no number */
	private int getValue() {
		try {
			return clamp(Long.parseLong(getText().trim()));
		} catch (final NumberFormatException e) {
			return clamp(0);
		}
	}

	private int clamp(final long pValue) {
		return (int) Math.max(mMinValue, Math.min(mMaxValue, pValue));
	}

	/** writes the limited value; fires EVENT_CHANGED if the text changed or pAlwaysFire */
	private void commit(final long pValue, final boolean pAlwaysFire) {
		final String newText = Integer.toString(clamp(pValue));
		final boolean changed = !newText.equals(getText());
		if (changed) setText(newText);
		if (changed || pAlwaysFire) EVENT_CHANGED.trigger(this);
	}
}
