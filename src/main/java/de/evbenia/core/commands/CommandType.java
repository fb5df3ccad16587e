package de.evbenia.core.commands;

/** The type of a command; types of the same name are equal. */
public class CommandType {
	public final String name;

	public CommandType(String name) {
		this.name = name;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof CommandType && ((CommandType) o).name.equals(name);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}
}
