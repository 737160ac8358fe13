package jc.lib.io.net.sockets.proxy.socketfactory.tests;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketAddress;
import java.net.URL;
import java.net.URLConnection;

public class TestHttpUrlConnection {
	public static void main(String[] args) throws IOException {
		final SocketAddress proxyAddress = new InetSocketAddress("proxy.example", 8091); // our proxy address
		final Proxy proxy = new Proxy(Proxy.Type.HTTP, proxyAddress);      // set the proxy to HTTP type and put our proxy address in the proxy object
		final URL url = new URL("http://google.de"); // you websites url address
		// With an explicit Proxy, this connection uses that HTTP proxy instead of any proxy set in
		// system properties.
		final URLConnection urlConnection = url.openConnection(proxy);  // use the proxy to open the actual connection.
		// The cast requires getContent to return a stream for this content type; otherwise it
		// throws ClassCastException.
		Test.readResponse((InputStream) urlConnection.getContent());
		System.out.println("\nAll done.");
	}
}
