package de.evbenia.core.ui.workbench.view;

import de.evbenia.core.graphics.Dimension;
import de.evbenia.core.graphics.Rectangle;
import de.evbenia.core.logging.II18nMsg;
import de.evbenia.core.ui.figures.Figure;
import de.evbenia.core.ui.system.SwingThread;
import de.evbenia.core.ui.workbench.control.WindowKey;

import java.awt.Frame;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.RootPaneContainer;

/** A window of the workbench; the figure is the window's content. */
public abstract class WorkbenchWindow extends Figure {

	/** The window; created on the first open. */
	protected Window window;

	public abstract WindowKey getKey();

	/** Shows the window. */
	public abstract void open();

	/** Makes {@link #window} with this figure as its content. */
	protected void createWindow(Window w) {
		window = w;
		((RootPaneContainer) w).setContentPane(peer);
	}

	public void setTitle(II18nMsg title) {
		SwingThread.run(() -> {
			if (window instanceof Frame)
				((JFrame) window).setTitle(title.getText());
			else if (window != null)
				((JDialog) window).setTitle(title.getText());
		});
	}

	/** Sets the window's location and size on the screen. */
	@Override
	public void setBounds(Rectangle r) {
		SwingThread.run(() -> window.setBounds(r.x, r.y, r.width, r.height));
	}

	/** Sets the size of the window's content. */
	@Override
	public void setSize(Dimension d) {
		SwingThread.run(() -> {
			peer.setPreferredSize(new java.awt.Dimension(d.width, d.height));
			if (window != null)
				window.pack();
		});
	}

	/** Hides the window. */
	public void close() {
		SwingThread.run(() -> {
			if (window != null)
				window.setVisible(false);
		});
	}
}
