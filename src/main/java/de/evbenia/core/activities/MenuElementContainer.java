package de.evbenia.core.activities;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** An ordered list of menu elements. */
public class MenuElementContainer {
	private final List<MenuElement> elements = new ArrayList<>();
	/** Index of the entry the elements refer to. */
	public int refIndex;
	/** Whether all elements are of the same kind. */
	public boolean hasCommonPrototype = true;

	public List<MenuElement> getElements() {
		return elements;
	}

	public void addElement(MenuElement element) {
		elements.add(element);
	}

	public void addAll(Collection<MenuElement> all) {
		elements.addAll(all);
	}

	public boolean isEmpty() {
		return elements.isEmpty();
	}

	public void dispose() {
		for (MenuElement e : elements)
			e.dispose();
	}
}
