/*
 * Checks a text field that shows a grey message while empty. On key release it reports a trimmed
 * filter to its listener, and it reports null when cleared.
 */
package utils.swing.components.messagefields;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class MessageTextFieldTest {

	/**
	 * Calls every registered key listener directly with one release event, bypassing the event
	 * queue and focus handling.
	 */
	private static void release(MessageTextField field, int key) {
		KeyEvent e = new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, key, KeyEvent.CHAR_UNDEFINED);
		for (KeyListener l : field.getKeyListeners()) {
			l.keyReleased(e);
		}
	}

	@Test
	public void messageWhileEmptyFilterOncePerChangeAndClear() throws Exception {
		List<String> filters = new ArrayList<>();
		MessageTextField field = new MessageTextField("Search", (filter, now) -> filters.add(filter));
		assertEquals("", field.getText());
		assertEquals("Search", field.getDocument().getText(0, 6));
		assertEquals(Color.GRAY, field.getForeground());
		assertFalse(field.hasEnteredText());

		// Text padded with spaces is reported trimmed, and only one entry follows the two releases
		// on the same text.
		field.setText(" ab ");
		release(field, KeyEvent.VK_B);
		release(field, KeyEvent.VK_RIGHT);
		assertTrue(field.hasEnteredText());
		assertEquals(" ab ", field.getText());
		assertEquals("[ab]", filters.toString());

		// Clearing reports a null filter rather than an empty string.
		field.clear();
		assertEquals("[ab, null]", filters.toString());
		assertEquals("", field.getText());
		assertFalse(field.hasEnteredText());

		// Changing the message while the field is empty updates the shown document text at once.
		field.setMessageText("Find");
		assertEquals("", field.getText());
		assertEquals("Find", field.getDocument().getText(0, field.getDocument().getLength()));
	}
}
