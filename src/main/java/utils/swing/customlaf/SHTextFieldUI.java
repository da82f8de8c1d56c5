/*
 * Keeps the basic text field behavior but raises the preferred and minimum height to at least
 * SHUI.TEXT_FIELD_HEIGHT.
 */
package utils.swing.customlaf;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTextFieldUI;

public class SHTextFieldUI extends BasicTextFieldUI
{

    public static ComponentUI createUI(JComponent c)
    {
        return new SHTextFieldUI();
    }

    @Override
    public void installUI(JComponent c)
    {

        super.installUI(c);
    }

    @Override
    public Dimension getPreferredSize(JComponent c)
    {
        Dimension d = super.getPreferredSize(c);
        d.height = Math.max(d.height, SHUI.TEXT_FIELD_HEIGHT);
        return d;
    }
    
    @Override
    public Dimension getMinimumSize(JComponent c)
    {
        // Built from the preferred size, so the minimum width equals the preferred width. A height
        // of 20 becomes 28 with the default TEXT_FIELD_HEIGHT.
        Dimension d = super.getPreferredSize(c);
        d.height = Math.max(d.height, SHUI.TEXT_FIELD_HEIGHT);
        return d;
    }
}
