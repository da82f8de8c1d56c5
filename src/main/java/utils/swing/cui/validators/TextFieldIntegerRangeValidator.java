/*
 * Accepts text that parses as a decimal int within an inclusive range, and writes that range as
 * XML attributes.
 */
package utils.swing.cui.validators;

public class TextFieldIntegerRangeValidator extends AbstractTextFieldValidator {

	private int minIncluding;
	private int maxIncluding;

	public TextFieldIntegerRangeValidator(int minIncluding, int maxIncluding) {
		this.minIncluding = minIncluding;
		this.maxIncluding = maxIncluding;
	}

	protected boolean isValid(String contents) {
		// For the range 1..10, "10" passes and "11" fails; text that does not parse, such as "abc"
		// or " 5", throws and yields false.
		try {
			int val = Integer.parseInt(contents);
			return (val >= this.minIncluding && val <= this.maxIncluding);
		} catch (Throwable t) {
			return false;
		}
	}

	public String getValidatorID() {
		return "textFieldIntegerRange";
	}

	public String toXML() {
		return "<Validator type=\"" + getValidatorID() + "\" from=\""
				+ this.minIncluding + "\" to=\"" + this.maxIncluding
				+ "\"/>";
	}

}
