package de.evbenia.core.ui.tabbedviews.view;

import de.evbenia.core.ui.tabbedviews.process.ViewHandler;

import java.util.Set;

/** A window showing views in tabs. */
public interface IViewTabWindow {

	/** @return a copy of the window's tabs */
	Set<ViewTab> getAllViewTabs();

	/** @return the block holding the tabs */
	ViewFrameBlock getRootBlock();

	/** @return the handler keeping the active tab */
	ViewHandler getViewHandler();
}
