/*
 * Tests for JcUFile: a text write and read round trip, line splitting, the error for a missing
 * file, and relative paths.
 */
package jc.lib.lang;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JcUFileTest {

	@Test
	void textRoundTrip_linesWithoutBreaks_missingFileIsFileNotFound(@TempDir final Path pDir) throws Exception {
		final File f = pDir.resolve("a.ini").toFile();
		// The content comes back unchanged, ä and both kinds of line break included.
		JcUFile.writeString(f, "käse=1\r\nwurst=2\n");
		assertEquals("käse=1\r\nwurst=2\n", JcUFile.loadString(f));
		// readLines splits at \r\n and at \n and drops the breaks, and the trailing break adds no
		// empty line.
		assertArrayEquals(new String[] { "käse=1", "wurst=2" }, JcUFile.readLines(f));
		assertThrows(FileNotFoundException.class, () -> JcUFile.loadString(pDir.resolve("missing.txt").toFile()));
	}

	@Test
	void getRelativePath() {
		final File base = new File("web");
		// "x/.." is resolved before comparing, and the result uses the platform separator. The
		// base against itself gives an empty string.
		assertEquals("servlets" + File.separator + "A.java", JcUFile.getRelativePath(base, new File("web/x/../servlets/A.java")));
		assertEquals("", JcUFile.getRelativePath(base, base));
	}

}
