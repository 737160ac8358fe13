package biz.valbezo.lib.jee.glassfish.servlets;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;

import javax.servlet.http.HttpServletRequest;

public class ServletAddressResolver {

	/**
	 * Returns the file of the requested servlet.
	 * req.getServletPath() method returns the request url part mapped to the servlet directly.
	 *
	 * First we grab the glassfish domain's application folder using the relative '../applications' path.
	 * Then we add in the context path and at last the servlet path to get the mapped file from context path.
	 *
	 *
	 * action.jsp in the context project's root directory:
	 * req.getServletPath() returns '/action.jsp'
	 */
	public static File getRequestedFile(final HttpServletRequest req) {
		// This path is resolved against the JVM working directory, so the result depends on where
		// the server process was started.
		final File domainLocation	= new File("../applications");
		final File contextLocation	= new File(domainLocation, req.getContextPath());
		// Example: context "/shop" and servlet path "/action.jsp" give
		// "../applications/shop/action.jsp". A leading slash in the child is joined to the parent,
		// not treated as absolute.
		final File fullPath			= new File(contextLocation, req.getServletPath());
		return fullPath;
	}

	public static String readFile(final File pFile) {
		try {
			final byte[] bytes = Files.readAllBytes(pFile.toPath());
			final String content = new String(bytes, Charset.forName("UTF-8"));
			return content;
		} catch (final Exception e) {
			// This never throws. A failure comes back as text in the returned string,
			// indistinguishable by type from file content.
			return new StringBuilder().append("EXCEPTION: ").append(e).append("\n").toString();
		}
	}

	public static String readRequestedFile(final HttpServletRequest req) {
		return readFile(getRequestedFile(req));
	}

	protected static String walkFileDirs() {
		final StringBuilder sb = new StringBuilder();
		try {
			File cur = new File(".");
			// Climbs parent by parent and stops at a directory without a parent or with a
			// canonical path of at most two characters.
			while (cur.getCanonicalPath().toString().length() > 2 && cur.getCanonicalFile().getParentFile() != null) {
				sb.append("Dir: ").append(cur.getCanonicalPath()).append("\n");
				int count = 0;
				for (final File f : cur.listFiles()) {
					sb.append("\t").append(f.isDirectory() ? "* " : "").append(f.getCanonicalPath()).append("\n");
					// The post-increment stops after five entries per directory. A null listing
					// ends in the catch, keeping the text built so far.
					if (count++ > 03) break;
				}
				cur = new File(cur, "..");
			}
		} catch (final Exception e) {
			sb.append("EXCEPTION: ").append(e).append("\n");
		}
		return sb.toString();
	}

	protected static String getRequestInfo(final HttpServletRequest req) {
		final StringBuilder sb = new StringBuilder();
		sb.append("getContextPath: " ).append(req.getContextPath()).append("\n");
		sb.append("getLocalAddr: "   ).append(req.getLocalAddr()).append("\n");
		sb.append("getLocalName: "   ).append(req.getLocalName()).append("\n");
		sb.append("getMethod: "      ).append(req.getMethod()).append("\n");
		sb.append("getPathInfo: "    ).append(req.getPathInfo()).append("\n");
		sb.append("getPathTranslated: ").append(req.getPathTranslated()).append("\n");
		sb.append("getRemoteUser: "	 ).append(req.getRemoteUser()).append("\n");
		sb.append("getRequestURI: "  ).append(req.getRequestURI()).append("\n");
		sb.append("getServletPath: " ).append(req.getServletPath()).append("\n");
		return sb.toString();
	}

}
