package de.evbenia.core.ui.treetable.view.templates;

import de.evbenia.core.graphics.Point;
import de.evbenia.core.ui.figures.Figure;
import de.evbenia.core.ui.system.events.MouseEvent;
import de.evbenia.core.ui.system.events.MouseListener;
import de.evbenia.core.ui.treetable.control.TreeCell;
import de.evbenia.core.ui.treetable.view.ICellTemplate;
import de.evbenia.core.ui.treetable.view.TreeTable;

/** A plain figure showing a cell; subclasses add the content. */
public class BaseCellTemplateFigure extends Figure implements ICellTemplate {
	protected final TreeTable table;
	/** The shown cell, set by the table. */
	protected TreeCell cell;

	public BaseCellTemplateFigure(TreeTable table) {
		this.table = table;
	}

	public Figure getFigure() {
		return this;
	}

	public void setCell(TreeCell cell) {
		this.cell = cell;
	}

	public int getRequiredWidth() {
		return 0;
	}

	public int getRequiredHeight() {
		return 20;
	}

	public Figure findMouseReleaseTarget(Point pt) {
		return this;
	}

	public Figure findMouseDoubleClickTarget(Point pt) {
		return null;
	}

	public void layoutDynamicContent() {
		repaint();
	}

	/** Enter and exit events reach the listener only when the table's {@code enterExitEnabled} is set. */
	public void addMouseListener(MouseListener l) {
		super.addMouseListener(new MouseListener() {
			public void mousePressed(MouseEvent me) {
				l.mousePressed(me);
			}

			public void mouseReleased(MouseEvent me) {
				l.mouseReleased(me);
			}

			public void mouseEntered(MouseEvent me) {
				if (table.enterExitEnabled)
					l.mouseEntered(me);
			}

			public void mouseExited(MouseEvent me) {
				if (table.enterExitEnabled)
					l.mouseExited(me);
			}
		});
	}
}
