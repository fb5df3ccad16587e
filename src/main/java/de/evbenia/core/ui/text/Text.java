/*
 * Wraps a Swing text component as a figure and turns its events into the program's own: caret
 * changes call adaptOffset, Ctrl+V triggers the paste command, and key and focus events reach the
 * program's listeners, from which addEditListener derives apply and cancel.
 */
package de.evbenia.core.ui.text;

import de.evbenia.core.commands.CommandDistributor;
import de.evbenia.core.ui.dnd.PasteTextHandler;
import de.evbenia.core.ui.figures.Figure;
import de.evbenia.core.ui.system.SwingThread;
import de.evbenia.core.ui.system.events.FocusEvent;
import de.evbenia.core.ui.system.events.FocusListener;
import de.evbenia.core.ui.system.events.KeyEvent;
import de.evbenia.core.ui.system.events.KeyListener;

import java.awt.event.FocusAdapter;
import java.awt.event.KeyAdapter;

import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/** An editable text; wraps a {@link JPasswordField} (a {@link JTextArea} when multiline). */
public class Text extends Figure {

	/** Selects the text. */
	public class SelectionHandler {
		public void selectAll() {
			SwingThread.run(text()::selectAll);
		}
	}

	public final SelectionHandler selHandler = new SelectionHandler();

	public Text(Object text, boolean multiline) {
		super(multiline ? new JTextArea() : new JPasswordField());
		// Echo character 0 shows what is typed; a password field is used so setPasswordStyle can
		// later mask the input by changing only this character.
		if (!multiline)
			((JPasswordField) peer).setEchoChar((char) 0);
		// Null becomes empty text; any other object shows its toString.
		text().setText(text == null ? "" : text.toString());
		text().addCaretListener(e -> adaptOffset());
		text().addKeyListener(new KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent e) {
				// invokeLater runs the command after the current key event is finished, including
				// Swing's own handling of the paste key.
				if (e.getKeyCode() == java.awt.event.KeyEvent.VK_V && e.isControlDown())
					SwingUtilities.invokeLater(() -> CommandDistributor.handleCommand(PasteTextHandler.COMMAND));
			}
		});
	}

	private JTextComponent text() {
		return (JTextComponent) peer;
	}

	/** Called after each edit or caret move of the user. */
	protected void adaptOffset() {}

	public String getText() {
		return SwingThread.get(text()::getText);
	}

	public void setText(String text) {
		SwingThread.run(() -> text().setText(text == null ? "" : text));
	}

	public void setEditable(boolean editable) {
		SwingThread.run(() -> text().setEditable(editable));
	}

	public void setPasswordStyle(boolean password) {
		// A multiline text area has no echo character, so the call does nothing there.
		if (peer instanceof JPasswordField)
			SwingThread.run(() -> ((JPasswordField) peer).setEchoChar(password ? '\u2022' : 0));
	}

	public void addFocusListener(final FocusListener l) {
		peer.addFocusListener(new FocusAdapter() {
			public void focusGained(java.awt.event.FocusEvent e) {
				// Only the kind of focus change reaches the listener; the AWT event's details are
				// dropped.
				l.focusGained(new FocusEvent());
			}

			public void focusLost(java.awt.event.FocusEvent e) {
				l.focusLost(new FocusEvent());
			}
		});
	}

	public void addKeyListener(final KeyListener l) {
		peer.addKeyListener(new KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent e) {
				l.keyPressed(new KeyEvent(e));
			}
		});
	}

	/** Enter and focus lost apply the value, Esc cancels the edit. */
	public void addEditListener(final EditListener l) {
		addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent ke) {
				// Enter and Esc are the only keys acted on; the result of applyEditorValue is
				// ignored here.
				if (ke.code == java.awt.event.KeyEvent.VK_ENTER)
					l.applyEditorValue();
				else if (ke.code == java.awt.event.KeyEvent.VK_ESCAPE)
					l.cancelEditing();
			}
		});
		// Each addEditListener call registers its own key and focus adapters, so adding the same
		// listener twice applies it twice.
		addFocusListener(new FocusListener() {
			public void focusLost(FocusEvent fe) {
				l.applyEditorValue();
			}
		});
	}
}
