package utils.swing.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;

/**
 * Lines the children up along one axis (0 = horizontal, otherwise vertical). A child added with a
 * Float weight gets a share of the space left after the unweighted children took their preferred
 * size, in proportion to its weight; every child gets the full size across the axis. For example,
 * weights 60 and 40 in a 200 pixel wide parent give widths 120 and 80.
 */
public class RelativeLayout implements LayoutManager2
{
	private final boolean horizontal;
	private HashMap<Component, Float> weights = new HashMap<Component, Float>();

	public RelativeLayout(int axis)
	{
		horizontal = axis == 0;
	}

	public void addLayoutComponent(Component comp, Object constraints)
	{
		if (constraints instanceof Float)
			weights.put(comp, (Float) constraints);
		else
			weights.remove(comp);
	}

	public void addLayoutComponent(String name, Component comp)
	{
	}

	public void removeLayoutComponent(Component comp)
	{
		weights.remove(comp);
	}

	public Dimension preferredLayoutSize(Container parent)
	{
		return size(parent, true);
	}

	public Dimension minimumLayoutSize(Container parent)
	{
		return size(parent, false);
	}

	public Dimension maximumLayoutSize(Container target)
	{
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public float getLayoutAlignmentX(Container target)
	{
		return 0.5f;
	}

	public float getLayoutAlignmentY(Container target)
	{
		return 0.5f;
	}

	public void invalidateLayout(Container target)
	{
	}

	/**
	 * Sum of the children's sizes along the axis by the largest size across it, plus the insets.
	 */
	private Dimension size(Container parent, boolean preferred)
	{
		int along = 0, across = 0;
		for (Component c : parent.getComponents())
		{
			if (!c.isVisible())
				continue;
			Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
			along += horizontal ? d.width : d.height;
			across = Math.max(across, horizontal ? d.height : d.width);
		}
		Insets in = parent.getInsets();
		if (horizontal)
			return new Dimension(along + in.left + in.right, across + in.top + in.bottom);
		return new Dimension(across + in.left + in.right, along + in.top + in.bottom);
	}

	public void layoutContainer(Container parent)
	{
		Insets in = parent.getInsets();
		int width = parent.getWidth() - in.left - in.right;
		int height = parent.getHeight() - in.top - in.bottom;
		int space = horizontal ? width : height;
		int across = horizontal ? height : width;

		// Unweighted children take their preferred size first; the weighted share the rest.
		float totalWeight = 0;
		Component[] children = parent.getComponents();
		for (Component c : children)
		{
			if (!c.isVisible())
				continue;
			Float weight = weights.get(c);
			if (weight != null)
				totalWeight += weight.floatValue();
			else
				space -= horizontal ? c.getPreferredSize().width : c.getPreferredSize().height;
		}
		space = Math.max(0, space);

		// Positions come from the running weight, so the rounded shares add up to the space.
		int pos = horizontal ? in.left : in.top;
		float weightSoFar = 0;
		for (Component c : children)
		{
			if (!c.isVisible())
				continue;
			Float weight = weights.get(c);
			int size;
			if (weight != null)
			{
				int start = totalWeight > 0 ? Math.round(space * weightSoFar / totalWeight) : 0;
				weightSoFar += weight.floatValue();
				int end = totalWeight > 0 ? Math.round(space * weightSoFar / totalWeight) : 0;
				size = end - start;
			}
			else
				size = horizontal ? c.getPreferredSize().width : c.getPreferredSize().height;
			if (horizontal)
				c.setBounds(pos, in.top, size, across);
			else
				c.setBounds(in.left, pos, across, size);
			pos += size;
		}
	}
}
