package de.evbenia.core.graphics;

/** A location. */
public class Point {
	public int x, y;

	public Point(int x, int y) {
		this.x = x;
		this.y = y;
	}

	/** Moves this point in place. */
	public Point translate(int dx, int dy) {
		x += dx;
		y += dy;
		return this;
	}
}
