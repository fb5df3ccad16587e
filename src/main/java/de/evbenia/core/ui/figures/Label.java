package de.evbenia.core.ui.figures;

import de.evbenia.core.logging.I18NMessages;
import de.evbenia.core.logging.II18nMsg;
import de.evbenia.core.ui.colors.control.ColorController;
import de.evbenia.core.ui.system.SwingThread;

import java.awt.Graphics;

import javax.swing.JLabel;

/** A text; wraps a {@link JLabel}. */
public class Label extends Figure {

	public Label() {
		super(new Peer());
	}

	public Label(II18nMsg msg) {
		this();
		setMsg(msg);
	}

	/** Shows the message's text; null shows nothing. */
	public void setMsg(II18nMsg msg) {
		setText(I18NMessages.getMessage(msg));
	}

	public void setText(String text) {
		SwingThread.run(() -> ((JLabel) peer).setText(text));
	}

	public String getText() {
		return ((JLabel) peer).getText();
	}

	/** Paints the text in the figure's foreground colour. */
	static class Peer extends JLabel {
		@Override
		protected void paintComponent(Graphics g) {
			Figure f = of(this);
			if (f.fgColor != null)
				setForeground(ColorController.getColor(f.fgColor));
			super.paintComponent(g);
		}
	}
}
