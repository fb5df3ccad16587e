/*
 * Creates repositories from the welcome link and the File menu. The first test cancels and leaves
 * the list empty, the second creates and opens alpha, and once a repository is open a further new
 * one is handed to a second process started with the file and "new".
 */
package de.evbenia;

import static de.evbenia.TestUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import de.evbenia.environment.Environment;
import de.evbenia.persistence.process.RepositoriesManager;
import de.evbenia.startup.StartUpManager;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class NewRepositoryTest {
	private static final String LINK = "Click here to create a new repository";
	private static File dir;

	@BeforeClass
	public static void startWorkbench() throws Exception {
		dir = start();
	}

	@Test
	public void a_cancellingTheChooserChangesNothing() {
		release(find(JLabel.class, l -> LINK.equals(l.getText())));
		choose(null);
		waitFor(() -> enabled("File", "New Repository..."));
		assertTrue(StartUpManager.getDefault().repositoriesMgr.getRepositories().isEmpty());
		find(JLabel.class, l -> LINK.equals(l.getText()));
	}

	@Test
	public void b_newRepositoryIsCreatedAndOpened() throws Exception {
		Environment env = (Environment) on(StartUpManager.ENVIRONMENT_ESTABLISHED, () -> {
			menu("File", "New Repository...");
			// The chosen name has no extension; the file created is alpha.jcmr.
			choose(new File(dir, "alpha"));
		}).data;
		assertTrue(new File(dir, "alpha.jcmr").isFile());
		find(JFrame.class, f -> f.getTitle().startsWith("alpha - Evbenia Workbench"));
		waitFor(() -> all(JLabel.class, l -> LINK.equals(l.getText())).isEmpty());
		assertEquals("alpha", new RepositoriesManager().getRepositories().get(0).displayName);
		assertNotNull(env.getComponent("ImageManager"));
		// RepositoryPersistor is found under the id its getId returns.
		assertNotNull(env.getComponent("RepositoryPersistor"));
		assertFalse(enabled("File", "Manage Repositories..."));
		assertTrue(enabled("File", "Open Recent"));
	}

	@Test
	public void c_newRepositoryOnceOpenStartsASecondWorkbench() {
		String beta = new File(dir, "beta.jcmr").getPath();
		menu("File", "New Repository...");
		choose(new File(beta));
		ProcessHandle child = waitFor(() -> ProcessHandle.current().children().findFirst().orElse(null));
		List<String> args = Arrays.asList(child.info().arguments().orElse(new String[0]));
		// The child is stopped before asserting so that a failing check leaves no second workbench
		// running.
		child.destroyForcibly();
		// The last three arguments match what StartUpManager.start reads: the file as first
		// argument and "new" as second, which selects it as a new repository.
		assertEquals(Arrays.asList("de.evbenia.runtime.Main", beta, "new"), args.subList(args.size() - 3, args.size()));
	}

	@Test
	public void d_aNameWithMarkupIsWrittenAsWellFormedXml() throws Exception {
		// The name holds &, <, " and >, each of which selectRepository escapes when writing the
		// name attribute, e.g. R&D becomes R&amp;D; parsing must give back the name without the
		// .jcmr extension.
		File file = new File(dir, "R&D <\"x\">.jcmr");
		on(StartUpManager.ENVIRONMENT_ESTABLISHED, () -> StartUpManager.getDefault().selectRepository(file.getPath(), true));
		assertEquals("R&D <\"x\">", DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement().getAttribute("name"));
	}
}
