/*
 * Holds one image, reports the image's pixel size as its preferred size and takes that size when
 * built; painting fills the plain figure's background first.
 */
package de.evbenia.core.ui.figures;

import de.evbenia.core.graphics.Dimension;
import de.evbenia.core.ui.images.ImageProvider;
import de.evbenia.core.ui.system.ui.Image;

import java.awt.Graphics;

/** Paints an image scaled to its bounds. */
public class ImageFigure extends Figure {
	protected Image image;

	public ImageFigure(String name) {
		this(ImageProvider.getImage(name));
	}

	public ImageFigure(Image image) {
		this.image = image;
		setSize(image.getSize());
	}

	@Override
	public Dimension getPreferredSize() {
		return image.getSize();
	}

	@Override
	protected void paintFigure(Graphics g) {
		super.paintFigure(g);
		// The image is stretched to the current bounds, so resizing the figure scales it.
		g.drawImage(image.awtImage, 0, 0, bounds.width, bounds.height, null);
	}
}
