package jc.lib.gui;

import java.awt.Component;
import java.awt.Font;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;

import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import jc.lib.gui.window.dialog.JcUDialog;
import jc.lib.lang.lambdas.JcULambda;

public class JcUGui {

	public static Border createTitleBorder (String pTitle) {
		// The null border, font and color select the look-and-feel defaults.
		final TitledBorder tb = new TitledBorder (null, pTitle, TitledBorder.LEADING, TitledBorder.TOP, null, null);
		// This resolves to the current look-and-feel title font, which may be absent, hence the
		// null check. The bold copy is fixed and does not follow later look-and-feel changes.
		Font font = tb.getTitleFont ();
		if (font != null) {
			font = font.deriveFont (Font.BOLD);
			tb.setTitleFont (font);
		}
		return tb;
	}

	/**
	 * - Runs pLambda, catching all exceptions it may throw. on Failure: prints stack trace and shows TextBox with the error message. <font color=red>If possible, call this IN the event/UI thread.
	 * 
	 * @param pLambda
	 * @param pGuiParent
	 * 
	 * @return true if success; false if an exception was thrown.
	 */
	public static boolean runCatch (Component pGuiParent, JcULambda.JcLambda_Ex pLambda) {
		try {
			// Only Exceptions are caught; Errors propagate without a dialog.
			pLambda.run ();
			return true;
		} catch (final Exception e) {
			e.printStackTrace ();
			JcUDialog.showError (pGuiParent, e);
		}
		return false;
	}

	/**
	 * Runs pLambda, catching all exceptions it may throw.
	 * On Failure: prints stack trace and shows Warning with the error message.<br>
	 * <font color=red>If possible, call this IN the event/UI thread.</font>
	 * 
	 * @param pLambda  lambda to execute
	 * @param pGuiParent  GUI parent for warning
	 */
	public static void runCatch_warn(Component pGuiParent, JcULambda.JcLambda_Ex pLambda) {
		try {
			pLambda.run();
		} catch (final Exception e) {
			e.printStackTrace ();
			JcUDialog.showWarning(pGuiParent, "Warning: " + e);
		}
	}
	
	

	/**
	 * Sets the System LookAndFeel; failures are ignored.
	 **/
	public static void setSystemLookAndFeel () {
		try {
			// Any failure leaves the current look and feel active. Components created earlier keep
			// their old UI delegates, so call this before building the GUI.
			UIManager.setLookAndFeel (UIManager.getSystemLookAndFeelClassName ());
		} catch (final Exception e) {}
	}

	/**
	 * Checks if native system supports translucency.
	 * If enabled, this means you can setOpacity to lower than 1 for JFrames/Windows.
	 * 
	 * @return true if translucency is supported. setOpactiy can be used for JFrames/Windows with lower than 1 values.
	 */
	public static boolean supportsTranslucency_uniform () {
		// Only the default screen device is queried; other monitors may support different
		// translucency.
		return JcUGui.getGraphicsDevice ().isWindowTranslucencySupported (GraphicsDevice.WindowTranslucency.TRANSLUCENT);
	}

	/**
	 * Checks if native system supports translucency defined per pixel.<br>
	 * <font color=red>This is <b>NOT</b> compatible with setting anything visual of the window to null!</font>
	 * 
	 * @return true if opacity values defined per pixel work.
	 */
	public static boolean supportsTranslucency_perPixel () {
		return JcUGui.getGraphicsDevice ().isWindowTranslucencySupported (GraphicsDevice.WindowTranslucency.PERPIXEL_TRANSLUCENT);
	}

	/**
	 * Checks if native system supports translucency defined by a shape.<br>
	 * <font color=red>This is <b>NOT</b> compatible with setting anything visual of the window to null!<br>
	 * However, only the shape reduces opacity to 0.</font>
	 * 
	 * @return true if a shape can be used to define perPixel opacity.
	 */
	public static boolean supportsTranslucency_shapedWindow () {
		return JcUGui.getGraphicsDevice ().isWindowTranslucencySupported (GraphicsDevice.WindowTranslucency.PERPIXEL_TRANSPARENT);
	}

	public static GraphicsDevice getGraphicsDevice () {
		final GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment ();
		// Throws HeadlessException in a headless environment, so the translucency checks do too;
		// check isHeadless first.
		final GraphicsDevice gd = ge.getDefaultScreenDevice ();
		return gd;
	}

	/**
	 * Checks if the current environment allows GUI use or not(locally).
	 * 
	 * @return true if we can use AWT etc., false if e.g. no X available.
	 */
	public static boolean isHeadless () {
		return GraphicsEnvironment.isHeadless ();
	}

}
