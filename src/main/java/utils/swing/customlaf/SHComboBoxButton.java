/*
 * Arrow button for a combo box. SHButtonUI paints it as the right-hand segment of a blue row, and
 * this class adds a downward chevron on top.
 */
package utils.swing.customlaf;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

import javax.swing.JButton;
import javax.swing.JComboBox;

public class SHComboBoxButton extends JButton {

    private final JComboBox comboBox;
    private final GeneralPath arrowPath;
    private boolean naked;

    public SHComboBoxButton(JComboBox comboBox) {
        this.comboBox = comboBox;
        SHButtonUI.makeButtonSegmentedRight(this);
        SHButtonUI.makeButtonBlue(this);

        int arrowWidth = SimpleHelpLookAndFeel.scale(6);
        arrowPath = new GeneralPath();
        // With scale(6) equal to 6, integer division gives the points (-3,1), (0,-1), (3,1): an
        // upward chevron centred on the origin.
        arrowPath.moveTo(-arrowWidth / 2, arrowWidth / 4);
        arrowPath.lineTo(0, -arrowWidth / 4);
        arrowPath.lineTo(arrowWidth / 2, arrowWidth / 4);
    }

    @Override
    public Dimension getPreferredSize() {
        // Preferred and minimum size are the same scaled 26 by 26 square.
        return getMinimumSize();
    }

    @Override
    public Dimension getMinimumSize() {
        return new Dimension(SimpleHelpLookAndFeel.scale(26), SimpleHelpLookAndFeel.scale(26));
    }

    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2d = (Graphics2D)g;
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);

        AffineTransform oldTransform = g2d.getTransform();

        try {
            // Moving to the centre and rotating by pi turns the chevron to point down. The finally
            // block restores the transform, so later painting is not shifted or rotated.
            g2d.translate(getWidth() / 2, getHeight() / 2);
            g2d.rotate(Math.PI, 0, 0);
            g2d.setColor(SHUI.SCROLL_BUTTON_ARROW);
            g2d.draw(arrowPath);
        }
        finally {
            g2d.setTransform(oldTransform);
        }
    }

    /**
     * Either branch replaces the blue colour set in the constructor, switching the fill through
     * the colour property.
     */
    public void setNaked(boolean naked) {
        if (naked) {
            SHButtonUI.makeButtonNaked(this);
        }
        else {
            SHButtonUI.makeButtonNormal(this);
        }

        this.naked = naked;
    }
}
