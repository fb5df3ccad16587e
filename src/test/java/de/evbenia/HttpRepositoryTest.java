/*
 * Opens a repository served over HTTP behind credentials: the setup serves a folder holding
 * demo.jcmr, registers its URL as a known repository and starts the workbench. The tests run in
 * name order, so the cancelled attempt comes before the successful one, and both expect the
 * credentials dialog naming the server address and realm.
 */
package de.evbenia;

import static de.evbenia.TestUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.evbenia.core.ui.system.SwingThread;
import de.evbenia.environment.Environment;
import de.evbenia.persistence.entities.Repository;
import de.evbenia.startup.StartUpManager;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPasswordField;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HttpRepositoryTest {
	private static String authority;

	@BeforeClass
	public static void startWorkbenchAndRepositoryServer() throws Exception {
		File served = new File(userDir(), "served");
		served.mkdirs();
		Files.writeString(new File(served, "demo.jcmr").toPath(), "<repository/>");
		// The stub's reply is used as the port after the loopback address; its last two arguments
		// are the user and password typed in the second test.
		authority = "127.0.0.1:" + stub("HttpRepositoryServer", "0", served.getPath(), "jo", "secret");
		known("http://" + authority + "/demo");
		start();
	}

	/** Waits for the credentials dialog and checks what it shows. */
	private static JDialog credentialsDialog() {
		JDialog dialog = find(JDialog.class, d -> "Authentication required".equals(d.getTitle()));
		find(JLabel.class, l -> authority.equals(l.getText()));
		find(JLabel.class, l -> "Evbenia repository".equals(l.getText()));
		return dialog;
	}

	@Test
	public void a_cancellingTheCredentialsFailsTheOpening() throws Exception {
		// Reading the existing demo.jcmr in selectRepository needs the credentials, so cancelling
		// them ends in ENVIRONMENT_CREATION_FAILED and the load error message.
		on(StartUpManager.ENVIRONMENT_CREATION_FAILED, () -> {
			release(find(JLabel.class, l -> "demo".equals(l.getText())).getParent());
			credentialsDialog();
			click("Cancel");
		});
		assertTrue(answer("OK").startsWith("The repository could not be opened."));
	}

	@Test
	public void b_theCredentialsTypedOpenTheRepository() throws Exception {
		Repository demo = StartUpManager.getDefault().repositoriesMgr.getRepositories().get(0);
		Environment env = (Environment) on(StartUpManager.ENVIRONMENT_ESTABLISHED, () -> {
			StartUpManager.getDefault().selectRepository(demo, null, false);
			credentialsDialog();
			SwingThread.run(() -> {
				// The user name field is the password field whose echo char is 0, so it shows its
				// text; the other masks the password.
				find(JPasswordField.class, f -> f.getEchoChar() == 0).setText("jo");
				find(JPasswordField.class, f -> f.getEchoChar() != 0).setText("secret");
			});
			click("OK");
		}).data;
		// The policy's name is the last segment of the known URL.
		assertEquals("demo", env.policy.getName());
	}
}
