/*
 * Opens a TCP connection to an HTTP proxy and asks it, with a CONNECT request, to tunnel to the
 * given host and port. The socket is returned only if the proxy's first reply contains "200";
 * otherwise a JcProxySocketFactoryException carries the reply text. The config supplies the proxy
 * address and, when auth is enabled, the request's HTTP version plus a Basic Proxy-Authorization
 * header. After that, callers use the socket as if it were connected straight to the target.
 */
package jc.lib.io.net.sockets.proxy.socketfactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;

import jc.lib.io.net.sockets.proxy.socketfactory.exceptions.JcProxySocketFactoryException;
import jc.lib.io.net.sockets.proxy.socketfactory.logic.JcProxySocketFactoryConfig;

public class JcProxySocketFactory {

	public static Socket createSocket(String pHost, int pPort, JcProxySocketFactoryConfig pProxy) throws IOException {
		Socket ret = new Socket(pProxy.Host, pProxy.Port);
		// Without auth this gives "CONNECT example.org:443 HTTP/1.0\n\n". With auth, " HTTP/1.0"
		// comes from getAuthRequestString instead, giving "CONNECT example.org:443
		// HTTP/1.0\nProxy-Authorization: Basic ...\n\n". The blank line ends the request headers.
		String proxyConnect = ("CONNECT " + pHost + ":" + pPort + (pProxy.UseAuth ? "" : " HTTP/1.0") + pProxy.getAuthRequestString() + "\n\n");
		{
			OutputStream os = ret.getOutputStream();
			// getBytes() uses the platform default charset.
			os.write(proxyConnect.getBytes());
			os.flush();
		}
		byte buffer[] = new byte[512];
		InputStream is = ret.getInputStream();
		// Only one read of at most 512 bytes is made, so only what the proxy has sent by then is
		// checked.
		int len = is.read(buffer, 0, buffer.length);
		if (len <= 0)throw new SocketException("Invalid response from proxy");
		final String proxyResponse = new String(buffer, 0, len, "UTF-8");
		if (proxyResponse.indexOf("200") < 0) // "HTTP/1.0 200 Connection established" im Erfolgsfall
			throw new JcProxySocketFactoryException("Fail to create Socket: " + proxyResponse);
		// Discard whatever is left of the proxy's response
		if (is.available() > 0)
			is.skip(is.available());
		return ret;
	}

	public static void main(String[] args) {}
}
