package utils.swing.cui.types.fields;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JTextField;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import utils.swing.cui.types.ResultPair;
import utils.swing.cui.validators.RequiredValidator;
import utils.swing.cui.validators.TextFieldIntegerRangeValidator;
import utils.swing.cui.validators.TextFieldLengthValidator;
import utils.swing.cui.validators.TextFieldRegexContentValidator;
import utils.swing.cui.validators.Validator;
import utils.xml.XML14Util;

/**
 * A field holding one line of text.
 */
public class TextField extends AbstractField {
  public static final String TEXTFIELD_TYPE = "textfield";

  private JTextField textField = new JTextField();

  public TextField(String label, ChangeListener changeListener) {
    super(TEXTFIELD_TYPE, label, changeListener);
    // Every key release in the field reaches the change listener.
    textField.addKeyListener(proxyChangeListener);
  }

  /**
   * Puts the text into the field; null empties it.
   */
  public void setDefaultValue(String value) {
    textField.setText(value == null ? "" : value);
  }

  /**
   * Adds a RequiredValidator, or removes every RequiredValidator, so at most one is ever present.
   */
  public void setRequired(boolean required) {
    removeRequiredValidators(validators);
    if (required) {
      addValidator(new RequiredValidator(true));
    }
  }

  public JComponent getComponent() {
    return textField;
  }

  public ResultPair getReadableFilledOutData(ResourceBundle bundle) {
    return new ResultPair(label, textField.getText());
  }

  public ResultPair getStorableFilledOutData() {
    return new ResultPair(label, textField.getText());
  }

  public void setStorableFilledOutData(ResultPair data) {
    textField.setText(data.getValue());
  }

  public void clearContents() {
    textField.setText("");
  }

  protected void toXML(StringBuffer buffer, int tabs) {
    validatorsToXML(validators, buffer, tabs);
  }

  /**
   * The subType is written as its number.
   */
  protected String subTypeToName() {
    return Integer.toString(subType);
  }

  public static TextField fromXML(Element element, ChangeListener cl) {
    TextField field = new TextField(element.getAttribute("label"), cl);
    readXML(field, element);
    return field;
  }

  static void removeRequiredValidators(ArrayList validators) {
    Iterator iter = validators.iterator();
    while (iter.hasNext()) {
      if (iter.next() instanceof RequiredValidator) {
        iter.remove();
      }
    }
  }

  /**
   * Writes one line per validator.
   */
  static void validatorsToXML(ArrayList validators, StringBuffer buffer, int tabs) {
    for (int i = 0; i < validators.size(); i++) {
      buffer.append(XML14Util.getIndent(tabs)).append(((Validator) validators.get(i)).toXML()).append("\n");
    }
  }

  /**
   * Reads the subType attribute and the Validator children of a text field element. Validators of
   * an unknown type are skipped.
   */
  static void readXML(AbstractField field, Element element) {
    String subType = element.getAttribute("subType");
    if (subType.length() > 0) {
      field.setSubType(Integer.parseInt(subType));
    }
    NodeList list = element.getElementsByTagName("Validator");
    for (int i = 0; i < list.getLength(); i++) {
      Element validatorElement = (Element) list.item(i);
      String type = validatorElement.getAttribute("type");
      String text = XML14Util.getTextContent(validatorElement).trim();
      if (type.equals("required")) {
        field.addValidator(new RequiredValidator(Boolean.parseBoolean(text)));
      } else if (type.equals("textFieldLength")) {
        // Written as MIN,MAX while the constructor takes max first.
        int comma = text.indexOf(',');
        int min = Integer.parseInt(text.substring(0, comma).trim());
        int max = Integer.parseInt(text.substring(comma + 1).trim());
        field.addValidator(new TextFieldLengthValidator(max, min));
      } else if (type.equals("textFieldIntegerRange")) {
        field.addValidator(new TextFieldIntegerRangeValidator(Integer.parseInt(validatorElement.getAttribute("from")),
            Integer.parseInt(validatorElement.getAttribute("to"))));
      } else if (type.equals("textFieldRegex")) {
        if (validatorElement.getAttribute("class").equals("characters")) {
          // One character per entry, comma-joined, so the characters sit at the even positions.
          String joined = XML14Util.getTextContent(validatorElement);
          char[] characters = new char[(joined.length() + 1) / 2];
          for (int j = 0; j < characters.length; j++) {
            characters[j] = joined.charAt(j * 2);
          }
          field.addValidator(new TextFieldRegexContentValidator(characters));
        } else {
          field.addValidator(new TextFieldRegexContentValidator(XML14Util.getTextContent(validatorElement)));
        }
      }
    }
  }
}
