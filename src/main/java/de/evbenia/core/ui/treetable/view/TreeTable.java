/*
 * Shows the connector's elements as rows of cell templates inside a scroll pane, with one header
 * label per column. init takes the columns from the connector and builds the header, then refresh
 * rebuilds lines, cells and templates and lets the selection manager carry the selection over by
 * element. The body's doLayout places every template on column edges computed from fixed, scaled
 * and filling widths, and paintComponent fills the selected rows behind them. A single mouse
 * adapter serves the body and every template peer: a press handles the context menu, a release
 * selects or opens the editor. Edits use a single text field whose changed text goes to the
 * editing connector when it closes.
 */
package de.evbenia.core.ui.treetable.view;

import de.evbenia.core.activities.Activity;
import de.evbenia.core.activities.MenuElementContainer;
import de.evbenia.core.activities.Separator;
import de.evbenia.core.activities.MenuElement;
import de.evbenia.core.graphics.Point;
import de.evbenia.core.graphics.Rectangle;
import de.evbenia.core.logging.I18NMessages;
import de.evbenia.core.notification.Notifier;
import de.evbenia.core.ui.figures.Figure;
import de.evbenia.core.ui.system.SwingThread;
import de.evbenia.core.ui.treetable.control.FlatDataConnector;
import de.evbenia.core.ui.treetable.control.FlatEditingConnector;
import de.evbenia.core.ui.treetable.control.TreeCell;
import de.evbenia.core.ui.treetable.control.TreeColumn;
import de.evbenia.core.ui.treetable.view.templates.factories.ReadonlyCellTemplateFactory;

import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * A table with one line per element of its connector, each cell shown by a template of the
 * {@link #templateFactory}; wraps a {@link JScrollPane}. A click selects a line (Ctrl-click toggles),
 * a double click on an editable cell opens a text field over it, a right click shows the context
 * menu of a {@link FlatEditingConnector}.
 */
public class TreeTable extends Figure {
	/**
	 * The scroll pane is the figure's peer; the constructor makes body its viewport view and
	 * header its column header.
	 */
	public final JScrollPane scrolledArea;
	public ReadonlyCellTemplateFactory templateFactory;
	public final TreeTableManager mgr = new TreeTableManager();
	public final SelectionManager selectionManager = new SelectionManager(this);
	/** Whether fixed columns shrink to fit the width (else the table scrolls horizontally). */
	public boolean scalingEnabled = true;
	/** Whether the preferred size leaves room below the lines. */
	public boolean spaceBelowEnabled = true;
	/** Whether mouse enter and exit events reach the templates. */
	public boolean enterExitEnabled;

	/**
	 * One array per line, in the order of mgr.lines, with index c matching mgr.columns; doLayout,
	 * paintComponent and cellAt rely on row r here being line r there.
	 */
	private final List<ICellTemplate[]> templates = new ArrayList<>();
	private boolean simpleList, highlightSelection = true;
	/**
	 * Non-null only while a cell is being edited; stopEditing uses it to tell whether an editor is
	 * open.
	 */
	private JTextField editor;
	private TreeCell editedCell;
	/**
	 * The field's starting text; stopEditing compares against it so unchanged text is never
	 * applied.
	 */
	private String editorStart;
	private final JPanel header = new JPanel(null) {
		public java.awt.Dimension getPreferredSize() {
			// Height comes from the first label and width follows the body, so the labels line up
			// with the columns during horizontal scrolling.
			int h = getComponentCount() == 0 ? 0 : getComponent(0).getPreferredSize().height;
			return new java.awt.Dimension(body.getPreferredSize().width, h);
		}
	};
	private final JPanel body = new JPanel(null) {
		public void doLayout() {
			// With scaling the body is fitted to the visible viewport width, otherwise to its own
			// width; fixed sums the non-negative widths and fills counts the -1 columns.
			int total = scalingEnabled ? scrolledArea.getViewport().getWidth() : getWidth(), fixed = 0, fills = 0, y = 0;
			for (TreeColumn c : mgr.columns)
				if (c.width < 0)
					fills++;
				else
					fixed += c.width;
			// Fixed columns shrink by the same factor only when they exceed the space, e.g. total
			// 300 and fixed widths 200 and 200 give f 0.75 and widths 150 and 150.
			double f = scalingEnabled && fixed > total ? (double) total / fixed : 1;
			// Space left for filling columns, never negative; in the example above it is 0, so
			// filling columns get no width.
			int rest = Math.max(total - (int) (fixed * f), 0), fill = 0;
			int[] x = new int[mgr.columns.size() + 1];
			for (int i = 0; i < mgr.columns.size(); i++) {
				int w = mgr.columns.get(i).width;
				// x holds column edges; filling column k gets rest*(k+1)/fills minus rest*k/fills,
				// so the shares add up to rest exactly, e.g. rest 100 and three fills give 33, 33
				// and 34.
				x[i + 1] = x[i] + (w >= 0 ? (int) (w * f) : rest * (fill + 1) / fills - rest * fill++ / fills);
			}
			// Rows stack downward, each as tall as its tallest template.
			for (int r = 0; r < templates.size(); y += rowHeight(r++))
				for (int c = 0; c < templates.get(r).length; c++) {
					templates.get(r)[c].getFigure().setBounds(new Rectangle(x[c], y, x[c + 1] - x[c], rowHeight(r)));
					// Runs after setBounds because a template lays out its content from its new
					// bounds.
					templates.get(r)[c].layoutDynamicContent();
				}
			// init builds one label per column, so the same edges apply to the header.
			for (int c = 0; c < header.getComponentCount(); c++)
				header.getComponent(c).setBounds(x[c], 0, x[c + 1] - x[c], header.getPreferredSize().height);
			header.repaint();
		}

		public java.awt.Dimension getPreferredSize() {
			// 20 pixels of empty space are added below the last line when spaceBelowEnabled is
			// set.
			int w = 0, h = spaceBelowEnabled ? 20 : 0;
			for (int c = 0; c < mgr.columns.size(); c++) {
				int cw = mgr.columns.get(c).width;
				// A filling column asks for the widest of its header label and its cell templates;
				// a simple list has no visible header, so only the cells count.
				if (cw < 0) {
					cw = simpleList ? 0 : header.getComponent(c).getPreferredSize().width;
					for (ICellTemplate[] row : templates)
						cw = Math.max(cw, row[c].getRequiredWidth());
				}
				w += cw;
			}
			for (int r = 0; r < templates.size(); r++)
				h += rowHeight(r);
			return new java.awt.Dimension(w, h);
		}

		protected void paintComponent(Graphics g) {
			// Selected rows are filled across the whole body width before the templates paint on
			// top of the transparent body.
			g.setColor(UIManager.getColor("Table.selectionBackground"));
			for (int r = 0; highlightSelection && r < templates.size(); r++)
				if (selectionManager.selected.contains(mgr.lines.get(r))) {
					// The row's vertical extent comes from its first template's bounds as set by
					// doLayout.
					Rectangle b = templates.get(r)[0].getFigure().bounds;
					g.fillRect(0, b.y, getWidth(), b.height);
				}
		}
	};
	private final MouseAdapter mouse = new MouseAdapter() {
		public void mousePressed(MouseEvent e) {
			// Cell lookup happens before the editor closes, because closing it can rebuild lines
			// and templates.
			int[] at = cellAt(e);
			TreeCell.Line line = at == null ? null : mgr.lines.get(at[0]);
			MenuElementContainer menu;
			// A press while the editor is open only closes and applies it; otherwise only a right
			// click on a line goes further.
			if (stopEditing(true) || line == null || !SwingUtilities.isRightMouseButton(e))
				return;
			// A right click on an unselected line selects only it so the menu applies to it; on a
			// selected line a multi-selection is kept, and the new element's line is never
			// selected.
			if (!selectionManager.selected.contains(line) && !isNewLine(line))
				selectionManager.select(line, false);
			// Only an editing connector offers a menu; a null or empty menu shows nothing.
			if (mgr.connector instanceof FlatEditingConnector<?> c && (menu = c.getContextMenu(line.data.getData())) != null && !menu.isEmpty()) {
				JPopupMenu popup = new JPopupMenu();
				for (MenuElement element : menu.getElements())
					if (element instanceof Activity a)
						popup.add(I18NMessages.getMessage(a.label)).addActionListener(ev -> {
							a.run();
							refresh();
						});
					else if (element instanceof Separator)
						popup.addSeparator();
				// The event may come from a template peer, so its point is converted to body
				// coordinates for the popup.
				java.awt.Point p = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), body);
				popup.show(body, p.x, p.y);
			}
		}

		public void mouseReleased(MouseEvent e) {
			int[] at = cellAt(e);
			// Meta is treated like Ctrl, so either key toggles a line.
			boolean ctrl = e.isControlDown() || e.isMetaDown();
			if (!SwingUtilities.isLeftMouseButton(e) || !SwingUtilities.isDescendingFrom(e.getComponent(), body))
				return;
			// A click on empty space clears the selection unless Ctrl or Meta is held.
			if (at == null && !ctrl)
				selectionManager.select(null, false);
			if (at == null)
				return;
			TreeCell.Line line = mgr.lines.get(at[0]);
			ICellTemplate t = templates.get(at[0])[at[1]];
			Rectangle b = t.getFigure().bounds;
			// Template targets are asked in the template's own coordinates, i.e. the body point
			// minus the template's origin.
			Point pt = new Point(at[2] - b.x, at[3] - b.y);
			// A single click selects or toggles the line; the second click of a double click has
			// count 2, so it opens the editor instead of toggling again.
			if (e.getClickCount() < 2 && t.findMouseReleaseTarget(pt) != null && !isNewLine(line))
				selectionManager.select(line, ctrl);
			else if (e.getClickCount() >= 2 && mgr.connector instanceof FlatEditingConnector && t.findMouseDoubleClickTarget(pt) != null)
				startEditing(line.cells.get(at[1]), b);
		}
	};

	public TreeTable() {
		super(new JScrollPane());
		scrolledArea = (JScrollPane) peer;
		scrolledArea.setViewportView(body);
		scrolledArea.setColumnHeaderView(header);
		// The body is transparent, so the viewport's background shows behind the lines and the
		// selection fill.
		scrolledArea.getViewport().setBackground(UIManager.getColor("Table.background"));
		scrolledArea.getVerticalScrollBar().setUnitIncrement(16);
		body.setOpaque(false);
		// The same adapter is added to every template peer in refresh, so clicks on cells reach it
		// too.
		body.addMouseListener(mouse);
		templateFactory = new ReadonlyCellTemplateFactory(this) {
			public ICellTemplate getTemplate(TreeCell cell) {
				// The editing flag is taken from the connector at each refresh, when templates are
				// made.
				return new TextTemplate(table, mgr.connector instanceof FlatEditingConnector);
			}
		};
	}

	/** Shows a transparent list of the first column without header and border. */
	public void makeSimpleList(boolean highlightSelection) {
		// init trims the columns to the first one only if this flag is already set when it runs.
		simpleList = true;
		this.highlightSelection = highlightSelection;
		SwingThread.run(() -> {
			scrolledArea.setColumnHeaderView(null);
			scrolledArea.setBorder(null);
			scrolledArea.setOpaque(false);
			scrolledArea.getViewport().setOpaque(false);
		});
	}

	/** Takes the connector's columns and builds the lines. */
	public void init(FlatDataConnector<?> connector) {
		SwingThread.run(() -> {
			mgr.connector = connector;
			mgr.columns.clear();
			connector.setColumns(mgr.columns);
			if (simpleList)
				mgr.columns.subList(Math.min(1, mgr.columns.size()), mgr.columns.size()).clear();
			// With scaling doLayout fits the columns to the viewport, so no horizontal scroll bar
			// is needed.
			scrolledArea.setHorizontalScrollBarPolicy(scalingEnabled ? ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
					: ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			header.removeAll();
			for (TreeColumn column : mgr.columns) {
				JLabel label = new JLabel(I18NMessages.getMessage(column.title));
				label.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
				header.add(label);
			}
		});
		refresh();
	}

	/** Rebuilds the lines and cells from the connector's elements, keeping the selection where possible. */
	public void refresh() {
		// Before init there is no connector and nothing to build.
		if (mgr.connector == null)
			return;
		SwingThread.run(() -> {
			// An open editor is closed without applying, since its cell is about to be replaced.
			stopEditing(false);
			body.removeAll();
			templates.clear();
			List<TreeCell.Line> lines = new ArrayList<>();
			for (Object element : mgr.connector.getLineElements()) {
				// Each line answers its element by identity; retain and isNewLine compare these
				// elements.
				TreeCell.Line line = new TreeCell.Line(() -> element);
				for (TreeColumn column : mgr.columns)
					line.cells.add(new TreeCell(line, column));
				ICellTemplate[] row = new ICellTemplate[line.cells.size()];
				for (int i = 0; i < row.length; i++) {
					// The connector fills the cell's text before the template reads it in
					// layoutDynamicContent.
					mgr.connector.updateCell(line.cells.get(i));
					row[i] = templateFactory.getTemplate(line.cells.get(i));
					row[i].setCell(line.cells.get(i));
					row[i].layoutDynamicContent();
					body.add(row[i].getFigure().getPeer());
					row[i].getFigure().getPeer().addMouseListener(mouse);
				}
				lines.add(line);
				templates.add(row);
			}
			// Lines are swapped only after all rows are built, then the previously selected
			// elements get their new lines.
			mgr.lines.clear();
			mgr.lines.addAll(lines);
			selectionManager.retain(lines);
			scrolledArea.revalidate();
			scrolledArea.repaint();
		});
		Notifier.notify(TreeTableManager.LINES_AND_CELLS_REFRESHED, this);
	}

	/** Lets the templates update their dynamic content, then repaints. */
	public void repaint() {
		SwingThread.run(() -> {
			for (ICellTemplate[] row : templates)
				for (ICellTemplate t : row)
					t.layoutDynamicContent();
			scrolledArea.repaint();
		});
	}

	private int rowHeight(int row) {
		// Starts at 1 so a row is never zero pixels high, even without templates.
		int h = 1;
		for (ICellTemplate t : templates.get(row))
			h = Math.max(h, t.getRequiredHeight());
		return h;
	}

	/** @return line index, column index, x and y in the lines' panel of the cell under the event; or null */
	private int[] cellAt(MouseEvent e) {
		java.awt.Point p = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), body);
		// Events from outside the body, such as the header, find no cell and give null.
		for (int r = 0; r < templates.size() && SwingUtilities.isDescendingFrom(e.getComponent(), body); r++)
			for (int c = 0; c < templates.get(r).length; c++) {
				Rectangle b = templates.get(r)[c].getFigure().bounds;
				// Right and bottom edges are excluded so a point on a shared edge matches only one
				// cell.
				if (p.x >= b.x && p.y >= b.y && p.x < b.x + b.width && p.y < b.bottom())
					return new int[] {r, c, p.x, p.y};
			}
		return null;
	}

	private boolean isNewLine(TreeCell.Line line) {
		// The new element's line is recognised by identity with the connector's current
		// newElement.
		return mgr.connector instanceof FlatEditingConnector<?> c && c.newElement != null && line.data.getData() == c.newElement;
	}

	/** Opens a text field over the cell: Enter or focus lost applies, Esc cancels. */
	private void startEditing(TreeCell cell, Rectangle b) {
		editedCell = cell;
		// The new element's line starts empty instead of its placeholder, so leaving it empty adds
		// nothing, since stopEditing applies only changed text.
		editorStart = isNewLine(cell.line) ? "" : cell.getText();
		JTextField field = editor = new JTextField(editorStart);
		field.setBounds(b.x, b.y, b.width, b.height);
		field.addActionListener(e -> stopEditing(true));
		field.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				// Temporary focus loss keeps editing; the field check ignores the focus loss of a
				// field that stopEditing already closed.
				if (!e.isTemporary() && editor == field)
					stopEditing(true);
			}
		});
		field.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel");
		field.getActionMap().put("cancel", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				stopEditing(false);
			}
		});
		// Index 0 puts the field in front of the cell templates.
		body.add(field, 0);
		field.selectAll();
		field.requestFocusInWindow();
		body.repaint();
	}

	/** Closes the editor; @return whether one was open */
	private boolean stopEditing(boolean apply) {
		JTextField field = editor;
		if (field == null)
			return false;
		// Cleared before the field is removed, so the focus loss caused by removal does not close
		// it a second time.
		editor = null;
		body.remove(field);
		body.repaint();
		// The cast holds because editing starts only when the connector is a FlatEditingConnector.
		if (apply && !field.getText().equals(editorStart)) {
			((FlatEditingConnector<?>) mgr.connector).applyValue(editedCell, field.getText());
			// Rebuilds the lines so a taken-in new element becomes a normal line and a fresh new
			// line can appear.
			refresh();
		}
		return true;
	}
}
