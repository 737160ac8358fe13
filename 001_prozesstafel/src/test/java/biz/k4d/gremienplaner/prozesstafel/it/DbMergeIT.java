package biz.k4d.gremienplaner.prozesstafel.it;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Properties;
import java.util.concurrent.CompletableFuture;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.Store;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** J16: dbCopySingle and dbmerge copy boards and users into a second instance over HTTP; dbmergeLog shows the progress. */
@ExtendWith(PtServer.class)
class DbMergeIT {

	private static final int TARGET_PORT = PtServer.HTTP_PORT + 100;

	@Test
	void copiesBoardsAndUsersIntoASecondServer() throws Exception {
		final Client local = new Client(PtServer.HTTP_PORT);
		local.loginAsAdmin("j16-admin@corp.example");
		new Client(PtServer.HTTP_PORT).login("j16-member@corp.example");
		assertEquals(200, local.get("/dyn/db/setupPages", "prefix", "j16-single", "lines", "2").status);
		assertEquals(200, local.get("/dyn/db/setupPages", "prefix", "j16-merged", "lines", "1").status);

		PtServer.start(TARGET_PORT);
		try {
			final Client target = new Client(TARGET_PORT);
			target.loginAsAdmin("j16-target@corp.example");
			// the copied Arbeitswelt boxes are answered with the page last shown in the session
			assertEquals(200, target.get("/dyn/page/get2", "id", newPage(target)).status);
			// the target already holds everything else of the shared test database: only the j16 items are missing there
			for (final String title : PtServer.sql("SELECT TITLE FROM PT_Page WHERE parent_id IS NULL AND TITLE NOT LIKE 'j16-%'").split("\n")) {
				if ("TITLE".equals(title)) continue;
				final String id = newPage(target);
				if (!"NULL".equals(title)) target.get("/dyn/page/update", "id", id, "title", title);
			}
			for (final String email : PtServer.sql("SELECT EMAIL FROM PT_User WHERE EMAIL IS NOT NULL AND EMAIL NOT LIKE 'j16-%'").split("\n")) {
				if ("EMAIL".equals(email)) continue;
				final Matcher m = Pattern.compile("\"id\":(\\d+)\\}?$").matcher(target.get("/dyn/user/create").body.trim());
				assertTrue(m.find());
				target.get("/dyn/user/update", "id", m.group(1), "email", email);
			}
			final String address = "http://localhost:" + TARGET_PORT + "/dyn/";
			final String single = value(PtServer.HTTP_PORT, "SELECT ID FROM PT_Page WHERE TITLE='j16-single'");

			// one board tree, progress in dbmergeLog (S15)
			final String copyLog = runWatched(local, "/dyn/db/merge/dbCopySingle", "address", address, "sessionId", target.session(), "pageId", single);
			assertTrue(copyLog.contains("Remote Page created"), copyLog);
			String tree = target.get("/dyn/page/getHierarchy").body;
			assertTrue(tree.contains("\"title\":\"j16-single\"") && tree.contains("\"title\":\"j16-single0\""), tree);
			assertEquals("j16-single", value(TARGET_PORT, "SELECT p.TITLE FROM PT_Page c JOIN PT_Page p ON c.parent_id=p.ID WHERE c.TITLE='j16-single0'"));

			// the merge: missing users and missing boards
			final String mergeLog = runWatched(local, "/dyn/db/merge/dbmerge", "address", address, "sessionId", target.session());
			assertTrue(mergeLog.contains("Remote User created"), mergeLog);
			assertTrue(target.get("/dyn/user/getAll").body.contains("j16-member@corp.example"));
			tree = target.get("/dyn/page/getHierarchy").body;
			assertTrue(tree.contains("\"title\":\"j16-merged\""), tree);
			assertEquals("1", value(TARGET_PORT, "SELECT COUNT(*) FROM PT_Page WHERE TITLE='j16-single'"));
			assertTrue(local.get("/dyn/db/merge/dbmergeLog").body.contains("No Log available"));

			assertEquals(400, local.get("/dyn/db/merge/dbmerge", "address", "http://localhost:" + TARGET_PORT + "/", "sessionId", target.session()).status);
		} finally {
			PtServer.stop(TARGET_PORT);
		}
	}

	/** runs a merge request and polls dbmergeLog while it runs; asserts its success and returns the log seen meanwhile */
	private static String runWatched(final Client pLocal, final String pPath, final String... pParams) throws InterruptedException {
		final CompletableFuture<Reply> run = CompletableFuture.supplyAsync(() -> pLocal.get(pPath, pParams));
		final StringBuilder seen = new StringBuilder();
		while (!run.isDone()) {
			seen.append(new Client(PtServer.HTTP_PORT).get("/dyn/db/merge/dbmergeLog").body);
			Thread.sleep(300);
		}
		final Reply done = run.join();
		assertEquals(200, done.status, done.body);
		assertTrue(done.body.contains("Status: ALL DONE."), done.body);
		return seen.toString();
	}

	private static String newPage(final Client pTarget) {
		assertEquals(200, pTarget.get("/dyn/page/create").status);
		return value(TARGET_PORT, "SELECT MAX(ID) FROM PT_Page");
	}

	private static String value(final int pPort, final String pQuery) {
		final String[] lines = PtServer.sql(pPort, pQuery).trim().split("\n");
		return lines[lines.length - 1].trim();
	}

	private record Reply(int status, String body) {}

	/** a client with its own session for the instance on a port (PtHttp serves only the first instance) */
	private static final class Client {
		private final int			mPort;
		private final CookieManager	mCookies	= new CookieManager(null, CookiePolicy.ACCEPT_ALL);
		private final HttpClient	mClient		= HttpClient.newBuilder().cookieHandler(this.mCookies).build();

		Client(final int pPort) {
			this.mPort = pPort;
		}

		Reply get(final String pPath, final String... pParams) {
			final StringBuilder url = new StringBuilder("http://localhost:" + this.mPort + pPath);
			for (int i = 0; i + 1 < pParams.length; i += 2) {
				url.append(i == 0 ? '?' : '&').append(URLEncoder.encode(pParams[i], StandardCharsets.UTF_8)).append('=')
						.append(URLEncoder.encode(pParams[i + 1], StandardCharsets.UTF_8));
			}
			try {
				final HttpResponse<String> r = this.mClient.send(HttpRequest.newBuilder(URI.create(url.toString())).timeout(Duration.ofMinutes(10)).build(),
						HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
				return new Reply(r.statusCode(), r.body());
			} catch (final IOException e) {
				throw new IllegalStateException("GET " + url + " failed", e);
			} catch (final InterruptedException e) {
				Thread.currentThread().interrupt();
				throw new IllegalStateException(e);
			}
		}

		String session() {
			return this.mCookies.getCookieStore().getCookies().stream().filter(c -> "K4D-PT-SESSION".equals(c.getName())).map(HttpCookie::getValue).findFirst().orElseThrow();
		}

		/** the README steps: token mail, login, ISADMIN in the database, login again */
		void loginAsAdmin(final String pEmail) throws Exception {
			this.login(pEmail);
			PtServer.sql(this.mPort, "UPDATE PT_User SET ISADMIN=1 WHERE EMAIL='" + pEmail + "'");
			this.login(pEmail);
		}

		void login(final String pEmail) throws Exception {
			final int before = this.mails(pEmail).length;
			assertEquals(200, this.get("/dyn/session/requestLoginToken", "email", pEmail).status);
			for (int i = 0; i < 40; i++) {
				final String[] mails = this.mails(pEmail);
				if (mails.length > before) {
					final Matcher m = Pattern.compile("tokenId=(\\d+)").matcher(mails[mails.length - 1]);
					assertTrue(m.find());
					assertEquals(200, this.get("/dyn/session/loginWithToken", "email", pEmail, "tokenId", m.group(1)).status);
					return;
				}
				Thread.sleep(250);
			}
			throw new AssertionError("no token mail to " + pEmail);
		}

		/** the bodies of the mails to the address, from the GreenMail of this instance (IMAP port as PtServer derives it) */
		private String[] mails(final String pAddress) throws MessagingException, IOException {
			final Store store = Session.getInstance(new Properties()).getStore("imap");
			store.connect("127.0.0.1", this.mPort - 4937, pAddress, pAddress);
			try {
				final Folder inbox = store.getFolder("INBOX");
				inbox.open(Folder.READ_ONLY);
				final Message[] messages = inbox.getMessages();
				final String[] bodies = new String[messages.length];
				for (int i = 0; i < messages.length; i++) {
					bodies[i] = text(messages[i]);
				}
				inbox.close(false);
				return bodies;
			} finally {
				store.close();
			}
		}

		private static String text(final Part pPart) throws MessagingException, IOException {
			if (!pPart.isMimeType("multipart/*")) return String.valueOf(pPart.getContent());
			final Multipart mp = (Multipart) pPart.getContent();
			final StringBuilder sb = new StringBuilder();
			for (int i = 0; i < mp.getCount(); i++) {
				if (mp.getBodyPart(i).isMimeType("text/*") || mp.getBodyPart(i).isMimeType("multipart/*")) sb.append(text(mp.getBodyPart(i)));
			}
			return sb.toString();
		}
	}
}
