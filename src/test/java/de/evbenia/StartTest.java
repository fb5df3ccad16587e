package de.evbenia;

import static de.evbenia.TestUi.*;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import org.junit.Test;

public class StartTest {

	@Test
	public void startShowsWelcomeAreaAndMenus() throws Exception {
		start();
		find(JLabel.class, l -> "Welcome to the Evbenia Workbench".equals(l.getText()));
		find(JLabel.class, l -> "Click here to create a new repository".equals(l.getText()));
		JMenuBar bar = find(JMenuBar.class, b -> true);
		assertEquals(2, bar.getMenuCount());
		assertEquals("[New Repository..., Open Repository..., Open Recent, Manage Repositories..., null, Save, Close, Close All, null, Exit]",
				items(bar.getMenu(0)));
		assertEquals("[Help, License..., About...]", items(bar.getMenu(1)));
	}

	private static String items(JMenu menu) {
		menuItem(menu.getText());
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < menu.getItemCount(); i++) {
			JMenuItem item = menu.getItem(i);
			texts.add(item == null ? null : item.getText());
		}
		return texts.toString();
	}
}
