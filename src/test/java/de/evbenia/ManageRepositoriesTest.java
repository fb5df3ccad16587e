/*
 * Edits the list of known repositories through the Manage Repositories dialog and checks what gets
 * stored. The setup enables user switching through the canSwitchUser system property, registers
 * anna and bert, creating only anna's file, and starts the workbench. The tests run in name order
 * and each continues from the list the previous one left: rename and relocate, add, export and
 * import, redirect, close, then open as another user.
 */
package de.evbenia;

import static de.evbenia.TestUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.evbenia.core.ui.system.SwingThread;
import de.evbenia.environment.Environment;
import de.evbenia.persistence.process.RepositoriesManager;
import de.evbenia.startup.StartUpManager;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ManageRepositoriesTest {
	private static File dir;

	@BeforeClass
	public static void startWithTwoRepositories() throws Exception {
		System.setProperty("canSwitchUser", "true");
		known("anna", "bert")[0].createNewFile();
		dir = start();
	}

	/** @return the names and locations of the known repositories, as saved */
	private static String saved() {
		// A fresh RepositoriesManager reads the stored list rather than the running one, giving
		// entries such as "bert=/elsewhere/bert2" joined by ", ".
		return new RepositoriesManager().getRepositories().stream().map(r -> r.displayName + "=" + r.urlStr)
				.collect(Collectors.joining(", "));
	}

	private static JDialog dialog() {
		// Reuses an open dialog so repeated calls do not open a second one.
		if (all(JDialog.class, d -> "Manage Repositories".equals(d.getTitle())).isEmpty())
			menu("File", "Manage Repositories...");
		return find(JDialog.class, d -> "Manage Repositories".equals(d.getTitle()));
	}

	/** @return the cell of the table showing the text */
	private static java.awt.Component cell(String text) {
		dialog();
		// Only labels inside the dialog's table count: the grandparent and top-level checks skip
		// equal texts elsewhere, such as the main window's entry tested after renaming; the parent
		// returned is the cell that receives the mouse events.
		return find(JLabel.class, l -> text.equals(l.getText()) && l.getParent().getParent() != null
				&& SwingThread.get(() -> l.getTopLevelAncestor() instanceof JDialog)).getParent();
	}

	/** Edits the cell showing the text as a user does: double click, type, Enter. */
	private static void edit(String text, String value) {
		// A release with click count 2 acts as the double click that starts editing.
		mouse(cell(text), MouseEvent.MOUSE_RELEASED, 2, MouseEvent.BUTTON1);
		// The dialog's user field is a JPasswordField, so excluding password fields leaves the
		// cell editor.
		JTextField editor = find(JTextField.class, f -> !(f instanceof JPasswordField));
		SwingThread.run(() -> {
			editor.setText(value);
			editor.postActionEvent();
		});
	}

	/** Chooses the context menu entry of the row of the cell showing the text. */
	private static void contextMenu(String text, String entry) {
		mouse(cell(text), MouseEvent.MOUSE_PRESSED, 1, MouseEvent.BUTTON3);
		click(entry);
	}

	@Test
	public void a_theDialogShowsTheRepositoriesAndANewRow() {
		assertTrue(dialog().getContentPane().getWidth() >= 600);
		cell("Name");
		cell("Location");
		cell("anna");
		cell(new File(dir, "bert").getPath());
		cell("<new location>");
	}

	@Test
	public void b_editingCellsRenamesAndRelocatesAndTheRecentListFollows() {
		edit("anna", "Anna A");
		// The .jcmr extension is dropped from the stored location, so this is saved as
		// /elsewhere/bert2.
		edit(new File(dir, "bert").getPath(), "/elsewhere/bert2.jcmr");
		waitFor(() -> saved().equals("Anna A=" + new File(dir, "anna") + ", bert=/elsewhere/bert2"));
		find(JLabel.class, l -> "Anna A".equals(l.getText()) && l.getTopLevelAncestor() != dialog());
	}

	@Test
	public void c_theNewRowAddsARepositoryAndItsContextMenuSetsTheLocation() {
		edit("<new location>", "carl");
		// The new row gives a name but no location yet, stored as null or empty.
		waitFor(() -> saved().endsWith("carl=null") || saved().endsWith("carl="));
		contextMenu("carl", "Open file dialog...");
		choose(new File(dir, "carl.jcmr"));
		waitFor(() -> saved().endsWith("carl=" + new File(dir, "carl")));
		contextMenu("<new location>", "Open file dialog...");
		choose(new File(dir, "dora.jcmr"));
		waitFor(() -> saved().endsWith("dora=" + new File(dir, "dora")));
	}

	@Test
	public void d_exportWritesTheSelectedRepositoriesAndImportAddsThem() throws Exception {
		release(cell("dora"));
		click("Export...");
		JFileChooser chooser = find(JFileChooser.class, c -> true);
		// The chooser proposes location_for_ followed by the repository's name.
		assertEquals("location_for_dora.xml", chooser.getSelectedFile().getName());
		choose(new File(dir, "dora.xml"));
		waitFor(() -> new File(dir, "dora.xml").isFile());
		contextMenu("dora", "Remove");
		waitFor(() -> !saved().contains("dora"));
		click("Import...");
		choose(new File(dir, "dora.xml"));
		waitFor(() -> saved().endsWith("dora=" + new File(dir, "dora")));
	}

	@Test
	public void e_aRedirectIsReplacedByTheRepositoriesOfItsFile() throws Exception {
		edit(new File(dir, "carl").getPath(), "redirect:" + new File(dir, "dora.xml"));
		// A redirect: location is replaced by the entries of the file it names; dora.xml holds
		// dora, so carl's place becomes a second dora beside the one imported in the previous
		// test.
		waitFor(() -> saved().equals("Anna A=" + new File(dir, "anna") + ", bert=/elsewhere/bert2, dora=" + new File(dir, "dora")
				+ ", dora=" + new File(dir, "dora")));
	}

	@Test
	public void f_closingTheDialogEndsTheSelection() throws Exception {
		dialog();
		// Closing with OK notifies ABOUT_TO_SELECT_REPOSITORY with false, the data it carries when
		// the choice ends.
		assertEquals(Boolean.FALSE, on(StartUpManager.ABOUT_TO_SELECT_REPOSITORY, () -> click("OK")).data);
	}

	@Test
	public void g_enterInTheUserFieldOpensTheSelectedRepositoryAsThatUser() throws Exception {
		JDialog dialog = dialog();
		release(cell("Anna A"));
		waitFor(() -> find(JButton.class, b -> "Open".equals(b.getText())).isEnabled());
		JPasswordField user = find(JPasswordField.class, f -> true);
		Environment env = (Environment) on(StartUpManager.ENVIRONMENT_ESTABLISHED, () -> SwingThread.run(() -> {
			user.setText("zoe");
			// Enter in the user field opens the selected repository as that user, so the
			// environment's user id is zoe; with a repository open the menu entry is disabled.
			user.dispatchEvent(new KeyEvent(user, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
		})).data;
		assertEquals("zoe", env.getUserId());
		assertEquals("Anna A", env.policy.getName());
		assertFalse(dialog.isShowing());
		assertFalse(enabled("File", "Manage Repositories..."));
	}
}
