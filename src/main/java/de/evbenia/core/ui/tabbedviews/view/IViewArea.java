package de.evbenia.core.ui.tabbedviews.view;

import de.evbenia.core.logging.II18nMsg;
import de.evbenia.core.ui.figures.Figure;

/** A view: what a tab shows, its title and its content figure. */
public interface IViewArea {

	/** Receives the parameters given after the view id (`id:params`). */
	void setParameters(String params);

	/** @return the title of the tab */
	II18nMsg getTitle();

	/** @return the figure the tab shows */
	Figure getContent();
}
