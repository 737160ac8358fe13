package jc.lib.java.environment;

import java.io.File;

/** Facts about the operating system the JVM runs on. */
public class JcEnvironmentOS {
	/** @return the separator of path names, "\\" on Windows, "/" elsewhere */
	public static String getPathSeparator() {
		return File.separator;
	}
}
