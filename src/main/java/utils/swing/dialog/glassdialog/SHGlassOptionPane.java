/*
 * Builds JOptionPane-style dialogs through static calls. Each call puts a dialog panel (OK/Cancel,
 * multi-choice or plain) around a message, component or CUI fields, hosts it in an
 * AbstractGlassDialog on the given root pane, shows it, and then reads the outcome back from the
 * panel. Message, input and option dialogs first check rpcVisible and show nothing when the root
 * pane is a hidden Window; the input and option dialogs then return null or -1. Button labels the
 * caller does not give come from the UIManager OptionPane keys, so they follow the installed look
 * and feel's localized text.
 */
package utils.swing.dialog.glassdialog;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.RootPaneContainer;
import javax.swing.UIManager;

import utils.swing.cui.types.CUIField;
import utils.swing.cui.types.LabelField;
import utils.swing.cui.types.ResultPair;
import utils.swing.cui.types.fields.ComboBoxField;
import utils.swing.cui.types.fields.TextField;
import utils.swing.dialog.contents.FixedWidthCUIPanel;
import utils.swing.dialog.contents.FixedWidthComponent;
import utils.swing.dialog.contents.FixedWidthLabel;
import utils.swing.dialog.contents.FixedWidthPanel;
import utils.swing.dialog.panels.AbstractDialogPanel;
import utils.swing.dialog.panels.MultiChoiceDialogPanel;
import utils.swing.dialog.panels.OKCancelDialogPanel;

/**
 * Custom look and feel option pane. Similar to JOptionPane but with UI elements overlaid within the window
 * (i.e. sheet style).
 */
public class SHGlassOptionPane {

    /** Show a dialog without a border around it. */
    public static AbstractGlassDialog showBorderlessDialog(RootPaneContainer rpc, JComponent content, String title, int w) {
        // Only the content and a plain AbstractDialogPanel are used, so the dialog has no buttons.
        // The dialog is returned so the caller can act on it afterwards.
        FixedWidthPanel contentPanel = new FixedWidthPanel(content);
        AbstractDialogPanel dialogPanel = new AbstractDialogPanel();
        dialogPanel.setContent(contentPanel);
        AbstractGlassDialog dialog = new AbstractGlassDialog(rpc, w, dialogPanel);
        dialog.setShowDecoration(false);
        dialog.setVisible(true, false);
        return dialog;
    }

    public static boolean showOkCancelDialog(RootPaneContainer rpc, String message, String title, Icon image, String okButtonText) {
        // Uses the look and feel's localized Cancel label.
        return showOkCancelDialog(rpc, message, title, image, okButtonText, UIManager.getString("OptionPane.cancelButtonText"));
    }
    public static boolean showOkCancelDialog(RootPaneContainer rpc, String message, String title, Icon image, String okButtonText, String cancelText) {
        MessageGlassDialog dialog = MessageGlassDialog.getDecoratedDialog(rpc, message, title, okButtonText, cancelText, image);
        dialog.showDialog();
        return dialog.isOKResult();
    }

    public static void showErrorDialog(RootPaneContainer rpc, String message, String title, Icon image, String okButtonText) {
        // Shown exactly like a message dialog; only the icon the caller passes marks it as an
        // error.
        showMessageDialog(rpc, message, title, image, okButtonText);
    }

    public static void showMessageDialog(RootPaneContainer rootp, String message, String title, Icon icon) {
        showMessageDialog(rootp, message, title, icon, UIManager.getString("OptionPane.okButtonText"));
    }

    public static void showMessageDialog(RootPaneContainer rootp, String message, String title, Icon icon, String okText) {
        if (!rpcVisible(rootp)) {
            return;
        }
        // A null cancel text is passed, so only the OK label is supplied.
        MessageGlassDialog decoratedDialog = MessageGlassDialog.getDecoratedDialog(rootp, message, title, okText, null, icon);
        decoratedDialog.showDialog();
    }

    public static boolean showOkCancelPanelDialog(RootPaneContainer rpc, JPanel panel, String title, int width, String okButtonText, String cancelButtonText) {
        return showOkCancelPanelDialog(rpc, panel, title, width, okButtonText, cancelButtonText, true);
    }
    public static boolean showOkCancelPanelDialog(RootPaneContainer rpc, JPanel panel, String title, int width, String okButtonText, String cancelButtonText, boolean decorated) {
        PanelGlassDialog pgd = new PanelGlassDialog(rpc, title, width, okButtonText, cancelButtonText);
        pgd.setDecorated(decorated);
        pgd.setContentPanel(panel);
        pgd.showDialog();
        return pgd.isOK();
    }
    public static boolean showOkCancelPanelDialog(RootPaneContainer rpc, JComponent panel, String title, String okButtonText, String cancelButtonText) {
        // The dialog width comes from the component's current preferred width, e.g. a panel
        // preferring 380 x 200 gives a dialog 380 wide. Decoration is left at the dialog's default
        // here.
        Dimension d = panel.getPreferredSize();
        PanelGlassDialog pgd = new PanelGlassDialog(rpc, title, d.width, okButtonText, cancelButtonText);
        pgd.setContentPanel(panel);
        pgd.showDialog();
        return pgd.isOK();
    }

    public static boolean showOkCancelPanelDialog(RootPaneContainer rpc, JComponent panel, String title, Icon icon, String okButtonText, String cancelButtonText) {
        Dimension d = panel.getPreferredSize();
        PanelGlassDialog pgd = new PanelGlassDialog(rpc, title, d.width, okButtonText, cancelButtonText);
        // A null icon is ignored by setIcon, so the panel shows no icon.
        pgd.setIcon(icon);
        pgd.setContentPanel(panel);
        pgd.showDialog();
        return pgd.isOK();
    }

    public static String showInputDialog(RootPaneContainer rootp, String message, String title, Icon icon, String okstring, String defaultstr) {
        if (!rpcVisible(rootp)) return null;

        // The field is required and starts with defaultstr; its value is read back from the CUI
        // panel, not from the text component.
        TextField textField = new TextField(null, null);
        textField.setDefaultValue(defaultstr);
        textField.setRequired(true);

        // The label comes first so the message sits above the input.
        CUIField[] field = {new LabelField(message), textField};

        FixedWidthCUIPanel cuiPanel = new FixedWidthCUIPanel();
        cuiPanel.setFields(field);

        OKCancelDialogPanel dialogPanel = new OKCancelDialogPanel(okstring, UIManager.getString("OptionPane.cancelButtonText"));
        dialogPanel.setContent(cuiPanel);
        dialogPanel.setIcon(icon);

        // The width is fixed at 450; the OK and Cancel buttons come from dialogPanel.
        final AbstractGlassDialog dialog = new AbstractGlassDialog(rootp, 450, dialogPanel);
        dialog.setTitle(title);
        dialog.setShowDecoration(true);

        // Add a key listener on the text field for enter and escape.
        KeyListener keyListener = new KeyAdapter() {
            // AbstractDialogPanel only hears keys while one of its buttons has focus, so Enter and
            // Escape typed in the text field are sent to the dialog here. Like the buttons, this
            // acts on key release.
            public void keyReleased(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    dialog.okPressed();
                } else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    dialog.cancelPressed();
                }
            }
        };
        textField.getComponent().addKeyListener(keyListener);
        dialog.showDialog();

        // isOK stays false unless OK was pressed, so Escape, Cancel or any other way of closing
        // returns null.
        if (dialogPanel.isOK()) {
            ResultPair[] results = cuiPanel.getResults(null);
            // Returns the value of the first result pair the panel reports for its fields.
            return results[0].getValue();
        }
        return null;
    }

    public static String showInputDialog(RootPaneContainer rootp, String message, String title, String okstring, String defaultstr) {
        return showInputDialog(rootp, message, title, null, okstring, defaultstr);
    }

    /**
     * Only a Window can be judged hidden; any other root pane container counts as visible.
     */
    private static boolean  rpcVisible(RootPaneContainer rpc) {
        if (rpc instanceof Window) return ((Window) rpc).isVisible();
        return true;
    }
    public static boolean showConfirmDialog(RootPaneContainer rpc, String message, String title, Icon icon, String okText) {
        return showOkCancelDialog(rpc, message, title, icon, okText);
    }

    public static boolean showConfirmDialog(RootPaneContainer rpc, JComponent panel, String title, String okText) {
        return showOkCancelPanelDialog(rpc, panel, title, okText, UIManager.getString("OptionPane.cancelButtonText"));
    }

    public static int showChoiceConfirmDialog(RootPaneContainer frame, String message, String title, Icon icon, String[] options) {
        FixedWidthComponent content = null;
        if (message != null) {
            // The message is made HTML so it wraps in the fixed-width label, with each newline
            // turned into a line break; e.g. "Save?\nChanges will be lost" shows on two lines.
            FixedWidthLabel messageLabel = new FixedWidthLabel("<html>" + message.replaceAll("\n", "<BR>"));
            messageLabel.setVerticalAlignment(JLabel.TOP);
            content = messageLabel;
        }
        // A null message leaves content null, so the dialog shows only the title, icon and
        // buttons.
        return showChoiceConfirmDialog(frame, content, title, icon, options);
    }

    /**
     * Creates a choice dialog with one button per option.
     *
     * @return -1, or the index (starting at zero) which was chosen.
     */
    public static int showChoiceConfirmDialog(RootPaneContainer rootp, FixedWidthComponent content, String title, Icon icon, String[] options) {
        // Option 0 becomes the default button.
        MultiChoiceDialogPanel dialogPanel = new MultiChoiceDialogPanel(options);

        dialogPanel.setIcon(icon);
        if (content != null) dialogPanel.setContent(content);

        AbstractGlassDialog dialog = new AbstractGlassDialog(rootp, 470, dialogPanel);

        dialog.setShowDecoration(true);
        dialog.setTitle(title);
        dialog.showDialog(true);
        // Stays -1 if the dialog closed without a button press.
        return dialogPanel.getChoice();
    }

    /**
     * Show a dialog containing a text hint and a drop down choice list.
     */
    public static int showOptionDialog(RootPaneContainer rootp, String message, String title, Icon icon, String[] options, int defaultOption, String okString) {
        if (!rpcVisible(rootp)) return -1;

        LabelField label = new LabelField(message);
        ComboBoxField comboBoxField = new ComboBoxField(null, null, options);
        // A negative defaultOption keeps the combo box's own initial selection.
        if (defaultOption >= 0) comboBoxField.setSelectedIndex(defaultOption);

        CUIField[] field = {label, comboBoxField};

        FixedWidthCUIPanel cuiPanel = new FixedWidthCUIPanel();
        cuiPanel.setFields(field);

        OKCancelDialogPanel dialogPanel = new OKCancelDialogPanel(okString, UIManager.getString("OptionPane.cancelButtonText"));
        dialogPanel.setContent(cuiPanel);
        dialogPanel.setIcon(icon);

        AbstractGlassDialog dialog = new AbstractGlassDialog(rootp, 450, dialogPanel);
        dialog.setTitle(title);
        dialog.setShowDecoration(true);
        dialog.showDialog();

        if (dialogPanel.isOK()) {
            // The selected index is returned only on OK; Cancel or any other close gives -1.
            return comboBoxField.getSelectedIndex();
        }

        return -1;
    }
}
