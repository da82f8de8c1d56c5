/*
 * Lays components out in a single row or column inside an inner GbPanel called stuff, giving each
 * added component the next grid position along the line. The constructor places stuff, and padding
 * panels when requested, in a fixed BorderLayout. It records in stuffContainer and stuffLayout
 * where stuff went, so removeAll can put a fresh GbPanel in the same slot. Every add overload ends
 * up in add(Component).
 */
package utils.swing.layout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.LayoutManager;

import javax.swing.JComponent;
import javax.swing.JPanel;

import utils.swing.customlaf.ScaledInsets;

public class VariableLinePanel extends JPanel
{
	public static final int ORIENTATION_VERTICAL = 0;
	public static final int ORIENTATION_HORIZONTAL = 1;
	boolean vert = false;
	/**
	 * Grid index for the next added component; only removeAll resets it.
	 */
	int next = 0;
	/**
	 * Set to inny only when both pads are used. In that case stuffLayout holds a
	 * GridBagConstraints; otherwise it holds a BorderLayout region string. The casts in removeAll
	 * depend on this pairing.
	 */
	GbPanel stuffContainer;
	Object stuffLayout;
	GbPanel stuff = new GbPanel();
	GbPanel inny = new GbPanel();
	JPanel toppad = new JPanel();
	JPanel botpad = new JPanel();

	public JPanel getTopOrLeftPaddingPanel()
	{
		return toppad;
	}

	public JPanel getBottomOrRightPaddingPanel()
	{
		return botpad;
	}

	public void setBackground(Color c)
	{
		super.setBackground(c);
		if (stuff != null)
		{
			stuff.setBackground(c);
			toppad.setBackground(c);
			botpad.setBackground(c);
		}
		if (inny != null)
			inny.setBackground(c);
	}

	public void setOpaque(boolean b)
	{
		super.setOpaque(b);
		if (toppad != null)
			toppad.setOpaque(b);
		if (botpad != null)
			botpad.setOpaque(b);
		if (stuff != null)
			stuff.setOpaque(b);
		if (inny != null)
			inny.setOpaque(b);
		if (stuffContainer != null)
			stuffContainer.setOpaque(b);
	}


	public VariableLinePanel(int orientation, boolean pad_top_or_left, boolean pad_bottom_or_right)
	{
		super.setLayout(new BorderLayout());
		vert = orientation == ORIENTATION_VERTICAL;
		if (pad_top_or_left && pad_bottom_or_right)
		{
			stuffContainer = inny;
			inny.setBorder(null);
			// A zero preferred size means the pads add no size of their own and only take up spare
			// space.
			toppad.setPreferredSize(new Dimension(0, 0));
			botpad.setPreferredSize(new Dimension(0, 0));
			if (vert)
			{
				inny.add(toppad, 0, 0, 1, 1, 1000, 1000, GridBagConstraints.CENTER,
								GridBagConstraints.BOTH);
				// stuff sits at gridy 1, between the pads, with weight 1 and a horizontal fill, so
				// it spans the full width at its own height. The horizontal branch mirrors this
				// with gridx 1 and a vertical fill.
				GridBagConstraints gbc = new GridBagConstraints(0, 1, 1, 1, 1, 1,
								GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
								new ScaledInsets(0, 0, 0, 0), 0, 0);
				stuffLayout = gbc;
				inny.add(stuff, gbc);
				inny.add(botpad, 0, 2, 1, 1, 1000, 1000, GridBagConstraints.CENTER,
								GridBagConstraints.BOTH);
			}
			else
			{
				inny.add(toppad, 0, 0, 1, 1, 1000, 1000, GridBagConstraints.CENTER,
								GridBagConstraints.BOTH);
				GridBagConstraints gbc = new GridBagConstraints(1, 0, 1, 1, 1, 1,
								GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
								new ScaledInsets(0, 0, 0, 0), 0, 0);
				stuffLayout = gbc;
				inny.add(stuff, gbc);
				inny.add(botpad, 2, 0, 1, 1, 1000, 1000, GridBagConstraints.CENTER,
								GridBagConstraints.BOTH);
			}
			super.add(BorderLayout.CENTER, inny);
		}
		else if (!pad_top_or_left && !pad_bottom_or_right)
		{
			stuffContainer = null;
			stuffLayout = BorderLayout.CENTER;
			super.add(BorderLayout.CENTER, stuff);
		}
		else
		{
			// With one pad, both getters return the same panel. It fills the center while stuff
			// sits on the edge away from the padding.
			botpad = toppad;
			stuffContainer = null;
			super.add(BorderLayout.CENTER, toppad);
			if (vert)
			{
				if (pad_top_or_left)
				{
					stuffLayout = BorderLayout.SOUTH;
					super.add(BorderLayout.SOUTH, stuff);
				}
				else if (pad_bottom_or_right)
				{
					stuffLayout = BorderLayout.NORTH;
					super.add(BorderLayout.NORTH, stuff);
				}
			}
			else
			{
				if (pad_top_or_left)
				{
					stuffLayout = BorderLayout.EAST;
					super.add(BorderLayout.EAST, stuff);
				}
				else if (pad_bottom_or_right)
				{
					stuffLayout = BorderLayout.WEST;
					super.add(BorderLayout.WEST, stuff);
				}
			}
		}
		toppad.setOpaque(false);
	}

	/**
	 * Goes straight to this panel's BorderLayout, bypassing the add overrides that send components
	 * into stuff.
	 */
	public void addParent(JComponent c, Object constraints)
	{
		super.add(c, constraints);
	}

	public void setGridSpacing(ScaledInsets is)
	{
		stuff.setInsets(is);
		invalidate();
		doLayout();
		validate();
		repaint();
	}

	// The layout is fixed; external changes are ignored.
	public void setLayout(LayoutManager lm)
	{
	}

	public int getContainedComponentCount()
	{
		return stuff.getComponentCount();
	}

	public Component[] getContainedComponents()
	{
		return stuff.getComponents();
	}

	/**
	 * In a vertical line, three adds land at rows 0, 1 and 2 of column 0, and next ends at 3.
	 */
	public Component add(Component comp)
	{
		if (vert)
			stuff.add(comp, 0, next++, 1, 1, 1, 1, GridBagConstraints.CENTER,
							GridBagConstraints.HORIZONTAL);
		else
			stuff.add(comp, next++, 0, 1, 1, 1, 1, GridBagConstraints.CENTER,
							GridBagConstraints.VERTICAL);
		return comp;
	}

	/**
	 * These overloads ignore the index, constraints and name, so the component is always appended
	 * at next.
	 */
	public Component add(Component comp, int index)
	{
		add(comp);
		return comp;
	}

	public void add(Component comp, Object constraints)
	{
		add(comp);
	}

	public void add(Component comp, Object constraints, int index)
	{
		add(comp);
	}

	public Component add(String name, Component comp)
	{
		add(comp);
		return comp;
	}

	/**
	 * next is not decreased here, so later additions continue after the last index used.
	 */
	public void remove(Component comp)
	{
		stuff.remove(comp);
	}

	/**
	 * The replacement copies opacity, background and insets from the old stuff, so settings made
	 * by setOpaque, setBackground and setGridSpacing carry over. next then restarts at 0.
	 */
	public void removeAll()
	{
		super.removeAll();
		if (stuffContainer != null)
			stuffContainer.remove(stuff);
		GbPanel newStuff = new GbPanel();
		newStuff.setOpaque(stuff.isOpaque());
		newStuff.setBackground(stuff.getBackground());
		newStuff.setInsets(stuff.getScaledInsets());
		stuff = newStuff;
		if (stuffContainer == null)
			super.add((String)stuffLayout, stuff);
		else
		{
			stuffContainer.add(stuff, (GridBagConstraints)stuffLayout);
			super.add(stuffContainer);
		}
		next = 0;
	}
}
