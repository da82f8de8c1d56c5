/*
 * Builds a form from the XML in FORM (a required text field, a checkbox and a three-choice combo
 * box), shows it in an OK/Cancel glass dialog over a help frame, and prints each label and value
 * after OK, or "Cancelled" otherwise.
 */
import javax.swing.SwingUtilities;

import utils.swing.cui.types.CUIField;
import utils.swing.cui.types.CUIFieldRepository;
import utils.swing.cui.types.ResultPair;
import utils.swing.customlaf.SimpleHelpFrame;
import utils.swing.dialog.contents.FixedWidthCUIPanel;
import utils.swing.dialog.glassdialog.SHGlassOptionPane;

/**
 * Shows a small form from CUI XML in a glass dialog and prints what was filled in.
 */
public class FormExample {
	static final String FORM = "<DetailsList>"
			+ "<CUIField type=\"textfield\" label=\"Name\"><Validator type=\"required\">true</Validator></CUIField>"
			+ "<CUIField type=\"checkbox\" label=\"Subscribe\"/>"
			+ "<CUIField type=\"combobox\" label=\"Colour\">"
			+ "<Choice valid=\"true\">Red</Choice><Choice valid=\"true\">Green</Choice><Choice valid=\"true\">Blue</Choice>"
			+ "</CUIField>"
			+ "</DetailsList>";

	public static void main(String[] args) throws Exception {
		final SimpleHelpFrame frame = new SimpleHelpFrame("Form example");
		// invokeAndWait sizes and shows the frame on the event dispatch thread and returns only
		// once that is done, so the dialog below opens over a frame that is already visible.
		SwingUtilities.invokeAndWait(() -> {
			frame.setCenteredBounds(500, 400);
			frame.setVisible(true);
		});
		CUIField[] fields = CUIFieldRepository.fieldsFromXML(FORM);
		FixedWidthCUIPanel panel = new FixedWidthCUIPanel();
		panel.setFields(fields);
		if (SHGlassOptionPane.showOkCancelPanelDialog(frame, panel, "Your details", 400, "OK", "Cancel")) {
			for (ResultPair result : panel.getResults(null))
				System.out.println(result.getLabel() + ": " + result.getValue());
		} else {
			System.out.println("Cancelled");
		}
		frame.dispose();
		// exit ends the process at once without waiting on Swing's threads.
		System.exit(0);
	}
}
