package utils.swing.cui.validators;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Validates the text of a text field or text area. A scroll pane is replaced by its view first.
 * Any other component is rejected.
 */
public abstract class AbstractTextFieldValidator extends Validator {

	public boolean isValid(JComponent component) {
		Component c = component;
		if (c instanceof JScrollPane) {
			c = ((JScrollPane) c).getViewport().getView();
		}
		if (c instanceof JTextField) {
			return isValid(((JTextField) c).getText());
		} else if (c instanceof JTextArea) {
			return isValid(((JTextArea) c).getText());
		}
		return false;
	}

	protected abstract boolean isValid(String contents);
}
