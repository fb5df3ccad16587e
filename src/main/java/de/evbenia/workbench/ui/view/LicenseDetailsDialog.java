/*
 * Shows a heading with the product name and description of the license set through setInfo,
 * followed by one labeled row for each license-detail entry. info must be set before the content
 * is built or refreshed, because both steps dereference it. Each refresh and each refreshLabels
 * rebuilds the rows from scratch, so the values are translated again. The values "unlimited",
 * "yes" and "no" are replaced by localized words, and the value for the key "useable" gets a days
 * suffix.
 */
package de.evbenia.workbench.ui.view;

import de.evbenia.core.graphics.Insets;
import de.evbenia.core.license.ILicenseInfo;
import de.evbenia.core.logging.I18NContributedKey;
import de.evbenia.core.logging.I18NMessage;
import de.evbenia.core.logging.I18NMessages;
import de.evbenia.core.ui.dialogs.BaseDialog;
import de.evbenia.core.ui.figures.Label;
import de.evbenia.core.ui.figures.labeled.LabeledFigureContainer;
import de.evbenia.core.ui.figures.labeled.LabeledTextFigure;
import de.evbenia.core.ui.workbench.control.WindowKey;
import de.evbenia.core.utils.ListSortedMap;
import de.evbenia.workbench.I18NKeys;
import de.evbenia.workbench.IImageNames;

import javax.swing.SwingConstants;

/**
 * Some detailed information about the currently installed license.
 *
 */
public class LicenseDetailsDialog extends BaseDialog implements IImageNames {

  public static final WindowKey KEY = new WindowKey(
      LicenseDetailsDialog.class.getSimpleName());

  private ILicenseInfo info; /* Information about the installed license. */

  private LabeledFigureContainer cont;

  public LicenseDetailsDialog() {
    ;
  }

  public void setInfo(ILicenseInfo info) {
    this.info = info;
  }

  @Override
  public WindowKey getKey() {
    return KEY;
  }

  @Override
  protected void addDialogContent() {
    setTitle(I18NKeys.licenseDetailsTitle);

    figureBar.add(new Label(new I18NMessage(I18NKeys.licenseDetailsHeading,
                        info.getProductName(), info.getDescription())));
    figureBar.add(cont = new LabeledFigureContainer());
    cont.insets=new Insets(13);
    cont.hSpacing = 13;
    cont.vSpacing = 8;
    cont.hAlign = SwingConstants.RIGHT;

    buttonBar.add(createOKButton(I18NKeys.licenseDetailsClose));
  }

  @Override
  public void refreshLabels() {
    internalRefresh();
    super.refreshLabels();
  }

  @Override
  public void refresh() {
    internalRefresh();
    super.refresh();
  }

  private void internalRefresh() {
    // The rows are cleared first so that repeated refreshes do not duplicate them.
    cont.removeAll();

    ListSortedMap<String, String> map = info.getLicenseDetails();

    String unlimited = I18NMessages.getMessage(I18NKeys.licenseDetailsUnlimited);
    String yes = I18NMessages.getMessage(I18NKeys.licenseDetailsYes);
    String no = I18NMessages.getMessage(I18NKeys.licenseDetailsNo);

    // keyList keeps the map's order, so the rows appear in that order.
    for(String key : map.keyList()) {
      String txt = map.get(key);

      // Value checks come before the key check: "yes" becomes the localized yes, and "useable"
      // with "30" becomes "30 " plus the days text, but "useable" with "unlimited" gets no suffix.
      if("unlimited".equals(txt)) {
        txt = unlimited;
      } else if("yes".equals(txt)) {
        txt = yes;
      } else if("no".equals(txt)) {
        txt = no;
      } else if("useable".equals(key)) {
        txt+=" "+I18NMessages.getMessage(I18NKeys.licenseDetailsUseableDays);
      }

      // The row label key is built from the entry key, e.g. "useable" gives
      // "LicenseDetailsDialog.useable.Label".
      cont.add(new LabeledTextFigure(new I18NContributedKey(
          "LicenseDetailsDialog."+key+".Label"), txt, false));
    }
  }
}
