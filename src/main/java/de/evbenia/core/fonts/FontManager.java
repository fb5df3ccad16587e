package de.evbenia.core.fonts;

import java.awt.Font;

import javax.swing.UIManager;

/** Provides the fonts of the workbench. */
public class FontManager {

	/**
	 * @param sizeOrScale a point size, or below 4 a factor of the default size
	 * @param style 0 plain, 1 bold, 2 italic
	 */
	public static Font getFont(double sizeOrScale, int style) {
		Font dflt = UIManager.getFont("Label.font");
		float size = (float) (sizeOrScale < 4 ? dflt.getSize2D() * sizeOrScale : sizeOrScale);
		return dflt.deriveFont(style, size);
	}

	public static Font getDefaultBoldFont() {
		return getFont(1, Font.BOLD);
	}
}
