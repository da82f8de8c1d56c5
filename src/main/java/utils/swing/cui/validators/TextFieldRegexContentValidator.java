/*
 * Accepts text that matches a compiled pattern in full. The pattern is built either from a
 * caller's regular expression or from a set of allowed characters, and toXML writes the chosen
 * form as escaped XML. The public constants are ready-made expressions to pass to the string
 * constructor. Which constructor ran decides which field toXML reads.
 */
package utils.swing.cui.validators;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import utils.xml.XML14Util;

public class TextFieldRegexContentValidator
  extends AbstractTextFieldValidator
{
  public static String PHONE_NUMBER_REGEX = "^[\\d+\\-\\s]+$";
  public static String NUMBER_INTEGER_REGEX = "^[\\d]+$";
  public static String NUMBER_FLOAT_REGEX = "^[\\d]*[\\d\\.]??[\\d]+$";
  public static String ALPHANUMERIC_REGEX = "^[\\d\\p{L}]+$";
  public static String LETTERS_REGEX = "^[\\p{L}]+$";
  public static String EMAIL_REGEX = "^[a-zA-Z\\d\\._%+-]+@[a-zA-Z\\d.-]+\\.[a-zA-Z]+$";
  public static String URL_REGEX = "^(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]$";
  private Pattern pattern;
  /**
   * Set only by the char[] constructor; toXML checks it before regex.
   */
  private char[] anyOfTheCharacters;
  private String regex = null;
  
  public TextFieldRegexContentValidator(String regex)
  {
    this.regex = regex;
    this.pattern = Pattern.compile(regex);
  }
  
  public TextFieldRegexContentValidator(char[] anyOfTheCharacters)
  {
    this.anyOfTheCharacters = anyOfTheCharacters;
    StringBuffer buffer = new StringBuffer();
    buffer.append("^[");
    // For {'a', '-'} this builds ^[a\-]+$, so the text must be one or more of those characters.
    for (int i = 0; i < anyOfTheCharacters.length; i++) {
      // ASCII characters other than letters and digits are escaped, so each stands for itself
      // inside [].
      if (anyOfTheCharacters[i] < 128 && !Character.isLetterOrDigit(anyOfTheCharacters[i])) {
        buffer.append('\\');
      }
      buffer.append(anyOfTheCharacters[i]);
    }
    buffer.append("]+$");
    this.pattern = Pattern.compile(buffer.toString());
  }
  
  protected boolean isValid(String contents)
  {
    // matches() requires the whole input to match, even when a caller's regex lacks ^ and $
    // anchors.
    Matcher matcher = this.pattern.matcher(contents);
    return matcher.matches();
  }
  
  public String getValidatorID()
  {
    return "textFieldRegex";
  }
  
  public String toXML()
  {
    if (this.anyOfTheCharacters != null)
    {
      StringBuffer buffer = new StringBuffer();
      buffer.append("<Validator type=\"" + getValidatorID() + "\" class=\"characters\">");
      for (int i = 0; i < this.anyOfTheCharacters.length; i++)
      {
        if (i > 0) {
          buffer.append(",");
        }
        // Each character is XML-escaped separately, and the results are joined with commas.
        buffer.append(XML14Util.escape(Character.toString(this.anyOfTheCharacters[i])));
      }
      buffer.append("</Validator>");
      return buffer.toString();
    }
    if (this.regex != null) {
      return "<Validator type=\"" + getValidatorID() + "\" class=\"regex\">" + 
        XML14Util.escape(this.regex) + "</Validator>";
    }
    return "";
  }
}
