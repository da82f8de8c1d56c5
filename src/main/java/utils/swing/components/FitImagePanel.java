package utils.swing.components;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;

import javax.swing.JPanel;

import utils.swing.images.ImageHelper;

/**
 * Paints an image as large as fits inside the panel, keeping its aspect ratio, centred.
 */
public class FitImagePanel extends JPanel {

	private Image image;

	public FitImagePanel() {
	}

	public void setImage(Image image) {
		this.image = image;
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (image == null) {
			return;
		}
		int iw = image.getWidth(this);
		int ih = image.getHeight(this);
		// A size of -1 means the image has not loaded yet; this panel is told again when it has.
		if (iw <= 0 || ih <= 0) {
			return;
		}
		Insets in = getInsets();
		int aw = getWidth() - in.left - in.right;
		int ah = getHeight() - in.top - in.bottom;
		double scale = Math.min((double) aw / iw, (double) ah / ih);
		int w = (int) Math.round(iw * scale);
		int h = (int) Math.round(ih * scale);

		Graphics2D g2 = (Graphics2D) g.create();
		try {
			g2.setRenderingHints(ImageHelper.getQualityRenderingHints());
			g2.drawImage(image, in.left + (aw - w) / 2, in.top + (ah - h) / 2, w, h, this);
		} finally {
			g2.dispose();
		}
	}
}
