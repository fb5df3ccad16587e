/*
 * Binds the "open Help" command to a handler whose execute shows the workbench's help text message
 * through Logger.showMessage.
 */
package de.evbenia.workbench.ui.handler;

import de.evbenia.core.activities.ActivityContext;
import de.evbenia.core.commands.CommandHandler;
import de.evbenia.core.commands.CommandType;
import de.evbenia.core.logging.Logger;
import de.evbenia.workbench.I18NKeys;

/** Shows the help text of the workbench. */
public class OpenHelpHandler extends CommandHandler {

	/** 'open Help' command type */
	public static final CommandType COMMAND = new CommandType("open Help");

	public OpenHelpHandler(final Object owner) {
		super(owner, COMMAND);
	}

	public void execute(final ActivityContext ctx) {
		Logger.showMessage(I18NKeys.helpText);
	}
}
