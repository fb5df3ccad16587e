/*
 * Backs an editable two-column table of the repositories held by a RepositoriesManager, showing
 * display name and URL. Rows are reloaded from the manager on each getElements call. Edits, new
 * rows, hidden rows and the context-menu file chooser all write back through the manager. Edits
 * and the file chooser then save the manager's state and send LOCATIONS_CHANGED, as
 * doReportModified also does.
 */
package de.evbenia.workbench.ui.control;

import de.evbenia.core.activities.Activity;
import de.evbenia.core.activities.ActivityContext;
import de.evbenia.core.activities.MenuElementContainer;
import de.evbenia.core.jobs.ExecutionEngine;
import de.evbenia.core.jobs.Task;
import de.evbenia.core.logging.Logger;
import de.evbenia.core.notification.Notifier;
import de.evbenia.core.ui.system.ui.FileDialog;
import de.evbenia.core.ui.treetable.control.FlatEditingConnector;
import de.evbenia.core.ui.treetable.control.TreeCell;
import de.evbenia.core.ui.treetable.control.TreeColumn;
import de.evbenia.persistence.entities.Repository;
import de.evbenia.persistence.process.RepositoriesManager;
import de.evbenia.workbench.I18NKeys;
import de.evbenia.workbench.IImageNames;

import java.io.IOException;
import java.util.List;

public class RepositoryConnector extends FlatEditingConnector<Repository> implements IImageNames {
	
	private RepositoriesManager mgr;
	
	/**
	 * Set in setColumns. Cell updates and edits find the column by identity against these fields,
	 * so setColumns must run first.
	 */
	private TreeColumn name;
	private TreeColumn url;
	
	public RepositoryConnector(final RepositoriesManager mgr) {
		this.mgr = mgr;
		
		NEW_CELL_TEXT = I18NKeys.newLocationText;
		DELETE_TOOLTIP = I18NKeys.removeLocation;
	}

	/* (non-Javadoc)
	 * @see de.evbenia.core.ui.treetable.control.FlatDataConnector#getElements()
	 */
	public synchronized Repository[] getElements() {
		setElements(mgr.getRepositories());
		return super.getElements();
	}

	/* (non-Javadoc)
	 * @see de.evbenia.core.ui.treetable.control.FlatDataConnector#doUpdateCellContent(java.lang.Object, de.evbenia.core.ui.treetable.control.TreeCell, de.evbenia.core.ui.treetable.control.TreeColumn)
	 */
	public void doUpdateCellContent(final Repository repository, final TreeCell cell, final TreeColumn column) {
		// Any column other than name or url shows an empty text.
		String text = "";

		if (column == name) {
			text = repository.displayName;
		} else if (column == url) {
			text = repository.urlStr;
		}

		cell.setText(text);
	}

	/* (non-Javadoc)
	 * @see de.evbenia.core.ui.treetable.control.FlatDataConnector#setColumns(java.util.List)
	 */
	public void setColumns(final List <TreeColumn> columns) {
		columns.add(name = new TreeColumn(I18NKeys.reposColumnName, 200));
		columns.add(url = new TreeColumn(I18NKeys.reposColumnUrl, -1));
	}

	/**
	 * Set the value and save the repositories state to disc.
	 * 
	 * @param repository repository to modify
	 * @param column column where the new value will be set
	 * @param value the new value
	 */
	protected void doSetValue(final Repository repository, final TreeColumn column, final String value) {
		// A null column leaves the repository unchanged and skips the save and the notification.
		if (column == null) {
			return;
		}
		
		if (column == name) {
			mgr.setDisplayName(repository, value);
		} else if (column == url) {
			// A new URL re-initialises the repository from the value passed through
			// getNameWOExtension; values starting with "redirect:" also make the manager adapt its
			// redirects.
			mgr.initRepository(repository, mgr.getNameWOExtension(value), false);

			if (value.startsWith("redirect:")) {
				mgr.adaptRedirects();
			}
		}
		
		// Runs after either column edit, so every accepted change is saved and announced.
		mgr.saveState();
		Notifier.notify(RepositoriesManager.LOCATIONS_CHANGED);
	}
	
	/**
	 * @see de.evbenia.core.ui.treetable.control.FlatEditingConnector#createNewElement()
	 **/
	protected Repository createNewElement() {
		return new Repository();
	}
	
	/**
	 * @see de.evbenia.core.ui.treetable.control.FlatEditingConnector#newElementUsed(Object)
	 **/
	protected void newElementUsed(final Repository newHost) {
		mgr.addRepository(newHost);
	}

	/**
	 * Always reports entries, whatever the context.
	 */
	public boolean hasEntries(final ActivityContext context) {
		return true;
	}

	public boolean shallShowContextMenu(final Repository repository) {
		return true;
	}

	/**
	 * @see de.evbenia.core.ui.treetable.control.FlatEditingConnector#fillContextMenu(MenuElementContainer, ActivityContext)
	 **/
	protected void fillContextMenu(final MenuElementContainer menu, final ActivityContext context) {
		final Repository repository = (Repository) context.primaryElement;

		// The file-chooser entry is offered only when a repository is selected and isEmptyOrLAN is
		// true; the current urlStr is preselected in the dialog if it is present.
		if (repository != null && repository.isEmptyOrLAN()) {
			final String fileName = repository.urlStr;

			Activity icon;

			icon = new Activity(I18NKeys.openFileDialog){
				/**
				 * @see de.evbenia.core.activities.Activity#run()
				 **/
				public void run() {
					// The dialog runs as a Task through ExecutionEngine. A missing dialog, a
					// cancelled choice or an IOException (which is shown as an error) ends the
					// task without changes.
					ExecutionEngine.execute(new Task() {
						public void execute() {
							final FileDialog dialog = FileDialog.getDefault();
							if (dialog == null) {
								return;
							}
							
							if (fileName != null) {
								dialog.setFileName(fileName);
							}

							String fName = null;
							try {
								fName = dialog.open("jcmr", I18NKeys.reposFileDesc, false);
							} catch (IOException e) {
								Logger.showError(this, I18NKeys.reposLoadProblem, e);
							}
							if (fName == null) {
								return;
							}
							
							mgr.initRepository(repository, mgr.getNameWOExtension(fName), false);

							// If the chosen repository is still the pending new row, it is added
							// to the manager now and the pending reference is cleared.
							if (repository == newElement) {
								mgr.addRepository(newElement);
								newElement = null;
							}

							mgr.saveState();
							Notifier.notify(RepositoriesManager.LOCATIONS_CHANGED);
						}
					});
				}
			};
			icon.image = "open_file_dialog_sm";
			icon.context = context;

			menu.addElement(icon);
		}
		// The inherited entries follow the optional file-chooser entry.
		super.fillContextMenu(menu, context);
	}

	/**
	 * @see de.evbenia.core.ui.treetable.control.FlatEditingConnector#hiddenStateChanged(Object)
	 **/
	protected void hiddenStateChanged(final Repository repository) { 
		// Hiding a row removes the repository from the manager.
		mgr.removeRepository(repository);
	}
	
	protected void doReportModified() {
		mgr.saveState();
		Notifier.notify(RepositoriesManager.LOCATIONS_CHANGED);
	}

	public void closeFileDialog() {
		final FileDialog dialog = FileDialog.getDefault();
		if (dialog == null) {
			return;
		}
		dialog.close();
	}

}
