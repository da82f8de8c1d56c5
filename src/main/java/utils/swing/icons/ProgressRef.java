/*
 * Holds a finish value and a start value, each clamped to 0..1, which paint code reads through
 * getProgress and getStart. A read can pass through a smoothing step that moves a shown value
 * toward the set value, then through an easeInOutCubic curve when easing is on; the getActual
 * methods bypass both. Start only counts when the ref is self-consuming; otherwise it reads as 0.
 */
package utils.swing.icons;

import aurelienribon.tweenengine.TweenEquation;
import aurelienribon.tweenengine.TweenEquations;

import java.awt.Color;

/**
 * encapsulates a double up to 1.0, 1.0 is 100%, with an optional start value and optional smoothing and easing of
 * the reported values.
 */

public class ProgressRef {
	private static final boolean extremeSmoothing = true;
	private final double accel = 1.15;
	private boolean smoothing = false;
	private Color foreground;
	private Color background;
	private SmoothedProgress start = new SmoothedProgress();
	private SmoothedProgress finish = new SmoothedProgress();

	private boolean selfConsuming = false;
	private boolean easeResult = false;
	private final TweenEquation easingFunction = TweenEquations.easeInOutCubic;

	public ProgressRef () {
		this(0);
	}

	public ProgressRef (double progress) {
		this(progress, false);
	}

	/**
	 * ease turns on the easing curve for every later read of both values.
	 */
	public ProgressRef (double progress, boolean ease) {
		finish.setActualValue(progress);
		easeResult = ease;
	}

	/**
	 * Only the set values go to 0; a smoothed value left above 0 snaps down on its next smoothed
	 * read.
	 */
	public void reset () {
		setProgress(0);
		setStart(0);
	}

	class SmoothedProgress {

		double actualValue;
		double smoothedValue;
		private double speedmin = .0001;
		private double speed = speedmin;

		public double getActualValue () {
			return actualValue;
		}

		public void setActualValue (double d) {
			// Out-of-range input is clamped, so 1.3 stores 1 and -0.2 stores 0. Reaching 1 also
			// sets the shown value at once, so a full bar is never lagged.
			actualValue = Math.min(1, Math.max(0, d));
			if (actualValue >= 1) {
				smoothedValue = 1;
			}
		}

		public double getValue () {
			double result;
			// Each read performs one smoothing step, so the repaint rate sets how fast a smoothed
			// value catches up.
			if (smoothing) {
				advance();
				result = smoothedValue;
			}
			else {
				result = actualValue;
			}
			if (easeResult && easingFunction != null) {
				return easingFunction.compute((float) result);
			}
			return result;
		}

		private void advance () {
			if (actualValue == 1) {
				smoothedValue = 1;
			}
			else {
				// A gap of .01 or less, including a negative gap after the value was lowered,
				// makes the shown value jump straight to the set value.
				double diff = actualValue - smoothedValue;
				if (diff > .01) {
					// While the remaining gap still allows more than speed * accel, the step grows
					// by 1.15 each read; otherwise it shrinks back toward speedmin, which slows
					// the value near its target.
					double maxSpeed = calculateMaxSpeedToActual();
					if (maxSpeed > speed * accel) {
						// accelerate up to (yet not past) the max speed
						speed = speed * accel;
					}
					else {// decelerate
						speed = speed / accel;
						if (speed < speedmin) {
							speed = speedmin;
						}
					}
					smoothedValue += speed;
					if (smoothedValue > actualValue) {
						smoothedValue = actualValue;
						speed = speedmin;
					}
				}
				else {
					smoothedValue = actualValue; // take the last notch if its not crazy long
				}
			}
		}

		/** grows a speed from the minimum by the acceleration factor while consuming the remaining distance, until
		 * what is left no longer exceeds the current speed */
		private double calculateMaxSpeedToActual () {
			// Runs at least once; a larger remaining gap lets the simulated speed grow longer and
			// so returns a larger limit.
			double diff = actualValue - smoothedValue;
			double maxSpeed = speedmin;
			do {
				diff -= maxSpeed;
				maxSpeed *= accel;
			}
			while (diff > speed);
			return maxSpeed;
		}

	}

	public void useSmoothing (boolean b) {
		smoothing = b;
	}

	/**
	 * Uses the set values, not smoothed or eased ones, so a ref counts as complete as soon as 1 is
	 * set.
	 */
	public boolean isComplete () {
		if (!selfConsuming) {
			return finish.actualValue >= 1;
		}
		return finish.actualValue >= 1 && start.actualValue >= 1;
	}

	public double getActualProgress () {
		return finish.getActualValue();
	}

	public double getActualStart () {
		if (selfConsuming) {
			return start.getActualValue();
		}
		return 0;
	}

	public void setProgress (double v) {
		finish.setActualValue(v);
	}

	public void setStart (double v) {
		start.setActualValue(v);
	}

	public double getProgress () {
		return finish.getValue();
	}

	public double getStart () {
		if (selfConsuming) {
			return start.getValue();
		}
		return 0;
	}

	public Color getForeground () {
		return foreground;
	}

	public void setForeground (Color foreground) {
		this.foreground = foreground;
	}

	public Color getBackground () {
		return background;
	}

	public void setBackground (Color background) {
		this.background = background;
	}

	public boolean isSelfConsuming () {
		return selfConsuming;
	}

}
