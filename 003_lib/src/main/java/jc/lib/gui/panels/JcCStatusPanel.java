/*
 * Shows a status as one coloured symbol in a label whose font size follows the panel width.
 * setStatusError stores a condensed text of a throwable, shows it as an HTML tooltip and switches
 * to FAIL; a click on the panel or the label copies that stored text to the clipboard. main cycles
 * the statuses in a test frame.
 */
package jc.lib.gui.panels;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.border.TitledBorder;

import jc.lib.aop.lombok.java.lang.JcAThrowable;
import jc.lib.gui.frames.JcTestFrame;
import jc.lib.gui.panel.JcCPanel;
import jc.lib.io.textencoded.html.JcUHtml;
import jc.lib.lang.JcUClipboard;
import jc.lib.lang.thread.JcUThread;

public class JcCStatusPanel extends JcCPanel {
	private static final long		serialVersionUID	= 3648589724766119106L;
	public static final String	STRING_NONE				= " ";
	public static final String	STRING_OK					= "✔";
	public static final String	STRING_WORKING		= "…";
	public static final String	STRING_FAIL				= "✘";

	public enum EStatus {
		NONE(STRING_NONE, Color.BLACK), OK(STRING_OK, Color.GREEN), WORKING(STRING_WORKING, Color.GRAY), FAIL(STRING_FAIL, Color.RED);

		private final String	mSymbol;
		private final Color		mColor;

		private EStatus(String pSymbol, Color pColor) {
			this.mSymbol = pSymbol;
			this.mColor = pColor;
		}

		public String getSymbol() {
			return this.mSymbol;
		}

		public Color getColor() {
			return this.mColor;
		}
	}

	public static void main(String[] args) {
		final JcTestFrame f = new JcTestFrame();
		final JcCStatusPanel sp = new JcCStatusPanel();
		sp.setBorder(new TitledBorder("Fuck"));

		f.add(sp);
		f.setVisible(true);
		System.out.println("Running...");
		// Cycles all four statuses twenty times, one change per second, on the calling thread.
		for (int i = 0; i < 20; i++) {
			for (final EStatus s : EStatus.values()) {
				JcUThread.sleep(1000);
				sp.setStatus(s);
			}
		}
		System.out.println("Done.");
	}

	private final JLabel	gLabel	= new JLabel("TEST");
	/**
	 * Set only by setStatusError; null until then, and clicked() copies whatever it holds.
	 */
	private String				mErrorText;

	public JcCStatusPanel() {
		setStatus(EStatus.NONE);
		this.EVENT_PANEL_RESIZED.addListener(e -> resized());
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent pE) {
				clicked();
			}
		});
		// The label fills the CENTER, so it gets the same click handler as the panel.
		this.gLabel.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent pE) {
				clicked();
			}
		});
		add(this.gLabel, BorderLayout.CENTER);
	}

	protected void clicked() {
		JcUClipboard.setContents(this.mErrorText);
	}

	public void setStatusText(String pText) {
		this.gLabel.setText(pText);
	}

	public void setStatusColor(Color pColor) {
		// A null colour keeps the previous foreground.
		if (pColor != null) {
			this.gLabel.setForeground(pColor);
		}
	}

	public void setStatus(String pText, Color pColor) {
		setStatusColor(pColor);
		setStatusText(pText);
	}

	public void setStatus(EStatus pStatus) {
		setStatus(pStatus.getSymbol(), pStatus.getColor());
	}

	/* delegates */
	@Override
	public void setToolTipText(String pText) {
		super.setToolTipText(pText);
		this.gLabel.setToolTipText(pText);
	}

	public void setStatusError(Throwable pThrowable) {
		// The package of the class returned by getCallingClass(3), or null if there is none, is
		// what ΔtoString_focused focuses the text on.
		final Class<?> callingClass = JcUThread.getCallingClass(3);
		final Package callingClassPackage = callingClass == null ? null : callingClass.getPackage();
		final String text = JcAThrowable.ΔtoString_focused(pThrowable, callingClassPackage);
		this.mErrorText = text;

		final String html = "<html><i>Click Label to copy</i><br><br>" + JcUHtml.javaToHtml(text) + "</html>";
		setToolTipText(html);
		setStatus(EStatus.FAIL);
	}

	private void resized() {
		// Font size is half the panel width: a 40-pixel-wide panel gives a 20-point symbol.
		final Font font = this.gLabel.getFont().deriveFont(getWidth() / 2f);
		this.gLabel.setFont(font);
	}
}
