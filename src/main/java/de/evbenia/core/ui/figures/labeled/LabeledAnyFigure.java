package de.evbenia.core.ui.figures.labeled;

import de.evbenia.core.logging.II18nMsg;
import de.evbenia.core.ui.figures.Figure;

/** A label followed by any figure. */
public class LabeledAnyFigure extends LabeledFigure {
	public LabeledAnyFigure(II18nMsg key, Figure figure) {
		super(key, figure);
	}
}
