package utils.swing.dialog.contents;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.text.View;

import utils.swing.dialog.panels.DialogHandler;

/**
 * A {@link JLabel} with a preferred fixed width, for example a label
 * in a dialog.
 */
public class FixedWidthLabel extends JLabel implements FixedWidthComponent {

	private int panelWidth;
	
	public FixedWidthLabel(String text) {
		super(text);
	    
		// Display the text at the top
	    setVerticalAlignment(JLabel.TOP);
	}

	public FixedWidthLabel() {
	    
		// Display the text at the top
	    setVerticalAlignment(JLabel.TOP);
	}
	
	@Override
	public void setDialogHandler(DialogHandler handler) {
	}
	
	/**
	 * Sets the preferred width for the label in order to
	 * display it on multiple lines if necessary.
	 */
	public void setPreferredWidth(int width) {
		this.panelWidth = width;
	}
	
	/**
	 * We take the part of the preferred size related to HTML
	 * to force this JLabel to display in a width of panelWidth/
	 * multiple lines.
	 */
	@Override
	public Dimension getPreferredSize() {
		
		// The fixed width applies only to HTML text; plain text, or a width of 0, uses the default
		// size.
		if (panelWidth > 0) {
			Dimension dim = getPreferredSize(this, /* width */true, panelWidth);
			if (dim == null)
				return super.getPreferredSize();
			else
				return dim;
		}
		else
			return super.getPreferredSize();
		
	}
	
	public static Dimension getPreferredSize(JLabel html, boolean width, int prefSize) {

	    // BasicHTML stores a rendering View here only when the label text is HTML.
	    View view = (View)html.getClientProperty(javax.swing.plaf.basic.BasicHTML.propertyKey);

	    // Not HTML
	    if(view == null)
	        return null;

	    // Fixing one axis and leaving the other at 0 lets the view wrap, so a width of 300 makes
	    // the lines wrap at 300 and the height grows.
	    view.setSize(width ? prefSize: 0, width ? 0 : prefSize);

	    float w = view.getPreferredSpan(View.X_AXIS);
	    float h = view.getPreferredSpan(View.Y_AXIS);

	    Insets insets = html.getInsets();

	    // Rounds up, and the insets are added to the height only; for example, a span of 40.2 with
	    // insets of 2 and 2 gives 45.
	    return new Dimension((int)Math.ceil(w), (int)Math.ceil(h + insets.top + insets.bottom));
	}
}
