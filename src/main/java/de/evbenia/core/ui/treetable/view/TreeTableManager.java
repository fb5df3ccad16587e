package de.evbenia.core.ui.treetable.view;

import de.evbenia.core.notification.EventType;
import de.evbenia.core.ui.treetable.control.FlatDataConnector;
import de.evbenia.core.ui.treetable.control.TreeCell;
import de.evbenia.core.ui.treetable.control.TreeColumn;

import java.util.ArrayList;
import java.util.List;

/** The model of a {@link TreeTable}: its connector, columns, lines and statistics. */
public class TreeTableManager {
	/** Notified (data: the table) after the lines and cells were built. */
	public static final EventType LINES_AND_CELLS_REFRESHED = new EventType();

	public FlatDataConnector<?> connector;
	public final List<TreeColumn> columns = new ArrayList<>();
	public final List<TreeCell.Line> lines = new ArrayList<>();
	public final Statistics statistics = new Statistics();

	public static class Statistics {
		public int selectedLines;
	}
}
