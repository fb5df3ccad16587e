package de.evbenia.workbench;

/** Names of the colours of the workbench's templates (see colors.properties). */
public interface IImageNames {
	String TEMPLATE_TEXT_FG = "TEMPLATE_TEXT_FG";
	String TEMPLATE_SELECTED_BG = "TEMPLATE_SELECTED_BG";
	String TEMPLATE_FOCUS_FG = "TEMPLATE_FOCUS_FG";
}
