/*
 * Fans one table out, cell by cell, to several writers held as plain objects: each call dispatches
 * by instanceof to JcCsvWriter and JcXmlWriter and skips any other type. Titles are stored in
 * order as column definitions. A running column index picks the TitleDef passed with each item,
 * and newLine resets it, so a row needs at least as many titles as items.
 */
package jc.lib.io.files.formats;

import java.util.ArrayList;

import jc.lib.io.files.formats.csv.JcCsvWriter;
import jc.lib.io.files.formats.xml.JcXmlWriter;

/**
 * Forwards titles and items to all added writers (currently JcCsvWriter and JcXmlWriter).
 */
public class JcComboWriter {
	/**
	 * Kept as Object so both writer types share one list; each forwarding method checks the type
	 * itself.
	 */
	private final ArrayList<Object> mWriters = new ArrayList<>();
	private final ArrayList<TitleDef> mTitles = new ArrayList<>();
	/**
	 * True once a title or item was written since the last newLine, so newLine skips empty rows.
	 */
	private boolean mRowOpen = false;

	/**
	 * Index of the next item's TitleDef; ArrayList.get throws IndexOutOfBoundsException when a row
	 * has more items than titles.
	 */
	private int mColumnIndex = 0;
	public JcComboWriter addWriter(Object pWriter) {
		this.mWriters.add(pWriter);
		return this;
	}

	/**
	 * A null class returns every writer; otherwise isAssignableFrom also matches subclasses. A new
	 * list is built on each call.
	 */
	public ArrayList<Object> getWriters(Class<?> pWriterClass){
		final ArrayList<Object> ret = new ArrayList<>();
		for (final Object w:mWriters) {
			if (pWriterClass==null)ret.add(w);
			else if (pWriterClass.isAssignableFrom(w.getClass())) ret.add(w);
		}
		return ret;
	}


	/**
	 * The title goes to CSV writers as an ordinary cell; XML writers are not called here.
	 */
	public void addTitle(String pString, TitleType ... pTitleType) {
		mTitles.add(new TitleDef(pString, pTitleType));
		final TitleDef colTitle = this.mTitles.get(this.mColumnIndex);
		for (final Object writer : this.mWriters) {
			if (writer instanceof JcCsvWriter) {
				((JcCsvWriter)writer).addItem(colTitle, pString);
			}
		}
		mRowOpen=true;
	}

	public void addItem(String pValue) {
		final TitleDef colTitle = this.mTitles.get(this.mColumnIndex);
		for (final Object writer : this.mWriters) {
			if (writer instanceof JcCsvWriter) {
				((JcCsvWriter)writer).addItem(colTitle, pValue);
			}
			if (writer instanceof JcXmlWriter) {
				((JcXmlWriter)writer).addItem(colTitle, pValue);
			}
		}
		this.mRowOpen = true;
		// Moves to the next column, e.g. after two items the third item uses mTitles.get(2).
		this.mColumnIndex++;
	}




	public void addItem(long pValue) {
		final TitleDef colTitle = this.mTitles.get(this.mColumnIndex);
		for (final Object writer : this.mWriters) {
			if (writer instanceof JcCsvWriter) {
				((JcCsvWriter)writer).addItem(colTitle, pValue);
			}
			if (writer instanceof JcXmlWriter) {
				((JcXmlWriter)writer).addItem(colTitle, pValue);
			}
		}
		this.mRowOpen = true;
		this.mColumnIndex++;
	}

	public void addItem(double pValue) {
		final TitleDef colTitle = this.mTitles.get(this.mColumnIndex);
		for (final Object writer : this.mWriters) {
			if (writer instanceof JcCsvWriter) {
				((JcCsvWriter)writer).addItem(colTitle, pValue);
			}
			if (writer instanceof JcXmlWriter) {
				((JcXmlWriter)writer).addItem(colTitle, pValue);
			}
		}
		this.mRowOpen = true;
		this.mColumnIndex++;
	}

	public void newLine() {
		if (!this.mRowOpen) return;
        for (final Object writer : this.mWriters) {
            if (writer instanceof JcCsvWriter) {
            	((JcCsvWriter)writer).newLine();
            }
            if (writer instanceof JcXmlWriter) {
            	((JcXmlWriter)writer).newLine();
            }
        }
        this.mRowOpen = false;
        this.mColumnIndex = 0;

	}


	public static void main(String[] args) {
		
		final JcCsvWriter csv = JcCsvWriter.createExcelDefaultDE();
		final JcCsvWriter csvTabbed = JcCsvWriter.createExcelDefaultDE();
		final JcXmlWriter xml = new JcXmlWriter();
		final JcComboWriter combo = new JcComboWriter()
			.addWriter(csv)
			.addWriter(xml)
			.addWriter(csvTabbed);
		
		System.out.println(csv.toString());
		System.out.println();
		System.out.println(xml.toString());
		testGetWriters(combo, JcCsvWriter.class);
		testGetWriters(combo, JcXmlWriter.class);
	}

	private static void testGetWriters(JcComboWriter pComboWriter, Class<?> pClass) {
		final ArrayList<Object> list = pComboWriter.getWriters(pClass);
		if (list!=null) {
			System.out.println(""+pClass);
			for (final Object w:list) {
				System.out.println("\t"+w.getClass());
			}
		} else {
			System.out.println("None for "+pClass);
		}
	}
}
