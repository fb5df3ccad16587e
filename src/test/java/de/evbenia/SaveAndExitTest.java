/*
 * Checks saving and exiting with TestBundle.Saver, reached through its static last. The setup
 * starts the workbench, selects delta.jcmr and waits for the environment. change marks the saver
 * dirty and sends the save-enabled notification. Test a saves once through File > Save. Test b
 * must run after a, because it expects a second save from answering Yes on exit and the frame
 * bounds in state.properties.
 */
package de.evbenia;

import static de.evbenia.TestUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.evbenia.core.notification.Notifier;
import de.evbenia.core.undo.UndoService;
import de.evbenia.persistence.repository.IDataSaver;
import de.evbenia.startup.StartUpManager;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JFrame;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SaveAndExitTest {
	private static File dir;

	@BeforeClass
	public static void startWithARepository() throws Exception {
		dir = start();
		on(StartUpManager.ENVIRONMENT_ESTABLISHED,
				() -> StartUpManager.getDefault().selectRepository(new File(dir, "delta.jcmr").getPath(), true));
	}

	/** The test component reports unsaved changes. */
	static void change() {
		// The flag makes isDirty return true; the notification carries Boolean.TRUE under the
		// save-enabled event type.
		TestBundle.Saver.last.dirty = true;
		Notifier.notify(UndoService.SAVE_ENABLED_STATE_CHANGED, Boolean.TRUE);
	}

	@Test
	public void a_saveSavesTheDirtySaversAndTurnsItselfOff() throws Exception {
		change();
		waitFor(() -> enabled("File", "Save"));
		// The predicate accepts either tooltip, so the button is found whether or not its tooltip
		// lists the dirty savers. The assertion then requires the form naming the saver's
		// description.
		JButton icon = find(JButton.class, b -> "Save".equals(b.getToolTipText()) || "Save\n- test data".equals(b.getToolTipText()));
		assertEquals("Save\n- test data", icon.getToolTipText());
		on(IDataSaver.ALL_DATA_SAVED, () -> menu("File", "Save"));
		// The count is 1 here and 2 in test b, so b relies on running after a in name order.
		assertEquals(1, TestBundle.Saver.last.saves);
		waitFor(() -> !icon.isEnabled());
		assertFalse(enabled("File", "Save"));
	}

	@Test
	public void b_exitWithUnsavedChangesAsksAndYesSavesThenCloses() throws Exception {
		change();
		JFrame frame = find(JFrame.class, f -> true);
		menu("File", "Exit");
		// Cancel must keep the frame showing, so a second Exit is needed to answer Yes.
		assertTrue(answer("Cancel").contains("unsaved changes"));
		assertTrue(frame.isShowing());
		menu("File", "Exit");
		answer("Yes");
		waitFor(() -> !frame.isDisplayable());
		assertEquals(2, TestBundle.Saver.last.saves);
		Properties state = new Properties();
		state.load(new FileInputStream(new File(dir, "state.properties")));
		java.awt.Rectangle r = frame.getBounds();
		// The stored value is x,y,width,height, for example 10,20,900,650.
		assertEquals(r.x + "," + r.y + "," + r.width + "," + r.height, state.getProperty("mainWindow"));
	}
}
