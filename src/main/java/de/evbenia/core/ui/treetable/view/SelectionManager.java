package de.evbenia.core.ui.treetable.view;

import de.evbenia.core.notification.EventType;
import de.evbenia.core.notification.Notifier;
import de.evbenia.core.ui.treetable.control.ITreeTableElement;
import de.evbenia.core.ui.treetable.control.TreeCell;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The selected lines of a {@link TreeTable}. */
public class SelectionManager {
	/** Notified (data: the table) after each change of the selection. */
	public static final EventType FOCUSCELL_CHANGED = new EventType();

	private final TreeTable table;
	final Set<TreeCell.Line> selected = new HashSet<>();

	SelectionManager(TreeTable table) {
		this.table = table;
	}

	/** @return the elements of the selected lines, in line order */
	public List<ITreeTableElement> getSelectedElements() {
		List<ITreeTableElement> list = new ArrayList<>();
		for (TreeCell.Line line : new ArrayList<>(table.mgr.lines))
			if (selected.contains(line))
				list.add(line.data);
		return list;
	}

	/** Selects only the line (none: null), or toggles it. */
	void select(TreeCell.Line line, boolean toggle) {
		int n = selected.size();
		if (!toggle)
			selected.clear();
		if (line != null && (!toggle || !selected.remove(line)))
			selected.add(line);
		if (line != null || n > 0)
			changed();
	}

	/** Selects the new lines of the elements selected before. */
	void retain(List<TreeCell.Line> lines) {
		Set<Object> old = new HashSet<>();
		for (TreeCell.Line line : selected)
			old.add(line.data.getData());
		selected.clear();
		for (TreeCell.Line line : lines)
			if (old.contains(line.data.getData()))
				selected.add(line);
		if (selected.size() != old.size())
			changed();
	}

	private void changed() {
		table.mgr.statistics.selectedLines = selected.size();
		table.repaint();
		Notifier.notify(FOCUSCELL_CHANGED, table);
	}
}
