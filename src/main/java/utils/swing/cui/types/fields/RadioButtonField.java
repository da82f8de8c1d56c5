/*
 * Builds a one-column panel of radio buttons, one per choice, and hands the chosen index to the
 * field framework. The buttons array runs parallel to choices, and the button group keeps at most
 * one button selected. The selection is found by scanning the buttons, with -1 meaning none;
 * storage writes the index as text, and the readable form shows the choice text. toXML writes each
 * choice with its valid flag, and fromXML reads them back into choices and validIndices in the
 * same order.
 */
package utils.swing.cui.types.fields;

import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import utils.swing.cui.types.ResultPair;
import utils.xml.XML14Util;

/**
 * A field that lets the user pick one of a column of radio buttons. It is valid when the picked
 * index is one of the valid indices.
 */
public class RadioButtonField extends AbstractField {
  public static final String RADIOBUTTON_TYPE = "radiobutton";

  /**
   * Zero rows with one column lets the grid grow to any number of rows, so each button sits on its
   * own line.
   */
  private JPanel panel = new JPanel(new GridLayout(0, 1));
  private ButtonGroup group = new ButtonGroup();
  private JRadioButton[] buttons;
  private String[] choices;
  private int[] validIndices;

  public RadioButtonField(String label, ChangeListener changeListener, String[] choices, int[] validIndices) {
    super(RADIOBUTTON_TYPE, label, changeListener);
    this.choices = choices;
    this.validIndices = validIndices;
    panel.setOpaque(false);
    // buttons[i] is built from choices[i], so a selected index maps straight to its text.
    buttons = new JRadioButton[choices.length];
    for (int i = 0; i < choices.length; i++) {
      buttons[i] = new JRadioButton(choices[i]);
      buttons[i].setOpaque(false);
      // Every click reaches the change listener.
      buttons[i].addActionListener(proxyChangeListener);
      // Joining the group makes selecting one button deselect the one picked before.
      group.add(buttons[i]);
      panel.add(buttons[i]);
    }
  }

  public JComponent getComponent() {
    return panel;
  }

  /**
   * Returns -1 when no button is selected.
   */
  private int getSelectedIndex() {
    for (int i = 0; i < buttons.length; i++) {
      if (buttons[i].isSelected()) {
        return i;
      }
    }
    return -1;
  }

  public boolean isValid() {
    // Both the base checks and the index must pass; no selection is tested as index -1 like any
    // other.
    return super.isValid() && isValidIndex(validIndices, getSelectedIndex());
  }

  public ResultPair getReadableFilledOutData(ResourceBundle bundle) {
    int index = getSelectedIndex();
    // Index -1 would fall outside choices, so no selection reads as empty text.
    return new ResultPair(label, index == -1 ? "" : choices[index]);
  }

  /**
   * Stores the selected index, as ComboBoxField does.
   */
  public ResultPair getStorableFilledOutData() {
    return new ResultPair(label, Integer.toString(getSelectedIndex()));
  }

  /**
   * "-1" selects none. Text that is not a number throws NumberFormatException.
   */
  public void setStorableFilledOutData(ResultPair data) {
    int index = Integer.parseInt(data.getValue());
    if (index == -1) {
      group.clearSelection();
    } else {
      // An index outside 0 to length-1 throws ArrayIndexOutOfBoundsException; the group deselects
      // the previous button.
      buttons[index].setSelected(true);
    }
  }

  public void clearContents() {
    group.clearSelection();
  }

  protected void toXML(StringBuffer buffer, int tabs) {
    for (int i = 0; i < choices.length; i++) {
      buffer.append(XML14Util.getIndent(tabs));
      // Choices are written in order, so the i-th Choice element becomes index i again when read
      // back.
      buffer.append("<Choice valid=\"" + isValidIndex(validIndices, i) + "\">" + XML14Util.escape(choices[i]) + "</Choice>\n");
    }
  }

  /**
   * Reads the Choice elements as ComboBoxField.fromXML does.
   */
  public static RadioButtonField fromXML(Element element, ChangeListener cl) {
    NodeList list = element.getElementsByTagName("Choice");
    String[] choices = new String[list.getLength()];
    // Holds the indices whose valid attribute parses as true; a missing or other value parses as
    // false. For example, flags true, false, true give validIndices {0, 2}.
    ArrayList valid = new ArrayList();
    for (int i = 0; i < list.getLength(); i++) {
      Element choiceElement = (Element) list.item(i);
      choices[i] = XML14Util.getTextContent(choiceElement);
      if (Boolean.parseBoolean(choiceElement.getAttribute("valid"))) {
        valid.add(Integer.valueOf(i));
      }
    }
    int[] validIndices = new int[valid.size()];
    for (int i = 0; i < validIndices.length; i++) {
      validIndices[i] = ((Integer) valid.get(i)).intValue();
    }
    // A missing label attribute comes back from the DOM as an empty string.
    return new RadioButtonField(element.getAttribute("label"), cl, choices, validIndices);
  }
}
