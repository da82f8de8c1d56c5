package utils.swing.dialog.contents;

/**
 * Used to determine the ok button enabled state.
 */
public interface IsValidListener {

	/**
	 * True when the current input is acceptable and OK may be pressed.
	 */
	public boolean isValid();

}
