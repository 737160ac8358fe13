package jc.lib.gui.controls.valuable;

import java.awt.Color;

/** Control with a tag and a text value. */
public interface IValuableText {

	/** background of a valid input */
	Color	COLOR_GOOD		= Color.WHITE;
	/** background of an input that could not be parsed */
	Color	COLOR_EXCEPTION	= new Color(255, 200, 200);

	void setTag(String pTag);
	String getTag();

	void setText(String pText);
	String getText();

	void setEditable(boolean pEditable);

	void setValidator(ITextValidator pValidator);

	/** "tag => text" */
	String getToString();

	void setAllSizes(int pTagWidth, int pTextWidth);
}
