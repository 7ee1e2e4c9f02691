package lorvotec.geom.clipboard.html.importHtml.to_simplifiedhtml;

import lorvotec.geom.clipboard.html.importHtml.helpers.EntityResources;

public class HTMLEntityConverter {
	/**
	 * Returns the entity as a single character, or an empty string when it is unknown or
	 * unparsable. "&#0;" also gives an empty string.
	 */
	public static String convert(String s) {
		int x = getDecimal(s);
		
		if ( x!=0 ) {
			return (char) x + "";
		}
		
		return "";
	}

	/**
	 * Assumes the last character is the closing ';' and drops it. "&#x41;" parses "41" as hex to
	 * 65, and "&#65;" gives 65 too. Only a lowercase x selects hex, so "&#X41;" fails to parse and
	 * gives 0.
	 */
	private static int getDecimal(String s) {
		if (s.length() > 1 && s.charAt(0)=='&') {
			
			if (s.length() > 3 && s.charAt(1)=='#' ) {
				
				if (s.charAt(2)=='x' ) {
					s = s.substring(3,s.length()-1);
					try {
						return Integer.parseInt(s, 16);
					}
					catch (NumberFormatException err) {
						return 0;
					}
				}
				else {
					s= s.substring(2,s.length()-1);
					try {
						return Integer.parseInt(s);
					}
					catch (NumberFormatException err) {
						return 0;						
					}
				}
			}
			else {
				// Named entities are looked up without the '&' and ';'.
				s = s.substring(1,s.length()-1);
				return getDecimalFromEntity(s);
			}
		}
		
		return 0;
	}

	private static int getDecimalFromEntity(String s) {
		Integer valueOrNull = (Integer) EntityResources.entities.get(s);
		if (valueOrNull!=null)
			return valueOrNull;
		else
			return 0;
	}

	/**
	 * Decodes entities and collapses runs of spaces to one. &nbsp; is kept literally. "a  &#65;
	 * b" becomes "a A b". Only ' ' is collapsed, and other whitespace is kept.
	 */
	public static String correctText(String s) {
		int i=0;
		StringBuffer result = new StringBuffer();
		boolean space=false;
		while (i<s.length()) {
			if (s.charAt(i)=='&') {
				int j=findEndOfEntity(s, i+1);
				// a trailing '&' leaves j past the last character
				String temp = s.substring(i, Math.min(j+1, s.length()));
				if (!temp.matches("&#?\\w+;")) {
					result=result.append('&');
					i++;
					space=false;
					continue;
				}
				if(!temp.equals("&nbsp;")) {
					result=result.append(convert(temp));
				}
				else {
					result=result.append("&nbsp;");
				}
				i = j+1;
				// A space right after an entity is kept, not merged with one before it.
				space=false;
			}
			else if (s.charAt(i)==' ' && !space) {
				result=result.append(s.charAt(i));
				i++;
				space=true;
			}
			else if (s.charAt(i)==' ') {
				i++;
			}
			else {
				result=result.append(s.charAt(i));
				i++;
				space=false;
			}
		}
		return result.toString();
	}

	/**
	 * Stops at ';' or at the last character. Without a ';', correctText keeps the '&' as plain
	 * text.
	 */
	private static int findEndOfEntity(String s, int j) {
		while (j<s.length()-1 && s.charAt(j)!=';') j++;
		return j;
	}
}
