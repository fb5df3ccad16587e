package de.evbenia.core.ui.treetable.control;

import de.evbenia.core.logging.II18nMsg;

import java.lang.reflect.Array;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

/** Supplies the lines (one per element of type T) and the cell texts of a flat tree table. */
@SuppressWarnings("unchecked")
public class FlatDataConnector<T> {
	private Class<?> type;
	private final II18nMsg title;
	private final String fieldName;
	List<T> elements = new ArrayList<>();

	public FlatDataConnector() {
		this(null, null, null);
	}

	/**
	 * @param type the elements' class; null: the subclass's type argument
	 * @param title the default column's title; may be null
	 * @param fieldName the public field the cells show by default; null: the element itself
	 */
	public FlatDataConnector(Class<T> type, II18nMsg title, String fieldName) {
		this.type = type;
		this.title = title;
		this.fieldName = fieldName;
	}

	/** @return the elements, in an array of their type */
	public T[] getElements() {
		for (Class<?> c = getClass(); type == null && c != FlatDataConnector.class; c = c.getSuperclass())
			if (c.getGenericSuperclass() instanceof ParameterizedType p && p.getActualTypeArguments()[0] instanceof Class<?> k)
				type = k;
		return elements.toArray((T[]) Array.newInstance(type == null ? Object.class : type, 0));
	}

	public void setElements(List<T> elements) {
		this.elements = new ArrayList<>(elements);
	}

	/** Adds the columns; by default one filling the width. */
	public void setColumns(List<TreeColumn> columns) {
		columns.add(new TreeColumn(title, -1));
	}

	/** Sets the cell's text; by default the named field's value. */
	public void doUpdateCellContent(T element, TreeCell cell, TreeColumn column) {
		Object value = element;
		try {
			if (fieldName != null)
				value = element.getClass().getField(fieldName).get(element);
		} catch (ReflectiveOperationException e) {
			value = null;
		}
		cell.setText(value == null ? "" : String.valueOf(value));
	}

	/** @return the elements shown as lines */
	public Object[] getLineElements() {
		return getElements();
	}

	/** Sets the cell's text from its line's element. */
	public void updateCell(TreeCell cell) {
		doUpdateCellContent((T) cell.line.data.getData(), cell, cell.column);
	}
}
