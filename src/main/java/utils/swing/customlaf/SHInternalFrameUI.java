/*
 * Styles JInternalFrame with a transparent frame, a border of shadow plus a 1-pixel line, and a
 * title bar painted as a vertical gradient with the title centred. setDecorated hides the title
 * bar by moving it between northPane and oldNorthPane, so a frame can drop and regain its title
 * bar without building a new one. The title pane paints its own background and text, calling
 * paintTitleBackground itself from paintComponent.
 */
package utils.swing.customlaf;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicInternalFrameTitlePane;
import javax.swing.plaf.basic.BasicInternalFrameUI;

import utils.swing.borders.aqua.SlicedShadowBorder;
import utils.switches.oem.OEMSwitches;

public class SHInternalFrameUI extends BasicInternalFrameUI {

    /**
     * Sliced shadow outside a 1-pixel matte line; it reports non-opaque so Swing does not expect
     * the border to fill its whole area.
     */
    private final Border shadedBorder_decorated = new CompoundBorder(SlicedShadowBorder.getInstance(),
            SHBorderFactory.createMatteBorder(1, 1, 1, 1, SHStyle.BORDER_COLOR)) {

        @Override
        public boolean isBorderOpaque() {
            return false;
        }
    };

    private final Border shadedBorder_undecorated = shadedBorder_decorated;

    public SHInternalFrameUI(JInternalFrame frame) {
        super(frame);
        // The frame is transparent so whatever lies behind the shadow area shows through.
        frame.setOpaque(false);
    }

    public static ComponentUI createUI(JComponent c) {
        return new SHInternalFrameUI((JInternalFrame) c);
    }

    @Override
    protected JComponent createNorthPane(JInternalFrame w) {
        // Stored in the inherited titlePane field as well as returned, so the basic UI's title
        // pane reference points at this custom pane.
        titlePane = new SHInternalFrameTitlePane(w);
        return titlePane;
    }

    /** North pane kept while decoration is switched off, restored when it is switched back on */
    private JComponent oldNorthPane = null;

    /**
     * Returns early when already in the requested state, judged by whether a north pane is set.
     * Turning decoration on before it was ever turned off finds a pane and returns, so
     * oldNorthPane is read only after a call with false has filled it.
     */
    public void setDecorated(boolean showDecoration) {
        if (showDecoration) {
            if (getNorthPane() != null) {
                return;
            }
        } else {
            if (getNorthPane() == null) {
                return;
            }
        }

        // The protected field is assigned directly, so the layout, which reads northPane, drops or
        // regains the title bar's space while the component itself is only hidden or shown.
        if (showDecoration) {
            northPane = oldNorthPane;
            northPane.setVisible(true);
        } else {
            oldNorthPane = northPane;
            northPane = null;
            oldNorthPane.setVisible(false);
        }
        // The title pane stays a child of the frame, hidden while decoration is off.
        frame.revalidate();
        frame.repaint();
    }

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);

        // Set after super.installUI so it replaces any border the basic install applied.
        frame.setBorder(shadedBorder_undecorated);
    }

    private class SHInternalFrameTitlePane extends BasicInternalFrameTitlePane {

        public SHInternalFrameTitlePane(JInternalFrame f) {
            super(f);
            setBorder(SHBorderFactory.createEmptyBorder(5, 5, 5, 5));
        }

        @Override
        protected void paintTitleBackground(Graphics g) {

            Graphics2D g2d = (Graphics2D) g;
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);

            // Vertical gradient from the top to the bottom of the pane, with one color pair for
            // each theme.
            if (!OEMSwitches.DARK_THEME) {
            g2d.setPaint(
                    new GradientPaint(0, 0, new Color(243, 243, 243), 0, getHeight(), new Color(212, 212, 212)));
            } else {
            	g2d.setPaint(
                        new GradientPaint(0, 0, new Color(65, 66, 70), 0, getHeight(), new Color(56, 57, 59)));
            }
            g2d.fillRect(0, 0, getWidth(), getHeight());

            // Dark theme only: a black line across the full width, raised from the bottom by the
            // border stroke width.
            if (OEMSwitches.DARK_THEME) {
            	g2d.setColor(Color.BLACK);
            	g2d.drawLine(0, (int) (getHeight() - SHButtonUI.getBorderStrokeWidth()), getWidth(), (int) (getHeight() - SHButtonUI.getBorderStrokeWidth()));
            }
        }

        @Override
        public void paintComponent(Graphics g) {
            /* Paint the title background */
            paintTitleBackground(g);

            // Draw the text
            if (frame.getTitle() != null) {
                // Text color comes from the inherited selected or not-selected title colors,
                // depending on frame selection.
                boolean isSelected = frame.isSelected();
                Font f = g.getFont();

                if (isSelected) {
                    g.setColor(selectedTextColor);
                } else {
                    g.setColor(notSelectedTextColor);
                }

                FontMetrics fm = LegacySwingUtils.getFontMetrics(frame, g);

                // Centres the scaled text vertically as (height − ascent − descent) / 2 + ascent,
                // then moves it down by the stroke width. Height 30, ascent 12, descent 4 at scale
                // 1 with stroke 1: (30 − 16) / 2 + 12 = 19, so the baseline is 20.
                float baselineFloat = getHeight() - SimpleHelpLookAndFeel.scale(fm.getAscent()) - SimpleHelpLookAndFeel.scale(fm.getDescent());
                baselineFloat /= 2;
                baselineFloat += SimpleHelpLookAndFeel.scale(fm.getAscent());
                int baseline = (int) (baselineFloat + SHButtonUI.getBorderStrokeWidth());

                String title = frame.getTitle();

                int stringWidth = SimpleHelpLookAndFeel.scale(fm.stringWidth(title));
                // Centred on the full width of the pane, using the scaled string width.
                int titleX = getWidth() / 2 - stringWidth / 2;

                LegacySwingUtils.drawString(frame, g, title, titleX, baseline);

                g.setFont(f);
            }
        }
    }
}
