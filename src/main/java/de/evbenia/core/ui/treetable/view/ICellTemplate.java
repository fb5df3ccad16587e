package de.evbenia.core.ui.treetable.view;

import de.evbenia.core.graphics.Point;
import de.evbenia.core.ui.figures.Figure;
import de.evbenia.core.ui.treetable.control.TreeCell;

/** A figure showing a cell of a {@link TreeTable}. */
public interface ICellTemplate {
	Figure getFigure();

	void setCell(TreeCell cell);

	int getRequiredWidth();

	int getRequiredHeight();

	/** @return what a mouse release at pt (template coordinates) acts on (selecting the line), or null */
	Figure findMouseReleaseTarget(Point pt);

	/** @return what a double click at pt acts on (opening the editor of an editing table), or null */
	Figure findMouseDoubleClickTarget(Point pt);

	/** Updates the content from the cell; called after placing and on the table's repaint. */
	void layoutDynamicContent();
}
