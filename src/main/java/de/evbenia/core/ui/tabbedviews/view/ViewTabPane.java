package de.evbenia.core.ui.tabbedviews.view;

import de.evbenia.core.logging.I18NMessages;
import de.evbenia.core.notification.EventType;
import de.evbenia.core.notification.Notifier;
import de.evbenia.core.ui.figures.Figure;
import de.evbenia.core.ui.system.SwingThread;

import java.awt.Component;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

/** The tabs of a {@link ViewFrameBlock}: a figure wrapping a {@link JTabbedPane}. */
public class ViewTabPane extends Figure {

	/** Notified (data: the {@link ViewTab}) whenever a tab becomes the active one. */
	public static EventType ACTIVE_TAB_CHANGED = new EventType();

	private final ViewFrameBlock block;
	private final JTabbedPane tabs;
	/** The selected tab as last reported (event thread only). */
	private ViewTab active;

	ViewTabPane(ViewFrameBlock block) {
		super(new JTabbedPane());
		this.block = block;
		tabs = (JTabbedPane) peer;
		tabs.addChangeListener(e -> selectionChanged());
	}

	/** Adds the tab and selects it. */
	void addTab(ViewTab tab) {
		SwingThread.run(() -> {
			JComponent c = tab.content.getPeer();
			c.putClientProperty(ViewTab.class, tab);
			tabs.addTab(I18NMessages.getMessage(tab.view.getTitle()), c);
			tabs.setSelectedComponent(c);
		});
	}

	/** @return whether the tab was shown and is removed now */
	boolean removeTab(ViewTab tab) {
		return SwingThread.get(() -> {
			int i = tabs.indexOfComponent(tab.content.getPeer());
			if (i >= 0)
				tabs.removeTabAt(i);
			selectionChanged();
			return i >= 0;
		});
	}

	Set<ViewTab> getAllViewTabs() {
		return SwingThread.get(() -> {
			Set<ViewTab> all = new LinkedHashSet<>();
			for (int i = 0; i < tabs.getTabCount(); i++)
				all.add(tabOf(tabs.getComponentAt(i)));
			return all;
		});
	}

	private static ViewTab tabOf(Component c) {
		return c == null ? null : (ViewTab) ((JComponent) c).getClientProperty(ViewTab.class);
	}

	/** Makes the selected tab the window's active one; notifies when a tab became active. */
	private void selectionChanged() {
		ViewTab tab = tabOf(tabs.getSelectedComponent());
		if (tab == active)
			return;
		active = tab;
		block.getWindow().getViewHandler().setActiveTab(tab);
		if (tab != null)
			Notifier.notify(ACTIVE_TAB_CHANGED, tab);
	}
}
