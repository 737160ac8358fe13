/*
 * Resolves MIME types for servlet requests. The container's mapping is checked first, then a
 * lookup by file extension, and the unknown type is the last fallback.
 */
package biz.valbezo.lib.jee.glassfish.io.files;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import jc.lib.io.filetype.JcEFileType;

public class JcUMime {

	
    public static String getMimeType(final HttpServletRequest pReq, final String pFileName) {
        final ServletContext context = pReq.getServletContext();
        String mimeType = context.getMimeType(pFileName);
        if (mimeType != null)
        	return mimeType;
        // Only reached when the servlet context has no mapping for the name.
        final JcEFileType ft = JcEFileType.getFileType_byExtension(pFileName);
        if (ft != null)
        	return ft.getMimeType();
        else
        	return JcEFileType.UNKNOWN.getMimeType();
	}

    public static String getMimeTypeOfRequestedFile(final HttpServletRequest pReq) {
        final ServletContext context = pReq.getServletContext();
        // Strips the context path and the slash after it. For example, URI "/app/img/a.png" with
        // context "/app" yields "img/a.png".
        final String path = pReq.getRequestURI().substring(pReq.getContextPath().length() + 1, pReq.getRequestURI().length());
        final String fileName = context.getRealPath(path);
        return getMimeType(pReq, fileName);
	}
	
    
	
}
