package de.evbenia.startup;

import de.evbenia.core.logging.I18NContributedKey;
import de.evbenia.core.logging.II18nMsg;

/** Message keys of the start-up; each field is the key of its name in messages.properties. */
public class I18NKeys {
	public static II18nMsg backupFileDesc, saveLocationsProblem, loadLocationsProblem, repositoryLoadProblem,
			loadingRepository, componentStartProblem, licenseDialogLicProblem;

	static {
		I18NContributedKey.initKeys(I18NKeys.class);
	}
}
