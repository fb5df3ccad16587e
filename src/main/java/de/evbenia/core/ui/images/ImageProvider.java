/*
 * Loads PNG images from the class path by name and caches each one that is read successfully, so
 * repeated calls return the same Image. The method lock guards the shared map.
 */
package de.evbenia.core.ui.images;

import de.evbenia.core.ui.system.ui.Image;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/** Provides the images {@code /images/<name>.png} of the class path. */
public class ImageProvider {
	private static final Map<String, Image> cache = new HashMap<>();

	public static synchronized Image getImage(String name) {
		Image image = cache.get(name);
		if (image == null) {
			InputStream in = ImageProvider.class.getResourceAsStream("/images/" + name + ".png");
			try {
				image = new Image(in);
			} catch (IOException | NullPointerException e) {
				throw new IllegalArgumentException("Missing image " + name, e);
			}
			cache.put(name, image);
		}
		return image;
	}
}
