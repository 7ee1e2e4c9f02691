/*
 * Builds the display order of one line's tokens. It copies each token's level, forces the trailing
 * whitespace tokens to the paragraph level, and gets a visual permutation from
 * BidiReference.computeReordering. It then emits the tokens in that order, reading it backwards
 * for right-to-left paragraphs. Text tokens get a chars direction from the parity of their level
 * and have their characters reversed when the level is odd. The listed non-text kinds pass through
 * unchanged, and any other pointer kind raises an error.
 */
package lorvotec.geom.layout.bidi;

import lorvotec.geom.geom_doc.Token;
import lorvotec.geom.geom_doc.TokenPtr;
import lorvotec.geom.geom_doc.Tokens;
import lorvotec.geom.layout.types.TokenWithLevel;
import lorvotec.geom.layout.types.TokensWithLevel;
import lorvotec.reportschema.document.RSDirection;

import ocean.common.Err;

public class TextDirector {
	public static Tokens order(TokensWithLevel tokensWithLevel, RSDirection parDir) {

		byte[] levels = getLevels(tokensWithLevel);
		// Tokens from ws to the end are the trailing whitespace. With five tokens and the last two
		// whitespace, ws is 3 and those two take the paragraph level so they stay at the line end.
		int ws = getSequenceOfWhiteSpacesStart(tokensWithLevel);
		byte parLevel = getParLevel(parDir);
		for (int i = ws; i < levels.length; i++) {
			levels[i] = parLevel;
		}

		int[] order = BidiReference.computeReordering(levels);
		// The permutation must index every token, because order[srcIndex] is looked up directly
		// below.
		Err.ensure(order.length == tokensWithLevel.size());

		Tokens res = new Tokens();
		for (int i = 0; i < order.length; i++) {
			int srcIndex;
			if (parDir.isLeftToRight()) {
				srcIndex = i;
			} else if (parDir.isRightToLeft()) {
				// For a right-to-left paragraph the visual order is walked from its last position,
				// so the first emitted token is the rightmost.
				srcIndex = order.length - 1 - i;
			} else {
				throw Err.errM(parDir);
			}
			res = res.add(convert(tokensWithLevel.get(order[srcIndex])));
		}
		return res;
	}


	private static Token convert(TokenWithLevel tokenWithLevel) {
		Token token = tokenWithLevel.getToken();
		TokenPtr ptr = token.getPtr();

		// Non-text tokens carry no chars direction
		if (ptr.isParEnd()
				|| ptr.isBr()
				|| ptr.isHTab()
				|| ptr.isPagebr()
				|| ptr.isImage()
				|| ptr.isEmptyContent()
				|| ptr.isParBrSym()
				|| ptr.isAnchor()) {
			return token;

		} else if (ptr.isText()) {
			int level = tokenWithLevel.getLevel();
			RSDirection charsDir = getCharsDir((byte) level);

			ptr = TokenPtr.createText(ptr.asText().setCharsDir(charsDir));
			// Characters are reversed only for odd levels, matching the chars direction set on the
			// pointer above.
			token = token.setText(token.getText().setText(reverse(token.getText().getText(), charsDir)));

			return token.setPtr(ptr);
		}

		throw Err.errM(ptr);
	}


	private static byte getParLevel(RSDirection parDir) {
		if (parDir.isLeftToRight()) {
			return 0;
		} else if (parDir.isRightToLeft()) {
			return 1;
		}

		throw Err.errM(parDir);
	}


	private static byte[] getLevels(TokensWithLevel dirTokens) {
		byte[] res = new byte[dirTokens.size()];
		for (int i = 0; i < res.length; i++) {
			res[i] = (byte) dirTokens.get(i).getLevel();
		}

		return res;
	}

	private static int getSequenceOfWhiteSpacesStart(TokensWithLevel dirTokens) {
		int index;
		// Empty body: index stops at the last non-whitespace token, or at -1 when every token is
		// whitespace, which gives 0.
		for (index = dirTokens.size() - 1; index >= 0 && dirTokens.get(index).getToken().getWhitesp(); index--) {}
		return index + 1;
	}


	private static String reverse(String text) {
		StringBuffer res = new StringBuffer();
		for (int i = text.length() - 1; i >= 0; i--) {
			res = res.append(text.charAt(i));
		}

		return res.toString();
	}

	private static String reverse(String text, RSDirection charsDir) {
		if (charsDir.isLeftToRight()) {
			return text;
		} else if (charsDir.isRightToLeft()) {
			return reverse(text);
		}

		throw Err.errM(charsDir);
	}


	public static RSDirection getCharsDir(byte actLevel) {
		// Level 2 gives left-to-right and level 1 gives right-to-left.
		if (actLevel % 2 == 0) {
			return RSDirection.createLeftToRight();
		}

		return RSDirection.createRightToLeft();
	}
}
