package de.evbenia.core.ui.system.ui;

import de.evbenia.core.logging.II18nMsg;
import de.evbenia.core.ui.system.SwingThread;
import de.evbenia.core.ui.workbench.control.WindowsManager;

import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/** Lets the user choose a file to open or save; wraps a {@link JFileChooser}. */
public class FileDialog {
	private static final FileDialog instance = new FileDialog();

	private JFileChooser chooser;
	private String fileName;
	private II18nMsg title;

	public static FileDialog getDefault() {
		return instance;
	}

	/** Proposes a file for the next {@link #open}. */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setTitle(II18nMsg title) {
		this.title = title;
	}

	/**
	 * Shows the chooser and waits for the user.
	 * @param ext extension of the files shown; added to a saved file's name where it lacks it
	 * @return the chosen file's path, or null when cancelled
	 */
	public String open(String ext, II18nMsg description, boolean save) throws IOException {
		String path = SwingThread.get(() -> {
			JFileChooser c = chooser = new JFileChooser();
			c.setFileFilter(new FileNameExtensionFilter(description.getText(), ext));
			if (title != null)
				c.setDialogTitle(title.getText());
			if (fileName != null)
				c.setSelectedFile(new File(fileName));
			WindowsManager mgr = WindowsManager.getDefault();
			java.awt.Component parent = mgr.mainWindow != null ? mgr.mainWindow.getRootPane() : null;
			int answer = save ? c.showSaveDialog(parent) : c.showOpenDialog(parent);
			chooser = null;
			return answer == JFileChooser.APPROVE_OPTION ? c.getSelectedFile().getAbsolutePath() : null;
		});
		title = null;
		fileName = null;
		if (path != null && save && !path.toLowerCase().endsWith("." + ext))
			path += "." + ext;
		return path;
	}

	/** Cancels a shown chooser. */
	public void close() {
		SwingThread.run(() -> {
			if (chooser != null)
				chooser.cancelSelection();
		});
	}
}
