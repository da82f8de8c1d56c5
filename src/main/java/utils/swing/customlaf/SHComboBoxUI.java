/*
 * Draws a JComboBox as a rounded, filled and outlined field with the selected value inset from the
 * left, using SHButtonUI fills and borders, and installs its own arrow button, editor and popup.
 * createUI makes the component non-opaque for good and registers the UI as a listener for the
 * NAKED and Segmented client properties. propertyChange turns those properties into the naked flag
 * and into segment styling on the arrow button. installUI wraps the renderer with padding, so the
 * closed field and the popup list both paint through the padded renderer. The popup opens above
 * the box when it would run past the bottom of the screen, and widens to fit the widest rendered
 * item.
 */
package utils.swing.customlaf;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.geom.RoundRectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ComboBoxEditor;
import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;

import utils.swing.renderers.BorderedListCellRendererWrapper;
import utils.switches.oem.OEMSwitches;

public class SHComboBoxUI extends BasicComboBoxUI implements
		PropertyChangeListener {
	/**
	 * Client property key, and the only value that turns naked painting on; any other value, or
	 * none, turns it off.
	 */
	public static final String PROPERTY_NAKED = "NAKED";
	public static final String PROPERTY_NAKED_YES = "YES";

	/**
	 * Client property key for the segment position; its L, C and R values are mapped onto the
	 * arrow button in propertyChange.
	 */
	public static final String KEY_SEGMENTED = "Segmented";
	public static final String PROPERTY_SEGMENTED_RIGHT = "R";
	public static final String PROPERTY_SEGMENTED_LEFT = "L";
	public static final String PROPERTY_SEGMENTED_CENTER = "C";

	/**
	 * Set only from the NAKED client property; it selects the plainer background and value path in
	 * both paint methods.
	 */
	private boolean isNaked = false;
	/**
	 * The component given to createUI; propertyChange reads the NAKED client property from it
	 * rather than from the event.
	 */
	private JComponent c;
	/**
	 * Created in createArrowButton; propertyChange dereferences it, so the naked and segment
	 * properties are expected to change only after installUI has built the button.
	 */
	private SHComboBoxButton button;

	/**
	 * Four-pixel empty border, created on the first install and reused on later installs of the
	 * same UI.
	 */
	private Border padding;

	public SHComboBoxUI(JComponent c) {
		this.c = c;
	}

	@Override
	public void installUI(JComponent c) {

		super.installUI(c);

		if (padding == null) {
			padding = SHBorderFactory.createEmptyBorder(4, 4, 4, 4);
		}

		// Wraps whatever renderer the box has at install time; a renderer set on the box later
		// replaces the wrapper and has no padding.
		comboBox.setRenderer(new BorderedListCellRendererWrapper(comboBox
				.getRenderer(), padding));
	}

	@Override
	protected ComboPopup createPopup() {
		return new SHComboPopup(comboBox);
	}

	/**
	 * These helpers only set the client property; the button is restyled through the listener that
	 * createUI registered, so they take effect only on boxes whose UI came from createUI.
	 */
	public static void makeComboSegmentedRight(JComboBox box) {
		box.putClientProperty(KEY_SEGMENTED, PROPERTY_SEGMENTED_RIGHT);
	}

	public static void makeComboSegmentedLeft(JComboBox box) {
		box.putClientProperty(KEY_SEGMENTED, PROPERTY_SEGMENTED_LEFT);

	}

	public static void makeComboSegmentedCenter(JComboBox box) {
		box.putClientProperty(KEY_SEGMENTED, PROPERTY_SEGMENTED_CENTER);

	}

	public static ComponentUI createUI(final JComponent c) {
		// Transparency is forced now and forced again whenever anything sets the opaque property,
		// so the parent paints the corners outside the rounded background.
		c.setOpaque(false);
		c.addPropertyChangeListener("opaque", new PropertyChangeListener() {

			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				c.setOpaque(false);
			}

		});

		SHComboBoxUI ui = new SHComboBoxUI(c);
		// Only these two property names are registered, which is why propertyChange treats every
		// event that is not NAKED as a Segmented change.
		c.addPropertyChangeListener(PROPERTY_NAKED, ui);
		c.addPropertyChangeListener(KEY_SEGMENTED, ui);

		return ui;
	}

	@Override
	public Dimension getDisplaySize() {
		// Adds 10 scaled pixels of width to the basic display size and fixes the height at the
		// shared text-field height, whatever the font or the items would need.
		Dimension d = super.getDisplaySize();
		d.width += SimpleHelpLookAndFeel.scale(10);
		d.height = SHUI.TEXT_FIELD_HEIGHT;
		return d;
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		// Paints the value area whether or not the box is editable; the arrow button paints itself
		// as a child component.
		Rectangle r = rectangleForCurrentValue();
		paintCurrentValueBackground(g, r, hasFocus);
		paintCurrentValue(g, r, hasFocus);
	}

	@Override
	public void paintCurrentValue(Graphics g, Rectangle bounds, boolean hasFocus) {
		ListCellRenderer renderer = comboBox.getRenderer();
		Component c;

		// Non-naked: a focused box with a closed popup renders the value as selected, and
		// otherwise renders it unselected on the ComboBox.background color. Naked boxes always
		// take the unselected path.
		if (!isNaked) {
			if (hasFocus && !isPopupVisible(comboBox)) {
				c = renderer.getListCellRendererComponent(listBox, comboBox
						.getSelectedItem(), -1, true, false);
			} else {

				c = renderer.getListCellRendererComponent(listBox, comboBox
						.getSelectedItem(), -1, false, false);
				c.setBackground(UIManager.getColor("ComboBox.background"));
			}
			c.setFont(comboBox.getFont());
			if (comboBox.isEnabled()) {
				c.setForeground(comboBox.getForeground());
			} else {
				c.setForeground(UIManager
						.getColor("ComboBox.disabledForeground"));
			}
		} else {
			c = renderer.getListCellRendererComponent(listBox, comboBox
					.getSelectedItem(), -1, false, false);
			c.setBackground(UIManager.getColor("ComboBox.background"));
			c.setFont(comboBox.getFont());
			if (comboBox.isEnabled()) {
				c.setForeground(comboBox.getForeground());
			} else {
				c.setForeground(UIManager
						.getColor("ComboBox.disabledForeground"));
			}
		}
		// A renderer that returns a JPanel has to be validated so its children are laid out before
		// the CellRendererPane paints it.
		boolean shouldValidate = false;
		if (c instanceof JPanel) {
			shouldValidate = true;
		}

		int x = bounds.x;
		int y = bounds.y;
		int w = bounds.width;
		int h = bounds.height;

		// Moves the value 5 scaled pixels right and narrows it by the same amount, so the right
		// edge stays put; at scale 1 a value area at x 2 and 100 wide is painted at x 7 and 95
		// wide.
		x += SimpleHelpLookAndFeel.scale(5);
		w -= SimpleHelpLookAndFeel.scale(5);

		// The renderer component is painted transparent so the rounded background drawn first
		// shows through, and it is set opaque again afterwards.
		if (c instanceof JComponent) {
			((JComponent) c).setOpaque(false);
		}

		currentValuePane.paintComponent(g, c, comboBox, x, y, w, h,
				shouldValidate);

		((JComponent) c).setOpaque(true);
	}

	@Override
	public void paintCurrentValueBackground(Graphics g, Rectangle bounds,
			boolean hasFocus) {
		Graphics2D g2d = (Graphics2D) g;

		// The clip is narrowed to the value area for the fill and outline, and restored in finally
		// even if painting throws.
		Shape oldClip = g2d.getClip();

		try {
			g2d.setClip(g.getClipBounds().intersection(bounds));

			// The shape reaches 4 scaled pixels past the right edge, where the clip cuts it off,
			// and is shrunk by the stroke width so the outline stays inside. With width 80, scale
			// 1 and stroke 1, the shape is 83 wide. Corners use a 2-pixel arc.
			Shape s = new RoundRectangle2D.Float(bounds.x, bounds.y, bounds.width
					+ SimpleHelpLookAndFeel.scale(4) - SHButtonUI.getBorderStrokeWidth(), bounds.height
					- SHButtonUI.getBorderStrokeWidth(), SimpleHelpLookAndFeel.scale(2), SimpleHelpLookAndFeel.scale(2));

			if (!isNaked) {
				g2d.setPaint(SHButtonUI.getFill(SHUI.BUTTON_NORMAL, comboBox
						.isEnabled(), bounds.height, false));
				g2d.fill(s);
			} else {
				// Naked boxes fill with the white panel color in the light theme but use the
				// normal button fill in the dark theme; the outline is drawn in every case.
				if (!OEMSwitches.DARK_THEME) {
					g2d.setColor(SHStyle.PANEL_BACKGROUND_WHITE);
				} else {
					g2d.setPaint(SHButtonUI.getFill(SHUI.BUTTON_NORMAL,
							comboBox.isEnabled(), bounds.height, false));
				}
				g2d.fill(s);
			}

			g2d.setStroke(SHButtonUI.getBorderStroke());
			g2d.setColor(SHButtonUI.getBorderColor(SHUI.BUTTON_NORMAL,
					comboBox.isEnabled()));
			g2d.draw(s);
		} finally {
			g2d.setClip(oldClip);
		}
	}

	@Override
	protected JButton createArrowButton() {
		// The reference is kept for propertyChange, and the button is not focusable, so clicking
		// the arrow leaves focus on the combo box.
		button = new SHComboBoxButton(comboBox);
		button.setMargin(new ScaledInsets(0, 0, 0, 0));
		button.setFocusable(false);
		return button;
	}

	@Override
	protected ComboBoxEditor createEditor() {
		return new SHComboBoxEditor.UIResource();
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {

		// The value is read from the component, not from the event; only the exact String YES
		// enables naked mode, and a non-String value fails the cast.
		if (evt.getPropertyName().equals(PROPERTY_NAKED)) {
			String isNakedString = (String) c.getClientProperty(PROPERTY_NAKED);
			isNaked = (isNakedString != null && isNakedString
					.equals(PROPERTY_NAKED_YES));

			button.setNaked(isNaked);
		} else {

			// Values other than L, C or R, null included, leave the button as it is.
			if (PROPERTY_SEGMENTED_LEFT.equals(evt.getNewValue())) {
				SHButtonUI.makeButtonSegmentedLeft(button);
			} else if (PROPERTY_SEGMENTED_CENTER.equals(evt.getNewValue())) {
				SHButtonUI.makeButtonSegmentedCenter(button);
			} else if (PROPERTY_SEGMENTED_RIGHT.equals(evt.getNewValue())) {
				SHButtonUI.makeButtonSegmentedRight(button);
			}
		}
	}

	/**
	 * Popup with a 1-pixel border in the popup border color and custom placement and width.
	 */
	class SHComboPopup extends BasicComboPopup {

		private JComboBox combo;

		public SHComboPopup(JComboBox combo) {
			super(combo);
			this.combo = combo;

			setBorder(SHBorderFactory.createLineBorder(
					SHStyle.POPUP_BORDER_COLOR, 1));
		}

		/*
		 * Opens the popup above the combo box when it would not fit below it
		 * on the screen, and widens it to fit the widest element.
		 */
		@Override
		protected Rectangle computePopupBounds(int px, int py, int pw, int ph) {

			// Converting the origin from screen coordinates gives the screen origin in the box's
			// own coordinates, so screenBounds shares the space of px and py. For example, a box
			// at screen point (300, 700) gives p = (-300, -700).
			Toolkit toolkit = Toolkit.getDefaultToolkit();
			GraphicsConfiguration gc = comboBox.getGraphicsConfiguration();

			Point p = new Point();
			SwingUtilities.convertPointFromScreen(p, comboBox);

			Rectangle screenBounds;

			// Calculate the desktop dimensions relative to the combo box.
			if (gc != null) {
				Insets screenInsets = toolkit.getScreenInsets(gc);
				screenBounds = gc.getBounds();
				screenBounds.width -= (screenInsets.left + screenInsets.right);
				screenBounds.height -= (screenInsets.top + screenInsets.bottom);
				screenBounds.x += (p.x + screenInsets.left);
				screenBounds.y += (p.y + screenInsets.top);
			} else {
				screenBounds = new Rectangle(p, toolkit.getScreenSize());
			}

			Rectangle rect = new Rectangle(px, py, pw, ph);
			// Flips only when the popup's bottom passes the usable screen bottom and the popup is
			// shorter than the screen. Box at screen y 800, 20 tall, usable height 1000: screen
			// bottom is 200 in box space, and py 20 plus ph 200 gives 220, so y becomes -200,
			// directly above the box.
			if (py + ph > screenBounds.y + screenBounds.height
					&& ph < screenBounds.height) {
				rect.y = -rect.height;
			}

			// Calculate width to fit contents
			rect.width = Math.max(rect.width, getMaxRequiredWidth());
			return rect;
		}

		/**
		 * Renders every model element unselected with the box's renderer and keeps the widest
		 * preferred width; an empty model gives 0, which leaves the width unchanged. The cost
		 * grows with model size on each bounds computation.
		 */
		private int getMaxRequiredWidth() {
			ComboBoxModel model = combo.getModel();
			int max = 0;
			for (int i = 0; i < model.getSize(); i++) {
				Object element = model.getElementAt(i);
				ListCellRenderer renderer = combo.getRenderer();
				Component c = renderer.getListCellRendererComponent(listBox,
						element, i, false, false);
				max = Math.max(c.getPreferredSize().width, max);
			}
			return max;
		};

	}

	/**
	 * Shows a two-item combo box in a test frame for checking the look by hand.
	 */
	public static void main(String[] args) {
		JFrame frame = SimpleHelpFrame.getTestFrame();

		frame.getContentPane().add(new JComboBox(new String[] { "Test 1",
				"Test 2" }));

		frame.setVisible(true);
	}

}
