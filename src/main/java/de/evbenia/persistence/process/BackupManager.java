package de.evbenia.persistence.process;

import de.evbenia.core.notification.EventType;

/** Backups of a repository. */
public class BackupManager {

	/** A backup file is needed; data: the proposed file name. A handler answers with the chosen name (null when none) and doit = false. */
	public static final EventType REQUIRE_BACKUP_FILE = new EventType();
}
