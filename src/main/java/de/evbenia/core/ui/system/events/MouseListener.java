package de.evbenia.core.ui.system.events;

/** Receives the mouse events of a figure; implement what you need. */
public interface MouseListener {
	default void mousePressed(MouseEvent me) {}

	default void mouseReleased(MouseEvent me) {}

	default void mouseEntered(MouseEvent me) {}

	default void mouseExited(MouseEvent me) {}
}
