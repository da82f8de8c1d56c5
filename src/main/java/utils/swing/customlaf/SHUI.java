/*
 * Holds default colors and sizes for the custom controls, chosen once at class initialization from
 * OEMSwitches.DARK_THEME and, for some borders, SimpleHelpLookAndFeel.isHDPI(). ButtonColor
 * bundles a button's border and its two gradient colors, and derives selected and disabled
 * variants through HSLColor, caching each one the first time it is asked for. Several fields
 * depend on earlier ones (TEXT_BORDER on RADIO_BLOB, TEXT_BORDER_DISABLED on BUTTON_NORMAL), so
 * declaration order matters. The popup colors are read from SHStyle.
 */
package utils.swing.customlaf;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Paint;

import utils.swing.images.HSLColor;
import utils.switches.oem.OEMSwitches;

/**
 * Various default values.
 */
public class SHUI 
{

    /**
     * Drops saturation to 0 through HSLColor, the same conversion ButtonColor uses for its
     * disabled colors.
     */
    private static final Color disabled(Color c)
    {
        return new HSLColor(c).adjustSaturation(0f);
    }
    
    /**
     * Not final and not scaled; SHTextFieldUI reads it as the lowest preferred and minimum field
     * height.
     */
    public static int TEXT_FIELD_HEIGHT = 28;
    
    public static class ButtonColor 
    {
        public Color border;
        public Color top;
        public Color bottom;
        
        /**
         * Each derived color is computed on first use and then kept, so a later change to the
         * public border, top or bottom fields doesn't reach a variant that has already been built.
         */
        private Color disabledTop;
        private Color disabledBottom;
        private Color disabledBorder;
        private Color selectedTopAndBottom;

        public ButtonColor(Color border, Color top, Color bottom)
        {
            this.border = border;
            this.top = top;
            this.bottom = bottom;
        }
        
        public Color getSelectedBackground()
        {
            // Derived from bottom: the light theme shifts the tone by -5 and the dark theme by
            // +30.
            if(selectedTopAndBottom == null) {
                if(!OEMSwitches.DARK_THEME) {
                    selectedTopAndBottom = new HSLColor(bottom).adjustTone(-5f);
                } else {
                    selectedTopAndBottom = new HSLColor(bottom).adjustTone(30f);
                }
            }
            return selectedTopAndBottom;
        }
        
        public Color getDisabledTop()
        {
            if(disabledTop == null)
            {
                disabledTop = new HSLColor(top).adjustSaturation(0f);
            }
            return disabledTop;
        }
        
        public Color getDisabledBottom()
        {
            if(disabledBottom == null)
            {
                disabledBottom = new HSLColor(bottom).adjustSaturation(0f);
            }
            return disabledBottom;
        }
        
        public Color getDisabledBorder()
        {
            if(disabledBorder == null)
            {
                disabledBorder = new HSLColor(border).adjustSaturation(0f);
            }
            return disabledBorder;
        }

        public Paint getGradient(boolean enabled, int height, boolean selected)
        {
            // The gradient runs vertically from y=0 to height. When selected, both ends use the
            // same color, so it paints one flat color; when disabled, selected is ignored and the
            // desaturated top and bottom are used.
            if(enabled)
            {
                if(selected) {
                    return new GradientPaint(0, 0, getSelectedBackground(), 0, height, getSelectedBackground());
                }
                return new GradientPaint(0, 0, top, 0, height, bottom);
            } else
            {
                return new GradientPaint(0, 0, getDisabledTop(), 0, height, getDisabledBottom());
            }
        }
    }


    public static final ButtonColor BUTTON_NORMAL = OEMSwitches.DARK_THEME ? new ButtonColor(new Color(135, 133, 132), new Color(119, 117, 116), new Color(110, 108, 107)) : new ButtonColor(SimpleHelpLookAndFeel.isHDPI() ? new Color(90, 140, 232) : new Color(128, 168, 232), new Color(247, 252, 255), new Color(233, 242, 255));
    public static final ButtonColor BUTTON_GREEN = OEMSwitches.DARK_THEME ? new ButtonColor(new Color(114, 196, 114), new Color(111, 179, 88), new Color(90, 145, 71)) : new ButtonColor(new Color(114, 196, 114), new Color(233, 255, 233), new Color(213, 255, 213));
    public static final ButtonColor BUTTON_RED = OEMSwitches.DARK_THEME ? new ButtonColor(new Color(246, 111, 99), new Color(232, 108, 96), new Color(207, 96, 86)) : new ButtonColor(new Color(232, 108, 96), new Color(255, 237, 237), new Color(255, 230, 230));
    /**
     * In the light theme the bottom is the top color shifted in tone by -5, the same shift that
     * getSelectedBackground applies in that theme.
     */
    public static final ButtonColor BUTTON_BLUE = OEMSwitches.DARK_THEME ? new ButtonColor(new Color(125, 162, 223), new Color(93, 156, 255), new Color(80, 131, 226)) : new ButtonColor(SimpleHelpLookAndFeel.isHDPI() ? new Color(90, 140, 232) : new Color(128, 168, 232), new Color(233, 242, 255), new HSLColor(new Color(233, 242, 255)).adjustTone(-5f));
    
    public static final Color SLIDER_TRACK = new Color(164, 164, 164);
    public static final Color SLIDER_TICKS = new Color(164, 164, 164);

    public static final Color TRACK_FILL = OEMSwitches.DARK_THEME ? new Color(111, 114, 121) : new Color(244, 244, 244);
    public static final Color TRACK_LINE = OEMSwitches.DARK_THEME ? new Color(142, 146, 155)  : new Color(200, 200, 200);
    public static final Color SCROLL_BUTTON_ARROW = OEMSwitches.DARK_THEME ? new Color(240, 240, 240) : Color.DARK_GRAY;
    
    public static final Color CHECKBOX_TICK = OEMSwitches.DARK_THEME ? Color.WHITE : Color.DARK_GRAY;
    public static final Color CHECKBOX_TICK_DISABLED = Color.LIGHT_GRAY;
    public static final Color RADIO_BLOB = OEMSwitches.DARK_THEME ? Color.WHITE : new Color(144, 170, 210);
    public static final Color RADIO_BLOB_DISABLED = Color.LIGHT_GRAY;

    /**
     * In the light theme without HDPI this is the same color as RADIO_BLOB, so RADIO_BLOB must
     * stay declared above.
     */
    public static final Color TEXT_BORDER = OEMSwitches.DARK_THEME ? new Color(125, 125, 127) : (SimpleHelpLookAndFeel.isHDPI() ? new Color(123, 140, 200) : RADIO_BLOB);
    /**
     * Computed from BUTTON_NORMAL's border when this field is set, so BUTTON_NORMAL must already
     * be built.
     */
    public static final Color TEXT_BORDER_DISABLED = BUTTON_NORMAL.getDisabledBorder();
    
    public static final Color DIVIDER_COLOR = OEMSwitches.DARK_THEME ? new Color(100, 100, 100) : new Color(200, 200, 200);
    
    public static final Color TABLE_HEADER_BORDER = DIVIDER_COLOR;

    public static final Color POPUP_BACKGROUND = SHStyle.PANEL_BACKGROUND_LIGHT;
    public static final Color POPUP_BORDER = SHStyle.BORDER_COLOR;
}
