package de.evbenia.core.graphics;

/** A width and a height. */
public class Dimension {
	public int width, height;

	public Dimension() {}

	public Dimension(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public Dimension getCopy() {
		return new Dimension(width, height);
	}

	/** Scales this dimension in place. */
	public Dimension scale(double factor) {
		width = (int) (width * factor);
		height = (int) (height * factor);
		return this;
	}

	/** Enlarges this dimension in place. */
	public Dimension expand(int w, int h) {
		width += w;
		height += h;
		return this;
	}

	/** @return whether the other dimension fits into this one */
	public boolean contains(Dimension d) {
		return width >= d.width && height >= d.height;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Dimension && ((Dimension) o).width == width && ((Dimension) o).height == height;
	}

	@Override
	public int hashCode() {
		return width * 31 + height;
	}
}
