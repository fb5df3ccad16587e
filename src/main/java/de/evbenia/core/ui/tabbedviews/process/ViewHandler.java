package de.evbenia.core.ui.tabbedviews.process;

import de.evbenia.core.ui.tabbedviews.view.IViewTabWindow;
import de.evbenia.core.ui.tabbedviews.view.ViewTab;

/** Keeps the active tab of one view window. */
public class ViewHandler {

	private volatile ViewTab activeTab;

	/** @param window the window whose active tab this keeps */
	public ViewHandler(IViewTabWindow window) {
	}

	/** @return the active (selected) tab, or null */
	public ViewTab getActiveTab() {
		return activeTab;
	}

	/** Set by the tab pane whenever its selection changes. */
	public void setActiveTab(ViewTab tab) {
		activeTab = tab;
	}
}
