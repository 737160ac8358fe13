/*
 * Builds and sends the application's HTML notification mails. sendMail lets each
 * EMailDetailsLambda write its part of the report into one HTML builder in the user's preferred
 * language. It then inserts that HTML into the mail templates read from the servlet context, and
 * sends the result through sendDefaultEmail. sendDefaultEmail skips placeholder addresses and
 * otherwise goes through createDefaultEmail, which attaches the background and logo images to each
 * mail.
 */
package biz.k4d.gremienplaner.prozesstafel.util.email;

import biz.valbezo.lib.jee.glassfish.io.transport.mail.JcMailItem;
import biz.valbezo.lib.jee.glassfish.servlets.UHttpServletRequest;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.threads.ServletInitListener;
import biz.k4d.gremienplaner.prozesstafel.util.EUserLanguage;
import biz.k4d.gremienplaner.prozesstafel.util.ULogs;

import java.io.FileNotFoundException;

import javax.mail.MessagingException;
import javax.mail.SendFailedException;
import javax.mail.internet.AddressException;

import jc.lib.format.html.JcHtmlBuilder;
import jc.lib.lang.string.JcUString;

public class UEMail {

	public static final String NL = "\r\n";
	/**
	 * HTML line break followed by CRLF; used to turn plain line breaks into HTML breaks for the
	 * log.
	 */
	public static final String LB = "<br />" + NL;

	/**
	 * Both images are read from the servlet context captured by ServletInitListener, so this only
	 * works after that listener has run.
	 */
	private static JcMailItem createDefaultEmail(EmailSessionBean_PT pEmailBean, String pTo, String pTitle, String pBody) throws AddressException, MessagingException, FileNotFoundException {
		final JcMailItem mailItem = pEmailBean.createEmail(pTo, pTitle, pBody, true);
		mailItem.addAttachment(ServletInitListener.sContext, "/Prozesstafel_Mail/mailbg.jpg", null, "<mailbg>");
		mailItem.addAttachment(ServletInitListener.sContext, "/Prozesstafel_Mail/maillogo.png", null, "<maillogo>");
		return mailItem;
	}

	public static boolean sendDefaultEmail(EmailSessionBean_PT pEmailBean, String pTo, String pTitle, String pBody) throws AddressException, MessagingException, FileNotFoundException {
		// Accounts with this placeholder domain are skipped silently; returning false tells
		// sendMail not to log a delivery.
		if (pTo != null && pTo.contains(".fake-email@corp.example"))
			return false; //kein Fehler
		UEMail.createDefaultEmail(pEmailBean, pTo, pTitle, pBody).send();
		return true;
	}

	public static void sendMail(String pTopic, EmailSessionBean_PT pEmailBean, String pTargetEmails, User pUser, EMailDetailsLambda... pEmailDetailsLambdas) throws Exception {
		// A blank target list returns before pUser is touched; past this point pUser must not be
		// null.
		if (JcUString.isInvalid(pTargetEmails, true))
			return;
		final JcHtmlBuilder html = new JcHtmlBuilder(false);
		EUserLanguage language = EUserLanguage.resolve(pUser.getPreferredLanguage());
		// Sections are appended in the order the lambdas are passed, all into the same builder.
		for (EMailDetailsLambda lambda : pEmailDetailsLambdas)
			lambda.run(html, language);


		String mailBody = UHttpServletRequest.readFile_String(ServletInitListener.sContext, "/Prozesstafel_Mail/mail.html");
		final String mail_report = UHttpServletRequest.readFile_String(ServletInitListener.sContext, "/Prozesstafel_Mail/mail_report.html");
		// The inner template is inserted first so that its %%INSERT_REPORT%% placeholder exists
		// when the next replace runs; swapping the two steps would leave the report out.
		mailBody = mailBody.replace("%%INSERT_INNER%%", mail_report);
		mailBody = mailBody.replace("%%INSERT_REPORT%%", html.toString());

		// Only the sending step is wrapped, so failures from reading templates or from the lambdas
		// propagate unchanged.
		try {
			final boolean done = UEMail.sendDefaultEmail(pEmailBean, pTargetEmails, pTopic, mailBody);
			if (done) {
				System.out.println(" - email sent to " + pUser + " (" + pTargetEmails + ")");
				ULogs.add(("\t\tEmail sent to " + pTargetEmails).replace(UEMail.NL, UEMail.LB));
			}
		} catch (final Exception e) {
			throw new SendFailedException("Sending to [" + pTargetEmails + "] for user [" + pUser + "] failed!", e);
		}
	}
}
