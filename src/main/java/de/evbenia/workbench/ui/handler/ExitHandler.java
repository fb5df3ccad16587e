package de.evbenia.workbench.ui.handler;

import de.evbenia.core.activities.ActivityContext;
import de.evbenia.core.commands.CommandHandler;
import de.evbenia.core.commands.CommandType;
import de.evbenia.workbench.Application;
import de.evbenia.workbench.ui.UserInterface;

/**
 * The exit handler is used to handle the application exit.
 *
 */
public class ExitHandler extends CommandHandler {
	
	/** The EXIT command */
	public static final CommandType COMMAND = new CommandType("Exit workbench");

	/**
	 * @param owner as of {@link CommandHandler} cst
	 **/
	public ExitHandler(final UserInterface owner) {
		super(owner, COMMAND);
		// Exit is enabled from construction on, and nothing shown here ever disables it.
		setEnabled(true);
	}

	/**
	 * @see de.evbenia.core.commands.CommandHandler#execute(de.evbenia.core.activities.ActivityContext)
	 **/
	public void execute(final ActivityContext ctx) {
		// The context is ignored; closing is left entirely to the application.
		Application.getDefault().close();
	}
	
}
