/*
 * Remembers a folder across runs by storing it in JcSettings under the save class and the optional
 * extra id. getPlaylistFolder returns the cached folder, else the stored one, else asks the user
 * with a directory chooser, and then caches and saves the result.
 */
package jc.lib.io;

import java.io.File;

import jc.lib.gui.dialog.JcMessage;
import jc.lib.gui.window.dialog.files.JcFileChooser;
import jc.lib.lang.JcUObject;
import jc.lib.session.JcSettings;

public class JcRelocatableFolder {
	private static final String REG_KEY = "location";
	private final Class<?> mSaveClass;
	private File mFolder;
	private final String mAdditionalId;

	public static class CouldNotLocateException extends IllegalStateException  {
		private static final long serialVersionUID = -3333048817593734267L;

	}

	public JcRelocatableFolder(Class<?> pSaveClass, String pOptionalAdditionalId) {
		mSaveClass = pSaveClass;
		mAdditionalId = pOptionalAdditionalId;
	}

	public File getPlaylistFolder(final boolean pForceNew) throws CouldNotLocateException {
		if (!pForceNew && JcUObject.isValid(mFolder)) return mFolder;
		final Class<?> dizClass = mSaveClass;
		final JcSettings settings = new JcSettings(dizClass, mAdditionalId);
		File retFile = null;
		if (!pForceNew) retFile = settings.loadFile(REG_KEY, true);
		if (pForceNew || retFile == null) {
			if (!JcUObject.isValid(mFolder)) JcMessage.show("A location for storing the playlists has not been selected. Plase choose one:");
			retFile = JcFileChooser.getDirectory(dizClass);
			// A cancelled chooser falls back to the cached folder; if there is none either,
			// CouldNotLocateException is thrown below.
			if (retFile == null) retFile = mFolder;
		}
		if (retFile == null) throw new CouldNotLocateException();
		mFolder = retFile;
		settings.saveFile(REG_KEY, mFolder);
		return mFolder;
	}

}
