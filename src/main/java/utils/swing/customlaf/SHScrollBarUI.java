/*
 * Scroll bar look that paints its own track and rounded thumb and uses SHScrollButton for both end
 * buttons. paint fills the track and draws a line along each long edge. It then builds a rounded
 * thumb, shrunk by the border stroke width so its stroked outline fits the thumb bounds, and fills
 * and outlines it in colours picked by the dark-theme switch. The track listener keeps the base
 * class's scrolling and dragging and adds repaints on press and release. It also keeps two flags
 * for whether the pointer is over the thumb and repaints only when the pointer's position over the
 * thumb changes from what was last painted.
 */
package utils.swing.customlaf;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicScrollBarUI;

import utils.switches.oem.OEMSwitches;

public class SHScrollBarUI extends BasicScrollBarUI
{
    /**
     * Read once when the class loads. UIManager.getInt gives 0 if the key holds no Integer. It
     * sets both the width and the height of each end button.
     */
    public static final int WIDTH = UIManager.getInt("ScrollBar.width");
    
    /**
     * -1 means the orientation has not been read yet. It is filled in on the first paint.
     */
    private int orientation = -1;
    
    /**
     * isRollover is whether the pointer is over the thumb now. wasRollover is the state at the
     * last repaint the listener asked for. Comparing the two lets the listener skip repaints when
     * nothing changed.
     */
    private boolean isRollover = false;
    private boolean wasRollover = false;
    
    
    @Override
    protected void installDefaults()
    {
        super.installDefaults();
        // Clears the border the defaults installed, so no border is painted or inset around the
        // custom track.
        scrollbar.setBorder(null);
    }
    
    /**
     * Swing calls this factory once per scroll bar. Each bar gets its own instance because the
     * instance holds per-bar rollover state.
     */
    public static ComponentUI createUI(JComponent c) 
    {
        return new SHScrollBarUI();
    }
    
    @Override
    protected JButton createDecreaseButton(int orientation) 
    {
        return new SHScrollButton(orientation, WIDTH);
    }
    
    @Override
    protected JButton createIncreaseButton(int orientation) 
    {
        return new SHScrollButton(orientation, WIDTH);
    }
    
    @Override
    public void paint(Graphics g, JComponent c)
    {
        if (orientation == -1)
            orientation = scrollbar.getOrientation();
        
        Rectangle trackBounds = getTrackBounds();
        
        Graphics2D g2d = (Graphics2D)g;
        
        // Antialiasing keeps the rounded thumb corners and the edge lines smooth.
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);

        // The stroke width is kept to shrink the thumb below, so half the stroke drawn outside the
        // shape's edge still lands inside the thumb bounds.
        float strokeWidth = SHButtonUI.getBorderStrokeWidth();
        g2d.setStroke(SHButtonUI.getBorderStroke());

        g2d.setColor(SHUI.TRACK_FILL);
        g2d.fill(trackBounds);
        
        g2d.setColor(SHUI.TRACK_LINE);
        
        // A vertical bar gets lines on its left and right edges and a horizontal bar on its top
        // and bottom, which frames the track along its length.
        if (scrollbar.getOrientation() == JScrollBar.VERTICAL)
        {
            g2d.draw(new Line2D.Float(c.getWidth(), 0f, c.getWidth(), c.getHeight()));
            g2d.draw(new Line2D.Float(0f, 0f, 0f, c.getHeight()));
        }
        else
        {
            g2d.draw(new Line2D.Float(0f, c.getHeight(), c.getWidth(), c.getHeight()));
            g2d.draw(new Line2D.Float(0f, 0f, c.getWidth(), 0f));
        }
        
        Rectangle thumbBounds = getThumbBounds();
        
        Shape shape;
        
        if (scrollbar.getOrientation() == JScrollBar.VERTICAL)
        {
            // Example with a vertical thumb at x 0, y 40, size 15 by 60 and stroke width 1: the
            // shape starts at (0, 40.5) and is 14.5 wide and 58 high, with corners rounded by
            // scale(2).
            shape =
                new RoundRectangle2D.Double(thumbBounds.x,
                    thumbBounds.y + (strokeWidth / 2), thumbBounds.width - (strokeWidth / 2f), thumbBounds.height - 1 - strokeWidth,
                        SimpleHelpLookAndFeel.scale(2), SimpleHelpLookAndFeel.scale(2));
        }
        else
        {
            shape =
                 new RoundRectangle2D.Double(thumbBounds.x + (strokeWidth / 2), 
                     thumbBounds.y, thumbBounds.width - 1 - strokeWidth, thumbBounds.height - (strokeWidth / 2),
                         SimpleHelpLookAndFeel.scale(2), SimpleHelpLookAndFeel.scale(2));
        }
        
        // In the light theme the fill comes from SHButtonUI and depends on enabled state, thumb
        // height and isDragging, which the base listener sets while the thumb is dragged. In the
        // dark theme the thumb is a solid fill using the blue button style's border colour.
        if (!OEMSwitches.DARK_THEME)
            g2d.setPaint(SHButtonUI.getFill(SHUI.BUTTON_NORMAL, c.isEnabled(), thumbBounds.height, isDragging));
        else
            g2d.setPaint(SHUI.BUTTON_BLUE.border);
    
        g2d.fill(shape);
        
        if (!OEMSwitches.DARK_THEME)
            g2d.setColor(SHButtonUI.getBorderColor(SHUI.BUTTON_NORMAL, c.isEnabled()));
        else
            g2d.setColor(SHButtonUI.getBorderColor(SHUI.BUTTON_BLUE, c.isEnabled()));
        
        g2d.draw(shape);
    }
    
    @Override
    protected TrackListener createTrackListener()
    {
        return new MyTrackListener();
    }
    
    /**
     * Extends the base track listener so that paging and thumb dragging still come from
     * BasicScrollBarUI.
     */
    protected class MyTrackListener extends BasicScrollBarUI.TrackListener
    {
        protected MyTrackListener() 
        {
            super();
        }
        
        @Override
        public void mouseReleased(MouseEvent e) 
        {
            super.mouseReleased(e);
            // The base release handler clears isDragging. The repaint makes the thumb fill show
            // that at once.
            scrollbar.repaint();
        }
        
        @Override
        public void mousePressed(MouseEvent e) 
        {        
            super.mousePressed(e);
            scrollbar.repaint();
        }
        
        @Override
        public void mouseEntered(MouseEvent e) 
        {
            // Entering resets both flags and only records whether the pointer is over the thumb,
            // without a repaint. Because wasRollover stays false, the next move over the thumb
            // will repaint.
            isRollover = false;
            wasRollover = false;

            if (getThumbBounds().contains(e.getX(), e.getY()))
                isRollover = true;
        }
        
        @Override
        public void mouseExited(MouseEvent e)
        {
            // Repaints only if the last painted state had the pointer over the thumb.
            isRollover = false;
            
            if (isRollover != wasRollover)
            {
                scrollbar.repaint();
                wasRollover = isRollover;
            }
        }
        
        @Override
        public void mouseDragged(MouseEvent e)
        {
            // Only isRollover is set here, with no repaint. The next move or exit compares it with
            // wasRollover.
            if (getThumbBounds().contains(e.getX(), e.getY()))
                isRollover = true;
            
            super.mouseDragged(e);
        }

        @Override
        public void mouseMoved(MouseEvent e)
        {
            // Each branch repaints only on a change, so moving inside or outside the thumb causes
            // no extra repaints.
            if (getThumbBounds().contains(e.getX(), e.getY()))
            {
                isRollover = true;
                
                if (!wasRollover)
                {
                    scrollbar.repaint();
                    wasRollover = isRollover;
                }
            }
            else
            {
                isRollover = false;
                
                if (wasRollover)
                {
                    scrollbar.repaint();
                    wasRollover = isRollover;
                }
            }
        }
    }
}
