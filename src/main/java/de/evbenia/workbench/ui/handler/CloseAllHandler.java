/*
 * Closes every view tab in the window that holds the overall active tab. It keeps the command's
 * enabled state in step with the tab activation and view closing events from the Notifier.
 */
package de.evbenia.workbench.ui.handler;

import de.evbenia.core.activities.ActivityContext;
import de.evbenia.core.commands.CommandHandler;
import de.evbenia.core.commands.CommandType;
import de.evbenia.core.notification.Listener;
import de.evbenia.core.notification.Notifier;
import de.evbenia.core.ui.tabbedviews.process.ViewWindowsManager;
import de.evbenia.core.ui.tabbedviews.view.ViewTab;
import de.evbenia.core.ui.tabbedviews.view.ViewTabPane;

/**
 * Handler for closing all views within one view window.
 *
 */
public class CloseAllHandler extends CommandHandler {
	
	/** 'close all' command type */
	public static final CommandType COMMAND = new CommandType("close all");
	
	/**
	 * @param owner as of {@link CommandHandler} cst
	 **/
	public CloseAllHandler(final Object owner) {
		super(owner, COMMAND);
		// In this class the enabled state is set only by the listeners registered here, so it
		// first changes when one of those events arrives.
		hookListeners();
	}

	/**
	 * @see de.evbenia.core.commands.CommandHandler#execute(de.evbenia.core.activities.ActivityContext)
	 **/
	public void execute(final ActivityContext ctx) {
		ViewTab activeTab = ViewWindowsManager.getDefault().getOverallActiveTab();

		// Without an active tab nothing is closed; null entries in the window's tab list are
		// skipped.
		if (activeTab != null) {
			for (ViewTab tab : activeTab.getWindow().getAllViewTabs()) {
				if (tab != null) {
					tab.close();
				}
			}
		}
	}

	private void hookListeners() {
		Notifier.addListener(new Listener(this, ViewTabPane.ACTIVE_TAB_CHANGED){
			/**
			 * @see de.evbenia.core.notification.Listener#handleEvent(de.evbenia.core.notification.Notifier.Notification)
			 **/
			public void handleEvent(final Notifier.Notification event) {
				CloseAllHandler.this.setEnabled(true);
			}
		});
		
		Notifier.addListener(new Listener(this, ViewTab.VIEW_CLOSED){

			/**
			 * @see de.evbenia.core.notification.Listener#handleEvent(de.evbenia.core.notification.Notifier.Notification)
			 **/
			public void handleEvent(final Notifier.Notification event) {
				// After a view closes, the command stays enabled only while some tab is still
				// active.
				CloseAllHandler.this.setEnabled(ViewWindowsManager.getDefault().getOverallActiveTab() != null);
			}
		});
	}

}
