/*
 * Splits one line of text into tokens separated by spaces and tabs. A cursor in actInd moves past
 * one token on each getToken call and to the end on getRest. The static helpers convert tokens to
 * Integer, Double and Boolean, returning defaults instead of throwing.
 */
package lorvotec.pdfgenerator.utils;

import ocean.common.Err;

public class SimpleParser {

  private static char[] WHITE_SPACES = new char[] {' ', '\t'};
  
  private final String baseText;
  private final int size;
  private int actInd;

  private static boolean isWhiteSpace(char ch) {
    for (int i=0; i<WHITE_SPACES.length; i++) {
      if (ch == WHITE_SPACES[i]) return true;
    }
    return false;
  }
  
  public static Integer parseInteger(String str) {
    try {
      return new Integer(str);
    }
    catch (NumberFormatException ex) {
      Err.info(ex, " parsing str=" + str);
      // Bad input gives 0, and so does null, because new Integer(null) also throws
      // NumberFormatException.
      return new Integer(0);
    }
  }

  public static Double parseDouble(String str) {
    try {
      return new Double(str);
    }
    catch (NumberFormatException ex) {
      Err.info(ex, " parsing str=" + str);
      return new Double(0);
    }
  }
  
  public static Boolean parseBoolean(String str) {
    // Only "true" in any letter case gives TRUE; null, " true" or "yes" give FALSE.
    if (str != null && str.toLowerCase().equals("true")) {
      return Boolean.TRUE;
    }
    return Boolean.FALSE;
  }
  
  public String getToken() {
    if (size == 0 || actInd >= size) {
      return null;
    }
    
    int startInd;
    for (startInd = actInd; 
         startInd < size && isWhiteSpace(baseText.charAt(startInd));
         startInd++);
    int endInd;
    for (endInd = startInd; 
         endInd < size && !isWhiteSpace(baseText.charAt(endInd));
         endInd++);
    
    // For "  ab c", successive calls return "ab", "c", then null. Trailing whitespace alone yields
    // null and moves the cursor to the end.
    actInd = endInd;
    if (endInd > startInd) {
      return baseText.substring(startInd, endInd);
    }
    return null;
  }
  
  public String getRest() {
    if (size == 0 || actInd >= size) {
      return null;
    }
    
    int startInd;
    for (startInd = actInd; 
         startInd < size && isWhiteSpace(baseText.charAt(startInd));
         startInd++);
    
    // Consumes everything left: after "ab" has been read from "ab  c d ", it returns "c d". trim
    // also strips control characters at both ends.
    actInd = size;
    if (startInd < size) {
      return baseText.substring(startInd).trim();
    }
    return null;
  }
  
  public SimpleParser(String baseText) {
    this.baseText = baseText;
    // A null text counts as empty, so every call then returns null.
    this.size = baseText == null ? 0 : baseText.length();
  }
}
