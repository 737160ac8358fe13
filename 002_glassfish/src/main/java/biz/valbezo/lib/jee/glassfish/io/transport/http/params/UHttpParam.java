/*
 * Shortcut that builds an HttpParamValue for one parameter from the ordinary request parameter
 * map.
 */
package biz.valbezo.lib.jee.glassfish.io.transport.http.params;

import javax.servlet.http.HttpServletRequest;

public class UHttpParam {

	public static HttpParamValue checkParam(final HttpServletRequest req, final String pParamName) {
		final HttpParamValue pc = new HttpParamValue(req, pParamName);
		return pc;
	}

}
