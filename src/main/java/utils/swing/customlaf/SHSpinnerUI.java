/*
 * Spinner look that replaces the basic arrow buttons with SHSpinnerButton instances, styled as the
 * top and bottom halves of a segmented pair. Each button keeps the component name and the
 * autorepeat listeners that BasicSpinnerUI would install. main opens a test frame with a spinner
 * above a read-only text field.
 */
package utils.swing.customlaf;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSpinnerUI;

public class SHSpinnerUI extends BasicSpinnerUI
{
    public static ComponentUI createUI(JComponent c)
    {
        return new SHSpinnerUI();
    }
    
    /**
     * Demo entry point that shows a spinner in a test frame.
     */
    public static void main(String[] args)
    {
        SimpleHelpFrame frame = SimpleHelpFrame.getTestFrame();
        
        final JSpinner jSpinner = new JSpinner();
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(jSpinner, BorderLayout.NORTH);
        final JTextField field = new JTextField();
        field.setEditable(false);
        panel.add(field, BorderLayout.SOUTH);
        frame.getContentPane().add(panel);
        
        frame.setVisible(true);
    }
    
    @Override
    protected Component createPreviousButton()
    {
        // The previous button points south, is styled as the bottom segment, and gets the base
        // listeners that step the value down while it is held.
        JButton c = createArrowButton(SwingConstants.SOUTH);
        SHButtonUI.makeButtonSegmentedBottom(c);
        c.setName("Spinner.previousButton");
        installPreviousButtonListeners(c);
        return c;
    }
    
    @Override
    protected Component createNextButton()
    {
        // The next button points north, is the top segment, and gets the listeners that step the
        // value up.
        JButton c = createArrowButton(SwingConstants.NORTH);
        SHButtonUI.makeButtonSegmentedTop(c);
        c.setName("Spinner.nextButton");
        installNextButtonListeners(c);
        return c;
    }
    
    private JButton createArrowButton(int direction)
    {
        JButton b = new SHSpinnerButton(direction);
        // Inheriting the popup menu lets a right-click on the arrow show the spinner's own menu.
        b.setInheritsPopupMenu(true);
        return b;
    }
}
