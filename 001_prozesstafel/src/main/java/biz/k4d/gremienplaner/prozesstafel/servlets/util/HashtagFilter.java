/*
 * Servlet returning the hashtags that match a lowercase filter, written out as a JSON array of
 * strings built by hand. HashtagManager does the matching against box and link data. An optional
 * purge flag first calls its registration step.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.util;

import biz.valbezo.lib.jee.glassfish.io.transport.JcHttpAndJsonParamResolver;
import biz.valbezo.lib.jee.glassfish.io.transport.http.HttpContentType;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.BoxCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.LinkCRUD;
import biz.k4d.gremienplaner.prozesstafel.util.hashtags.HashtagManager;

import java.io.IOException;
import java.util.Collection;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet("/dyn/util/hashtagFilter")
@WebServletParams({ "filter=[string]", "purge*=[bool:false]" })
@WebServletDescription
public class HashtagFilter extends BaseServlet {

	@SuppressWarnings("unused")
	private static final long serialVersionUID = 3915714155729632634L;

	@EJB BoxCRUD mBoxCRUD;

	@EJB LinkCRUD mLinkCRUD;

	@Override
	protected void doGet_(final HttpServletRequest pReq, final HttpServletResponse pResp) throws IOException {
		final JcHttpAndJsonParamResolver resolver = new JcHttpAndJsonParamResolver(pReq);
		// Lowercased so the filter is passed in one case. An absent filter becomes the empty
		// string.
		final String filter = resolver.get("filter").getString("").toLowerCase();
		final boolean purge = resolver.get("purge").getBool(false);

		System.out.println("HashtagFilter.doGet_(" + filter + ")");

		if (purge) HashtagManager.registerNewHashtags();

		// A null filter asks for every hashtag, and this result is only logged.
		final Collection<String> all = HashtagManager.filter(null, this.mBoxCRUD, this.mLinkCRUD);
		System.out.println("All Hashtags: " + all);

		final Collection<String> rest = HashtagManager.filter(filter, this.mBoxCRUD, this.mLinkCRUD);
		System.out.println("Filtered Hashtags: " + rest);

		// Each tag is wrapped in quotes and followed by a comma. Example: tags a and bc give
		// [\"a\",\"bc\", and the final comma is cut before the closing bracket. An empty result
		// stays "[" at length 1, is not cut and becomes [].
		final StringBuilder sb = new StringBuilder();
		sb.append("[");
		for (final String r : rest) {
			sb.append("\"" + r + "\",");
		}
		if (sb.length() > 4) sb.setLength(sb.length() - 1);
		sb.append("]");

		HttpContentType.APPLICATION_JSON_UTF8.applyToResponse(pResp);
		pResp.getWriter().write(sb.toString());
	}

}
