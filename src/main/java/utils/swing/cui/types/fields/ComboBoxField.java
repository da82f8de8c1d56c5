/*
 * A drop-down field whose choices and set of valid choice indices are read from and written to
 * XML. fromXML reads the Choice children in order, so each one's position becomes its index, and
 * collects the indices marked valid. setValidIndices stores those indices and adds a
 * ComboBoxValidator for them. Stored data is the selected index as text, and readable data is the
 * selected choice's text.
 */
package utils.swing.cui.types.fields;

import java.awt.Color;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import utils.swing.components.SHComboBox;
import utils.swing.cui.types.ResultPair;
import utils.swing.cui.validators.ComboBoxValidator;
import utils.xml.XML14Util;

/**
 * A field that lets the user pick one of a list of choices.
 */
public class ComboBoxField extends AbstractField {
  public static final String COMBOBOX_TYPE = "combobox";

  private SHComboBox comboBox = new SHComboBox();
  private String[] choices;
  private int[] validIndicesArray;

  public String[] getChoices() {
    return choices;
  }

  public int[] getValidIndicesArray() {
    return validIndicesArray;
  }

  public void setBackground(Color backgroundColor) {
    super.setBackground(backgroundColor);
    comboBox.setBackground(backgroundColor);
  }

  public void setSelectedIndex(int index) {
    comboBox.setSelectedIndex(index);
  }

  public int getSelectedIndex() {
    return comboBox.getSelectedIndex();
  }

  public ComboBoxField(String label, ChangeListener changeListener, String[] options) {
    this(label, changeListener);
    setChoices(options);
  }

  public ComboBoxField(String label, ChangeListener changeListener) {
    super(COMBOBOX_TYPE, label, changeListener);
    // The super constructor always creates proxyChangeListener, so every selection action is
    // reported to the change listener.
    if (proxyChangeListener != null) {
      comboBox.addActionListener(proxyChangeListener);
    }
  }

  public void setEditable(boolean editable) {
    comboBox.setEditable(editable);
  }

  public void setIconInterface(SHComboBox.IconInterface iconInterface) {
    comboBox.setIconInterface(iconInterface);
  }

  public void setStorableFilledOutData(ResultPair data) {
    // The stored value must be an integer string, as written by getStorableFilledOutData. "-1"
    // clears the selection, and any other non-number throws NumberFormatException.
    comboBox.setSelectedIndex(Integer.parseInt(data.getValue()));
  }

  public ResultPair getStorableFilledOutData() {
    // With nothing selected this stores "-1", which restores to an empty selection.
    return new ResultPair(label, Integer.toString(comboBox.getSelectedIndex()));
  }

  public ResultPair getReadableFilledOutData(ResourceBundle bundle) {
    // A selected index gives that choice's text. With no selection, an editable box with choices
    // gives the current item converted by string concatenation. Otherwise, or when there are no
    // choices, the value is empty.
    if (choices.length > 0 && comboBox.getSelectedIndex() != -1) {
      return new ResultPair(label, choices[comboBox.getSelectedIndex()]);
    } else if (choices.length > 0 && comboBox.isEditable()) {
      return new ResultPair(label, comboBox.getSelectedItem() + "");
    } else {
      return new ResultPair(label, "");
    }
  }

  public void toXML(StringBuffer buffer, int tabs) {
    // Each choice is written in order with a valid flag that says whether its index is in
    // validIndicesArray. With choices {A, B, C} and valid indices {0, 2}, B gets valid="false" and
    // the others get valid="true".
    for (int i = 0; i < choices.length; i++) {
      boolean valid = false;
      for (int j = 0; j < validIndicesArray.length && !valid; j++) {
        if (validIndicesArray[j] == i) {
          valid = true;
        }
      }
      buffer.append(XML14Util.getIndent(tabs));
      buffer.append("<Choice valid=\"" + Boolean.toString(valid) + "\">" + XML14Util.escape(choices[i]) + "</Choice>\n");
    }
  }

  public void setValidIndices(int[] validIndicesArray) {
    this.validIndicesArray = validIndicesArray;
    // Each call adds another validator rather than replacing the one before, while the stored
    // array is replaced.
    addValidator(new ComboBoxValidator(validIndicesArray));
  }

  public static ComboBoxField fromXML(Element element, ChangeListener cl) {
    String label = element.getAttribute("label");
    NodeList elementsByTagName = element.getElementsByTagName("Choice");
    String[] choices = new String[elementsByTagName.getLength()];
    ArrayList listOfValidIntegers = new ArrayList();
    for (int i = 0; i < elementsByTagName.getLength(); i++) {
      Element choiceElement = (Element) elementsByTagName.item(i);
      choices[i] = XML14Util.getTextContent(choiceElement);
      // Only "true" in any letter case marks a choice as valid. A missing attribute counts as
      // false.
      if (Boolean.parseBoolean(choiceElement.getAttribute("valid"))) {
        listOfValidIntegers.add(new Integer(i));
      }
    }
    int[] validIndices = new int[listOfValidIntegers.size()];
    for (int i = 0; i < listOfValidIntegers.size(); i++) {
      validIndices[i] = ((Integer) listOfValidIntegers.get(i)).intValue();
    }

    ComboBoxField type = new ComboBoxField(label, cl, choices);
    type.setValidIndices(validIndices);
    return type;
  }

  public void setChoices(String[] choices) {
    this.choices = choices;
    // The model is rebuilt from the array, so the current selection is replaced by the new model's
    // default.
    comboBox.setModel(new DefaultComboBoxModel(choices));
  }

  public JComponent getComponent() {
    return comboBox;
  }

  public JComboBox getComboBox() {
    return comboBox;
  }

  public void clearContents() {
    comboBox.setSelectedIndex(-1);
  }

  public void setEditableText(String text) {
    if (text != null) {
      comboBox.getEditor().setItem(text);
    } else {
      comboBox.getEditor().setItem("");
    }
  }

  public String getEditorValue() {
    return comboBox.getEditor().getItem() + "";
  }

}
