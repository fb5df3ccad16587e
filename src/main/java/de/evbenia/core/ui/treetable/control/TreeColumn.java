package de.evbenia.core.ui.treetable.control;

import de.evbenia.core.logging.II18nMsg;

/** A column of a tree table. */
public class TreeColumn {
	/** The header text; may be null. */
	public II18nMsg title;
	/** Width in pixels; -1 fills the remaining width. */
	public int width;

	public TreeColumn(II18nMsg title, int width) {
		this.title = title;
		this.width = width;
	}
}
