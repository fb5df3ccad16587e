package de.evbenia.core.ui.figures;

import de.evbenia.core.logging.II18nMsg;

import java.awt.Cursor;

/** A label drawn as a link; users add a mouse listener. */
public class HyperlinkFigure extends Label {

	public HyperlinkFigure(II18nMsg msg) {
		super(msg);
		fgColor = "LINK_FG";
		peer.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}
}
