/*
 * Supplies the known repositories as a flat list in reverse of the RepositoriesManager's order,
 * labelled by their displayName property, and selects a repository through the StartUpManager when
 * one is chosen.
 */
package de.evbenia.workbench.ui.control;

import de.evbenia.core.ui.treetable.control.FlatDataConnector;
import de.evbenia.persistence.entities.Repository;
import de.evbenia.persistence.process.RepositoriesManager;
import de.evbenia.startup.StartUpManager;

import java.util.Collections;
import java.util.List;

public class RecentRepositoryConnector extends FlatDataConnector<Repository> {

	public RecentRepositoryConnector() {
		super(null, null, "displayName");
	}

	public synchronized Repository[] getElements() {
		final RepositoriesManager mgr = StartUpManager.getDefault().repositoriesMgr;
		final List <Repository> repositories = mgr.getRepositories();
		
		// Reverses the list object returned by getRepositories before copying it into the array.
		Collections.reverse(repositories);
		
		return repositories.toArray(new Repository [repositories.size()]);
	}
	
	public void handleSelection(final Object data) {
		StartUpManager.getDefault().selectRepository((Repository) data, null, false);
	}

}
