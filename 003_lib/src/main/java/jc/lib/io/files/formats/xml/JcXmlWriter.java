/*
 * Builds an XML document in memory as flat row elements, each holding one child element per
 * column. The constructor writes the declaration and the opening body tag. Each addItem call opens
 * a row lazily and appends an escaped value, and newLine closes the current row. toString adds
 * whatever closing tags are still pending without changing the buffer.
 */
package jc.lib.io.files.formats.xml;

import java.text.NumberFormat;

import jc.lib.io.files.formats.TitleDef;
import jc.lib.io.files.formats.TitleType;
import jc.lib.io.textencoded.html.JcUHtml;
import jc.lib.lang.string.JcUString;

public class JcXmlWriter {

	public static final String NL			= "\r\n";
	public static final String T			= "\t";

	public static final String OPEN_XML		= "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" + NL;
	public static final String CLOSE_XML	= "";

	public static final String OPEN_BODY	= "<data>" + NL;
	public static final String CLOSE_BODY	= "</data>" + NL;

	public static final String OPEN_ROW		= T + "<row>" + NL;
	public static final String CLOSE_ROW	= T + "</row>" + NL;

	private final StringBuilder mSB = new StringBuilder();
	/**
	 * Set by newLine so that the next addItem opens a row first. It starts true so that the first
	 * item opens a row.
	 */
	boolean isNewRow = true;
	/**
	 * True while a row is open and holds at least one item. Only then do newLine and toString emit
	 * a closing row tag.
	 */
	boolean rowsWritten = false;

	private NumberFormat mNumerFormat;

	public JcXmlWriter() {

		mSB.append(OPEN_XML);
		mSB.append(OPEN_BODY);
	}

	public JcXmlWriter setNumerFormatter(NumberFormat pDF) {

		mNumerFormat = pDF;
		return this;
	}

	/**
	 * Add a column item to this row
	 * @param pColTitle
	 * @param pValue
	 */
	public void addItem(TitleDef pColTitle, String pValue) {

		if(isNewRow) {
			isNewRow = false;
			openRow();
		}

		// The converted column title is used as both the opening and closing tag name.
		String name =  JcUString.toAlphaNum(pColTitle.Title);
		String value = JcUHtml.escapeHTML(pValue);

		mSB.append(T + T + "<"+name+">" + value + "</"+name+">" + NL);

		rowsWritten = true;
	}

	public void addItem(TitleDef pColTitle, long pItem) {

		System.out.println("JcXmlWriter.addItem("+pColTitle + "/" + pItem + ")");
		System.out.println("	" + (mNumerFormat == null));
		System.out.println("	" + (pColTitle.TitleType == TitleType.RAW_INT));
		// RAW_INT columns, or a writer without a formatter, get plain Long text, so 1234 stays
		// "1234". A grouping formatter could instead give "1,234".
		String s = (mNumerFormat == null || pColTitle.TitleType == TitleType.RAW_INT) ? ""+pItem : mNumerFormat.format(pItem);
		addItem(pColTitle, s);
	}

	public void addItem(TitleDef pColTitle, double pItem) {

		// Same rule as the long overload, including the RAW_INT check.
		String s = (mNumerFormat == null || pColTitle.TitleType == TitleType.RAW_INT) ? ""+pItem : mNumerFormat.format(pItem);
		addItem(pColTitle, s);
	}

	public void newLine() {


		if(rowsWritten) {
			closeRow();
		}
		// Calling newLine before any item, or twice in a row, only sets the flag and writes
		// nothing.
		isNewRow = true;
	}

	private void openRow() {

		mSB.append(OPEN_ROW);
	}

	private void closeRow() {
		mSB.append(CLOSE_ROW);
		rowsWritten = false;
	}

	@Override
	public String toString() {

		// The closing tags are joined onto a fresh String rather than the builder. This lets
		// toString be called repeatedly and more items be added afterwards.
		return mSB.toString() +
				(rowsWritten ? CLOSE_ROW : "") +
				CLOSE_BODY + CLOSE_XML;
	}

	public static void main(String[] args) {
		JcXmlWriter w = new JcXmlWriter();
		System.out.println(w.toString());

	}
}
