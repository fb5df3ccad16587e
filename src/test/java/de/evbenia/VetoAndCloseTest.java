/*
 * Checks closing with unsaved changes. During a window close answered with Don't save, the saver
 * vetoes, so the frame stays showing. With the veto lifted, File > Exit closes it, and saves stays
 * 0.
 */
package de.evbenia;

import static de.evbenia.TestUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.evbenia.core.undo.UndoService;
import de.evbenia.startup.StartUpManager;

import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class VetoAndCloseTest {

	@Test
	public void aVetoKeepsTheWorkbenchOpenAndNoClosesWithoutSaving() throws Exception {
		File dir = start();
		on(StartUpManager.ENVIRONMENT_ESTABLISHED,
				() -> StartUpManager.getDefault().selectRepository(new File(dir, "epsilon.jcmr").getPath(), true));
		JFrame frame = find(JFrame.class, f -> true);
		SaveAndExitTest.change();
		TestBundle.Saver.last.veto = true;
		SwingUtilities.invokeLater(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
		answer("Don't save");
		// Waits for UndoService's dontSave flag, then sleeps half a second, so that a close, had
		// it happened, would be visible.
		waitFor(() -> UndoService.getDefault().dontSave);
		Thread.sleep(500);
		assertTrue(frame.isShowing());
		TestBundle.Saver.last.veto = false;
		menu("File", "Exit");
		waitFor(() -> !frame.isDisplayable());
		// Zero saves shows that neither Don't save nor the later Exit saved the dirty data.
		assertEquals(0, TestBundle.Saver.last.saves);
	}
}
