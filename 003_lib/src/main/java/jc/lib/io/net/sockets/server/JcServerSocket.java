/*
 * Binds a plain or TLS server socket when constructed and hands accepted connections, along with
 * itself, to a listener callback run from a JcThread. The mode decides the socket type and whether
 * clients must present certificates. stop closes the socket first, so a blocked accept() fails,
 * and then stops the thread.
 */
package jc.lib.io.net.sockets.server;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;

import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLServerSocketFactory;

import jc.lib.lang.lambdas.JcULambda;
import jc.lib.lang.thread.JcThread;

public class JcServerSocket {

	private final int									   mPort;
	private final JcEServerSocketMode                      mSocketMode;
	private final JcULambda.JcLambda_TU<JcServerSocket, Socket>	  mListener;
	private final JcThread									mThread;
	private final ServerSocket							   mServerSocket;

	public int getPort() {
		return mPort;
	}

	public JcEServerSocketMode getSocketMode() {
		return mSocketMode;
	}

	/**
	 * Closing first makes a blocked accept() throw a SocketException, which acceptConnection
	 * catches and prints. Close errors are ignored so the thread is still stopped.
	 */
	public final void stop() {
		try {
			mServerSocket.close();
		}catch (final IOException e) {}
		mThread.stop();
	}

	public JcServerSocket(final int pPort, final JcEServerSocketMode pSocketMode, final JcULambda.JcLambda_TU<JcServerSocket, Socket> pListener) throws IOException {
		this.mPort       = pPort;
		this.mSocketMode = pSocketMode;
		mListener        = pListener;

		// Binding happens here, so a port already in use makes the constructor throw.
		mServerSocket= createServerSocket(mPort, mSocketMode);
		mThread = new JcThread(() -> acceptConnection(), "JcHttpServerSocketListener(" + pPort + ", " + pSocketMode + ")", true, true);
	}

	private static ServerSocket createServerSocket(final int pPort, final JcEServerSocketMode pSocketMode) throws IOException {
		// SSL_FULL_ENC_AUTH requires client certificates and SSL_ENCRYPTED_ONLY only encrypts. Any
		// other mode yields a plain socket.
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

	/**
	 * Each call accepts one connection and runs the listener on the calling thread. An exception
	 * from accept or from the listener is printed, not passed on.
	 */
	private void acceptConnection() {
		try {
			final Socket socket = mServerSocket.accept();
			mListener.run(this, socket);
		}catch (final Exception e) {
			e.printStackTrace();
		}
	}
	/**Collects the anonymous cipher suites the socket supports; the enabled suites are left as they are. <br>
	 * <br>
	 *
	 * @param pSocket the socket whose cipher suites are examined
	 * @return the supported anonymous cipher suites
	 */
	public static  String[] applyAllCiphersTo(final SSLServerSocket pSocket) {
		final String[] supported = pSocket.getSupportedCipherSuites();
		final ArrayList<String> list =  new ArrayList<>();
		for (int i = 0; i < supported.length; i++) {
		    // Because the test is "> 0", a name that starts with "_anon_" is skipped.
		    // "TLS_DH_anon_WITH_AES_128_CBC_SHA" matches.
		    if (supported[i].indexOf("_anon_") > 0)
		        list.add(supported[i]);
		}
		final String[] anonCipherSuitesSupported = list.toArray(new String[0]);
		// This re-applies the currently enabled suites, so they stay unchanged.
		pSocket.setEnabledCipherSuites(pSocket.getEnabledCipherSuites());
		return anonCipherSuitesSupported;
	}
}
