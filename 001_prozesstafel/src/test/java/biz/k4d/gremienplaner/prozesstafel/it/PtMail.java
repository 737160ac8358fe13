package biz.k4d.gremienplaner.prozesstafel.it;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.Store;

/** Reads the mails that GreenMail (started by {@link PtServer}) took for an address, over IMAP. */
public class PtMail {

	public record Mail(String subject, String from, String body) {}

	/** all mails to the address, oldest first (none: empty list) */
	public static List<Mail> mailsTo(final String pAddress) {
		return mailsTo(PtServer.HTTP_PORT, pAddress);
	}

	/** {@link #mailsTo(String)} of the GreenMail beside the instance on pHttpPort (IMAP port derived as PtServer does) */
	public static List<Mail> mailsTo(final int pHttpPort, final String pAddress) {
		final List<Mail> mails = new ArrayList<>();
		try {
			final Store store = Session.getInstance(new Properties()).getStore("imap");
			// GreenMail runs with auth disabled: the login is the address, any password
			store.connect("127.0.0.1", pHttpPort - 4937, pAddress, pAddress);
			try {
				final Folder inbox = store.getFolder("INBOX");
				inbox.open(Folder.READ_ONLY);
				for (final Message m : inbox.getMessages()) {
					// A mail without From gets a null sender; of several senders only the first is
					// kept.
					mails.add(new Mail(m.getSubject(), m.getFrom() == null ? null : m.getFrom()[0].toString(), text(m)));
				}
				// The folder is opened READ_ONLY and closed without expunging, so mails stay for
				// later reads and counts.
				inbox.close(false);
			} finally {
				store.close();
			}
		} catch (final MessagingException | IOException e) {
			throw new IllegalStateException("reading mails of " + pAddress + " failed", e);
		}
		return mails;
	}

	/** the newest mail to the address, waiting up to 10 s for one to arrive */
	public static Mail lastMailTo(final String pAddress) {
		return mailAfter(pAddress, 0);
	}

	/** the newest mail to the address once it has more than pCount mails, waiting up to 10 s */
	public static Mail mailAfter(final String pAddress, final int pCount) {
		return mailAfter(PtServer.HTTP_PORT, pAddress, pCount);
	}

	/** {@link #mailAfter(String, int)} beside the instance on pHttpPort */
	public static Mail mailAfter(final int pHttpPort, final String pAddress, final int pCount) {
		// Up to 20 tries 500 ms apart, about 10 s; every try reads the whole inbox again over a
		// new IMAP connection.
		for (int i = 0; i < 20; i++) {
			final List<Mail> mails = mailsTo(pHttpPort, pAddress);
			// mailsTo lists the oldest first, so the last entry is the newest mail.
			if (mails.size() > pCount) return mails.get(mails.size() - 1);
			try {
				Thread.sleep(500);
			} catch (final InterruptedException e) {
				Thread.currentThread().interrupt();
				// An interrupt ends the waiting early, and the call then fails like a timeout.
				break;
			}
		}
		throw new AssertionError("no mail to " + pAddress);
	}

	/** the first text part (the HTML body of the program's mails) */
	private static String text(final Part pPart) throws MessagingException, IOException {
		// Depth-first through nested multiparts; answers null when no text part exists, so
		// Mail.body can be null.
		if (pPart.isMimeType("text/*")) return (String) pPart.getContent();
		if (pPart.isMimeType("multipart/*")) {
			final Multipart mp = (Multipart) pPart.getContent();
			for (int i = 0; i < mp.getCount(); i++) {
				final String t = text(mp.getBodyPart(i));
				if (t != null) return t;
			}
		}
		return null;
	}
}
