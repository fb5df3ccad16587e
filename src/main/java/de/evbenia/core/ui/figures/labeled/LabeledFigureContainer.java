package de.evbenia.core.ui.figures.labeled;

import de.evbenia.core.graphics.Dimension;
import de.evbenia.core.graphics.Insets;
import de.evbenia.core.graphics.Rectangle;
import de.evbenia.core.ui.figures.Figure;

import java.awt.Component;

/** Rows of labelled figures whose labels form one column; {@code hAlign} 4 aligns them right. */
public class LabeledFigureContainer extends Figure {
	public Insets insets = new Insets(0);
	public int hSpacing = 8, vSpacing = 5, hAlign;

	private int labelWidth() {
		int w = 0;
		for (Component c : peer.getComponents()) {
			LabeledFigure f = (LabeledFigure) of(c);
			w = Math.max(w, f.label.getPreferredSize().width);
			f.hSpacing = hSpacing;
			f.hAlign = hAlign;
		}
		for (Component c : peer.getComponents())
			((LabeledFigure) of(c)).labelWidth = w;
		return w;
	}

	@Override
	protected void layout() {
		labelWidth();
		int y = insets.top;
		for (Component c : peer.getComponents()) {
			Figure f = of(c);
			int h = f.getPreferredSize().height;
			f.setBounds(new Rectangle(insets.left, y, bounds.width - insets.left - insets.right, h));
			y += h + vSpacing;
		}
	}

	@Override
	public Dimension getPreferredSize() {
		labelWidth();
		Dimension size = new Dimension();
		for (Component c : peer.getComponents()) {
			Dimension d = of(c).getPreferredSize();
			size.width = Math.max(size.width, d.width);
			size.height += d.height + vSpacing;
		}
		return size.expand(insets.left + insets.right, insets.top + insets.bottom - (size.height > 0 ? vSpacing : 0));
	}
}
