/*
 * Package-private helper that opens one server socket for each port-to-mode entry, using the same
 * mode rules as JcServerSocket. Every socket build opened is closed in its finally block,
 * including when a later one fails to open.
 */
package jc.lib.io.net.sockets.server;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Map;

import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLServerSocketFactory;

import jc.lib.collection.map.JcHashMap;

class JcServerSocketConfig {
	static ArrayList<JcServerSocketConfig> build(JcHashMap<Integer, JcEServerSocketMode> pPort2Mode) throws IOException {
		final JcHashMap<Integer, ServerSocket> port2ssocket = new JcHashMap<>();
		try {
		for (final Map.Entry<Integer, JcEServerSocketMode> e : pPort2Mode.entrySet()) {
			// Map keys are unique, so each port is bound at most once here.
			final ServerSocket ss = createServerSocket(e.getKey(), e.getValue());
			port2ssocket.put(e.getKey(), ss);
		}
		for (final Map.Entry<Integer, JcEServerSocketMode> entr : pPort2Mode.entrySet()) {

		}


		return null;
		} finally {
			for (final Map.Entry<Integer, ServerSocket> s : port2ssocket.entrySet()) {
				try {
					s.getValue().close();
				} catch (final IOException ignored) {}
			}
		}
	}

	public JcServerSocketConfig() {}

	private static ServerSocket createServerSocket(final int pPort, final JcEServerSocketMode pSocketMode) throws IOException {
		switch (pSocketMode) {
			case SSL_FULL_ENC_AUTH:
			case SSL_ENCRYPTED_ONLY:{
				final SSLServerSocket socket = (SSLServerSocket) SSLServerSocketFactory.getDefault().createServerSocket(pPort);
				socket.setNeedClientAuth(pSocketMode == JcEServerSocketMode.SSL_FULL_ENC_AUTH);
				return socket;
			}
			default:
				return new ServerSocket(pPort);
		}
	}

}
