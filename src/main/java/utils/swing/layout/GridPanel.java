/*
 * A JPanel locked to a GridLayout of the given size that fills cells in the order components are
 * added. It can give each component an empty margin by wrapping it in a one-cell panel that
 * carries the border.
 */
package utils.swing.layout;

import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import utils.swing.customlaf.SHBorderFactory;

public class GridPanel extends JPanel
{
	EmptyBorder space;
	boolean transparentSpacers = false;

	public GridPanel(int rows, int cols)
	{
		this(rows,cols,null);
	}

	public GridPanel(int rows, int cols, Insets insets)
	{
		super.setLayout(new GridLayout(rows,cols));
		if(insets != null)
		{
			space = SHBorderFactory.createEmptyBorder(insets.top,insets.left,insets.bottom,insets.right);
		}
	}

	public void setTransparentSpacers(boolean b)
	{
		transparentSpacers=b;
	}

	// The layout is fixed; external changes are ignored.
	public void setLayout(LayoutManager mgr)
	{
	}

	public void add(JComponent comp)
	{
		add(comp,space);
	}

	public void add(JComponent comp, Insets insets)
	{
		add(comp, SHBorderFactory.createEmptyBorder(insets.top,insets.left,insets.bottom,insets.right));
	}

	/**
	 * Both public add methods pass a value typed as EmptyBorder, so they reach this overload
	 * rather than JPanel's add(Component, Object). transparentSpacers is checked after the
	 * background copy and makes the margin see-through. It only affects wrappers made after it is
	 * set.
	 */
	private void add(JComponent comp, EmptyBorder space)
	{
		if(space != null)
		{
			JPanel tmp = new JPanel();
			tmp.setOpaque(comp.isOpaque());
			tmp.setBackground(comp.getBackground());
			if (transparentSpacers) tmp.setOpaque(false);
			tmp.setLayout(new GridLayout(1,1));
			tmp.setBorder(space);
			tmp.add(comp);
			super.add(tmp);
		}
		else super.add(comp);
	}

}
