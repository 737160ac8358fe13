package biz.k4d.gremienplaner.prozesstafel.it;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.extension.BeforeAllCallback;
import org.junit.jupiter.api.extension.ExtensionContext;

/** Starts the program the README way (start.sh --background) once per test JVM, on test ports and a fresh test database;
 *  stops it when all tests are done. Use with {@code @ExtendWith(PtServer.class)}. */
public class PtServer implements BeforeAllCallback, AutoCloseable {

	/** -Dpt.it.port=N runs a second test instance beside the first: the other ports and the database follow from it */
	public static final int		HTTP_PORT	= Integer.getInteger("pt.it.port", 18080);
	/**
	 * The offsets below must match those in run(): with the default 18080, SMTP is 13025, IMAP
	 * 13143 and the mail API 13080.
	 */
	public static final int		SMTP_PORT	= HTTP_PORT - 5055;
	public static final int		IMAP_PORT	= HTTP_PORT - 4937;
	public static final int		API_PORT	= HTTP_PORT - 5000;
	/**
	 * Same rule as dbName(): the default instance uses pt_it, any other port gets its own
	 * database, e.g. pt_it18090 for 18090.
	 */
	public static final String	DB_NAME		= HTTP_PORT == 18080 ? "pt_it" : "pt_it" + HTTP_PORT;
	public static final String	BASE_URL	= "http://localhost:" + HTTP_PORT;

	private static final Path	sRoot		= findRoot();

	@Override
	public void beforeAll(final ExtensionContext pContext) {
		// Keyed by this class in the root store, so only the first test class in the JVM runs
		// start.sh; later classes find the entry and start nothing.
		pContext.getRoot().getStore(ExtensionContext.Namespace.GLOBAL).getOrComputeIfAbsent(PtServer.class, k -> {
			run("--background", true);
			return this;
		});
	}

	@Override
	public void close() {
		// A failing stop is only printed, so teardown never fails the test run.
		run("--stop", false);
	}

	/** Runs one SQL statement as MariaDB root in the test database, returns its tab-separated output (with column names). */
	public static String sql(final String pStatement) {
		return exec(List.of("mariadb", "-uroot", DB_NAME, "-e", pStatement), Map.of());
	}

	/** Starts a further instance (e.g. a merge target) on pHttpPort, its other ports and database derived as above. */
	public static void start(final int pHttpPort) {
		run(pHttpPort, "--background", true);
	}

	/**
	 * Like close(), a failing stop here is only printed.
	 */
	public static void stop(final int pHttpPort) {
		run(pHttpPort, "--stop", false);
	}

	/** {@link #sql(String)} in the database of the instance on pHttpPort */
	public static String sql(final int pHttpPort, final String pStatement) {
		return exec(List.of("mariadb", "-uroot", dbName(pHttpPort), "-e", pStatement), Map.of());
	}

	private static void run(final String pOption, final boolean pFailOnError) {
		run(HTTP_PORT, pOption, pFailOnError);
	}

	private static void run(final int pPort, final String pOption, final boolean pFailOnError) {
		// PT_RUN_DIR differs per port, so instances started side by side keep separate run
		// folders.
		final Map<String, String> env = new HashMap<>(Map.of(
				"PT_HTTP_PORT", "" + pPort, "PT_SMTP_PORT", "" + (pPort - 5055), "PT_IMAP_PORT", "" + (pPort - 4937),
				"PT_MAIL_API_PORT", "" + (pPort - 5000), "PT_DB_NAME", dbName(pPort), "PT_DB_FRESH", "1", "PT_RUN_DIR", "/tmp/prozesstafel-it-" + pPort));
		// Passed through only when -Dpt.war is set; otherwise PT_WAR is left out of the
		// environment.
		final String war = System.getProperty("pt.war");
		if (war != null) env.put("PT_WAR", war);
		try {
			exec(List.of(sRoot.resolve("start.sh").toString(), pOption), env);
		} catch (final IllegalStateException e) {
			if (pFailOnError) throw e;
			System.err.println(e.getMessage());
		}
	}

	private static String dbName(final int pPort) {
		return pPort == 18080 ? "pt_it" : "pt_it" + pPort;
	}

	private static String exec(final List<String> pCommand, final Map<String, String> pEnv) {
		try {
			// Output goes to a file, not a pipe, so the child can never block on a full pipe
			// buffer while waitFor() waits.
			final File out = File.createTempFile("pt-it", ".log");
			try {
				// stderr is merged so the exception message carries both streams.
				final ProcessBuilder pb = new ProcessBuilder(pCommand).directory(sRoot.toFile()).redirectErrorStream(true).redirectOutput(out);
				pb.environment().putAll(pEnv);
				final int rc = pb.start().waitFor();
				final String output = Files.readString(out.toPath(), StandardCharsets.UTF_8);
				if (rc != 0) throw new IllegalStateException(pCommand + " exited with " + rc + ":\n" + output);
				return output;
			} finally {
				// Deleted on every path; on failure its text is already in the exception message.
				out.delete();
			}
		} catch (final IOException e) {
			throw new IllegalStateException(e);
		} catch (final InterruptedException e) {
			// Restores the interrupt flag that waitFor() cleared before rethrowing.
			Thread.currentThread().interrupt();
			throw new IllegalStateException(e);
		}
	}

	/** the repository root: the first folder upwards from the working directory that holds start.sh */
	private static Path findRoot() {
		// Walks up from the working directory, so tests run from the module or from any folder
		// below the root.
		for (Path p = Path.of("").toAbsolutePath(); p != null; p = p.getParent()) {
			if (Files.exists(p.resolve("start.sh"))) return p;
		}
		throw new IllegalStateException("start.sh not found above " + Path.of("").toAbsolutePath());
	}
}
