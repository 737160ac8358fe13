/*
 * Row of four numeric fields for alpha, red, green and blue, each limited to 0..255, that together
 * edit one JcColorARGB. Any field change calls update, which rebuilds the color from all four
 * texts, stores it through setARGB and fires EVENT_CHANGED. Calling setARGB directly only writes
 * the values back into the fields and fires nothing. The color is persisted as a single ARGB
 * integer under the component's settings tag.
 */
package jc.lib.gui.controls;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jc.lib.gui.colors.JcColorARGB;
import jc.lib.gui.controls.text.JcCTextField_Numeric_DragIncrease;
import jc.lib.lang.thread.event.JcEvent;
import jc.lib.session.IJcSaveNLoadable;
import jc.lib.session.JcSettings;

public class JcCARGBPanel extends JPanel implements IJcSaveNLoadable {

	private static final long					serialVersionUID	= 1831131739908260105L;

	/**
	 * Fired with this panel after every edit that parses successfully.
	 */
	public final JcEvent<JcCARGBPanel>			EVENT_CHANGED		= new JcEvent<>();

	private final JLabel						gLabAlpha;
	private final JcCTextField_Numeric_DragIncrease	gTxtAlpha			= new JcCTextField_Numeric_DragIncrease(2);
	private final JcCTextField_Numeric_DragIncrease	gTxtRed				= new JcCTextField_Numeric_DragIncrease(2);
	private final JcCTextField_Numeric_DragIncrease	gTxtGreen			= new JcCTextField_Numeric_DragIncrease(2);
	private final JcCTextField_Numeric_DragIncrease	gTxtBlue			= new JcCTextField_Numeric_DragIncrease(2);

	/**
	 * Passed on to all four fields by setDragConversionFactor; it stays 0 until that is called.
	 */
	private float								mDragConversionFactor;

	/**
	 * Null until setARGB or a complete edit runs.
	 */
	private JcColorARGB							mARGB;

	public JcCARGBPanel() {
		this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

		add(gLabAlpha = new JLabel("A:"));

		gTxtAlpha.setMinMaxValue(0, 255);
		gTxtAlpha.EVENT_CHANGED.addListener((e) -> update());
		add(gTxtAlpha);

		add(new JLabel(" R:"));

		gTxtRed.setMinMaxValue(0, 255);
		gTxtRed.EVENT_CHANGED.addListener((e) -> update());
		add(gTxtRed);

		add(new JLabel(" G:"));

		gTxtGreen.setMinMaxValue(0, 255);
		gTxtGreen.EVENT_CHANGED.addListener((e) -> update());
		add(gTxtGreen);

		add(new JLabel(" B:"));

		gTxtBlue.setMinMaxValue(0, 255);
		gTxtBlue.EVENT_CHANGED.addListener((e) -> update());
		add(gTxtBlue);
	}

	public void setShowAlphaSettings(boolean pShow) {
		gLabAlpha.setVisible(pShow);
		gTxtAlpha.setVisible(pShow);
	}

	private void update() {
		try {
			// All four fields must parse. If one is empty or not a number, the exception is
			// swallowed, mARGB keeps its last value and no event fires.
			final int a = Integer.parseInt(gTxtAlpha.getText());
			final int r = Integer.parseInt(gTxtRed.getText());
			final int g = Integer.parseInt(gTxtGreen.getText());
			final int b = Integer.parseInt(gTxtBlue.getText());
			setARGB(new JcColorARGB(a, r, g, b));
			EVENT_CHANGED.trigger(this);
		} catch (final Exception e) {
			// incomplete or invalid input is ignored
		}
	}

	public void setARGB(JcColorARGB pValue) {
		mARGB = pValue;
		gTxtAlpha.setText(pValue.Alpha + "");
		gTxtRed.setText(pValue.Red + "");
		gTxtGreen.setText(pValue.Green + "");
		gTxtBlue.setText(pValue.Blue + "");
	}

	public JcColorARGB getARGB() {
		return mARGB;
	}

	public float getDragConversionFactor() {
		return mDragConversionFactor;
	}

	public void setDragConversionFactor(float pConversionFactor) {
		mDragConversionFactor = pConversionFactor;
		gTxtAlpha.setDragConversionFactor(mDragConversionFactor);
		gTxtRed.setDragConversionFactor(mDragConversionFactor);
		gTxtGreen.setDragConversionFactor(mDragConversionFactor);
		gTxtBlue.setDragConversionFactor(mDragConversionFactor);
	}

	@Override
	public void save(JcSettings pSettings) {
		// An unset color is stored as 0.
		pSettings.saveInt(JcSettings.getComponentTag(this), mARGB == null ? 0 : mARGB.getArgbCode());
	}

	@Override
	public void load(JcSettings pSettings, Object pDefault) {
		// pDefault must be an Integer; the loaded code replaces the color and rewrites every
		// field.
		setARGB(new JcColorARGB(pSettings.loadInt(JcSettings.getComponentTag(this), (Integer) pDefault)));
	}

}
