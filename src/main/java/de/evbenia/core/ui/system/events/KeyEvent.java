package de.evbenia.core.ui.system.events;

/** A key event; {@link #code} is an AWT key code, e.g. {@code VK_ENTER}. */
public class KeyEvent {
	public final int code;

	/**
	 * Only the key code is kept; modifiers and the character are dropped.
	 */
	public KeyEvent(java.awt.event.KeyEvent e) {
		code = e.getKeyCode();
	}
}
