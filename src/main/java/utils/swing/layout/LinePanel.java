/*
 * Lays components out in a single row or column that padding panels can push toward one end. The
 * constructor places the padding panels and the inner panel stuff in a fixed BorderLayout. Every
 * add and remove override is redirected to stuff. After each change, updateLayout resizes stuff's
 * shared GridLayout so it has one cell per component. setOpaque and setBackground are passed on to
 * the padding panels and stuff.
 */
package utils.swing.layout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.LayoutManager;
import java.util.ArrayList;

import javax.swing.JPanel;

public class LinePanel extends JPanel
{
	public static final int ORIENTATION_VERTICAL = 0;
	public static final int ORIENTATION_HORIZONTAL = 1;

	boolean vert = false;
	JPanel stuff = new JPanel();
	GridLayout grid = new GridLayout(1,1);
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

	/**
	 * The null checks are needed because JPanel's constructor can call these overrides before this
	 * class's field initializers have run.
	 */
	public void setOpaque(boolean b)
	{
		super.setOpaque(b);
		if(toppad != null)
			toppad.setOpaque(b);
		if(botpad != null)
			botpad.setOpaque(b);
		if(stuff != null)
			stuff.setOpaque(b);
	}

	public void setBackground(Color c)
	{
		super.setBackground(c);
		if(toppad != null)
			toppad.setBackground(c);
		if(botpad != null)
			botpad.setBackground(c);
		if(stuff != null)
			stuff.setBackground(c);
	}


	/**
	 * With both pads, toppad takes CENTER and with it all the spare space. stuff and botpad share
	 * a nested panel held at its preferred size on the south or east edge.
	 */
	public LinePanel(int orientation, boolean pad_top_or_left, boolean pad_bottom_or_right)
	{
		super.setLayout(new BorderLayout());
		setOpaque(false);
		stuff.setOpaque(false);
		vert = orientation == ORIENTATION_VERTICAL;
		if(pad_top_or_left && pad_bottom_or_right)
		{
			JPanel tmp = new JPanel();
			tmp.setLayout(new BorderLayout());
			tmp.setOpaque(false);
			if(vert)
			{
				super.add(BorderLayout.CENTER,toppad);
				super.add(BorderLayout.SOUTH,tmp);
				tmp.add(BorderLayout.NORTH,stuff);
				tmp.add(BorderLayout.CENTER,botpad);
			}
			else
			{
				super.add(BorderLayout.CENTER,toppad);
				super.add(BorderLayout.EAST,tmp);
				tmp.add(BorderLayout.WEST,stuff);
				tmp.add(BorderLayout.CENTER,botpad);
			}
		}
		else if(!pad_top_or_left && !pad_bottom_or_right)
		{
			super.add(BorderLayout.CENTER,stuff);
		}
		else
		{
			// With one pad, both getters return the same panel. It fills the center and stuff sits
			// on the opposite edge, so a vertical line with pad_top_or_left puts stuff at SOUTH,
			// below the padding.
			botpad = toppad;
			super.add(BorderLayout.CENTER,toppad);
			if(vert)
			{
				if(pad_top_or_left)
					super.add(BorderLayout.SOUTH,stuff);
				else if(pad_bottom_or_right)
					super.add(BorderLayout.NORTH,stuff);
			}
			else
			{
				if(pad_top_or_left)
					super.add(BorderLayout.EAST,stuff);
				else if(pad_bottom_or_right)
					super.add(BorderLayout.WEST,stuff);
			}
		}
		stuff.setLayout(grid);
		toppad.setOpaque(false);
	}

	/**
	 * The gaps are written straight into the layout object, which does not invalidate anything by
	 * itself; the calls that follow re-run the layout and repaint.
	 */
	public void setGridLayoutSpacing(int hgap, int vgap)
	{
		grid.setHgap(hgap);
		grid.setVgap(vgap);
		invalidate();
		doLayout();
		validate();
		repaint();
	}

	// The layout is fixed; external changes are ignored.
	public void setLayout(LayoutManager lm)
	{
	}

	/**
	 * Three components in a vertical line give a 3x1 grid, and an empty panel still gets a count
	 * of 1.
	 */
	private void updateLayout()
	{
		int n=Math.max(1,stuff.getComponentCount());
		if(vert)
			grid.setRows(n);
		else
			grid.setColumns(n);
	}

	public ArrayList<Component> getComponentList()
	{
		Component comps[]=stuff.getComponents();
		ArrayList<Component> list=new ArrayList<Component>();
		for(Component comp : comps)
			list.add(comp);
		return list;
	}

	public JPanel getSubPanel()
	{
		return stuff;
	}

	public Component getComponentAt(int n)
	{
		return stuff.getComponent(n);
	}

	public Component add(Component comp)
	{
		Component c=stuff.add(comp);
		updateLayout();
		return c;
	}

	public Component add(Component comp, int index)
	{
		Component c=stuff.add(comp,index);
		updateLayout();
		return c;
	}

	/**
	 * The constraints are dropped because stuff's GridLayout places components by order only.
	 */
	public void add(Component comp, Object constraints)
	{
		stuff.add(comp);
		updateLayout();
	}

	public void add(Component comp, Object constraints, int index)
	{
		stuff.add(comp,index);
		updateLayout();
	}

	public Component add(String name, Component comp)
	{
		Component c=stuff.add(name,comp);
		updateLayout();
		return c;
	}

	public void remove(Component comp)
	{
		stuff.remove(comp);
		updateLayout();
	}

	public void remove(int index)
	{
		stuff.remove(index);
		updateLayout();
	}

	public void removeAll()
	{
		stuff.removeAll();
		updateLayout();
	}

}
