/*
 * Builds the icon bars from the icon bar contributions of the ContributionManager, one
 * MenuElementContainer per contribution and one IconCommand per icon description. The containers
 * from the last build are kept in sections, so the next call to getIconbars can dispose every
 * element before it rebuilds.
 */
package de.evbenia.workbench.ui.control;

import de.evbenia.core.activities.ActivityContext;
import de.evbenia.core.activities.IconCommand;
import de.evbenia.core.activities.MenuElement;
import de.evbenia.core.activities.MenuElementContainer;
import de.evbenia.core.logging.I18NContributedKey;
import de.evbenia.core.ui.menu.control.IIconBarController;
import de.evbenia.startup.contributions.ContributionManager;
import de.evbenia.startup.contributions.IconBarContribution;
import de.evbenia.startup.contributions.IconDescription;

import java.util.ArrayList;
import java.util.List;

/**
 * This class provide all icon bar contributions that are made in the
 * startup file.
 * 
 */
public class IconBarController implements IIconBarController {
	
	/**
	 * Holds the containers returned by the last getIconbars call; they are kept only so their
	 * elements can be disposed at the start of the next call.
	 */
	private List <MenuElementContainer> sections = new ArrayList<MenuElementContainer>();
		
	/* (non-Javadoc)
	 * @see de.evbenia.core.ui.menu.control.IIconBarController#getIconbars()
	 */
	public MenuElementContainer[] getIconbars() {

		// cleanup previous contributions
		for (MenuElementContainer container : sections) {
			for (MenuElement command : container.getElements()) {
				command.dispose();
			}
		}
		sections.clear();
		
		MenuElementContainer bar;
		IconCommand icon;
		for (IconBarContribution barContrib : ContributionManager.getDefault().getIconbars()) {
			bar = new MenuElementContainer();
			for (IconDescription entry : barContrib.icons) {
				icon  = new IconCommand(entry.hover, entry.command);
				
				icon.context = new ActivityContext(entry.params);
				
				icon.image = entry.image;
				icon.disabledImage = entry.disabledImage;
				
				if (entry.thover != null) {
					// For example, a thover of "save" gives the key "IconTooltips.save.Tooltip";
					// without a thover no toggled tooltip is set.
					icon.toggledTooltip = new I18NContributedKey("IconTooltips."+entry.thover+".Tooltip");
				}
				icon.iconClass = entry.iconClass;
				
				icon.setStyle(entry.style);
				
				if (entry.entryProvider != null) {
					icon.setSubActivityProvider(entry.entryProvider);
				}
				
				bar.addElement(icon);
			}

			// A contribution without icons yields no bar, so the returned array can be shorter
			// than the contribution list.
			if (!bar.isEmpty())
				sections.add(bar);
		}

		return sections.toArray(new MenuElementContainer [0]);
	}
}
