package de.evbenia.core.ui.figures;

import de.evbenia.core.ui.images.ImageProvider;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

/**
 * Paints a frame of nine images: the corners at their size, the edges and the middle stretched
 * (order: top left, top, top right, left, middle, right, bottom left, bottom, bottom right).
 */
public class Composite9ImageFigure extends Figure {
	private final BufferedImage[] images = new BufferedImage[9];

	public Composite9ImageFigure(String... names) {
		for (int i = 0; i < 9; i++)
			images[i] = ImageProvider.getImage(names[i]).awtImage;
	}

	@Override
	protected void paintFigure(Graphics g) {
		int left = images[0].getWidth(), right = images[2].getWidth();
		int top = images[0].getHeight(), bottom = images[6].getHeight();
		int[] xs = {0, left, bounds.width - right, bounds.width};
		int[] ys = {0, top, bounds.height - bottom, bounds.height};
		for (int i = 0; i < 9; i++) {
			int c = i % 3, r = i / 3;
			g.drawImage(images[i], xs[c], ys[r], xs[c + 1] - xs[c], ys[r + 1] - ys[r], null);
		}
	}
}
