/*
 * Builds the menu bar from the menu contributions of the ContributionManager. Each contribution
 * becomes a top-level MenuCommand whose sub-activities come from its static entry tree and,
 * optionally, from an entry provider. getMenus first disposes the menus from the previous call,
 * which are kept in the menus field, and then rebuilds them. fillActivityList turns the entry tree
 * into nested containers recursively.
 */
package de.evbenia.workbench.ui.control;

import de.evbenia.core.activities.ActivityContext;
import de.evbenia.core.activities.Command;
import de.evbenia.core.activities.MenuCommand;
import de.evbenia.core.activities.MenuElementContainer;
import de.evbenia.core.activities.Separator;
import de.evbenia.core.activities.SubMenuCommand;
import de.evbenia.core.ui.menu.control.IMenuBarController;
import de.evbenia.startup.contributions.ContributionManager;
import de.evbenia.startup.contributions.EntryDescription;
import de.evbenia.startup.contributions.MenuContribution;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;

/**
 * This controller provides all menu bar contributions done in the startup framework.
 *
 */
public class MenuBarController implements IMenuBarController {
	
	private List <Command> menus = new ArrayList<Command>();
	
	/**
	 * The order of checks matters: a separator wins over everything, a dynamic entry provider wins
	 * over nested entries, and only entries with neither become plain MenuCommands. A separator
	 * also clears hasCommonPrototype on the container.
	 */
	private void fillActivityList(final MenuElementContainer list, final List <EntryDescription> entries) {
		for (EntryDescription entry : entries) {
			if ("separator".equals(entry.type)) {
				list.addElement(new Separator(entry.id));
				list.hasCommonPrototype = false;
			} else if (entry.entryProvider != null) {
				list.addElement(new SubMenuCommand(entry.id, entry.entryProvider));
			} else if (!entry.entries.isEmpty()) {
				SubMenuCommand subMenu = new SubMenuCommand(entry.id);
				list.addElement(subMenu);
				MenuElementContainer container = subMenu.getOrCreateSubActivities();
				fillActivityList(container, entry.entries);
			} else {
				Command item = new MenuCommand(entry.id, entry.command);
				item.context = new ActivityContext(entry.params);
				
				item.setStyle(entry.style);
				
				list.addElement(item);
			}
		}
	}
	
	public Command[] getMenus() {

		// If disposing throws ConcurrentModificationException, the cleanup is restarted; otherwise
		// the body runs once and returns.
		ready:while (true) {
			try {
			
				// cleanup previous contributions
				for (Command menu : menus) {
					menu.dispose();
				}
			} catch (ConcurrentModificationException e) {
				continue ready;
			}
		
			menus.clear();
		
			// add all menu entries that are contributed
			// within the startup document for this product
			Command menu;
			MenuElementContainer container;
			MenuElementContainer item;
			for (MenuContribution contrib : ContributionManager.getDefault().getMenus()) {
				menu = new MenuCommand(contrib.id, null);
				container = menu.getOrCreateSubActivities();
				
				fillActivityList(container, contrib.entries);

				if (contrib.entryProvider != null) {
					// Provider entries are appended after the static entries, and the container
					// takes over the provider's refIndex; a null or empty result adds nothing.
					item = contrib.entryProvider.getEntries(null);

					if (item != null && !item.isEmpty()) {
						container.addAll(item.getElements()); 
						container.refIndex = item.refIndex;
					}
				}

				// Menus that end up with no sub-activities are left out of the result.
				if (menu.hasSubActivities()) {
					menus.add(menu);
				}
			}		
			
			return menus.toArray(new Command [0]);
		}
	}

}
