/*
 * Static helpers for the system clipboard, reached through the AWT default toolkit. They read text
 * in a chosen data flavor or fall back to a caller default, write plain text, read an image, and
 * pull HTML links out of clipboard HTML.
 */
package jc.lib.lang;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;

import jc.lib.io.textencoded.html.JcHtmlLink;
import jc.lib.io.textencoded.html.JcUHtml;

/**
 * Manages access to the clipboard.
 */

public final class JcUClipboard {

	public static void setContents(final String pContents) {
		final StringSelection stringSelection = new StringSelection(pContents);
		final Clipboard clpbrd = Toolkit.getDefaultToolkit().getSystemClipboard();
		// Passing a null owner means no callback is made when another program later replaces this
		// content.
		clpbrd.setContents(stringSelection, null);
	}

	public static String getContents(final DataFlavor pFlavor, final String pDefault) {
		final Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		final Transferable contents = clipboard.getContents(null);

		// An empty clipboard gives the caller default instead of null.
		if (contents == null) return pDefault;

		if (!contents.isDataFlavorSupported(pFlavor)) return pDefault;

		try {
			// The cast assumes the flavor's representation class is String, which holds for
			// stringFlavor and the HTML flavors used here.
			return (String) contents.getTransferData(pFlavor);
		}
		catch (UnsupportedFlavorException | IOException e) {
			// fall through to the default
		}

		return pDefault;
	}

	/**
	 * Returns the clipboard contents.
	 *
	 * @param pDefault The default to return if the clipboard is empty or data cannot be retrieved for some reason.
	 */
	public static String getContents(final String pDefault) {
		return getContents(DataFlavor.stringFlavor, pDefault);
	}

	public static String getContents() {
		return getContents(null);
	}

	public static BufferedImage getImage() throws UnsupportedFlavorException, IOException {
		final Clipboard c = Toolkit.getDefaultToolkit().getSystemClipboard();
		final Transferable clipData = c.getContents(null);

		// Unlike getContents, this method lets read exceptions propagate, and it returns null when
		// no image is on the clipboard.
		if ((clipData != null) && clipData.isDataFlavorSupported(DataFlavor.imageFlavor)) return (BufferedImage) clipData.getTransferData(DataFlavor.imageFlavor);

		return null;
	}

	public static void main(final String pArgs[]) {

		System.out.println("stringFlavor\n" 		+ getContents(DataFlavor.stringFlavor, 			null) + "\n\n\n");
		System.out.println("allHtmlFlavor\n" 		+ getContents(DataFlavor.allHtmlFlavor, 		null) + "\n\n\n");
		System.out.println("fragmentHtmlFlavor\n" 	+ getContents(DataFlavor.fragmentHtmlFlavor, 	null) + "\n\n\n");
		System.out.println("selectionHtmlFlavor\n" 	+ getContents(DataFlavor.selectionHtmlFlavor, 	null) + "\n\n\n");



		final ArrayList<JcHtmlLink> links = getLinksFromClipboard();
		System.out.println("OK:");
		for(final JcHtmlLink l:links) {
			System.out.println("\t"+l);
		}

	}



	public static ArrayList<JcHtmlLink> getLinksFromClipboard() {

		// Reads the complete HTML document flavor. When the clipboard has no HTML, the method
		// returns null rather than an empty list.
		final String html = getContents(DataFlavor.allHtmlFlavor, null);
		if(html==null)return null;
		final ArrayList<JcHtmlLink> ret = JcUHtml.extractLinks(html);
		return ret;
	}

}// class
