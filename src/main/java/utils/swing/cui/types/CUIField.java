/*
 * Contract for one form field that lays itself out in a GbPanel at a given cell, writes itself as
 * a CUIField XML element, reports its entered value as a readable or storable ResultPair, and can
 * be cleared.
 */
package utils.swing.cui.types;

import java.awt.Insets;
import java.util.ResourceBundle;

import utils.swing.layout.GbPanel;

public interface CUIField {
  public static final String XML_CUILD_ELEMENT = "CUIField";

  public void populate(GbPanel panel, int currentX, int currentY);

  public ResultPair getReadableFilledOutData(ResourceBundle bundle);

  public ResultPair getStorableFilledOutData();

  public void setStorableFilledOutData(ResultPair pair);

  public String getLabel();

  public void setDisplayLabel(String label);

  public String getDisplayLabel();

  public String toXML(int tabs);

  public void clearContents();

  /**
   * This sets the layout insets for the component.
   */
  public void setLayoutInsets(Insets insets);
}
