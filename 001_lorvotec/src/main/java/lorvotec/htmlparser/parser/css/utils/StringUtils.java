/*
 * Splits a string on a separator into a StringArray; for example "a,,b," gives "a", "", "b", ""
 * while an empty string gives no elements at all.
 */
package lorvotec.htmlparser.parser.css.utils;

import lorvotec.htmlparser.parser.css.types.StringArray;

public class StringUtils
{
  public static StringArray split(String s, char sep)
  {
    StringArray sArray = new StringArray();
    int index = 0;
    int prevIndex = 0;
    while (index < s.length())
    {
      index = s.indexOf(sep, prevIndex);
      if (index < 0) index = s.length();
      sArray = sArray.add(s.substring(prevIndex, index));
      prevIndex = index + 1;
    }

    return sArray;
  }
}
