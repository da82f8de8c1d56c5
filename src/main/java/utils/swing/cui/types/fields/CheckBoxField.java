package utils.swing.cui.types.fields;

import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

import org.w3c.dom.Element;

import utils.swing.cui.types.ResultPair;

/**
 * A field that is ticked or not. Its value is "true" or "false".
 */
public class CheckBoxField extends AbstractField {
  public static final String CHECKBOX_TYPE = "checkbox";

  private JCheckBox checkBox = new JCheckBox();

  public CheckBoxField(String label, ChangeListener changeListener) {
    super(CHECKBOX_TYPE, label, changeListener);
    checkBox.setOpaque(false);
    // Every click reaches the change listener.
    checkBox.addActionListener(proxyChangeListener);
  }

  public JComponent getComponent() {
    return checkBox;
  }

  public ResultPair getReadableFilledOutData(ResourceBundle bundle) {
    return getStorableFilledOutData();
  }

  public ResultPair getStorableFilledOutData() {
    return new ResultPair(label, Boolean.toString(checkBox.isSelected()));
  }

  /**
   * Any value other than "true" (in any case) unticks the box.
   */
  public void setStorableFilledOutData(ResultPair data) {
    checkBox.setSelected(Boolean.parseBoolean(data.getValue()));
  }

  public void clearContents() {
    checkBox.setSelected(false);
  }

  protected void toXML(StringBuffer buffer, int tabs) {
  }

  public static CheckBoxField fromXML(Element element, ChangeListener cl) {
    return new CheckBoxField(element.getAttribute("label"), cl);
  }
}
