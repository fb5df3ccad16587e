/*
 * Builds a dialog that lists known repositories in a tree table and offers buttons to open the
 * single selected repository, export the selected entries to an XML file, or import entries from
 * one. addDialogContent creates the table, two extra figure bars and the buttons. hookListeners
 * dereferences those fields, so it needs addDialogContent to have run first. The open button
 * follows the table's selection count, and the optional switch-user field fills adaptedUserId
 * before the dialog closes and the repository is selected. layout and getPreferredClientSize share
 * a 13-pixel margin to place the table above the button row and the extra bars beside it.
 */
package de.evbenia.workbench.ui.view;

import static java.awt.event.KeyEvent.VK_ENTER;

import de.evbenia.core.graphics.Dimension;
import de.evbenia.core.graphics.Point;
import de.evbenia.core.graphics.Rectangle;
import de.evbenia.core.logging.Logger;
import de.evbenia.core.notification.EventType;
import de.evbenia.core.notification.Listener;
import de.evbenia.core.notification.Notifier;
import de.evbenia.core.ui.ImageAdapter;
import de.evbenia.core.ui.dialogs.BaseDialog;
import de.evbenia.core.ui.figures.Button;
import de.evbenia.core.ui.figures.FigureBar;
import de.evbenia.core.ui.figures.labeled.LabeledTextFigure;
import de.evbenia.core.ui.system.events.KeyEvent;
import de.evbenia.core.ui.system.events.KeyListener;
import de.evbenia.core.ui.system.ui.FileDialog;
import de.evbenia.core.ui.treetable.control.ITreeTableElement;
import de.evbenia.core.ui.treetable.view.TreeTable;
import de.evbenia.core.ui.workbench.control.WindowKey;
import de.evbenia.core.ui.workbench.control.WindowsManager;
import de.evbenia.persistence.entities.Repository;
import de.evbenia.persistence.process.RepositoriesManager;
import de.evbenia.startup.StartUpManager;
import de.evbenia.startup.SystemConfigManager;
import de.evbenia.workbench.I18NKeys;
import de.evbenia.workbench.ui.control.RepositoryConnector;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ManageRepositoriesDialog extends BaseDialog {

	/**
	 * Informs listeners that additional content shall be added to the <i>specialBlock2</i>.
	 * <p>
	 * The event's data is the block.
	 */
	public static final EventType ADD_SPECIAL_CONTENT = new EventType();
	
	/**
	 * Lower bound for the width returned by getPreferredClientSize, however narrow the table is.
	 */
	private static final int MIN_WIDTH = 600;
	
	public static final WindowKey KEY = new WindowKey("ManageRepositoryDialog");
	
	private TreeTable table;
	private Button openButton;
	private Button exportButton;
	private Button importButton;
	/**
	 * Taken from StartUpManager in addDialogContent; it feeds the table connector and performs
	 * export and import.
	 */
	private RepositoriesManager mgr;
	
	private FigureBar specialBlock1;
	private FigureBar specialBlock2;
	private LabeledTextFigure switchUser;
	
	/**
	 * The id, corresponding to the name of the user being set by the user.
	 * <p>
	 * May be <code>null</code>.
	 */
	public String adaptedUserId;
	
	public ManageRepositoriesDialog() {
		super(112);
	}
	
	public WindowKey getKey() {
		return KEY;
	}

	protected void addDialogContent() {
		setTitle(I18NKeys.manageRepositoriesTitle);
		mgr = StartUpManager.getDefault().repositoriesMgr;
		
		root.add(table = new TreeTable());
		table.scalingEnabled = false;
		table.spaceBelowEnabled = false;
		ImageAdapter.adaptScrollbars(table.scrolledArea);
		table.init(new RepositoryConnector(mgr));
		
		root.add(specialBlock1 = new FigureBar(0, 5, false, 0));
		specialBlock1.grabOrthogonal = true;
		// switchUser is created only when the configuration allows switching users, so it stays
		// null otherwise and each later use checks for that.
		if (SystemConfigManager.getDefault().canSwitchUser()) {
			specialBlock1.add(switchUser = new LabeledTextFigure(I18NKeys.manageRepositoriesChangeUser));
			switchUser.figureWidth = 100;
		}
		root.add(specialBlock2 = new FigureBar(0, 5, true, 0));
		// Listeners may add figures to specialBlock2; if none do, getPreferredClientSize adds no
		// height for it.
		Notifier.notify(ADD_SPECIAL_CONTENT, specialBlock2);
		
		buttonBar.add(openButton = new Button(I18NKeys.manageRepositoriesOpen));
		// Starts disabled; the focus-cell listener enables it once exactly one line is selected.
		openButton.setEnabled(false);
		buttonBar.add(exportButton = new Button(I18NKeys.manageRepositoriesExport));
		buttonBar.add(importButton = new Button(I18NKeys.manageRepositoriesImport));	
		buttonBar.add(createOKButton());
	}
	
	/**
	 * Returns the selected repository, if there is any.
	 */
	public Repository getSelectedRepository() {
		List<ITreeTableElement> list = table.selectionManager.getSelectedElements();
		// Zero or several selected elements both give null; the cast relies on the connector
		// storing Repository objects as element data.
		return list.size() == 1 ? (Repository) list.get(0).getData() : null;
	}
	
	public void doClose() {
		// The table may not exist yet if the dialog closes before its content was built.
		if (table != null)
			((RepositoryConnector) table.mgr.connector).closeFileDialog();
		Notifier.notify(StartUpManager.ABOUT_TO_SELECT_REPOSITORY, false);
		super.doClose();
	}
	
	protected void layout() {
		super.layout();
		// Children are placed relative to the root, so a copy moved to the origin is used instead
		// of root's own bounds.
		Rectangle bnds = root.bounds.getCopy();
		bnds.setLocation(0, 0);
		
		Dimension sSize = specialBlock1.getPreferredSize();
		// Anchors specialBlock1 13 px from the left and bottom edges; with a 400 px high root and
		// a 30 px block, its top lands at 357.
		Point loc = new Point(bnds.x, bnds.height).translate(13, -sSize.height - 13);
		specialBlock1.setBounds(loc, sSize);
		
		sSize = specialBlock2.getPreferredSize();
		// Right-aligns specialBlock2 13 px left of the button bar's right end and raises it by its
		// current height plus spacing, so it sits just above the button row.
		loc = buttonBar.bounds.getTopRight().
				translate(-sSize.width - 13, 13 - specialBlock2.bounds.height - specialBlock2.spacing);
		specialBlock2.setBounds(loc, sSize);
		
		bnds.shrink(13);
		// The table loses the height of the taller of the button bar and specialBlock1, plus
		// another 13 px gap.
		bnds.height -= Math.max(buttonBar.bounds.height, specialBlock1.bounds.height) + 13;
		table.setBounds(bnds);
	}

	public Dimension getPreferredClientSize(int wHint, int hHint) {
		Dimension wSize = WindowsManager.getDefault().mainWindow.bounds.getSize();
		
		Dimension tSize = table.getPreferredSize().expand(13, 13);
		Dimension bSize = buttonBar.getPreferredSize();
		Dimension sSize = specialBlock1.getPreferredSize();
		Dimension s2Size = specialBlock2.getPreferredSize();
		
		// The bottom row counts with the taller of the button bar and specialBlock1; for heights
		// 30 and 25, 30 + 39 is added.
		tSize.height += Math.max(bSize.height, sSize.height) + 39;
		if (s2Size.height > 0)
			tSize.height += s2Size.height + 13;
		tSize.width = Math.max(tSize.width, buttonBar.getPreferredSize().width + 13 + sSize.width);
		tSize.width = Math.max(tSize.width, s2Size.width);
		
		// For example, a 1000 px high main window caps the dialog height at 800.
		tSize.width = Math.max(tSize.width, MIN_WIDTH);
		tSize.height = (int) Math.min(tSize.height, wSize.height * 0.8);
		return tSize;
	}
	
	protected void hookListeners() {
		super.hookListeners();
		openButton.addListener(new Button.IButtonPressedListener() {
			public void buttonPressed() {
				if (switchUser != null)
					adaptedUserId = switchUser.getText();
				Repository repository = getSelectedRepository();
				// The selection and user id are read before close() so they are taken from the
				// table and text field while the dialog is still open.
				close();
				if (repository != null)
					StartUpManager.getDefault().selectRepository(repository, adaptedUserId, true);  
			}
		});
		
		exportButton.addListener(new Button.IButtonPressedListener() {
			public void buttonPressed() {
				FileDialog dialog = FileDialog.getDefault();
				if (dialog == null)
					return;
				// determine most reasonable/meaningful file name
				List<ITreeTableElement> list = table.selectionManager.getSelectedElements();
				List<Repository> hosts = new ArrayList<>();
				for (ITreeTableElement element : list)
					hosts.add((Repository) element.getData());
				String fileName = hosts.size() == 1 ? "location_for_" + hosts.get(0).displayName.replaceAll(" ", "_") : "locations";
				fileName += ".xml";
				dialog.setFileName(fileName);
				
				String fName = null;
				try {
					fName = dialog.open("xml", I18NKeys.locationsFileDesc, true);
				} catch (IOException e) {
					// After an IOException fName stays null, so the method returns below without
					// exporting.
					Logger.showError(this, de.evbenia.startup.I18NKeys.saveLocationsProblem, e);
				}
				if (fName == null)
					return;
				mgr.exportLocationsFile(hosts, fName);
			}
		});
		
		importButton.addListener(new Button.IButtonPressedListener() {
			public void buttonPressed() {
				FileDialog dialog = FileDialog.getDefault();
				if (dialog == null)
					return;
				String fName = null;
				try {
					fName = dialog.open("xml", I18NKeys.locationsFileDesc, false);
				} catch (IOException e) {
					Logger.showError(this, de.evbenia.startup.I18NKeys.loadLocationsProblem, e);
				}
				if (fName == null)
					return;
				
				mgr.importLocationsFile(fName);
			}
		});
		
		Notifier.addListener(new Listener(table.mgr, table.selectionManager.FOCUSCELL_CHANGED) {
			public void handleEvent(Notifier.Notification event) {
				// Recomputed on every focus-cell change from the table's count of selected lines.
				openButton.setEnabled(table.mgr.statistics.selectedLines == 1);
			}
		});
		Notifier.addListener(new Listener(table.mgr, RepositoriesManager.LOCATIONS_CHANGED) {
			public void handleEvent(Notifier.Notification event) {
				table.refresh();
				// Each LOCATIONS_CHANGED adds another listener for the table's refresh event,
				// which grows the dialog with fit only when the new preferred size no longer fits
				// the current bounds.
				Notifier.addListener(new Listener(table.mgr, table.mgr.LINES_AND_CELLS_REFRESHED, 2) {
					public void handleEvent(Notifier.Notification event) {
						Dimension size = getPreferredSize();
						if (!bounds.getSize().contains(size))
							fit(size);
					}
				});
			}
		});
		if (switchUser != null) {
			switchUser.text.addKeyListener(new KeyListener() {
				public void keyPressed(KeyEvent ke) {
					// Enter always records the typed id but presses open only when it is enabled,
					// so without exactly one selected line nothing opens.
					if (ke.code == VK_ENTER) {
						adaptedUserId = switchUser.getText();
						if (openButton.enabled)
							openButton.programmaticallyPressButton();
					}
				}
			});
		}
	}	

}
