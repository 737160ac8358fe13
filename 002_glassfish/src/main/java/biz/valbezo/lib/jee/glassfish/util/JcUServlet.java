package biz.valbezo.lib.jee.glassfish.util;

import jc.lib.lang.JcUObject;
import java.util.ArrayList;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;

import jc.lib.lang.string.JcUString;

public class JcUServlet {

	/**
	 * value() takes precedence over urlPatterns(). Null when there is no annotation or both are
	 * empty.
	 */
	public static String[] getAddressPaths(Class<? extends HttpServlet> pClass) {

		final WebServlet annot = pClass.getAnnotation(WebServlet.class);
		if (annot != null && annot.value() != null && annot.value().length > 0) {
			return annot.value();
		}
		if (annot != null && annot.urlPatterns() != null && annot.urlPatterns().length > 0) {
			return annot.urlPatterns();
		}
		return null;
	}

	/** Whitespace will not be included */
	public static ArrayList<String> getAddressPaths_valid(Class<? extends HttpServlet> pClass) {
		final String[] paths = JcUServlet.getAddressPaths(pClass);
		final ArrayList<String> ret = new ArrayList<>();
		if (paths == null) return ret;
		for (final String path : paths) {
			if (!JcUObject.isValid(path)) continue;
			ret.add(path);
		}
		return ret;
	}

	/** Takes the first VALID path entry. If no such entry exists, null is returned. The entry returned is exactly as declared including an potential leading / */
	public static String getAddressPath_primary(Class<? extends HttpServlet> pClass) {
		final String[] paths = JcUServlet.getAddressPaths(pClass);
		if (paths == null || paths.length < 1) return null;
		for (final String path : paths) {
			if (JcUObject.isValid(path)) return path;
		}
		return null;
	}

	/** Same as {@link #getAddressPath_primary(Class)}, but the leading "/" will be cropped as needed. */
	public static String getAddressPath_rel(Class<? extends HttpServlet> pClass) {
		final String path = getAddressPath_primary(pClass);
		if (path == null) return null;
		// Only one leading "/" is removed, e.g. "//a" gives "/a".
		final String ret = path.startsWith("/") ? path.substring(1) : path;
		return ret;
	}

	/** Same as {@link #getAddressPath_primary(Class)}, but only the part after the last "/" is returned. */
	public static String getAddressPath_last(Class<? extends HttpServlet> pClass) {
		final String path = getAddressPath_primary(pClass);
		if (path == null) return null;
		// With no "/", lastIndexOf gives -1 and the whole path is returned. "/a/b" gives "b", and
		// a trailing "/" gives "".
		final String ret = path.substring(path.lastIndexOf("/") + 1);
		return ret;
	}

}
