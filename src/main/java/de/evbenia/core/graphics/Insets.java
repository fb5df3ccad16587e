package de.evbenia.core.graphics;

/** Equal space on all four sides. */
public class Insets {
	public int top, left, bottom, right;

	public Insets(int n) {
		top = left = bottom = right = n;
	}
}
