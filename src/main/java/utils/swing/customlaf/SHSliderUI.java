/*
 * Slider look that draws a one-pixel track line and a round thumb filled like a normal button, and
 * draws no focus or ticks. The track listener sets isDragging when a press lands on the thumb and
 * clears it on any release, repainting both times so the thumb fill passed to SHButtonUI follows
 * it. It also records whether the pointer is over the thumb in two flags and repaints only when
 * that changes, as the scroll bar does.
 */
package utils.swing.customlaf;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.geom.Arc2D;

import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSliderUI;

public class SHSliderUI extends BasicSliderUI
{
    protected boolean isRollover = false;
    protected boolean wasRollover = false;
    /**
     * True only between a press that started on the thumb and the next release.
     */
    protected boolean isDragging = false;
    
    public SHSliderUI()
    {
        // The base class assigns its slider field when the UI is installed, so none is passed
        // here.
        super(null);
    }
    
    @Override
    protected TrackListener createTrackListener(JSlider slider)
    {
        return new MyTrackListener();
    }
    
    @Override
    protected Dimension getThumbSize()
    {
        // The base class sizes thumbRect from this scaled 12 by 12 size.
        return SimpleHelpLookAndFeel.scale(new Dimension(12, 12));
    }
    
    @Override
    public void paintFocus(Graphics g) 
    {
        // Focus is not painted.
    }
    
    @Override
    public void paintLabels(Graphics g)
    {
        super.paintLabels(g);
    }
    
    @Override
    public void paintThumb(Graphics g)
    {
        Graphics2D g2d = (Graphics2D)g;
        
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);

        Dimension thumbSize = getThumbSize();
        
        // The circle is inset by 1 on each side. For a 12-pixel thumb it has a diameter of 10
        // starting at thumbRect.x + 1, so the stroked outline stays inside the thumb area.
        Shape s = new Arc2D.Float(thumbRect.x + 1, thumbRect.y + 1, thumbSize.width - 2,
            thumbSize.height - 2, 0f, 360f, Arc2D.OPEN);
        
        g2d.setPaint(SHButtonUI.getFill(SHUI.BUTTON_NORMAL, slider.isEnabled(),
            thumbSize.height, isDragging));
        
        g2d.fill(s);
        
        g2d.setStroke(SHButtonUI.getBorderStroke());
        g2d.setColor(SHButtonUI.getBorderColor(SHUI.BUTTON_NORMAL, slider.isEnabled()));

        g2d.draw(s);
    }
    
    /**
     * Turning opacity off lets the parent's background show around the thin track and round thumb.
     */
    public static ComponentUI createUI(JComponent c)
    {
        c.setOpaque(false);
        return new SHSliderUI();
    }
    
    @Override
    public void paintTicks(Graphics g)
    {
        // Ticks are not painted.
    }
    
    @Override
    public void paintTrack(Graphics g)
    {
        Rectangle trackBounds = trackRect;

        if (slider.getOrientation() == JSlider.HORIZONTAL)
        {
            // Example: a track 10 high gives cy 4. The origin moves to trackRect.y + 4, and the
            // line at local y 1 lands at trackRect.y + 5, the middle. The finally block undoes the
            // translation even if drawing throws.
            int cy = (trackBounds.height / 2) - 1;
            int cw = trackBounds.width;

            g.translate(trackBounds.x, trackBounds.y + cy);
            
            try
            {
                g.setColor(SHUI.SLIDER_TRACK);
                g.drawLine(0, 1, cw, 1);
            }
            finally
            {
                g.translate(-trackBounds.x, -(trackBounds.y + cy));
            }
        }
        else
        {
            // This is the same centring across the width, used for a vertical slider.
            int cx = (trackBounds.width / 2) - 1;
            int ch = trackBounds.height;

            g.translate(trackBounds.x + cx, trackBounds.y);
            
            try 
            {
                g.setColor(SHUI.SLIDER_TRACK);
                g.drawLine(1, 0, 1, ch);
            }
            finally
            {
                g.translate(-(trackBounds.x + cx), -trackBounds.y);
            }
        }
    }
    
    @Override
    protected void paintMinorTickForHorizSlider(Graphics g, Rectangle tickBounds, int x)
    {
        g.setColor (SHUI.SLIDER_TICKS);
        g.drawLine (x, 0, x, tickBounds.height/2 - 1);
    }
    
    @Override
    protected void paintMajorTickForHorizSlider (Graphics g, Rectangle tickBounds, int x)
    {
        g.setColor (SHUI.SLIDER_TICKS);
        g.drawLine (x, 0, x, tickBounds.height - 2);
    }
    
    @Override
    protected void paintMinorTickForVertSlider (Graphics g, Rectangle tickBounds, int y)
    {
        g.setColor (SHUI.SLIDER_TICKS);
        g.drawLine (0, y, tickBounds.width/2 - 1, y);
    }
    
    @Override
    protected void paintMajorTickForVertSlider (Graphics g, Rectangle tickBounds, int y)
    {
        g.setColor (SHUI.SLIDER_TICKS);
        g.drawLine (0, y, tickBounds.width - 2, y);
    }
    
    class MyTrackListener extends BasicSliderUI.TrackListener
    {
        MyTrackListener()
        {
            super();
        }
        
        @Override
        public void mouseReleased(MouseEvent e)
        {
            super.mouseReleased(e);
            // Cleared on every release, wherever the press began.
            isDragging = false;
            slider.repaint();
        }
        
        @Override
        public void mousePressed(MouseEvent e)
        {
            super.mousePressed(e);
            // Checked after the base handler, so only a press that lands on the thumb counts as a
            // drag.
            if (thumbRect.contains(e.getX(), e.getY()))
                isDragging = true;
        
            slider.repaint();
        }
        
        @Override
        public void mouseEntered(MouseEvent e)
        {
            // Entering only records the state, without a repaint. wasRollover stays false, so the
            // next move over the thumb repaints.
            isRollover = false;
            wasRollover = false;

            if (thumbRect.contains(e.getX(), e.getY()))
                isRollover = true;
        }
        
        @Override
        public void mouseExited(MouseEvent e)
        {
            isRollover = false;
            
            if (isRollover != wasRollover)
            {
                slider.repaint();
                wasRollover = isRollover;
            }
        }
        
        @Override
        public void mouseDragged(MouseEvent e)
        {
            if (thumbRect.contains(e.getX(), e.getY()))
                isRollover = true;
            
            super.mouseDragged(e);
        }

        @Override
        public void mouseMoved(MouseEvent e)
        {
            // Both branches repaint only when the state differs from the last painted one.
            if (thumbRect.contains(e.getX(), e.getY()))
            {
                isRollover = true;
                
                if (isRollover != wasRollover)
                {
                    slider.repaint();
                    wasRollover = isRollover;
                }
            }
            else
            {
                isRollover = false;
                
                if (isRollover != wasRollover)
                {
                    slider.repaint();
                    wasRollover = isRollover;
                }
            }
        }
    }
}
