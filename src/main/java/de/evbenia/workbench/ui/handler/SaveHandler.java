/*
 * Saves repository data only when notified listeners let it: execute sends the ABOUT_TO_SAVE
 * notification and, if its doit flag holds, calls saveData on the environment's
 * RepositoryPersistor component. The enabled state follows UndoService save-state events, combined
 * with a session flag probed once. While enabled, the tooltip lists the descriptions of dirty
 * savers.
 */
package de.evbenia.workbench.ui.handler;

import de.evbenia.core.activities.ActivityContext;
import de.evbenia.core.commands.CommandHandler;
import de.evbenia.core.commands.CommandType;
import de.evbenia.core.logging.I18NMessage;
import de.evbenia.core.logging.I18NMessages;
import de.evbenia.core.logging.II18nMsg;
import de.evbenia.core.notification.Listener;
import de.evbenia.core.notification.Notifier;
import de.evbenia.core.undo.UndoService;
import de.evbenia.environment.Environment;
import de.evbenia.persistence.repository.IDataSaver;
import de.evbenia.persistence.repository.RepositoryPersistor;
import de.evbenia.workbench.I18NKeys;

/** Framework service - saves the repository data through the
 * 	{@code RepositoryPersistor}.
 */
public class SaveHandler extends CommandHandler{
	
	public final static CommandType COMMAND = new CommandType("save");
	
	private final Environment env;
	

	/**
	 * Stays null until the first event that enables saving, then keeps that ABOUT_TO_SAVE answer
	 * for all later events.
	 */
	Boolean sessionIsActive = null;
	
	public SaveHandler(Object owner, Environment env) {
		super(owner, COMMAND);
		this.env = env;
		
		sameThread = true;
		
		hookListeners();
	}

	@Override
	public void execute(ActivityContext ctx) {
		// A listener can veto by clearing doit, in which case nothing is saved.
		if(Notifier.notify(RepositoryPersistor.ABOUT_TO_SAVE).doit) {
			RepositoryPersistor pers = (RepositoryPersistor) env.getComponent("RepositoryPersistor");
			pers.saveData();
		}
	}
	

	private void hookListeners() {
		// listen for save state change
		Notifier.addListener(new Listener(this, UndoService.SAVE_ENABLED_STATE_CHANGED, 4) {
			@Override
			public void handleEvent(Notifier.Notification event) {
				boolean doit = (Boolean) event.data;
				
				// The probe runs only once, so if it answered false, later true events still leave
				// the handler disabled.
				if(doit && sessionIsActive == null)
					sessionIsActive = Notifier.notify(RepositoryPersistor.ABOUT_TO_SAVE).doit;
				
				// Short-circuiting means the flag is unboxed only when doit is true, and by then
				// it has been set.
				setEnabled(doit && sessionIsActive);
			}
		});
	}
	

	@Override
	public II18nMsg getToolTipMessage(II18nMsg baseMsg) {
		if(isEnabled()) {
			RepositoryPersistor pers = (RepositoryPersistor) env.getComponent("RepositoryPersistor");
			StringBuilder sb = new StringBuilder();
			for (IDataSaver saver : pers.savers) {
				if(saver.isDirty()) {
					II18nMsg desc = saver.getDescription();

					if(desc != null) {
						sb.append("\n- ").append(I18NMessages.getMessage(desc));
					}						
				}
			}

			// Falls back to the base message when no dirty saver supplies a description.
			if(sb.length() != 0) {
				return new I18NMessage(I18NKeys.compositeSave, baseMsg, sb.toString());
			} else {
				return  baseMsg;						
			}
		}
		
		return  baseMsg;		
	}
	
}
