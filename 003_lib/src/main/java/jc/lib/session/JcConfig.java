/*
 * Holds key=value settings in a map, filled from a file, one string or a set of lines, and writes
 * them back to the file. init sets a shared instance, and getInstance throws until init has run.
 * setValue updates the map and then rewrites the whole file at once.
 */
package jc.lib.session;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import jc.lib.collection.map.JcHashMap;
import jc.lib.lang.JcUFile;
import jc.lib.lang.string.JcStringBuilder;
import jc.lib.lang.string.JcUString;
import jc.lib.lang.variable.JcVariable;

/**
 * Read/Write config stored in the format <br/>
 * "key=value" <br/>
 */

public class JcConfig {

	// CONSTANTS
	private static final String SEPARATOR = "=";
	private static final String COMMENT = "#";

	// STATIC
	private static JcConfig sInstance;

	/**
	 * Replaces any earlier shared instance with a new one loaded from pFile.
	 */
	public static void init(File pFile) throws FileNotFoundException, IOException {
		sInstance = new JcConfig(pFile);
	}

	public static JcConfig getInstance() {
		if (sInstance == null){
			throw new IllegalStateException("You must call Config.init() first!");
		}
		return sInstance;
	}

	// DYNAMIC
	private final JcHashMap<String, String> mMap = new JcHashMap<String, String>();
	private final File mFile;

	public JcConfig(File pFile) throws FileNotFoundException, IOException{
		this.mFile = pFile;
		this.loadFromFile();
	}

	public JcConfig(String pFileContents) {
		// mFile stays null here, and saveToFile passes that null on to JcUFile.writeString.
		this.mFile = null;
		this.load(JcUString.toLines(pFileContents));
	}

	public JcConfig(String[] pLines) {
		this.mFile = null;
		this.load(pLines);
	}

	public JcConfig(Iterable<String>pLines) {
		this.mFile = null;
		this.load(pLines);
	}

	public String getValue(String pKey) {
		return this.mMap.get(pKey);
	}

	public void setValue(String pKey, JcVariable pValue) {
		this.mMap.put(pKey, pValue.toString());
		// A failed save is only printed, and the new value stays in the map.
		try{
			this.saveToFile();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	private void loadFromFile() throws FileNotFoundException, IOException{
		final String[] lines = JcUFile.readLines(this.mFile);
		this.load(lines);
	}

	private void load(String[] pLines){
		this.load(Arrays.asList(pLines));
	}

	private void load(Iterable<String>pLines) {
		for(final String l:pLines)
		{
			// Blank lines and lines whose trimmed text starts with # are skipped and never stored.
			if (l.trim().length() > 0 && ! l.trim().startsWith(COMMENT))
			{
				// Splits at the first = only and trims nothing: "a = b=c" gives key "a " and value
				// " b=c". A line without = gets an empty value, and a repeated key keeps its last
				// value.
				final String[] args = l.split(SEPARATOR, 2);
				final String key = args[0];
				final String value = args.length > 1 ? args[1] : "";

				this.mMap.put(key, value);
			}
		}
	}

	public void saveToFile() throws FileNotFoundException, IOException{
		final ArrayList<String> lines = new ArrayList<String>();

		// Lines are written in the map's iteration order. Comments and blank lines from the source
		// are lost, since they were never stored.
		for(final Map.Entry<String,String> e : this.mMap.entrySet()){
			final String line = e.getKey() + SEPARATOR + e.getValue();
			lines.add(line);
		}

		final String text = JcStringBuilder.buildFromIterable("\n", lines);
		JcUFile.writeString(this.mFile, text);
	}
}
