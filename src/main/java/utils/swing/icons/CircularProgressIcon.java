/*
 * Paints concentric progress rings, one per ProgressRef held in a locked list, outermost first.
 * Each ring is filled clockwise from twelve o'clock between the ref's start and progress values,
 * over a full background circle. addProgressRef stores a ref and gives it colors from the
 * ColorProvider, and paintIcon reads each ref's current values, optionally drops finished ones,
 * and shrinks the circle for each next ring. After setUpdateComponent, a WeakReferenceTimerThread
 * is handed this icon as its Runnable, and run repaints that component so the rings follow changes
 * made to the refs. While the list is empty, an alternate icon is painted instead.
 */
package utils.swing.icons;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;
import java.util.LinkedList;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import utils.progtools.WeakReferenceTimerThread;
import utils.swing.customlaf.SHStyle;
import utils.swing.customlaf.SimpleHelpLookAndFeel;
import utils.swing.icons.colorproviders.ColorProvider;
import utils.swing.images.ImageHelper;

public class CircularProgressIcon implements Icon, Runnable {
	Component c;

	WeakReferenceTimerThread wrt;

	ColorProvider colorProvider;
	/**
	 * The ring diameter shrinks by this much per ring, so each ring takes thick/2 of radius; the
	 * stroke itself is thick/2 - buffer wide.
	 */
	protected int thick = SimpleHelpLookAndFeel.scale(20);

	private int buffer = 0;
	private boolean forceInnerSpace = true; // we can't draw circles of less than arc thickness.. or the shape fills in
											// with hole

	private final int w;
	private final int h;

	/**
	 * Guards list: adding, clearing, counting and painting all hold it, so refs added or cleared
	 * from another thread never change the list in the middle of a paint, including the removal of
	 * finished refs.
	 */
	private final Object list_LOCK = new Object();

	private final LinkedList<ProgressRef> list = new LinkedList<ProgressRef>();

	private boolean drawBackground = true;
	private boolean removeWhenDone = true;
	private boolean baseColorOnValue = false;
	private boolean fadeToTarget = false;
	private boolean drawDebugBorder = false;
	private int outerBuffer = 0;
	private int alpha = 255;
	/**
	 * When false, paintIcon draws nothing while no timer exists, yet getIconWidth and
	 * getIconHeight still report w and h, so a label holding the icon keeps its size.
	 */
	private boolean ignoreWRT = true;

	public CircularProgressIcon (int w, int h, ColorProvider colorProvider) {
		this.w = w;
		this.h = h;
		this.colorProvider = colorProvider;

	}

	public void setForceInnerSpace (boolean b) {
		forceInnerSpace = b;
	}

	/**
	 * buffer is in pixels, and is the gap between arcs, thickness is the space taken by each ring
	 * 
	 * @param thickness
	 * @param buffer
	 */
	public void setArcDimensions (int thickness, int buffer) {
		this.thick = thickness;
		this.buffer = buffer;
	}

	/** actually no buffer, just the space separating the outer ring from the edge */
	public void setOuterBuffer (int outerBuffer) {
		this.outerBuffer = outerBuffer;
	}

	public void setBaseColorOnValue (boolean baseColorOnValue) {
		this.baseColorOnValue = baseColorOnValue;
	}

	public void setRemoveWhenDone (boolean remove) {
		removeWhenDone = remove;
	}

	public int getThickness () {
		return thick;
	}

	public void setAlternate (Icon icon) {
		alternate = icon;
	}

	protected void clearProgressRefs () {
		synchronized (list_LOCK) {
			list.clear();
		}
	}

	/**
	 * The new ref becomes the next inner ring, and its foreground and background are taken from
	 * the provider at value 0.
	 */
	public void addProgressRef (ProgressRef ref) {
		synchronized (list_LOCK) {
			list.add(ref);
			generateColorsFor(ref);
		}
	}

	protected void generateColorsFor (ProgressRef ref) {
		ref.setForeground(colorProvider.nextColor(0));
		ref.setBackground(colorProvider.nextBackgroundColor(0));
	}

	public void setColorProvider (ColorProvider colorProvider) {
		this.colorProvider = colorProvider;
	}

	/**
	 * Counts the rings that fit across the width, capped by the number of refs; with w 60,
	 * outerBuffer 0 and thick 20 this is 3. Painting may stop earlier because of forceInnerSpace.
	 */
	protected int getMaxVisibleRings () {
		int size = w - 2 * outerBuffer;
		int min;
		synchronized (list_LOCK) {
			min = Math.min(size / thick, list.size());
		}
		return min;
	}

	/**
	 * fills each ring clockwise from 12 o clock, one ring per ProgressRef
	 */
	@Override
	public void paintIcon (Component c, Graphics g, int x, int y) {
		// If the timer is turned off, draw nothing but keep reporting the same size
		if (ignoreWRT == false && wrt == null) {
			return;
		}

		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHints(ImageHelper.getQualityRenderingHints());

		synchronized (list_LOCK) {

			// With no refs, only the alternate icon is painted, if one is set, and the debug
			// border is skipped.
			if (list.size() == 0) {
				if (alternate != null) {
					alternate.paintIcon(c, g, x, y);
				}
				return;
			}
			if (removeWhenDone) {
				// Walking backwards lets remove(i) shift later entries without any being skipped.
				// getProgress is read here, so any smoothing step or easing applies to the test.
				for (int i = list.size() - 1; i >= 0; i--) {
					if (list.get(i).getProgress() >= 1.0) {
						list.remove(i);
					}
				}
			}

			// With w 100, outerBuffer 0, thick 20 and buffer 0, the first arc box is 90 wide at
			// offset 5, so it is centered at 50 with radius 45. Its 10-wide stroke spans radius 40
			// to 50 and touches the edge.
			int size = w - 2 * outerBuffer;
			int add = outerBuffer;

			// half the thickness to put the aperture of the shape at the "thickness" distance from each end
			size -= (thick / 2);
			add += (thick / 4);

			// Subtracting buffer narrows the stroke while the radius step stays thick/2, which
			// leaves a gap of buffer pixels between neighboring rings.
			BasicStroke fgStroke = new BasicStroke(thick / 2 - buffer, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND);
			g2.setStroke(fgStroke);
			Composite oldComposite = g2.getComposite();

			try {

				// alpha is taken as 0..255 and scaled to the 0..1 range AlphaComposite expects;
				// 255 is opaque.
				g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha / 255f));
				for (int i = 0; i < list.size(); i++) {
					// In the 100/20 example, sizes run 90, 70, 50, 30, 10, so four rings are drawn
					// and the fifth stops the loop. Refs beyond that are not painted.
					if (forceInnerSpace && size <= thick) {
						break;
					}
					if (size < 1) {
						break;
					}

					ProgressRef ref = list.get(i);
					double complete = ref.getProgress();
					double start = ref.getStart();

					// first draw the background in the middle of that spaced region
					if (drawBackground) {
						Shape shape = new Arc2D.Double(x + add, y + add, size, size, 0, 360, Arc2D.OPEN);
						if (baseColorOnValue) {
							g2.setColor(colorProvider.nextBackgroundColor(complete));
						}
						else {
							g2.setColor(ref.getBackground());
						}
						g2.draw(shape);
					}

					// 12 o clock = 90, so subtract to run negatively, from 12'0lock

					double startAngle = 90 - (360 * start);
					double endAngle = 90 - (360 * complete);

					// Arc2D measures angles counterclockwise from three o'clock, so 90 is twelve
					// o'clock and subtracting runs clockwise. With start 0 and progress 0.25, this
					// is 90 to 0, an extent of -90: a quarter from twelve to three.
					double extent = endAngle - startAngle;
					// Nothing is filled when start has caught up with progress, so only the
					// background circle shows for that ring.
					if (start < complete) {
						GeneralPath path = new GeneralPath();
						Shape shape = new Arc2D.Double(x + add, y + add, size, size, startAngle, extent, Arc2D.OPEN);
						if (baseColorOnValue) {
							g2.setColor(colorProvider.nextColor(complete));
						}
						else if (fadeToTarget) {
							g2.setColor(getFadeColour(ref.getForeground(), ref.getBackground(), complete));
						}
						else {
							g2.setColor(ref.getForeground());
						}

						// draw and stroke this onto the representation
						path.append(shape, false);
						g2.draw(shape);
					}

					// The next ring's box is thick smaller and moves in by thick/2, keeping the
					// same center with a radius thick/2 smaller.
					size -= thick;
					add += (thick / 2);

				}
			}
			finally {
				// The original composite is put back even if a provider or ref throws, so later
				// painting on the same Graphics is not left translucent.
				g2.setComposite(oldComposite);
			}
		}
		if (drawDebugBorder) {
			g2.setStroke(new BasicStroke(1));
			g2.setColor(Color.darkGray);
			g2.drawRect(x, y, w, h);
		}

	}

	/**
	 * Blends each channel linearly from bg at 0 to fg at 1; for bg (0,0,0), fg (200,100,50) and
	 * 0.5, the result is (100,50,25). Any alpha in the inputs is dropped.
	 */
	private Color getFadeColour (Color fg, Color bg, double complete) {
		int rDiff = fg.getRed() - bg.getRed();
		int gDiff = fg.getGreen() - bg.getGreen();
		int bDiff = fg.getBlue() - bg.getBlue();

		return new Color(bg.getRed() + ((int) (complete * rDiff)), bg.getGreen() + ((int) (complete * gDiff)),
		        bg.getBlue() + ((int) (complete * bDiff)));
	}

	private Icon alternate;

	public void setDrawBackground (boolean drawBackground) {
		this.drawBackground = drawBackground;
	}

	@Override
	public int getIconWidth () {
		return w;
	}

	@Override
	public int getIconHeight () {
		return h;
	}

	public void setUpdateComponent (Component c) {
		this.c = c;

		// ONLY make a timer if needed
		if (wrt == null) {
			// A timer is created only when none exists, so calling this again just changes the
			// component that run repaints.
			wrt = new WeakReferenceTimerThread(this, 40);
			wrt.start();
		}
	}

	public void setIgnoreWRTForSanitySake (boolean ignoreWRT) {
		this.ignoreWRT = ignoreWRT;
	}

	public boolean isOn () {
		return wrt != null;
	}

	public void switchOff () {
		// Requires setUpdateComponent to have been called first, since c is repainted
		// unconditionally to clear or redraw the icon.
		if (wrt != null) {
			wrt.stop();
		}
		wrt = null;
		c.repaint();
	}

	public void switchOn () {
		setUpdateComponent(c);
	}

	/**
	 * Each timer tick only requests a repaint; painting then reads the refs' current values.
	 */
	@Override
	public void run () {
		c.repaint();
	}

	/**
	 * Stacks the icon above a centered text label, makes that label the icon's repaint target, and
	 * turns on the icon's debug border.
	 */
	public static class LabeledIcon extends JPanel {
		public LabeledIcon (String text, CircularProgressIcon icon) {
			super(new BorderLayout());
			JLabel top = new JLabel(icon);
			JLabel bottom = new JLabel(text);
			add(top, BorderLayout.CENTER);
			add(bottom, BorderLayout.SOUTH);
			icon.setUpdateComponent(top);
			icon.drawDebugBorder(true);
			bottom.setHorizontalAlignment(SwingConstants.CENTER);
			setBackground(SHStyle.PANEL_BACKGROUND_WHITE);
		}
	}

	private void drawDebugBorder (boolean drawDebugBorder) {
		this.drawDebugBorder = drawDebugBorder;
	}

	public void setFadeToTargetColor (boolean b) {
		this.fadeToTarget = b;
	}

	public void setAlpha (int i) {
		this.alpha = i;
	}

}
