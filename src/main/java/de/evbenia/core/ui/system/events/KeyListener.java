package de.evbenia.core.ui.system.events;

/** Receives the key events of a figure. */
public interface KeyListener {
	default void keyPressed(KeyEvent ke) {}
}
