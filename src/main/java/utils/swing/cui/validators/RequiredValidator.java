/*
 * Decides whether a required Swing input holds a value. Components implementing
 * RequiredValidatable judge themselves, panels recurse over their children, and scroll panes are
 * unwrapped to their view. Text fields, text areas and labels pass when their text is non-empty. A
 * validator built with false accepts everything, and REQUIRED_INSTANCE is a shared one built with
 * true.
 */
package utils.swing.cui.validators;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JViewport;

public class RequiredValidator extends Validator {

	public static final RequiredValidator REQUIRED_INSTANCE = new RequiredValidator(
			true);

	/**
	 * When false, isValid returns true before it looks at the component.
	 */
	private boolean isRequired;

	public RequiredValidator(boolean isRequired) {
		this.isRequired = isRequired;
	}

	public String getValidatorID() {
		return "required";
	}

	public String toXML() {
		return "<Validator type=\"" + getValidatorID() + "\">"
				+ Boolean.toString(this.isRequired) + "</Validator>";
	}

	public boolean isValid(JComponent component) {
		if (!this.isRequired) {
			return true;
		}
		if (component instanceof RequiredValidatable) {
			return ((RequiredValidatable) component).isRequiredValid();
		}

		if (component instanceof JPanel) {
			Component[] children = component.getComponents();
			// A panel with no children skips this block and reaches the final else branch, which
			// logs it and returns true.
			if (children.length > 0) {
				// a panel is valid when all of its child components are
				for (Component c : children) {
					if (c instanceof JComponent && !this.isValid((JComponent) c)) {
						return false;
					}
				}
				return true;
			}
		}
		if (component instanceof JScrollPane) {
			JScrollPane scrollPane = ((JScrollPane) component);
			JViewport viewport = scrollPane.getViewport();
			// The view is cast to JComponent and then checked the same way as a text field or area
			// passed in directly.
			component = (JComponent) viewport.getView();
		}
		String contents = null;
		if (component instanceof JTextField) {
			contents = ((JTextField) component).getText();
			if (contents.length() > 0) {
				return true;
			}
		} else if (component instanceof JTextArea) {
			contents = ((JTextArea) component).getText();
			if (contents.length() > 0) {
				return true;
			}
		}
		else if (component instanceof JLabel) {
			contents = ((JLabel) component).getText();
			if (contents != null && contents.length() > 0) {
				return true;
			}
		} else {
			// Unknown types are logged and accepted, so they never fail a required check.
			System.out
					.println("[RequiredValidator] Don't know how to validate an instance of "
							+ component.getClass().toString());
			return true;
		}

		// Reached only for a text field, text area or label whose text is empty or, for a label, null.
		return false;
	}

	public interface RequiredValidatable {

		public boolean isRequiredValid();
	}

}
