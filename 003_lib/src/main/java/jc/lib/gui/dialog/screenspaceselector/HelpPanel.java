/*
 * Panel that paints a screenshot and lets the user drag out a rectangle over it. A press records
 * the start and end points, a drag updates the end and repaints, and a release converts the
 * selection to screen coordinates and passes it to the owning HelpWindow via setResult. The
 * overlay is drawn only while mDragStart is non-null, so clearing it on release stops the
 * rectangle from being painted again.
 */
package jc.lib.gui.dialog.screenspaceselector;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/** Shows the screenshot; the user drags a rectangle, which is handed to the window in screen coordinates on release. */
class HelpPanel extends JPanel {
	private static final long	serialVersionUID	= -2581402373957451634L;

	private final HelpWindow	mWindow;
	private BufferedImage		mScreenShot;
	private Point				mDragStart;
	private Point				mDragEnd;

	HelpPanel(final HelpWindow pWindow) {
		mWindow = pWindow;
		final MouseAdapter ma = new MouseAdapter() {
			@Override
			public void mousePressed(final MouseEvent pE) {
				mDragStart = pE.getPoint();
				mDragEnd = pE.getPoint();
				repaint();
			}
			@Override
			public void mouseDragged(final MouseEvent pE) {
				mDragEnd = pE.getPoint();
				repaint();
			}
			@Override
			public void mouseReleased(final MouseEvent pE) {
				// A release without a preceding press on this panel is ignored.
				if (mDragStart == null) return;
				mDragEnd = pE.getPoint();
				final Rectangle rect = getSelection();
				final Point onScreen = getLocationOnScreen();
				// Panel coordinates plus the panel's screen location give screen coordinates; for
				// example, (10,20) on a panel at (100,50) becomes (110,70).
				rect.translate(onScreen.x, onScreen.y);
				mDragStart = null;
				mWindow.setResult(rect);
			}
		};
		addMouseListener(ma);
		addMouseMotionListener(ma);
	}

	void setScreenShot(final BufferedImage pScreenShot) {
		mScreenShot = pScreenShot;
		repaint();
	}

	private Rectangle getSelection() {
		// Taking the smaller corner and the absolute extents normalizes drags made upwards or to
		// the left.
		final int x = Math.min(mDragStart.x, mDragEnd.x);
		final int y = Math.min(mDragStart.y, mDragEnd.y);
		return new Rectangle(x, y, Math.abs(mDragEnd.x - mDragStart.x), Math.abs(mDragEnd.y - mDragStart.y));
	}

	@Override
	protected void paintComponent(final Graphics pG) {
		super.paintComponent(pG);
		if (mScreenShot != null) pG.drawImage(mScreenShot, 0, 0, null);
		if (mDragStart != null) {
			final Rectangle r = getSelection();
			pG.setColor(new Color(0, 120, 255, 60));
			pG.fillRect(r.x, r.y, r.width, r.height);
			pG.setColor(Color.RED);
			pG.drawRect(r.x, r.y, r.width, r.height);
		}
	}
}
