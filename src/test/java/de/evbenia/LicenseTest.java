/*
 * Drives the licence registration of the express edition against a local stub server. The setup
 * points the licenseServer setting at the stub through a system property, which
 * SystemConfigManager.getSetting prefers over the bundled file. Name order matters: a0_ sorts
 * before a_ because '0' precedes '_', so the first test starts the workbench and registers at
 * start-up, and later tests change the property to reach no server or the stub again.
 */
package de.evbenia;

import static de.evbenia.TestUi.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.evbenia.core.ui.system.SwingThread;
import de.evbenia.startup.StartUpManager;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LicenseTest {
	/**
	 * Fifteen characters, 5 + dash + 5 + dash + 3, the length the dialog accepts.
	 */
	private static final String KEY = "ABCDE-12345-XYZ";
	private static int port;

	@BeforeClass
	public static void startLicenceServer() throws Exception {
		port = stub("LicenseServer", "0");
		System.setProperty("licenseServer", "http://127.0.0.1:" + port + "/register");
		userDir();
	}

	/** Opens Help > License and types the order key. */
	private static JDialog licenseDialog(String key) {
		menu("Help", "License...");
		JDialog dialog = find(JDialog.class, d -> "Register Evbenia Workbench".equals(d.getTitle()));
		type(key);
		return dialog;
	}

	private static void type(String key) {
		JPasswordField field = find(JPasswordField.class, f -> true);
		SwingThread.run(() -> field.setText(key));
	}

	private static boolean showing(String label) {
		return !all(JLabel.class, l -> label.equals(l.getText())).isEmpty();
	}

	@Test
	public void a0_atStartUpTheLicenceServersRefusalIsShown() {
		new Thread(() -> {
			try {
				// start waits for the answer to the REQUIRE_LICENSE notification of the express
				// edition, so it runs on its own thread while this one types the key and answers.
				StartUpManager.getDefault().start(new String[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}).start();
		type(KEY);
		click("Register online");
		assertTrue(answer("OK").contains("refused"));
	}

	@Test
	public void a_aboutShowsVersionAndTheExpressEdition() {
		menu("Help", "About...");
		String text = find(JTextArea.class, t -> t.getText().startsWith("Evbenia Workbench")).getText();
		assertTrue(text.contains("Version 1.0.0 (build 20261210)"));
		// The text carries the current year, taken from the clock when the test runs.
		assertTrue(text.contains(new SimpleDateFormat("yyyy").format(new Date())));
		assertTrue(text.contains("Express edition: not licensed."));
		assertTrue(all(JButton.class, b -> "Details...".equals(b.getText())).isEmpty());
		click("OK");
	}

	@Test
	public void b_theOrderKeyIsCheckedAsTypedAndPasted() throws Exception {
		JDialog dialog = licenseDialog("ABC");
		// "ABC" has 3 of the required 15 characters, so the hint appears and Register online stays
		// disabled.
		waitFor(() -> showing("The order key must have 15 characters."));
		assertFalse(find(JButton.class, b -> "Register online".equals(b.getText())).isEnabled());
		JPasswordField field = find(JPasswordField.class, f -> true);
		SwingThread.run(() -> {
			field.setText("");
			Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(KEY), null);
			// Ctrl+V pastes the clipboard into the emptied field; the button becomes enabled once
			// the pasted key has 15 characters.
			field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, KeyEvent.CTRL_DOWN_MASK, KeyEvent.VK_V, 'V'));
		});
		waitFor(() -> KEY.equals(new String(field.getPassword())));
		waitFor(() -> find(JButton.class, b -> "Register online".equals(b.getText())).isEnabled());
		click("Cancel");
		waitFor(() -> !dialog.isShowing());
		// The pause gives any late message box time to appear; cancelling must show none.
		Thread.sleep(500);
		assertTrue(all(JOptionPane.class, p -> true).isEmpty());
	}

	@Test
	public void c_withoutAServerTheUserMayTryThreeTimes() {
		// Port 1 has no server, so every registration attempt here fails to fetch the licence.
		System.setProperty("licenseServer", "http://127.0.0.1:1/register");
		JDialog dialog = licenseDialog(KEY);
		for (int i = 1; i < 3; i++) { // the start-up registration was the first try
			if (i > 1) {
				waitFor(() -> !all(JLabel.class, l -> l.getText().startsWith("Could not fetch the licence")).isEmpty());
				type(KEY);
			}
			// With i = 1 and 2 this clicks twice; before the second click the failure label is
			// awaited and the key typed again, and after it the dialog closes by itself.
			click("Register online");
		}
		waitFor(() -> !dialog.isShowing());
	}

	@Test
	public void d_theLicenceServerRefusesTheRegistration() {
		// Points the setting back at the stub, which refuses the key.
		System.setProperty("licenseServer", "http://127.0.0.1:" + port + "/register");
		licenseDialog(KEY);
		click("Register online");
		assertTrue(answer("OK").contains("refused"));
	}

	@Test
	public void e_offlineRegistrationWritesTheRequestFile() throws Exception {
		File file = new File(userDir(), "request.xml");
		licenseDialog(KEY);
		click("Write request file...");
		choose(file);
		assertTrue(answer("OK").contains("Send it"));
		String xml = Files.readString(file.toPath());
		// The request file must carry the order key and the product name.
		assertTrue(xml.contains(KEY) && xml.contains("Evbenia Workbench"));
	}

	@Test
	public void f_setLicenseRefusesTheLicenceFile() throws Exception {
		File file = new File(userDir(), "my.license");
		// A licence file with only a customer attribute, which the dialog reports as not
		// verifying.
		Files.writeString(file.toPath(), "<license customer=\"me\"/>");
		licenseDialog(KEY);
		click("Set License...");
		choose(file);
		assertTrue(answer("OK").contains("does not verify"));
	}

	@Test
	public void g_helpShowsTheHelpText() {
		menu("Help", "Help");
		assertTrue(answer("OK").startsWith("Evbenia Workbench manages repositories"));
	}
}
