/*
 * Admin-only endpoint that runs the statistics check on demand and answers with an HTML report.
 * For each request it checks the caller, writes a started entry to the protocol, runs
 * StatisticsSchedule.runCheck with the page CRUD, and then writes the completion time and the
 * current ULogs text inside a pre block. A finished entry is written afterwards, so the two
 * entries bracket the run in the protocol.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.util.tests;

import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletName;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.PageCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.ProtocolEntryCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.entities.enums.EProtocolAction;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.UProtocol;
import biz.k4d.gremienplaner.prozesstafel.threads.StatisticsSchedule;
import biz.k4d.gremienplaner.prozesstafel.util.ULogs;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;
import java.util.Date;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jc.lib.java.lang.exceptions.clientside.JcXClientSideException;
import jc.lib.lang.date.JcUDate;

@WebServlet("/dyn/test/triggerStatisticsCheck")
@WebServletParams
@WebServletName("PT-Ranking update")
@WebServletDescription("PT-Ranking aktualisieren. <font color='orange'>Kann ein paar Minuten dauern.</font>")
public class TriggerStatisticsCheck extends BaseServlet
{
	private static final long	serialVersionUID	= -2458647740804674308L;

	@EJB
	private PageCRUD			mPageCRUD;

	@EJB
	private ProtocolEntryCRUD	mProtocolEntryCRUD;

	@Override
	protected void doGet_(final HttpServletRequest pReq, final HttpServletResponse pResp) throws IOException, JcXClientSideException
	{
		// Called before anything else. The returned user is named in both protocol entries and is
		// passed to them as the acting user.
		final User lModerator = USessionManager.ensureUserLoggedInAndAdmin(pReq);
		UProtocol.log(mProtocolEntryCRUD, pReq, "User " + lModerator + " started /dyn/test/triggerStatisticsCheck", lModerator,
				EProtocolAction.COMPLEX_REQUEST_STARTED);
		try
		{
			// Runs on the request thread, so the response is written only after the check returns;
			// the description warns this can take a few minutes.
			StatisticsSchedule.runCheck(mPageCRUD);
			String lMsg = "";
			lMsg += "<html>\r\n";
			lMsg += "	Statistics check done: " + JcUDate.SCIENTIFIC_LONG.format(new Date()) + "<br />\r\n";
			lMsg += "	Updated Logs:\r\n";
			lMsg += "	<pre>\r\n";
			lMsg += ULogs.get();
			lMsg += "	</pre>\r\n";
			pResp.getWriter().write(lMsg);
		}
		catch (final Exception e)
		{
			pResp.getWriter().write(e.getMessage());
		}
		UProtocol.log(mProtocolEntryCRUD, pReq, "User " + lModerator + " finished /dyn/test/triggerStatisticsCheck", lModerator,
				EProtocolAction.COMPLEX_REQUEST_FINISHED);
	}
}
