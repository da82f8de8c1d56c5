package utils.swing.icons;

import javax.swing.JLabel;

/**
 * a label whose icon is a CircularProgressIcon; it can be kept at its size
 * when switched off, rather than resizing to zero
 */
public class CircularProgressLabel extends JLabel {
	CircularProgressIcon icon;

	public CircularProgressLabel (CircularProgressIcon icon) {
		super(icon);
		this.icon = icon;
		icon.setUpdateComponent(this);
	}

	public CircularProgressIcon getCircular () {
		return icon;
	}

	public InfiniteCircularProgressIcon getInfinite () {
		return (InfiniteCircularProgressIcon) icon;
	}

	public void switchOff () {
		icon.switchOff();
	}

	public void switchOn () {
		icon.switchOn();
	}

	/**
	 * After this call, a switched-off icon paints nothing but keeps its width and height, so the
	 * label does not resize.
	 */
	public void maintainSizeWhenOff () {
		icon.setIgnoreWRTForSanitySake(false);
	}

}
