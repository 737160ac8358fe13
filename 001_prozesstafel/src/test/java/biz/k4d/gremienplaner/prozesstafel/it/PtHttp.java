package biz.k4d.gremienplaner.prozesstafel.it;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpHeaders;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.regex.Matcher;

import com.google.gson.JsonParser;
import java.util.regex.Pattern;

/** An HTTP client with its own cookie jar (so its own session) for the program started by {@link PtServer}. */
public class PtHttp {

	/**
	 * Status, body and headers of one answer; only ok() turns a non-200 status into a test
	 * failure.
	 */
	public record Response(int status, String body, HttpHeaders headers) {
		/** the body, once the status is 200 */
		public String ok() {
			if (this.status != 200) throw new AssertionError("expected 200 but was " + this.status + ": " + this.body);
			return this.body;
		}
	}

	private final int mPort;

	/**
	 * A null store gives CookieManager its in-memory default; ACCEPT_ALL keeps the session cookie
	 * from localhost.
	 */
	private final CookieManager mCookies = new CookieManager(null, CookiePolicy.ACCEPT_ALL);

	private final HttpClient mClient = HttpClient.newBuilder()
			.cookieHandler(this.mCookies)
			.connectTimeout(Duration.ofSeconds(10))
			.build();

	public PtHttp() {
		this(PtServer.HTTP_PORT);
	}

	/** a client of the instance on pHttpPort (e.g. one started with {@link PtServer#start(int)}) */
	public PtHttp(final int pHttpPort) {
		this.mPort = pHttpPort;
	}

	/** the value of this client's session cookie K4D-PT-SESSION */
	public String session() {
		// Throws NoSuchElementException while this client holds no session cookie.
		return this.mCookies.getCookieStore().getCookies().stream().filter(c -> "K4D-PT-SESSION".equals(c.getName())).map(HttpCookie::getValue).findFirst().orElseThrow();
	}

	/** the id of the entity in a JSON answer (its top-level "id") */
	public static long id(final String pJson) {
		// Fails if the body is not a JSON object or has no top-level "id".
		return JsonParser.parseString(pJson).getAsJsonObject().get("id").getAsLong();
	}

	/** GET of a path like "/dyn/logs/show"; pParams are name, value, name, value... (URL-encoded here) */
	public Response get(final String pPath, final String... pParams) {
		final StringBuilder url = new StringBuilder("http://localhost:" + this.mPort).append(pPath);
		for (int i = 0; i + 1 < pParams.length; i += 2) {
			// '?' only before the first pair and only if pPath carries no query yet; all later
			// pairs get '&'.
			url.append(i == 0 && !pPath.contains("?") ? '?' : '&')
					.append(URLEncoder.encode(pParams[i], StandardCharsets.UTF_8)).append('=')
					.append(URLEncoder.encode(pParams[i + 1], StandardCharsets.UTF_8));
		}
		// Each request may run up to 10 minutes, while connecting is limited to 10 s by the
		// client.
		final HttpRequest req = HttpRequest.newBuilder(URI.create(url.toString())).timeout(Duration.ofMinutes(10)).GET().build();
		try {
			// Any status comes back as a Response; callers check status() or call ok().
			final HttpResponse<String> resp = this.mClient.send(req, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
			return new Response(resp.statusCode(), resp.body(), resp.headers());
		} catch (final IOException e) {
			throw new IllegalStateException("GET " + url + " failed", e);
		} catch (final InterruptedException e) {
			// Restores the interrupt flag before turning it into an unchecked exception.
			Thread.currentThread().interrupt();
			throw new IllegalStateException(e);
		}
	}

	/** Logs this client in the token way: requests a token, takes the tokenId from the mail's link, opens the link. */
	public Response login(final String pEmail) {
		// Counting the mails first makes mailAfter wait for the new token mail instead of
		// returning an older one to the same address.
		final int before = PtMail.mailsTo(this.mPort, pEmail).size();
		final Response requested = this.get("/dyn/session/requestLoginToken", "email", pEmail);
		if (requested.status() != 200) throw new AssertionError("requestLoginToken: " + requested.status() + " " + requested.body());
		final String mail = PtMail.mailAfter(this.mPort, pEmail, before).body();
		// Takes the first run of digits after tokenId= in the mail.
		final Matcher m = Pattern.compile("tokenId=(\\d+)").matcher(mail);
		if (!m.find()) throw new AssertionError("no token link in the mail: " + mail);
		return this.get("/dyn/session/loginWithToken", "email", pEmail, "tokenId", m.group(1));
	}

	/** Logs this client in as an admin: the README's first-admin steps (log in, set ISADMIN in the database, log in again). */
	public Response loginAsAdmin(final String pEmail) {
		// The first login creates the user row the UPDATE needs; the second gives a session that
		// sees ISADMIN.
		this.login(pEmail);
		PtServer.sql(this.mPort, "UPDATE PT_User SET ISADMIN=1 WHERE EMAIL='" + pEmail + "'");
		return this.login(pEmail);
	}
}
