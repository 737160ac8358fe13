package biz.valbezo.lib.jee.glassfish.io.transport.json;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletRequest;

import jc.lib.lang.variable.resolver.json.JcJsonResolver;

public class UJcJsonResolver {

	/**
	 * @return a resolver over the JSON body of the request (UTF-8 unless the request names a charset)
	 */
	public static JcJsonResolver build(final HttpServletRequest pReq) throws IOException {
		final String enc = pReq.getCharacterEncoding();
		final Charset charset = enc == null ? StandardCharsets.UTF_8 : Charset.forName(enc);
		final String body = new String(pReq.getInputStream().readAllBytes(), charset);
		return new JcJsonResolver(body);
	}

}
