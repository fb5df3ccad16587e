/*
 * Builds the cell templates of a table, by default text templates that never open the editor,
 * which TreeTable replaces with templates made editable for editing connectors.
 */
package de.evbenia.core.ui.treetable.view.templates.factories;

import de.evbenia.core.graphics.Point;
import de.evbenia.core.graphics.Rectangle;
import de.evbenia.core.ui.figures.Figure;
import de.evbenia.core.ui.figures.Label;
import de.evbenia.core.ui.treetable.control.TreeCell;
import de.evbenia.core.ui.treetable.view.ICellTemplate;
import de.evbenia.core.ui.treetable.view.TreeTable;
import de.evbenia.core.ui.treetable.view.templates.BaseCellTemplateFigure;

/** Creates the templates of a table's cells; by default read-only text templates. */
public class ReadonlyCellTemplateFactory {
	protected final TreeTable table;

	public ReadonlyCellTemplateFactory(TreeTable table) {
		this.table = table;
	}

	public ICellTemplate getTemplate(TreeCell cell) {
		return new TextTemplate(table, false);
	}

	/** Shows the cell's text; when editable, a double click opens the table's editor. */
	public static class TextTemplate extends BaseCellTemplateFigure {
		private final Label label = new Label();
		private final boolean editable;

		public TextTemplate(TreeTable table, boolean editable) {
			super(table);
			this.editable = editable;
			add(label);
		}

		public int getRequiredWidth() {
			// Leaves 4 pixels on each side, matching the label's offset of 4 and width minus 8 in
			// layoutDynamicContent.
			return label.getPreferredSize().width + 8;
		}

		public int getRequiredHeight() {
			// One line of the label's font plus 6 pixels of padding.
			return label.getPeer().getFontMetrics(label.getPeer().getFont()).getHeight() + 6;
		}

		public Figure findMouseDoubleClickTarget(Point pt) {
			return editable ? this : null;
		}

		public void layoutDynamicContent() {
			label.setText(cell.getText());
			// Math.max keeps the label width at 0 instead of negative when the cell is narrower
			// than 8 pixels.
			label.setBounds(new Rectangle(4, 0, Math.max(bounds.width - 8, 0), bounds.height));
			super.layoutDynamicContent();
		}
	}
}
