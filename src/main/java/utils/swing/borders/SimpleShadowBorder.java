/*
 * Draws a thin grey edge of three nested outlines around a component, lightest outermost. The
 * shades change with OEMSwitches.DARK_THEME and can be darkened through the constructor.
 */
package utils.swing.borders;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

import utils.switches.oem.OEMSwitches;

public class SimpleShadowBorder implements Border {
    private Color darkest = !OEMSwitches.DARK_THEME ? new Color(150, 150, 150) : new Color(150, 150, 150);
    private Color darker = !OEMSwitches.DARK_THEME ? new Color(200, 200, 200) :new Color(130, 130, 130);
    private Color normal = !OEMSwitches.DARK_THEME ? new Color(235, 235, 235) : new Color(100, 100, 100);

    public SimpleShadowBorder(boolean useDarkColours) {
        // All three colours are grey, so subtracting the same amount from each channel keeps them
        // grey: in the light theme 150 becomes 65, and in the dark theme 100 becomes 50.
        if(useDarkColours) {
            int diff = !OEMSwitches.DARK_THEME ? 85 : 50;
            darkest = new Color(darkest.getRed() - diff, darkest.getBlue() - diff, darkest.getGreen() - diff);
            darker = new Color(darker.getRed() - diff, darker.getBlue() - diff, darker.getGreen()- diff);
            normal = new Color(normal.getRed() - diff, normal.getBlue() - diff, normal.getGreen() - diff);
        }
    }

    public SimpleShadowBorder() {
        this(false);
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        int arc = 4;
        g.setColor(darkest);
        // Arc 0 gives a plain rectangle; the two outer outlines reach one to two pixels beyond the
        // given bounds, and their larger arcs round them off.
        g.drawRoundRect(x, y + 1, width - 1, height - 1, 0, 0);
        g.setColor(darker);
        g.drawRoundRect(x - 1, y - 1, width + 1, height + 2, arc, arc);
        g.setColor(normal);
        g.drawRoundRect(x - 2, y - 1, width + 3, height + 3, arc + 3, arc + 3);
    }

    public Insets getBorderInsets(Component c) {
        return new Insets(1, 2, 3, 2);
    }

    public boolean isBorderOpaque() {
        return false;
    }
}
