/*
 * Swaps the shown image among named ones by index, starting with the first.
 */
package de.evbenia.core.ui.figures;

import de.evbenia.core.ui.images.ImageProvider;

/** Shows one of several images. */
public class SwitchableImageFigure extends ImageFigure {
	private final String[] names;

	public SwitchableImageFigure(String[] names) {
		super(names[0]);
		this.names = names;
	}

	public void setActiveImage(int index) {
		// The bounds stay as they are, so an image of another size is stretched to them.
		image = ImageProvider.getImage(names[index]);
		repaint();
	}
}
