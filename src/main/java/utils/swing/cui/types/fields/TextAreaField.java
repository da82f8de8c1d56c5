package utils.swing.cui.types.fields;

import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.w3c.dom.Element;

import utils.swing.cui.types.ResultPair;

/**
 * A field holding several lines of text. The component is a scroll pane around the text area.
 */
public class TextAreaField extends AbstractField {
  public static final String TEXTAREA_TYPE = "textarea";

  private JTextArea textArea = new JTextArea(4, 20);
  private JScrollPane scrollPane = new JScrollPane(textArea);

  public TextAreaField(String label, ChangeListener changeListener) {
    super(TEXTAREA_TYPE, label, changeListener);
    textArea.setLineWrap(true);
    textArea.setWrapStyleWord(true);
    // Every key release in the area reaches the change listener.
    textArea.addKeyListener(proxyChangeListener);
  }

  public JComponent getComponent() {
    return scrollPane;
  }

  public ResultPair getReadableFilledOutData(ResourceBundle bundle) {
    return new ResultPair(label, textArea.getText());
  }

  public ResultPair getStorableFilledOutData() {
    return new ResultPair(label, textArea.getText());
  }

  public void setStorableFilledOutData(ResultPair data) {
    textArea.setText(data.getValue());
  }

  public void clearContents() {
    textArea.setText("");
  }

  protected void toXML(StringBuffer buffer, int tabs) {
    TextField.validatorsToXML(validators, buffer, tabs);
  }

  /**
   * The subType is written as its number.
   */
  protected String subTypeToName() {
    return Integer.toString(subType);
  }

  public static TextAreaField fromXML(Element element, ChangeListener cl) {
    TextAreaField field = new TextAreaField(element.getAttribute("label"), cl);
    TextField.readXML(field, element);
    return field;
  }
}
