/*
 * Accepts text whose length lies between optional bounds, where -1 switches a bound off.
 */
package utils.swing.cui.validators;

public class TextFieldLengthValidator extends AbstractTextFieldValidator {

	private int max;
	private int min;

	/**
	 * The arguments come max first; with max 5 and min -1, "abcdef" (length 6) fails and ""
	 * passes.
	 */
	public TextFieldLengthValidator(int max, int min) {
		this.min = min;
		this.max = max;
	}

	protected boolean isValid(String contents) {
		if (this.min != -1) {
			if (this.min > contents.length()) {
				return false;
			}
		}
		if (this.max != -1) {
			if (this.max < contents.length()) {
				return false;
			}
		}
		return true;
	}

	public String getValidatorID() {
		return "textFieldLength";
	}

	public String toXML() {
		return "<Validator type=\"" + getValidatorID() + "\">" + this.min + ","
				+ this.max + "</Validator>";
	}

}
