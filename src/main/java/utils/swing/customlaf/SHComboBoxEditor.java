/*
 * Gives a combo box's text editor a thin rectangular outline in the normal button border colour,
 * with 3-unit ScaledInsets at the sides.
 */
package utils.swing.customlaf;

import java.awt.BasicStroke;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.Rectangle2D;

import javax.swing.border.AbstractBorder;
import javax.swing.plaf.basic.BasicComboBoxEditor;

public class SHComboBoxEditor extends BasicComboBoxEditor {

    /**
     * Marks the editor as installed by the look and feel, following Swing's UIResource convention.
     */
    public static class UIResource extends SHComboBoxEditor implements javax.swing.plaf.UIResource {}

    private final static ComboBoxBorder border = new ComboBoxBorder();

    static class ComboBoxBorder extends AbstractBorder {

        public Insets getBorderInsets(Component c) {
            return new ScaledInsets(0, 3, 0, 3);
        }

        public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
            Graphics2D g2d = (Graphics2D)g;
            g2d.setStroke(SHButtonUI.getBorderStroke());
            g2d.setColor(SHButtonUI.getBorderColor(SHUI.BUTTON_NORMAL, c.isEnabled()));
            // The width of the stroke just set is read back so the bottom line sits inside the
            // height. The rectangle is 2 wider than the area, so its right side falls outside.
            float stroke = ((BasicStroke)g2d.getStroke()).getLineWidth();
            Rectangle2D rect = new Rectangle2D.Float(x, y, w + 2, h - stroke);
            g2d.draw(rect);
        }
    }

    public SHComboBoxEditor() {
        editor.setBorder(new ComboBoxBorder());
    }
}
