/*
 * Holds the shared palette, fonts, borders and sizes for the custom Swing look, plus a singleton
 * that hands some of them out through the SwingStyleInterface methods. Most colors pick one of two
 * values from OEMSwitches.DARK_THEME, and that choice is made once during class initialization.
 * Static fields are set in declaration order, and many reuse earlier ones such as the panel
 * backgrounds, TABLE_BORDER_DARK and ERROR_TEXT_COLOR, so a field must stay below the fields it
 * reads. Two static blocks adjust border widths and scroll increments after the fields they touch
 * exist, and some colors come from SHUI, whose own fields read back from this class.
 */
package utils.swing.customlaf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.border.MatteBorder;

import utils.ostools.OS;
import utils.swing.SwingStyleInterface;
import utils.swing.borders.RoundRectBorder;
import utils.swing.images.ImageLoader;
import utils.switches.oem.OEMSwitches;

/**
 * The instance methods only return static fields, read at call time, so INSTANCE can be created
 * before the colors further down are set.
 */
public class SHStyle extends SwingStyleInterface {

    /**
     * Not final, so the row height can be changed after startup; its start value goes through
     * SimpleHelpLookAndFeel.scale.
     */
    public static int ROW_HEIGHT = SimpleHelpLookAndFeel.scale(30);
    /**
     * Each font comes from SimpleHelpLookAndFeel.getFont with the point size given, from 9 up to
     * 48.
     */
    public static final Font tinyFont = SimpleHelpLookAndFeel.getFont(9f);
    public static final Font smallFont = SimpleHelpLookAndFeel.getFont(10f);
    public static final Font smallerFont = SimpleHelpLookAndFeel.getFont(11f);
    public static final Font normalFont = SimpleHelpLookAndFeel.getFont(12f);
    public static final Font bitBiggerFont = SimpleHelpLookAndFeel.getFont(13f);
    public static final Font mediumFont = SimpleHelpLookAndFeel.getFont(14f);
    public static final Font largeFont = SimpleHelpLookAndFeel.getFont(16f);
    public static final Font largerFont = SimpleHelpLookAndFeel.getFont(30f);
    public static final Font largererFont = SimpleHelpLookAndFeel.getFont(36f);
    public static final Font hugeFont = SimpleHelpLookAndFeel.getFont(48f);
    public static final SHStyle INSTANCE = new SHStyle();
    /**
     * In the dark theme this reuses the top color of SHUI's blue button, so selected rows match
     * that button; the light theme uses a fixed blue. SELECTION_BACKGROUND is the same object.
     */
    public static final Color ROW_SELECTION_BACKGROUND = OEMSwitches.DARK_THEME ? SHUI.BUTTON_BLUE.top : new Color(115, 163, 209);
    public static final Color SELECTION_BACKGROUND = ROW_SELECTION_BACKGROUND;
    public static final Color TABLE_ROW_BAND_COLOR = OEMSwitches.DARK_THEME ? new Color(48, 49, 50) : new Color(245, 245, 245);

    public static final Color PANEL_BACKGROUND_LIGHT = OEMSwitches.DARK_THEME ? new Color(31, 31, 33) : new Color(252, 252, 252);
    public static final Color PANEL_BACKGROUND_MEDIUM = OEMSwitches.DARK_THEME ? new Color(33, 36, 38) : new Color(245, 245, 245);
    public static final Color PANEL_BACKGROUND_DARKER = OEMSwitches.DARK_THEME ? new Color(42, 43, 45) : new Color(237, 237, 237);
    public static final Color PANEL_BACKGROUND_DARK = OEMSwitches.DARK_THEME ? new Color(49, 50, 52) : new Color(231, 231, 231);
    public static final Color PANEL_BACKGROUND_DARKEST = OEMSwitches.DARK_THEME ? new Color(76, 76, 79) : new Color(200, 200, 200);
    /**
     * In the dark theme the "white" background is the same color as PANEL_BACKGROUND_LIGHT, so
     * code that tells the two apart by color sees no difference there.
     */
    public static final Color PANEL_BACKGROUND_WHITE = OEMSwitches.DARK_THEME ? PANEL_BACKGROUND_LIGHT : Color.WHITE;
    public static final Color METRICS_GRAPH_BACKGROUND = OEMSwitches.DARK_THEME ? Color.BLACK : Color.white;

    public static final Color BLACK_BLUE = new Color(49, 51, 59);

    public static final Color CHAT_MESSAGE_BLUE = OEMSwitches.DARK_THEME ? new Color(180, 214, 255) : new Color(77, 107, 133);
    public static final Color PANEL_BACKGROUND_BLUE = new Color(201, 219, 239);
    public static final Color PANEL_BACKGROUND_BLUE_LIGHTER = OEMSwitches.DARK_THEME ? new Color(77, 107, 133) : new Color(236, 245, 255);
    public static final Color PANEL_BACKGROUND_GREEN = new Color(204, 239, 213);
    public static final Border PANEL_EMPTY_BORDER = SHBorderFactory.createEmptyBorder(5, 5, 5, 5);
    public static final Border BUTTON_BAR_BORDER = SHBorderFactory.createEmptyBorder(5, 5, 5, 5);
    /**
     * Button bars reuse the panel backgrounds, so changing PANEL_BACKGROUND_DARK or
     * PANEL_BACKGROUND_DARKER also changes these.
     */
    public static final Color BUTTON_BAR_BACKGROUND = PANEL_BACKGROUND_DARK;
    public static final Color BUTTON_BAR_BACKGROUND_LARGE = PANEL_BACKGROUND_DARKER;
    public static final Color JPANEL_BACKGROUND_COLOR_BLUE_DARKER = OEMSwitches.DARK_THEME ? new Color(58, 94, 131) : new Color(99, 135, 197);
    public static final Color THEME_COLOR_FILL = OEMSwitches.DARK_THEME ? new Color(211, 209, 209) : new Color(201, 219, 239);
    public static final Color THEME_COLOR_GRAY = new Color(128, 136, 145);
    public static final Color THEME_COLOR_BORDER = new Color(118, 151, 204);
    public static final Color TECH_BACKGROUND = OEMSwitches.DARK_THEME ? PANEL_BACKGROUND_LIGHT : Color.white;
    public static final Color CHAT_BACKGROUND_COLOR_BLUE = new Color(240, 240, 240);
    public static final Color BORDER_COLOR = OEMSwitches.DARK_THEME ? SHUI.DIVIDER_COLOR : new Color(200, 200, 200);
    public static final Color BORDER_COLOR_LIGHTER = OEMSwitches.DARK_THEME ? new Color(70, 70, 70) : new Color(220, 220, 220);
    public static final Color BORDER_COLOR_LIGHT = OEMSwitches.DARK_THEME ? new Color(50, 50, 50) : new Color(240, 240, 240);
    public static final Color EXAMPLE_TEXT_COLOR_DARKER = OEMSwitches.DARK_THEME ? new Color(200, 200, 200) : new Color(40, 40, 40);
    public static final Color EXAMPLE_TEXT_COLOR = OEMSwitches.DARK_THEME ? new Color(160, 160, 160) : new Color(80, 80, 80);
    /**
     * A fixed hex form for HTML text; unlike EXAMPLE_TEXT_COLOR, it doesn't follow DARK_THEME.
     */
    public static final String EXAMPLE_TEXT_COLOR_HTML = "#626262";
    public static final Color EXAMPLE_TEXT_COLOR_LIGHT = new Color(120, 120, 120);
    public static final String EXAMPLE_TEXT_COLOR_LIGHT_HTML = "#8A8A8A";
    public static final Color EXAMPLE_TEXT_COLOR_LIGHTEST = OEMSwitches.DARK_THEME ? new Color(120, 120, 120) : new Color(160, 160, 160);

    /**
     * Raw float sizes passed through SimpleHelpLookAndFeel.scale, for callers that derive their
     * own fonts rather than using the Font fields above.
     */
    public static final float EXAMPLE_TEXT_FONT_SIZE = SimpleHelpLookAndFeel.scale(10f);
    public static final Color ERROR_TEXT_COLOR = OEMSwitches.DARK_THEME ? new Color(223, 107, 103) : new Color(188, 36, 16);
    public static final Color WARNING_TEXT_COLOR = new Color(201, 170, 0);
    public static final Color OK_TEXT_COLOR = new Color(3, 145, 17);

    public static final float LARGE_FONT_SIZE = SimpleHelpLookAndFeel.scale(16f);
    public static final float SMALL_FONT_SIZE = SimpleHelpLookAndFeel.scale(12f);
    public static final Color LIGHT_GRAY_HORIZONTAL_LINE = OEMSwitches.DARK_THEME ? new Color(100, 100, 100) : new Color(220, 220, 220);
    public static final int SMALL_BUTTON_HEIGHT = SimpleHelpLookAndFeel.scale(20);
    public static final Color NOTIFICATIONS_CIRCLE = new Color(255, 127, 0);
    /**
     * A red line border of width 1 whose insets are copied from whatever "TextField.border" the
     * UIManager holds at the moment of the call. Swapping it onto a field in place of the normal
     * border therefore marks an error without shifting the text. It is not final, so it can be
     * replaced.
     */
    public static Border TEXTFIELDBORDER_RED = new LineBorder(OEMSwitches.DARK_THEME ? new Color(223, 107, 103) : Color.red.darker(), 1) {
        @Override
        public Insets getBorderInsets(Component c, Insets insets) {
            Insets newInsets = UIManager.getBorder("TextField.border").getBorderInsets(c);
            insets.set(newInsets.top, newInsets.left, newInsets.bottom, newInsets.right);
            return insets;
        }
    };
    public static final Color SLACK_STYLE_DARK_BACKGROUND = new Color(27, 32, 36);
    public static final Color WARNING_GRADIENT_COLOR = new Color(255, 220, 79);
    public static final Color WARNING_GRADIENT_COLOR_LIGHTER = OEMSwitches.DARK_THEME ? new Color(164, 136, 43) : new Color(255, 251, 186);
    public static final Color POPUP_BORDER_COLOR = new Color(179, 195, 226);

    public static final Color MINI_PROGRESS_FILL = new Color(102, 136, 186);
    public static final Color TABLE_BORDER_DARK = OEMSwitches.DARK_THEME ? new Color(50, 50, 50) : new Color(220, 230, 240);

    /**
     * Each matte border is one pixel on a single side: the top for the first two, the bottom for
     * the third.
     */
    public static final MatteBorder lightTopBorder = SHBorderFactory.createMatteBorder(1, 0, 0, 0, PANEL_BACKGROUND_LIGHT);
    public static final MatteBorder darkTopBorder = SHBorderFactory.createMatteBorder(1, 0, 0, 0, TABLE_BORDER_DARK);
    public static final MatteBorder darkBottomBorder = SHBorderFactory.createMatteBorder(0, 0, 1, 0, PANEL_BACKGROUND_DARK);

    public static final Color SIMPLE_TAB_BACKGROUND_LIGHT = Color.white;
    public static final Color SIMPLE_TAB_BACKGROUND_DARK = PANEL_BACKGROUND_LIGHT;
    public static final Color TEXT_FIELD_BORDER = new Color(139, 158, 186);
    /**
     * The three rounded borders differ in line color and last argument. ROUNDRECTBORDER_INV reads
     * UIManager's "Panel.background" once at class load, so a later look-and-feel change doesn't
     * reach it.
     */
    public static final RoundRectBorder ROUNDRECTBORDER = new RoundRectBorder(OEMSwitches.DARK_THEME ? new Color(100, 100, 100) : new Color(200, 200, 200), 4, 0, PANEL_BACKGROUND_DARKER);
    public static final RoundRectBorder ROUNDRECTBORDER_INV = new RoundRectBorder(OEMSwitches.DARK_THEME ? new Color(100, 100, 100) : new Color(200, 200, 200), 4, 0, UIManager.getColor("Panel.background"));
    public static final RoundRectBorder ROUNDRECTBORDER_THICKER = new RoundRectBorder(OEMSwitches.DARK_THEME ? new Color(80, 80, 80) : new Color(150, 150, 150), 4, 0, PANEL_BACKGROUND_DARK);
    public static final Color TABLE_HEADER_FOREGROUND = OEMSwitches.DARK_THEME ? new Color(220, 220, 220) : EXAMPLE_TEXT_COLOR;
    public static final int ARC = SimpleHelpLookAndFeel.scale(4);
    public static final Color WEBPAGE_HEADER = new Color(44, 51, 66);

    static {
        // Widths are set after construction: 1 for the plain border and 4 for the thicker one.
        // ROUNDRECTBORDER_INV keeps whatever width RoundRectBorder starts with.
        ROUNDRECTBORDER.setWidth(1f);
        ROUNDRECTBORDER_THICKER.setWidth(4f);
    }

    /**
     * Returns the single shared ROUNDRECTBORDER, so a change to it affects every component that
     * uses this border.
     */
    public javax.swing.border.Border getBorder() {
        return ROUNDRECTBORDER;
    }

    @Override
    public Icon getImageIcon(String iconLocation) {
        return ImageLoader.getImageIcon(iconLocation);
    }

    @Override
    public Icon getDisabledImageIcon(String iconLocation) {
        return ImageLoader.getImageIconDisabled(iconLocation);
    }

    /**
     * Returns the same color that ROUNDRECTBORDER was built with as its last argument.
     */
    public Color getInnerBorderColor() {
        return PANEL_BACKGROUND_DARKER;
    }

    @Override
    public Color getBorderColor() {
        return BORDER_COLOR;
    }

    @Override
    public Color getExampleTextColor() {
        return EXAMPLE_TEXT_COLOR;
    }

    /**
     * Public and not final; setScrollPaneIncrements uses whatever values these hold when it runs.
     */
    public static int SCROLL_BLOCK_INCREMENT;
    public static int SCROLL_UNIT_INCREMENT;

    static {
        // On macOS both increments are the scaled value of 8. Elsewhere they are fixed at 50 for a
        // block and 20 for a unit, with no scaling.
        if (OS.isMacOS()) {
            SCROLL_BLOCK_INCREMENT = SimpleHelpLookAndFeel.scale(8);
            SCROLL_UNIT_INCREMENT = SimpleHelpLookAndFeel.scale(8);
        } else {
            SCROLL_BLOCK_INCREMENT = 50;
            SCROLL_UNIT_INCREMENT = 20;
        }
    }

    /**
     * Method which will assign mac aware scrolling increments on a JScrollPane for both vertical and
     * horizontal components
     */
    public static void setScrollPaneIncrements(JScrollPane sp) {
        // The unit increment is the arrow or wheel step and the block increment is the page step,
        // applied alike to both scroll bars of the pane.
        sp.getVerticalScrollBar().setUnitIncrement(SCROLL_UNIT_INCREMENT);
        sp.getHorizontalScrollBar().setUnitIncrement(SCROLL_UNIT_INCREMENT);
        sp.getVerticalScrollBar().setBlockIncrement(SCROLL_BLOCK_INCREMENT);
        sp.getHorizontalScrollBar().setBlockIncrement(SCROLL_BLOCK_INCREMENT);
    }

// ================================================
// colors for various 'interesting' bits of our UI.
// ================================================

    public static final Color FG_GRID_HEADER = Color.white;
    /**
     * Header and selected cells share the darker blue. The "today" foreground stays the error
     * color whether selected or not, so the current day is still marked when it is selected.
     */
    public static final Color BG_GRID_HEADER = JPANEL_BACKGROUND_COLOR_BLUE_DARKER;
    public static final Color FG_GRID_TODAY = ERROR_TEXT_COLOR;
    public static final Color BG_GRID = PANEL_BACKGROUND_WHITE;
    public static final Color BG_GRID_NOT_SELECTABLE = PANEL_BACKGROUND_LIGHT;
    public static final Color FG_GRID_SELECTED = Color.WHITE;
    public static final Color BG_GRID_SELECTED = JPANEL_BACKGROUND_COLOR_BLUE_DARKER;
    public static final Color FG_GRID_TODAY_SELECTED = ERROR_TEXT_COLOR;
    public static final Color BG_GRID_TODAY_SELECTED = JPANEL_BACKGROUND_COLOR_BLUE_DARKER;
    public static final Color BG_TODAY_SELECTOR = PANEL_BACKGROUND_WHITE;
}
