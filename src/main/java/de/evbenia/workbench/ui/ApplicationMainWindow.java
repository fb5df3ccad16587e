package de.evbenia.workbench.ui;

import de.evbenia.core.graphics.Dimension;
import de.evbenia.core.graphics.Point;
import de.evbenia.core.graphics.Rectangle;
import de.evbenia.core.jobs.ExecutionEngine;
import de.evbenia.core.logging.II18nMsg;
import de.evbenia.core.notification.Listener;
import de.evbenia.core.notification.Notifier;
import de.evbenia.core.ui.figures.Figure;
import de.evbenia.core.ui.figures.Label;
import de.evbenia.core.ui.figures.SwitchableImageFigure;
import de.evbenia.core.ui.tabbedviews.process.ViewHandler;
import de.evbenia.core.ui.tabbedviews.view.IViewArea;
import de.evbenia.core.ui.tabbedviews.view.IViewTabWindow;
import de.evbenia.core.ui.tabbedviews.view.ViewFrameBlock;
import de.evbenia.core.ui.tabbedviews.view.ViewTab;
import de.evbenia.core.ui.workbench.control.WindowKey;
import de.evbenia.core.ui.workbench.view.WorkbenchMainWindow;
import de.evbenia.persistence.repository.IDataLoader;
import de.evbenia.startup.StartUpManager;
import de.evbenia.workbench.IImageNames;
import de.evbenia.workbench.ui.view.RecentRepositoryArea;

import java.util.Set;

/**
 * The main window of the workbench.
 */
public class ApplicationMainWindow extends WorkbenchMainWindow implements IViewTabWindow, IImageNames {

	/** Key for the main window instance. */
	private static final WindowKey KEY = new WindowKey("ApplicationMainWindow");

	/** evbenia image */
	private SwitchableImageFigure logoImage = new SwitchableImageFigure(new String[]{"evbenia_logo", "jaca_bird_1", "jaca_bird_2"});
	/** task description label */
	private Label taskText = new Label();

	/** Initial bounds of the main window. */
	static final Rectangle WORKBENCH_MAIN_WINDOW_INITIAL_BOUNDS = new Rectangle(100,50,1100,782);

	/** The view handler controlling the whole view area. */
	private final ViewHandler viewHandler = new ViewHandler(this);

	/** The root block of the view area. */
	public ViewFrameBlock viewArea;

	/** Area showing the recent repositories. */
	private RecentRepositoryArea rrArea;

	/** animation thread */
	private Thread anim;

	/** task text */
	private II18nMsg taskMsg;

	/** thread running */
	private boolean running;

	/** animation counter */
	private int ctr;

	/**
	 * Constructor.
	 */
	public ApplicationMainWindow() {
		// The opening paragraph adds all the children of this window.
		super(1264);
	}

	@Override
	public WindowKey getKey() {
		return KEY;
	}

	/**
	 * Accessor.
	 * @return the view handler of this window
	 */
	public ViewHandler getViewHandler() {
		return viewHandler;
	}

	/**
	 * Accessor.
	 * @return The width of {@link #explorerPane} or if it is not yet initialized, the width
	 *         from {@link #explorerWidth}.
	 */
	public int getExplorerWidth() {
		// Before the explorer pane exists, the value comes from explorerWidth, which holds the
		// width restored from saved state.
		return explorerPane != null ? explorerPane.getFullExplorerWidth() : explorerWidth;
	}

	@Override
	protected void addContent() {
		super.addContent();
		headerBackground.add(logoImage);
		headerBackground.add(taskText);
	}

	@Override
	protected Figure createMainFigure() {
		viewArea = new ViewFrameBlock();
		viewArea.add(rrArea = new RecentRepositoryArea());
		return viewArea;
	}

	public ViewFrameBlock getRootBlock() {
		return viewArea;
	}

	@Override
	public void setBounds(Rectangle rect) {
		// Only the size is replaced (1100 x 782). The location of the passed rectangle is kept,
		// and the caller's object itself is changed.
		if (rect.isEmpty()) {
			// Use initial default bounds, so the window is not too small.
			rect.setSize(WORKBENCH_MAIN_WINDOW_INITIAL_BOUNDS.getSize());
		}
		super.setBounds(rect);
	}

	@Override
	protected void layout() {
		// Until the explorer pane is created, the whole layout is skipped, including positioning
		// the header figures below.
		if (explorerPane == null) {
			// not yet initialized
			return;
		}
		super.layout();
		// rrArea becomes null once an environment is created, so it is then no longer resized.
		if (rrArea != null) {
			rrArea.setSize(viewArea.bounds.getSize());
		}
		// Right-aligned with an 8 px margin, 11 px from the top. Example: header 1100 wide and
		// logo 120 wide gives x = 972.
		logoImage.setLocation(new Point(headerBackground.bounds.width - logoImage.bounds.width - 8, 11));
		Dimension tSize = taskText.getPreferredSize();
		// The text sits at the header's bottom-right corner with 8 px right and 2 px bottom
		// spacing, sized to its preferred size.
		taskText.setBounds(headerBackground.bounds.getBottomRight().translate(-tSize.width-8, -tSize.height-2), tSize);
	}

	/**
	 * Adds the given view.
	 * @param view The view to add.
	 */
	public void addView(IViewArea view) {
		viewArea.addView(view);
	}

	@Override
	public Set<ViewTab> getAllViewTabs() {
		return viewArea.getAllViewTabs();
	}

	@Override
	protected void hookListeners() {
		super.hookListeners();
		Notifier.addListener(new Listener(this, ExecutionEngine.TASK_IS_ACTIVE, 4) {
			public void handleEvent(Notifier.Notification event) {
				taskMsg = (II18nMsg) event.data;
				checkAndStartAnimation();
			}
		});
		Notifier.addListener(new Listener(this, ExecutionEngine.TASK_NAME_CHANGED, 4) {
			public void handleEvent(Notifier.Notification event) {
				// A rename is only taken while the animation runs. Otherwise it is dropped, and
				// TASK_IS_ACTIVE supplies the text.
				if (running)
					taskMsg = (II18nMsg) event.data;
			}
		});
		Notifier.addListener(new Listener(this, StartUpManager.ENVIRONMENT_CREATED, 2) {
			public void handleEvent(Notifier.Notification event) {
				if (viewArea != null)
					viewArea.remove(rrArea);
				rrArea = null;
			}
		});
		Notifier.addListener(new Listener(this, StartUpManager.ENVIRONMENT_CREATION_FAILED, 1) {
			public void handleEvent(Notifier.Notification notification) {
				getRootPane().setCursor(null);
			}
		});
		Notifier.addListener(new Listener(this, IDataLoader.LOADING_STARTED, 2) {
			public void handleEvent(Notifier.Notification event) {
				getRootPane().setCursor(null);
			}
		});
	}

	/**
	 * start animation only if not already started
	 */
	private synchronized void checkAndStartAnimation() {
		// Only one animation thread at a time. The thread sets anim back to null itself when it
		// ends, so a later task can start a new one.
		if (anim == null) {
			anim = new Thread(new Runnable() {
				public void run() {
					while (true) {
						try {
							// Polls every 300 ms. An interrupt does not stop the loop.
							Thread.sleep(300);
						} catch (InterruptedException e) { }
						// Once no long-lasting task remains, the logo goes back to image 0, the
						// text is cleared and the thread ends.
						if (!ExecutionEngine.checkLongLastingTasks()) {
							running = false;
							logoImage.setActiveImage(0);
							anim = null;
							taskText.setMsg(null);
							revalidate();
							repaint();
							break;
						}
						running = true;
						// Re-read on every tick, so a task name change shows within one 300 ms
						// cycle.
						taskText.setMsg(taskMsg);
						// Frames run 0, 1, 2, 1, 2 and so on, because ctr wraps to 1, never to 0.
						// ctr is not reset when the thread ends, so the next run continues where
						// this one stopped.
						logoImage.setActiveImage(ctr++);
						if (ctr > 2)
							ctr = 1;
					}
				}});
			anim.start();
		}
	}

}
