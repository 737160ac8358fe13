/*
 * Checks whether a single word matches one of a fixed list of SQL reserved words, ignoring case.
 * getCulprit lowercases the input and registers the SQL list under the label "SQL" in a fresh map.
 * checkAll then walks every labelled list line by line and reports the first whole-line match as
 * "<word> in <label>". The main method prints the result for a handful of sample names.
 */
package jc.lib.container.db.util;

import jc.lib.lang.JcUObject;
import java.util.HashMap;
import java.util.Map;

import jc.lib.lang.string.JcUString;

public class JcDatabaseReservedKeywords {
	/**
	 * One keyword per line, each ended by "\r\n", all upper case; the text closes with a single
	 * space after the last line break. Entries are matched as whole lines after lowercasing, so to
	 * add a word, add a new line in the same form.
	 */
	public static final String SQL = 

"ABSOLUTE\r\n" + 
"ACTION\r\n" + 
"ADD\r\n" + 
"ALL\r\n" + 
"ALLOCATE\r\n" + 
"ALTER\r\n" + 
"AND\r\n" + 
"ANY\r\n" + 
"ARE\r\n" + 
"AS\r\n" + 
"ASC\r\n" + 
"ASSERTION\r\n" + 
"AT\r\n" + 
"AUTHORIZATION\r\n" + 
"AVG\r\n" + 
"BEGIN\r\n" + 
"BETWEEN\r\n" + 
"BIGIDENTITY\r\n" + 
"BIT\r\n" + 
"BIT_LENGTH\r\n" + 
"BOTH\r\n" + 
"BY\r\n" + 
"CASCADE\r\n" + 
"CASCADED\r\n" + 
"CASE\r\n" + 
"CAST\r\n" + 
"CATALOG\r\n" + 
"CHAR\r\n" + 
"CHARACTER\r\n" + 
"CHAR_LENGTH\r\n" + 
"CHARACTER_LENGTH\r\n" + 
"CHECK\r\n" + 
"CLOSE\r\n" + 
"COALESCE\r\n" + 
"COLLATE\r\n" + 
"COLLATION\r\n" + 
"COLUMN\r\n" + 
"COMMIT\r\n" + 
"CONNECT\r\n" + 
"CONNECTION\r\n" + 
"CONSTRAINT\r\n" + 
"CONSTRAINTS\r\n" + 
"CONTINUE\r\n" + 
"CONVERT\r\n" + 
"CORRESPONDING\r\n" + 
"COUNT\r\n" + 
"CREATE\r\n" + 
"CROSS\r\n" + 
"CURRENT\r\n" + 
"CURRENT_DATE\r\n" + 
"CURRENT_TIME\r\n" + 
"CURRENT_TIMESTAMP\r\n" + 
"CURRENT_USER\r\n" + 
"CURSOR\r\n" + 
"DATE\r\n" + 
"DAY\r\n" + 
"DEALLOCATE\r\n" + 
"DEC\r\n" + 
"DECIMAL\r\n" + 
"DECLARE\r\n" + 
"DEFAULT\r\n" + 
"DEFERRABLE\r\n" + 
"DEFERRED\r\n" + 
"DELETE\r\n" + 
"DESC\r\n" + 
"DESCRIBE\r\n" + 
"DESCRIPTOR\r\n" + 
"DIAGNOSTICS\r\n" + 
"DISCONNECT\r\n" + 
"DISTINCT\r\n" + 
"DOMAIN\r\n" + 
"DOUBLE\r\n" + 
"DROP\r\n" + 
"ELSE\r\n" + 
"END\r\n" + 
"END-EXEC\r\n" + 
"ESCAPE\r\n" + 
"EXCEPT\r\n" + 
"EXCEPTION\r\n" + 
"EXEC\r\n" + 
"EXECUTE\r\n" + 
"EXISTS\r\n" + 
"EXTERNAL\r\n" + 
"EXTRACT\r\n" + 
"FALSE\r\n" + 
"FETCH\r\n" + 
"FIRST\r\n" + 
"FLOAT\r\n" + 
"FOR\r\n" + 
"FOREIGN\r\n" + 
"FOUND\r\n" + 
"FROM\r\n" + 
"FULL\r\n" + 
"FUNCTION\r\n" + 
"GET\r\n" + 
"GLOBAL\r\n" + 
"GO\r\n" + 
"GOTO\r\n" + 
"GRANT\r\n" + 
"GROUP\r\n" + 
"HAVING\r\n" + 
"HOUR\r\n" + 
"IDENTITY\r\n" + 
"IMMEDIATE\r\n" + 
"IN\r\n" +
"INDICATOR\r\n" + 
"INITIALLY\r\n" + 
"INNER\r\n" + 
"INPUT\r\n" + 
"INSENSITIVE\r\n" + 
"INSERT\r\n" + 
"INT\r\n" + 
"INTEGER\r\n" + 
"INTERSECT\r\n" + 
"INTERVAL\r\n" + 
"INTO\r\n" + 
"IS\r\n" + 
"ISOLATION\r\n" + 
"JOIN\r\n" + 
"KEY\r\n" + 
"LANGUAGE\r\n" + 
"LAST\r\n" + 
"LEADING\r\n" + 
"LEFT\r\n" + 
"LEVEL\r\n" + 
"LIKE\r\n" + 
"LIMIT\r\n" + 
"LOCAL\r\n" + 
"LOWER\r\n" + 
"MASK\r\n" + 
"MATCH\r\n" + 
"MAX\r\n" + 
"MIN\r\n" + 
"MINUTE\r\n" + 
"MODULE\r\n" + 
"MONTH\r\n" + 
"NAMES\r\n" + 
"NATIONAL\r\n" + 
"NATURAL\r\n" + 
"NCHAR\r\n" + 
"NEXT\r\n" + 
"NO\r\n" + 
"NOT\r\n" + 
"NLONGVARCHAR\r\n" + 
"NULL\r\n" + 
"NULLIF\r\n" + 
"NUMERIC\r\n" + 
"NVARCHAR\r\n" + 
"OCTET_LENGTH\r\n" + 
"OF\r\n" + 
"OFFSET\r\n" + 
"ON\r\n" + 
"ONLY\r\n" + 
"OPEN\r\n" + 
"OPTION\r\n" + 
"OR\r\n" + 
"ORDER\r\n" + 
"OUTER\r\n" + 
"OUTPUT\r\n" + 
"OVERLAPS\r\n" + 
"PAD\r\n" + 
"PARTIAL\r\n" + 
"PASSWORD\r\n" + 
"POSITION\r\n" + 
"PRECISION\r\n" + 
"PREPARE\r\n" + 
"PRESERVE\r\n" + 
"PRIMARY\r\n" + 
"PRIOR\r\n" + 
"PRIVILEGES\r\n" + 
"PROCEDURE\r\n" + 
"PUBLIC\r\n" + 
"READ\r\n" + 
"REAL\r\n" + 
"REFERENCES\r\n" + 
"RELATIVE\r\n" + 
"RESTRICT\r\n" + 
"REVERSE\r\n" + 
"REVOKE\r\n" + 
"RIGHT\r\n" + 
"ROLLBACK\r\n" + 
"ROWS\r\n" + 
"SCHEMA\r\n" + 
"SCROLL\r\n" + 
"SECOND\r\n" + 
"SECTION\r\n" + 
"SELECT\r\n" + 
"SESSION\r\n" + 
"SESSION_USER\r\n" + 
"SET\r\n" + 
"SIZE\r\n" + 
"SMALLIDENTITY\r\n" + 
"SMALLINT\r\n" + 
"SOME\r\n" + 
"SPACE\r\n" + 
"SQL\r\n" + 
"SQLCODE\r\n" + 
"SQLERROR\r\n" + 
"SQLSTATE\r\n" + 
"STDEV\r\n" + 
"SUBSTRING\r\n" + 
"SUM\r\n" + 
"SYSTEM_USER\r\n" + 
"TABLE\r\n" + 
"TEMPORARY\r\n" + 
"THEN\r\n" + 
"TIME\r\n" + 
"TIMESTAMP\r\n" + 
"TIMEZONE_HOUR\r\n" + 
"TIMEZONE_MINUTE\r\n" + 
"TO\r\n" + 
"TRAILING\r\n" + 
"TRANSACTION\r\n" + 
"TRANSLATE\r\n" + 
"TRANSLATION\r\n" + 
"TRIM\r\n" + 
"TRUE\r\n" + 
"TRY_CAST\r\n" + 
"UNION\r\n" + 
"UNIQUE\r\n" + 
"UNKNOWN\r\n" + 
"UPDATE\r\n" + 
"UPPER\r\n" + 
"USAGE\r\n" + 
"USER\r\n" + 
"USING\r\n" + 
"VALUE\r\n" + 
"VALUES\r\n" + 
"VARCHAR\r\n" + 
"VARYING\r\n" + 
"VIEW\r\n" + 
"WHEN\r\n" + 
"WHENEVER\r\n" + 
"WHERE\r\n" + 
"WITH\r\n" + 
"WORK\r\n" + 
"WRITE\r\n" + 
"YEAR\r\n" + 
"ZONE\r\n" + 
" ";

	/** @return null if Ok, otherwise the culprit.
	 * */
	public static String getCulprit(String pKeyWord) {
		// Input that JcUObject.isValid rejects is reported as null, the same result as a word that
		// is not reserved.
		if (!JcUObject.isValid(pKeyWord)) return null;
		// The label-to-list map is rebuilt on every call; its key becomes the suffix of the
		// returned text.
		final HashMap<String, String> map = new HashMap<>();
		map.put("SQL", SQL);
		// Only the input is lowercased here; checkAll lowercases each list, so "And", "AND" and
		// "and" all give the same result.
		return checkAll(map, pKeyWord.toLowerCase());
	}

	/**
	 * Returns the matched keyword in lower case plus " in " and the map key, or null when no line
	 * of any list equals pKeyWord. pKeyWord must already be lower case, because each list line is
	 * lowercased before the comparison.
	 */
	private static String checkAll(HashMap<String, String> pMap, String pKeyWord) {
		for (Map.Entry<String, String> e : pMap.entrySet()) {
			// The whole keyword text is lowercased and split into lines on every pass, so the cost
			// grows with list length times the number of lists.
			for (String v : JcUString.toLines(e.getValue().toLowerCase())) {
				// Matching uses exact equality, not substring matching. "value" gives "value in
				// SQL", but "value1" gives null even though it starts with a keyword.
				if (pKeyWord.equals(v)) return v+" in "+e.getKey();
			}
		}
		// No list contained the word as a whole line.
		return null;
	}

	//<editor-fold defaultstate="collapsed" desc="-= TEST =-">
	public static void main(String[] args) {
		// Mixes plain names, keywords in several casings and a keyword with a suffix, so both the
		// OK and the culprit branches are printed.
		test("Bier");
		test("value");
		test("value1");
		test("key");
		test("name");
		test("Name");
		test("Bier");
		test("names");
		test("NAMES");
		test("password");
		test("PASSWORD");
		test("year");
		test("Year");
		test("YEAR");
		test("And");
		test("AND");
		System.out.println("Done testing.");
	}

	private static void test(String pString) {
		String cp = JcDatabaseReservedKeywords.getCulprit(pString);
		// A null culprit means the word may be used as a name.
		if (cp==null) System.out.println("OK:\t"+pString);
		else System.out.println("Culprit '"+pString+"':\t"+cp);
	}
	//</editor-fold>
}//class
