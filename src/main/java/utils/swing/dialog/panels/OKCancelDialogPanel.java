/*
 * Dialog panel with an optional default OK button and an optional Cancel button, each left out
 * when its label is null. Either press stores whether OK was chosen and then asks the dialog
 * handler to close, so isOK can be read once the dialog has closed.
 */
package utils.swing.dialog.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;

import utils.swing.SwingUtil;

public class OKCancelDialogPanel extends AbstractDialogPanel implements ActionListener {

    public OKCancelDialogPanel(String okText) {
        if (okText != null)
            this.okButton = addRightButton(okText, true, this);
    }

    public OKCancelDialogPanel(String okText, String cancelText) {
        if (okText != null)
            this.okButton = addRightButton(okText, true, this);
        if (cancelText != null)
            this.cancelButton = addRightButton(cancelText, false, this);

        // Make both buttons the same width when the cancel button is wider.
        if ((okText != null) && (cancelText != null)) {
            // Cancel was added after OK and so sits to its left. Only a wider Cancel sends both to
            // setSizesToWidest: OK 70 and Cancel 90 qualify, OK 90 and Cancel 70 do not.
            int okWidth = okButton.getPreferredSize().width;
            int cancelWidth = cancelButton.getPreferredSize().width;
            if (cancelWidth > okWidth) {
                SwingUtil.setSizesToWidest(okButton, cancelButton);
            }
        }
    }

    public void setOkButtonText(String text) {
        this.okButton.setText(text);
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() instanceof JButton)
            buttonPressed((JButton) e.getSource());
    }

    public JComponent getInitialFocusComponent() {
        return okButton;
    }

    private void buttonPressed(JButton e) {
        if (e == okButton) {
            okPressed();
        }
        else if (e == cancelButton) {
            cancelPressed();
        }
    }

    /**
     * @return True if the ok button was pressed.
     */
    public boolean isOK() {
        return isOK;
    }

    public void cancelPressed() {
        finish(false, cancelButton);
    }

    private void finish(boolean isOK, JComponent source) {
        // The flag is set before closing, so code that runs once the dialog closes sees it; it
        // stays false if the dialog is closed any other way.
        this.isOK = isOK;
        if (dialogHandler != null)
            dialogHandler.closeDialog(source);
    }

    public void okPressed() {
        finish(true, okButton);
    }

    public void setOkEnabled(boolean okEnabled) {
        if (this.okButton != null) {
            this.okButton.setEnabled(okEnabled);
            this.okButton.repaint();
        }
    }

    private JButton okButton;
    private JButton cancelButton;
    private boolean isOK = false;
}
