/*
 * Draws a one-stroke outline around a text field and reports padding as its insets. The outline
 * covers all four sides, or only the sides whose paint flags are set. The stroke comes from
 * SHButtonUI; the color comes from setColor while the component is enabled (SHUI.TEXT_BORDER by
 * default) and is SHUI.TEXT_BORDER_DISABLED otherwise. As a UIResource it counts as a
 * look-and-feel default rather than a border set by the application.
 */
package utils.swing.customlaf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import javax.swing.border.AbstractBorder;
import javax.swing.plaf.UIResource;

/**
 * A simple text field border consisting of a single line around the edges.
 */
public class SHTextFieldBorder extends AbstractBorder implements UIResource
{

    /**
     * Shared by every border made with the no-argument constructor; getBorderInsets(Component)
     * hands out this same object.
     */
    private static final Insets PADDING = new ScaledInsets(3, 5, 3, 5);


    private Insets insets;
    private boolean paintTop = true;
    private boolean paintBottom = true;
    private boolean paintLeft = true;
    private boolean paintRight = true;

    public boolean isPaintTop() {
        return paintTop;
    }

    public void setPaintTop(boolean paintTop) {
        this.paintTop = paintTop;
    }

    public boolean isPaintBottom() {
        return paintBottom;
    }

    public void setPaintBottom(boolean paintBottom) {
        this.paintBottom = paintBottom;
    }

    public boolean isPaintLeft() {
        return paintLeft;
    }

    public void setPaintLeft(boolean paintLeft) {
        this.paintLeft = paintLeft;
    }

    public boolean isPaintRight() {
        return paintRight;
    }

    public void setPaintRight(boolean paintRight) {
        this.paintRight = paintRight;
    }

    private Color enabledColor = SHUI.TEXT_BORDER;

    public SHTextFieldBorder()
    {
        insets = PADDING;
    }

    public SHTextFieldBorder(Insets insets)
    {
        this.insets = insets;
    }

    @Override
    public Insets getBorderInsets(Component c)
    {
        // Returns the stored object itself, not a copy; the two-argument form below copies the
        // values into the caller's object instead.
        return insets;
    }

    @Override
    public Insets getBorderInsets(Component c, Insets insets)
    {
        insets.set(this.insets.top, this.insets.left, this.insets.bottom, this.insets.right);
        return insets;
    }

    public void setInsets(Insets i)
    {
        insets = i;
    }

    public void setColor(Color c)
    {
        this.enabledColor = c;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int w, int h)
    {
        Graphics2D g2d = (Graphics2D) g;
        g2d.setStroke(SHButtonUI.getBorderStroke());
        if (c.isEnabled())
        {
            g2d.setColor(enabledColor);
        } else
        {
            g2d.setColor(SHUI.TEXT_BORDER_DISABLED);
        }
        
        float strokeWidth = SHButtonUI.getBorderStrokeWidth();
        // With all four sides on, a single rectangle is drawn; otherwise each enabled side is
        // drawn as a separate line.
        if(paintBottom && paintLeft && paintRight && paintTop) {
            // Width and height lose one stroke width so the right and bottom edges don't fall past
            // the painted area: x=0, w=100 and a 1f stroke put the right edge at 99.
            Rectangle2D.Float rect = new Rectangle2D.Float(x, y, w-strokeWidth, h-strokeWidth);
            g2d.draw(rect);
        } else {
            if(paintTop) {
                g2d.draw(new Line2D.Float(x, y, x + w - strokeWidth, y));
            }
            if(paintBottom) {
                g2d.draw(new Line2D.Float(x, y + h - strokeWidth, x + w - strokeWidth, y + h - strokeWidth));
            }
            if(paintLeft) {
                g2d.draw(new Line2D.Float(x, y, x, y + h - strokeWidth));
            }
            if(paintRight) {
                g2d.draw(new Line2D.Float(x + w - strokeWidth, y, x + w - strokeWidth, y + h - strokeWidth));
            }
        }
    }
}
