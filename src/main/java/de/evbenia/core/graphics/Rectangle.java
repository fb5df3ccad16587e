package de.evbenia.core.graphics;

/** A location and a size. */
public class Rectangle {
	public int x, y, width, height;

	public Rectangle() {}

	public Rectangle(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public Rectangle(Point p, Dimension d) {
		this(p.x, p.y, d.width, d.height);
	}

	public boolean isEmpty() {
		return width <= 0 || height <= 0;
	}

	public Dimension getSize() {
		return new Dimension(width, height);
	}

	public void setSize(Dimension d) {
		width = d.width;
		height = d.height;
	}

	public Point getLocation() {
		return new Point(x, y);
	}

	public void setLocation(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public Rectangle getCopy() {
		return new Rectangle(x, y, width, height);
	}

	public Point getBottomLeft() {
		return new Point(x, bottom());
	}

	public Point getBottomRight() {
		return new Point(x + width, bottom());
	}

	public Point getTopRight() {
		return new Point(x + width, y);
	}

	public int bottom() {
		return y + height;
	}

	/** Shrinks this rectangle in place by n on every side. */
	public Rectangle shrink(int n) {
		x += n;
		y += n;
		width -= 2 * n;
		height -= 2 * n;
		return this;
	}

	/** @return a copy shrunk by w on the left and right and by h on the top and bottom */
	public Rectangle getShrinked(int w, int h) {
		return new Rectangle(x + w, y + h, width - 2 * w, height - 2 * h);
	}
}
