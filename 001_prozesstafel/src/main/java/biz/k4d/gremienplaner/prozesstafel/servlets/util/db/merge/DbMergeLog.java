/*
 * Serves an admin-only HTML page listing the latest entries of the merge log held in the static
 * DbMerge.sLog, each HTML-escaped and prefixed with its index. If that log is null, a notice is
 * written instead. The login and admin check is called before any output is produced.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.util.db.merge;

import biz.valbezo.lib.jee.glassfish.io.transport.http.HttpContentType;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jc.lib.io.textencoded.html.JcUHtml;

@WebServlet("/dyn/db/merge/dbmergeLog")
@WebServletParams({})
@WebServletDescription
public class DbMergeLog extends BaseServlet {
	
	private static final long serialVersionUID = -8391952577947905145L;
	
	@Override protected void doGet_(final HttpServletRequest pReq, final HttpServletResponse pResp) throws IOException {
		USessionManager.ensureUserLoggedInAndAdmin(pReq);
		HttpContentType.TEXT_HTML_UTF8.applyToResponse(pResp);
		
		final StringBuilder sb = new StringBuilder();
		if (DbMerge.sLog != null) {
			// only the last 50 entries
			final int iMin = Math.max(0, DbMerge.sLog.size()-50);
			for (int i=iMin; i<DbMerge.sLog.size(); i++) {
				final String entry = DbMerge.sLog.get(i);
				// The printed number is the entry's position in the whole log, so it starts at
				// iMin rather than 0.
				sb.append(i+": "+JcUHtml.escapeHTML(entry)+"<br>\r\n");
			}
		} else {
			pResp.getWriter().write("No Log available! Merge not started or already finished.");
		}
		// In the null branch sb stays empty, so only the notice reaches the page.
		pResp.getWriter().write(sb.toString());
	}
	
}
