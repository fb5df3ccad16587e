/*
 * Wraps a decoded AWT image; both constructors reject a null image with an IOException, so a
 * constructed Image always has an awtImage.
 */
package de.evbenia.core.ui.system.ui;

import de.evbenia.core.graphics.Dimension;
import de.evbenia.core.graphics.Rectangle;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

/** An image in memory. */
public class Image {
	public final BufferedImage awtImage;

	/** Reads the image and closes the stream. */
	public Image(InputStream in) throws IOException {
		try (InputStream is = in) {
			// ImageIO.read returns null when no registered reader recognises the data; that case
			// is checked below, after the stream is closed.
			awtImage = ImageIO.read(is);
		}
		if (awtImage == null)
			throw new IOException("Unknown image format");
	}

	public Image(BufferedImage image) throws IOException {
		if (image == null)
			throw new IOException("Unknown image format");
		awtImage = image;
	}

	public Dimension getSize() {
		return new Dimension(awtImage.getWidth(), awtImage.getHeight());
	}

	public Rectangle getBounds() {
		return new Rectangle(0, 0, awtImage.getWidth(), awtImage.getHeight());
	}
}
