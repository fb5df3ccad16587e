/*
 * Builds the about dialog: an image beside a text with the version, build id and current year,
 * followed by either the licensed text (customer and serial number) or the not-licensed text.
 * License data arrives only through LICENSE_CHANGED notifications, via a listener registered in
 * the constructor, so info stays null until the first event. Each event replaces info and, once
 * the content exists, rewrites the text and the visibility of the details button. Pressing that
 * button opens a LicenseDetailsDialog with the current info.
 */
package de.evbenia.workbench.ui.view;

import de.evbenia.core.license.ILicenseInfo;
import de.evbenia.core.license.ILicenseManager;
import de.evbenia.core.logging.CompositeProblemException;
import de.evbenia.core.logging.I18NMessages;
import de.evbenia.core.logging.Logger;
import de.evbenia.core.notification.Listener;
import de.evbenia.core.notification.Notifier;
import de.evbenia.core.ui.dialogs.BaseDialog;
import de.evbenia.core.ui.figures.Button;
import de.evbenia.core.ui.figures.Figure;
import de.evbenia.core.ui.figures.FigureBar;
import de.evbenia.core.ui.figures.ImageFigure;
import de.evbenia.core.ui.figures.TextFigure;
import de.evbenia.core.ui.workbench.control.WindowKey;
import de.evbenia.core.ui.workbench.control.WindowsManager;
import de.evbenia.workbench.I18NKeys;
import de.evbenia.workbench.IImageNames;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AboutDialog extends BaseDialog implements IImageNames {

  public static final WindowKey KEY = new WindowKey(
      AboutDialog.class.getSimpleName());

  private TextFigure text;

  private Button details;

  private ILicenseInfo info; /* Information about the installed license. */

  public AboutDialog() {
    hookLicenseListener();
  }

  @Override
  public WindowKey getKey() {
    return KEY;
  }

  @Override
  protected void addDialogContent() {
    setTitle(I18NKeys.aboutDialogTitle);

    figureBar.add(new ImageFigure("about"));
    figureBar.add(text = new TextFigure(getAboutText(), true));
    buttonBar.add(details = new Button(I18NKeys.aboutDialogDetailsButton));
    // The details button is shown only for a non-express license; a null info is treated like
    // express and hides it.
    details.setVisible(info!=null && !info.isExpressEdition());
    buttonBar.add(createOKButton());

  }

  @Override
  protected Figure createFigureBar() {
    FigureBar fBar = (FigureBar)super.createFigureBar();
    // Lays the image and the text side by side instead of stacked.
    fBar.horizontal = true;
    fBar.grabOrthogonal=true;
    return fBar;
  }

  private String getAboutText() {
    // A null info counts as express, so the not-licensed text is used; a non-express info yields
    // the base text, then the licensed text with customer and serial number, then the visit text.
    boolean isExpress = info==null || info.isExpressEdition();
    String customerName = info!=null ? info.getCustomer() : "";
    String serialNumber = info!=null ? info.getSerialNumber() : "";

    // The year comes from the clock each time the text is built, so a refresh after New Year shows
    // the new year.
    String year = new SimpleDateFormat("yyyy").format(new Date());

    return
        I18NMessages.getMessage(I18NKeys.aboutDialogText,
            Logger.VERSION_STRING, Logger.BUILD_ID, year) +
        (!isExpress ? I18NMessages.getMessage(I18NKeys.aboutDialogLicensedText,
            customerName, serialNumber) :
            I18NMessages.getMessage(I18NKeys.aboutDialogNotLicensedText)) +
            I18NMessages.getMessage(I18NKeys.aboutDialogVisitText);
  }

  protected void openLicenseDetailsDialog() {
    if(info != null) {
      WindowsManager windowsMgr = WindowsManager.getDefault();

      // Reuses a details dialog already registered under its key, and creates one only if none
      // exists.
      LicenseDetailsDialog window =
          (LicenseDetailsDialog)windowsMgr.getWindow(
              LicenseDetailsDialog.KEY);

      if(window == null) {
        window = new LicenseDetailsDialog();
      }

      // Must come before openDialog, because the details dialog reads info while building and
      // refreshing its content.
      window.setInfo(info);

      try {
        windowsMgr.openDialog(window);
      } catch (CompositeProblemException e) {
        // A failure to open is only logged; the about dialog stays as it is.
        Logger.logError(e);
      }
    }
  }

  @Override
  public void refreshLabels() {

    // text is null until addDialogContent has run, so a refresh before that does nothing here.
    if(text != null) {
      text.setText(getAboutText());
    }

    super.refreshLabels();
  }

  private void hookLicenseListener() {

    Notifier.addListener(new Listener(this, ILicenseManager.LICENSE_CHANGED) {

      @Override
      public void handleEvent(Notifier.Notification event) {

        info = ((ILicenseManager)event.data).getLicenseInformation();
        // Before the content exists, only info is stored; addDialogContent then reads it when the
        // content is built.
        if(text != null) {
          text.setText(getAboutText());
          details.setVisible(info!=null && !info.isExpressEdition());
        }

      }
    });
  }

  @Override
  protected void hookListeners() {

    super.hookListeners();

    // details is created in addDialogContent, so that method must have run before hookListeners.
    details.addListener(new Button.IButtonPressedListener() {
      @Override
      public void buttonPressed() {
        openLicenseDetailsDialog();
      }
    });
  }
}
