package de.evbenia.core.ui.treetable.control;

import de.evbenia.core.activities.Activity;
import de.evbenia.core.activities.ActivityContext;
import de.evbenia.core.activities.MenuElementContainer;
import de.evbenia.core.logging.I18NMessages;
import de.evbenia.core.logging.I18NWrapper;
import de.evbenia.core.logging.II18nMsg;

import java.util.Arrays;

/**
 * A flat connector whose cells the user edits in place. An extra last line shows {@link #newElement};
 * a right click on a line shows a context menu.
 */
@SuppressWarnings("unchecked")
public class FlatEditingConnector<T> extends FlatDataConnector<T> {
	public II18nMsg NEW_CELL_TEXT = new I18NWrapper("<new>");
	/** Label of the context menu entry removing an element. */
	public II18nMsg DELETE_TOOLTIP = new I18NWrapper("Remove");
	/** The element of the extra line; made by {@link #createNewElement()} when null. */
	public T newElement;

	@Override
	public Object[] getLineElements() {
		Object[] elements = getElements();
		if (newElement == null)
			newElement = createNewElement();
		if (newElement == null)
			return elements;
		Object[] all = Arrays.copyOf(elements, elements.length + 1, Object[].class);
		all[elements.length] = newElement;
		return all;
	}

	@Override
	public void updateCell(TreeCell cell) {
		if (newElement == null || cell.line.data.getData() != newElement)
			super.updateCell(cell);
		else
			cell.setText(cell == cell.line.cells.get(0) ? I18NMessages.getMessage(NEW_CELL_TEXT) : "");
	}

	/** Applies an edited text; on the new element's line the element is taken into use first. */
	public void applyValue(TreeCell cell, String value) {
		T element = (T) cell.line.data.getData();
		if (element == newElement) {
			newElementUsed(element);
			newElement = null;
		}
		doSetValue(element, cell.column, value);
	}

	/** @return the context menu's entries for the element, null when none shall be shown */
	public MenuElementContainer getContextMenu(Object element) {
		if (!shallShowContextMenu((T) element))
			return null;
		MenuElementContainer menu = new MenuElementContainer();
		fillContextMenu(menu, new ActivityContext(element));
		return menu;
	}

	public boolean shallShowContextMenu(T element) {
		return true;
	}

	/** @return the element of the extra line; null: none */
	protected T createNewElement() {
		return null;
	}

	/** A value was entered on the new element's line; by default it joins the elements. */
	protected void newElementUsed(T element) {
		elements.add(element);
	}

	protected void doSetValue(T element, TreeColumn column, String value) {}

	/** Adds the context menu's entries; the base adds "remove" (not for the new element). */
	protected void fillContextMenu(MenuElementContainer menu, ActivityContext context) {
		T element = (T) context.primaryElement;
		if (element == null || element == newElement)
			return;
		Activity remove = new Activity(DELETE_TOOLTIP) {
			public void run() {
				hiddenStateChanged(element);
				doReportModified();
			}
		};
		remove.context = context;
		menu.addElement(remove);
	}

	/** The user removed the element; by default it leaves the elements. */
	protected void hiddenStateChanged(T element) {
		elements.remove(element);
	}

	/** Reports the user's modification of the elements. */
	protected void doReportModified() {}
}
