package utils.swing.dialog.contents;

import utils.swing.dialog.panels.DelegateHandler;

/**
 * Containers forward the width to children of this type, so one call sizes a whole nested tree.
 */
public interface FixedWidthComponent extends DelegateHandler {

	
	/**
	 * This sets a dynamic maximum width for the component which can span
	 * multiple lines.
	 * 
	 * @param width The maximum width this component can be.
	 */
	public void setPreferredWidth(int width);
	
}
