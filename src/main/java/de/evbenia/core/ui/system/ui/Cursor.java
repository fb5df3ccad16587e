package de.evbenia.core.ui.system.ui;

/** The cursors of the workbench. */
public class Cursor extends java.awt.Cursor {
	public static final Cursor WAIT = new Cursor(WAIT_CURSOR);

	public Cursor(int type) {
		super(type);
	}
}
