package de.evbenia.core.ui.treetable.control;

/** The element shown by a line of a tree table. */
public interface ITreeTableElement {
	/** @return the connector's data element */
	Object getData();
}
