package de.evbenia.core.ui.figures;

import de.evbenia.core.graphics.Dimension;
import de.evbenia.core.graphics.Point;
import de.evbenia.core.graphics.Rectangle;
import de.evbenia.core.ui.colors.control.ColorController;
import de.evbenia.core.ui.system.SwingThread;
import de.evbenia.core.ui.system.events.MouseEvent;
import de.evbenia.core.ui.system.events.MouseListener;

import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRootPane;

/**
 * A figure wraps one Swing component, its peer. A plain figure wraps a panel without layout
 * manager that calls {@link #layout()} to place its children; {@link #bounds} follows the peer's.
 * Swing work is done on the event thread.
 */
public class Figure {

	/** Location and size within the parent. */
	public Rectangle bounds = new Rectangle();
	/** Colour names, resolved by the {@link ColorController}. */
	public String fgColor, bgColor;
	/** Whether the background is filled with {@link #bgColor}. */
	public boolean opaque;

	protected final JComponent peer;

	public Figure() {
		this(new Panel());
	}

	public Figure(JComponent peer) {
		this.peer = peer;
		peer.putClientProperty(Figure.class, this);
	}

	/** @return the figure wrapping the component, or null */
	public static Figure of(Component c) {
		return c instanceof JComponent ? (Figure) ((JComponent) c).getClientProperty(Figure.class) : null;
	}

	public JComponent getPeer() {
		return peer;
	}

	/** Places the children; called whenever the peer is laid out. */
	protected void layout() {}

	/** Updates the texts. */
	public void refreshLabels() {}

	/** @return the children in the order they were added */
	public List<Figure> getChildren() {
		List<Figure> children = new ArrayList<>();
		for (Component c : peer.getComponents())
			children.add(0, of(c));
		return children;
	}

	/** Paints the background of a plain figure. */
	protected void paintFigure(Graphics g) {
		if (opaque && bgColor != null) {
			g.setColor(ColorController.getColor(bgColor));
			g.fillRect(0, 0, bounds.width, bounds.height);
		}
	}

	/** Adds the child above the others. */
	public void add(Figure child) {
		SwingThread.run(() -> {
			peer.add(child.peer, 0);
			peer.revalidate();
			peer.repaint();
		});
	}

	/** Removes the child; null is ignored. */
	public void remove(Figure child) {
		if (child != null)
			SwingThread.run(() -> {
				peer.remove(child.peer);
				peer.revalidate();
				peer.repaint();
			});
	}

	public void removeAll() {
		SwingThread.run(() -> {
			peer.removeAll();
			peer.revalidate();
		});
	}

	public void setBounds(Rectangle r) {
		bounds = r.getCopy();
		SwingThread.run(() -> {
			peer.setBounds(r.x, r.y, r.width, r.height);
			peer.validate();
		});
	}

	public void setBounds(Point p, Dimension d) {
		setBounds(new Rectangle(p, d));
	}

	public void setSize(Dimension d) {
		setBounds(new Rectangle(bounds.getLocation(), d));
	}

	public void setLocation(Point p) {
		setBounds(new Rectangle(p, bounds.getSize()));
	}

	public Dimension getPreferredSize() {
		java.awt.Dimension d = SwingThread.get(peer::getPreferredSize);
		return new Dimension(d.width, d.height);
	}

	/** @return whether the figure is added to a parent and visible */
	public boolean isShowing() {
		return peer.getParent() != null && peer.isVisible();
	}

	public void setVisible(boolean visible) {
		SwingThread.run(() -> peer.setVisible(visible));
	}

	public void setFont(Font font) {
		SwingThread.run(() -> peer.setFont(font));
	}

	public JRootPane getRootPane() {
		return peer.getRootPane();
	}

	public void revalidate() {
		SwingThread.run(peer::revalidate);
	}

	public void repaint() {
		peer.repaint();
	}

	public void addMouseListener(final MouseListener l) {
		peer.addMouseListener(new MouseAdapter() {
			public void mousePressed(java.awt.event.MouseEvent e) {
				l.mousePressed(new MouseEvent(e));
			}

			public void mouseReleased(java.awt.event.MouseEvent e) {
				l.mouseReleased(new MouseEvent(e));
			}

			public void mouseEntered(java.awt.event.MouseEvent e) {
				l.mouseEntered(new MouseEvent(e));
			}

			public void mouseExited(java.awt.event.MouseEvent e) {
				l.mouseExited(new MouseEvent(e));
			}
		});
	}

	/** The peer of a plain figure. */
	static class Panel extends JPanel {
		Panel() {
			super(null);
			setOpaque(false);
		}

		/** The children may overlap. */
		@Override
		public boolean isOptimizedDrawingEnabled() {
			return false;
		}

		@Override
		public void doLayout() {
			Figure f = of(this);
			f.bounds = new Rectangle(getX(), getY(), getWidth(), getHeight());
			f.layout();
		}

		@Override
		protected void paintComponent(Graphics g) {
			of(this).paintFigure(g);
		}
	}
}
