/*
 * Listens on port 8091 and shows in a window the raw bytes each client sends. Each connection is
 * read on its own daemon thread, so a request such as the factory's CONNECT can be inspected.
 */
package jc.lib.io.net.sockets.proxy.socketfactory.tests;

import java.awt.BorderLayout;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import jc.lib.gui.window.frame.JcSavingFrame;
import jc.lib.lang.thread.JcUThread;

public class TestProxy {
	public static void main(final String[] args) throws IOException {
		final JcSavingFrame f = new JcSavingFrame();
		// EXIT_ON_CLOSE is the only way out of the accept loop below.
		f.setDefaultCloseOperation(f.EXIT_ON_CLOSE);
		f.setLayout(new BorderLayout());
		f.setTitle("Test Proxy");
		final JTextArea t = new JTextArea();
		final JScrollPane sp = new JScrollPane(t);
		f.add(sp, BorderLayout.CENTER);
		f.setVisible(true);

		final int port = 8091;
		final ServerSocket ss = new ServerSocket(port);
		System.out.println("Waiting on port 8091\n");
		while (true) {
			final Socket sock    = ss.accept();
			JcUThread.startDaemonThread("x", () -> {
				// try-with-resources closes the input stream, which also closes the socket.
				try (final InputStream is = sock.getInputStream()) {
					System.out.println("\n");
					final String s = Test.readResponseIntoTextarea(is, f, t);
					f.toFront();
					// Runs only after the client closes its side, because the read above blocks
					// until end of stream.
					t.setText(t.getText() + "\n\n" + s);
				}catch (final Exception e) {
					e.printStackTrace();
				}
			});
		}
	}

}
