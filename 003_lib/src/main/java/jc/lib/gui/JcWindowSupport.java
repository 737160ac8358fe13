/*
 * Binds the Escape key on a window's root pane to hide the window, dispose it or exit, as chosen
 * by EDefaultCloseOperation.
 */
package jc.lib.gui;

import java.awt.Window;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.RootPaneContainer;

public class JcWindowSupport {

	public enum EDefaultCloseOperation {
		HIDE, DISPOSE, EXIT
	}

	/** pressing ESC anywhere in the window closes it the given way */
	public static void activate_CloseOnEscape(final Window pWindow, final EDefaultCloseOperation pOperation) {
		// Only windows with a root pane, such as JFrame or JDialog, can carry the key binding.
		if (!(pWindow instanceof RootPaneContainer)) throw new IllegalArgumentException("Window has no root pane: " + pWindow);
		final JRootPane root = ((RootPaneContainer) pWindow).getRootPane();
		// WHEN_IN_FOCUSED_WINDOW fires the action whichever child holds the focus.
		root.registerKeyboardAction(e -> close(pWindow, pOperation), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	private static void close(final Window pWindow, final EDefaultCloseOperation pOperation) {
		switch (pOperation) {
			case HIDE:
				pWindow.setVisible(false);
				break;
			case DISPOSE:
				pWindow.dispose();
				break;
			case EXIT:
				// The window is disposed before the JVM ends with status 0.
				pWindow.dispose();
				System.exit(0);
				break;
			default:
				throw new IllegalArgumentException("Unknown close operation: " + pOperation);
		}
	}
}
