/*
 * Draws a scaled check-box square with the same fill, border stroke and border colours that
 * SHButtonUI gives buttons, then a round-capped tick when the box is checked. In the dark theme a
 * checked box switches to the blue colour set. In the light theme only the tick shows the checked
 * state.
 */
package utils.swing.customlaf;

import java.awt.BasicStroke;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.RoundRectangle2D;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.plaf.UIResource;

import utils.switches.oem.OEMSwitches;

public class SHCheckBoxIcon implements Icon, UIResource {

    /**
     * The tick is laid out in a 16-unit box scaled by the factor read when the class loads. At
     * factor 2 it runs through (6,16), (12,24) and (24,8) in a 32-pixel icon.
     */
    private static GeneralPath tick;

    static {
        double factor = SimpleHelpLookAndFeel.getScalingFactor();
        tick = new GeneralPath();
        tick.moveTo(3 * factor, 8 * factor);
        tick.lineTo(6 * factor, 12 * factor);
        tick.lineTo(12 * factor, 4 * factor);
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        Graphics2D g2d = (Graphics2D)g;
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);

        int arc = SHStyle.ARC;
        // Only JCheckBox and JCheckBoxMenuItem report a checked state; any other component is
        // painted unchecked.
        boolean selected
                = c instanceof JCheckBox && ((JCheckBox)c).isSelected()
                || c instanceof JCheckBoxMenuItem && ((JCheckBoxMenuItem)c).isSelected();
        // The square is shrunk by the stroke width so its right and bottom outline stay inside the
        // icon.
        Shape s = new RoundRectangle2D.Float(x, y, getIconWidth() - SHButtonUI.getBorderStrokeWidth(),
                getIconHeight() - SHButtonUI.getBorderStrokeWidth(), arc, arc);

        if (!OEMSwitches.DARK_THEME) {
            g2d.setPaint(SHButtonUI.getFill(SHUI.BUTTON_NORMAL, c.isEnabled(), getIconHeight(), false));
        }
        else {
            if (selected) {
                g2d.setPaint(SHButtonUI.getFill(SHUI.BUTTON_BLUE, c.isEnabled(), getIconHeight(), false));
            }
            else {
                g2d.setPaint(SHButtonUI.getFill(SHUI.BUTTON_NORMAL, c.isEnabled(), getIconHeight(), false));
            }
        }

        g2d.fill(s);
        g2d.setStroke(SHButtonUI.getBorderStroke());

        if (!OEMSwitches.DARK_THEME) {
            g2d.setColor(SHButtonUI.getBorderColor(SHUI.BUTTON_NORMAL, c.isEnabled()));
        }
        else if (selected) {
            g2d.setColor(SHButtonUI.getBorderColor(SHUI.BUTTON_BLUE, c.isEnabled()));
        }
        else {
            g2d.setColor(SHButtonUI.getBorderColor(SHUI.BUTTON_NORMAL, c.isEnabled()));
        }
        g2d.draw(s);

        g2d.setStroke(new BasicStroke(SimpleHelpLookAndFeel.scale(2f), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

        if (c.isEnabled()) {
            g2d.setColor(SHUI.CHECKBOX_TICK);
        }
        else {
            g2d.setColor(SHUI.CHECKBOX_TICK_DISABLED);
        }

        if (selected) {
            // The tick is built at the origin, so it is moved to the icon's position, and the move
            // is undone for later painting.
            g2d.translate(x, y);
            g2d.draw(tick);
            g2d.translate(-x, -y);
        }
    }

    @Override
    public int getIconWidth() {
        return (int) (16 * SimpleHelpLookAndFeel.getScalingFactor());
    }

    @Override
    public int getIconHeight() {
        return getIconWidth();
    }
}
