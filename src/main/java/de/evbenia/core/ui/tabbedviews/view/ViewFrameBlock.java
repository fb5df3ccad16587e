package de.evbenia.core.ui.tabbedviews.view;

import de.evbenia.core.graphics.Rectangle;
import de.evbenia.core.ui.figures.Figure;

import java.util.Set;

/** A block of the view area: a {@link ViewTabPane} filling it; other figures added lie above it. */
public class ViewFrameBlock extends Figure {

	/** The tabs; the first, thus lowest, child. */
	final ViewTabPane tabPane = new ViewTabPane(this);

	/**
	 * The tab pane is added first, so figures added later lie above it.
	 */
	public ViewFrameBlock() {
		add(tabPane);
	}

	@Override
	protected void layout() {
		tabPane.setBounds(new Rectangle(0, 0, bounds.width, bounds.height));
	}

	/** Adds a tab showing the view and selects it. */
	public void addView(IViewArea view) {
		tabPane.addTab(new ViewTab(this, view));
	}

	/** @return a copy of the tabs, in their order */
	public Set<ViewTab> getAllViewTabs() {
		return tabPane.getAllViewTabs();
	}

	/** @return the window holding this block */
	IViewTabWindow getWindow() {
		// The peer's parent must be an IViewTabWindow; otherwise the cast fails.
		return (IViewTabWindow) Figure.of(peer.getParent());
	}
}
