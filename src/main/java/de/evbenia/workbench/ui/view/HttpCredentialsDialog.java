/*
 * Acts as an application service that, once started, answers REQUIRE_CREDENTIALS notifications
 * carrying an Auth by opening itself as a dialog and blocking the notifying thread until the
 * dialog closes. The dialog shows the Auth's authority and realm and lets the user edit its user
 * name and password. OK writes both back into that same Auth object, while cancel clears its
 * authority, so the requester reads the outcome from the object once the wait ends. The closed
 * flag is shared between the dialog and the waiting thread under the monitor of KEY. Both closing
 * and a failed open set the flag and wake the waiter.
 */
package de.evbenia.workbench.ui.view;

import static java.awt.event.KeyEvent.VK_ENTER;

import de.evbenia.core.fonts.FontManager;
import de.evbenia.core.graphics.Insets;
import de.evbenia.core.jobs.ExecutionEngine;
import de.evbenia.core.jobs.Task;
import de.evbenia.core.logging.CompositeProblemException;
import de.evbenia.core.logging.Logger;
import de.evbenia.core.notification.Listener;
import de.evbenia.core.notification.Notifier;
import de.evbenia.core.services.IApplicationService;
import de.evbenia.core.ui.dialogs.BaseDialog;
import de.evbenia.core.ui.figures.Figure;
import de.evbenia.core.ui.figures.FigureBar;
import de.evbenia.core.ui.figures.Label;
import de.evbenia.core.ui.figures.labeled.LabeledAnyFigure;
import de.evbenia.core.ui.figures.labeled.LabeledFigureContainer;
import de.evbenia.core.ui.figures.labeled.LabeledTextFigure;
import de.evbenia.core.ui.system.FocusManager;
import de.evbenia.core.ui.system.events.FocusEvent;
import de.evbenia.core.ui.system.events.FocusListener;
import de.evbenia.core.ui.system.events.KeyEvent;
import de.evbenia.core.ui.system.events.KeyListener;
import de.evbenia.core.ui.workbench.control.WindowKey;
import de.evbenia.core.ui.workbench.control.WindowsManager;
import de.evbenia.persistence.entities.http.Auth;
import de.evbenia.persistence.process.http.HttpCredentialsProvider;
import de.evbenia.workbench.I18NKeys;
import de.evbenia.workbench.IImageNames;

import javax.swing.SwingConstants;

/**
 * Manages authentication of URLs on request, preferable only those
 * accessible via HTTP.
 *
 */
public class HttpCredentialsDialog extends BaseDialog
implements IApplicationService, IImageNames {

  private static final WindowKey KEY =
      new WindowKey("HttpCredentialsDialog");

  private LabeledFigureContainer cont;

  private Label pathLabel;

  private Label realmLabel;

  private LabeledTextFigure idText;

  private LabeledTextFigure pwText;

  /**
   * Authentication object managed in response to a request
   * by a remote resource.
   */
  protected Auth auth;

  /** Whether the dialog of the current request was closed or failed to open. */
  private boolean closed;

  @Override
  public WindowKey getKey() {
    return KEY;
  }

  @Override
  protected void addDialogContent() {

    setMinWidth(300);

    cont = new LabeledFigureContainer();
    cont.insets=new Insets(0);
    cont.hSpacing = 13;
    cont.vSpacing = 8;
    cont.hAlign = SwingConstants.RIGHT;
    figureBar.add(cont);

    cont.add(new LabeledAnyFigure(I18NKeys.httpCredentialsDialogPath,
        pathLabel=new Label()));
    pathLabel.setFont(FontManager.getDefaultBoldFont());

    cont.add(new LabeledAnyFigure(I18NKeys.httpCredentialsDialogRealm,
        realmLabel=new Label()));
    realmLabel.setFont(FontManager.getDefaultBoldFont());

    cont.add(idText = new LabeledTextFigure(I18NKeys.httpCredentialsDialogId));
    cont.add(pwText = new LabeledTextFigure(I18NKeys.httpCredentialsDialogPassword));
    // Masks the password characters.
    pwText.setPasswordStyle(true);

    buttonBar.add(createOKButton());
    buttonBar.add(createCancelButton());
  }

  @Override
  protected Figure createFigureBar() {
    FigureBar fBar = (FigureBar)super.createFigureBar();
    fBar.grabOrthogonal = true;
    return fBar;
  }

  @Override
  public void refreshLabels() {
    super.refreshLabels();

    // Resizes to the preferred size so the dialog fits its content after the label texts change.
    setSize(getPreferredSize());
  }

  @Override
  protected void aboutToClose() {
    // Wakes the thread waiting in the notification handler of start.
    synchronized (KEY) {
      closed = true;
      KEY.notifyAll();
    }
  }

  @Override
  public void refresh() {
    // Reads auth, so a request must have set it before the dialog is refreshed.
    setTitle(I18NKeys.httpCredentialsDialogTitle);

    pathLabel.setText(auth.getAuthority());
    // A null realm is shown as an empty label.
    realmLabel.setText(auth.realm!=null ? auth.realm : "");

    idText.setText(auth.getUserName());
    pwText.setText(auth.getPassword());

    idText.enableEdit();
    // Preselects the user name so that typing replaces it.
    idText.text.selHandler.selectAll();

    super.refresh();
  }

  @Override
  protected void hookListeners() {
    super.hookListeners();

    idText.text.addFocusListener(new FocusListener() {
      @Override
      public void focusGained(FocusEvent fe) {
        idText.text.selHandler.selectAll();
      }
    });

    idText.text.addKeyListener(new KeyListener() {
      @Override
      public void keyPressed(KeyEvent ke) {
        // Enter in the user name field moves focus to the password instead of confirming.
        if (ke.code == VK_ENTER) {
          FocusManager.getDefault().setFocus(pwText.text);
        }
      }
    });

    pwText.text.addFocusListener(new FocusListener() {
      @Override
      public void focusGained(FocusEvent fe) {
        pwText.text.selHandler.selectAll();
      }
    });

    pwText.text.addKeyListener(new KeyListener() {
      @Override
      public void keyPressed(KeyEvent ke) {
        if (ke.code == VK_ENTER) {
          // Enter in the password field confirms, like the OK button.
          okButtonPressed();
        }
      }
    });
  }

  @Override
  protected void okButtonPressed() {
    // Writes into the Auth from the event, which the requesting thread reads after its wait
    // returns.
    auth.setUserName(idText.getText());
    auth.setPassword(pwText.getText());
    close();
  }

  @Override
  protected void cancelButtonPressed() {
    // A null authority marks the request as cancelled; user name and password are left unchanged.
    auth.setAuthority(null);
    close();
  }

  @Override
  public void start() {

    Notifier.addListener(new Listener(this,
        HttpCredentialsProvider.REQUIRE_CREDENTIALS,
        4) {

      @Override
      public void handleEvent(Notifier.Notification event) {
        // Notifications without an Auth are ignored and do not block.
        if(!(event.data instanceof Auth)) {
          return;
        }

        auth = (Auth)event.data;
        // Reset before opening, so the wait below does not return at once because of the previous
        // request.
        closed = false;

        // The dialog is opened through a task on the execution engine, because the handler thread
        // blocks below until it closes.
        ExecutionEngine.execute(new Task() {
          @Override
          public void execute() {
            try {
              WindowsManager.getDefault().openDialog(HttpCredentialsDialog.this);
            } catch (CompositeProblemException e) {
              Logger.logError(e);
              // Without this, a failed open would leave the requesting thread waiting forever.
              synchronized (KEY) {
                closed = true;
                KEY.notifyAll();
              }
            }
          }});

        // Block the requesting thread until the dialog has been closed.
        synchronized (KEY) {
          try {
            // The loop re-checks the flag after each wakeup; an interrupt ends the wait even while
            // closed is still false.
            while (!closed) {
              KEY.wait();
            }
          } catch (InterruptedException e) {
            ;
          }
        }
      }
    });
  }

  @Override
  public void stop() {
    // Removes the listeners registered with this dialog as owner, including the credentials
    // listener.
    Notifier.removeListener(this);
  }

  @Override
  public boolean isMandatory() {
    return false;
  }
}
