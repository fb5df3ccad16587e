/*
 * Checks, in name order, that opening a known repository whose file is missing reports a failure
 * and leaves the workbench usable, and that File > Open Repository then opens a file picked in the
 * file chooser. The setup records "lost" as known but creates no lost.jcmr for it, creates
 * gamma.jcmr, and then starts the workbench.
 */
package de.evbenia;

import static de.evbenia.TestUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.evbenia.environment.Environment;
import de.evbenia.startup.StartUpManager;

import java.awt.Cursor;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JLabel;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OpenRepositoryTest {
	private static File existing;

	@BeforeClass
	public static void startWithAMissingRepository() throws Exception {
		known("lost");
		existing = new File(userDir(), "gamma.jcmr");
		existing.createNewFile();
		start();
	}

	@Test
	public void a_aMissingRepositoryFailsAndTheWorkbenchStaysUsable() throws Exception {
		JFrame frame = find(JFrame.class, f -> true);
		// Releasing the mouse over the parent of the "lost" label acts as a click on that welcome
		// entry, and on waits for the failure notification that follows.
		on(StartUpManager.ENVIRONMENT_CREATION_FAILED, () -> release(find(JLabel.class, l -> "lost".equals(l.getText())).getParent()));
		assertTrue(answer("OK").startsWith("The repository could not be opened."));
		// After the failure the root pane's cursor must be back at the default type.
		assertEquals(Cursor.DEFAULT_CURSOR, frame.getRootPane().getCursor().getType());
		waitFor(() -> enabled("File", "Open Repository..."));
	}

	@Test
	public void b_openRepositoryOpensTheChosenFile() throws Exception {
		Environment env = (Environment) on(StartUpManager.ENVIRONMENT_ESTABLISHED, () -> {
			menu("File", "Open Repository...");
			choose(existing);
		}).data;
		// Opening gamma.jcmr gives the policy name gamma.
		assertEquals("gamma", env.policy.getName());
		find(JFrame.class, f -> f.getTitle().startsWith("gamma - Evbenia Workbench"));
	}
}
