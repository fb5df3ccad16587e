/*
 * Pairs a label with a one-line text field and exposes the field's Text so callers can read, set,
 * mask or unlock its contents.
 */
package de.evbenia.core.ui.figures.labeled;

import de.evbenia.core.graphics.Dimension;
import de.evbenia.core.logging.II18nMsg;
import de.evbenia.core.ui.figures.TextFigure;
import de.evbenia.core.ui.text.Text;

/** A label followed by a one-line text. */
public class LabeledTextFigure extends LabeledFigure {
	public final Text text;

	public LabeledTextFigure(II18nMsg key) {
		this(key, "", true);
	}

	public LabeledTextFigure(II18nMsg key, String text, boolean editable) {
		super(key, new Field(text));
		// The Text is protected in TextFigure, so the nested subclass hands it out through
		// getTextWidget.
		this.text = ((Field) figure).getTextWidget();
		this.text.setEditable(editable);
	}

	public String getText() {
		return text.getText();
	}

	public void setText(String s) {
		text.setText(s);
	}

	public void setPasswordStyle(boolean password) {
		text.setPasswordStyle(password);
	}

	public void enableEdit() {
		text.setEditable(true);
	}

	/** The text figure, at least 150 wide. */
	static class Field extends TextFigure {
		Field(String text) {
			super(text, false);
		}

		Text getTextWidget() {
			return text;
		}

		@Override
		public Dimension getPreferredSize() {
			Dimension d = super.getPreferredSize();
			// A text 40 wide thus reports 150; one 200 wide keeps 200.
			d.width = Math.max(d.width, 150);
			return d;
		}
	}
}
