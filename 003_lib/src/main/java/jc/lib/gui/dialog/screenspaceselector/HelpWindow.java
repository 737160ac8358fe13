/*
 * Full-screen, always-on-top frame that shows a screenshot in a HelpPanel and blocks the calling
 * thread until a result arrives. getScreenSpace hands the image to the panel, maximizes the frame,
 * then waits on the panel's monitor until setResult raises mResultSet and wakes it. Escape and
 * loss of focus both set a null result. The panel is built with this window, so it can report a
 * rectangle through setResult.
 */
package jc.lib.gui.dialog.screenspaceselector;

import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

import jc.lib.lang.thread.JcUThread;

class HelpWindow extends JFrame {
	private static final long	serialVersionUID	= 1494302242888947755L;

	private final HelpPanel		mPanel;

	private Rectangle			mResultingRectangle;

	/**
	 * Read and written under the panel's monitor. It is cleared at the start of each
	 * getScreenSpace, so a result from an earlier run cannot end the wait at once.
	 */
	private volatile boolean	mResultSet;

	HelpWindow() {
		setDefaultCloseOperation( WindowConstants.DISPOSE_ON_CLOSE );
		this.mPanel = new HelpPanel( this );
		this.mPanel.registerKeyboardAction( e -> setResult( null ), KeyStroke.getKeyStroke( "ESCAPE" ), JComponent.WHEN_IN_FOCUSED_WINDOW );
		this.setLayout( new BorderLayout() );
		this.add( this.mPanel, BorderLayout.CENTER );
	}

	Rectangle getScreenSpace(BufferedImage pScreenShot) {
		this.mResultSet = false;
		addFocusListener( new FocusListener() {

			@Override
			public void focusLost(FocusEvent pE) {
				setResult( null );

			}

			@Override
			public void focusGained(FocusEvent pE) {
			}
		} );
		this.mPanel.setScreenShot( pScreenShot );
		setAlwaysOnTop( true );
		setVisible( true );
		setExtendedState( JFrame.MAXIMIZED_BOTH );
		System.out.println( "Cap size 1: " + getBounds() );
		JcUThread.sleep( 200 );
		System.out.println( "Cap size 2: " + getBounds() );
		synchronized (this.mPanel) {
			try {
				// Looping on the flag covers spurious wakeups. It also covers a result set before
				// the wait starts, in which case no wait happens at all.
				while (!this.mResultSet) {
					this.mPanel.wait();
				}
			} catch (final InterruptedException e1) {
			}
		}
		final Rectangle ret = this.mResultingRectangle;
		return ret;
	}

	void setResult(Rectangle pRectangle) {
		// Written before the lock is taken, so it is visible to the waiting thread once wait
		// returns.
		this.mResultingRectangle = pRectangle;
		synchronized (this.mPanel) {
			this.mResultSet = true;
			this.mPanel.notifyAll();
		}
	}
}
