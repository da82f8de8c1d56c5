/*
 * Turns a DetailsList XML string into CUIField objects and a field array back into that XML.
 * fieldsToXML wraps each field's own toXML output in one group element. fieldsFromXML parses the
 * string and hands the root to loadChildrenOfElement. That method passes each CUIField element to
 * loadFromXML, which picks the field class from the element's type attribute and then applies an
 * optional width percentage. Reading in the same group that was written gives back one field per
 * element.
 */
package utils.swing.cui.types;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import utils.swing.cui.types.fields.AbstractField;
import utils.swing.cui.types.fields.CheckBoxField;
import utils.swing.cui.types.fields.ComboBoxField;
import utils.swing.cui.types.fields.RadioButtonField;
import utils.swing.cui.types.fields.TextAreaField;
import utils.swing.cui.types.fields.TextField;
import utils.xml.XML14Util;

/**
 * A central place to deal with sets of cui fields.
 */
public class CUIFieldRepository {
  public static final String FIELD_GROUP_TAG = "DetailsList";

  /**
   * Any failure, from a malformed string to an exception inside a field's fromXML, is swallowed
   * and gives an empty array, so callers cannot tell bad XML apart from a group with no fields.
   */
  public static CUIField[] fieldsFromXML(String detailXML) {
    try {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      // Reject DOCTYPE declarations so external entities are never resolved.
      factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
      DocumentBuilder builder = factory.newDocumentBuilder();
      Document dom = builder.parse(new InputSource(new StringReader(detailXML)));
      Element root = dom.getDocumentElement();
      return loadChildrenOfElement(root, null);
    } catch (Throwable t) {
      // just eat this.
    }
    return new CUIField[0];
  }

  /**
   * Each field is written at one deeper indent and ends with its own newline, between an opening
   * and a closing DetailsList tag at the given indent.
   */
  public static String fieldsToXML(CUIField[] fields, int tabs) {
    StringBuffer buffer = new StringBuffer();
    buffer.append(XML14Util.getIndent(tabs)).append("<").append(FIELD_GROUP_TAG).append(">\n");
    for (int i = 0; i < fields.length; i++) {
      buffer.append(fields[i].toXML(tabs + 1)).append("\n");
    }
    buffer.append(XML14Util.getIndent(tabs)).append("</").append(FIELD_GROUP_TAG).append(">\n");
    return buffer.toString();
  }

  public static CUIField[] loadChildrenOfElement(Element parent, AbstractField.ChangeListener cl) {
    // getElementsByTagName matches descendants at any depth in document order, so CUIField
    // elements nested inside other elements are also returned. Fields get no change listener when
    // called from fieldsFromXML, which passes null.
    NodeList list = parent.getElementsByTagName(CUIField.XML_CUILD_ELEMENT);
    ArrayList allTypes = new ArrayList();
    for (int i = 0; i < list.getLength(); i++) {
      Element element = (Element) list.item(i);
      CUIField type = loadFromXML(element, cl);
      allTypes.add(type);
    }
    CUIField[] allFields = new CUIField[allTypes.size()];
    allTypes.toArray(allFields);
    return allFields;
  }

  public static CUIField loadFromXML(Element element, AbstractField.ChangeListener cl) {
    String id = element.getAttribute("type");
    if (id == null) {
      return null;
    } else {
      CUIField field = null;
      // The type attribute is matched exactly against each field class's type constant. An
      // unmatched type leaves field as null, and that null is still returned after the width check
      // and goes into the result array.
      if (id.equals(LabelField.LABEL_TYPE)) {
        field = LabelField.fromXML(element, cl);
      } else if (id.equals(CheckBoxField.CHECKBOX_TYPE)) {
        field = CheckBoxField.fromXML(element, cl);
      } else if (id.equals(ComboBoxField.COMBOBOX_TYPE)) {
        field = ComboBoxField.fromXML(element, cl);
      } else if (id.equals(RadioButtonField.RADIOBUTTON_TYPE)) {
        field = RadioButtonField.fromXML(element, cl);
      } else if (id.equals(TextField.TEXTFIELD_TYPE)) {
        field = TextField.fromXML(element, cl);
      } else if (id.equals(TextAreaField.TEXTAREA_TYPE)) {
        field = TextAreaField.fromXML(element, cl);
      }
      // determine if we need to set the width percentage.
      String width = element.getAttribute("width");
      // A width of "60" calls setWidthPercentage(60). A value that is not an integer prints a
      // stack trace and keeps the field's default of 100. LabelField is not an AbstractField, so
      // its width is ignored.
      if (width != null && width.length() > 0) {
        try {
          int widthInt = Integer.parseInt(width);
          if (field instanceof AbstractField) {
            AbstractField abstractField = (AbstractField) field;
            abstractField.setWidthPercentage(widthInt);
          }
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
      return field;
    }
  }

  public static void main(String[] args) {
    CUIField[] fields = new CUIField[2];
    fields[0] = new TextField("One", null);
    fields[1] = new TextField("Two", null);
    // Round-trips two text fields through XML and prints how many fields were read back.
    System.out.println(CUIFieldRepository.fieldsFromXML(CUIFieldRepository.fieldsToXML(fields, 0)).length);
  }
}
