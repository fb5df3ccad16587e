package de.evbenia.core.ui.treetable.control;

import java.util.ArrayList;
import java.util.List;

/** A cell of a tree table: the text its connector gives a line in a column. */
public class TreeCell {
	public final Line line;
	public final TreeColumn column;
	private String text = "";

	public TreeCell(Line line, TreeColumn column) {
		this.line = line;
		this.column = column;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
	}

	/** A line: an element and its cells, one per column. */
	public static class Line {
		public final ITreeTableElement data;
		public final List<TreeCell> cells = new ArrayList<>();

		public Line(ITreeTableElement data) {
			this.data = data;
		}
	}
}
