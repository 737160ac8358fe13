/*
 * Request-scoped CDI bean that holds the container mail session looked up under "mail/pt" and
 * passes it to the mail helper library. Callers such as UEMail get it injected and never touch the
 * session themselves.
 */
package biz.k4d.gremienplaner.prozesstafel.util.email;

import biz.valbezo.lib.jee.glassfish.io.transport.mail.JcMailItem;
import biz.valbezo.lib.jee.glassfish.io.transport.mail.JcUMimeMessage;

import javax.annotation.Resource;
import javax.enterprise.context.RequestScoped;
import javax.inject.Named;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.internet.AddressException;
import javax.mail.internet.MimeBodyPart;

@Named
@RequestScoped
public class EmailSessionBean_PT {

	/**
	 * Injected by the container from its JNDI mail resource, so this bean only works where that
	 * resource is configured.
	 */
	@Resource(lookup = "mail/pt") private Session mailSession;

	public void sendEmail(String pToAddress, String pSubject, String pBody, boolean pIsBodyHTML, MimeBodyPart... pAttachments) throws AddressException, MessagingException {
		JcUMimeMessage.sendEmail(this.mailSession, pToAddress, pSubject, pBody, pIsBodyHTML, pAttachments);
	}

	/**
	 * Only builds the item; the caller adds attachments and then calls send().
	 */
	public JcMailItem createEmail(String pEmailFrom, String pEmailTopic, String pAddText, boolean pIsHTML) throws AddressException, MessagingException {
		return new JcMailItem(this.mailSession, pEmailFrom, pEmailTopic, pAddText, pIsHTML);
	}

}
