/*
 * Paints Swing buttons as antialiased rounded rectangles whose fill and border colour come from
 * client properties on each button. The static make... helpers and SegmentedButtonGroup write
 * those properties, and paint reads them on every repaint. It picks a gradient through getFill and
 * an outline through getBorderColor, and then the base class draws the text and icon. Segmented
 * buttons get a shape that overhangs the component edge, so the shared inner corners are clipped
 * square, and a divider line is drawn there. A single UI instance serves every button, so
 * per-button state lives only in client properties.
 */
package utils.swing.customlaf;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.geom.RoundRectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonUI;

import utils.ostools.OS;
import utils.switches.oem.OEMSwitches;

public class SHButtonUI extends BasicButtonUI {

    /**
     * Client property key holding one of the VALUE_COLOR constants. The paint code compares the
     * stored value to these constants with ==, and an absent value means the normal style.
     */
    private static final Object KEY_COLOR = "color";
    private static final Object VALUE_COLOR_RED = 1;
    private static final Object VALUE_COLOR_GREEN = 2;
    private static final Object VALUE_COLOR_BLUE = 3;
    private static final Object VALUE_COLOR_NAKED = 4;

    /**
     * Client property key for a button's place in a segmented row (LEFT, CENTER, RIGHT) or column
     * (TOP, MIDDLE, BOTTOM). Null means a free-standing button.
     */
    private static final Object KEY_SEGMENTED = "segmented";
    private static final Object VALUE_SEGMENTED_LEFT = 1;
    private static final Object VALUE_SEGMENTED_CENTER = 2;
    private static final Object VALUE_SEGMENTED_RIGHT = 3;
    private static final Object VALUE_SEGMENTED_TOP = 4;
    private static final Object VALUE_SEGMENTED_MIDDLE = 5;
    private static final Object VALUE_SEGMENTED_BOTTOM = 6;

    private static final SHButtonUI buttonUI = new SHButtonUI();

    /**
     * Only JButton components are accepted, since the cast fails for anything else. The button is
     * made non-opaque, and a listener sets opaque back to false whenever it changes. The rounded
     * shape leaves the corners unpainted, so the button must not claim to fill its whole bounds.
     */
    public static ComponentUI createUI(JComponent c) {
        JButton b = (JButton)c;
        b.setRolloverEnabled(true);

        c.setOpaque(false);
        c.addPropertyChangeListener("opaque", new PropertyChangeListener() {

            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                c.setOpaque(false);
            }
        });

        return buttonUI;
    }

    private final static Stroke borderStrokeHiDPI = new BasicStroke(0.5f);
    private final static Stroke borderStroke = new BasicStroke(1);

    /**
     * Border stroke shared by buttons, check boxes and combo editors, half as wide when
     * OS.isOSXRetina is true. getBorderStrokeWidth returns the matching number, and paint uses it
     * to size shapes drawn with this stroke, so the two must stay in step.
     */
    public static Stroke getBorderStroke() {

        if (OS.isOSXRetina()) {
            return borderStrokeHiDPI;
        }
        else {
            return borderStroke;
        }
    }

    public static float getBorderStrokeWidth() {
        if (OS.isOSXRetina()) {
            return 0.5f;
        }
        else {
            return 1;
        }
    }

    protected void installListeners(AbstractButton b) {
        super.installListeners(b);
    }

    protected void uninstallListeners(AbstractButton b) {
        super.uninstallListeners(b);
    }

    /** Removes the "slightly down" part of a generic button. */
    protected void paintButtonPressed(Graphics g, AbstractButton b) {
    }

    /**
     * A disabled state takes the colour set's disabled border instead of its plain border field.
     */
    public static Color getBorderColor(SHUI.ButtonColor button, boolean enabled) {
        if (enabled) {
            return button.border;
        }
        else {
            return button.getDisabledBorder();
        }
    }

    public static Paint getFill(SHUI.ButtonColor color, boolean enabled, int height, boolean isSelected) {
        return color.getGradient(enabled, height, isSelected);
    }

    /**
     * The background is drawn only when the content area is filled. Either way, super.paint then
     * draws text and icon on top.
     */
    public void paint(Graphics g, JComponent c) {
        AbstractButton button = (AbstractButton)c;

        if (button.isContentAreaFilled()) {
            Graphics2D g2d = (Graphics2D)g;
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
            float stroke = getBorderStrokeWidth();
            int arc = SHStyle.ARC;
            // The height is reduced by the stroke width so the bottom outline stays inside the
            // component.
            float height = button.getHeight() - stroke;

            Shape shape;
            Object segmentedProperty = button.getClientProperty(KEY_SEGMENTED);

            // Segmented shapes overhang the component on the sides that touch a neighbour, and the
            // clip to the component bounds cuts off those rounded corners. At width 80, LEFT spans
            // x 0 to 90, so only its left corners show. CENTER spans -5 to 85 and shows none.
            if (segmentedProperty == null) {
                shape = new RoundRectangle2D.Double(0, 0, button.getWidth() - stroke / 2, height, arc, arc);
            }
            else if (segmentedProperty == VALUE_SEGMENTED_LEFT) {
                shape = new RoundRectangle2D.Double(0, 0, button.getWidth() + 10, height, arc, arc);
            }
            else if (segmentedProperty == VALUE_SEGMENTED_CENTER) {
                shape = new RoundRectangle2D.Double(-5, 0, button.getWidth() + 10, height, arc, arc);
            }
            else if (segmentedProperty == VALUE_SEGMENTED_RIGHT) {
                // RIGHT ends at width minus 1 (-5 plus width plus 4), which keeps its rounded
                // right edge inside.
                shape = new RoundRectangle2D.Double(-5, 0, button.getWidth() + 4, height, arc, arc);
            }
            else if (segmentedProperty == VALUE_SEGMENTED_TOP) {
                shape = new RoundRectangle2D.Double(0, 0, button.getWidth() - stroke / 2, height + 10, arc, arc);
            }
            else if (segmentedProperty == VALUE_SEGMENTED_MIDDLE) {
                shape = new RoundRectangle2D.Double(0, -5, button.getWidth() - stroke / 2, height + 10, arc, arc);
            }
            else {
                shape = new RoundRectangle2D.Double(0, -5, button.getWidth() - stroke / 2, height + 4, arc, arc);
            }

            Paint fill = getFill(button);

            if (fill != null) {
                g2d.setPaint(fill);
                g2d.fill(shape);
            }

            // The border colour is chosen apart from the fill, so a combo box button gets a normal
            // border over its blue fill.
            g2d.setStroke(getBorderStroke());
            g2d.setColor(getBorderColor(button));
            g2d.draw(shape);

            // A clipped edge has no outline of its own. LEFT and CENTER therefore draw a vertical
            // divider at their right edge, and TOP and MIDDLE draw a horizontal one at their
            // bottom, while RIGHT and BOTTOM rely on the neighbour's divider.
            if (segmentedProperty != null) {
                if (segmentedProperty == VALUE_SEGMENTED_LEFT || segmentedProperty == VALUE_SEGMENTED_CENTER) {
                    g2d.draw(new Line2D.Float(button.getWidth() - 1, 0, button.getWidth() - stroke, height));
                }
                else if (segmentedProperty == VALUE_SEGMENTED_TOP || segmentedProperty == VALUE_SEGMENTED_MIDDLE) {
                    g2d.draw(new Line2D.Float(0, button.getHeight() - stroke, button.getWidth(), button.getHeight() - stroke));
                }
            }
        }

        super.paint(g, c);
    }

    private Paint getFill(AbstractButton button) {
        // Selected or armed (pressed with the pointer over it) gives the darker gradient.
        boolean darker = button.getModel().isSelected() || button.getModel().isArmed();
        Object colorProperty = button.getClientProperty(KEY_COLOR);

        // Colour properties count only while the button is enabled. A disabled button, or any
        // unknown value, falls through to the normal set.
        if (button.isEnabled() && colorProperty != null) {
            if (colorProperty == VALUE_COLOR_BLUE) {
                return getFill(SHUI.BUTTON_BLUE, button.getModel().isEnabled(), button.getHeight(), darker);
            }
            else if (colorProperty == VALUE_COLOR_GREEN) {
                return getFill(SHUI.BUTTON_GREEN, button.getModel().isEnabled(), button.getHeight(), darker);
            }
            else if (colorProperty == VALUE_COLOR_RED) {
                return getFill(SHUI.BUTTON_RED, button.getModel().isEnabled(), button.getHeight(), darker);
            }
            else if (colorProperty == VALUE_COLOR_NAKED) {
                // Naked buttons get the flat panel background in the light theme and the normal
                // gradient in the dark theme.
                if (!OEMSwitches.DARK_THEME) {
                    return SHStyle.PANEL_BACKGROUND_WHITE;
                }
                else {
                    return getFill(SHUI.BUTTON_NORMAL, button.getModel().isEnabled(), button.getHeight(), darker);
                }
            }
        }

        return getFill(SHUI.BUTTON_NORMAL, button.getModel().isEnabled(), button.getHeight(), darker);
    }

    /**
     * Combo box buttons always get the normal border, even though their constructor marks them
     * blue. Naked and unset colours also fall through to the normal border.
     */
    protected Color getBorderColor(AbstractButton button) {
        if (button instanceof SHComboBoxButton) {
            return getBorderColor(SHUI.BUTTON_NORMAL, button.isEnabled());
        }

        Object colorProperty = button.getClientProperty(KEY_COLOR);

        if (colorProperty != null) {
            if (colorProperty == VALUE_COLOR_BLUE) {
                return getBorderColor(SHUI.BUTTON_BLUE, button.getModel().isEnabled());
            }
            else if (colorProperty == VALUE_COLOR_GREEN) {
                return getBorderColor(SHUI.BUTTON_GREEN, button.getModel().isEnabled());
            }
            else if (colorProperty == VALUE_COLOR_RED) {
                return getBorderColor(SHUI.BUTTON_RED, button.getModel().isEnabled());
            }
        }

        return getBorderColor(SHUI.BUTTON_NORMAL, button.getModel().isEnabled());
    }


    /**
     * Goes straight to paint, skipping ComponentUI.update's background fill, so the rounded shape
     * is the only background.
     */
    public void update(Graphics g, JComponent c) {
        paint(g, c);
    }

    public static void makeButtonNormal(JButton button) {
        // Removing the property brings back the normal fill and border.
        button.putClientProperty(KEY_COLOR, null);
    }

    public static void makeButtonRed(JButton button) {
        button.putClientProperty(KEY_COLOR, VALUE_COLOR_RED);
    }

    public static void makeButtonGreen(JButton button) {
        button.putClientProperty(KEY_COLOR, VALUE_COLOR_GREEN);
    }

    public static void makeButtonBlue(JButton button) {
        button.putClientProperty(KEY_COLOR, VALUE_COLOR_BLUE);
    }

    public static void makeButtonSegmentedRight(AbstractButton button) {
        button.putClientProperty(KEY_SEGMENTED, VALUE_SEGMENTED_RIGHT);
    }

    public static void makeButtonSegmentedLeft(AbstractButton button) {
        button.putClientProperty(KEY_SEGMENTED, VALUE_SEGMENTED_LEFT);
    }

    public static void makeButtonSegmentedTop(AbstractButton button) {
        button.putClientProperty(KEY_SEGMENTED, VALUE_SEGMENTED_TOP);
    }

    public static void makeButtonSegmentedBottom(AbstractButton button) {
        button.putClientProperty(KEY_SEGMENTED, VALUE_SEGMENTED_BOTTOM);
    }

    public static void makeButtonSegmentedCenter(AbstractButton button) {
        button.putClientProperty(KEY_SEGMENTED, VALUE_SEGMENTED_CENTER);
    }

    public static void removeSegmentation(AbstractButton button) {
        button.putClientProperty(KEY_SEGMENTED, null);
    }

    public static void makeButtonNaked(JButton button) {
        button.putClientProperty(KEY_COLOR, VALUE_COLOR_NAKED);
    }

    /**
     * Assigns segment positions in the order buttons are added: each new button becomes the last
     * segment, and the one before it becomes a middle segment. Three horizontal buttons A, B, C
     * end as LEFT, CENTER, RIGHT, because C takes RIGHT and B then changes from RIGHT to CENTER. A
     * lone button gets only LEFT or TOP.
     */
    public static class SegmentedButtonGroup {

        private AbstractButton previousButton = null;
        private byte buttonCount = 0;
        private boolean vertical;

        public SegmentedButtonGroup() {
            this(false);
        }

        public SegmentedButtonGroup(boolean vertical) {
            this.vertical = vertical;
        }

        public static void createSegmentedButtonGroup(boolean vertical, AbstractButton... buttons) {
            // The group is not kept; its only effect is the client properties it writes.
            SegmentedButtonGroup group = new SegmentedButtonGroup(vertical);

            for (AbstractButton button : buttons) {
                group.addButton(button);
            }
        }

        public static void createSegmentedButtonGroup(AbstractButton b1, AbstractButton b2) {
            createSegmentedButtonGroup(false, b1, b2);
        }

        public static void createSegmentedButtonGroup(boolean vertical, AbstractButton b1, AbstractButton b2) {
            SegmentedButtonGroup group = new SegmentedButtonGroup(vertical);
            group.addButton(b1);
            group.addButton(b2);
        }

        public static void createSegmentedButtonGroup(AbstractButton... buttons) {
            createSegmentedButtonGroup(false, buttons);
        }

        /**
         * previousButton is read only from the third call on, by which time an earlier call has
         * set it.
         */
        public void addButton(AbstractButton button) {
            if (!vertical) {
                if (buttonCount == 0) {
                    button.putClientProperty(KEY_SEGMENTED, VALUE_SEGMENTED_LEFT);
                }
                else if (buttonCount == 1) {
                    button.putClientProperty(KEY_SEGMENTED, VALUE_SEGMENTED_RIGHT);
                }
                else {
                    button.putClientProperty(KEY_SEGMENTED, VALUE_SEGMENTED_RIGHT);
                    previousButton.putClientProperty(KEY_SEGMENTED, VALUE_SEGMENTED_CENTER);
                }
            }
            else {
                if (buttonCount == 0) {
                    button.putClientProperty(KEY_SEGMENTED, VALUE_SEGMENTED_TOP);
                }
                else if (buttonCount == 1) {
                    button.putClientProperty(KEY_SEGMENTED, VALUE_SEGMENTED_BOTTOM);
                }
                else {
                    button.putClientProperty(KEY_SEGMENTED, VALUE_SEGMENTED_BOTTOM);
                    previousButton.putClientProperty(KEY_SEGMENTED, VALUE_SEGMENTED_MIDDLE);
                }
            }

            previousButton = button;
            buttonCount++;
        }
    }


    /**
     * @see BasicButtonUI#paintText
     */
    protected void paintText(Graphics g, JComponent c, Rectangle textRect, String text) {
        AbstractButton b = (AbstractButton) c;
        ButtonModel model = b.getModel();
        FontMetrics fm = LegacySwingUtils.getFontMetrics(c, g);
        int mnemIndex = b.getDisplayedMnemonicIndex();

        if (model.isEnabled()) {
            // Enabled text uses the foreground colour, shifted by getTextShiftOffset as in the
            // base class.
            g.setColor(b.getForeground());
            LegacySwingUtils.drawStringUnderlineCharAt(c, g, text, mnemIndex,
                    textRect.x + getTextShiftOffset(),
                    textRect.y + fm.getAscent() + getTextShiftOffset());
        }
        else if (!OEMSwitches.DARK_THEME) {
            // Disabled text in the light theme is drawn twice, a brighter copy one pixel lower and
            // then a darker copy at the normal place, which gives an etched look.
            g.setColor(b.getBackground().brighter());
            LegacySwingUtils.drawStringUnderlineCharAt(c, g, text, mnemIndex,
                    textRect.x + getTextShiftOffset(),
                    textRect.y + fm.getAscent() + getTextShiftOffset() + 1);
            g.setColor(b.getBackground().darker());
            LegacySwingUtils.drawStringUnderlineCharAt(c, g, text, mnemIndex,
                    textRect.x + getTextShiftOffset(),
                    textRect.y + fm.getAscent() + getTextShiftOffset());
        }
        // Dark theme
        else {
            // The dark theme draws disabled text once, in the look and feel's inactive text
            // colour.
            g.setColor(UIManager.getColor("textInactiveText"));
            LegacySwingUtils.drawStringUnderlineCharAt(c, g, text, mnemIndex,
                    textRect.x + getTextShiftOffset(),
                    textRect.y + fm.getAscent() + getTextShiftOffset());
        }
    }
}
