/*
 * Joins path segments with a single separator between them, detects the separator in use, and
 * wraps NIO file access. mergePaths relies on getPathSeparator to choose a separator and on the
 * startsWith and endsWith checks to avoid doubling or omitting it. The remaining helpers iterate
 * directories, open zip archives as file systems and test archive extensions.
 */
package jc.lib.lang;

import java.io.IOException;
import java.net.URI;
import java.nio.channels.FileChannel;
import java.nio.file.DirectoryStream;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardOpenOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import jc.lib.java.environment.JcEnvironmentOS;

public class JcUPath {
	private static final String PS1 = "/";
	private static final String PS2 = "\\";

	/**
	 * Example with "a/", "/b", "c": the separator is "/", the first step adds "a/", the second
	 * finds separators on both sides and drops one to give "a/b", and the third inserts one to
	 * give "a/b/c". Without harmonizing, mixed separators stay as given.
	 */
	public static String mergePaths(boolean pHarmonize, String ... pPaths) {
		if (pPaths == null)
			throw new IllegalArgumentException("Parameter Variable [pPaths] is null!");
		final String pathSeparator = JcUPath.getPathSeparator(pPaths);
		// do merge
		String ret = "";
		for (String path : pPaths) {
			final String harmonicPath = pHarmonize?getHarmonicPath(path, pathSeparator):path;
			final boolean left  = JcUPath.endsWithPathSeparator(ret, pathSeparator);
			final boolean right = JcUPath.startsWithPathSeparator(harmonicPath, pathSeparator);
			if      (  left  &&  right )
				ret = ret + harmonicPath.substring(pathSeparator.length());
			else if ( !left  && !right )
				ret = ret + (ret.isEmpty() ? "" : pathSeparator) + harmonicPath;
			else
				ret = ret + harmonicPath;
		}
		return ret;
	}

	public static boolean startsWithPathSeparator(String pPath, String oPathSeparator) {
		// Blank or whitespace-only strings never count as starting with a separator, so mergePaths
		// adds none after an empty result.
		if (pPath == null || pPath.trim().length() < 1)
			return false;
		// Both "/" and "\\" are always accepted, whatever optional separator is passed.
		if (pPath.startsWith(PS1))
			return true;
		if (pPath.startsWith(PS2))
			return true;
		if (oPathSeparator != null && pPath.startsWith(oPathSeparator))
			return true;
		return false;
	}
	public static boolean startsWithPathSeparator(String pPath) {
		return startsWithPathSeparator(pPath, null);
	}


	public static boolean endsWithPathSeparator(String pPath, String oPathSeparator) {
		if (pPath == null || pPath.trim().length() < 1)
			return false;
		if (pPath.endsWith(PS1))
			return true;
		if (pPath.endsWith(PS2))
			return true;
		if (oPathSeparator != null && pPath.endsWith(oPathSeparator))
			return true;
		return false;
	}
	public static boolean endsWithPathSeparator(String pPath) {
		return endsWithPathSeparator(pPath, null);
	}

	public static String getHarmonicPath(String pPath, String pPathSeparator) {
		switch (pPathSeparator) {
		case "/":  return pPath.replace(PS2, PS1);
		case "\\": return pPath.replace(PS1, PS2);
		// A custom separator replaces both standard ones.
		default:   return pPath.replace(PS1, pPathSeparator).replace(PS2, pPathSeparator);
		}
	}

	public static String getPathSeparator(String ... pPaths) {
		if (pPaths == null)
			throw new IllegalArgumentException("Parameter Variable [pPaths] is null!");

		// The first path containing "/" or "\\" decides, checking "/" first within each path;
		// otherwise the operating system separator is used.
		for (String p : pPaths) {
			if (p.contains(PS1)) return PS1;
			if (p.contains(PS2)) return PS2;
		}
		return JcEnvironmentOS.getPathSeparator();
	}


	public static void iterateDirectory(Path pDir, Consumer<Path> pLambda) throws IOException {
		// Lists only direct children, in file-system order, and the stream is closed even if
		// pLambda throws.
		try(DirectoryStream<Path> ds = Files.newDirectoryStream(pDir)) {
			for (Path path : ds) {
				pLambda.accept(path);
			}
		}
	}

	public static void iterateDirectory_recursive(Path pDir, BiConsumer<Path, BasicFileAttributes> pLambda) throws IOException {
		Files.walkFileTree(pDir, new SimpleFileVisitor<Path>() {
			@Override
			public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) {
				// walkFileTree does not follow links, so a symbolic link to a directory reaches
				// visitFile; Files.isDirectory follows it, and such entries are skipped.
				if (Files.isDirectory(file))
					return FileVisitResult.CONTINUE;
				pLambda.accept(file, attrs);
				return FileVisitResult.CONTINUE;
			}
		});
	}

	public static FileSystem openZipFileSystem(Path pZipFile) throws IOException {
		final Map<String, String> zipProperties = new HashMap<>();
		zipProperties.put("create", "false");
		final String fileName = pZipFile.toUri().toString().substring(6);
		final URI zipFile = URI.create("jar:file:/" + fileName);
		return FileSystems.newFileSystem(zipFile, zipProperties);
	}

	/**
	 * The caller owns the channel and must close it.
	 */
	public static FileChannel openFile_read(Path pFile) throws IOException {
		return FileChannel.open(pFile, StandardOpenOption.READ);
	}

	public static boolean endsWith(Path pPath, String pSuffix) {
		// Compares only the last name element, case-sensitively.
		return pPath.getFileName().toString().endsWith(pSuffix);
	}

	public static final String[] JAR_FILE_EXTENSIONS = {
			".jar",
			".war",
			".ear"
	};
	/**
	 * Matching is case-sensitive, so ".JAR" does not match.
	 */
	public static boolean isJarFileExtension(Path pFullPath) {
		for (String jfe : JAR_FILE_EXTENSIONS)
			if (JcUPath.endsWith(pFullPath, jfe))
				return true;
		return false;
	}

}
