/*
 * Separator look that draws a horizontal separator as one line across its vertical middle in the
 * graphics' current colour, and leaves vertical ones to the basic painting. Preferred and minimum
 * sizes match: a scaled thickness of 6 across the separator and zero along it, so the layout
 * decides its length.
 */
package utils.swing.customlaf;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JSeparator;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSeparatorUI;

public class SHSeparatorUI extends BasicSeparatorUI
{
    public static ComponentUI createUI(JComponent c)
    {
        return new SHSeparatorUI();
    }
    
    @Override
    public void installUI(JComponent c)
    {
        super.installUI(c);
    }
    
    @Override
    public void paint(Graphics g, JComponent c)
    {
        JSeparator separator = (JSeparator)c;
        
        if (separator.getOrientation() == JSeparator.HORIZONTAL)
        {
            // Example: with a height of 6 the line is drawn at y 3.
            int y = c.getHeight() / 2;
            g.drawLine(0, y, c.getWidth(), y);
        }
        else
        {
            super.paint(g, c);
        }
    }
    
    @Override
    public Dimension getPreferredSize(JComponent c)
    {
        // A length of 0 along the separator leaves its length to the layout. Only the scaled
        // thickness is fixed.
        if ((((JSeparator)c).getOrientation()) == JSeparator.VERTICAL)
            return new Dimension(SimpleHelpLookAndFeel.scale(6), 0);
        else
            return new Dimension(0, SimpleHelpLookAndFeel.scale(6));
    }
    
    @Override
    public Dimension getMinimumSize(JComponent c)
    {
        if ((((JSeparator)c).getOrientation()) == JSeparator.VERTICAL)
            return new Dimension(SimpleHelpLookAndFeel.scale(6), 0);
        else
            return new Dimension(0, SimpleHelpLookAndFeel.scale(6));
    }
}
