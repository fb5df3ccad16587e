package de.evbenia.core.ui.menu.control;

import de.evbenia.core.activities.MenuElementContainer;

/** Provides the sections of the main window's icon bar. */
public interface IIconBarController {
	MenuElementContainer[] getIconbars();
}
