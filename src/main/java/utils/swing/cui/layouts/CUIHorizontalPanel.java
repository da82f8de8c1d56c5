/*
 * Lays out CUIField rows in a grid-bag panel, populating each field at column 0 on the next row
 * given by the counter Y. Between openGroup and closeGroup, fields go into a nested
 * CUIHorizontalPanel, which is placed as one two-column row when the group closes. With
 * left-column alignment, FixedSizeGbPanel widens every single-width column-0 component to the
 * widest seen and pushes that width, plus a buffer, up to the parent panel. Every added field,
 * grouped or not, is also kept in allFields; results, validity, change listeners and background
 * are applied only to its AbstractField entries.
 */
package utils.swing.cui.layouts;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.border.Border;

import utils.swing.cui.types.CUIField;
import utils.swing.cui.types.ResultPair;
import utils.swing.cui.types.fields.AbstractField;
import utils.swing.customlaf.SHBorderFactory;
import utils.swing.customlaf.ScaledInsets;
import utils.swing.customlaf.SimpleHelpLookAndFeel;
import utils.swing.dialog.contents.FixedWidthGbPanel;
import utils.swing.dialog.contents.IsValidListener;
import utils.swing.layout.GbPanel;

/**
 * Utilizing your CUIField types, you can produce a
 * panel whose left column will line up
 * if you utilize different CUIHorizontalPanels.
 * <p/>
 * It also can tell you if the panel is valid, and
 * get any invalid CUIField types
 * <p/>
 *
 */
public class CUIHorizontalPanel {
    private GbPanel rootComponent;
    private Group openGroup = null;
    /**
     * Next free row. add and closeGroup each take one row, while fields inside a group use the sub
     * panel's rows instead.
     */
    private int Y = 0;

    private ArrayList<CUIField> allFields = new ArrayList<>();

    private Color backgroundColor;

    /**
     * Creates a panel
     *
     * @param insets           the insets that everything will be layed out with
     * @param alignLeftColumns whether or not left columns will be aligned
     */
    public CUIHorizontalPanel(ScaledInsets insets, boolean alignLeftColumns) {
        if (alignLeftColumns) {
            rootComponent = new FixedSizeGbPanel(insets);
        } else {
            rootComponent = new GbPanel(insets);
        }

    }

    private IsValidListener validListener;

    public void setValidListener(final IsValidListener listener) {
        this.validListener = listener;
    }

    /**
     * Used by Group for sub panels. With alignment on, the parent's root must be a
     * FixedSizeGbPanel because it is cast, and buffer is added to widths passed back to it.
     */
    protected CUIHorizontalPanel(ScaledInsets insets, boolean alignLeftColumns, CUIHorizontalPanel parent, int buffer) {
        if (alignLeftColumns) {
            rootComponent = new FixedSizeGbPanel(insets, (FixedSizeGbPanel) parent.rootComponent, buffer);
        } else {
            rootComponent = new GbPanel(insets);
        }
    }

    public ResultPair[] getFilledOutResults(ResourceBundle bundle) {
        // Counts AbstractField entries first so the array is sized exactly. For example, three
        // AbstractFields and one other field give a length-three array in insertion order.
        int sizeOfResults = 0;
        for (CUIField allField : allFields) {
            if (allField instanceof AbstractField) {
                sizeOfResults++;
            }
        }
        ResultPair[] pairs = new ResultPair[sizeOfResults];
        int currentCount = 0;
        for (CUIField field : allFields) {
            if (!(field instanceof AbstractField)) continue;
            pairs[currentCount++] = field.getReadableFilledOutData(bundle);
        }
        return pairs;
    }


    public GbPanel getRootComponent() {
        return rootComponent;
    }

    public void addAll(CUIField[] types) {
        for (CUIField type : types) {
            this.add(type);
        }
    }

    public void add(CUIField type) {
        // Recorded here even inside a group, so grouped fields count toward this panel's results
        // and validity.
        allFields.add(type);
        if (openGroup != null) {
            openGroup.addType(type);
        } else {
            type.populate(rootComponent, 0, Y++);
        }
    }

    public boolean isValid() {
        if (validListener != null) {
            // The listener can veto before any field is checked; without one, field validity alone
            // decides.
            if (!validListener.isValid()) {
                return false;
            }
        }
        return getInvalidFieldTypes().size() == 0;
    }

    public ArrayList<AbstractField> getInvalidFieldTypes() {
        ArrayList<AbstractField> invalidTypes = new ArrayList<>();
        for (CUIField allField : allFields) {
            if (allField instanceof AbstractField) {
                AbstractField field = (AbstractField) allField;
                if (!field.isValid()) {
                    invalidTypes.add(field);
                }
            }
        }
        return invalidTypes;
    }

    public void openGroup(String title) {
        openGroup = new Group(title);
    }

    public void closeGroup() {
        // Requires a preceding openGroup; the whole group takes one row of this panel.
        openGroup.populate(rootComponent, 0, Y++);
        openGroup = null;
    }

    class Group implements CUIField {
        private String title;
        private CUIHorizontalPanel subPanel;

        /**
         * Used unscaled for the border and scaled for the alignment buffer.
         */
        private int groupBorderSize = 10;

        public Group() {
            this(null);
        }

        public Group(String title) {
            this.title = title;
            // The sub panel aligns with this panel only when this panel aligns, and it gets the
            // same insets.
            if (rootComponent instanceof FixedSizeGbPanel) {
                subPanel = new CUIHorizontalPanel(rootComponent.getGbPanelInsets(), true, CUIHorizontalPanel.this, SimpleHelpLookAndFeel.scale(groupBorderSize));
            } else {
                subPanel = new CUIHorizontalPanel(rootComponent.getGbPanelInsets(), false);
            }
        }

        public void addType(CUIField type) {
            subPanel.add(type);
        }

        @Override
        public void populate(GbPanel panel, int X, int Y) {
            Border border = SHBorderFactory.createMatteBorder(groupBorderSize, groupBorderSize, groupBorderSize, groupBorderSize, Color.green);
            subPanel.getRootComponent().setBorder(border);
            // Spans two columns, so FixedSizeGbPanel does not treat the sub panel as a left-column
            // component.
            panel.add(subPanel.getRootComponent(), X, Y, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new ScaledInsets(0, 0, 0, 0));
        }

        /**
         * A group holds no data of its own; its fields report through the outer panel's allFields.
         */
        @Override
        public String toXML(int tabs) {
            return "";
        }

        @Override
        public String getDisplayLabel() {
            return null;
        }


        @Override
        public String getLabel() {
            return null;
        }

        @Override
        public ResultPair getStorableFilledOutData() {
            return null;
        }

        @Override
        public void setStorableFilledOutData(ResultPair storableFilledOutData) {

        }

        @Override
        public ResultPair getReadableFilledOutData(ResourceBundle bundle) {
            return null;
        }

        @Override
        public void clearContents() {

        }

        @Override
        public void setDisplayLabel(String string) {

        }

        public Insets getLayoutInsets() {
            return null;
        }

        @Override
        public void setLayoutInsets(Insets layoutInsets) {

        }
    }

    class FixedSizeGbPanel extends FixedWidthGbPanel {

        private int minWidth = 0;
        private ArrayList<Component> leftComponents = new ArrayList<>();
        private FixedSizeGbPanel dependent;
        private int buffer = 0;

        public FixedSizeGbPanel(ScaledInsets insets) {
            super(insets);
        }

        public FixedSizeGbPanel(ScaledInsets insets, FixedSizeGbPanel dependent, int buffer) {
            super(insets);
            this.buffer = buffer;
            this.dependent = dependent;
            // Starts from the parent's current left width, so sub panel labels are never narrower
            // than the parent's at creation.
            this.minWidth = dependent.minWidth;

        }

        @Override
        public void add(Component c, int x, int y, int w, int h, int weightx, int weighty, int align, int spread) {
            super.add(c, x, y, w, h, weightx, weighty, align, spread);
            // Only components placed at column 0 with width 1 are left-column components to
            // resize.
            if (x == 0 && w == 1) {
                fixSize(c);
            }
        }

        @Override
        public void add(Component c, int x, int y, int w, int h, int weightx, int weighty, int align, int spread, Insets is) {
            super.add(c, x, y, w, h, weightx, weighty, align, spread, is);
            if (x == 0 && w == 1) {
                fixSize(c);
            }
        }

        private void fixSize(Component c) {
            leftComponents.add(c);
            // The first component only records its width. Later ones widen all recorded components
            // and the dependent: widths 80 then 120 set both to 120 and the parent to 120 plus
            // buffer. A sub panel inherits a nonzero width, so even its first component takes the
            // else branch.
            if (minWidth == 0) {
                minWidth = c.getPreferredSize().width;
            } else {
                minWidth = Math.max(minWidth, c.getPreferredSize().width);
                setMinWidth(minWidth);
                if (dependent != null) dependent.setMinWidth(minWidth + buffer);
            }
            // The component itself gets the current shared width, keeping its preferred height.
            Dimension dim = c.getPreferredSize();
            dim.width = minWidth;
            c.setMinimumSize(dim);
            c.setPreferredSize(dim);
        }

        private void setMinWidth(int minWidth) {
            this.minWidth = minWidth;
            // Rewrites the minimum and preferred width of each recorded component, keeping
            // heights. It does not forward to this panel's own dependent.
            for (Component leftComponent : leftComponents) {
                Dimension dim = leftComponent.getPreferredSize();
                dim.width = minWidth;
                leftComponent.setMinimumSize(dim);
                leftComponent.setPreferredSize(dim);
            }
        }

    }

    public void setChangeListener(AbstractField.ChangeListener changeListener) {
        // Only fields already added get the listener, so fields must be added first.
        for (CUIField field : allFields) {
            if (!(field instanceof AbstractField)) continue;
            AbstractField aField = (AbstractField) field;
            aField.setChangeListener(changeListener);
        }
    }

    /**
     * set the background color of all components and the root too.
     */
    public void setBackground(Color backgroundColor) {
        this.backgroundColor = backgroundColor;
        getRootComponent().setBackground(backgroundColor);
        // Only fields already added get the color, so later additions keep their own background.
        for (CUIField field : allFields) {
            if (field instanceof AbstractField) {
                AbstractField aField = (AbstractField) field;
                aField.setBackground(backgroundColor);
            }
        }
    }

    /**
     * Returns the list itself, so callers' changes affect validation and results.
     */
    public ArrayList<CUIField> getAllFields() {
        return allFields;
    }


}
