/*
 * Runs the persistence example twice against a local MariaDB and checks that the second run lists
 * one stored object more than the first, including the object it has just saved. startDb prepares
 * the database once through start.sh and passes host and password to the library as system
 * properties. runExample captures everything the example prints so the output can be parsed. A
 * second test saves and reloads a class holding a collection of primitive wrappers whose values
 * contain a semicolon and a backslash.
 */
package jc.lib.container.db.persistence.exp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import jc.lib.container.db.JcDb;
import jc.lib.container.db.persistence.JcPersistenceAPI;
import jc.lib.container.db.persistence.connectors.JcPaConnectorMySQL;
import jc.lib.container.db.persistence.interfaces.JcPaClass;
import jc.lib.container.db.util.connection.JcDbConfig;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The example stores a ClassWithInteger in MariaDB on this machine (made ready by start.sh --db) and loads all back. */
class JcPersistenceAPIExampleIT {

	@BeforeAll
	static void startDb() throws Exception {
		// The script is started from the module's working directory, so ../start.sh is expected in
		// the parent directory.
		final ProcessBuilder pb = new ProcessBuilder("../start.sh", "--db").directory(new File(".").getAbsoluteFile()).inheritIO();
		pb.environment().put("PT_DB_NAME", "test");
		pb.environment().put("PT_DB_USER", "test");
		pb.environment().put("PT_DB_PASSWORD", "test");
		// A non-zero exit code of the script fails every test in the class.
		assertEquals(0, pb.start().waitFor());
		System.setProperty("jc.db.host", "127.0.0.1");
		System.setProperty("jc.db.password", "test");
	}

	@Test
	void storesAndLoadsBack() throws Exception {
		final String first = runExample();
		// Comparing two runs makes the check independent of rows left by earlier runs.
		final String second = runExample();

		// Extracts the text after "new: " up to the end of that line, which is the description of
		// the object just saved.
		final String saved = second.replaceAll("(?s).*new: (.*?)\\R.*", "$1");
		assertTrue(saved.startsWith("This is object of class 'ClassWithInteger' with: "), second);
		assertTrue(second.substring(second.indexOf("New values:")).contains(saved), second);
		// The second run must list exactly one more object than the first.
		assertEquals(count(first, "New values:") + 1, count(second, "New values:"), second);
	}

	private static String runExample() throws Exception {
		final PrintStream out = System.out;
		final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Autoflush is on, and the original stream is restored in finally even if the example
		// throws.
		System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
		try {
			JcPersistenceAPIExample.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		return buffer.toString(StandardCharsets.UTF_8);
	}

	/** number of loaded objects listed after the heading */
	private static long count(final String pOutput, final String pHeading) {
		// Counts the tab-indented lines after the first occurrence of the heading; a missing
		// heading makes indexOf return -1 and substring throw.
		return pOutput.substring(pOutput.indexOf(pHeading)).lines().filter(l -> l.startsWith("\t")).count();
	}

	/**
	 * Annotated as persistable, with its id in mID and a collection of stored items.
	 */
	@JcPaClass
	static class ClassWithPrimitives {
		int mID;
		final ArrayList<Test_PrimitiveStorage> mItems = new ArrayList<>();
	}

	@Test
	void keepsSemicolonsInPrimitiveCollections() throws Exception {
		// The same local database and credentials that startDb prepared.
		final JcDbConfig config = JcDbConfig.createMySQL("127.0.0.1", 3306, "test", true, "test", "test", false, false, false, false, 6, false);
		final ClassWithPrimitives saved = new ClassWithPrimitives();
		saved.mItems.add(new Test_PrimitiveStorage("a;b"));
		// The Java literal gives c\d with one backslash; together with the semicolon above it must
		// survive the round trip unchanged.
		saved.mItems.add(new Test_PrimitiveStorage("c\\d"));
		new JcPersistenceAPI(new JcPaConnectorMySQL(new JcDb(config))).save(saved);
		// A separate JcPersistenceAPI and connection is used for loading, and the instance is
		// looked up by saved.mID.
		final ClassWithPrimitives loaded = new JcPersistenceAPI(new JcPaConnectorMySQL(new JcDb(config))).loadInstance(ClassWithPrimitives.class, saved.mID);
		assertEquals("[a;b, c\\d]", loaded.mItems.toString());
	}
}
