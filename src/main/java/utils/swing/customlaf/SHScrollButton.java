/*
 * Arrow button for the ends of the custom scroll bar. It paints a flat background, edge lines that
 * match the track, and a thin chevron turned to face the button's direction. The chevron path is
 * built once around the origin. paint moves it to the button centre and rotates it, and the
 * transform is restored afterwards. The preferred size is a square whose side is the width passed
 * in.
 */
package utils.swing.customlaf;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;

import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicArrowButton;

public class SHScrollButton extends BasicArrowButton
{
    /**
     * The side of the square returned by getPreferredSize.
     */
    private int buttonWidth;
    
    private GeneralPath arrowPath;
    
    public SHScrollButton(int orientation, int width)
    {
        super(orientation);
        
        buttonWidth = width;
        
        setBorder(null);
        setOpaque(false);
        setRolloverEnabled(true);
        setMargin(new ScaledInsets(0, 0, 0, 0));
        
        float arrowWidth = SimpleHelpLookAndFeel.scale(6);
        
        arrowPath = new GeneralPath();
        // The chevron points up and is centred on the origin. If scale(6) returns 6, the points
        // are (-3, 1.5), (0, -1.5) and (3, 1.5), which makes a caret 6 wide and 3 high.
        arrowPath.moveTo(-arrowWidth / 2f, arrowWidth / 4f);
        arrowPath.lineTo(0f, -arrowWidth / 4f);
        arrowPath.lineTo(arrowWidth / 2f, arrowWidth / 4f);
    }
    
    @Override
    public void paint(Graphics g)
    {
        Graphics2D g2d = (Graphics2D)g;
        
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        
        g2d.setStroke(SHButtonUI.getBorderStroke());
        
        g2d.setColor(SHStyle.PANEL_BACKGROUND_MEDIUM);
        g2d.fillRect(0, 0, getWidth(), getHeight());
        
        g2d.setColor(SHUI.TRACK_LINE);
        
        // NORTH and SOUTH buttons sit on a vertical bar, so their lines go on the left and right
        // edges, in line with the track lines.
        if (getDirection() == SwingConstants.NORTH || getDirection() == SwingConstants.SOUTH)
        {
            g2d.draw(new Line2D.Float(getWidth(), 0f, getWidth(), getHeight()));
            g2d.draw(new Line2D.Float(0f, 0f, 0f, getHeight()));
        }
        else
        {
            g2d.draw(new Line2D.Float(0f, getHeight(), getWidth(), getHeight()));
            g2d.draw(new Line2D.Float(0f, 0f, getWidth(), 0f));
        }
        
        g2d.setColor(SHUI.SCROLL_BUTTON_ARROW);
        g2d.setStroke(new BasicStroke(SimpleHelpLookAndFeel.scale(1f)));
        
        // The path points north, so rotation starts at 0. In y-down coordinates a turn of π/2
        // moves the tip from (0, -1) to (1, 0), which gives EAST. π gives SOUTH and 3π/2 gives
        // WEST.
        double theta = 0;
        
        if (getDirection() == SwingConstants.SOUTH)
            theta = Math.PI;
        else if (getDirection() == SwingConstants.EAST)
            theta = Math.PI / 2;
        else if (getDirection() == SwingConstants.WEST)
            theta = 3 * Math.PI / 2;
        
        // The transform is restored in finally so later painting with this Graphics is not shifted
        // or rotated, even if drawing throws.
        AffineTransform oldTransform = g2d.getTransform();
        
        try
        {
            g2d.translate(getWidth() / 2f, getHeight() / 2f);
            g2d.rotate(theta, 0, 0);
            g2d.draw(arrowPath);
        }
        finally
        {
            g2d.setTransform(oldTransform);
        }
    }
    
    @Override
    public Dimension getPreferredSize()
    {
        // Returns a fixed square size, so the arrow button's own sizing is not used.
        return new Dimension(buttonWidth, buttonWidth);
    }
}
