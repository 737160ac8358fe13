/*
 * Helpers that read an InputStream until end of stream and send the data to stdout, a String or a
 * Swing text area. The test programs use them to show what a connection delivered.
 */
package jc.lib.io.net.sockets.proxy.socketfactory.tests;

import java.io.IOException;
import java.io.InputStream;

import javax.swing.JTextArea;

import jc.lib.gui.window.frame.JcSavingFrame;

public class Test {

	public static void readResponse(InputStream pIS) throws IOException {
		while(true){
			final int b = pIS.read();
			if(b == -1){
				System.out.println("\n - - - All data read from stream.");
				break;
			} else {
				// Each byte is cast to a char on its own, so a multi-byte UTF-8 character prints
				// as several characters.
				System.out.print((char)b);
			}
		}
	}
	public static String readResponseIntoString(final InputStream pIS) throws IOException {
		final StringBuilder sb = new StringBuilder();
		while(true){
			final int b = pIS.read();
			if(b == -1){
				break;
			} else {
				sb.append((char)b);
			}
		}
		return sb.toString();
	}
	/**
	 * Each chunk of up to 20480 bytes is decoded with the platform charset and appended to the
	 * text area. A multi-byte character split across two reads is decoded in two pieces.
	 */
	public static String readResponseIntoTextarea(final InputStream pIS, final JcSavingFrame pFrame, final JTextArea pTA) throws IOException {
		final StringBuilder sb = new StringBuilder();
		while(true){
			final byte[] bytes = new byte[20480];
			final int size = pIS.read(bytes);
			if (size < 0)break;
			final String s = new String(bytes, 0, size);
			// Brings the window forward on each chunk so new data is visible.
			pFrame.toFront();
			pTA.setText( pTA.getText() + "\n\n" + s);
		}
		return sb.toString();
	}
}
