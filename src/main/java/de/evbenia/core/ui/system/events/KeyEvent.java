package de.evbenia.core.ui.system.events;

/** A key event; {@link #code} 10 is Enter. */
public class KeyEvent {
	public final int code;

	public KeyEvent(java.awt.event.KeyEvent e) {
		code = e.getKeyCode();
	}
}
