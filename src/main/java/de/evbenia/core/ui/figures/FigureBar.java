package de.evbenia.core.ui.figures;

import de.evbenia.core.graphics.Dimension;
import de.evbenia.core.graphics.Rectangle;


/** Lays its visible children out in a row or a column at their preferred sizes. */
public class FigureBar extends Figure {
	public boolean horizontal;
	/** Whether the children take the whole height of a row (width of a column). */
	public boolean grabOrthogonal;
	public int spacing;

	public FigureBar() {
		this(0, 5, true, 0);
	}

	/**
	 * @param style unused style bits
	 * @param align unused alignment
	 */
	public FigureBar(int style, int spacing, boolean horizontal, int align) {
		this.spacing = spacing;
		this.horizontal = horizontal;
	}

	@Override
	protected void layout() {
		int pos = 0;
		for (Figure f : getChildren()) {
			if (!f.getPeer().isVisible())
				continue;
			Dimension d = f.getPreferredSize();
			if (horizontal) {
				f.setBounds(new Rectangle(pos, 0, d.width, grabOrthogonal ? bounds.height : d.height));
				pos += d.width + spacing;
			} else {
				f.setBounds(new Rectangle(0, pos, grabOrthogonal ? bounds.width : d.width, d.height));
				pos += d.height + spacing;
			}
		}
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension size = new Dimension();
		int n = 0;
		for (Figure f : getChildren()) {
			if (!f.getPeer().isVisible())
				continue;
			Dimension d = f.getPreferredSize();
			n++;
			if (horizontal) {
				size.width += d.width;
				size.height = Math.max(size.height, d.height);
			} else {
				size.height += d.height;
				size.width = Math.max(size.width, d.width);
			}
		}
		int space = Math.max(0, n - 1) * spacing;
		return horizontal ? size.expand(space, 0) : size.expand(0, space);
	}
}
