package de.evbenia.core.ui;

import de.evbenia.core.ui.colors.control.ColorController;

import javax.swing.JScrollPane;

/** Gives Swing parts the workbench's colours. */
public class ImageAdapter {

	public static void adaptScrollbars(JScrollPane area) {
		area.getVerticalScrollBar().setBackground(ColorController.getColor("SCROLLBAR_BG"));
		area.getHorizontalScrollBar().setBackground(ColorController.getColor("SCROLLBAR_BG"));
	}
}
