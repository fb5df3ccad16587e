package de.evbenia.core.ui.tabbedviews.view;

import de.evbenia.core.notification.EventType;
import de.evbenia.core.notification.Notifier;
import de.evbenia.core.ui.figures.Figure;

/** A tab of a {@link ViewFrameBlock} showing one view. */
public class ViewTab {

	/** Notified (data: the tab) after a tab has been closed. */
	public static EventType VIEW_CLOSED = new EventType();

	/** The view shown. */
	public final IViewArea view;
	final Figure content;
	private final ViewFrameBlock block;

	ViewTab(ViewFrameBlock block, IViewArea view) {
		this.block = block;
		this.view = view;
		content = view.getContent();
	}

	/** @return the window showing this tab */
	public IViewTabWindow getWindow() {
		return block.getWindow();
	}

	/** Removes the tab, updates the active tab, then notifies {@link #VIEW_CLOSED}. */
	public void close() {
		if (block.tabPane.removeTab(this))
			Notifier.notify(VIEW_CLOSED, this);
	}
}
