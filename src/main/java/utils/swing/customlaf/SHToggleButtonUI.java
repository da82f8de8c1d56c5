/*
 * Gives toggle buttons SHButtonUI's painting under the "ToggleButton." property prefix, and forces
 * each button to be transparent with rollover turned on.
 */
package utils.swing.customlaf;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JToggleButton;
import javax.swing.plaf.ComponentUI;

/**
 * Look and feel for toggle buttons.
 */
public class SHToggleButtonUI extends SHButtonUI
{

    private static final String propertyPrefix = "ToggleButton.";

    @Override
    protected String getPropertyPrefix()
    {
        return propertyPrefix;
    }
 
    public static ComponentUI createUI(final JComponent c)
    {
        JToggleButton b = (JToggleButton) c;
        b.setRolloverEnabled(true);
        c.setOpaque(false);
        // Any later setOpaque(true) is undone at once by this listener, so the button stays
        // non-opaque.
        c.addPropertyChangeListener("opaque", new PropertyChangeListener()
        {
            @Override
            public void propertyChange(PropertyChangeEvent evt)
            {
                c.setOpaque(false);
            }
        });
        
        return new SHToggleButtonUI();
    }
}
