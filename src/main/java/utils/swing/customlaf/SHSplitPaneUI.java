/*
 * Split pane look that installs SHSplitPaneDivider as its divider and lets callers add a mouse
 * listener to that divider.
 */
package utils.swing.customlaf;

import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

public class SHSplitPaneUI extends BasicSplitPaneUI
{
    public static ComponentUI createUI(JComponent x)
    {
        return new SHSplitPaneUI();
    }
    
    @Override
    public BasicSplitPaneDivider createDefaultDivider()
    {
        return new SHSplitPaneDivider(this);
    }
    
    /**
     * The divider is created when the UI is installed, so this only works after installation.
     */
    public void setDividerMouseListener(MouseListener dividerMouseListener)
    {
        divider.addMouseListener(dividerMouseListener);
    }
}
