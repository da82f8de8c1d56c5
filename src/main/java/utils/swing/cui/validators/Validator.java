package utils.swing.cui.validators;

import javax.swing.JComponent;

/**
 * Decides whether the contents of a field's component are acceptable, and writes itself out as
 * one Validator element.
 */
public abstract class Validator {

	public abstract boolean isValid(JComponent component);

	public abstract String getValidatorID();

	public abstract String toXML();
}
