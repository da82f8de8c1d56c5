/*
 * A JPanel fixed to BorderLayout whose region methods can surround each added component with an
 * empty margin. The constructor's insets become a default margin, while each two-argument add
 * method builds its own margin instead. addTo then wraps the component in a one-cell panel
 * carrying that margin, or adds it bare when there is none.
 */
package utils.swing.layout;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;

import utils.swing.customlaf.SHBorderFactory;

public class BorderPanel extends JPanel
{
	/**
	 * This is the default margin for the one-argument add methods. It stays null when the
	 * constructor got no insets, so those components go in unwrapped.
	 */
	private Border space = null;

	public BorderPanel()
	{
		this(null);
	}

	public BorderPanel(Insets insets)
	{
		super.setLayout(new BorderLayout());
		space = getBorderFor(insets);
	}

	private Border getBorderFor(Insets insets)
	{
		if(insets == null)
			return null;
		return SHBorderFactory.createEmptyBorder(insets.top,insets.left,insets.bottom,insets.right);
	}

	// The layout is fixed; external changes are ignored.
	public void setLayout(LayoutManager mgr)
	{
	}

	public void addNorth(JComponent comp)
	{
		addTo(BorderLayout.NORTH,comp,space);
	}

	public void addNorth(JComponent comp,Insets insets)
	{
		addTo(BorderLayout.NORTH,comp,getBorderFor(insets));
	}

	public void addSouth(JComponent comp)
	{
		addTo(BorderLayout.SOUTH,comp,space);
	}

	public void addSouth(JComponent comp,Insets insets)
	{
		addTo(BorderLayout.SOUTH,comp,getBorderFor(insets));
	}

	public void addEast(JComponent comp)
	{
		addTo(BorderLayout.EAST,comp,space);
	}

	public void addEast(JComponent comp,Insets insets)
	{
		addTo(BorderLayout.EAST,comp,getBorderFor(insets));
	}

	public void addWest(JComponent comp)
	{
		addTo(BorderLayout.WEST,comp,space);
	}

	public void addWest(JComponent comp,Insets insets)
	{
		addTo(BorderLayout.WEST,comp,getBorderFor(insets));
	}

	public void addCenter(JComponent comp)
	{
		addTo(BorderLayout.CENTER,comp,space);
	}

	public void addCenter(JComponent comp,Insets insets)
	{
		addTo(BorderLayout.CENTER,comp,getBorderFor(insets));
	}

	/**
	 * The wrapper uses a 1x1 GridLayout so the component fills everything inside the border. It
	 * copies the component's opacity and background so the margin looks like part of the
	 * component. The parameter shadows the field, so insets given to the call override the
	 * default.
	 */
	private void addTo(String name,JComponent comp,Border space)
	{
		if(space != null)
		{
			JPanel tmp = new JPanel();
			tmp.setOpaque(comp.isOpaque());
			tmp.setBackground(comp.getBackground());
			tmp.setLayout(new GridLayout(1,1));
			if(space != null) tmp.setBorder(space);
			tmp.add(comp);
			super.add(name,tmp);
		}
		else super.add(name,comp);
	}
}
