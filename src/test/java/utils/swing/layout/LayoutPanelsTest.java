/*
 * Lays out the library's panels at fixed sizes with no window and checks child bounds against
 * hand-worked numbers. BorderPanel and GridPanel wrap each child in a padding panel, unless it is
 * added with zero insets. LinePanel and VariableLinePanel stack children, and GbPanel reapplies
 * its default insets only to children added without their own. RelativeLayout gives fixed children
 * their preferred width and shares the rest by weight.
 */
package utils.swing.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.Test;

import utils.swing.customlaf.ScaledInsets;

public class LayoutPanelsTest {

	private static JComponent box(int w, int h) {
		JPanel p = new JPanel();
		p.setPreferredSize(new Dimension(w, h));
		return p;
	}

	private static void layOut(Container c, int w, int h) {
		c.setSize(w, h);
		layOut(c);
	}

	/**
	 * The panels are never shown, so layout is driven by hand: doLayout on each container down the
	 * tree, after its size has been set.
	 */
	private static void layOut(Container c) {
		c.doLayout();
		for (Component child : c.getComponents()) {
			if (child instanceof Container) {
				layOut((Container) child);
			}
		}
	}

	@Test
	public void borderPanelPutsPaddedChildrenAtTheirEdges() {
		BorderPanel panel = new BorderPanel(new Insets(2, 3, 4, 5));
		JComponent north = box(10, 10), center = box(10, 10), west = box(20, 10);
		panel.addNorth(north);
		panel.addCenter(center);
		panel.addWest(west, new Insets(0, 0, 0, 0));
		layOut(panel, 200, 100);
		// The north wrapper is as tall as the child plus the top and bottom padding, 10 + 2 + 4 =
		// 16. The child sits at (3, 2) and is 200 - 3 - 5 = 192 wide.
		assertEquals(new Rectangle(0, 0, 200, 16), north.getParent().getBounds());
		assertEquals(new Rectangle(3, 2, 192, 10), north.getBounds());
		// The west child was added with zero padding, so its wrapper is just its own 20 wide. It
		// and the centre fill the 100 - 16 = 84 below the north strip, and the centre takes the
		// remaining 180.
		assertEquals(new Rectangle(0, 16, 20, 84), west.getParent().getBounds());
		assertEquals(new Rectangle(20, 16, 180, 84), center.getParent().getBounds());
	}

	@Test
	public void gridPanelAppliesTheConstructorPadding() {
		GridPanel panel = new GridPanel(1, 2, new Insets(1, 2, 3, 4));
		JComponent a = box(10, 10), b = box(10, 10);
		panel.add(a);
		panel.add(b, new Insets(0, 0, 0, 0));
		layOut(panel, 100, 50);
		// a is wrapped, and its 50x50 cell minus padding 1, 2, 3, 4 gives (2, 1, 44, 46). b, added
		// with zero insets, fills its own cell.
		assertNotSame(panel, a.getParent());
		assertEquals(new Rectangle(2, 1, 44, 46), a.getBounds());
		assertEquals(new Rectangle(50, 0, 50, 50), b.getParent().getBounds());
		assertEquals(new Rectangle(0, 0, 50, 50), b.getBounds());
	}

	@Test
	public void linePanelsLineUpTheirChildren() {
		LinePanel line = new LinePanel(LinePanel.ORIENTATION_HORIZONTAL, true, false);
		JComponent a = box(10, 10), b = box(30, 10);
		line.add(a);
		line.add(b);
		layOut(line, 200, 20);
		// Both children get the widest preferred width, 30, and the full height of 20. The sub
		// panel starting at 200 - 60 = 140 puts the row at the right end.
		assertEquals(new Rectangle(0, 0, 30, 20), a.getBounds());
		assertEquals(new Rectangle(30, 0, 30, 20), b.getBounds());
		assertEquals(140, line.getSubPanel().getX());

		VariableLinePanel vline = new VariableLinePanel(VariableLinePanel.ORIENTATION_VERTICAL, false, true);
		JComponent c = box(10, 10), d = box(10, 30);
		vline.add(c);
		vline.add(d);
		layOut(vline, 50, 200);
		// Each child keeps its own preferred height, 10 then 30, and takes the full width of 50,
		// starting at the top.
		assertEquals(new Rectangle(0, 0, 50, 10), c.getBounds());
		assertEquals(new Rectangle(0, 10, 50, 30), d.getBounds());
		assertEquals(0, c.getParent().getY());
		assertEquals(2, vline.getContainedComponentCount());

		VariableLinePanel both = new VariableLinePanel(VariableLinePanel.ORIENTATION_VERTICAL, true, true);
		// Adding c to a new panel moves it out of vline, and removeAll must detach it again.
		both.add(c);
		both.removeAll();
		assertFalse(SwingUtilities.isDescendingFrom(c, both));
	}

	@Test
	public void gbPanelReappliesItsInsetsOnlyToChildrenAddedWithThem() {
		// A one-element array lets the anonymous subclass count calls to the ten-argument add. The
		// nine-argument add below must not go through it.
		int[] tenArgumentCalls = { 0 };
		GbPanel panel = new GbPanel(new ScaledInsets(1, 1, 1, 1)) {
			public void add(Component c, int x, int y, int w, int h, int wx, int wy, int align, int spread, Insets is) {
				tenArgumentCalls[0]++;
				super.add(c, x, y, w, h, wx, wy, align, spread, is);
			}
		};
		JComponent a = box(10, 10), b = box(10, 10);
		panel.add(a, 0, 0, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
		assertEquals(0, tenArgumentCalls[0]);
		panel.add(b, 0, 1, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(7, 7, 7, 7));
		GridBagLayout layout = (GridBagLayout) panel.getLayout();
		// a, added without insets, gets the panel's 1-pixel insets; b keeps the 7 it was given.
		assertEquals(new Insets(1, 1, 1, 1), layout.getConstraints(a).insets);

		ScaledInsets wider = new ScaledInsets(4, 4, 4, 4);
		panel.setInsets(wider);
		assertSame(wider, panel.getGbPanelInsets());
		// setInsets swaps the insets of a only, and b's own 7 stay. With 4 on each side, a lies at
		// x 4. The preferred size is the larger column, b's 10 + 14 = 24, by the two rows 18 + 24
		// = 42.
		assertEquals(wider, layout.getConstraints(a).insets);
		assertEquals(new Insets(7, 7, 7, 7), layout.getConstraints(b).insets);
		layOut(panel, 100, 100);
		assertEquals(4, a.getX());
		assertEquals(new Dimension(24, 42), panel.getPreferredSize());
	}

	@Test
	public void relativeLayoutSharesTheWidthByWeight() {
		// Weights 60, 40 and 0 go with the children as constraints, and fixed is added with none.
		// Preferred width is the sum 5 + 20 + 5 + 7 = 37, and preferred height is the tallest, 30.
		JPanel panel = new JPanel(new RelativeLayout(0));
		JComponent a = box(5, 10), b = box(5, 30), fixed = box(20, 5), none = box(7, 5);
		panel.add(a, Float.valueOf(60));
		panel.add(fixed);
		panel.add(b, Float.valueOf(40));
		panel.add(none, Float.valueOf(0));
		assertEquals(new Dimension(37, 30), panel.getPreferredSize());
		layOut(panel, 120, 50);
		// Width 120 minus the fixed 20 leaves 100, split 60:40. The zero-weight child gets no
		// width and ends up at x 120.
		assertEquals(new Rectangle(0, 0, 60, 50), a.getBounds());
		assertEquals(new Rectangle(60, 0, 20, 50), fixed.getBounds());
		assertEquals(new Rectangle(80, 0, 40, 50), b.getBounds());
		assertEquals(new Rectangle(120, 0, 0, 50), none.getBounds());

		panel.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 2, 3, 4));
		layOut(panel, 107, 50);
		// The border leaves 107 - 2 - 4 = 101 wide and 50 - 1 - 3 = 46 high. Less the fixed 20,
		// that gives 81, split into 48.6 and 32.4 and rounded to 49 and 32, so b starts at 2 + 49
		// + 20 = 71.
		assertEquals(new Rectangle(2, 1, 49, 46), a.getBounds());
		assertEquals(new Rectangle(71, 1, 32, 46), b.getBounds());
	}
}
