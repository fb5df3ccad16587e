package de.evbenia.core.ui.colors.control;

import de.evbenia.persistence.entities.Resource;

import java.awt.Color;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Resolves colour names: the user's colours file overrides the default colours file, which
 * overrides {@code de/evbenia/colors.properties}. Values are {@code #RRGGBB}.
 */
public class ColorController {
	private static final Properties colors = new Properties();

	static {
		load(ColorController.class.getResourceAsStream("/de/evbenia/colors.properties"));
	}

	private static void load(InputStream in) {
		try (InputStream is = in) {
			colors.load(is);
		} catch (IOException | NullPointerException e) {
		}
	}

	public static void setDfltColorsFile(Resource file) throws IOException {
		load(file.getInputStream());
	}

	public static void setUserColorsFile(Resource file) throws IOException {
		if (file.exists())
			load(file.getInputStream());
	}

	/** @return the colour of the name, black when unknown */
	public static Color getColor(String name) {
		return Color.decode(colors.getProperty(name, "#000000"));
	}
}
