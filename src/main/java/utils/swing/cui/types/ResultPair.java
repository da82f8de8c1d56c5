package utils.swing.cui.types;

/**
 * The value a field holds, together with the label of that field. The label may be null.
 */
public class ResultPair {
  private String label;
  private String value;

  public ResultPair(String label, String value) {
    this.label = label;
    this.value = value;
  }

  public String getLabel() {
    return label;
  }

  public String getValue() {
    return value;
  }
}
