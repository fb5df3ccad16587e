/*
 * Shows a background image with a framed menu area that holds either a welcome label with a link
 * for creating a repository, or a clickable list of known repositories. The choice is made on each
 * RepositoriesManager.LOCATIONS_CHANGED event: an empty repository list brings back the welcome
 * pair, otherwise the table is shown, initialised with a RecentRepositoryConnector the first time
 * and refreshed afterwards. layout scales the image to fit the area and places the menu frame
 * relative to it, then fits the table or the welcome figures inside that frame. Each list row is a
 * Template whose mouse release passes the row's data to handleSelected, which shows a wait cursor
 * and hands the data to the connector.
 */
package de.evbenia.workbench.ui.view;

import de.evbenia.core.commands.CommandDistributor;
import de.evbenia.core.fonts.FontManager;
import de.evbenia.core.graphics.Dimension;
import de.evbenia.core.graphics.Point;
import de.evbenia.core.notification.Listener;
import de.evbenia.core.notification.Notifier;
import de.evbenia.core.ui.ImageAdapter;
import de.evbenia.core.ui.figures.Composite9ImageFigure;
import de.evbenia.core.ui.figures.Figure;
import de.evbenia.core.ui.figures.HyperlinkFigure;
import de.evbenia.core.ui.figures.ImageFigure;
import de.evbenia.core.ui.figures.Label;
import de.evbenia.core.ui.images.ImageProvider;
import de.evbenia.core.ui.system.events.MouseEvent;
import de.evbenia.core.ui.system.events.MouseListener;
import de.evbenia.core.ui.system.ui.Cursor;
import de.evbenia.core.ui.system.ui.Image;
import de.evbenia.core.ui.treetable.control.TreeCell;
import de.evbenia.core.ui.treetable.view.ICellTemplate;
import de.evbenia.core.ui.treetable.view.TreeTable;
import de.evbenia.core.ui.treetable.view.templates.BaseCellTemplateFigure;
import de.evbenia.core.ui.treetable.view.templates.factories.ReadonlyCellTemplateFactory;
import de.evbenia.persistence.process.RepositoriesManager;
import de.evbenia.startup.StartUpManager;
import de.evbenia.workbench.I18NKeys;
import de.evbenia.workbench.IImageNames;
import de.evbenia.workbench.ui.control.RecentRepositoryConnector;
import de.evbenia.workbench.ui.handler.NewRepositoryHandler;

import java.awt.Font;

/**
 * Displays either a welcoming screen or a list showing known locations.
 */
public class RecentRepositoryArea extends Figure implements IImageNames {
	
	private Image bird;
	private ImageFigure birdFigure;
	private Composite9ImageFigure menuFigure;
	private TreeTable table = new TreeTable();
	private Label welcomeLabel;
	private HyperlinkFigure newRepositoryLink;

	public RecentRepositoryArea() {
		createContent();
		hookListeners();
	}
	
	private void createContent() {
		bird = ImageProvider.getImage("welcome_vogel");
		birdFigure = new ImageFigure(bird);
		add(birdFigure);
		
		menuFigure = new Composite9ImageFigure(
				"repository_menu_LO", 
				"repository_menu_MO", 
				"repository_menu_RO", 
				"repository_menu_LM", 
				"repository_menu_MM", 
				"repository_menu_MR",
				"repository_menu_UL",
				"repository_menu_UM", 
				"repository_menu_UR");
		
		add(menuFigure);
		table = new TreeTable();
		// The factory returns a fresh Template for every cell, so each row gets the hover and
		// click behaviour defined below.
		table.makeSimpleList(false);
		table.enterExitEnabled = true;
		ImageAdapter.adaptScrollbars(table.scrolledArea);
		table.templateFactory = new ReadonlyCellTemplateFactory(table) {
			public ICellTemplate getTemplate(TreeCell cell) {
				return new Template(table);
			}
		};
		
		welcomeLabel = new Label(I18NKeys.recentRepositoryAreaWelcome);
		welcomeLabel.setFont(FontManager.getFont(1.8, Font.BOLD));
		welcomeLabel.fgColor = TEMPLATE_TEXT_FG;
		newRepositoryLink = new HyperlinkFigure(I18NKeys.recentRepositoryAreaClickHere);
		refreshLabels();
	}
	
	private void hookListeners() {
		newRepositoryLink.addMouseListener(new MouseListener() {
			public void mouseReleased(MouseEvent me) {
				// A released click on the link dispatches NewRepositoryHandler.COMMAND through
				// CommandDistributor.
				CommandDistributor.handleCommand(NewRepositoryHandler.COMMAND);
			}
		});
		Notifier.addListener(new Listener(this, RepositoriesManager.LOCATIONS_CHANGED) {
			public void handleEvent(Notifier.Notification notification) {
				if (StartUpManager.getDefault().repositoriesMgr.getRepositories().isEmpty()) {
					// show welcome area
					if (!welcomeLabel.isShowing()) {
						add(welcomeLabel);
						add(newRepositoryLink);
						remove(table);
					}
				} else {
					// show list of locations
					remove(welcomeLabel);
					remove(newRepositoryLink);
					if (!table.isShowing()) {
						add(table);
						// The connector is set up only when the table is first added; later events
						// while it is showing just refresh it.
						table.init(new RecentRepositoryConnector());
					} else
						table.refresh();
				}
			}
		});
	}
	
	protected void handleSelected(Object data) {
		// The wait cursor is set here before the connector handles the selection; nothing in this
		// class resets it.
		getRootPane().setCursor(Cursor.WAIT);
		RecentRepositoryConnector connector = (RecentRepositoryConnector) table.mgr.connector;
		connector.handleSelection(data);
	}
	
	protected void layout() {
		// The image size is enlarged by 10% and then scaled by 1/max(dx, dy) so it fits both
		// dimensions: a 1000x500 image becomes 1100x550, and in a 550x1000 area dx=2 and dy=0.55,
		// so dTotal=0.5 gives 550x275.
		Dimension bgSize = new Dimension(bird.getBounds().width, bird.getBounds().height).scale(1.1);
		double dx = (1.0 * bgSize.width) / bounds.width;
		double dy = (1.0 * bgSize.height) / bounds.height;
		double dTotal = 1.0 / Math.max(dx, dy);
		bgSize.scale(dTotal);

		final int X_OFFSET = 300;
		// The left shift is 300 px at full scale and shrinks with the image, never growing beyond
		// 300; with dTotal=0.5 it is 150.
		int xOffset = (int) (X_OFFSET * Math.min(dTotal, 1.0));
		Point loc = new Point((bounds.width - bgSize.width) / 2 - xOffset, (bounds.height - bgSize.height) / 2);
		birdFigure.setBounds(loc, bgSize);
		
		Dimension tSize = table.getPreferredSize();
		
		// The menu's top-left corner sits 70% across and 30% down the scaled image.
		loc = new Point(loc.x + (int) (bgSize.width * 0.7), loc.y + (int) (bgSize.height * 0.3));
		final int MENU_MIN_WIDTH = 400;
		final int MENU_MIN_HEIGHT = 265;
		final int MENU_DIST = 30;
		// The frame is at least 400x265 px, or the table's preferred size if larger, but the clip
		// that keeps 30 px to the right and bottom edges wins, so in a small area it can end up
		// below those minimums.
		int width = Math.min(bounds.width - loc.x - MENU_DIST, Math.max(MENU_MIN_WIDTH, tSize.width));
		int height = Math.min(bounds.height - loc.y - MENU_DIST, Math.max(MENU_MIN_HEIGHT, tSize.height));
		
		menuFigure.setBounds(loc, new Dimension(width, height));
		if (table.isShowing())
			table.setBounds(menuFigure.bounds.getShrinked(20, 20));
		else {
			welcomeLabel.setBounds(menuFigure.bounds.getLocation().translate(80, 90), welcomeLabel.getPreferredSize());
			newRepositoryLink.setBounds(welcomeLabel.bounds.getBottomLeft().translate(0, 20), newRepositoryLink.getPreferredSize());
		}
	}
	
	/**
	 * One list row: a bold label on a fixed 28 px row whose colours switch while the mouse is over
	 * it.
	 */
	class Template extends BaseCellTemplateFigure {
		private static final int IDLE = 0;
		private static final int ENTERED = 1;
		
		private Label text;
		private int state = IDLE;
		
		protected Figure lastParent;
		
		public Template(TreeTable table) {
			super(table);
			add(text = new Label());
			text.setFont(FontManager.getFont(12, Font.BOLD));
			
			hookListeners();
		}
		
		public int getRequiredWidth() {
			return text.getPreferredSize().width + 30;
		}
		
		public int getRequiredHeight() {
			return 28;
		}
		
		/**
		 * Returning itself makes mouse releases inside the row reach this figure's listener;
		 * double clicks are not claimed.
		 */
		public Figure findMouseReleaseTarget(Point pt) {
			return this;
		}
		
		public Figure findMouseDoubleClickTarget(Point pt) {
			return null;
		}
		
		public void layoutDynamicContent() {
			// Text and bounds are reset only when the cell text changed or the label has no bounds
			// yet; the width is capped at the row width minus 30.
			if (!text.getText().equals(cell.getText()) || text.bounds.isEmpty()) {
				text.setText(cell.getText());
				Dimension lSize = text.getPreferredSize().getCopy();
				lSize.width = Math.min(lSize.width, bounds.width - 30);
				text.setBounds(new Point(15, 4), lSize);
			}
			// Only a hovered row is opaque, so the selected background appears only under the
			// mouse.
			opaque = state == ENTERED;
			bgColor = TEMPLATE_SELECTED_BG;
			text.fgColor = state == ENTERED ? TEMPLATE_FOCUS_FG : TEMPLATE_TEXT_FG;
			
			super.layoutDynamicContent();
		}
		
		
		private void hookListeners() {
			addMouseListener(new MouseListener() {			
				public void mouseReleased(MouseEvent me) {
					// Passes the row line's data to the enclosing area's handleSelected.
					handleSelected(cell.line.data.getData());
				}
				
				public void mouseEntered(MouseEvent me) {
					state = ENTERED;
					table.repaint();
				}
				
				public void mouseExited(MouseEvent me) {
					state = IDLE;
					table.repaint();
				}
			});
		}
		
	}

}
