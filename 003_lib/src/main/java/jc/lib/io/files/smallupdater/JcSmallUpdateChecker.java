/*
 * Checks for and installs a newer jar of an app on a daemon thread. The thread honours a per-app
 * "never ask" flag in user Preferences, downloads and parses the versions list, and picks the
 * entry whose title matches the app. If that entry is newer, the user is asked to confirm. The jar
 * is then located, downloaded to a temporary file beside it, checked against the listed size and
 * copied over the old jar, after which a second daemon thread exits the JVM. Failures inside the
 * checker thread are printed, not rethrown to the caller.
 */
package jc.lib.io.files.smallupdater;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.prefs.Preferences;

import jc.lib.gui.JcUGui;
import jc.lib.gui.dialog.JcProgressWindow;
import jc.lib.gui.window.dialog.JcEDialogMessageType;
import jc.lib.gui.window.dialog.JcEDialogResult;
import jc.lib.gui.window.dialog.JcUDialog;
import jc.lib.gui.window.dialog.files.JcFileChooser;
import jc.lib.gui.window.dialog.files.JcFileFilter;
import jc.lib.io.stream.JcStreamTransfer;
import jc.lib.io.stream.JcUInputStream;
import jc.lib.lang.JcUFile;
import jc.lib.lang.app.JcApp;
import jc.lib.lang.app.JcAppInfo;
import jc.lib.lang.app.JcEAppReleaseState;
import jc.lib.lang.app.JcUApp;
import jc.lib.lang.string.JcUString;
import jc.lib.lang.thread.JcUThread;

/**
 * Simple updater.
 * <br>Sample line of the versions file:<br>
 * "JcFixer, 1.1.3 ALPHA, 2023-6-5, JcFixer_v1.1.3.jar, 8201760"
 */
@JcAppInfo(
		aTitle = "JC Test App",
		bVMjr = 1,
		cVMnr = 2,
		dVSec = 6,
		eVState = JcEAppReleaseState.BETA,
		fRelYr = 2023,
		gRelMth = 6,
		hRelDy = 2)
public class JcSmallUpdateChecker {

	static {
		// Runs once when the class is initialised, so every dialog shown here uses the system look
		// and feel.
		JcUGui.setSystemLookAndFeel();
	}

	public static final String JAYC_APPS_BASE_URL = "https://updates.example/apps/";
	public static final String JAYC_APPS_VERSIONS_URL = "https://updates.example/apps/JcAppVersions.txt";

	public static void main(String[] args) {
		checkForUpdate(true);
	}

	/**
	 *
	 * @return
	 * Returns the started update checker thread<br>
	 * <i>The update checker thread runs a daemon thread</i>
	 */
	public static Thread checkForUpdate() {
		// Not forced, so a user who earlier answered No is not asked again.
		return checkForUpdate(false);
	}

	/**
	 *
	 * @param pForceCheckForUpdate
	 * @return
	 * Returns the started update checker thread<br>
	 * <i>The update checker thread runs a daemon thread</i>
	 */
	public static Thread checkForUpdate(boolean pForceCheckForUpdate) {
		
		// The registered app may be null, in which case the next overload returns null without
		// starting a thread.
		final JcApp regApp = JcUApp.getRegisteredApp();
		return checkForUpdate(pForceCheckForUpdate, regApp);
	}

	/**
	 * @param pForceCheckForUpdate Always check for update even if its blocked.
	 * @param pApp set the app to search an update for. If null, no check is done.
	 * @return The update checker thread, or null if pApp is null<br>
	 * <i>The update checker thread runs a daemon thread</i>
	 */
	public static Thread checkForUpdate(boolean pForceCheckForUpdate, JcApp pApp) {
		if (pApp == null) {
			System.err.println("JcApp passed is null, cannot check for updates! Resuming normal execution...");
			return null;
		}
		
		// Any exception from the check is caught and printed inside the thread, so the caller only
		// gets the thread handle.
		final Thread t = JcUThread.startDaemonThread(JcSmallUpdateChecker.class,
				() -> {
					try {
						checkForUpdate_(pForceCheckForUpdate, pApp);
					} catch (Exception e) {
						System.err.println("Error while searching for update: " + e);
						e.printStackTrace();
					}
				});
		
		return t;
	}

	private static void checkForUpdate_(boolean pForceCheckForUpdate, JcApp pApp) throws IOException, InterruptedException {

		// A forced check skips the stored block flag, which lets a manual menu check work even
		// after the user chose No.
		if (!pForceCheckForUpdate && isUpdateBlockedForApp(pApp)) {
			return;
		}

		final JcSmallUpdateAppInfo[] appInfos = downloadAppInfos();
		// The first entry whose title equals the app title exactly is used, and matching is
		// case-sensitive.
		final JcSmallUpdateAppInfo appInfo = getMatchingAppInfo(appInfos, pApp);
		if (appInfo == null) {
			throw new IOException("No matching update file found for " + pApp);
		}

		System.out.println("Newer version available:");
		System.out.println("Current version: " + pApp.getDialogTitle());
		System.out.println("Newer version: " + appInfo.getDialogTitle());

		if (!isInfoBetterThan(appInfo, pApp)) {
			System.out.println("No newer app version available.");
			return;
		}

		final JcEDialogResult ans = JcUDialog.showConfirm(null,
				"A different version is available for download.\n"
						+ "Current version:   " + pApp.getDialogTitle() + "\n"
						+ "Available version: " + appInfo.getDialogTitle() + "\n"
						+ "Do you want to download the update?\n\n"
						+ "Yes: Download the update\n\n"
						+ "No: Do not download, never ask for automatic update for [" + pApp.mTitle + "] again.\n"
						+ "You can manually check for updates in the menu.\n\n"
						+ "Cancel: Do not download the update this time, but ask again next time.\n\n"
				);
		// No stores the block flag for this title, Cancel returns without storing anything, and
		// Yes continues and clears the flag.
		if (ans == JcEDialogResult.NO) {
			setUpdateBlockedForApp(pApp, true);
			return;
		} else if (ans == JcEDialogResult.CANCEL) {
			return;
		}
		//YES is left over here
		setUpdateBlockedForApp(pApp, false); //in case the user was once set to No

		final File currentJar = getCurrentJar(appInfo);
		System.out.println("Cur jar: " + currentJar);
		if (currentJar == null) {
			return;
		}

		// The download goes to the jar's path plus a suffix, so it lands in the same directory as
		// the jar.
		final File tempFile = new File(currentJar + "_downloading.tmp");

		final boolean done = downloadJarFile(appInfo, tempFile);
		if (!done) {
			return;
		}

		// Compares the bytes on disk with the count listed in the versions file. A mismatch
		// deletes the temp file and leaves the current jar in place.
		if (tempFile.length() != appInfo.FileSizeBytes) {
			System.err.println("Downloaded file size " + tempFile.length() + " does not match expected size " + appInfo.FileSizeBytes + ". Update aborted.");
			tempFile.delete();
			return;
		}

		//replace old .jar file
		JcUThread.sleep(1);
		currentJar.delete();
		JcUFile.copy(tempFile, currentJar);

		System.out.println("File download complete.");
		JcUDialog.showMessageDialog(null, "Download complete.\nThe app will now close.\nPlease run it again.", "Update Download Complete", JcEDialogMessageType.INFORMATION);

		//shutdown after two seconds
		JcUThread.startDaemonThread("App shutdown after 2 seconds.", () -> {
			// Because this is a daemon thread, the JVM may already have ended before the two
			// seconds pass if no other thread keeps it alive.
			JcUThread.sleep(2000);
			System.exit(0);
		});

	}

	private static String getUpdateBlockedKey(JcApp pApp) {
		// For a title such as JcFixer the key is "blockUpdateFor_JcFixer". Every app shares one
		// Preferences node for this package.
		return "blockUpdateFor_" + pApp.mTitle;
	}

	private static boolean isUpdateBlockedForApp(JcApp pApp) {
		final Preferences prefs = Preferences.userNodeForPackage(JcSmallUpdateChecker.class);
		// A key that was never written reads as false, so updates are offered by default.
		return prefs.getBoolean(getUpdateBlockedKey(pApp), false);
	}

	private static void setUpdateBlockedForApp(JcApp pApp, boolean pBlocked) {
		final Preferences prefs = Preferences.userNodeForPackage(JcSmallUpdateChecker.class);
		prefs.putBoolean(getUpdateBlockedKey(pApp), pBlocked);
	}

	private static JcSmallUpdateAppInfo[] downloadAppInfos() throws IOException {

		try (InputStream inputStream = (InputStream) (new URL(JAYC_APPS_VERSIONS_URL)).getContent()) {
			final String content = JcUInputStream.readAllString(inputStream);
			final String[] lines = JcUString.toLines(content);
			// The array has one slot per line. Blank lines leave null slots, which
			// getMatchingAppInfo skips.
			final JcSmallUpdateAppInfo[] infos = new JcSmallUpdateAppInfo[lines.length];

			for (int i = 0; i < lines.length; i++) {
				final String line = lines[i];
				if (line == null || line.trim().length()	< 1) {
					continue;
				}

				try {
					infos[i] = new JcSmallUpdateAppInfo(line);
				} catch (Exception e) {
					System.err.println("Error in line " + i + ": " + line);
					e.printStackTrace();
					// One malformed line is rethrown and aborts the whole check, even if the app's
					// own line is valid.
					throw e;
				}
			}

			return infos;
		}
	}

	private static JcSmallUpdateAppInfo getMatchingAppInfo(JcSmallUpdateAppInfo[] pAppInfos, JcApp pApp) {
		for (JcSmallUpdateAppInfo ai : pAppInfos) {//find match in available update files in file versions.txt
			if (ai == null) {
				continue;
			}
			if (pApp.mTitle.equals(ai.Title)) {
				return ai;
			}
		}
		return null;
	}

	private static boolean isInfoBetterThan(JcSmallUpdateAppInfo pNewAppInfo, JcApp pCurrentApp) {

		// isNewerThan already compares the release date with the app's patch field; this second
		// test uses getPatchDate.
		if (pNewAppInfo.isNewerThan(pCurrentApp))
			return true;
		if (pNewAppInfo.ReleaseDate.isAfter(pCurrentApp.getPatchDate()))
			return true;
		return false;

	}

	private static File getCurrentJar(JcSmallUpdateAppInfo pAppInfo) {
		// The empty relative path resolves against the process working directory.
		final File dir = new File("").getAbsoluteFile(); //gets the running dir

		final File possibleFile = new File(dir, pAppInfo.FileName);
		if (possibleFile.exists()) {
			return possibleFile;
		}

		// The parent directory is tried second.
		final File possibleFile1 = new File(dir.getParentFile(), pAppInfo.FileName); //also look in the parent dir
		if (possibleFile1.exists()) {
			return possibleFile1;
		}

		final JcEDialogResult ans = JcUDialog.showConfirm(null, "Could not locate current .jar file.\nDo you want to select it manually?");
		System.out.println("ANS: " + ans);
		// Declining the prompt returns null, and the caller then stops the update.
		if (!ans.isConfirm()) {
			return null;
		}
		final File chosenFile = JcFileChooser.getFile(dir, JcFileFilter.JAR);
		return chosenFile;
	}

	private static boolean downloadJarFile(JcSmallUpdateAppInfo pAppInfo, File pTargetFile) throws IOException, InterruptedException {

		final JcStreamTransfer transfer;
		// All three resources close when this block ends, which happens only after the transfer
		// thread has finished, so the file is fully written before its status and size are
		// checked.
		try (InputStream contentInputStream = (InputStream) (new URL(JAYC_APPS_BASE_URL + pAppInfo.FileName)).getContent();
				FileOutputStream fos = new FileOutputStream(pTargetFile);
				JcProgressWindow pw = new JcProgressWindow("Download progress", null, true)) {

			transfer = new JcStreamTransfer(contentInputStream, fos, 500_000, false, false, false);
			// Clicking stop in the progress window stops the transfer. Its status is then not
			// COMPLETED, so the temp file is deleted below.
			pw.EVENT_STOP_CLICKED.addListener(w -> transfer.stop());
			// Integer division truncates, so 8201760 bytes gives 8009 KiB and then 7 MiB.
			final long totalMb = pAppInfo.FileSizeBytes / 1_024 / 1_024;
			transfer.EVENT.addListener(event-> {
				// The fraction is based on the listed size. For example, 4100880 bytes of 8201760
				// gives 0.5, shown as 50%.
				final float progress = (float) event.bytesTransferred / (float) pAppInfo.FileSizeBytes;
				final long doneMb = event.bytesTransferred / 1_024 / 1_024;
				final int donePerc = (int) (progress * 100);
				pw.update(progress, "Downloading " + doneMb + " of " + totalMb + " (" + donePerc + "%)");
			});
			final Thread transferThread = transfer.start();
			// Blocks the checker thread until the transfer ends, whether it finishes or is
			// stopped.
			transferThread.join();

		}

		if (transfer.getStatus() != JcStreamTransfer.JcEStreamTransferStatus.COMPLETED) {
			System.out.println("Transfer aborted.");
			pTargetFile.delete();
			return false;
		}

		return true;
	}
}
