/*
 * Builds one MIME mail step by step and sends it. The constructor sets the sender from the
 * session's mail.from property, optional TO recipients, the subject and the date, and makes a text
 * or HTML body the first part. The attachment and recipient methods then extend the message and
 * its multipart. send sets the multipart as content and hands the message to Transport, so parts
 * added afterwards are only included by a later send.
 */
package biz.valbezo.lib.jee.glassfish.io.transport.mail;

import biz.valbezo.lib.jee.glassfish.servlets.UHttpServletRequest;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Date;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.servlet.ServletContext;

public class JcMailItem {

	/**
	 * Holds sender, recipients, subject and date; its content stays unset until send.
	 */
	private final MimeMessage mMessage;
	/**
	 * Collects body and attachment parts in insertion order, with the body always first.
	 */
	private final MimeMultipart mMultipart;

	public JcMailItem(final Session pMailSession, final String to, final String subject, final String body, final boolean pAsHtml) throws AddressException, MessagingException {
		mMessage = new MimeMessage(pMailSession);
		mMessage.setFrom(new InternetAddress(pMailSession.getProperty("mail.from")));
		// A null or empty to leaves TO unset, so recipients can come later through
		// addReceipient_to; otherwise parseAddresses splits the string.
		if ((to != null) && (to.length() > 0)) {
			final InternetAddress[] address = JcUMimeMessage.parseAddresses(to);
			mMessage.setRecipients(Message.RecipientType.TO, address);
		}
		mMessage.setSubject(subject);
		mMessage.setSentDate(new Date());

		mMultipart = new MimeMultipart();
		final BodyPart messageBodyPart = new MimeBodyPart();
		if (pAsHtml) {
			messageBodyPart.setContent(body, "text/html; charset=utf-8");
		} else {
			messageBodyPart.setText(body);
		}
		mMultipart.addBodyPart(messageBodyPart);
	}

	public void send() throws MessagingException {
		mMessage.setContent(mMultipart);
		Transport.send(mMessage);
	}

	public void addAttachment(final File pFile, final String pSecialFilename, final String pContentId) throws MessagingException, FileNotFoundException {
		if (pFile == null) { return; }
		// A null file is silently ignored, but a non-null one that does not exist fails before any
		// part is added.
		if (!pFile.exists()) { throw new FileNotFoundException("File '"+pFile+"' cannot be found!"); }
		final MimeBodyPart messageBodyPart = new MimeBodyPart();
		final DataSource source = new FileDataSource(pFile);
		messageBodyPart.setDataHandler(new DataHandler(source));
		// The name shown to the recipient defaults to the file's own name when no other name is
		// given.
		messageBodyPart.setFileName(pSecialFilename == null ? pFile.getName() : pSecialFilename);
		// The Content-ID header lets an HTML body refer to this part inline.
		if (pContentId != null) {
			messageBodyPart.setHeader("Content-ID", pContentId);
		}
		mMultipart.addBodyPart(messageBodyPart);
	}

	public void addAttachment(final ServletContext pContext, final String pFileName, final String pSecialFilename, final String pContentId) throws MessagingException, FileNotFoundException {
		// The name is resolved to a File through getWebContentPath and then handled like any other
		// file.
		final File file = UHttpServletRequest.getWebContentPath(pContext, pFileName);
		this.addAttachment(file, pSecialFilename, pContentId);
	}


	public void addReceipient_to(final InternetAddress pAddress) throws AddressException, MessagingException {
		mMessage.addRecipient(Message.RecipientType.TO, pAddress);
	}

	public void addReceipient_to(final String pAddress) throws AddressException, MessagingException {
		this.addReceipient_to(new InternetAddress(pAddress));
	}

	public void addReceipient_cc(final InternetAddress pAddress) throws AddressException, MessagingException {
		mMessage.addRecipient(Message.RecipientType.CC, pAddress);
	}

	public void addReceipient_cc(final String pAddress) throws AddressException, MessagingException {
		this.addReceipient_cc(new InternetAddress(pAddress));
	}

	public void addReceipient_bcc(final InternetAddress pAddress) throws AddressException, MessagingException {
		mMessage.addRecipient(Message.RecipientType.BCC, pAddress);
	}

	public void addReceipient_bcc(final String pAddress) throws AddressException, MessagingException {
		this.addReceipient_bcc(new InternetAddress(pAddress));
	}

}
