package biz.valbezo.lib.jee.glassfish.io.files;

import biz.valbezo.lib.jee.glassfish.servlets.UHttpServletRequest;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import jc.lib.lang.JcUFile;
import jc.lib.lang.string.JcParamParser;
import jc.lib.lang.string.JcUString;

/**
 * This class interprets/modifies server files and returns the result as 'dynamic content'.
 * Currently, it provides:
 * <br>- #INCLUDE command
 *
 */
public class JcCachedFunctionalStorage extends JcCachedFileStorage {
	/**
	 * Every file read through this storage has its include tags expanded before it is cached.
	 */
	public JcCachedFunctionalStorage() {
		super((final HttpServletRequest req, final byte[] data) -> {
			return interpret(req, data);
		});
	}

	/**
	 * @throws IOException
	 * @see biz.valbezo.lib.jee.glassfish.io.files.JcCachedFileStorage#getData(javax.servlet.http.HttpServletRequest)
	 */
	private static byte[] interpret(final HttpServletRequest pReq, final byte[] pData) throws IOException {
		// Both conversions use the platform default charset, so non-ASCII content depends on the
		// JVM setting.
		String text = new String(pData);
		text = handleIncludes(pReq, text);

		return text.getBytes();
	}

	/**
	 * Fills in <!-- #INCLUDE relativePathToFile --> tags. The content of those includes
	 * is then inserted into the document.<br>
	 * Further parameters of the form <b>find=replaceWith</b> replace text within the included content.
	 *
	 * @param pReq
	 * @param pText
	 * @return
	 * @throws IOException
	 */
	@SuppressWarnings("null")
	public static String handleIncludes(final HttpServletRequest pReq, final String pText) throws IOException {
		String text = pText;

		// One tag is handled per pass, then the text is scanned again from the start, so tags
		// inside included content are expanded too.
		while (true) {
			final String includeTagOpener = "<!-- #INCLUDE ";
			final String includeTagCloser = " -->";
			final String includeParams = JcUString.getBetween(text, includeTagOpener, includeTagCloser);
			if (includeParams == null) {
				return text; // -- no includes left --> return
			}

			final ArrayList<String> args = JcParamParser.parseParameters(includeParams);
			// The first parameter is the path relative to web content. The rest are find=replace
			// pairs, applied in order.
			final String filename = args.get(0);
			final File loadFile = UHttpServletRequest.getWebContentPath(pReq, filename);
			try {
				String content = JcUFile.loadString(loadFile);

				for (int i = 1; i < args.size(); i++) {
					final String arg = args.get(i);
					// The limit of 2 keeps further '=' in the replacement, e.g. a=b=c gives find
					// "a" and replacement "b=c". An argument without '=' fails at parts[1] and is
					// rethrown below with the file and command.
					final String[] parts = arg.split("=", 2);
					final String find = parts[0];
					String replaceWith = parts[1];
					// Surrounding double quotes are removed from the replacement value only.
					if (replaceWith.startsWith("\"") && replaceWith.endsWith("\"")) {
						replaceWith = replaceWith.substring(1, replaceWith.length() - 1);
					}
					content = content.replace(find, replaceWith);
				}
				// Every identical occurrence of the full tag is replaced at once, so a repeated
				// include with the same parameters is loaded only once.
				text = text.replace(includeTagOpener + includeParams + includeTagCloser, content);
			} catch (final ArrayIndexOutOfBoundsException e) {
				throw new ArrayIndexOutOfBoundsException("Error when parsing file '" + loadFile + "' command '" + includeParams + "'!");
			} catch (final FileNotFoundException e) {
				throw new FileNotFoundException("File '" + pReq.getServletPath() + "' requested #INCLUDE of file that could not be located: '" + filename + "' -> '" + loadFile + "'!");
			}
		}
	}
}
