package jc.lib.io.stream;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Reads a stream to its end; the stream is not closed. */
public class JcUInputStream {

	public static byte[] readAllBytes(final InputStream pInputStream) throws IOException {
		return pInputStream.readAllBytes();
	}

	/** The rest of the stream as UTF-8 text. */
	public static String readAllString(final InputStream pInputStream) throws IOException {
		return new String(pInputStream.readAllBytes(), StandardCharsets.UTF_8);
	}

}
