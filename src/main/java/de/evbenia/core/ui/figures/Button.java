package de.evbenia.core.ui.figures;

import de.evbenia.core.logging.I18NMessages;
import de.evbenia.core.logging.II18nMsg;
import de.evbenia.core.ui.system.SwingThread;

import java.awt.Graphics;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JButton;

/** A push button; wraps a {@link JButton} whose enabled state follows {@link #enabled}. */
public class Button extends Figure {

	/** Informed when the button is pressed. */
	public interface IButtonPressedListener {
		void buttonPressed();
	}

	public boolean enabled = true;

	private final List<IButtonPressedListener> listeners = new CopyOnWriteArrayList<>();

	public Button(II18nMsg key) {
		super(new Peer());
		setTextKey(key);
		((JButton) peer).addActionListener(e -> programmaticallyPressButton());
	}

	public void setTextKey(II18nMsg key) {
		SwingThread.run(() -> ((JButton) peer).setText(I18NMessages.getMessage(key)));
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		SwingThread.run(() -> peer.setEnabled(enabled));
	}

	public void addListener(IButtonPressedListener l) {
		listeners.add(l);
	}

	/** Informs the listeners as if the user pressed the button, unless it is disabled. */
	public void programmaticallyPressButton() {
		if (enabled)
			for (IButtonPressedListener l : listeners)
				l.buttonPressed();
	}

	/** Takes over the enabled field before it is painted. */
	static class Peer extends JButton {
		@Override
		protected void paintComponent(Graphics g) {
			boolean enabled = ((Button) of(this)).enabled;
			if (isEnabled() != enabled)
				setEnabled(enabled);
			super.paintComponent(g);
		}
	}
}
