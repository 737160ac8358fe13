/*
 * Returns a user's Arbeitswelt Box as JSON for the numeric userId request parameter. The user is
 * looked up by id, and the Box is read from getMeineArbeitswelt.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.user;

import biz.valbezo.lib.jee.glassfish.io.transport.http.params.UHttpParam;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.UserCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.Box;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;

import java.io.IOException;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Liefert die Arbeitswelt eines Nutzers
 */
@WebServlet ( urlPatterns = "/dyn/user/getArbeitswelt" )
@WebServletParams ( "userId=[long]" )
@WebServletDescription
public class GetArbeitswelt
	extends BaseServlet {

	private static final long serialVersionUID = 6092751895680886621L;

	@EJB
	private UserCRUD	mCRUD;

	@Override
	protected void doGet_(HttpServletRequest pReq, HttpServletResponse pResp) throws IOException {

		final long id = UHttpParam.checkParam(pReq, "userId").getLong();

		final User item = this.mCRUD.find(id);

		// When find yields null for an unknown id, a null Box goes to JSON.send instead of an
		// error, so the response matches the one for a user without an Arbeitswelt.
		final Box aw = item == null ? null : item.getMeineArbeitswelt();

		JSON.send(aw, pResp);
	}

}
