/*
 * Maps classes and requests to locations on the server's disk. Both methods return null instead of
 * throwing when anything fails.
 */
package biz.valbezo.lib.jee.glassfish.io.files;

import java.io.File;
import java.net.URLDecoder;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

public class JcUServerFiles {

	/**
	 * pRequestingFile = myClass.class
	 *
	 * @param pRequestingFile
	 * @return the path of the project.
	 */
	public static File getProjectDirectory(final Class<?> pRequestingFile) {
		try {
			// The class loader's root resource is the compiled-classes directory, so its URL path
			// ends inside WEB-INF/classes.
			final String path = pRequestingFile.getClassLoader().getResource("").getPath();
			String fullPath = URLDecoder.decode(path, "UTF-8");
			// Keeps the part before the classes folder. For example, "/srv/app/WEB-INF/classes/"
			// becomes "/srv/app".
			final String[] pathArr = fullPath.split("/WEB-INF/classes/");
			fullPath = pathArr[0];
			return new File(fullPath);
		} catch (final Exception e) {
			return null;
		}
	}

	public static File getFileFromRequest(final HttpServletRequest pReq) {
		try {
			final ServletContext context = pReq.getServletContext();
			// Unlike JcUMime, this keeps the leading slash. For example, "/app/x.html" with
			// context "/app" gives "/x.html".
			final String path = pReq.getRequestURI().substring(pReq.getContextPath().length(), pReq.getRequestURI().length());
			final String fileName = context.getRealPath(path);
			// getRealPath yields null when the path cannot be mapped to disk, for example inside a
			// packed archive.
			if (fileName == null)
				return null;
			return new File(fileName);
		} catch (final Exception e) {
			return null;
		}
	}

}
