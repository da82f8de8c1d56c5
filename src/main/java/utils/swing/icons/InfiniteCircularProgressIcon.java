/*
 * Animates the inherited rings with no real progress behind them. Each timer tick advances one
 * chosen ring by speed. When that ring fills, its last fill color becomes its track color, a new
 * fill color is picked, and another ring is chosen after a pause. The refs in array are the same
 * objects held in the parent's list, so changes here show on the next paint.
 */
package utils.swing.icons;

import java.util.Random;

import utils.swing.icons.colorproviders.ColorProvider;
import utils.swing.icons.colorproviders.PastelColorProvider;

/**
 * CircularProgressIcon with a timer that is notified so it animates its own circles with some set speed
 */
public class InfiniteCircularProgressIcon extends CircularProgressIcon implements Runnable {

	// maintain an array of info
	private ProgressRef[] array;
	private final Random r = new Random();
	protected int chosen = 0;
	private long sleep = 200;
	/**
	 * Added to the chosen ring per tick; at .07 a ring completes on the 15th tick, since 14 steps
	 * give .98 and the 15th is clamped to 1.
	 */
	private double speed = .07;

	private final double MAX = 1f;

	public InfiniteCircularProgressIcon (int w, int h) {
		this(w, h, new PastelColorProvider());
	}

	public void setSleep (long ms) {
		sleep = ms;
	}

	public void setSpeed (double mult) {
		speed = (.09 * mult);
	}

	/** allows not only a progress element, but also a color reference for assigning colors to the progress value */
	class MetaProgressRef extends ProgressRef {
		boolean pickBackground = true;
		boolean first = false;

		public MetaProgressRef () {
			super(0, true);
		}
	}

	public InfiniteCircularProgressIcon (int w, int h, ColorProvider colorProvider) {
		super(w, h, colorProvider);

		// The ring count is capped at 3. When even one ring's thickness exceeds w, for example w
		// 30 with thickness 40, thick becomes w/2 (15) and one ring is used.
		int N = w / getThickness();
		if (N > 3) {
			N = 3;
		}
		if (N == 0) {
			thick = w / 2;
			N = 1;
		}
		array = new ProgressRef[N];

		for (int i = 0; i < N; i++) {
			array[i] = new MetaProgressRef();
			addProgressRef(array[i]);
		}
		setRemoveWhenDone(false);
	}

	public void reinitRingCount (int N) {
		clearProgressRefs();
		array = new ProgressRef[N];
		chosen = 0;

		for (int i = 0; i < N; i++) {
			array[i] = new MetaProgressRef();
			addProgressRef(array[i]);
		}

	}

	long sleepTillTime = 0;

	@Override
	public void run () {

		if (array.length == 0) {
			return;
		}

		long cur = System.currentTimeMillis();
		// While the pause set after a finished ring lasts, ticks neither advance nor repaint.
		if (cur < sleepTillTime) {
			// still pausing after a ring completed
		}
		else {
			progress();
			c.repaint();
		}

	}

	public void progress () {
		int maxVisibleRings = getMaxVisibleRings();

		MetaProgressRef mref;
		ProgressRef ref = array[chosen];
		if (ref.getActualProgress() < MAX) {
			ref.setProgress(ref.getActualProgress() + speed);
		}
		if (ref.getActualProgress() > MAX / 2 && ref.isSelfConsuming()) {
			ref.setStart(ref.getActualStart() + speed);
		}

		// The finished ring restarts at 0. Its old fill color becomes its track, so the next fill
		// paints over the previous one.
		if (ref.isComplete()) {
			ref.reset();
			mref = (MetaProgressRef) ref;
			if (!ref.isSelfConsuming()) {
				mref.setBackground(mref.getForeground());//paint over the thing
			}

			// Alternates between the provider's background and foreground color for each fill of
			// this ring.
			mref.setForeground(mref.pickBackground ? (colorProvider.nextBackgroundColor(0))
			        : (colorProvider.nextColor(0)));
			mref.pickBackground = !mref.pickBackground;

			// rint lies in 1..max-1, so with three visible rings a different one is always chosen:
			// from 0, a draw of 0 or 1 gives ring 1 and a draw of 2 gives ring 2. Two rings
			// alternate, and a single ring stays chosen.
			if (maxVisibleRings > 2) {
				int rint = Math.max(r.nextInt(maxVisibleRings), 1);
				chosen = (chosen + rint) % maxVisibleRings;
			}
			else if (maxVisibleRings > 1) {
				chosen = (chosen + 1) % maxVisibleRings;
			}
			mref = (MetaProgressRef) array[chosen];
			mref.reset();
			sleepTillTime = System.currentTimeMillis() + sleep;
		}
	}

}
