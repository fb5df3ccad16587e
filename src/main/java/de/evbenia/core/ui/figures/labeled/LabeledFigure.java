package de.evbenia.core.ui.figures.labeled;

import de.evbenia.core.graphics.Dimension;
import de.evbenia.core.graphics.Rectangle;
import de.evbenia.core.logging.II18nMsg;
import de.evbenia.core.ui.figures.Figure;
import de.evbenia.core.ui.figures.Label;

import javax.swing.SwingConstants;

/** A label followed by a figure in one row. */
public class LabeledFigure extends Figure {
	public final Label label;
	public final Figure figure;
	/** Width of the figure; 0 for its preferred width. */
	public int figureWidth;
	/** Width of the label column and space between label and figure; set by the container. */
	int labelWidth = -1, hSpacing = 8, hAlign;

	public LabeledFigure(II18nMsg key, Figure figure) {
		this.figure = figure;
		add(label = new Label(key));
		add(figure);
	}

	@Override
	protected void layout() {
		Dimension l = label.getPreferredSize();
		int lw = labelWidth < 0 ? l.width : labelWidth;
		// Right alignment shifts the label to the column's right edge: column 80, label 50 gives x
		// = 30. The label is centred vertically.
		label.setBounds(new Rectangle(hAlign == SwingConstants.RIGHT ? lw - l.width : 0, (bounds.height - l.height) / 2, l.width, l.height));
		// The figure fills the rest of the row: 300 wide, column 80 and spacing 8 give 212.
		figure.setBounds(new Rectangle(lw + hSpacing, 0, bounds.width - lw - hSpacing, bounds.height));
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension l = label.getPreferredSize(), f = figure.getPreferredSize();
		int lw = labelWidth < 0 ? l.width : labelWidth;
		// The row height is the taller of label and figure.
		return new Dimension(lw + hSpacing + (figureWidth > 0 ? figureWidth : f.width), Math.max(l.height, f.height));
	}
}
