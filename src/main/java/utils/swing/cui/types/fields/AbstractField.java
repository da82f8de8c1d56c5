/*
 * Base of the input fields: it owns the label, an optional units suffix, the width percentage and
 * a list of validators. A subclass supplies the input component and its own XML body. The
 * constructor sets the subtype, which runs the subclass hooks initComponent and
 * initValidatorsForSubType, then builds the label and the two holder panels. populate places the
 * label in column X and the component in column X + 1, sized by widthPercentage. Input events
 * reach the ChangeListener through ProxyChangeListener, and isValid asks each validator about the
 * component.
 */
package utils.swing.cui.types.fields;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;

import utils.swing.cui.types.CUIField;
import utils.swing.cui.validators.Validator;
import utils.swing.customlaf.SHUI;
import utils.swing.customlaf.SimpleHelpLookAndFeel;
import utils.swing.layout.GbPanel;
import utils.swing.layout.RelativeLayout;
import utils.xml.XML14Util;

public abstract class AbstractField implements CUIField {
  /**
   * Percentages from 0 up to this value mean the component keeps its preferred width rather than a
   * share of the row.
   */
  public static final int WIDTH_PERCENTAGE_PREFERRED_SIZE = 1;

  protected ArrayList validators = new ArrayList();
  protected String label;
  protected int widthPercentage = 100;

  private ChangeListener changeListener;

  protected ProxyChangeListener proxyChangeListener;
  protected String ID;
  protected int subType;

  private JPanel emptyPanel, innerPanel;
  private JLabel unitsLabel, jLabel;

  protected String displayLabel;
  private String units;
  private Insets layoutInsets = null;

  public void setVisible(boolean visible) {
    getComponent().setVisible(visible);
    // unitsLabel is created only by populate when units are set, so it may still be null here.
    innerPanel.setVisible(visible);
    if (unitsLabel != null) {
      unitsLabel.setVisible(visible);
    }
    jLabel.setVisible(visible);
  }

  public AbstractField(String ID, String label, ChangeListener changeListener) {
    this(ID, -1, label, changeListener);
  }

  public AbstractField(String ID, int subType, String label, ChangeListener changeListener) {
    this.proxyChangeListener = new ProxyChangeListener();
    this.ID = ID;
    this.label = label;
    this.changeListener = changeListener;
    // setSubType calls initComponent and initValidatorsForSubType. They run inside this super
    // constructor, before any field initializers of the subclass, so overrides must not rely on
    // those fields.
    setSubType(subType);
    initAbstractUI();
  }

  protected boolean renderLabel() {
    return true;
  }

  public abstract JComponent getComponent();

  protected void initComponent() {
  }

  public int getSubType() {
    return subType;
  }

  public void setSubType(int subType) {
    this.subType = subType;
    initComponent();
    initValidatorsForSubType();
  }

  protected void initValidatorsForSubType() {
  }

  public String toXML(int tabs) {
    StringBuffer buffer = new StringBuffer();
    buffer.append(XML14Util.getIndent(tabs)).append("<" + XML_CUILD_ELEMENT + " type=\"" + ID + "\" ");
    // -1 is the subtype set by the constructor without one. The attribute is written only when the
    // subclass also names the subtype.
    if (subType != -1) {
      String sub = subTypeToName();
      if (sub != null) {
        buffer.append("subType=\"" + sub + "\" ");
      }
    }
    buffer.append("width=\"" + widthPercentage + "\" label=\"" + XML14Util.escape(label) + "\">\n");
    toXML(buffer, tabs + 1);
    buffer.append(XML14Util.getIndent(tabs)).append("</" + XML_CUILD_ELEMENT + ">");
    return buffer.toString();
  }

  protected abstract void toXML(StringBuffer buffer, int tabs);

  /**
   * Returns the name of the subType field, if we should be adding the subType to the tag.  By default,
   * this is null.
   */
  protected String subTypeToName() {
    return null;
  }

  public String getLabel() {
    return label;
  }

  public void setDisplayLabel(String displayLabel) {
    this.displayLabel = displayLabel;
    initLabel();
  }

  public String getDisplayLabel() {
    if (displayLabel == null) {
      return label;
    } else {
      return displayLabel;
    }
  }

  public void addValidator(Validator validator) {
    validators.add(validator);
  }

  public void setWidthPercentage(int percentage) {
    this.widthPercentage = percentage;
  }

  private void initAbstractUI() {
    initLabel();
    innerPanel = new JPanel();
    emptyPanel = new JPanel();
  }

  private void initLabel() {
    // A new JLabel is built on each call. When renderLabel is false its text is empty, and
    // populate then skips it for components that are not panels or scroll panes.
    jLabel = new JLabel(getDisplayLabel());
    if (!renderLabel()) {
      jLabel = new JLabel("");
    }
  }

  public void populate(GbPanel panel, int X, int Y) {
    // In the first row there is no top inset.
    Insets leftInsets;
    // Left-column insets: cloned, with no left inset and, in row 0, no top inset, so the first row
    // sits flush with the panel edge.
    if (layoutInsets != null) {
      leftInsets = (Insets) layoutInsets.clone();
    } else {
      leftInsets = (Insets) panel.getGbPanelInsets().clone();
    }
    leftInsets.left = 0;
    if (Y == 0) {
      leftInsets.top = 0;
    }

    // Left side.
    boolean hasLabelText = jLabel.getText() != null && jLabel.getText().length() > 0;
    // For a JPanel or JScrollPane the label is always added, with its height fixed to a text
    // field's height and anchored to the top, so it lines up with the first line of a taller
    // component. Other components get a label only when it has text.
    if (getComponent() instanceof JPanel || getComponent() instanceof JScrollPane) {
      int idealHeight = SHUI.TEXT_FIELD_HEIGHT;
      jLabel.setPreferredSize(new Dimension(jLabel.getPreferredSize().width, idealHeight));
      jLabel.setMinimumSize(new Dimension(jLabel.getPreferredSize().width, idealHeight));
      panel.add(jLabel, X, Y, 1, 1, 0, 1, GridBagConstraints.NORTHEAST, GridBagConstraints.HORIZONTAL, leftInsets);
    } else {
      if (hasLabelText) {
        panel.add(jLabel, X, Y, 1, 1, 0, 1, GridBagConstraints.EAST, GridBagConstraints.BOTH, leftInsets);
      }
    }
    jLabel.setHorizontalAlignment(JLabel.RIGHT);

    JComponent content = getComponent();
    // ok... now the content.
    if (units != null) {
      unitsLabel = new JLabel(units);
      JPanel unitsWrapper = new JPanel(new BorderLayout(SimpleHelpLookAndFeel.scale(5), SimpleHelpLookAndFeel.scale(5)));
      unitsWrapper.add(content, BorderLayout.CENTER);
      unitsWrapper.add(unitsLabel, BorderLayout.EAST);
      content = unitsWrapper;
    }

    // Right side
    Insets rightInsets;
    if (layoutInsets != null) {
      rightInsets = (Insets) layoutInsets.clone();
    } else {
      rightInsets = (Insets) panel.getGbPanelInsets().clone();
    }
    rightInsets.right = 0;
    if (Y == 0) {
      rightInsets.top = 0;
    }
    // With no label text there is no label column to keep apart from, so the left gap is dropped.
    if (!hasLabelText) {
      rightInsets.left = 0;
    }

    // A widthPercentage of 0 or 1 puts the content west in a BorderLayout at its preferred width.
    // A value of 60 gives the content 60 and an empty filler panel 40 in a RelativeLayout, so the
    // content takes 60 percent of the row. A negative value adds the content straight to the form
    // cell.
    if (widthPercentage >= 0) {
      if (widthPercentage <= WIDTH_PERCENTAGE_PREFERRED_SIZE) {
        innerPanel.setLayout(new BorderLayout());
        innerPanel.add(content, BorderLayout.WEST);
      } else {
        innerPanel.setLayout(new RelativeLayout(0));
        innerPanel.add(content, new Float(widthPercentage));
        innerPanel.add(emptyPanel, new Float(100 - widthPercentage));
      }
      // Ultimately, we put the inner panel into place.
      panel.add(innerPanel, X + 1, Y, 1, 1, 100, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, rightInsets);
    } else {
      // A negative width percentage puts the content in place directly.
      panel.add(content, X + 1, Y, 1, 1, 100, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, rightInsets);
    }
  }

  public boolean isValid() {
    // Check all validators.
    Iterator iter = validators.iterator();
    // Validators are checked in the order they were added and the first failure returns false.
    // Null entries are skipped, and a field with no validators is valid.
    while (iter.hasNext()) {
      Validator validator = (Validator) iter.next();
      if (validator != null) {
        if (!validator.isValid(getComponent())) {
          return false;
        }
      }
    }
    return true;
  }

  public void setUnits(String units) {
    this.units = units;
  }

  public void fireChangeListener() {
    if (changeListener != null) {
      changeListener.changed(AbstractField.this);
    }
  }

  public interface ChangeListener {
    public void changed(AbstractField field);
  }

  /**
   * One listener for key releases, actions and state changes that reports each as a change of this
   * field. It reads changeListener at event time, so a listener set later through
   * setChangeListener still gets the events.
   */
  class ProxyChangeListener extends KeyAdapter implements ActionListener, javax.swing.event.ChangeListener {
    public void keyReleased(KeyEvent e) {
      if (changeListener != null) {
        changeListener.changed(AbstractField.this);
      }
    }

    public void actionPerformed(ActionEvent e) {
      if (changeListener != null) {
        changeListener.changed(AbstractField.this);
      }
    }

    public void stateChanged(ChangeEvent e) {
      if (changeListener != null) {
        changeListener.changed(AbstractField.this);
      }
    }
  }

  public void setLabelText(String text) {
    jLabel.setText(text);
  }

  public void clearValidators() {
    validators.clear();
  }

  public static boolean isValidIndex(int[] validIndices, int index) {
    if (validIndices == null) {
      return true;
    } else {
      // A null array means every index is valid. With {0, 2}, index 2 gives true and index 1 gives
      // false.
      boolean contained = false;
      for (int i = 0; i < validIndices.length; i++) {
        if (validIndices[i] == index) {
          contained = true;
          break;
        }
      }
      return contained;
    }
  }

  public int getWidthPercentage() {
    return widthPercentage;
  }

  public void setChangeListener(ChangeListener changeListener) {
    this.changeListener = changeListener;
  }

  public void setBackground(Color backgroundColor) {
    this.jLabel.setBackground(backgroundColor);
    this.innerPanel.setBackground(backgroundColor);
    this.emptyPanel.setBackground(backgroundColor);
  }

  /**
   * This sets the layout insets for the component.
   */
  public void setLayoutInsets(Insets layoutInsets) {
    this.layoutInsets = layoutInsets;
  }
}
