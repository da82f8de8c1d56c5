/*
 * Holds the parts of a dialog body: an optional icon, a title, a content component and left and
 * right button groups. prepareToShow lays them out into rootComponent for a given dialog width,
 * with the icon on the west and title, content and buttons stacked north to south beside it, each
 * sized to the width left after borders and the icon. The hosting dialog supplies a DialogHandler
 * through setDialogHandler. Buttons without their own listener close the dialog through it, and
 * Enter or Escape released on any button calls its okPressed or cancelPressed. Setters only record
 * values, so they must be called before prepareToShow to take effect.
 */
package utils.swing.dialog.panels;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import utils.swing.components.ColorPropagatingPanel;
import utils.swing.customlaf.SHBorderFactory;
import utils.swing.customlaf.SHButtonUI;
import utils.swing.customlaf.ScaledInsets;
import utils.swing.dialog.contents.FixedWidthComponent;
import utils.swing.dialog.contents.FixedWidthLabel;
import utils.swing.layout.GbPanel;

public class AbstractDialogPanel implements DelegateHandler, KeyListener {

    /**
     * Spacing unit used between title and content, between buttons, and above the buttons panel.
     */
    private static final int BUFFER = 10;
    private boolean showBorder = true;
    private int panelWidth = 0;
    private JPanel buttonsPanel;
    /**
     * Emptied and refilled on every prepareToShow.
     */
    protected JPanel rootComponent = new JPanel(new BorderLayout());

    protected DialogHandler dialogHandler;

    protected MinimumHeightIcon icon = null;
    protected FixedWidthLabel title = null;
    protected FixedWidthComponent content = null;
    /**
     * Kept in display order, left to right. addRightButton inserts at the front, so the last
     * button added appears leftmost.
     */
    protected ArrayList<JComponent> rightButtons = new ArrayList<JComponent>();
    protected ArrayList<JComponent> leftButtons = new ArrayList<JComponent>();
    private Color backgroundColour = null;
    /**
     * The most recent button created as the default action, or null if none.
     */
    private JButton defaultButton;

    public AbstractDialogPanel() {
    }

    /**
     * Sets the preferred panel width.
     */
    public void setPreferredWidth(int width) {
        panelWidth = width;
    }

    public void setIcon(Icon icon) {
        // A null icon is ignored, so any icon set earlier stays.
        if (icon != null)
            this.icon = new MinimumHeightIcon(icon);
    }

    public void setUseContentsBorder(boolean showBorder) {
        this.showBorder = showBorder;
    }

    /**
     * Creates a new FixedWidthLabel title whose preferred width can be set to the dialog width.
     */
    public void setTitle(String title, boolean bold) {
        // The text goes inside HTML so the label wraps at its set width; a null title leaves any
        // earlier title in place.
        if (title == null) return;
        if (bold)
            this.title = new FixedWidthLabel("<html><B>" + title + "</B></html>");
        else
            this.title = new FixedWidthLabel("<html>" + title + "</html>");
    }

    protected ActionListener genericCloseDialogListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            // Closing needs a handler; until setDialogHandler is called, these buttons do nothing.
            if (dialogHandler != null)
                dialogHandler.closeDialog((JComponent) e.getSource());
        }
    };

    public void setBackground(Color backgroundColour) {
        this.backgroundColour = backgroundColour;
    }

    /**
     * Allow plugging in of a custom component.
     */
    public void setContent(FixedWidthComponent content) {
        this.content = content;
        // The handler is passed on here or later in setDialogHandler, so the two calls can come in
        // either order.
        if ((this.content != null) && (dialogHandler != null))
            this.content.setDialogHandler(dialogHandler);
    }

    /**
     * Adds a button at the front of the right-hand button group.
     */
    public JButton addRightButton(String text, boolean isDefaultAction, ActionListener listener) {
        JButton button = createButton(text, isDefaultAction, listener);
        if (rightButtons.size() == 0) {
            rightButtons.add(button);
        }
        else {
            rightButtons.add(0, button);
        }
        return button;
    }

    public void addLeftComponent(JComponent component) {
        leftButtons.add(component);
    }

    public JButton addLeftButton(String text, boolean isDefaultAction, ActionListener listener) {
        JButton button = createButton(text, isDefaultAction, listener);
        leftButtons.add(button);
        return button;
    }

    protected JButton createButton(String text, boolean isDefaultAction, ActionListener listener) {
        JButton button = new JButton(text);
        // A button without its own listener closes the dialog, with the button as the source.
        if (listener != null) {
            button.addActionListener(listener);
        }
        else {
            button.addActionListener(genericCloseDialogListener);
        }
        // Each button forwards Enter and Escape to keyReleased.
        button.addKeyListener(this);
        if (isDefaultAction) {
            SHButtonUI.makeButtonBlue(button);
            // If several buttons are made default, the last one created wins.
            defaultButton = button;
        }
        return button;
    }

    public void prepareToShow(int width) {
        panelWidth = width;
        // Clearing first lets prepareToShow run again without adding the icon or panels twice.
        rootComponent.removeAll();
        if (showBorder)
            rootComponent.setBorder(SHBorderFactory.createEmptyBorder(20, 20, 20, 20));
        // Example: when showBorder is set, a width of 450 with a 20-pixel inset on each side
        // leaves 410 for the icon and the right column.
        width -= (rootComponent.getInsets().left + rootComponent.getInsets().right);
        if (icon != null) {
            icon.setVerticalAlignment(JLabel.TOP);
            icon.setBorder(SHBorderFactory.createEmptyBorder(0, 0, 0, 20));
            // The icon's border must be set before its preferred width, which includes the border
            // insets, is read here.
            width -= icon.getPreferredSize().width;
            // Example: an icon label 52 wide, including its border, leaves 358 of those 410 for
            // the title, content and buttons.
            rootComponent.add(icon, "West");
        }

        JPanel rightPanel = new JPanel(new BorderLayout());

        if (title != null) {
            title.setVerticalAlignment(JLabel.TOP);
            title.setBorder(SHBorderFactory.createEmptyBorder(0, 0, BUFFER, 0));
            // Title and content share the reduced width so HTML text wraps inside the column.
            title.setPreferredWidth(width);
            rightPanel.add(title, "North");
        }
        // Content that is not a JComponent is not added to the layout.
        if (content instanceof JComponent) {
            rightPanel.add((JComponent) content, "Center");
            content.setPreferredWidth(width);
        }
        if ((leftButtons.size() > 0) || (rightButtons.size() > 0)) {
            buttonsPanel = new ColorPropagatingPanel(new BorderLayout());
            if (leftButtons.size() > 0) {
                GbPanel leftButtonPanel = new GbPanel();
                for (JComponent leftButton : leftButtons) {
                    // Each component goes in the next grid column, in list order, with a BUFFER
                    // gap on its right.
                    leftButtonPanel.add(leftButton, leftButtonPanel.getComponentCount(), 0, 1, 1, 0, 1, GridBagConstraints.CENTER,
                            GridBagConstraints.BOTH, new ScaledInsets(0, 0, 0, BUFFER));
                }
                buttonsPanel.add(leftButtonPanel, "West");
            }
            if (rightButtons.size() > 0) {
                GbPanel rightButtonPanel = new GbPanel();
                for (JComponent rightButton : rightButtons) {
                    // In the right group the gap is on the left of each button, so the last button
                    // sits flush against the edge.
                    rightButtonPanel.add(rightButton, rightButtonPanel.getComponentCount(), 0, 1, 1, 0, 1, GridBagConstraints.CENTER,
                            GridBagConstraints.BOTH, new ScaledInsets(0, BUFFER, 0, 0));
                }
                buttonsPanel.add(rightButtonPanel, "East");
            }
            // Without the contents border, the buttons panel gets its own BUFFER margin on every
            // side.
            if (showBorder)
                buttonsPanel.setBorder(SHBorderFactory.createEmptyBorder(BUFFER, 0, 0, 0));
            else
                buttonsPanel.setBorder(SHBorderFactory.createEmptyBorder(BUFFER, BUFFER, BUFFER, BUFFER));

            rightPanel.add(buttonsPanel, "South");
            if (icon != null) {
                // Give the icon a minimum height that also covers the buttons panel.
                icon.setMinimumSize(new Dimension(width, icon.getPreferredSize().height + buttonsPanel.getPreferredSize().height));
            }
        }

        rootComponent.add(rightPanel, "Center");

        // The colour is applied to the root and the buttons panel only when one was set.
        if (backgroundColour != null) {
            rootComponent.setBackground(backgroundColour);
            if (buttonsPanel != null)
                buttonsPanel.setBackground(backgroundColour);
        }
    }

    public void keyTyped(KeyEvent e) {
    }

    public void keyPressed(KeyEvent e) {
    }

    /**
     * Only key releases act; until a handler is set, the keys are ignored.
     */
    public void keyReleased(KeyEvent e) {
        if (dialogHandler != null) {
            if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                dialogHandler.okPressed();
            }
            else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                dialogHandler.cancelPressed();
            }
        }
    }

    public void invokeDefaultButton() {
        // doClick runs the button's listeners as a real press would; nothing happens without a
        // default button.
        if (defaultButton != null)
            defaultButton.doClick();
    }

    public JComponent getFocusComponent() {
        // May be null when no button was marked as the default action.
        return defaultButton;
    }

    /**
     * A wrapper for Icons so that the height is the greater of the preferred height, or the minimum height.
     */
    class MinimumHeightIcon extends JLabel {
        public MinimumHeightIcon(Icon icon) {
            super(icon);
        }

        /**
         * The height is the larger of the label's own and its minimum height, e.g. a 32-high icon
         * with a 90-high minimum reports 90. The width is unchanged.
         */
        public Dimension getPreferredSize() {
            Dimension minSize = getMinimumSize();
            Dimension size = super.getPreferredSize();
            size.height = Math.max(size.height, minSize.height);
            return size;
        }
    }

    public JPanel getRootComponent() {
        return rootComponent;
    }

    public void setDialogHandler(DialogHandler dialogHandler) {
        this.dialogHandler = dialogHandler;
        if (this.content != null) this.content.setDialogHandler(dialogHandler);
    }

}
