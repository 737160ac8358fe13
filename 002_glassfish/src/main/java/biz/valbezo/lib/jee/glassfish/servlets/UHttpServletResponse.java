/*
 * Response helpers: one sets three headers that stop the browser and proxies from caching, and one
 * sends an error status on the real underlying response, also exposing the code and message as
 * custom headers.
 */
package biz.valbezo.lib.jee.glassfish.servlets;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

public class UHttpServletResponse {

    public static void disableCaching (final HttpServletResponse pResp) {
        pResp.setHeader ("Cache-Control", "no-cache, no-store, must-revalidate");
        pResp.setHeader ("Pragma", "no-cache"); // HTTP 1.0
        pResp.setHeader ("Expires", "0");
    }

    public static void sendError(HttpServletResponse pResp, final int pErrorCode, final String pErrorMessage) throws IOException {
        // A JcHttpServletResponseWrapper is unwrapped so the headers and the error go straight to
        // the underlying response.
        final HttpServletResponse resp = (pResp instanceof JcHttpServletResponseWrapper)? ((JcHttpServletResponseWrapper)pResp).getWrappedResponse() : pResp;
        // The custom headers are added only for a positive code or a non-null message.
        if (pErrorCode > 0) resp.addHeader("custom-error-status", ""+pErrorCode);
        if (pErrorMessage != null) resp.addHeader("custom-error-statustext", pErrorMessage);
        resp.sendError(pErrorCode, pErrorMessage);
    }

}
