/*
 * Servlet that reports two server addresses as JSON: the one held statically by the base servlet
 * class and the one derived from the current request. A caller can compare them when routing
 * fails.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.util;

import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.valbezo.lib.jee.glassfish.servlets.ClientSideExceptionHandlingHttpServlet;
import biz.valbezo.lib.jee.glassfish.servlets.UHttpServletRequest;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;

import com.google.gson.annotations.Expose;

import java.io.IOException;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet("/dyn/util/getServerAddresses")
@WebServletParams({  })
@WebServletDescription("Intended to solve routing problems. "
	+ "<ul><li><i>defaultServerAddress</i> has default server address that was set after restart on first navigation.</li>"
	+ "<li><i>currentServerAddress</i> has the address that the current request shows</li>"
	+ "</ul>")
public class GetServerAddresses extends BaseServlet {

	private static final long serialVersionUID = 1137873646604822228L;

	// Only the @Expose fields are meant for Gson output. A new instance is filled for each
	// request.
	static class AddrPack {
		@Expose String defaultServerAddress;
		@Expose String currentServerAddress;
	}

	@Override
	protected void doGet_(final HttpServletRequest pReq, final HttpServletResponse pResp) throws IOException {
		final AddrPack ap = new AddrPack();
		// Read from static state, so it is the same for every request until that state changes.
		ap.defaultServerAddress = ClientSideExceptionHandlingHttpServlet.getServerAddress();
		ap.currentServerAddress = UHttpServletRequest.getServerAddress(pReq);

		JSON.send(ap, pResp);
	}
}
