/*
 * Stacks labelled rows in a column within the insets, giving every row one shared label width so
 * their figures start at the same x. Both layout() and getPreferredSize() first call labelWidth(),
 * which pushes the spacing, alignment and widest label width into each row. Every child must be a
 * LabeledFigure, or the cast fails.
 */
package de.evbenia.core.ui.figures.labeled;

import de.evbenia.core.graphics.Dimension;
import de.evbenia.core.graphics.Insets;
import de.evbenia.core.graphics.Rectangle;
import de.evbenia.core.ui.figures.Figure;


/** Rows of labelled figures whose labels form one column; {@code hAlign} {@code SwingConstants.RIGHT} aligns them right. */
public class LabeledFigureContainer extends Figure {
	public Insets insets = new Insets(0);
	public int hSpacing = 8, vSpacing = 5, hAlign;

	private int labelWidth() {
		int w = 0;
		for (Figure child : getChildren()) {
			LabeledFigure f = (LabeledFigure) child;
			w = Math.max(w, f.label.getPreferredSize().width);
			f.hSpacing = hSpacing;
			f.hAlign = hAlign;
		}
		for (Figure f : getChildren())
			((LabeledFigure) f).labelWidth = w;
		return w;
	}

	@Override
	protected void layout() {
		labelWidth();
		int y = insets.top;
		for (Figure f : getChildren()) {
			int h = f.getPreferredSize().height;
			f.setBounds(new Rectangle(insets.left, y, bounds.width - insets.left - insets.right, h));
			y += h + vSpacing;
		}
	}

	@Override
	public Dimension getPreferredSize() {
		labelWidth();
		Dimension size = new Dimension();
		for (Figure f : getChildren()) {
			Dimension d = f.getPreferredSize();
			size.width = Math.max(size.width, d.width);
			size.height += d.height + vSpacing;
		}
		// Each row added its height plus vSpacing, so one trailing gap is removed when there are
		// rows: rows of 20 and 30 with vSpacing 5 give 55 - 5 = 50, plus the insets.
		return size.expand(insets.left + insets.right, insets.top + insets.bottom - (size.height > 0 ? vSpacing : 0));
	}
}
