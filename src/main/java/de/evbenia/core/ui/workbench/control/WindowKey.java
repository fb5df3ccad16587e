package de.evbenia.core.ui.workbench.control;

/** Identifies a window registered with the {@link WindowsManager}. */
public class WindowKey {
	public final String name;

	public WindowKey(String name) {
		this.name = name;
	}
}
