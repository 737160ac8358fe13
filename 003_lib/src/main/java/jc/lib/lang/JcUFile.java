package jc.lib.lang;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

/** File helpers. Text is read and written as UTF-8; a missing file gives FileNotFoundException. */
public class JcUFile {

	public static byte[] readBytes(final File pFile) throws IOException {
		try (final InputStream is = new FileInputStream(pFile)) {
			return is.readAllBytes();
		}
	}
	public static byte[] readFully(final File pFile) throws IOException {
		return readBytes(pFile);
	}

	public static String loadString(final File pFile) throws IOException {
		return new String(readBytes(pFile), StandardCharsets.UTF_8);
	}
	/** The lines of the file, without line breaks. */
	public static String[] readLines(final File pFile) throws IOException {
		return loadString(pFile).lines().toArray(String[]::new);
	}
	public static String[] loadStringArray(final File pFile) throws IOException {
		return readLines(pFile);
	}

	public static void writeString(final File pFile, final String pText) throws IOException {
		try (final OutputStream os = new FileOutputStream(pFile)) {
			os.write(pText.getBytes(StandardCharsets.UTF_8));
		}
	}
	public static void writeString(final String pFileName, final String pText) throws IOException {
		writeString(new File(pFileName), pText);
	}

	/** Copies pSource to pTarget, replacing pTarget if it exists. */
	public static void copy(final File pSource, final File pTarget) throws IOException {
		Files.copy(pSource.toPath(), pTarget.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/** The path of pFile relative to pBaseDir, e.g. "sub/a.txt" (with the platform separator). */
	public static String getRelativePath(final File pBaseDir, final File pFile) {
		final Path base = pBaseDir.toPath().toAbsolutePath().normalize();
		return base.relativize(pFile.toPath().toAbsolutePath().normalize()).toString();
	}

}
