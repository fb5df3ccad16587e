package de.evbenia.core.ui.system.events;

/** A mouse event on a figure. */
public class MouseEvent {
	public final int x, y, button, count;

	public MouseEvent(java.awt.event.MouseEvent e) {
		x = e.getX();
		y = e.getY();
		button = e.getButton();
		count = e.getClickCount();
	}
}
