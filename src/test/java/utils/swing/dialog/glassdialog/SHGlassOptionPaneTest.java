/*
 * Exercises each SHGlassOptionPane entry point on a shared SimpleHelpFrame. open starts a call as
 * a FutureTask, shown finds the GlassDialog it put up, and click on a named button plus result
 * collect its return value. The tests check titles, label text, button enabling, return values and
 * cleanup after hiding. The last test also checks that typing into a text field behind the dialog
 * is blocked while it shows. Dialog contents are found by component type or label text, not by
 * reference.
 */
package utils.swing.dialog.glassdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static utils.swing.dialog.glassdialog.DialogDriver.*;

import java.awt.Point;
import java.util.concurrent.FutureTask;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.BeforeClass;
import org.junit.Test;

import utils.swing.cui.types.CUIFieldRepository;
import utils.swing.customlaf.SimpleHelpFrame;
import utils.swing.dialog.contents.FixedWidthCUIPanel;

public class SHGlassOptionPaneTest {

	/**
	 * Shared by all tests, like the text field below, which sits in its content pane so tests can
	 * type into a component behind a dialog.
	 */
	static SimpleHelpFrame frame;
	static JTextField behind = new JTextField(20);

	@BeforeClass
	public static void showFrame() throws Exception {
		frame = onEdt(() -> {
			SimpleHelpFrame f = new SimpleHelpFrame("Dialogs");
			JPanel content = new JPanel();
			content.add(behind);
			f.setContentPane(content);
			f.setSize(700, 500);
			f.setVisible(true);
			return f;
		});
	}

	/**
	 * Matches on a substring of the label text, because labels may hold markup around the message;
	 * labels with null text are skipped rather than failing.
	 */
	static boolean hasLabel(GlassDialog d, String text) {
		return find(d.getInternalFrame(), JLabel.class, l -> l.getText() != null && l.getText().contains(text)) != null;
	}

	@Test
	public void messageAndErrorDialogsShowTheMessageAndReturnAfterOk() throws Exception {
		FutureTask<Object> task = open(() -> {
			SHGlassOptionPane.showMessageDialog(frame, "Saved\nall files", "Done", null);
			return null;
		});
		GlassDialog dialog = shown();
		assertEquals("Done", dialog.getInternalFrame().getTitle());
		// The newline in "Saved\nall files" comes out as "<BR>" in the label text.
		assertTrue(hasLabel(dialog, "Saved<BR>all files"));
		answerWith(task, dialog, UIManager.getString("OptionPane.okButtonText"));

		task = open(() -> {
			SHGlassOptionPane.showErrorDialog(frame, "Disk full", "Error", UIManager.getIcon("OptionPane.errorIcon"), "Close");
			return null;
		});
		dialog = shown();
		assertTrue(hasLabel(dialog, "Disk full"));
		answerWith(task, dialog, "Close");
	}

	/**
	 * Checking that the task is not yet done proves the dialog call is still waiting for a button.
	 * Only then does clicking the named button and waiting on result finish it.
	 */
	static void answerWith(FutureTask<Object> task, GlassDialog dialog, String button) throws Exception {
		assertFalse(task.isDone());
		click(button(dialog, button));
		result(task);
	}

	@Test
	public void okCancelAndConfirmReturnTrueForOkOnly() throws Exception {
		// Each dialog is shown twice. The custom OK label must give true, and the Cancel button
		// must give false.
		assertTrue(answer(() -> SHGlassOptionPane.showOkCancelDialog(frame, "Replace it?", "Save", null, "Replace"), "Replace"));
		assertFalse(answer(() -> SHGlassOptionPane.showOkCancelDialog(frame, "Replace it?", "Save", null, "Replace"), "Cancel"));
		assertTrue(answer(() -> SHGlassOptionPane.showConfirmDialog(frame, "Delete it?", "Delete", null, "Delete"), "Delete"));
		assertFalse(answer(() -> SHGlassOptionPane.showConfirmDialog(frame, "Delete it?", "Delete", null, "Delete"), "Cancel"));
	}

	@Test
	public void choiceDialogReturnsTheIndexOfThePressedButton() throws Exception {
		FutureTask<Integer> task = open(() -> SHGlassOptionPane.showChoiceConfirmDialog(frame, "Save changes?", "Close",
				null, new String[] { "Save", "Discard", "Cancel" }));
		GlassDialog dialog = shown();
		click(button(dialog, "Cancel"));
		// "Cancel" is the third entry in the options array, so the returned index is 2.
		assertEquals(2, (int) result(task));
		// the click closed the dialog once: its key block count is back at zero, not below
		dialog.block(true);
		// block(true) from a count of zero must give a blocked dialog. If the click had
		// decremented twice, one block would not be enough; block(false) then restores the count.
		assertTrue(dialog.isBlocked());
		dialog.block(false);
	}

	@Test
	public void inputDialogReturnsTypedTextOnOkAndNullOnCancel() throws Exception {
		FutureTask<String> task = open(() -> SHGlassOptionPane.showInputDialog(frame, "New name:", "Rename", "Rename", ""));
		GlassDialog dialog = shown();
		JButton ok = button(dialog, "Rename");
		// The initial text is empty, so the OK button starts disabled and is enabled only once
		// something is typed.
		assertFalse(onEdt(ok::isEnabled));
		type(find(dialog.getInternalFrame(), JTextField.class, f -> true), "Ann");
		assertTrue(onEdt(ok::isEnabled));
		click(ok);
		assertEquals("Ann", result(task));

		// Cancel gives null even though the field was preset to "Bob", so the preset text is not
		// returned.
		assertNull(answer(() -> SHGlassOptionPane.showInputDialog(frame, "New name:", "Rename", "Rename", "Bob"), "Cancel"));
	}

	@Test
	public void optionDialogReturnsTheSelectedIndex() throws Exception {
		FutureTask<Integer> task = open(() -> SHGlassOptionPane.showOptionDialog(frame, "Format:", "Export", null,
				new String[] { "PDF", "HTML", "Text" }, 1, "Export"));
		GlassDialog dialog = shown();
		JComboBox<?> combo = find(dialog.getInternalFrame(), JComboBox.class, c -> true);
		// The default index 1 is preselected in the combo box. Changing the selection to 2 before
		// pressing Export makes 2 the returned value.
		assertEquals(1, (int) onEdt(combo::getSelectedIndex));
		onEdt(() -> {
			combo.setSelectedIndex(2);
			return null;
		});
		click(button(dialog, "Export"));
		assertEquals(2, (int) result(task));
	}

	@Test
	public void panelDialogWithCuiFieldsReturnsWhatWasTyped() throws Exception {
		FixedWidthCUIPanel panel = onEdt(() -> {
			FixedWidthCUIPanel p = new FixedWidthCUIPanel();
			// The XML declares one text field labelled "Name" with a required validator, which
			// keeps OK disabled until text is typed.
			p.setFields(CUIFieldRepository.fieldsFromXML("<DetailsList><CUIField type=\"textfield\" label=\"Name\">"
					+ "<Validator type=\"required\">true</Validator></CUIField></DetailsList>"));
			return p;
		});
		FutureTask<Boolean> task = open(() -> SHGlassOptionPane.showOkCancelPanelDialog(frame, panel, "Details", 400, "OK", "Cancel"));
		JButton ok = button(shown(), "OK");
		assertFalse(onEdt(ok::isEnabled));
		type(find(panel, JTextField.class, f -> true), "Ann");
		click(ok);
		assertTrue(result(task));
		// The results stay readable from the panel after the dialog has closed; the first result
		// carries the field's label and the typed value.
		assertEquals("Name", panel.getResults(null)[0].getLabel());
		assertEquals("Ann", panel.getResults(null)[0].getValue());
	}

	@Test
	public void borderlessDialogReturnsAtOnceAndHidingRemovesIt() throws Exception {
		JLabel busy = new JLabel("Working...");
		// The borderless dialog returns its dialog without waiting for a button, so result
		// completes with no click.
		AbstractGlassDialog dialog = result(open(() -> SHGlassOptionPane.showBorderlessDialog(frame, busy, "Busy", 300)));
		assertTrue(onEdt(busy::isShowing));
		onEdt(() -> {
			dialog.setVisible(false);
			return null;
		});
		assertFalse(onEdt(busy::isShowing));
		assertFalse(dialog.isBlocked());
		// Hiding must release the key block and clear the static currentlyShowingGlassDialog, or a
		// later dialog would see a stale one.
		assertNull(GlassDialog.currentlyShowingGlassDialog);
	}

	@Test
	public void panelDialogShownTwiceBlocksKeysToTheFrameAndShowsItsContentBothTimes() throws Exception {
		JLabel settings = new JLabel("Settings");
		// One PanelGlassDialog is built once and shown twice by the loop, to check that a second
		// show is as good as the first.
		PanelGlassDialog options = onEdt(() -> {
			PanelGlassDialog p = new PanelGlassDialog(frame, "Options", 300, "OK", "Cancel");
			p.setContentPanel(settings);
			return p;
		});
		onEdt(() -> {
			behind.setText("");
			return null;
		});
		// Before any dialog is shown, typing into the background field works; this gives "a" as a
		// baseline.
		type(behind, "a");
		assertEquals("a", onEdt(behind::getText));
		for (int i = 0; i < 2; i++) {
			FutureTask<Object> task = open(() -> {
				options.showDialog();
				return null;
			});
			GlassDialog dialog = shown();
			// While the dialog shows, "b" must not reach the field, so the text stays "a" on both
			// passes.
			type(behind, "b");
			assertEquals("show " + (i + 1), "a", onEdt(behind::getText));
			// nothing left over from the first show covers the content
			assertSame(settings, onEdt(() -> {
				// Validates first so that the hit test below sees current bounds. A point just
				// inside the label, converted to root coordinates, must then hit the label itself
				// and nothing stacked over it.
				dialog.getInternalFrame().validate();
				Point p = SwingUtilities.convertPoint(settings, 1, 1, options.getRootComponent());
				return SwingUtilities.getDeepestComponentAt(options.getRootComponent(), p.x, p.y);
			}));
			click(button(dialog, "Cancel"));
			result(task);
		}
	}
}
