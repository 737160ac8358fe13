/*
 * Tests for JcEFileType.getFileType_byExtension. It takes the extension after the last dot of a
 * file name or path, ignores case, and maps it to a constant that carries a MIME type. An unknown
 * extension gives null.
 */
package jc.lib.io.filetype;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class JcEFileTypeTest {

	@Test
	void getFileType_byExtension_cutsTheExtensionFromNamesAndPaths() {
		// Upper case, backslash or slash paths, extra dots in the name, a leading dot alone, or a
		// bare extension all resolve. htm maps to HTML.
		assertEquals(JcEFileType.PNG, JcEFileType.getFileType_byExtension("maillogo.png"));
		assertEquals(JcEFileType.JPEG, JcEFileType.getFileType_byExtension("C:\\web\\mail.bg\\MAILBG.JPG"));
		assertEquals(JcEFileType.HTML, JcEFileType.getFileType_byExtension("/Prozesstafel_Mail/a.b.htm"));
		assertEquals(JcEFileType.CSV, JcEFileType.getFileType_byExtension(".csv"));
		assertEquals(JcEFileType.BAT, JcEFileType.getFileType_byExtension("bat"));
		assertEquals("image/png", JcEFileType.getFileType_byExtension("x.png").getMimeType());
	}

	@Test
	void getFileType_byExtension_unknownIsNull() {
		assertNull(JcEFileType.getFileType_byExtension("archive.tar.xyz"));
		// The dot in "dir.png" belongs to a folder, not to the last name, so nothing matches. A
		// null name also gives null.
		assertNull(JcEFileType.getFileType_byExtension("dir.png/README"));
		assertNull(JcEFileType.getFileType_byExtension(null));
		// UNKNOWN exists with a generic binary type, yet the lookup returns null rather than
		// UNKNOWN.
		assertEquals("application/octet-stream", JcEFileType.UNKNOWN.getMimeType());
	}

}
