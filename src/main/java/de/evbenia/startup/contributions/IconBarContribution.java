package de.evbenia.startup.contributions;

import java.util.ArrayList;
import java.util.List;

/** A section of the icon bar. */
public class IconBarContribution {
	public final List<IconDescription> icons = new ArrayList<>();
}
