/*
 * Builds the main frame: a header strip of fixed height holding the icon buttons, an explorer pane
 * at the left and a subclass-made main figure filling the rest. The constructor makes the frame on
 * the Swing thread and turns its close box into the "Exit workbench" command. open then adds the
 * content, builds the menu bar from the menu controller, hooks the enablement listener and shows
 * the frame, so the controllers must be set before it. Menus are filled afresh each time they
 * open, and icon buttons follow their commands' enabled state through a shared button map.
 */
package de.evbenia.core.ui.workbench.view;

import de.evbenia.core.activities.Activity;
import de.evbenia.core.activities.Command;
import de.evbenia.core.activities.IconCommand;
import de.evbenia.core.activities.MenuElement;
import de.evbenia.core.activities.MenuElementContainer;
import de.evbenia.core.activities.Separator;
import de.evbenia.core.activities.SubMenuCommand;
import de.evbenia.core.commands.CommandDistributor;
import de.evbenia.core.commands.CommandHandler;
import de.evbenia.core.commands.CommandType;
import de.evbenia.core.graphics.Rectangle;
import de.evbenia.core.logging.I18NContributedKey;
import de.evbenia.core.logging.I18NMessages;
import de.evbenia.core.notification.Listener;
import de.evbenia.core.notification.Notifier;
import de.evbenia.core.ui.figures.Figure;
import de.evbenia.core.ui.figures.FigureBar;
import de.evbenia.core.ui.images.ImageProvider;
import de.evbenia.core.ui.menu.control.IIconBarController;
import de.evbenia.core.ui.menu.control.IMenuBarController;
import de.evbenia.core.ui.system.SwingThread;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * The main window: a frame with the menu bar, a header with the icon bar, the explorer pane on the
 * left and the main figure. Closing the frame handles the {@code Exit workbench} command.
 */
public abstract class WorkbenchMainWindow extends WorkbenchWindow {
	private static final int HEADER_HEIGHT = 64;

	/** The area of the explorers on the left. */
	public static class ExplorerPane extends Figure {
		public int getFullExplorerWidth() {
			return bounds.width;
		}
	}

	protected Figure headerBackground;
	protected ExplorerPane explorerPane;
	/** Width of the explorer pane. */
	protected int explorerWidth;

	private Figure mainFigure;
	private FigureBar iconBar;
	private IMenuBarController menuBarController;
	private IIconBarController iconBarController;
	private final Map<JButton, IconCommand> icons = new LinkedHashMap<>();

	/** @param style bit 16: resizable */
	public WorkbenchMainWindow(int style) {
		SwingThread.run(() -> {
			JFrame frame = new JFrame(new I18NContributedKey("WorkbenchMainWindow.Title").getText());
			frame.setResizable((style & 16) != 0);
			// The frame stays open on the close box; whether the application ends is left to the
			// exit command's handler.
			frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
			frame.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					CommandDistributor.handleCommand(new CommandType("Exit workbench"));
				}
			});
			createWindow(frame);
		});
	}

	/** @return the figure right of the explorer pane */
	protected abstract Figure createMainFigure();

	protected void addContent() {
		add(headerBackground = new Figure());
		headerBackground.opaque = true;
		headerBackground.bgColor = "HEADER_BG";
		// One button per element of every icon bar section; each element is cast to IconCommand,
		// so the sections may hold only icon commands.
		headerBackground.add(iconBar = new FigureBar(0, 2, true, 0));
		if (iconBarController != null)
			for (MenuElementContainer section : iconBarController.getIconbars())
				for (MenuElement e : section.getElements())
					iconBar.add(new Figure(createIcon((IconCommand) e)));
		add(explorerPane = new ExplorerPane());
		explorerPane.opaque = true;
		explorerPane.bgColor = "EXPLORER_BG";
		// The main figure comes from the subclass and is placed right of the explorer pane by
		// layout.
		add(mainFigure = createMainFigure());
	}

	private JButton createIcon(final IconCommand c) {
		JButton b = new JButton(new ImageIcon(ImageProvider.getImage(c.image).awtImage)) {
			@Override
			public String getToolTipText() {
				// Read on each hover, so the tooltip follows the command's current handler and
				// falls back to the command's own label without one.
				CommandHandler h = CommandDistributor.getHandler(c.type);
				return I18NMessages.getMessage(h != null ? h.getToolTipMessage(c.label) : c.label);
			}
		};
		if (c.disabledImage != null)
			b.setDisabledIcon(new ImageIcon(ImageProvider.getImage(c.disabledImage).awtImage));
		// Setting a tooltip registers the button with Swing's tooltip manager; the overridden
		// getter then supplies the text actually shown.
		b.setToolTipText(c.label.getText());
		b.setEnabled(c.isEnabled());
		b.addActionListener(e -> c.run());
		// Remembers each button with its command so the enablement listener can update them all.
		icons.put(b, c);
		return b;
	}

	@Override
	protected void layout() {
		// The header spans the full width; the icon bar sits 8 pixels in and is centred
		// vertically, e.g. a bar 40 high in the 64-pixel header gets y 12.
		headerBackground.setBounds(new Rectangle(0, 0, bounds.width, HEADER_HEIGHT));
		de.evbenia.core.graphics.Dimension d = iconBar.getPreferredSize();
		iconBar.setBounds(new Rectangle(8, (HEADER_HEIGHT - d.height) / 2, d.width, d.height));
		int h = bounds.height - HEADER_HEIGHT;
		// Explorer pane and main figure share the height below the header; an explorer width of 0
		// leaves the whole width to the main figure.
		explorerPane.setBounds(new Rectangle(0, HEADER_HEIGHT, explorerWidth, h));
		mainFigure.setBounds(new Rectangle(explorerWidth, HEADER_HEIGHT, bounds.width - explorerWidth, h));
	}

	/** Keeps the icons enabled as their commands' handlers. */
	protected void hookListeners() {
		Notifier.addListener(new Listener(this, CommandHandler.ENABLED_CHANGED) {
			public void handleEvent(Notifier.Notification event) {
				// Notifications may arrive off the Swing event thread, so the button updates are
				// queued onto it.
				SwingUtilities.invokeLater(() -> icons.forEach((b, c) -> b.setEnabled(c.isEnabled())));
			}
		});
	}

	@Override
	public void open() {
		SwingThread.run(() -> {
			addContent();
			JMenuBar bar = new JMenuBar();
			// Without a controller the frame gets an empty menu bar.
			if (menuBarController != null)
				for (Command menu : menuBarController.getMenus())
					bar.add(createMenu(menu));
			((JFrame) window).setJMenuBar(bar);
			// Runs before the frame is shown so enablement changes are caught from the start.
			hookListeners();
			window.setVisible(true);
		});
	}

	/** @return a menu that is filled with the command's entries each time it opens */
	private JMenu createMenu(final Command c) {
		final JMenu m = new JMenu(c.label.getText());
		// Entries are rebuilt each time the menu is selected, so they reflect the current commands
		// and enabled states.
		m.addMenuListener(new MenuListener() {
			public void menuSelected(MenuEvent e) {
				fill(m, c);
			}

			public void menuDeselected(MenuEvent e) {}

			public void menuCanceled(MenuEvent e) {}
		});
		return m;
	}

	private void fill(JMenu m, Command c) {
		// Removes the previous entries so reopening does not duplicate them.
		m.removeAll();
		// A submenu command with a provider gets its entries from the provider for the command's
		// context; any other command uses its sub-activities.
		List<MenuElement> elements = c instanceof SubMenuCommand && ((SubMenuCommand) c).provider != null
				? ((SubMenuCommand) c).provider.getEntries(c.context).getElements()
				: c.getOrCreateSubActivities().getElements();
		for (MenuElement e : elements) {
			if (e instanceof Separator) {
				m.addSeparator();
				continue;
			}
			final Activity a = (Activity) e;
			JMenuItem item;
			// Nested commands become submenus filled lazily in the same way; other activities
			// become items that run on click.
			if (a instanceof SubMenuCommand || a instanceof Command && ((Command) a).hasSubActivities())
				item = createMenu((Command) a);
			else {
				item = new JMenuItem(a.label.getText());
				item.addActionListener(ev -> a.run());
			}
			// Enabled state is read once when the menu is filled.
			item.setEnabled(a.isEnabled());
			m.add(item);
		}
	}

	/** Disposes the frame. */
	@Override
	public void close() {
		SwingThread.run(window::dispose);
	}

	/** @return the frame's bounds on the screen */
	public Rectangle getNormalShellBounds() {
		// A frame's AWT bounds are in screen coordinates; they are copied into the graphics
		// package's Rectangle.
		java.awt.Rectangle r = window.getBounds();
		return new Rectangle(r.x, r.y, r.width, r.height);
	}

	public void setExplorerWidth(int width) {
		explorerWidth = width;
	}

	public void setMenuBarController(IMenuBarController controller) {
		menuBarController = controller;
	}

	public void setIconBarController(IIconBarController controller) {
		iconBarController = controller;
	}
}
