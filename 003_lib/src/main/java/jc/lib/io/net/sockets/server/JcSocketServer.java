/*
 * Collects JcServerSocket instances so they can all be stopped with one call. The concurrent queue
 * lets sockets be added from any thread while stop runs.
 */
package jc.lib.io.net.sockets.server;

import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;

import jc.lib.lang.lambdas.JcULambda;

public class JcSocketServer {

	private final ConcurrentLinkedQueue<JcServerSocket> mServerSockets = new ConcurrentLinkedQueue<>();

	public JcSocketServer() {}

	public void addSocket(final JcServerSocket pServerSocket) {
		mServerSockets.add(pServerSocket);
	}
	public void addSocket(final int pPort, final JcEServerSocketMode pMode, final JcULambda.JcLambda_TU<JcServerSocket, Socket> pListener) throws IOException {
		final JcServerSocket ss = new JcServerSocket(pPort, pMode, pListener);
		addSocket(ss);
	}

	public final void stop() {
		// Iterates a snapshot, so sockets added during stop are not visited. Stopped sockets stay
		// in the queue.
		for (final JcServerSocket ss : new ArrayList<>(mServerSockets)) {
			ss.stop();
		}
	}
}
