/*
 * Produces a title that no entry of a content modifier array already uses, by appending an
 * increasing " (n)" suffix.
 */
package lorvotec.manip.impl.helpers;

import lorvotec.reportschema.document.RSContentModifierArray;

public class CondSelHelper {

	/**
	 * tryGetUniqueCondSelTitle:
	 * jestli je title v poli, odstrani se z nej pripadna koncovka (n)
	 * a pridava se k nemu postupne (2), (3), (4),... 
	 * @param title
	 * @param array
	 */
	public static String tryGetUniqueCondSelTitle(String title, RSContentModifierArray array) {
		if (isTitleContained(title, array)) {
			// A taken title first loses a trailing "(n)" when n parses as an integer, so "Total
			// (2)" becomes "Total". Without brackets, substring throws and the title stays
			// unchanged.
			int openBracket = title.lastIndexOf('(');
			int closeBracket = title.lastIndexOf(')');
			try {
				String number = title.substring(openBracket + 1, closeBracket);
				new Integer(number);
				title = title.substring(0, openBracket).trim();
			}
			catch (NumberFormatException e) {
				
			}
			catch (IndexOutOfBoundsException e) {
				
			}
		}
		String n = title;
		int count = 2;
		// Tries the title as it is, then " (2)", " (3)" and so on until one is unused.
		while (isTitleContained(n, array)) {
			n = new StringBuffer().append(title).append(" (").append(count).append(")").toString();
			count++;
		}
		return n;
	}

	private static boolean isTitleContained(String titleOrNull, RSContentModifierArray arrayOrNull) {
		if (titleOrNull == null || arrayOrNull == null)
			return false;
		for (int i = 0; i < arrayOrNull.size(); i++) {
			if (arrayOrNull.get(i).getTitle().equals(titleOrNull))
				return true;
		}
		return false;
	
	}

}
