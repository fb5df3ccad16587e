/*
 * Checks a fresh start. Before start, the setup writes state.properties with window bounds and an
 * explorer width. The tests expect the frame and explorer to take those values, the welcome labels
 * to show, and the two menus to hold their items in a fixed order. No method order is fixed, since
 * neither test changes state.
 */
package de.evbenia;

import static de.evbenia.TestUi.*;
import static org.junit.Assert.assertEquals;

import de.evbenia.core.ui.workbench.control.WindowsManager;
import de.evbenia.workbench.ui.ApplicationMainWindow;

import java.awt.Rectangle;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import org.junit.BeforeClass;
import org.junit.Test;

public class StartTest {

	@BeforeClass
	public static void startWithASavedWindowState() throws Exception {
		// mainWindow holds x,y,width,height, so 10,20,900,650 becomes the Rectangle asserted
		// below.
		Files.writeString(new File(userDir(), "state.properties").toPath(), "mainWindow=10,20,900,650\nexplorerWidth=150\n");
		start();
	}

	@Test
	public void theSavedWindowBoundsAndExplorerWidthComeBack() {
		JFrame frame = find(JFrame.class, f -> true);
		assertEquals(new Rectangle(10, 20, 900, 650), frame.getBounds());
		assertEquals(150, ((ApplicationMainWindow) WindowsManager.getDefault().mainWindow).getExplorerWidth());
	}

	@Test
	public void startShowsWelcomeAreaAndMenus() {
		find(JLabel.class, l -> "Welcome to the Evbenia Workbench".equals(l.getText()));
		find(JLabel.class, l -> "Click here to create a new repository".equals(l.getText()));
		JMenuBar bar = find(JMenuBar.class, b -> true);
		assertEquals(2, bar.getMenuCount());
		// The null entries are separators. getItem gives null for a child that is not a JMenuItem,
		// and items keeps it as null.
		assertEquals("[New Repository..., Open Repository..., Open Recent, Manage Repositories..., null, Save, Close, Close All, null, Exit]",
				items(bar.getMenu(0)));
		assertEquals("[Help, License..., About...]", items(bar.getMenu(1)));
	}

	private static String items(JMenu menu) {
		// Opening the menu through menuItem waits until it is showing; the loop below reads its
		// children without waiting.
		menuItem(menu.getText());
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < menu.getItemCount(); i++) {
			JMenuItem item = menu.getItem(i);
			texts.add(item == null ? null : item.getText());
		}
		return texts.toString();
	}
}
