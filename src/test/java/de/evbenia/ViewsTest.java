/*
 * Checks views and dialogs contributed by TestBundle, in name order on one workbench. It covers
 * tabs opened by commands and closed through the File menu, the failure for an unknown view id, a
 * contributed dialog, the running task's name in the header, and the active tab with a second main
 * window. Tab counts carry over between tests: a leaves two tabs, c closes one, d adds one and
 * then closes all, and g starts from none.
 */
package de.evbenia;

import static de.evbenia.TestUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import de.evbenia.core.activities.ActivityContext;
import de.evbenia.core.commands.CommandDistributor;
import de.evbenia.core.commands.CommandType;
import de.evbenia.core.jobs.ExecutionEngine;
import de.evbenia.core.jobs.Task;
import de.evbenia.core.logging.I18NWrapper;
import de.evbenia.core.ui.system.SwingThread;
import de.evbenia.core.ui.tabbedviews.process.ViewWindowsManager;
import de.evbenia.core.ui.workbench.control.WindowsManager;
import de.evbenia.core.utils.InternalError;
import de.evbenia.workbench.Application;
import de.evbenia.workbench.ui.ApplicationMainWindow;
import de.evbenia.workbench.ui.handler.OpenViewFromContributionHandler;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ViewsTest {
	private static JTabbedPane tabs;

	@BeforeClass
	public static void startWorkbench() throws Exception {
		start();
		// The first JTabbedPane found is kept for every test, so all tab counts refer to that
		// pane.
		tabs = find(JTabbedPane.class, t -> true);
	}

	private static void open(String command, String id) {
		// The id is a contribution id, a colon and parameters, for example testView:second, whose
		// view then shows the label "second".
		CommandDistributor.handleCommand(new CommandType(command), new ActivityContext(id));
	}

	@Test
	public void a_openEditorShowsTheContributedViewInATab() {
		open("open Editor", "testView:first");
		// Each open adds a tab, so counts of 1 then 2 show that the second view did not replace
		// the first.
		waitFor(() -> tabs.getTabCount() == 1);
		open("open Editor", "testView:second");
		waitFor(() -> tabs.getTabCount() == 2);
		assertEquals("Test view", tabs.getTitleAt(1));
		find(JLabel.class, l -> "second".equals(l.getText()));
		waitFor(() -> enabled("File", "Close") && enabled("File", "Close All"));
	}

	@Test
	public void b_anUnknownViewFails() {
		try {
			// The handler is called directly, not through a command, so that its InternalError
			// reaches the test.
			new OpenViewFromContributionHandler(Application.getDefault().ui).execute(new ActivityContext("nothing:x"));
			fail();
		} catch (InternalError e) {
			assertEquals("Cannot find contributed view class with id: nothing:x", e.getMessage());
		}
	}

	@Test
	public void c_closeClosesTheActiveTab() {
		menu("File", "Close");
		// Close removes the active second tab, so the view showing "first" remains.
		waitFor(() -> tabs.getTabCount() == 1);
		find(JLabel.class, l -> "first".equals(l.getText()));
	}

	@Test
	public void d_closeAllClosesEveryTab() {
		open("open Editor", "testView:third");
		waitFor(() -> tabs.getTabCount() == 2);
		menu("File", "Close All");
		// After Close All, both Close items must be disabled again, the reverse of the end of test
		// a.
		waitFor(() -> tabs.getTabCount() == 0);
		assertFalse(enabled("File", "Close"));
		assertFalse(enabled("File", "Close All"));
	}

	@Test
	public void e_openShellOpensTheContributedDialog() {
		open("open Shell", "testDialog");
		JDialog dialog = find(JDialog.class, d -> "Test dialog".equals(d.getTitle()));
		click("OK");
		waitFor(() -> !dialog.isShowing());
	}

	@Test
	public void f_theHeaderShowsTheRunningTask() {
		Task task = new Task() {
			public void execute() {
				try {
					// The 1.5 second sleep keeps the task running long enough for the header label
					// to be found before it goes away.
					Thread.sleep(1500);
				} catch (InterruptedException e) {
				}
			}
		};
		task.name = new I18NWrapper("Busy test");
		ExecutionEngine.execute(task);
		find(JLabel.class, l -> "Busy test".equals(l.getText()));
		waitFor(() -> all(JLabel.class, l -> "Busy test".equals(l.getText())).isEmpty());
	}

	@Test
	public void g_eachViewWindowKeepsItsOwnActiveTab() {
		ApplicationMainWindow first = (ApplicationMainWindow) WindowsManager.getDefault().mainWindow;
		open("open Editor", "testView:fourth");
		waitFor(() -> tabs.getTabCount() == 1);
		open("open Editor", "testView:fifth");
		waitFor(() -> tabs.getTabCount() == 2);
		// Creates a second main window with a view windows manager. After tab 0 of the kept pane
		// is selected, the first window's active tab must still report that window.
		new ViewWindowsManager(new ApplicationMainWindow());
		SwingThread.run(() -> tabs.setSelectedIndex(0));
		assertEquals(first, first.getViewHandler().getActiveTab().getWindow());
	}
}
