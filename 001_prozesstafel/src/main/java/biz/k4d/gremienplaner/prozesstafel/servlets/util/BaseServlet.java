/*
 * Common base for the app's servlets. Before each request it adds limited CORS headers for a fixed
 * list of host patterns. Client-side exceptions become an HTTP error carrying the exception's own
 * code and message. On server errors it builds an HTML error report and emails it, reading two
 * option values through OptionCRUD, looking up the session user through UserCRUD and sending
 * through the injected email bean. It stops early when reports are switched off or no valid
 * recipient value is stored.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.util;

import jc.lib.lang.JcUObject;
import biz.valbezo.lib.jee.glassfish.io.cors.CORS;
import biz.valbezo.lib.jee.glassfish.servlets.ClientSideExceptionHandlingHttpServlet;
import biz.valbezo.lib.jee.glassfish.servlets.UHttpServletResponse;
import biz.k4d.gremienplaner.prozesstafel.cruds.OptionCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.UserCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.servlets.option.impl.GetServiceEmail;
import biz.k4d.gremienplaner.prozesstafel.util.email.EmailSessionBean_PT;
import biz.k4d.gremienplaner.prozesstafel.util.email.UEMail;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.FileNotFoundException;
import java.util.Date;
import java.util.Map;

import javax.ejb.EJB;
import javax.inject.Inject;
import javax.mail.MessagingException;
import javax.mail.internet.AddressException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jc.lib.io.textencoded.html.JcUHtml;
import jc.lib.java.lang.exceptions.clientside.JcXClientSideException;
import jc.lib.java.lang.exceptions.clientside.entity.JcXEntityNotFoundException;
import jc.lib.lang.JcUArray;
import jc.lib.lang.date.JcUDate;
import jc.lib.lang.string.JcUString;
import jc.lib.lang.thread.JcUStackTrace;

@SuppressWarnings({ "static-method", "unused" })
public abstract class BaseServlet extends ClientSideExceptionHandlingHttpServlet {

	private static final long serialVersionUID = 1504694876010403472L;

	@EJB private OptionCRUD mOptionCRUD;

	@EJB private UserCRUD mUserCRUD;

	@Inject private EmailSessionBean_PT mEmailBean;

	@Override
	protected void runAdditionalOperations(HttpServletRequest req, HttpServletResponse resp) {
		// Calls the superclass hook before adding CORS headers, so its behaviour is kept for every
		// subclass.
		super.runAdditionalOperations(req, resp);
		// Passes both exact host names and wildcard subdomain patterns as the allowed origins.
		CORS.applyLimitedCors(req, resp, "demo.board.example", "*.board.example", "demo.localhost", "*.localhost", "localhost", "*.vendor.example");
	}

	@Override
	protected void handleClientsideExceptions(HttpServletRequest pRequest, HttpServletResponse pResponse, JcXClientSideException e) throws Exception {
		// Both the status code and the message come from the exception, so each client-side
		// exception type decides what the caller sees.
		final int httpErrorCode = e.getHttpErrorCode();
		final String message = e.getMessage();
		UHttpServletResponse.sendError(pResponse, httpErrorCode, message);
	}

	@Override
	protected void handleError500(HttpServletRequest pRequest, HttpServletResponse pResponse, Throwable pE) throws JcXEntityNotFoundException, AddressException, FileNotFoundException, MessagingException {
		System.out.println("BaseServlet.handleError500() Error encountered, generating email...");
		// Checked first, so with reports disabled no request data is read, no user is looked up
		// and no email is built.
		if (GetServiceEmail.isErrorReportEmailDisabled(this.mOptionCRUD)) {
			System.out.println("BaseServlet.handleError500() Error Report Emails disabled, not reporting error " + pE);
			return;
		}
		// Null means no valid recipient value is stored, which also ends the handler without
		// sending.
		final String errorReportEmails = GetServiceEmail.getErrorReportServiceEmails_validOrNull(this.mOptionCRUD);
		if (errorReportEmails == null) {
			System.out.println("BaseServlet.handleError500() No Option value set for Error Report Emails, aborting.");
			return;
		}

		// Text of the throwable, escaped before it goes into the HTML body.
		final String message = JcUStackTrace.getFullMessage(pE, "");
		// compile body
		final StringBuilder body = new StringBuilder();
		// Each line ends with an HTML break plus CRLF, so the body reads correctly both rendered
		// and as raw source.
		final String NL = "<br>\r\n";
		body.append("<h1>PT Error Report</h1>" + NL);
		body.append("<h2>Server Servlet Info</h2>" + NL);
		body.append("Server Address: ").append(this.getAddress()).append(NL);
		body.append("Servlet Name: ").append(this.getName()).append(NL);
		body.append("Servlet Params: ").append(JcUArray.toString(" / ", this.getParams())).append(NL);
		body.append("Servlet Description: ").append(this.getDescription()).append(NL);
		body.append(NL);
		body.append("<h2>Call Parameters</h2>" + NL);
		// Every request parameter is listed, with multiple values joined by " / ". Keys and values
		// are HTML-escaped because they come from the client.
		for (final Map.Entry<String, String[]> e : pRequest.getParameterMap().entrySet()) {
			body.append("\t").append(JcUHtml.javaToHtml(e.getKey())).append(" -> ").append(JcUHtml.javaToHtml(JcUArray.toString(" / ", e.getValue()))).append(NL);
		}
		body.append(NL);
		// When no user is in the session, String.valueOf prints "null" in the body and the subject
		// leaves out the user prefix.
		final User user = USessionManager.getSessionUser(pRequest, this.mUserCRUD);
		body.append("<h2>Call Info</h2>" + NL);
		body.append("User: ").append(JcUHtml.javaToHtml(String.valueOf(user))).append(NL);
		body.append("Remote IP: ").append(pRequest.getRemoteAddr()).append(NL);
		body.append("Remote Port: ").append(pRequest.getRemotePort()).append(NL);
		body.append("Local IP: ").append(pRequest.getLocalAddr()).append(NL);
		body.append("Local Port: ").append(pRequest.getLocalPort()).append(NL);
		body.append("Time: ").append(JcUDate.SCIENTIFIC_LONG.format(new Date())).append(NL);
		body.append(NL);
		body.append("<h2>Error Stack Trace</h2>" + NL);
		body.append(JcUHtml.javaToHtml(message));
		body.append(NL);

		// compile subject
		final String subjectUser = user == null ? "" : user.getFullname() + ": ";
		// Builds a short parameter tag for the subject: each valid value is trimmed and cut to at
		// most 10 characters, then joined with slashes. Example: values "alpha" and
		// "12345678901234" give "alpha/1234567890/", which the next two steps turn into
		// "(alpha/1234567890)".
		String subjectParameters = "";
		for (final Map.Entry<String, String[]> e : pRequest.getParameterMap().entrySet()) {
			for (final String v : e.getValue()) {
				if (JcUObject.isInvalid(v)) continue;
				subjectParameters += JcUString.left(v.trim(), Math.min(10, v.length())) + "/";
			}
		}
		// Drops the trailing slash. With no usable values the string stays empty and no
		// parentheses are added.
		if (subjectParameters.length() > 0) subjectParameters = subjectParameters.substring(0, subjectParameters.length() - 1);
		if (subjectParameters.length() > 0) subjectParameters = "(" + subjectParameters + ")";
		// The subject combines user name, servlet path, parameter tag, error message and current
		// time, so separate reports can be told apart.
		final String subject = "PT Error Report: " + subjectUser + this.getRelativeAddress() + subjectParameters + "; " + pE.getLocalizedMessage() + ": " + JcUDate.SCIENTIFIC_LONG.format(new Date());

		System.out.println("BaseServlet.handleError500() Error email generated, sending email...");

		// Returns false when no mail goes out, and the log wording ties that case to a technical
		// user.
		final boolean done = UEMail.sendDefaultEmail(this.mEmailBean, errorReportEmails, subject, body.toString());
		System.out.println("BaseServlet.handleError500() Error email " + (done ? "sent." : "not sent, is technical user."));
	}
}
