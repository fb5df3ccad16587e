package de.evbenia.core.ui.dialogs;

import de.evbenia.core.graphics.Dimension;
import de.evbenia.core.graphics.Rectangle;
import de.evbenia.core.logging.I18NContributedKey;
import de.evbenia.core.logging.II18nMsg;
import de.evbenia.core.ui.figures.Button;
import de.evbenia.core.ui.figures.Figure;
import de.evbenia.core.ui.figures.FigureBar;
import de.evbenia.core.ui.system.SwingThread;
import de.evbenia.core.ui.workbench.control.WindowsManager;
import de.evbenia.core.ui.workbench.view.WorkbenchWindow;

import java.awt.Dialog;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * A modal dialog: content above, buttons at the bottom right. Its content is created on the first
 * open; each open refreshes it. Style bit 16 makes it resizable.
 */
public abstract class BaseDialog extends WorkbenchWindow {
	/** The dialog's content. */
	protected final Figure root = this;
	protected Figure figureBar;
	protected FigureBar buttonBar;

	private final int style;
	private int minWidth;

	public BaseDialog() {
		this(0);
	}

	public BaseDialog(int style) {
		this.style = style;
	}

	/** Adds the content; called on the first open. */
	protected abstract void addDialogContent();

	/** Adds the listeners of the content; called on the first open. */
	protected void hookListeners() {}

	/** Updates the content; called on each open. */
	public void refresh() {}

	protected Figure createFigureBar() {
		return new FigureBar(0, 8, false, 0);
	}

	public Button createOKButton() {
		return createOKButton(new I18NContributedKey("BaseDialog.OK"));
	}

	public Button createOKButton(II18nMsg key) {
		Button b = new Button(key);
		b.addListener(this::okButtonPressed);
		return b;
	}

	public Button createCancelButton() {
		Button b = new Button(new I18NContributedKey("BaseDialog.Cancel"));
		b.addListener(this::cancelButtonPressed);
		return b;
	}

	protected void okButtonPressed() {
		close();
	}

	protected void cancelButtonPressed() {
		close();
	}

	@Override
	public void open() {
		SwingThread.run(() -> {
			if (window == null) {
				WorkbenchWindow main = WindowsManager.getDefault().mainWindow;
				JDialog d = new JDialog(main == null ? null : SwingUtilities.getWindowAncestor(main.getPeer()),
						Dialog.ModalityType.APPLICATION_MODAL);
				d.setResizable((style & 16) != 0);
				d.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
				d.addWindowListener(new WindowAdapter() {
					public void windowClosing(WindowEvent e) {
						close();
					}
				});
				createWindow(d);
				add(figureBar = createFigureBar());
				add(buttonBar = new FigureBar());
				addDialogContent();
				hookListeners();
			}
			refresh();
			refreshLabels();
			setSize(getPreferredSize());
			window.setLocationRelativeTo(window.getOwner());
			window.setVisible(true);
		});
	}

	/** Closes the dialog: {@link #aboutToClose()}, then {@link #doClose()}. */
	@Override
	public void close() {
		aboutToClose();
		doClose();
	}

	protected void aboutToClose() {}

	/** Hides the dialog. */
	public void doClose() {
		super.close();
	}

	public void setMinWidth(int width) {
		minWidth = width;
	}

	/** @return the size the content needs */
	public Dimension getPreferredClientSize(int wHint, int hHint) {
		Dimension f = figureBar.getPreferredSize(), b = buttonBar.getPreferredSize();
		return new Dimension(Math.max(f.width, b.width) + 26, f.height + b.height + 39);
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension d = getPreferredClientSize(-1, -1);
		d.width = Math.max(d.width, minWidth);
		return d;
	}

	/** Resizes the dialog to the size. */
	public void fit(Dimension size) {
		setSize(size);
	}

	@Override
	protected void layout() {
		Dimension b = buttonBar.getPreferredSize();
		buttonBar.setBounds(new Rectangle(bounds.width - 13 - b.width, bounds.height - 13 - b.height, b.width, b.height));
		figureBar.setBounds(new Rectangle(13, 13, bounds.width - 26, bounds.height - b.height - 39));
	}
}
