/*
 * Static helpers that build and send a MIME mail in one call. Both senders take the sender from
 * the session's mail.from property, set the subject and the current date, put the text or HTML
 * body first in a multipart and send through Transport. sendEmail also accepts several recipients
 * via parseAddresses and appends ready-made attachment parts after the body. parseAddresses and
 * createAttachment can also be used on their own.
 */
package biz.valbezo.lib.jee.glassfish.io.transport.mail;

import java.util.Date;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class JcUMimeMessage {

	public static void createEmail(final Session pMailSession, final String to, final String subject, final String body, final boolean pAsHtml) throws AddressException, MessagingException {
		final MimeMessage message = new MimeMessage(pMailSession);
		message.setFrom(new InternetAddress(pMailSession.getProperty("mail.from")));
		final InternetAddress[] address = {new InternetAddress(to)};
		message.setRecipients(Message.RecipientType.TO, address);
		message.setSubject(subject);
		message.setSentDate(new Date());

		final Multipart multipart = new MimeMultipart();
		final BodyPart messageBodyPart = new MimeBodyPart();
		if (pAsHtml) {
			messageBodyPart.setContent(body, "text/html; charset=utf-8");
		} else {
			messageBodyPart.setText(body);
		}
		multipart.addBodyPart(messageBodyPart);

		message.setContent(multipart);

		Transport.send(message);
	}

	public static void sendEmail(final Session pMailSession, final String to, final String subject, final String body, final boolean pAsHtml, final MimeBodyPart... pAttachments) throws AddressException, MessagingException {
		final MimeMessage message = new MimeMessage(pMailSession);
		message.setFrom(new InternetAddress(pMailSession.getProperty("mail.from")));
		final InternetAddress[] address = JcUMimeMessage.parseAddresses(to);
		message.setRecipients(Message.RecipientType.TO, address);
		message.setSubject(subject);
		message.setSentDate(new Date());

		final Multipart multipart = new MimeMultipart();
		final BodyPart messageBodyPart = new MimeBodyPart();
		if (pAsHtml) {
			messageBodyPart.setContent(body, "text/html; charset=utf-8");
		} else {
			messageBodyPart.setText(body);
		}
		multipart.addBodyPart(messageBodyPart);

		// Attachments go after the body part, in argument order; null or no varargs send the body
		// alone.
		if ((pAttachments != null) && (pAttachments.length > 0))
		{
			for (final MimeBodyPart attachment : pAttachments) {
				multipart.addBodyPart(attachment);
			}
		}

		message.setContent(multipart);

		Transport.send(message);
	}

	public static InternetAddress[] parseAddresses(final String pEmailAddresses) throws AddressException {
		final String ad2 = pEmailAddresses.replace(",", ";").replace("/",";");
		final String[] ads = ad2.split(";");
		final InternetAddress[] ret = new InternetAddress[ads.length];
		for (int i=0; i < ads.length; i++) {
			ret[i] = new InternetAddress(ads[i]);
		}
		return ret;
	}

	public static void createAttachment(final Multipart pMultipart, final String pAttachmentFilename) throws MessagingException {
		final MimeBodyPart messageBodyPart = new MimeBodyPart();
		final DataSource source = new FileDataSource(pAttachmentFilename);
		messageBodyPart.setDataHandler(new DataHandler(source));
		// The path passed in becomes the attachment's file name as well as its source.
		messageBodyPart.setFileName(pAttachmentFilename);
		pMultipart.addBodyPart(messageBodyPart);
	}

}
