/*
 * Turns an input string into a parsed result typed as Object.
 */
package lorvotec.ui.compLib.base;

public interface TextInputParser {
  public Object tryGetParserResult(String str);
}
