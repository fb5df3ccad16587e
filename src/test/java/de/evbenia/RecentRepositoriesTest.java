/*
 * Checks the list of known repositories. known records anna, bert and carl oldest first, but only
 * anna and carl get files. Open Recent must therefore list just those two, newest first, while the
 * welcome area shows all three labels, newest at the top. Test b then opens anna from that menu
 * and reads its name from the established environment.
 */
package de.evbenia;

import static de.evbenia.TestUi.*;
import static org.junit.Assert.assertEquals;

import de.evbenia.environment.Environment;
import de.evbenia.startup.StartUpManager;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JLabel;
import javax.swing.JMenu;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RecentRepositoriesTest {

	@BeforeClass
	public static void startWithKnownRepositories() throws Exception {
		File[] files = known("anna", "bert", "carl");
		files[0].createNewFile();
		files[2].createNewFile();
		start();
	}

	@Test
	public void a_recentListsShowTheNewestFirst() {
		JMenu recent = (JMenu) menuItem("File", "Open Recent");
		// Waits because the menu may still be filling after start; bert has no file, so the count
		// is 2.
		waitFor(() -> recent.getItemCount() == 2);
		assertEquals("carl", recent.getItem(0).getText());
		assertEquals("anna", recent.getItem(1).getText());
		List<String> names = Arrays.asList("anna", "bert", "carl");
		List<JLabel> labels = waitFor(() -> {
			List<JLabel> l = all(JLabel.class, x -> names.contains(x.getText()));
			return l.size() == 3 ? l : null;
		});
		// Sorting by screen y puts the labels in top-to-bottom order.
		labels.sort(Comparator.comparingInt(l -> l.getLocationOnScreen().y));
		assertEquals("[carl, bert, anna]", labels.stream().map(JLabel::getText).collect(Collectors.toList()).toString());
	}

	@Test
	public void b_choosingARecentEntryOpensIt() throws Exception {
		Environment env = (Environment) on(StartUpManager.ENVIRONMENT_ESTABLISHED, () -> menu("File", "Open Recent", "anna")).data;
		assertEquals("anna", env.policy.getName());
	}
}
