/*
 * Holds the workbench's message keys as public static fields that are not final. The static block
 * hands the class to I18NContributedKey.initKeys. Java runs that block once, when the class is
 * first initialized, and any read of one of these fields from other code triggers it first. So
 * initKeys always runs before such a read, and whatever it does to the fields is in place by then.
 */
package de.evbenia.workbench;

import de.evbenia.core.logging.I18NContributedKey;
import de.evbenia.core.logging.II18nMsg;

/** Message keys of the workbench; each field is the key of its name in messages.properties. */
public class I18NKeys {
	/**
	 * Adding a key means adding a field here; the fields carry no initial value of their own.
	 */
	public static II18nMsg aboutDialogDetailsButton, aboutDialogLicensedText, aboutDialogNotLicensedText, aboutDialogText,
			aboutDialogTitle, aboutDialogVisitText, cleanupProblem, compositeSave, finalDenyButton,
			httpCredentialsDialogId, httpCredentialsDialogPassword, httpCredentialsDialogPath, httpCredentialsDialogRealm,
			httpCredentialsDialogTitle, imageManagerLoadProblem, imageManagerNameExist, imageManagerRegisterProblem,
			imageManagerSaveProblem, licenseDetailsClose, licenseDetailsHeading, licenseDetailsNo, licenseDetailsTitle,
			licenseDetailsUnlimited, licenseDetailsUseableDays, licenseDetailsYes, licenseDialogButtonCancel,
			licenseDialogButtonContinue, licenseDialogButtonContinue2, licenseDialogButtonOffReg, licenseDialogButtonOnReg,
			licenseDialogComingBackMsg, licenseDialogCouldNotFetch, licenseDialogEnterKeyLabel, licenseDialogEnterKeyLabel2,
			licenseDialogExistsTitle, licenseDialogFetchingLicense, licenseDialogLicFileDesc, licenseDialogLicProblem,
			licenseDialogLicenseNoLongerValid, licenseDialogLoadError, licenseDialogNewTitle, licenseDialogOfflineRegMsg,
			licenseDialogOrderKeyError, licenseDialogOrderKeyFormat, licenseDialogPleaseSave, licenseDialogRequestFileDesc,
			licenseDialogSaveError, licenseDialogSendLicenseRequestFile, licenseDialogSetLicense, licenseDialogSuccess,
			licenseDialogWriteLicenseFile, licenseDialogWriteLicenseRequestFile, locationsFileDesc,
			manageRepositoriesChangeUser, manageRepositoriesExport, manageRepositoriesImport, manageRepositoriesOpen,
			manageRepositoriesTitle, newLocationText, openFileDialog, recentRepositoryAreaClickHere,
			recentRepositoryAreaWelcome, removeLocation, reposColumnName, reposColumnUrl, reposFileDesc, reposLoadProblem,
			reposNewFileTitle, unsavedChanges, mainWindowTitle, helpText;

	static {
		// Passes the class object itself, so initKeys works on the class's declared fields rather
		// than on a list kept elsewhere.
		I18NContributedKey.initKeys(I18NKeys.class);
	}
}
