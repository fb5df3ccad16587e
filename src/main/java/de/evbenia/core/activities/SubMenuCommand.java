package de.evbenia.core.activities;

import de.evbenia.core.commands.ICommandProvider;

/** A sub menu: its own entries, or those of a provider. */
public class SubMenuCommand extends MenuCommand {
	public final ICommandProvider provider;

	public SubMenuCommand(String id) {
		this(id, null);
	}

	public SubMenuCommand(String id, ICommandProvider provider) {
		super(id, null);
		this.provider = provider;
	}

	@Override
	public boolean isEnabled() {
		return provider == null ? hasSubActivities() : provider.hasEntries(context);
	}
}
