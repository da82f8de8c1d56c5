/*
 * Split pane divider that replaces all basic painting with one line through its centre in
 * DIVIDER_COLOR, 1 unit wide. A horizontal split gets a vertical line and any other orientation
 * gets a horizontal one.
 */
package utils.swing.customlaf;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Line2D;

import javax.swing.JSplitPane;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

public class SHSplitPaneDivider extends BasicSplitPaneDivider
{
    public SHSplitPaneDivider(BasicSplitPaneUI ui)
    {
        super(ui);
    }
    
    @Override
    public void paint(Graphics g)
    {
        Graphics2D g2d = (Graphics2D)g;
        
        Dimension size = getSize();
        // A rectangle at the origin with the divider's size.
        Rectangle bounds = new Rectangle(size.width, size.height);
        
        g2d.setColor(SHUI.DIVIDER_COLOR);
        g2d.setStroke(new BasicStroke(1));
        
        if (orientation == JSplitPane.HORIZONTAL_SPLIT)
        {
            // Example: a divider 6 wide puts the line at x 3. The line runs from one pixel above
            // the top to two below the bottom, so it covers the whole height.
            float xOffset = bounds.width / 2f;
            
            g2d.draw(new Line2D.Float(bounds.x + xOffset, bounds.y - 1, bounds.x + xOffset,
                bounds.y + bounds.height + 2));
        }
        else
        {
            float yOffset = bounds.height / 2f;
            
            g2d.draw(new Line2D.Float(bounds.x - 1, bounds.y + yOffset, bounds.x + bounds.width + 2,
                bounds.y + yOffset));
        }
    }
}
