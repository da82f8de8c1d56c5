/*
 * Checks whether a combo box's current selection is in a fixed set, given either as allowed
 * indices or as allowed item objects, and writes the index form as a Validator XML element. Each
 * constructor fills only its own set. isValid tries the index set first and the object set second.
 */
package utils.swing.cui.validators;

import javax.swing.JComboBox;
import javax.swing.JComponent;

public class ComboBoxValidator extends Validator {

	/**
	 * Filled only by the int[] constructor; when non-null it alone decides validity.
	 */
	private int[] setOfValidIndices = null;
	private Object[] setOfValidObjects = null;

	public ComboBoxValidator(int[] setOfValidIndices) {
		this.setOfValidIndices = setOfValidIndices;
	}

	public ComboBoxValidator(Object[] setOfValidObjects) {
		this.setOfValidObjects = setOfValidObjects;
	}

	public String getValidatorID() {
		return "combobox";
	}

	public String toXML() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<Validator type=\"" + getValidatorID() + "\">");
		if (this.setOfValidIndices != null) {
			for (int i = 0; i < this.setOfValidIndices.length; i++) {
				if (i > 0) {
					buffer.append(",");
				}
				buffer.append(Integer.toString(this.setOfValidIndices[i]));
			}
		}
		buffer.append("</Validator>");
		return buffer.toString();
	}

	public boolean isValid(JComponent component) {
		if (!(component instanceof JComboBox)) {
			System.out.println("[ComboBoxValidator] Unknown component type: "
					+ component.getClass().getName());
			return false;
		}
		JComboBox box = (JComboBox) component;
		// getSelectedIndex is -1 when nothing is selected, so an empty selection passes only if -1
		// is listed.
		int selectedIndex = box.getSelectedIndex();
		Object selectedObject = box.getSelectedItem();
		if (this.setOfValidIndices != null) {
			for (int i = 0; i < this.setOfValidIndices.length; i++) {
				if (this.setOfValidIndices[i] == selectedIndex) {
					return true;
				}
			}
			return false;
		}
		if (this.setOfValidObjects != null) {
			for (int i = 0; i < this.setOfValidObjects.length; i++) {
				// Items are compared by reference with ==, so an equal but distinct object does
				// not match.
				if (this.setOfValidObjects[i] == selectedObject) {
					return true;
				}
			}
			return false;
		}
		return false;
	}

}
