package de.evbenia;

import static org.junit.Assert.fail;

import de.evbenia.core.notification.EventType;
import de.evbenia.core.notification.Listener;
import de.evbenia.core.notification.Notifier;
import de.evbenia.core.ui.system.SwingThread;
import de.evbenia.persistence.entities.Repository;
import de.evbenia.persistence.process.RepositoriesManager;
import de.evbenia.startup.StartUpManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

/** Drives the workbench as a user does: starts it, finds windows and widgets, clicks, answers. */
public class TestUi {

	private static File userDir;

	/** @return the user folder of this test run, a new one */
	public static File userDir() throws Exception {
		// Created once per JVM and shared by all tests. The property is set before the workbench
		// starts so that it uses this folder.
		if (userDir == null) {
			userDir = Files.createTempDirectory("evbenia").toFile();
			System.setProperty("evbenia.user.dir", userDir.getPath());
		}
		return userDir;
	}

	/** Starts the stand-in {@code stubs/<name>.java} with the arguments; @return the port it listens on */
	public static int stub(String name, String... args) throws Exception {
		// Runs the single-file source with the same JDK as the tests.
		List<String> cmd = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java", "stubs/" + name + ".java"));
		cmd.addAll(List.of(args));
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		// The server process ends with the test JVM.
		Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
		// The first output line is the server's listening line, and the port is taken from
		// ":<digits>/", e.g. 8080 from ":8080/". A process that prints nothing gives a null line,
		// and the matcher throws.
		String line = new BufferedReader(new InputStreamReader(p.getInputStream())).readLine();
		Matcher m = Pattern.compile(":(\\d+)/").matcher(line);
		m.find();
		return Integer.parseInt(m.group(1));
	}

	/**
	 * Records the repositories, oldest first, as known; a name is a file in the user folder or an
	 * http location. @return their files
	 */
	public static File[] known(String... names) throws Exception {
		File dir = userDir();
		RepositoriesManager mgr = new RepositoriesManager();
		File[] files = new File[names.length];
		for (int i = 0; i < names.length; i++) {
			Repository r = new Repository();
			// Names starting with http are passed unchanged as the location; all others become
			// paths in the user folder.
			mgr.initRepository(r, names[i].startsWith("http") ? names[i] : new File(dir, names[i]).getPath(), false);
			mgr.addRepository(r);
			// The .jcmr file is only named, not created; callers create the ones that should
			// exist.
			files[i] = new File(dir, names[i] + ".jcmr");
		}
		mgr.saveState();
		return files;
	}

	/** Starts the workbench in the user folder and answers the licence dialog with Continue. */
	public static File start(String... args) throws Exception {
		File dir = userDir();
		// The listener is added before the start thread runs, so INITIALIZED cannot be missed. The
		// separate daemon thread leaves the test thread free to answer the licence dialog and does
		// not keep the JVM alive.
		on(StartUpManager.INITIALIZED, () -> {
			Thread t = new Thread(() -> {
				try {
					StartUpManager.getDefault().start(args);
				} catch (Exception e) {
					e.printStackTrace();
				}
			});
			t.setDaemon(true);
			t.start();
			click("Continue");
		});
		return dir;
	}

	/** Runs the action and waits for the next notification of the type; @return it */
	public static Notifier.Notification on(EventType type, Runnable action) throws InterruptedException {
		CountDownLatch latch = new CountDownLatch(1);
		Notifier.Notification[] n = new Notifier.Notification[1];
		// The listener is added before the action runs, so a notification fired during the action
		// is caught. It removes itself after the first event.
		Notifier.addListener(new Listener(latch, type, 9) {
			public void handleEvent(Notifier.Notification event) {
				n[0] = event;
				latch.countDown();
				Notifier.removeListener(latch);
			}
		});
		action.run();
		if (!latch.await(20, TimeUnit.SECONDS))
			fail("timed out");
		return n[0];
	}

	/** Waits until the supplier gives a value that is neither null nor false. */
	public static <T> T waitFor(Supplier<T> s) {
		// 400 tries 50 ms apart give about 20 seconds, the same limit as on().
		for (int i = 0; i < 400; i++) {
			T t = s.get();
			if (t != null && !Boolean.FALSE.equals(t))
				return t;
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				// An interrupt stops the waiting and the test fails.
				break;
			}
		}
		fail("timed out");
		return null;
	}

	/** @return all showing components of the type that match, in all windows */
	public static <T extends Component> List<T> all(Class<T> type, Predicate<T> p) {
		// Components are read on the Swing thread.
		return SwingThread.get(() -> {
			List<T> found = new ArrayList<>();
			for (Window w : Window.getWindows())
				if (w.isShowing())
					collect(w, type, p, found);
			return found;
		});
	}

	private static <T extends Component> void collect(Component c, Class<T> type, Predicate<T> p, List<T> found) {
		if (type.isInstance(c) && c.isShowing() && p.test(type.cast(c)))
			found.add(type.cast(c));
		// A JMenu's items live in its popup, not among its children, so they are searched through
		// getMenuComponents.
		if (c instanceof JMenu)
			for (Component m : ((JMenu) c).getMenuComponents())
				collect(m, type, p, found);
		else if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
				collect(child, type, p, found);
	}

	/** Waits for a showing component of the type that matches. */
	public static <T extends Component> T find(Class<T> type, Predicate<T> p) {
		return waitFor(() -> all(type, p).stream().findFirst().orElse(null));
	}

	/** Clicks the showing button of the text, without waiting for what it does. */
	public static void click(String text) {
		AbstractButton b = find(AbstractButton.class, x -> text.equals(x.getText()) && x.isEnabled());
		// invokeLater keeps a modal dialog opened by the click from blocking the caller.
		// doClick(0) skips the pressed delay.
		SwingUtilities.invokeLater(() -> b.doClick(0));
	}

	/** Opens the menus of the path; @return the last item, not clicked */
	public static JMenuItem menuItem(String... path) {
		JMenuItem item = null;
		// Closes any open menu first, so the path starts at the menu bar.
		SwingThread.run(MenuSelectionManager.defaultManager()::clearSelectedPath);
		for (String text : path) {
			JMenuItem i = find(JMenuItem.class, x -> text.equals(x.getText()));
			// Clicking a JMenu opens its popup, so the next text of the path becomes showing. A
			// last item that is not a menu is never clicked.
			if (i instanceof JMenu)
				SwingThread.run(() -> i.doClick(0));
			item = i;
		}
		return item;
	}

	/** @return whether the menu item of the path is enabled; closes the menu */
	public static boolean enabled(String... path) {
		JMenuItem item = menuItem(path);
		return SwingThread.get(() -> {
			MenuSelectionManager.defaultManager().clearSelectedPath();
			return item.isEnabled();
		});
	}

	/** Releases the left mouse button over the component, as after a click. */
	public static void release(Component c) {
		mouse(c, MouseEvent.MOUSE_RELEASED, 1, MouseEvent.BUTTON1);
	}

	/** Sends the mouse event of the id, click count and button to the component. */
	public static void mouse(Component c, int id, int clicks, int button) {
		// The event is sent at (2,2) inside the component, with no modifiers.
		SwingUtilities.invokeLater(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), 0, 2, 2, clicks,
				false, button)));
	}

	/** Chooses the menu item of the path. */
	public static void menu(String... path) {
		JMenuItem item = menuItem(path);
		SwingUtilities.invokeLater(() -> {
			// The menu is closed before the click, as a real choice does. invokeLater keeps a
			// dialog opened by the item from blocking the test.
			MenuSelectionManager.defaultManager().clearSelectedPath();
			item.doClick(0);
		});
	}

	/** Answers the shown file chooser with the file, or cancels it when null. */
	public static void choose(File file) {
		JFileChooser c = find(JFileChooser.class, x -> true);
		SwingThread.run(() -> {
			if (file == null)
				c.cancelSelection();
			else {
				c.setSelectedFile(file);
				c.approveSelection();
			}
		});
	}

	/** Answers the shown message with the button; @return the message */
	public static String answer(String button) {
		JOptionPane pane = find(JOptionPane.class, x -> true);
		// The message is read before the click, since the pane goes away after it.
		String msg = String.valueOf(pane.getMessage());
		click(button);
		// Waiting until the pane is gone keeps the next find from matching this pane again.
		waitFor(() -> !pane.isShowing());
		return msg;
	}
}
