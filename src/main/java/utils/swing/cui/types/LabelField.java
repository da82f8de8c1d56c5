/*
 * A read-only field that shows wrapped text in a form and takes no input. populate wraps the
 * display text in html so the FixedWidthLabel can wrap it, then adds the label either across both
 * form columns or only in the right-hand content column. Only the raw label and the right flag go
 * into XML and come back out of it. Every data method returns null or does nothing.
 */
package utils.swing.cui.types;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.JLabel;

import org.w3c.dom.Element;

import utils.swing.cui.types.fields.AbstractField;
import utils.swing.dialog.contents.FixedWidthComponent;
import utils.swing.dialog.contents.FixedWidthLabel;
import utils.swing.dialog.panels.DialogHandler;
import utils.swing.layout.GbPanel;
import utils.xml.XML14Util;

public class LabelField implements CUIField, FixedWidthComponent {
  public static String LABEL_TYPE = "label";

  private final boolean rightOnly;
  /**
   * displayLabel, when set, replaces label on screen only; toXML always writes the raw label.
   */
  protected String label, displayLabel = null;
  private FixedWidthLabel wrapLabel = new FixedWidthLabel();
  private Insets layoutInsets;

  public LabelField(String label) {
    this(label, false);
  }

  public LabelField(String label, boolean rightOnly) {
    this.rightOnly = rightOnly;
    this.label = label;
  }

  public String getLabel() {
    return label;
  }

  public void setDisplayLabel(String displayLabel) {
    this.displayLabel = displayLabel;
  }

  public String getDisplayLabel() {
    if (displayLabel == null) {
      return label;
    } else {
      return displayLabel;
    }
  }

  public String toXML(int tabs) {
    StringBuilder buffer = new StringBuilder();
    buffer.append(XML14Util.getIndent(tabs));
    // The right attribute records whether populate places the text in the content column only.
    buffer.append("<" + XML_CUILD_ELEMENT + " type=\"" + LABEL_TYPE + "\" label=\"");
    buffer.append(XML14Util.escape(label));
    buffer.append("\" right=\"" + rightOnly + "\"/>");
    return buffer.toString();
  }

  public static LabelField fromXML(Element element, AbstractField.ChangeListener cl) {
    String label = element.getAttribute("label");
    boolean right = false;
    try {
      String rightAttribute = element.getAttribute("right");
      if (rightAttribute != null) {
        // Boolean.parseBoolean is true only for "true" in any letter case, so a missing or empty
        // attribute leaves the label spanning both columns.
        right = Boolean.parseBoolean(rightAttribute);
      }
    } catch (Throwable throwable) {
      // ignored, just going to not set it.
    }
    return new LabelField(label, right);
  }

  public void populate(GbPanel panel, int X, int Y) {
    String label = getDisplayLabel();
    // Text that already starts with html (case and leading spaces ignored) is used as is, so the
    // tag is not doubled. Any other text is wrapped so the label can wrap it.
    if (label.toLowerCase().trim().startsWith("<html>")) {
      wrapLabel.setText(label);
    } else {
      wrapLabel.setText("<html>" + label + "</html>");
    }
    Insets insets;
    if (layoutInsets != null) {
      // The insets are cloned so that zeroing sides below does not change the shared panel insets
      // or the caller's Insets object.
      insets = (Insets) layoutInsets.clone();
    } else {
      insets = (Insets) panel.getGbPanelInsets().clone();
    }
    if (Y == 0) {
      insets.top = 0;
    }
    // By default the label starts at column X and spans two columns with no side insets. With
    // rightOnly it spans only column X + 1 and keeps its left inset, so it lines up with field
    // content.
    if (!rightOnly) {
      insets.right = 0;
      insets.left = 0;
      panel.add(wrapLabel, X, Y, 2, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets);
    } else {
      insets.right = 0;
      panel.add(wrapLabel, X + 1, Y, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets);
    }
  }

  public ResultPair getReadableFilledOutData(ResourceBundle bundle) {
    // A label holds no entered value, so it gives no readable or storable data.
    return null;
  }

  public void clearContents() {
  }

  public void setStorableFilledOutData(ResultPair data) {
  }

  public ResultPair getStorableFilledOutData() {
    return null;
  }

  public JLabel getBackingJLabel() {
    return wrapLabel;
  }

  public void setLayoutInsets(Insets layoutInsets) {
    this.layoutInsets = layoutInsets;
  }

  public void setPreferredWidth(int panelWidth) {
    this.wrapLabel.setPreferredWidth(panelWidth);
  }

  public void setDialogHandler(DialogHandler handler) {
    this.wrapLabel.setDialogHandler(handler);
  }
}
