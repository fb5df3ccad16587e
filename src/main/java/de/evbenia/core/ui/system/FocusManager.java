/*
 * One shared instance asks for window focus for a figure's component on the event thread and waits
 * until that is done.
 */
package de.evbenia.core.ui.system;

import de.evbenia.core.ui.figures.Figure;

/** Moves the keyboard focus. */
public class FocusManager {
	private static final FocusManager instance = new FocusManager();

	public static FocusManager getDefault() {
		return instance;
	}

	public void setFocus(Figure figure) {
		SwingThread.run(() -> figure.getPeer().requestFocusInWindow());
	}
}
