package de.evbenia.core.ui.tabbedviews.process;

import de.evbenia.core.ui.tabbedviews.view.IViewArea;
import de.evbenia.core.ui.tabbedviews.view.IViewTabWindow;
import de.evbenia.core.ui.tabbedviews.view.ViewTab;

/** Knows the view windows; the last one created is the default. */
public class ViewWindowsManager {

	private static ViewWindowsManager instance;

	/** The window views are added to. */
	public final IViewTabWindow mainWindow;

	/** Makes this the default manager. */
	public ViewWindowsManager(IViewTabWindow mainWindow) {
		this.mainWindow = mainWindow;
		instance = this;
	}

	public static ViewWindowsManager getDefault() {
		return instance;
	}

	/** @return the main window's active tab, or null */
	public ViewTab getOverallActiveTab() {
		return mainWindow.getViewHandler().getActiveTab();
	}

	/** Shows the view in a new, selected tab of the main window. */
	public void addView(IViewArea view) {
		mainWindow.getRootBlock().addView(view);
	}
}
