/*
 * Shows a single-line text field behind a tag label and offers text access, numeric and money
 * parsing with fallback values, change notification, a throttled update and persistence of the
 * text under the component's name. Each parsing call reads the field's current text. Of the
 * getters, only the money one changes the field, colouring its background by the outcome. update
 * shares the interval and next-allowed-time fields, so texts arriving within the interval are
 * dropped rather than queued.
 */
package jc.lib.gui.controls.tagged;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import jc.lib.gui.controls.valuable.ITextValidator;
import jc.lib.gui.controls.valuable.IValuableText;
import jc.lib.gui.controls.valuable.impl.money.Euro;
import jc.lib.gui.controls.valuable.impl.money.MoneyValue;
import jc.lib.lang.lambdas.JcULambda;
import jc.lib.session.IJcSaveNLoadable;
import jc.lib.session.JcSettings;

/** A JtextField with a Tag Preceding it*/
public class TagValue extends TaggedControl<JTextField> implements IJcSaveNLoadable {
	private static final long	serialVersionUID	= -7479989828946694788L;

	/**
	 * Minimum gap in milliseconds between two texts accepted by update; it can be changed with
	 * setUpdateTime.
	 */
	long					mUpdateIntervalMS	= 300; // time for automatic update minimum gap
	/**
	 * Starts at construction time, so update accepts its first text once the clock has moved past
	 * that millisecond.
	 */
	long					_nextUpdate			= System.currentTimeMillis();
	protected JTextField txtValue = new JTextField("FUCK!");

	public TagValue(final String pTag, final String pValue, final boolean pVertical) {
		super(pTag, new JTextField("SHIT!"), pVertical);
		// Points the field at the text field that the super constructor added to the panel, so
		// every method below acts on the visible field.
		this.txtValue = this.getControl();
		this.txtValue.setText(pValue);
	}

	public TagValue(final String pTag, final String pValue) {
		this(pTag, pValue, false);
	}

	public TagValue(final String pTag, final boolean pVertical) {
		this(pTag, "", pVertical);
	}

	public TagValue(final String pTag) {
		this(pTag, "");
	}

	/**
	 * Wraps the lambda as an ActionListener, which a JTextField fires when Enter is pressed.
	 */
	public TagValue(final String pTag, final JcULambda.JcLambda_T<ActionEvent> pListener) {
		this(pTag);
		this.txtValue.addActionListener((e)->pListener.run(e));
	}

	/** sets the given to the value-field */
	@Override
	public void setText(final String pNewVal) { this.txtValue.setText(pNewVal); }

	@Override
	public String getText() { return this.txtValue.getText(); }

	/** sets the given to the value-field */
	public void setValue(final String pNewVal) { this.txtValue.setText(pNewVal); }

	public String getValue() { return this.txtValue.getText(); }

	/**
	 * Collapsing the selection at the end of the new text leaves the caret after the appended
	 * part.
	 */
	public synchronized String append(final String pString) {
		final String ret = this.txtValue.getText() + pString;
		this.txtValue.setText(ret);
		this.txtValue.setSelectionStart(ret.length());
		this.txtValue.setSelectionEnd(ret.length());
		return ret;
	}

	public void clear() { this.txtValue.setText(null); }

	/**
	 * Integer.MIN_VALUE marks text that does not parse, such as "12 " with a trailing space or an
	 * empty field.
	 */
	public int getIntValue() { return this.getIntValue(Integer.MIN_VALUE); }

	public int getIntValue(final int pDefault) {
		try {
			return Integer.parseInt(this.txtValue.getText());
		} catch (final NumberFormatException pE) {
			return pDefault;
		}
	}

	public long getLongValue() { return this.getLongValue(Long.MIN_VALUE); }

	public long getLongValue(final long pDefault) {
		try {
			return Long.parseLong(this.txtValue.getText());
		} catch (final NumberFormatException pE) {
			return pDefault;
		}
	}

	public float getFloatValue() { return this.getFloatValue(Float.NEGATIVE_INFINITY); }

	/**
	 * Commas become dots first, so "3,5" reads as 3.5; getDoubleValue does no such replacement and
	 * returns its default for "3,5".
	 */
	public float getFloatValue(final float pDefault) {
		try {
			return Float.parseFloat(this.txtValue.getText().replace(',', '.'));
		} catch (final NumberFormatException pE) {
			return pDefault;
		}
	}

	public double getDoubleValue() { return this.getDoubleValue(Double.NEGATIVE_INFINITY); }

	public double getDoubleValue(final double pDefault) {
		try {
			return Double.parseDouble(this.txtValue.getText());
		} catch (final NumberFormatException pE) {
			return pDefault;
		}
	}

	/**
	 * The background is set to the good colour before parsing and switched to the exception colour
	 * if the Euro constructor throws, after which the exception is passed on.
	 */
	public MoneyValue getMoneyValue() {
		try {
			this.txtValue.setBackground(IValuableText.COLOR_GOOD);
			return new Euro(this.getText());
		} catch (final NumberFormatException pE) {
			this.txtValue.setBackground(IValuableText.COLOR_EXCEPTION);
			throw pE;
		}
	}

	/**
	 * On a parse failure the field keeps the exception colour and a Euro built from the given
	 * cents is returned.
	 */
	public MoneyValue getMoneyValue(final long pDefaultCents) {
		try {
			return this.getMoneyValue();
		} catch (final NumberFormatException pE) {
			return new Euro(pDefaultCents);
		}
	}

	public void addActionListener(final ActionListener pActionListener) { this.txtValue.addActionListener(pActionListener); }

	/**
	 * The listener fires on Enter and again for each document change, with a null event for the
	 * latter, so it must not read the event; typing two characters calls it twice.
	 */
	public void addTextChangedListener(final ActionListener pActionListener) {
		this.txtValue.addActionListener(pActionListener);
		this.txtValue.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void removeUpdate(final DocumentEvent pE) { pActionListener.actionPerformed(null); }

			@Override
			public void insertUpdate(final DocumentEvent pE) { pActionListener.actionPerformed(null); }

			@Override
			public void changedUpdate(final DocumentEvent pE) { pActionListener.actionPerformed(null); }
		});
	}

	public void setUpdateTime(final long pNewTimeMS) {
		this.mUpdateIntervalMS = pNewTimeMS;
	}

	public void update(final String pText) {
		if (this.isVisible()) {
			// Example with a 300 ms gap: a text accepted at time 1000 sets the next time to 1300,
			// a call at 1200 is ignored and one at 1301 is shown; a hidden panel ignores every
			// call.
			if (this._nextUpdate < System.currentTimeMillis()) {
				this.txtValue.setText(pText);
				this._nextUpdate = System.currentTimeMillis() + this.mUpdateIntervalMS;
			}
		}
	}

	public void	setSelectionStart	(final int pPosition)	{ this.txtValue.setSelectionStart	(pPosition);	}
	public void	setSelectionEnd		(final int pPosition)	{ this.txtValue.setSelectionEnd		(pPosition);	}

	@Override
	public void setToolTipText(final String text) {
		this.txtValue.setToolTipText(text);
		this.labTag.	setToolTipText(text);
		super.			setToolTipText(text);
	}

	@Override
	public void setEditable(final boolean pEditable) {
		this.txtValue.setEditable	(pEditable);
		// A read-only field is also taken out of focus traversal.
		this.txtValue.setFocusable	(pEditable);
	}

	boolean isEditable() {return this.txtValue.isEditable(); }

	public void setHorizontalAlignment(final int pAlignment) {
		this.txtValue.setHorizontalAlignment(pAlignment);
	}

	public void setDocument(final Document pDoc) {
		this.txtValue.setDocument(pDoc);
	}

	public Document getDocument() {
		return this.txtValue.getDocument();
	}

	@Override
	public void save(final JcSettings pSettings) {
		// The key is the component name, which TaggedControl sets to the tag at construction; a
		// later setTag does not change it.
		pSettings.saveString(this.getName(), this.getText());
	}
	@Override
	public void load(final JcSettings pSettings, final Object pDefault) {
		// Nothing is loaded unless the default is a String, which also excludes a null default.
		if (!(pDefault instanceof String)) {return;}
		this.setText(pSettings.loadString(this.getName(), (String) pDefault));
	}

	/** This method should not be called, a TagValue does not have validation! */
	@Override
	public void setValidator(final ITextValidator pValidator) {
		throw new UnsupportedOperationException("This method should not be called, a TagValue does not have validation!");
	}
	/**
	 * Fixes the whole panel's minimum, preferred and maximum size to the given width and a height
	 * of 20.
	 */
	public void setTagWidth(final int pTagWidth) {
		final int TAG_HEIGHT = 20;
		this.setMinimumSize(new Dimension(pTagWidth, TAG_HEIGHT));
		this.setPreferredSize(new Dimension(pTagWidth, TAG_HEIGHT));
		this.setMaximumSize(new Dimension(pTagWidth, TAG_HEIGHT));
	}
	public int getTagWidth() {
		// TaggedControl computes the preferred size from the label and the field, so this width
		// comes from their sizes.
		return this.getPreferredSize().width;
	}
}
