/*
 * Supplies the classes a test bundle's startup.xml names: a view that shows its parameters in a
 * label, a dialog with one OK button, and a component that reports unsaved data and can veto
 * closing. Tests reach the saver through the static last, which each construction sets. They steer
 * it through its volatile flags and count its saves.
 */
package de.evbenia;

import de.evbenia.core.logging.I18NWrapper;
import de.evbenia.core.logging.II18nMsg;
import de.evbenia.core.services.DontCloseException;
import de.evbenia.core.ui.dialogs.BaseDialog;
import de.evbenia.core.ui.figures.Figure;
import de.evbenia.core.ui.figures.Label;
import de.evbenia.core.ui.tabbedviews.view.IViewArea;
import de.evbenia.core.ui.workbench.control.WindowKey;
import de.evbenia.environment.Environment;
import de.evbenia.environment.IApplicationComponent;
import de.evbenia.persistence.repository.IDataSaver;

/** The classes of the test bundle's startup.xml. */
public class TestBundle {

	/** A view showing its parameters. */
	public static class View implements IViewArea {
		/**
		 * Shows the parameters as its text, for example "second" for the view that ViewsTest opens
		 * as testView:second.
		 */
		private final Label content = new Label();

		public void setParameters(String params) {
			content.setText(params);
		}

		public II18nMsg getTitle() {
			return new I18NWrapper("Test view");
		}

		public Figure getContent() {
			return content;
		}
	}

	/** A dialog with an OK button. */
	public static class Dialog extends BaseDialog {
		public WindowKey getKey() {
			return new WindowKey("TestDialog");
		}

		protected void addDialogContent() {
			setTitle(new I18NWrapper("Test dialog"));
			buttonBar.add(createOKButton());
		}
	}

	/** A component with data to save; it vetoes closing when told to. */
	public static class Saver implements IApplicationComponent, IDataSaver {
		/**
		 * Each construction overwrites this, so tests see only the most recently created saver.
		 */
		public static Saver last;
		/**
		 * These are volatile because tests write and read them from a thread other than the one
		 * that runs the workbench start.
		 */
		public volatile boolean dirty, veto;
		public volatile int saves;

		public Saver() {
			last = this;
		}

		public String getId() {
			return "TestSaver";
		}

		public double getPriorityLevel() {
			return 50;
		}

		public void initialize(Environment env) {}

		public void start() {}

		/**
		 * Throwing DontCloseException while veto is set is what keeps the workbench open in
		 * VetoAndCloseTest.
		 */
		public void dispose() {
			if (veto)
				throw new DontCloseException("busy");
		}

		public boolean isDirty() {
			return dirty;
		}

		public II18nMsg getDescription() {
			return new I18NWrapper("test data");
		}

		public void save() {
			// Clearing dirty makes isDirty false until the next change.
			saves++;
			dirty = false;
		}
	}
}
