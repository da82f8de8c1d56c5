package utils.swing.layout;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.JPanel;

import utils.swing.customlaf.ScaledInsets;

/**
 * A panel with a GridBagLayout whose children are added by grid position. Children added without
 * their own insets get the panel's insets.
 */
public class GbPanel extends JPanel
{
	private ScaledInsets insets;
	/**
	 * Children added with the panel's insets, so setInsets can re-apply the new ones to them.
	 */
	private ArrayList<Component> withPanelInsets = new ArrayList<Component>();

	public GbPanel()
	{
		this(new ScaledInsets(0, 0, 0, 0));
	}

	public GbPanel(ScaledInsets insets)
	{
		super(new GridBagLayout());
		this.insets = insets;
	}

	public void add(Component c, int x, int y, int w, int h, int weightx, int weighty, int align, int spread)
	{
		withPanelInsets.add(c);
		super.add(c, new GridBagConstraints(x, y, w, h, weightx, weighty, align, spread, insets, 0, 0));
	}

	public void add(Component c, int x, int y, int w, int h, int weightx, int weighty, int align, int spread, Insets is)
	{
		super.add(c, new GridBagConstraints(x, y, w, h, weightx, weighty, align, spread, is, 0, 0));
	}

	public ScaledInsets getGbPanelInsets()
	{
		return insets;
	}

	public ScaledInsets getScaledInsets()
	{
		return insets;
	}

	/**
	 * Sets the panel's insets and gives them to the children that were added with the old ones.
	 * Children no longer in the panel are forgotten.
	 */
	public void setInsets(ScaledInsets insets)
	{
		this.insets = insets;
		GridBagLayout layout = (GridBagLayout) getLayout();
		withPanelInsets.removeIf(c -> c.getParent() != this);
		for (Component c : withPanelInsets)
		{
			GridBagConstraints gbc = layout.getConstraints(c);
			gbc.insets = insets;
			layout.setConstraints(c, gbc);
		}
		revalidate();
	}
}
