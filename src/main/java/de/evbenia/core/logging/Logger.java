package de.evbenia.core.logging;

import de.evbenia.core.ui.system.SwingThread;
import de.evbenia.core.ui.workbench.control.WindowsManager;

import java.awt.Component;

import javax.swing.JOptionPane;

/** Shows messages and errors to the user and logs errors. */
public class Logger {
	public static final String VERSION_STRING = "1.0.0";
	public static final String BUILD_ID = "20261210";

	/**
	 * Asks the user a yes/no (and cancel) question.
	 * @return whether the user answered yes
	 */
	public static boolean logMessage(final Message msg) {
		final String[] options = {text("Logger.Yes"),
				msg.noText != null ? msg.noText.getText() : text("Logger.No"), text("Logger.Cancel")};
		int answer = SwingThread.get(() -> JOptionPane.showOptionDialog(parent(), msg.text.getText(), text("Logger.Question"),
				0, JOptionPane.QUESTION_MESSAGE, null, msg.canCancel ? options : new String[]{options[0], options[1]}, options[0]));
		msg.canceled = msg.canCancel && (answer < 0 || answer == 2);
		return answer == 0;
	}

	/** Shows an error with its cause. */
	public static void showError(Object source, II18nMsg msg, Throwable e) {
		logError(e);
		final String text = I18NMessages.getMessage(msg) + (e != null ? "\n" + e.getMessage() : "");
		SwingThread.run(() -> JOptionPane.showMessageDialog(parent(), text, text("Logger.Error"), JOptionPane.ERROR_MESSAGE));
	}

	/** Shows an information. */
	public static void showMessage(final II18nMsg msg) {
		SwingThread.run(() -> JOptionPane.showMessageDialog(parent(), I18NMessages.getMessage(msg), text("Logger.Information"),
				JOptionPane.INFORMATION_MESSAGE));
	}

	/** Writes an error to the error output. */
	public static void logError(Throwable e) {
		if (e != null)
			e.printStackTrace();
	}

	private static String text(String key) {
		return new I18NContributedKey(key).getText();
	}

	private static Component parent() {
		WindowsManager mgr = WindowsManager.getDefault();
		return mgr.mainWindow != null ? mgr.mainWindow.getRootPane() : null;
	}
}
