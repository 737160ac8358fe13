/*
 * Builds CSV text in memory, which is read back with toString: each addItem appends one cell,
 * escaping quotes and quoting cells that hold the separator or line breaks, and newLine ends the
 * row. An optional "SEP=" header line is written once before the first output. The title-aware
 * overloads choose per column between plain and locale number formatting.
 */
package jc.lib.io.files.formats.csv;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Locale;

import jc.lib.io.files.formats.TitleDef;
import jc.lib.io.files.formats.TitleType;
import jc.lib.lang.JcUFile;
import jc.lib.lang.date.JcUDate;

public final class JcCsvWriter {

	public static final String SEP = ";";
	public static final String NL = "\r\n";

    /**
     * creates a writer with default values for excel (default) german language settings.
     * (";"-separator, NL"\r\n" newline-chars, number-formatter with language "de")
     */
    public static JcCsvWriter createExcelDefaultDE() {
    	// The German format gives a decimal comma, e.g. 1234.5 becomes "1.234,5"; with ";" as
    	// separator such cells need no quoting.
    	return new JcCsvWriter().setWriteSeparatorLine(true).setNewLineChars(NL).setSeparatorChars(SEP).setNumerFormatter(NumberFormat.getInstance(new Locale("de", "DE")));
    }

	private final StringBuilder sb = new StringBuilder();
	private boolean mWriteSeparatorLine = true;
	private String mSeparatorChars = SEP;
	private String mNewLineChars = NL;
	private boolean mSeparatorLineWritten = false;
	/**
	 * True after any cell in the current row, so the next cell is prefixed with the separator;
	 * newLine clears it.
	 */
	private boolean mLastItemSet = false;
	private NumberFormat mNumerFormat;


	/**
	 * Called by addItem(String) and newLine, so the header precedes the first row even if that row
	 * is empty.
	 */
	private void ensureSeparatorLineWritten(){
		if (mSeparatorLineWritten) return;
		if (!this.mWriteSeparatorLine) return;
		this.sb.append("SEP=" + mSeparatorChars + this.mNewLineChars);
		mSeparatorLineWritten = true;
	}


	public JcCsvWriter setSeparatorChars(String pSeparatorChars) {
		this.mSeparatorChars = pSeparatorChars;
		return this;
	}

	public String getSeparatorChars() {
		return this.mSeparatorChars;
	}

	public JcCsvWriter setNewLineChars(String pNewLineChars) {
		this.mNewLineChars = pNewLineChars;
		return this;
	}

	public String getNewLineChars() {
		return this.mNewLineChars;
	}

	public JcCsvWriter setWriteSeparatorLine(boolean pWrite){
		if (mSeparatorLineWritten) throw new IllegalStateException("Separator line already written! You have to call this method before any output is done.");
		this.mWriteSeparatorLine=pWrite;
		return this;
	}

	public JcCsvWriter setNumerFormatter(NumberFormat pDF) {
		this.mNumerFormat=pDF;
		return this;
	}

	public NumberFormat getNumerFormat() {
		return this.mNumerFormat;
	}



	/**
	 * Plain Java text is used when no formatter is set, no title is given, or the column is
	 * RAW_INT; e.g. 1.5 stays "1.5" instead of "1,5".
	 */
	private boolean isRaw(TitleDef pColTitle) {
		if (getNumerFormat()==null) return true;
		if (pColTitle == null) return true;
		if (pColTitle.TitleType == TitleType.RAW_INT) return true;
		return false;
	}

	@Override
	public String toString() {
		return this.sb.toString();
	}


	/**
	 * Ignores the title; the titled overloads pass their formatted String here, which resolves to
	 * this method, so everything ends in addItem(String).
	 */
	public void addItem(TitleDef pColTitle, Object pItem) {
		this.addItem(pItem==null?"":pItem.toString());
	}

	public void addItem(TitleDef pColTitle, boolean pItem) {
		this.addItem(pColTitle, ""+pItem);
	}
	public void addItem(TitleDef pColTitle, char pItem) {
		this.addItem(pColTitle, ""+pItem);
	}
	public void addItem(TitleDef pColTitle, long pItem) {
		final String s = isRaw(pColTitle)?""+pItem:this.mNumerFormat.format(pItem);
		this.addItem(pColTitle, s);
	}
	public void addItem(TitleDef pColTitle, double pItem) {
		final String s = isRaw(pColTitle)?""+pItem:this.mNumerFormat.format(pItem);
		this.addItem(pColTitle, s);
	}
	public void addItem(TitleDef pColTitle, Date pItem) {
		this.addItem(pColTitle, pItem==null?"":JcUDate.CSV_EXCEL_EXPORT_FORMAT.format(pItem));
	}


	public void addItem(Object pItem) {
		this.addItem(pItem==null?"":pItem.toString());
	}

	public void addItem(boolean pItem) {
		this.addItem(""+pItem);
	}
	public void addItem(char pItem) {
		this.addItem(""+pItem);
	}
	/**
	 * Untitled numbers always use plain Java text; the formatter applies only through the titled
	 * overloads.
	 */
	public void addItem(long pItem) {
		this.addItem(""+pItem);
	}
	public void addItem(double pItem) {
		this.addItem(""+pItem);
	}

	public void addItem(Date pItem) {
		this.addItem(pItem==null?"":JcUDate.CSV_EXCEL_EXPORT_FORMAT.format(pItem));
	}


	/**
	 * Quotes are doubled first, then the cell is wrapped if it holds a quote, the separator, CR or
	 * LF; e.g. l"i becomes "l""i" and lo;o becomes "lo;o". A null item writes an empty cell.
	 */
	public void addItem(String pItem) {
		ensureSeparatorLineWritten();
		if (this.mLastItemSet) this.sb.append(mSeparatorChars);
		String out = pItem == null ? "" : pItem;
		//check and replace double-quotes within string
		if (out.contains("\"")) out=out.replace("\"", "\"\"");
		//if there are double-quotes, separator-chars or line breaks within the string 
		if (out.contains("\"") || out.contains(mSeparatorChars) || out.contains("\n") || out.contains("\r")) {
			//surround the string with double-quotes
			out = "\"" + out + "\"";
		}
		this.sb.append(out);
		this.mLastItemSet = true;
	}


	public void newLine() {
		ensureSeparatorLineWritten();
		sb.append(this.mNewLineChars);
		this.mLastItemSet = false;
	}





	/**
	 * Prints SEP=; and then the row Ha;"l""i";Ha;"lo;o", and writes the same text to a file.
	 */
	public static void main(String[] args) throws FileNotFoundException, IOException {
		final JcCsvWriter w = new JcCsvWriter();
		w.addItem("Ha");
		w.addItem("l\"i");
		w.addItem("Ha");
		w.addItem("lo;o");
		System.out.println(w.toString());
		JcUFile.writeString("D:\\my.csv", w.toString());
	}
}
