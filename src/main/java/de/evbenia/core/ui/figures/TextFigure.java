/*
 * Wraps a single Text child: layout stretches it over the whole figure, and preferred size, text
 * and listener calls are passed on to it. Subclasses may supply another Text through createText.
 */
package de.evbenia.core.ui.figures;

import de.evbenia.core.graphics.Dimension;
import de.evbenia.core.graphics.Rectangle;
import de.evbenia.core.ui.system.events.FocusListener;
import de.evbenia.core.ui.text.EditListener;
import de.evbenia.core.ui.text.Text;

/** A figure holding a {@link Text} that fills it. */
public class TextFigure extends Figure {
	protected final Text text;

	public TextFigure(Object text, boolean multiline) {
		this.text = createText(text, multiline);
		add(this.text);
	}

	/**
	 * Called from the constructor before subclass fields are set, so overrides must not rely on
	 * them.
	 */
	protected Text createText(Object text, boolean multiline) {
		return new Text(text, multiline);
	}

	@Override
	protected void layout() {
		text.setBounds(new Rectangle(0, 0, bounds.width, bounds.height));
	}

	@Override
	public Dimension getPreferredSize() {
		return text.getPreferredSize();
	}

	public String getText() {
		return text.getText();
	}

	public void setText(String s) {
		text.setText(s);
	}

	public void addFocusListener(FocusListener l) {
		text.addFocusListener(l);
	}

	public void addEditListener(EditListener l) {
		text.addEditListener(l);
	}
}
