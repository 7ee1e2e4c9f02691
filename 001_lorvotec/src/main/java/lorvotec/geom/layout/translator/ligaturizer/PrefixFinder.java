/*
 * Binary-searches the letter table for a series that matches the start of a lookup string, so the
 * table must be sorted with entries that share a prefix next to each other. The last char of a
 * series is compared loosely: the char it faces counts as the generic Arabic char unless it is the
 * word boundary char.
 */
package lorvotec.geom.layout.translator.ligaturizer;

public class PrefixFinder {
	private static Integer tryGetPrefixBeginIndex(int indexMin, int indexMax, final String arg) {
		Integer res = null;
		while (indexMin <= indexMax) {
			final int index = (indexMin + indexMax) / 2;
			final int compareTo = isContainedIn(arg, ArabicLetterData.getSerie(index));
			if (compareTo < 0) {
				indexMax = index - 1;
			} else if (compareTo > 0) {
				indexMin = index + 1;
			} else { // keep searching
				// A match moves the upper bound down, so the search ends on the lowest matching
				// index.
				indexMax = index - 1;
				res = new Integer(index);
			}
		}
		return res;
	}

	private static Integer tryGetPrefixEndIndex(int indexMin, int indexMax, final String arg) {
		Integer res = null;
		while (indexMin <= indexMax) {
			final int index = (indexMin + indexMax) / 2;
			final int compareTo = isContainedIn(arg, ArabicLetterData.getSerie(index));
			if (compareTo < 0) {
				indexMax = index - 1;
			} else if (compareTo > 0) {
				indexMin = index + 1;
			} else { // keep searching
				// A match moves the lower bound up, so this finds the highest matching index.
				indexMin = index + 1;
				res = new Integer(index);
			}
		}
		return res;
	}

	public static Integer tryGetContainedInArgIndex(final String arg) {
		Integer res = null;
		int indexMin = 0;
		int indexMax = ArabicLetterData.getLength() - 1;
		// Each round lengthens the matched prefix by one char and narrows the range to the entries
		// still matching. It stops once one entry remains or the string runs out, and returns the
		// most recent entry whose whole series matched.
		for (int i = 2; indexMin != indexMax && i < arg.length(); i++) {
			final String cut = cutAndConvertLastAt(arg, i);
			final Integer max = tryGetPrefixEndIndex(indexMin, indexMax, cut);
			final Integer min = tryGetPrefixBeginIndex(indexMin, indexMax, cut);
			if (max == null || min == null) {
				return res;
			}
			indexMin = min.intValue();
			indexMax = max.intValue();
			if (isContainedIn(ArabicLetterData.getSerie(indexMin), arg) == 0) {
				res = new Integer(indexMin);
			}
		}
		return res;
	}

	// Returns 0 if a is prefix of b
	private static int isContainedIn(final String a, String b) {
		if (a.length() > b.length()) {
			final int contains = isContainedIn(b, a);
			if (contains == 0) {
				return 1; // a longer than b so b is contained in a.
			}
			return -contains;
		}
		// Writing E for the boundary char and A for the generic char, a = "EbA" against b = "EbcE"
		// cuts b to "Eb" plus A, which equals a, giving 0.
		b = cutAndConvertLastAt(b, a.length() - 1);
		return a.compareTo(b);
	}

	private static String cutAndConvertLastAt(final String arg, final int index) {
		char lastCh = arg.charAt(index);
		if (lastCh != ArabicLetterData.getWordBeginOrEndChar()) {
			lastCh = ArabicLetterData.getAnyArabicChar();
		}
		return new StringBuffer(arg.substring(0, index)).append(lastCh).toString();
	}
}
