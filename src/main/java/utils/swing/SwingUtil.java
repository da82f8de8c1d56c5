package utils.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.RootPaneContainer;

/**
 * Static helpers for finding a component's frame and for sizing components.
 */
public class SwingUtil {

	/**
	 * The component itself if it is a Frame, else the nearest Frame among its ancestors, following
	 * window owners upwards; null if there is none.
	 */
	public static Frame getParentFrame(Component c) {
		while (c != null) {
			if (c instanceof Frame) {
				return (Frame) c;
			}
			if (c instanceof Window) {
				c = ((Window) c).getOwner();
			} else {
				c = c.getParent();
			}
		}
		return null;
	}

	/**
	 * The frame itself when it has a root pane (a JFrame), else null.
	 */
	public static RootPaneContainer getRootPaneContainer(Frame f) {
		if (f instanceof RootPaneContainer) {
			return (RootPaneContainer) f;
		}
		return null;
	}

	/**
	 * Gives every component the widest preferred width among them, as preferred and minimum width;
	 * each keeps its own heights.
	 */
	public static void setSizesToWidest(JComponent... c) {
		int widest = 0;
		for (JComponent component : c) {
			widest = Math.max(widest, component.getPreferredSize().width);
		}
		for (JComponent component : c) {
			component.setPreferredSize(new Dimension(widest, component.getPreferredSize().height));
			component.setMinimumSize(new Dimension(widest, component.getMinimumSize().height));
		}
	}

	/**
	 * Fixes the preferred width to width, with the preferred height the layout asks for when the
	 * component is laid out at that width (wrapping text grows taller as it gets narrower). The
	 * previous call's size is dropped first, so each call measures afresh.
	 */
	public static void setWidth(JComponent c, int width) {
		c.setPreferredSize(null);
		c.setSize(width, c.getPreferredSize().height);
		layoutTree(c);
		c.setPreferredSize(new Dimension(width, c.getPreferredSize().height));
	}

	/**
	 * Lays out each level before its children, so every child is measured at its new width. Works
	 * on components that are not displayable, unlike validate().
	 */
	private static void layoutTree(Component c) {
		if (c instanceof Container) {
			((Container) c).doLayout();
			for (Component child : ((Container) c).getComponents()) {
				layoutTree(child);
			}
		}
	}
}
