/*
 * Turns a string into weighted text runs. Left-to-right text stays one run of weight 1.
 * Right-to-left text is scanned with PrefixFinder: each table match becomes one replacement char
 * whose weight is the number of chars it covers, and unmatched chars keep weight 1.
 */
package lorvotec.geom.layout.translator.ligaturizer;

import lorvotec.geom.geom_doc.WeightText;
import lorvotec.geom.layout.types.WeightTextArray;
import lorvotec.reportschema.document.RSDirection;

import ocean.common.Err;

public class ArabicLigaturizer {
	private static final char WORD_BEGIN_OR_END = ArabicLetterData.getWordBeginOrEndChar();
	private static final char ANY_ARABIC_CHAR = ArabicLetterData.getAnyArabicChar();

	public static WeightTextArray ligaturize(String word, RSDirection charsDir) {
		if (charsDir.isLeftToRight()) {
			return new WeightTextArray().add(WeightText.create(word, 1));
		}
		if (charsDir.isRightToLeft()) {
			return ligaturize(word);
		}
		throw Err.errM(charsDir);
	}

	private static WeightTextArray ligaturize(String word) {
		final WeightTextArrayHelper arr = new WeightTextArrayHelper();
		// The boundary chars give the first and last letters a context, so the scan covers only
		// the original chars, positions 1 to length-2.
		word = new StringBuffer().append(WORD_BEGIN_OR_END).append(word).append(WORD_BEGIN_OR_END).toString();
		Integer indexInTable;
		for (int i = 1; i < word.length() - 1; i += addSequence(word, arr, i, indexInTable)) {
			indexInTable = PrefixFinder.tryGetContainedInArgIndex(new StringBuffer()
					.append(convert(word.charAt(i - 1)))
					.append(word.substring(i))
					.toString());
		}
		return arr.getArray();
	}

	private static char convert(final char ch) {
		return (ch == WORD_BEGIN_OR_END) ? WORD_BEGIN_OR_END : ANY_ARABIC_CHAR;
	}

	private static int addSequence(final String word, final WeightTextArrayHelper arr, final int i, final Integer indexOrNull) {
		if (indexOrNull == null) {
			return addNormal(word.charAt(i), arr);
		}
		return addReplaced(arr, indexOrNull.intValue());
	}

	private static int addReplaced(final WeightTextArrayHelper arr, final int indexInTable) {
		final char newCh = ArabicLetterData.getValue(indexInTable);
		// A series holds the preceding context char, the covered letters and a following context
		// char, so length minus 2 chars are consumed. A length-4 series replaces two letters with
		// one char of weight 2 and advances i by 2, so each matched series must be longer than 2
		// for the loop to move on.
		final int oldLen = ArabicLetterData.getSerie(indexInTable).length() - 2;
		arr.addChar(newCh, oldLen);
		return oldLen;
	}

	private static int addNormal(final char c, final WeightTextArrayHelper arr) {
		arr.addChar(c, 1);
		return 1;
	}
}
