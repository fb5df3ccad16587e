package de.evbenia.core.ui.menu.control;

import de.evbenia.core.activities.Command;

/** Provides the menus of the main window's menu bar. */
public interface IMenuBarController {
	Command[] getMenus();
}
