package de.evbenia.persistence.policies;

import de.evbenia.persistence.entities.Resource;
import de.evbenia.persistence.process.ResourceManager;
import de.evbenia.startup.SystemConfigManager;

import java.io.File;

/** The files of the user folder (setting {@code evbenia.user.dir}). */
public class InstallDirStructurePolicy {
	private static final InstallDirStructurePolicy instance = new InstallDirStructurePolicy();

	public static InstallDirStructurePolicy getDefault() {
		return instance;
	}

	/** @return the file of that name in the user folder */
	public File getUserFile(String name) {
		return new File(SystemConfigManager.getDefault().getSetting("evbenia.user.dir"), name);
	}

	/** @return the user's colours, overriding the default ones */
	public Resource getUserColorFile() {
		return ResourceManager.createResource(getUserFile("colors.properties").getPath());
	}
}
