/*
 * Base servlet that sends every request through one error-handling path and turns failures into
 * HTTP error responses. service wraps the response, caches the server address in a static field
 * shared by all instances, runs the runAdditionalOperations hook, then dispatches PATCH itself and
 * every other method through HttpServlet. Each doXxx delegates to a doXxx_ method that subclasses
 * override and wraps any Exception in JcXInternalServletExceptionWrapper. service unwraps it,
 * sends client-side exceptions with their own HTTP code, and sends everything else as 500 before
 * calling the handleError500 hook. Static helpers read servlet annotations and build addresses and
 * links for any servlet class.
 */
package biz.valbezo.lib.jee.glassfish.servlets;

import biz.valbezo.lib.jee.glassfish.exceptions.JcXInternalServletExceptionWrapper;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletName;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.valbezo.lib.jee.glassfish.util.JcUServlet;

import java.io.IOException;

import javax.ejb.EJBException;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jc.lib.java.lang.exceptions.clientside.JcXClientSideException;
import jc.lib.java.lang.exceptions.clientside.entity.JcXEntityNotFoundException;

/**
 *
 * The purpose of this base servlet is to convert some server side exceptions to client side exceptions.
 * through the user friendlier manner of using HTTP Error Codes.
 *
 * The exception {@link JcXClientSideException} and all it's children are exceptions which happen caused by wrong user messages or missing data in client side client's implementations.
 * The user can get around these exceptions using informationen provided by the exceptions.
 *
 * All other exceptions are on application layer.
 * These have to be resolved by the application developer manually and the user has to report the bug.
 * Automatic error mailing should be implemented beeing aware of spamming
 *
 */
public abstract class ClientSideExceptionHandlingHttpServlet extends HttpServlet {

	private static final long serialVersionUID = -3635310848049237759L;
	/**
	 * Last server address seen, shared by every instance and subclass; getAddress falls back to it
	 * when no request is given, and it stays null until the first request is serviced.
	 */
	private static String sServerAddress = null;

	public static String getServerAddress() { return sServerAddress; }



	@Override
	public void service(final HttpServletRequest pRequest, final HttpServletResponse pResponse) throws IOException {
		// Wrapped so that sendError calls made by subclass handlers and by the error paths below
		// all go through UHttpServletResponse.sendError.
		final JcHttpServletResponseWrapper resp = new JcHttpServletResponseWrapper(pResponse);
		try {
			try {
				try {
					// Refreshed while the cached value is null or has no dot; once an address
					// containing a dot is stored, later requests leave it unchanged.
					if (sServerAddress == null || !sServerAddress.contains(".")) {
						System.out.println(new StringBuilder("ClientSideExceptionHandlingHttpServlet.service(): Updating server address from [").append(sServerAddress).append("] to [").append(UHttpServletRequest.getServerAddress(pRequest)).append("].").toString());
						sServerAddress = UHttpServletRequest.getServerAddress(pRequest);
					}
					// Runs before dispatch, so its header changes apply to every method, PATCH
					// included.
					runAdditionalOperations(pRequest, resp);
					// HttpServlet.service does not dispatch PATCH and would answer it with an
					// error, so PATCH is routed to doPatch here.
					if (pRequest.getMethod().equalsIgnoreCase("PATCH")) {
						doPatch(pRequest, resp);
					} else {
						super.service(pRequest, resp);
					}
				} catch (final NoSuchMethodError e) {
					// Prints a hint for this one SSL initialization failure, then rethrows so the
					// outer Throwable handler still sends a 500.
					if (e.getMessage().startsWith("sun.security.ssl.SSLSessionImpl.<init>")) {
						System.out.println("WARNING: Cannot initialize SSL encryption! Are certificates missing? Check https://stackoverflow.com/questions/49709717/how-to-fix-java-lang-nosuchmethoderror-sun-security-ssl-sslsessionimpl");
					}
					throw e;

				} catch (final EJBException e) {
					e.printStackTrace();
					// Any EJBException that escapes a handler, whatever its cause, is reported
					// with this fixed message as a JcXEntityNotFoundException.
					throw new JcXEntityNotFoundException("The entity you're trying to delete is still referenced from another entity!");

				} catch (final JcXInternalServletExceptionWrapper e) {
					if (e.getCause() instanceof EJBException) { // the EJBException clause above only sees unwrapped ones
						e.printStackTrace();
						throw new JcXEntityNotFoundException("The entity you're trying to delete is still referenced from another entity!");
					}
					// A rethrow from one catch clause is not seen by its sibling clauses, so the
					// unwrapped cause goes to the enclosing try: a JcXClientSideException reaches
					// handleClientsideExceptions, and anything else reaches the 500 path.
					if (e.getCause() != null) {
						throw e.getCause(); // Reroute
					}
					throw e;

				} catch (final ServletException e) {
					// Only a ServletException whose cause is a client-side exception is unwrapped;
					// other ServletExceptions keep their wrapper and end in the 500 path.
					if (e.getCause() != null && e.getCause() instanceof JcXClientSideException) {
						throw e.getCause(); // Reroute
					}
					throw e;

				}
			} catch (final JcXClientSideException e) {
				handleClientsideExceptions(pRequest, resp, e);
			}
		} catch (final Throwable e) {
			// Catches everything left, including Errors and anything thrown by
			// handleClientsideExceptions; the response gets status 500 with the throwable's
			// message before the hook runs.
			e.printStackTrace();
			UHttpServletResponse.sendError(resp, 500, e.getMessage());
			try {
				// Failures in the hook are printed and swallowed, so service does not throw from
				// here.
				handleError500(pRequest, resp, e);
			} catch (final Throwable e2) {
				System.out.println("ERROR WHEN SENDING ERROR 500 EMAIL");
				e2.printStackTrace();
			}
		}
	}

	/**
	 * Example: an exception whose getHttpErrorCode() is 404 and whose cause has the message "no
	 * row" produces sendError(404, "no row"); without a cause, the exception's own message is
	 * used.
	 */
	protected void handleClientsideExceptions(final HttpServletRequest pRequest, final HttpServletResponse pResponse, final JcXClientSideException e) throws Throwable {
		final Throwable cause = e.getCause() == null ? e : e.getCause();
		UHttpServletResponse.sendError(pResponse, e.getHttpErrorCode(), cause.getMessage());
	}


	/**
	 * 500+ errors have to be dealt with by the developer. Automatic error mailing can help here.
	 */
	protected void handleError500(final HttpServletRequest pRequest, final HttpServletResponse pResponse, final Throwable pE) throws Throwable {
	}

	/**
	 * An override that replaces this body drops the caching headers unless it calls super.
	 */
	protected void runAdditionalOperations(final HttpServletRequest req, final HttpServletResponse resp) {
		UHttpServletResponse.disableCaching(resp);
	}


	/**
	 * Each of these methods turns any Exception from the matching doXxx_ method, checked or
	 * unchecked, into JcXInternalServletExceptionWrapper for service to unwrap; Errors pass
	 * through unchanged.
	 */
	@Override
	protected void doDelete(final HttpServletRequest pReq, final HttpServletResponse pResp) throws ServletException, IOException {
		try {
			doDelete_(pReq, pResp);
		} catch (final Exception e) {
			throw new JcXInternalServletExceptionWrapper(e);
		}
	}

	@Override
	protected void doGet(final HttpServletRequest pReq, final HttpServletResponse pResp) throws ServletException, IOException {
		try {
			doGet_(pReq, pResp);
		} catch (final Exception e) {
			throw new JcXInternalServletExceptionWrapper(e);
		}
	}

	@Override
	protected void doHead(final HttpServletRequest pReq, final HttpServletResponse pResp) throws ServletException, IOException {
		try {
			doHead_(pReq, pResp);
		} catch (final Exception e) {
			throw new JcXInternalServletExceptionWrapper(e);
		}
	}

	@Override
	protected void doOptions(final HttpServletRequest pReq, final HttpServletResponse pResp) throws ServletException, IOException {
		try {
			doOptions_(pReq, pResp);
		} catch (final Exception e) {
			throw new JcXInternalServletExceptionWrapper(e);
		}
	}

	protected void doPatch(final HttpServletRequest pReq, final HttpServletResponse pResp) throws ServletException, IOException {
		try {
			doPatch_(pReq, pResp);
		} catch (final Exception e) {
			throw new JcXInternalServletExceptionWrapper(e);
		}
	}

	@Override
	protected void doPost(final HttpServletRequest pReq, final HttpServletResponse pResp) throws ServletException, IOException {
		try {
			doPost_(pReq, pResp);
		} catch (final Exception e) {
			throw new JcXInternalServletExceptionWrapper(e);
		}
	}

	@Override
	protected void doPut(final HttpServletRequest pReq, final HttpServletResponse pResp) throws ServletException, IOException {
		try {
			doPut_(pReq, pResp);
		} catch (final Exception e) {
			throw new JcXInternalServletExceptionWrapper(e);
		}
	}

	@Override
	protected void doTrace(final HttpServletRequest pReq, final HttpServletResponse pResp) throws ServletException, IOException {
		try {
			doTrace_(pReq, pResp);
		} catch (final Exception e) {
			throw new JcXInternalServletExceptionWrapper(e);
		}
	}

	/**
	 * The doXxx overrides above call these instead of HttpServlet's own versions, so a DELETE,
	 * GET, HEAD, OPTIONS or TRACE the subclass does not handle gets an empty response rather than
	 * HttpServlet's default handling.
	 */
	protected void doDelete_(final HttpServletRequest pReq, final HttpServletResponse pResp) throws Exception {}
	protected void doGet_(final HttpServletRequest pReq, final HttpServletResponse pResp) throws Exception {}
	protected void doHead_(final HttpServletRequest pReq, final HttpServletResponse pResp) throws Exception {}
	protected void doOptions_(final HttpServletRequest pReq, final HttpServletResponse pResp) throws Exception {}

	/**
	 * PATCH, POST and PUT fall back to doGet_, so a subclass that overrides only doGet_ serves
	 * GET, PATCH, POST and PUT alike.
	 */
	protected void doPatch_(final HttpServletRequest pReq, final HttpServletResponse pResp) throws Exception {
		doGet_(pReq, pResp);
	}

	protected void doPost_(final HttpServletRequest pReq, final HttpServletResponse pResp) throws Exception {
		doGet_(pReq, pResp);
	}

	protected void doPut_(final HttpServletRequest pReq, final HttpServletResponse pResp) throws Exception {
		doGet_(pReq, pResp);
	}

	protected void doTrace_(final HttpServletRequest pReq, final HttpServletResponse pResp) throws Exception {}



	/**
	 * Builds an anchor that opens in a new window. pOptions is appended right after the address,
	 * so address A with options "?id=5" gives href='A?id=5'. A null title falls back to the
	 * WebServletName value, and if that annotation is missing, StringBuilder writes "null".
	 */
	public static String href(final Class<? extends HttpServlet> pServlet, final HttpServletRequest oRequest, final String pOptions, final String pCustomTitle) {
		final String optionsString = pOptions == null ? "" : pOptions;
		final String title = pCustomTitle == null ? getName(pServlet) : pCustomTitle;
		return
				new StringBuilder("<a href='")
				.append(getAddress(pServlet, oRequest))
				.append(optionsString)
				.append("' target='_blank'>")
				.append(title)
				.append("</a>")
				.toString()
				;
	}

	public static String href(final Class<? extends HttpServlet> pServlet, final HttpServletRequest oRequest, final String pOptions) {
		final String optionsString = pOptions == null ? "" : pOptions;
		return
				new StringBuilder("<a href='")
				.append(getAddress(pServlet, oRequest))
				.append(optionsString)
				.append("' target='_blank'>")
				.append(getName(pServlet))
				.append("</a>")
				.toString()
				;
	}

	public static String href(final Class<? extends HttpServlet> pServlet, final HttpServletRequest oRequest) {
		return href(pServlet, oRequest, null);
	}

	public static String getAddress(final Class<? extends HttpServlet> pServlet, final HttpServletRequest oRequest) {
		// With a request, the address comes from that request; with null, the cached static value
		// is used, which is null before any request has been serviced.
		final String serverAddress = oRequest != null ? UHttpServletRequest.getServerAddress(oRequest) : getServerAddress();
		final String relPath = getRelativeAddress(pServlet);
		return new StringBuilder().append(serverAddress).append(relPath).toString();
	}

	public static String getRelativeAddress(final Class<? extends HttpServlet> pServlet) {
		return JcUServlet.getAddressPath_rel(pServlet);
	}

	/**
	 * These three annotation readers return null when the servlet class lacks the annotation.
	 */
	public static String getName(final Class<? extends HttpServlet> pServlet) {
		final WebServletName nameAnnot = pServlet.getAnnotation(WebServletName.class);
		final String name = nameAnnot == null ? null : nameAnnot.value();
		return name;
	}

	public static String[] getParams(final Class<? extends HttpServlet> pServlet) {
		final WebServletParams parramsAnnot = pServlet.getAnnotation(WebServletParams.class);
		final String[] params = parramsAnnot == null ? null : parramsAnnot.value();
		return params;
	}

	public static String getDescription(final Class<? extends HttpServlet> pServlet) {
		final WebServletDescription descriptionAnnot = pServlet.getAnnotation(WebServletDescription.class);
		final String ret = descriptionAnnot == null ? null : descriptionAnnot.value();
		return ret;
	}

	/**
	 * These instance shortcuts pass no request, so their addresses rely on the cached static
	 * server address.
	 */
	public String href() { return href(this.getClass(), null); }
	public String getAddress() { return getAddress(this.getClass(), null); }
	public String getRelativeAddress() { return getRelativeAddress(this.getClass()); }
	public String getName() { return getName(this.getClass()); }
	public String[] getParams() { return getParams(this.getClass()); }
	public String getDescription() { return getDescription(this.getClass()); }
}
