/*
 * Splits the text of one paragraph element into measured tokens for a single line and tags each
 * token with its bidi level. The static entry builds a tokenizer that is used once. doBreakText
 * cuts the text into runs that share one bidi level, translates each run into weighted pieces and
 * splits those at spaces and newlines. Each accepted token is appended to par until lineIsFull is
 * set. charPos, availableW, isFirstInLine and lineIsFull are state that these steps update in
 * order, so an instance serves one call only.
 */
package lorvotec.geom.layout.typeset;

import lorvotec.geom.common.TextMetrics;
import lorvotec.geom.common.WeightTextHelper;
import lorvotec.geom.data.types.FormattedParElem;
import lorvotec.geom.geom_doc.Measure;
import lorvotec.geom.geom_doc.Token;
import lorvotec.geom.geom_doc.TokenPtr;
import lorvotec.geom.geom_doc.TokenTextPtr;
import lorvotec.geom.geom_doc.WeightText;
import lorvotec.geom.layout.bidi.BidiIntf;
import lorvotec.geom.layout.translator.TextTranslator;
import lorvotec.geom.layout.types.BidiLevelForParElem;
import lorvotec.geom.layout.types.BidiLevelsForParElem;
import lorvotec.geom.layout.types.NextLevelsForParElem;
import lorvotec.geom.layout.types.TokenKind;
import lorvotec.geom.layout.types.TokenWithLevel;
import lorvotec.geom.layout.types.TokensWithLevel;
import lorvotec.geom.layout.types.WeightTextArray;
import lorvotec.reportschema.ParLineElemPtr;
import lorvotec.reportschema.document.RSDirection;
import lorvotec.reportschema.document.RSFont;
import lorvotec.reportschema.document.RSParElem;

import ocean.common.Err;

public class TextTokenizer {

	private final TextMetrics tm;
	/**
	 * Start of the piece being tokenized. breakText advances it after each translated piece, and
	 * token pointers are built as the word's offset plus this value.
	 */
	private int charPos;
	private final int parPos;
	private final int contentPos;
	private final boolean isVar;
	private final RSFont baseFont;
	private final RSFont font;
	private final long maxW;
	private final boolean isHidden;
	private final boolean avoidBreaking;
	private TokensWithLevel par;
	private boolean isFirstInLine;
	/**
	 * Width left on the current line. Each accepted token reduces it, including whitespace, which
	 * fitsInLine accepts even when it overflows.
	 */
	private long availableW;
	/**
	 * Set by mkTokens when a token overflows and by the word loop after a newline. Once it is set,
	 * breakWeightTextWithWS stops scanning and skips its tail.
	 */
	private boolean lineIsFull;
	/**
	 * doBreakText replaces it with a copy whose positions are relative to the starting charPos.
	 */
	private BidiLevelsForParElem levels;
	/**
	 * Level of the bidi run in progress. It selects the translation direction and is stored on
	 * every token.
	 */
	private int actLevel;

	private TextTokenizer(RSParElem elem, RSFont font, int charPos, int parPos, int contentPos, boolean isVar, LayDim env, long availableW, boolean isHidden, BidiLevelsForParElem levels, boolean avoidBreaking) {
		this.par = new TokensWithLevel();
		this.charPos = charPos;
		this.parPos = parPos;
		this.contentPos = contentPos;
		this.isVar = isVar;
		this.baseFont = elem.getFont();
		this.font = font;
		this.maxW = env.getW();
		this.tm = env.getTm();
		// The line counts as empty only while none of its width has been used.
		this.isFirstInLine = availableW==maxW;
		this.lineIsFull = false;
		this.availableW = availableW;
		this.isHidden = isHidden;
		this.levels = levels;
		this.avoidBreaking = avoidBreaking;
	}

	/**
	 * Tokenizes text that begins at element position charPos. The real font may differ from the
	 * element's base font. A non-null breakSymbolOrNull may add a break symbol token after the
	 * last word.
	 */
	public static TokensWithLevel breakText(String text, RSFont realFont, FormattedParElem elemF, int charPos, int parPos, int contentPos, boolean isVar, LayDim dim, long availableW, int parElemTextLen, BidiLevelsForParElem levels, boolean avoidBreaking, String breakSymbolOrNull) {
		RSParElem elem = elemF.getElem();
		return new TextTokenizer(elem, realFont, charPos, parPos, contentPos, isVar, dim, availableW, elemF.getIsHidden(), levels, avoidBreaking).doBreakText(text, parElemTextLen, breakSymbolOrNull);
	}

	/**
	 * Rebases the level list to start at offset: the first level becomes the one in effect at
	 * offset, and later changes are shifted back. Example: first level 0, changes at 5 to level 1
	 * and at 12 to level 0, offset 8: the loop stops at i=0, so the first level is 1 and the
	 * change at 12 moves to 4. A change exactly at offset is not passed by the strict comparison,
	 * so it remains and lands at position 0.
	 */
	private static BidiLevelsForParElem transform(BidiLevelsForParElem levels, int offset) {
		NextLevelsForParElem nextLevs = levels.getNextLevelsForParElem();
		int i;
		for (i=-1; (i+1)<nextLevs.size() && offset>TextTokenizer.getInt(nextLevs.get(i+1).getPos()); i++) {
			//advances i to the last level change lying before offset
		}
		int resFL;
		if (i == -1) {
			resFL = levels.getFirstLevel();
		}
		else {
			resFL = nextLevs.get(i).getLevel();
		}
		i++;
		NextLevelsForParElem resLs = new NextLevelsForParElem();
		for (; i<nextLevs.size(); i++) {
			BidiLevelForParElem lev = nextLevs.get(i);
			lev = lev.setPos(minus(lev.getPos(), offset));
			resLs = resLs.add(lev);
		}
		return BidiLevelsForParElem.create(resFL,resLs);
	}

	/**
	 * Shifts a text or other position back by offset, clamping at 0. Any other kind raises an
	 * error.
	 */
	private static ParLineElemPtr minus(ParLineElemPtr pos, int offset) {
		if (pos.isText()) {
			return ParLineElemPtr.createText(Math.max(0, pos.asText()-offset));
		}
		else if (pos.isOther()) {
			return ParLineElemPtr.createOther(Math.max(0, pos.asOther()-offset));
		}
		else {
			throw Err.errM(pos);
		}
	}

	private TokensWithLevel doBreakText(String text, int parElemTextLen, String breakSymbolOrNull) {
		// Must run before the loop, because the run bounds below are indexes into text, which
		// begins at charPos.
		levels = TextTokenizer.transform(levels,charPos);
		NextLevelsForParElem nextLevs = levels.getNextLevelsForParElem();
		// i = -1 is the run before the first level change. Run i ends where change i+1 starts, and
		// the last run ends at the end of text. A change rebased to 0 gives an empty first run.
		for (int i=-1; i<nextLevs.size(); i++) {
			actLevel = i==-1 ? levels.getFirstLevel() : nextLevs.get(i).getLevel();
			int begin = i==-1?0:TextTokenizer.getInt(nextLevs.get(i).getPos());
			int end = i==nextLevs.size()-1 ? text.length() : TextTokenizer.getInt(nextLevs.get(i+1).getPos());
			String textPart = text.substring(begin, end);
			breakText(textPart, parElemTextLen);
		}
		// The symbol is considered only after all runs are done; addWordBreak decides from the
		// last token whether it applies.
		String breakSymbol = breakSymbolOrNull;
		if (breakSymbol != null) {
			par = addWordBreak(breakSymbol);
		}
		return par;
	}

	/**
	 * Numeric value of a text or other position. Any other kind raises an error.
	 */
	private static int getInt(ParLineElemPtr pos) {
		if (pos.isText()) {
			return pos.asText();
		}
		else if (pos.isOther()) {
			return pos.asOther();
		}
		else {
			throw Err.errM(pos);
		}
	}

	/**
	 * Translates the run for its direction and tokenizes each weighted piece. charPos advances by
	 * the piece's getRSLength, so the next piece's pointers start after it.
	 */
	private void breakText(String text, int parElemTextLen) {
		RSDirection charsDir = BidiIntf.getCharsDir((byte)actLevel);
		WeightTextArray translated = TextTranslator.translate(text, charsDir);
		for (int i = 0; i < translated.size(); i++) {
			WeightText elem = translated.get(i);
			breakWeightText(elem.getText(), parElemTextLen, elem.getWeight());
			charPos += WeightTextHelper.getRSLength(elem);
		}
	}

	private void breakWeightText(String text, int parElemTextLen, int weight) {
		// With avoidBreaking the whole piece becomes one non-whitespace token. That token is
		// either accepted, cut to maxW when it is first in the line, or dropped.
		if (avoidBreaking) {
			mkTokens(false, WeightText.create(text, weight), 0, parElemTextLen);
		}
		else {
			breakWeightTextWithWS(text, parElemTextLen, weight);
		}
	}

	/**
	 * Emits a word whenever the character kind changes between space, newline and text. The pos >
	 * lastIx check keeps an empty word from being emitted at pos 0. Each newline becomes its own
	 * token, because a newline prevKind forces a split, and then lineIsFull drops the rest.
	 * Example: "ab\ncd" yields "ab" and the newline, then stops before "cd".
	 */
	private void breakWeightTextWithWS(String text, int parElemTextLen, int weight) {
		int lastIx = 0;
		TokenKind prevKind = TokenKind.createSpace();
		for (int pos = 0; pos < text.length() && !lineIsFull; pos++) {
			TokenKind newKind = figureKind(text.charAt(pos));
			if ((!newKind.eq(prevKind) || isNewline(prevKind)) && pos > lastIx) {
				String word = text.substring(lastIx, pos);
				// A CR directly before a newline is dropped from the word. lastIx and pos still
				// count it, so later offsets are unchanged.
				word = cutCR(word, isNewline(newKind));
				if (word.length() > 0) {
					mkTokens(isSpace(prevKind), WeightText.create(word, weight), lastIx, parElemTextLen);
				}
				lastIx = pos;
			}

			// Checked after emitting, so the newline token itself is kept before the line closes.
			if (isNewline(prevKind)) {
				lineIsFull = true;
			}
			prevKind = newKind;
		}
		// Emitted only when no newline or overflow ended the line. A trailing newline is emitted
		// here as a non-space token.
		if (!lineIsFull && lastIx < text.length()) {
			String word = text.substring(lastIx, text.length());
			mkTokens(isSpace(prevKind), WeightText.create(word, weight), lastIx, parElemTextLen);
		}
	}

	private static boolean isNewline(TokenKind kind) {
		return kind.eq(TokenKind.createNewline());
	}

	private static boolean isSpace(TokenKind kind) {
		return kind.eq(TokenKind.createSpace());
	}

	private static TokenKind figureKind(char c) {
		if (c == ' ') {
			return TokenKind.createSpace();
		}
		else if (c == '\n') {
			return TokenKind.createNewline();
		}
		else {
			return TokenKind.createText();
		}
	}

	/**
	 * word is never empty, because callers cut it only when pos > lastIx.
	 */
	private static String cutCR(String word, boolean nextIsNewline) {
		if (nextIsNewline && word.charAt(word.length()-1) == '\r') {
			return word.substring(0, word.length()-1);
		}
		else {
			return word;
		}
	}

	/**
	 * A token that fits is appended and its width is charged to the line. A token that does not
	 * fit closes the line, and a prefix is kept only if the line is still empty. The prefix is cut
	 * where it fits maxW but is never shorter than getUndividedCharsNumber, so an empty line still
	 * takes part of an oversized word.
	 */
	private void mkTokens(boolean ws, WeightText word, int pos, int parElemTextLen) {
		TokenWithLevel token = mkToken(ws, word, pos, parElemTextLen);
		if (fitsInLine(token.getToken())) {
			par = par.add(token);
			availableW -= token.getToken().getMeasure().getWidth();
			isFirstInLine = false;
		}
		else {
			if (isFirstInLine) {
				int ix = WeightTextHelper.getTextBreakIx(word, 0, font, maxW, tm);
				ix = Math.max(ix, WeightTextHelper.getUndividedCharsNumber(word));
				par = par.add(mkToken(ws, WeightTextHelper.substring(word, 0, ix), pos, parElemTextLen));
			}
			lineIsFull = true;
		}
	}

	/**
	 * At line start a token of at most one displayed character always fits, and whitespace always
	 * fits, so spaces can hang past the edge. Otherwise the width must not exceed availableW.
	 */
	private boolean fitsInLine(Token token) {
		if (isFirstInLine && WeightTextHelper.getDisplayedLength(token.getText()) <= 1) {
			return true;
		}
		if (token.getWhitesp()) {
			return true;
		}
		return token.getMeasure().getWidth() <= availableW;
	}

	/**
	 * Measures the text with the base font, and again with the real font when it differs. The
	 * pointer spans pos+charPos through the inclusive end pos+charPos+length-1. For example,
	 * charPos 10, pos 3 and length 4 give 13..16. The pointer direction is always left to right;
	 * the run's level is kept on the wrapper.
	 */
	private TokenWithLevel mkToken(boolean whitespace, WeightText text, int pos, int parElemTextLen) {
		Measure base = WeightTextHelper.getTextMeasure(text, baseFont, tm);
		Measure measure = base;
		if (! font.eq(baseFont)) {
			measure = WeightTextHelper.getTextMeasure(text, font, tm);
		}
		return	TokenWithLevel.create(
				Token.create(
					TokenPtrBuilder.mkText(
						parPos,
						pos+this.charPos,
						pos+this.charPos+WeightTextHelper.getRSLength(text)-1,
						isVar, parElemTextLen,
						RSDirection.createLeftToRight()),
					base,
					baseFont,
					measure,
					font,
					whitespace,
					text,
					isHidden
				),
				actLevel
		);
	}

	/**
	 * Appends a break symbol only when the last token is non-whitespace variable text that ends
	 * before the element text's last character. Any other known pointer kind leaves par unchanged,
	 * and unknown kinds raise an error.
	 */
	private TokensWithLevel addWordBreak(String breakSymbol) {
		if (par.size() > 0) {
			TokenWithLevel tokenLevel = par.get(par.size()-1);
			TokenPtr ptr = tokenLevel.getToken().getPtr();
			if (ptr.isParEnd()) {
				return par;
			}
			else if (ptr.isBr()) {
				return par;
			}
			else if (ptr.isHTab()) {
				return par;
			}
			else if (ptr.isPagebr()) {
				return par;
			}
			else if (ptr.isText()) {
				if (! tokenLevel.getToken().getWhitesp()) {
					TokenTextPtr textPtr = ptr.asText();
					if (textPtr.getIsVar() && textPtr.getCharEnd() < (textPtr.getParElemTextLen()-1)) {	//is not the last char
						return par.add(addBreakSymbol(tokenLevel, textPtr, breakSymbol));
					}
				}
				return par;
			}
			else if (ptr.isImage()) {
				return par;
			}
			else if (ptr.isEmptyContent()) {
				return par;
			}
			else if (ptr.isParBrSym()) {
				return par;
			}
			else if (ptr.isAnchor()) {
				return par;
			}
			else {
				throw Err.errM(ptr);
			}
		}
		else {
			return par;
		}
	}

	/**
	 * Copies the last token, keeping its fonts, base measure and level. The copy points at
	 * ParBrSym, holds the symbol at weight 1, and takes the symbol's displayed length as its
	 * width.
	 */
	private TokenWithLevel addBreakSymbol(TokenWithLevel tokenLevel, TokenTextPtr textPtr, String breakSymbol) {
		Token token = tokenLevel.getToken();
		token = token.setPtr(TokenPtr.createParBrSym());
		WeightText text = WeightText.create(breakSymbol, 1);
		token = token.setText(text);
		Measure m = token.getMeasure();
		long width = WeightTextHelper.getDisplayedLength(text);
		token = token.setMeasure(m.setWidth(width));
		token = token.setWhitesp(false);
		return tokenLevel.setToken(token);
	}

}
