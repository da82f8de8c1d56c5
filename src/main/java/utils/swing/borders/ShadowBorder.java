/*
 * Paints a soft shadow band size pixels wide around a component's bounds, and reserves the same
 * amount as insets so the content sits inside it. Each side is a rectangle filled with a linear
 * gradient that runs from the outer edge inward. Each corner square is filled with a radial
 * gradient centred on the band's inner corner. The colours depend on OEMSwitches.DARK_THEME, and
 * main opens a test frame with an image and two dialogs.
 */
package utils.swing.borders;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.LinearGradientPaint;
import java.awt.RadialGradientPaint;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.border.Border;

import utils.progtools.arrays.ArrayUtils;
import utils.swing.components.FitImagePanel;
import utils.swing.customlaf.ScalingUtil;
import utils.swing.customlaf.SimpleHelpFrame;
import utils.swing.dialog.glassdialog.SHGlassOptionPane;
import utils.switches.oem.OEMSwitches;

/**
 * This class is used to draw a shadow around any component
 */
public class ShadowBorder implements Border {
    /**
     * Band thickness in pixels, used both for painting and for the insets.
     */
    private final int size;

    public ShadowBorder(int size) {
        this.size = size;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Graphics2D g2d = (Graphics2D) g;
        //quick testing adjustments
        int innerBuffer = 0;//make this negative if you wish to allow for dimension overlap between degradations

        Color transparent, outer, inner;
        if(!OEMSwitches.DARK_THEME) {
            transparent = new Color(0, 0, 0, 0);
            outer       = new Color(0, 0, 0, 0);
            inner       = new Color(100,100,100, 250);
        } else {
            transparent = new Color(0, 0, 0, 0);
            outer       = new Color(50, 50, 50, 100);
            inner       = new Color(150,150,150, 150);
        }

        // Stops pair with colours: the outer edge is transparent, 60% of the way in reaches outer,
        // and the inner edge reaches inner. With size 10 in the light theme, where the first two
        // colours are both fully transparent, the top band stays clear down to y+6 and darkens to
        // inner at y+10.
        float[] fracs = {0f, .6f, 1f};
        Color[] colours = {transparent, outer, inner};
        LinearGradientPaint gp;

        //top
        gp = new LinearGradientPaint(x + size, y+innerBuffer, x + size, y + size+innerBuffer, fracs, colours);
        g2d.setPaint(gp);
        // Side lengths are width or height minus both corner squares; if the bounds are under
        // 2*size across, the length is negative and fillRect paints nothing.
        g2d.fillRect(x + size, y, width - 2 * size, size);

        //bottom
        gp = new LinearGradientPaint(x + size, y+height-innerBuffer, x + size, y + height - size-innerBuffer, fracs, colours);
        g2d.setPaint(gp);
        g2d.fillRect(x + size, y + height - size, width - 2 * size, size);

        //left
        gp = new LinearGradientPaint(x+innerBuffer, y + size, x+size+innerBuffer, y + size, fracs, colours);
        g2d.setPaint(gp);
        g2d.fillRect(x, y + size, size, height - 2 * size);

        //right
        gp = new LinearGradientPaint(x+width-innerBuffer, y + size, x+ width - size-innerBuffer, y + size, fracs, colours);
        g2d.setPaint(gp);
        g2d.fillRect(x + width - size, y + size, size, height - 2 * size);

        //draw curved corners ... a bit hacky
        fracs = new float[]{0f, 1f - fracs[1], 1f};

        RadialGradientPaint rgp;

        //top left
        rgp = new RadialGradientPaint(new Point2D.Float(x + size+innerBuffer, y + size+innerBuffer), size, fracs, ArrayUtils.reverse(colours));
        g2d.setPaint(rgp);
        g2d.fillRect(x, y, size, size);

        //top right
        rgp = new RadialGradientPaint(new Point2D.Float(x + width - size-innerBuffer, y + size+innerBuffer), size, fracs, colours);
        g2d.setPaint(rgp);
        g2d.fillRect(x + width - size, y, size, size);

        //bottom left
        rgp = new RadialGradientPaint(new Point2D.Float(x + size+innerBuffer, y + height - size-innerBuffer), size, fracs, colours);
        g2d.setPaint(rgp);
        g2d.fillRect(x, y + height - size, size, size);

        //bottom right
        rgp = new RadialGradientPaint(new Point2D.Float(x + width - size-innerBuffer, y + height - size-innerBuffer), size, fracs, colours);
        g2d.setPaint(rgp);
        g2d.fillRect(x + width - size, y + height - size, size, size);
    }

    @Override
    public Insets getBorderInsets(Component c) {
        // Reserves the full band on every side, so the component's content is laid out inside the
        // shadow.
        return new Insets(size, size, size, size);
    }

    @Override
    public boolean isBorderOpaque() {
        return false;
    }

    /**
     * Manual check: forces 100% scaling and shows the test frame with an image, loaded from a
     * fixed local file, as its content pane. It then opens a confirm dialog and a borderless
     * dialog, and ImageIO.read throws IOException if that file cannot be read.
     */
    public static void main(String[] args) throws IOException {
        ScalingUtil.forceScalingPercentage(100);
        SimpleHelpFrame testFrame = SimpleHelpFrame.getTestFrame();
        testFrame.setVisible(true);

        FitImagePanel imagePanel = new FitImagePanel();
        BufferedImage image = ImageIO.read(new File("/Users/user/Desktop/test.png"));
        imagePanel.setImage(image);
        testFrame.setContentPane(imagePanel);

        SHGlassOptionPane.showConfirmDialog(testFrame, "Test", "Test", null, "YO");
        SHGlassOptionPane.showBorderlessDialog(testFrame, null, "Test", 200);
    }
}
