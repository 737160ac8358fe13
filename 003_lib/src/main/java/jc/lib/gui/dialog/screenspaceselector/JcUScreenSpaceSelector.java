/*
 * Lets a caller choose a screen rectangle on a frozen screenshot. selectScreenSpace first
 * maximizes an undecorated HelpWindow to learn the full-screen bounds. It then hides that window
 * and the optional parent, captures those bounds with Robot, and passes the capture to
 * HelpWindow.getScreenSpace, which blocks until a choice or a cancel. Finally it restores the
 * parent and disposes the window.
 */
package jc.lib.gui.dialog.screenspaceselector;

import java.awt.AWTException;
import java.awt.Component;
import java.awt.HeadlessException;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;

import jc.lib.gui.JcUEDT;
import jc.lib.lang.thread.JcUThread;

public class JcUScreenSpaceSelector {
	private JcUScreenSpaceSelector() {}

	// TEST
	public static void main(String[] args) throws HeadlessException, AWTException {
		final JFrame f = new JFrame();
		f.setTitle( "Test Parent" );
		f.setBounds( 800, 600, 800, 600 );
		f.setVisible( true );
		JcUThread.sleep( 500 );

		final Rectangle rect = selectScreenSpace( f );

		System.out.println( "RESULT: " + rect );

		f.dispose();
	}

	/** @return either the selected screen rectangle or null if user canceled selection
	 * @param oParent     nullable parent component */
	public static Rectangle selectScreenSpace(Component oParent) throws HeadlessException, AWTException {
		// The method sleeps and then blocks waiting for input, so on the EDT it would freeze the
		// very window that has to deliver the result.
		if (JcUEDT.isEDT())
			throw new JcXCannotRunInEDTThreadException( "This method cannot run inside Event Dispatch Thread! Please call it from another Thread!" );
		final HelpWindow w = new HelpWindow();
		w.setUndecorated( true );
		w.setVisible( true );
		if (oParent != null)
			w.setBounds( oParent.getX(), oParent.getY(), oParent.getWidth(), oParent.getHeight() );
		// The pauses give the window system time to apply the bounds and the maximize before
		// getBounds reads them.
		JcUThread.sleep( 100 );
		w.setExtendedState( JFrame.MAXIMIZED_BOTH );
		JcUThread.sleep( 100 );
		final Rectangle fullScreen = w.getBounds();
		boolean hidParent = false;
		if (oParent != null) {
			oParent.setVisible( false );
			hidParent = true;
		}

		// The helper window is hidden before the capture so it does not show up in the screenshot.
		w.setVisible( false );
		final BufferedImage screenShot = new Robot().createScreenCapture( fullScreen );
		final Rectangle ret = w.getScreenSpace( screenShot );

		if (hidParent)
			if (oParent != null)
				oParent.setVisible( true );

		w.dispose();
		return ret;
	}

}
