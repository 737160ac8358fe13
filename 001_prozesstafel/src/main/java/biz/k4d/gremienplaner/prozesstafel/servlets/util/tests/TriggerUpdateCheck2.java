/*
 * Admin-only endpoint that runs CalculateByDirectResponsible.runCheck once with the CRUDs and mail
 * bean injected here. It answers with an HTML page holding the completion time and the ULogs text.
 * Protocol entries are written before and after the run, and a failing run sends back only the
 * exception message. Unlike the other trigger servlets it sets no WebServletName.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.util.tests;

import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.BoxCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.LinkCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.LoginTokenCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.OptionCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.PageCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.ProtocolEntryCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.UserCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.entities.enums.EProtocolAction;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.UProtocol;
import biz.k4d.gremienplaner.prozesstafel.threads.emailnotifications.CalculateByDirectResponsible;
import biz.k4d.gremienplaner.prozesstafel.util.ULogs;
import biz.k4d.gremienplaner.prozesstafel.util.email.EmailSessionBean_PT;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;
import java.util.Date;

import javax.ejb.EJB;
import javax.inject.Inject;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jc.lib.java.lang.exceptions.clientside.JcXClientSideException;
import jc.lib.lang.date.JcUDate;

@WebServlet("/dyn/test/triggerUpdateCheck2")
@WebServletParams({})
@WebServletDescription
public class TriggerUpdateCheck2 extends BaseServlet
{
	private static final long		serialVersionUID		= 8821374186691819070L;

	// runCheck receives the CRUDs and mail bean in the order link, box, mail bean, login token,
	// option, user, which is not the order they are declared in here.
	@EJB
	private UserCRUD				mUserCRUD;

	@EJB
	private LinkCRUD				mLinkCRUD;

	@EJB
	private BoxCRUD					mBoxCRUD;

	@EJB
	private PageCRUD				mPageCRUD;

	@EJB
	private LoginTokenCRUD			mLoginTokenCRUD;

	@EJB
	private OptionCRUD				mOptionCRUD;

	@Inject
	private EmailSessionBean_PT		emailBean;

	@EJB
	private ProtocolEntryCRUD		mProtocolEntryCRUD;

	@Override
	protected void doGet_(final HttpServletRequest pReq, final HttpServletResponse pResp) throws IOException, JcXClientSideException
	{
		// Called first. The returned user is named in the protocol entries written around the run.
		final User lModerator = USessionManager.ensureUserLoggedInAndAdmin(pReq);
		UProtocol.log(mProtocolEntryCRUD, pReq, "User " + lModerator + " started /dyn/test/triggerUpdateCheck", lModerator,
				EProtocolAction.COMPLEX_REQUEST_STARTED);
		try
		{
			// Runs on the request thread, so nothing is written to the response until the
			// calculation returns.
			CalculateByDirectResponsible.runCheck(mLinkCRUD, mBoxCRUD, emailBean, mLoginTokenCRUD, mOptionCRUD, mUserCRUD);
			String lMsg = "";
			lMsg += "<html>\r\n";
			lMsg += "	Update check done: " + JcUDate.SCIENTIFIC_LONG.format(new Date()) + "<br />\r\n";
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
		UProtocol.log(mProtocolEntryCRUD, pReq, "User " + lModerator + " finished /dyn/test/triggerUpdateCheck", lModerator,
				EProtocolAction.COMPLEX_REQUEST_FINISHED);
	}
}
