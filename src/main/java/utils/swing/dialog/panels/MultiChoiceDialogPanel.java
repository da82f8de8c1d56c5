/*
 * Dialog panel with one right-side button per option string, where option 0 is the default action.
 * Pressing a button records its index and asks the dialog handler to close, and getChoice reads
 * that index afterwards. Because addRightButton puts each new button at the front, the first
 * option ends up rightmost.
 */
package utils.swing.dialog.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComponent;

import utils.swing.SwingUtil;

public class MultiChoiceDialogPanel extends AbstractDialogPanel implements ActionListener {

    public MultiChoiceDialogPanel(String[] options) {
        for (int i = 0; i < options.length; i++) {
            JButton jButton = addRightButton(options[i], i == 0, this);
            buttons.add(jButton);
        }

        // Make the buttons all the same width unless their widths differ too much.
        int min = -1;
        int max = -1;
        for (JButton button : buttons) {
            int w = button.getPreferredSize().width;
            if (min == -1) {
                min = w;
                max = w;
            }
            else {
                min = Math.min(w, min);
                max = Math.max(w, max);
            }
        }
        // Widths are unified only when the spread is under 80% of the narrowest: 60 and 100 differ
        // by 40 < 48 and are unified, while 60 and 120 differ by 60 and are not. With no options
        // min stays -1 and nothing is changed.
        if ((max - min) < (0.8 * min)) {
            SwingUtil.setSizesToWidest(buttons.toArray(new JButton[0]));    
        }
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() instanceof JButton)
            buttonPressed((JButton) e.getSource());
    }

    public JComponent getInitialFocusComponent() {
        return buttons.get(0);
    }

    private void buttonPressed(JButton e) {
        // The index is found by identity in option order; a button not in the list leaves -1 but
        // still closes the dialog.
        choice = -1;
        for (int i = 0; i < buttons.size(); i++) {
            if (buttons.get(i) == e) {
                choice = i;
            }
        }
        finish(e);
    }

    /**
     * @return The index of the pressed button, or -1 if none was pressed.
     */
    public int getChoice() {
        return choice;
    }

    private void finish(JComponent source) {
        if (dialogHandler != null)
            dialogHandler.closeDialog(source);
    }

    public void setOkEnabled(boolean okEnabled) {
        for (JButton button : this.buttons) {
            button.setEnabled(okEnabled);
            button.repaint();
        }
    }

    private ArrayList<JButton> buttons = new ArrayList<JButton>();
    private int choice = -1;
}
