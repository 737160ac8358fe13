/*
 * Response that forwards every HttpServletResponse call to the response it was built with, except
 * the two sendError overloads, which go through UHttpServletResponse.sendError instead of the
 * wrapped response's own sendError. ClientSideExceptionHandlingHttpServlet creates one per request
 * and passes it to the handlers, so their error responses take that route.
 */
package biz.valbezo.lib.jee.glassfish.servlets;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Collection;
import java.util.Locale;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;

/**
 * Implements the interface directly rather than extending a library wrapper, so every method of
 * HttpServletResponse has to be forwarded by hand here.
 */
public class JcHttpServletResponseWrapper implements HttpServletResponse {
	/**
	 * The one wrapped response; all response state lives there, and none lives in this object.
	 */
	private final HttpServletResponse mResponse;

	public JcHttpServletResponseWrapper(final HttpServletResponse pResponse) {
		mResponse = pResponse;
	}

	/**
	 * Gives access to the underlying response for code that needs the original object rather than
	 * this forwarder.
	 */
	public HttpServletResponse getWrappedResponse() { return mResponse; }

	@Override public void sendError(final int pSc, final String pMsg) throws IOException { UHttpServletResponse.sendError(mResponse, pSc, pMsg); }
	/**
	 * The status-only form passes a null message to the same helper.
	 */
	@Override public void sendError(final int pSc) throws IOException { UHttpServletResponse.sendError(mResponse, pSc, null); }
	@Override public String getCharacterEncoding() { return mResponse.getCharacterEncoding(); }
	@Override public String getContentType() { return mResponse.getContentType(); }
	/**
	 * Body streams, buffers, headers and status are taken straight from the wrapped response, so
	 * writes through either object land in the same response.
	 */
	@Override public ServletOutputStream getOutputStream() throws IOException { return mResponse.getOutputStream(); }
	@Override public PrintWriter getWriter() throws IOException { return mResponse.getWriter(); }
	@Override public void setCharacterEncoding(final String pCharset) { mResponse.setCharacterEncoding(pCharset); }
	@Override public void setContentLength(final int pLen) { mResponse.setContentLength(pLen); }
	@Override public void setContentLengthLong(final long pLen) { mResponse.setContentLengthLong(pLen); }
	@Override public void setContentType(final String pType) { mResponse.setContentType(pType); }
	@Override public void setBufferSize(final int pSize) { mResponse.setBufferSize(pSize); }
	@Override public int getBufferSize() { return mResponse.getBufferSize(); }
	@Override public void flushBuffer() throws IOException { mResponse.flushBuffer(); }
	@Override public void resetBuffer() { mResponse.resetBuffer(); }
	@Override public boolean isCommitted() { return mResponse.isCommitted(); }
	@Override public void reset() { mResponse.reset(); }
	@Override public void setLocale(final Locale pLoc) { mResponse.setLocale(pLoc); }
	@Override public Locale getLocale() { return mResponse.getLocale(); }
	@Override public void addCookie(final Cookie pCookie) {mResponse.addCookie(pCookie); }
	@Override public boolean containsHeader(final String pName) { return mResponse.containsHeader(pName); }
	@Override public String encodeURL(final String pUrl) { return mResponse.encodeURL(pUrl); }
	@Override public String encodeRedirectURL(final String pUrl) { return mResponse.encodeRedirectURL(pUrl); }
	@Override @Deprecated public String encodeUrl(final String pUrl) { return mResponse.encodeUrl(pUrl); }
	@Override @Deprecated public String encodeRedirectUrl(final String pUrl) { return mResponse.encodeRedirectUrl(pUrl); }
	@Override public void sendRedirect(final String pLocation) throws IOException { mResponse.sendRedirect(pLocation); }
	@Override public void setDateHeader(final String pName, final long pDate) { mResponse.setDateHeader(pName, pDate); }
	@Override public void addDateHeader(final String pName, final long pDate) { mResponse.addDateHeader(pName, pDate); }
	@Override public void setHeader(final String pName, final String pValue) { mResponse.setHeader(pName,  pValue); }
	@Override public void addHeader(final String pName, final String pValue) { mResponse.addHeader(pName, pValue); }
	@Override public void setIntHeader(final String pName, final int pValue) { mResponse.setIntHeader(pName, pValue); }
	@Override public void addIntHeader(final String pName, final int pValue) { mResponse.addIntHeader(pName, pValue); }
	@Override public void setStatus(final int pSc) { mResponse.setStatus(pSc); }
	@Override @Deprecated public void setStatus(final int pSc, final String pSm) { mResponse.setStatus(pSc, pSm); }
	@Override public int getStatus() { return mResponse.getStatus(); }
	@Override public String getHeader(final String pName) { return mResponse.getHeader(pName); }
	@Override public Collection<String> getHeaders(final String pName) { return mResponse.getHeaders(pName); }
	@Override public Collection<String> getHeaderNames() { return mResponse.getHeaderNames(); }
}
