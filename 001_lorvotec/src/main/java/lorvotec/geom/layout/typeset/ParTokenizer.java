/*
 * Lays out one line of a paragraph node, starting at a given element and character position, or
 * gathers the paragraph's plain text. Each element becomes tokens: text and expressions are split
 * by TextTokenizer, while breaks, images, tabs and anchors become single tokens. Most tokens pass
 * through addToken, which compares the running width curW with dim.getW() and sets lineIsFull when
 * a visible token no longer fits, a break element is met, or the given next break is reached. The
 * field next holds the resume position after the last consumed token, and becomes the last marker
 * once the paragraph-end token is added. Tokens carry bidi levels and are put into visual order at
 * the end; in text-only mode a TextParElemProcessor receives each element's text instead.
 */
package lorvotec.geom.layout.typeset;

import lorvotec.geom.common.DefaultsGeom;
import lorvotec.geom.common.GeomErr;
import lorvotec.geom.common.TextMetrics;
import lorvotec.geom.common.WeightTextHelper;
import lorvotec.geom.data.formating.ParSelAccessor;
import lorvotec.geom.data.types.FormattedParElem;
import lorvotec.geom.data.types.FormattedParElems;
import lorvotec.geom.geom_doc.Measure;
import lorvotec.geom.geom_doc.ParLine;
import lorvotec.geom.geom_doc.Token;
import lorvotec.geom.geom_doc.TokenPtr;
import lorvotec.geom.geom_doc.TokenTextPtr;
import lorvotec.geom.geom_doc.Tokens;
import lorvotec.geom.layout.bidi.BidiIntf;
import lorvotec.geom.layout.types.BidiLevels;
import lorvotec.geom.layout.types.IntArray;
import lorvotec.geom.layout.types.LParLinePtr;
import lorvotec.geom.layout.types.SingleParLine;
import lorvotec.geom.layout.types.TextWithParElemPtrs;
import lorvotec.geom.layout.types.TokenWithLevel;
import lorvotec.geom.layout.types.TokensWithLevel;
import lorvotec.geom.rdom.intf.RDOM;
import lorvotec.reportschema.ParLineElemPtr;
import lorvotec.reportschema.ParLinePtr;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.base.RSImage;
import lorvotec.reportschema.base.SubSup;
import lorvotec.reportschema.document.BreakSymbolFormat;
import lorvotec.reportschema.document.ExprFormatKind;
import lorvotec.reportschema.document.Formatting;
import lorvotec.reportschema.document.RSContentModifierArray;
import lorvotec.reportschema.document.RSDirection;
import lorvotec.reportschema.document.RSFont;
import lorvotec.reportschema.document.RSHPosType;
import lorvotec.reportschema.document.RSHTabPos;
import lorvotec.reportschema.document.RSHTabPosArray;
import lorvotec.reportschema.document.RSPar;
import lorvotec.reportschema.document.RSParElem;
import lorvotec.reportschema.document.RSParElemKind;

import ocean.common.Err;

/**
 * Instances are created only by the two static entry points, and their mutable state serves a
 * single processing call.
 */
public class ParTokenizer {
	/**
	 * Marker texts for tokens that stand for non-text content; each is measured with a font to
	 * give its token a size.
	 */
	private static final String EMPTY_CONTENT_SIGN = "\u263c";
	private static final String PAR_END_SIGN = "\u00b6";
	private static final String PAGE_BR_SIGN = "\u00ac";
	private static final String HTAB_SIGN = "\u00bb";

	private final LayDim dim;
	private final RDOM.ParNode parNode;
	/**
	 * Content position taken from the parent node and passed to every TextTokenizer.breakText
	 * call.
	 */
	private final int contentPos;
	/**
	 * When this is a position, the line ends right after the token whose resume pointer equals it;
	 * null or the last marker means the line ends only by width or by a break.
	 */
	private final LParLinePtr nextBreakOrNull;
	private final boolean showHidden;

	private final TextParElemProcessor textProcOrNull;

	private TokensWithLevel curTokens;
	private ParSelAccessor sel;
	private LParLinePtr next;
	/**
	 * Sum of widths of tokens added so far, compared against dim.getW() to decide whether the next
	 * token fits.
	 */
	private long curW;
	private boolean lineIsFull;
	/**
	 * Stays true until a visible token is met; tryGetResult uses it to tell an empty line of only
	 * hidden content from an empty line that produced nothing.
	 */
	private boolean allIsHidden;
	private final RSDirection parDir;
	
	/**
	 * Returns null when no token was placed even though some content was visible; otherwise
	 * returns the ordered line and where the next line resumes.
	 */
	public static SingleParLine tryTokenizeLine(RDOM.ParNode node, ParSelAccessor sel, LayDim dim, ParLinePtr ptr
			, LParLinePtr nextBreakOrNull
			, boolean showHidden, BidiLevels levels
			) {
		return new ParTokenizer(node, dim, sel, ptr, nextBreakOrNull, showHidden, null, levels)
			.tryDoProcess(ptr.getParPos(), getCharPos(ptr.getElemPos()));
	}
	
	/**
	 * Starts at element 0, character 0, with no bidi levels; every element handler hands its
	 * content to the text processor before it would need levels.
	 */
	public static TextWithParElemPtrs getText(RDOM.ParNode node, ParSelAccessor sel, LayDim dim, boolean showHidden) {
		ParLinePtr ptr = ParLinePtr.create(0, ParLineElemPtr.createText(0));
		return new ParTokenizer(node, dim, sel, ptr, null, showHidden, new TextParElemProcessor(), null)
			.doProcessOnlyText(ptr.getParPos(), getCharPos(ptr.getElemPos()));
	}

	/**
	 * Text and other element pointers both carry an integer offset; any other pointer kind raises
	 * an error.
	 */
	private static int getCharPos(ParLineElemPtr elemPos) {
		if (elemPos.isOther())
			return elemPos.asOther();
		if (elemPos.isText())
			return elemPos.asText();
		throw GeomErr.err();
	}

	private ParTokenizer(RDOM.ParNode node, LayDim dim, ParSelAccessor sel, ParLinePtr ptr, LParLinePtr nextBreakOrNull
			, boolean showHidden, TextParElemProcessor textProcOrNull, BidiLevels levelsOrNull) {
		this.parNode = node;
		this.dim = dim;
		this.contentPos = node.getParent().getContentPos();
		this.sel = sel;
		this.next = LParLinePtr.createPos(ptr);
		this.lineIsFull = false;
		this.curW = 0;
		this.allIsHidden = true;
		this.nextBreakOrNull = nextBreakOrNull;
		this.showHidden = showHidden;
		this.curTokens = new TokensWithLevel();
		this.parDir = node.getRS().getDirection();
		this.textProcOrNull = textProcOrNull;
		this.actLevelOrNull = levelsOrNull != null ? new ActualBidiLevel(levelsOrNull) : null;
	}

	/**
	 * Bidi levels must be present here. Empty-content paragraphs yield one marker token and
	 * paragraphs with no elements yield one paragraph-end token; both set next to the last marker,
	 * so they always fit in one line.
	 */
	private SingleParLine tryDoProcess(int pos, int charPos) {
		ActualBidiLevel actLevel = this.actLevelOrNull;
		GeomErr.errN(actLevel);
		if (parNode.isEmptyContentPar()) {
			curTokens = getEmptyContentTokens(actLevel.getLevelForParEnd());
			next = LParLinePtr.createLast();
		} else if (parNode.size() == 0) {
			curTokens = curTokens.add(mkParEndToken(actLevel.getLevelForParEnd()));
			next = LParLinePtr.createLast();
		} else
			processPar(parNode, pos, charPos);
		return tryGetResult(curTokens, next);
	}

	/**
	 * Requires the text processor given by getText and returns the text it gathered.
	 */
	public TextWithParElemPtrs doProcessOnlyText(int pos, int charPos) {
		// empty paragraphs contribute no text
		if (!parNode.isEmptyContentPar() && parNode.size() != 0)
			processPar(parNode, pos, charPos);
		TextParElemProcessor textProc = textProcOrNull;
		GeomErr.errN(textProc);
		return textProc.getResult();
	}


	private TextWithParElemPtrs getResult() {
		return TextWithParElemPtrs.create(text.toString(), parElemPtrs);
	}

	/**
	 * BidiIntf.order turns the logical-order, level-tagged tokens into visual order using the
	 * paragraph direction.
	 */
	private SingleParLine tryGetResult(TokensWithLevel dirTokens, LParLinePtr next) {
		Tokens tokens = BidiIntf.order(dirTokens, parDir);

		if (tokens.size() == 0 && !allIsHidden)
			return null;
		return SingleParLine.create(ParLine.createLine(tokens), next);
	}

	/**
	 * The marker uses the paragraph font with the paragraph-end modifiers and selection values
	 * applied.
	 */
	private TokensWithLevel getEmptyContentTokens(int level) {
		RSFont font = parNode.modifyFont(dim.getTm(), parNode.getRS().getFont(), sel.getParEndModifiers(), sel.getSelValues());
		String text = EMPTY_CONTENT_SIGN;
		Token token = Token.create(TokenPtrBuilder.mkEmptyContent(), null, null, getTextMeasure(text, font), font
				, true, WeightTextHelper.createChars(text), false);
		return (new TokensWithLevel()).add(TokenWithLevel.create(token, level));
	}

	/**
	 * charPos applies only to the first element visited; later elements start at character 0. If
	 * every element is consumed without filling the line, the paragraph-end token is appended and
	 * next becomes the last marker; text-only mode returns before this.
	 */
	private void processPar(RDOM.ParNode par, int pos, int charPos) {
		for (int i = pos; i < par.size() && !lineIsFull; i++) {
			processParElem(par.getElem(i), i, charPos);
			charPos = 0;
		}
		if (textProcOrNull != null)
			return;
		if (!lineIsFull) {
			ActualBidiLevel actLevel = this.actLevelOrNull;
			GeomErr.errN(actLevel);
			curTokens = curTokens.add(mkParEndToken(actLevel.getLevelForParEnd()));
			next = LParLinePtr.createLast();
		}
	}

	/**
	 * A visible token that does not fit ends the line without being added and without moving next,
	 * so the next line starts at it. Otherwise next moves past it, which also skips hidden tokens.
	 * Whitespace and newline tokens are accepted even when too wide. A newline token is dropped
	 * when the line already has tokens. After a token is added the line may also end at the given
	 * break pointer.
	 */
	private void addToken(TokenWithLevel dirElem, ParLinePtr ptr) {
		Token elem = dirElem.getToken();
		boolean isInvisible = elem.getIsHidden() && !showHidden;
		boolean newline = isNewline(elem);
		boolean fits = !lineIsFull && (fitsInPage(elem.getMeasure().getWidth()) || elem.getWhitesp() || newline);
		if (!isInvisible && !fits) {
			allIsHidden = false;
			lineIsFull = true;
		} else {
			next = LParLinePtr.createPos(ptr);
			if (!isInvisible)
				allIsHidden = false;
			if (isInvisible || newline && curTokens.size() > 0) {
			} else {
				curTokens = curTokens.add(dirElem);
				curW += elem.getMeasure().getWidth();
				if (nextBreakReached(ptr))
					lineIsFull = true;
			}
		}
	}
	/**
	 * A token counts as a newline only when its whole text is a single line feed.
	 */
	private boolean isNewline(Token elem) {
		String text = elem.getText().getText();
		return text.equals("\n");
	}

	/**
	 * Any other pointer kind raises an error.
	 */
	private boolean nextBreakReached(ParLinePtr ptr) {
		LParLinePtr nextBreakOrNull = this.nextBreakOrNull;
		if (nextBreakOrNull == null)
			return false;
		if (nextBreakOrNull.isPos())
			return ptr.eq(nextBreakOrNull.asPos());
		else if (nextBreakOrNull.isLast())
			return false;
		throw Err.errM(nextBreakOrNull);
	}

	/**
	 * Example: width 100 and curW 70 leave 30, so a 40-wide token fails; with curW 0 any width
	 * passes, so an oversized first token is still placed.
	 */
	private boolean fitsInPage(long width) {
		return curW == 0 || dim.getW() - curW >= width;
	}

	/**
	 * The line is also marked full when the element was not consumed to lastChar, when the last
	 * token has no text pointer, or when tokens is empty. Example: lastChar 6 and the loop
	 * stopping after a token ending at 2 gives a full line.
	 */
	private void addTokens(TokensWithLevel tokens, int parPos, int lastChar, boolean parElemEnd, boolean showParBrSym) {
		TokenTextPtr textPtr = tryAddTokens(tokens, parPos, lastChar, parElemEnd, showParBrSym);
		if (textPtr == null || textPtr.getCharEnd() != lastChar)
			lineIsFull = true;
	}
	/**
	 * The resume pointer is the next element when this token ends the element, otherwise the
	 * character after its end. The method returns null at the first token without a text pointer,
	 * so such a token is never passed to addToken.
	 */
	private TokenTextPtr tryAddTokens(TokensWithLevel tokens, int parPos, int lastChar, boolean parElemEnd, boolean showParBrSym) {
		TokenTextPtr textPtr = null;
		for (int i = 0; i < tokens.size() && !lineIsFull; i++) {
			TokenWithLevel token = tokens.get(i);
			
			if (showParBrSym) 
				addIfParBrSym(token);
			textPtr = tryGetTextFromToken(token.getToken().getPtr());
			if (textPtr == null)
				return textPtr;
			ParLinePtr ptr = nextPtr(parPos, parElemEnd && textPtr.getCharEnd() == lastChar, textPtr.getCharEnd());
			addToken(token, ptr);
		}
		return textPtr;
	}
	
	/**
	 * Break-symbol tokens go straight into curTokens, with no width check and no update of next.
	 * Since they yield no text pointer, tryAddTokens stops right after one and addTokens marks the
	 * line full. Known kinds are ignored and unknown kinds raise an error.
	 */
	private void addIfParBrSym(TokenWithLevel token) {
		TokenPtr ptr = token.getToken().getPtr();
		if (!ptr.isParEnd()) {
			if (ptr.isParBrSym())
				curTokens = curTokens.add(token);
			else if (ptr.isBr() || ptr.isHTab() || ptr.isPagebr() || ptr.isText() || ptr.isImage() || ptr.isEmptyContent() || ptr.isAnchor()); // all good
			else
				throw GeomErr.err();
		}
	}

	/**
	 * Only text tokens carry a character range; other known kinds give null and unknown kinds
	 * raise an error.
	 */
	private static TokenTextPtr tryGetTextFromToken(TokenPtr curT) {
		if (curT.isParEnd() || curT.isBr() || curT.isHTab() || curT.isPagebr())
			return null;
		if (curT.isText())
			return curT.asText();
		if (curT.isImage() || curT.isEmptyContent() || curT.isParBrSym() || curT.isAnchor())
			return null;
		throw Err.errM(curT);
	}
	/**
	 * Only the text kind yields a string; processParElem requires one for every piece of formatted
	 * text.
	 */
	private static String tryGetTextFromPar(RSParElem par) {
		RSParElemKind kind = par.getKind();
		if (kind.isText())
			return kind.asText();
		if (kind.isExpr() || kind.isBr() || kind.isHTab() || kind.isNbsp() || kind.isImage() || kind.isAnchor())
			return null;
		throw Err.errM(kind);
	}

	private TokenWithLevel mkParEndToken(int level) {
		String text = PAR_END_SIGN;
		RSPar par = parNode.getRS();
		RSFont font = getParEndFont(par);
		Measure m = getTextMeasure(text, font);
		return TokenWithLevel.create(Token.create(TokenPtrBuilder.mkParEnd(), null, null, m, font, true
				, WeightTextHelper.createChars(text), false), level);
	}

	/**
	 * With elements, the marker takes the font of the last element. Without elements, it takes the
	 * paragraph font with the default font name. Selection modifiers are applied in both cases.
	 */
	private RSFont getParEndFont(RSPar par) {
		RSContentModifierArray modifiers = sel.getParEndModifiers();
		RSFont base;
		if (parNode.size() == 0) {
			String fontName = DefaultsGeom.getDefaultRSFont().getFontName();
			base = par.getFont().setFontName(fontName);
		} else 
			base = parNode.getElem(parNode.size() - 1).getRS().getFont();
		return parNode.modifyFont(dim.getTm(), base, modifiers, sel.getSelValues());
	}

	/**
	 * The selection is trimmed to this element before formatting. Formatted text comes in pieces,
	 * each with its own formatting, and their last characters count in element coordinates.
	 * Example: pieces "ab" and "cde" from charPos 0 give ranges 0..1 and 2..4, and only the second
	 * is the element end.
	 */
	private void processParElem(RDOM.ParElemNode node, int elemPos, int charPos) {
		sel = sel.trimToPos(elemPos);
		TextMetrics tm = dim.getTm();
		if (node.tryGetText() != null) {
			FormattedParElems brokenElems = node.getFormatedText(tm, sel, charPos);
			for (int i = 0; i < brokenElems.size() && !lineIsFull; i++) {
				FormattedParElem curElem = brokenElems.get(i);
				String text = tryGetTextFromPar(curElem.getElem());
				Err.errN(text);
				processText(curElem, text, elemPos, charPos, charPos + text.length() - 1, i == brokenElems.size() - 1, text.length());
				charPos += text.length();
			}
		} else {
			FormattedParElem fpe = getFormatedOther(tm, node, sel);
			RSParElemKind kind = fpe.getElem().getKind();
			if (kind.isText())
				throw Err.err();
			if (kind.isExpr()) {
				String text = node.tryGetVarText();
				Formatting formatting = kind.asExpr().getFormatting();
				Err.errN(text);
				processExpr(fpe, text, elemPos, charPos, text.length(), formatting);
			} else if (kind.isBr()) {
				processBr(fpe, elemPos);
			} else if (kind.isImage()) {
				processImage(kind.asImage(), fpe.getElem().getFont(), fpe.getIsHidden(), elemPos);
			} else if (kind.isHTab()) {
				processHTab(fpe, elemPos);
			} else if (kind.isNbsp()) {
				GeomErr.err();
			} else if (kind.isAnchor()) {
				processSpecialElem(fpe, elemPos);
			} else
				throw GeomErr.err();
		}
	}

	private FormattedParElem getFormatedOther(TextMetrics tm, RDOM.ParElemNode node, ParSelAccessor sel) {
		return node.getFormatedOther(tm, sel.getCurrentParElemModifiers(), sel.getSelValues());
	}

	/**
	 * A hidden expression skips the whole element. A charPos past the value's end restarts at 0.
	 * lastChar stays element-relative: text "12345" with charPos 2 breaks "345" with lastChar 4.
	 * An empty value becomes one space with lastChar 0, so the element still yields a token that
	 * ends it.
	 */
	private void processExpr(FormattedParElem fElem, String text, int elemPos, int charPos, int parElemTextLen, Formatting formatting) {
		if (!showHidden && fElem.getIsHidden()) {
			next = LParLinePtr.createPos(nextElemPar(elemPos));
			return;
		}	
		TextParElemProcessor textProc = textProcOrNull;
		if (textProc != null) {
			textProc.processTextParElem(text);
			return;
		}
		int lastChar = text.length() - 1;
		if (charPos > lastChar)
			charPos = 0;
		String value = text.substring(charPos);
		if (value.length() == 0) {
			value = " ";
			lastChar = 0;
		}
		ActualBidiLevel actLevel = this.actLevelOrNull;
		GeomErr.errN(actLevel);
		boolean avoidBreaking = avoidBreaking(formatting);
		boolean showParBrSym = showParSym(formatting);
		String breakSymbolOrNull = tryGetBreakSymbol(formatting);
		TokensWithLevel tokens = TextTokenizer.breakText(value, getRealFont(fElem), fElem, charPos, elemPos, contentPos, true
				, dim, dim.getW() - curW, parElemTextLen, actLevel.getLevelsForParElem(elemPos)
				, avoidBreaking, breakSymbolOrNull);
		addTokens(tokens, elemPos, lastChar, true, showParBrSym);
	}
	/**
	 * Number, price, percent and enum values ask TextTokenizer to avoid breaking; plain and
	 * datetime values do not. Any other format raises an error.
	 */
	private boolean avoidBreaking(Formatting formatting) {
		ExprFormatKind format = formatting.getFormat().getKind();
		if (format.isPlain())
			return false;
		else if (format.isDatetime())
			return false;
		else if (format.isNumber())
			return true;
		else if (format.isPrice())
			return true;
		else if (format.isPercent())
			return true;
		else if (format.isEnum())
			return true;
		throw GeomErr.err();
	}
	/**
	 * Break symbols show for the default and defined settings and not for none.
	 */
	private boolean showParSym(Formatting formatting) {
		BreakSymbolFormat format = formatting.getFormat().getBreakSymbol();
		if (format.isNone())
			return false;
		else if (format.isDefault())
			return true;
		else if (format.isDefine())
			return true;
		throw GeomErr.err();
	}
	/**
	 * The default setting uses a tilde, a defined setting uses its own text, and none gives null.
	 */
	private String tryGetBreakSymbol(Formatting formatting) {
		BreakSymbolFormat format = formatting.getFormat().getBreakSymbol();
		if (format.isNone())
			return null;
		else if (format.isDefault())
			return "~";
		else if (format.isDefine())
			return format.asDefine();
		throw GeomErr.err();
	}

	/**
	 * A hidden piece adds no tokens but moves next past the piece, or to the next element when it
	 * is the last piece.
	 */
	private void processText(FormattedParElem elem, String text, int elemPos, int charPos, int lastChar, boolean parElemEnd, int parElemTextLen) {
		if (!showHidden && elem.getIsHidden()) {
			next = LParLinePtr.createPos(nextPtr(elemPos, parElemEnd, lastChar));
			return;
		}	
		TextParElemProcessor textProc = textProcOrNull;
		if (textProc != null) {
			textProc.processTextParElem(text);
			return;
		}
		ActualBidiLevel actLevel = this.actLevelOrNull;
		GeomErr.errN(actLevel);
		TokensWithLevel tokens = TextTokenizer.breakText(text, getRealFont(elem), elem, charPos, elemPos, contentPos, false
				, dim, dim.getW() - curW, parElemTextLen, actLevel.getLevelsForParElem(elemPos), false, null);
		addTokens(tokens, elemPos, lastChar, parElemEnd, false);
	}

	/**
	 * Example: element 3 with charEnd 4 gives element 3 at text offset 5; at element end it gives
	 * element 4 at offset 0.
	 */
	private ParLinePtr nextPtr(int parPos, boolean parElemEnd, int charEnd) {
		if (parElemEnd) 
			return nextElemPar(parPos);
		else {
			ParLineElemPtr parPtr = ParLineElemPtr.createText(charEnd + 1);
			return ParLinePtr.create(parPos, parPtr);
		}
	}

	/**
	 * The break token is added with no width check, keeps its hidden flag on the token, ends the
	 * line and moves next to the following element.
	 */
	private void processBr(FormattedParElem elemF, int parPos) {
		TextParElemProcessor textProc = textProcOrNull;
		if (textProc != null) {
			textProc.processBrParElem();
			return;
		}
		String text = PAGE_BR_SIGN;
		Measure m = getTextMeasure(text, elemF.getElem().getFont());
		Token token = Token.create(TokenPtrBuilder.mkBr(parPos), null, null, m, elemF.getElem().getFont()
				, true, WeightTextHelper.createChars(text), elemF.getIsHidden());
		ActualBidiLevel actLevel = this.actLevelOrNull;
		GeomErr.errN(actLevel);
		curTokens = curTokens.add(TokenWithLevel.create(token, actLevel.getLevelsForParElem(parPos).getFirstLevel()));
		next = LParLinePtr.createPos(nextElemPar(parPos));
		curW += token.getMeasure().getWidth();
		lineIsFull = true;
	}

	/**
	 * An image wider than the remaining width ends a non-empty line, and next points at the image
	 * so it is retried on a new line. On an empty line it is scaled down: 300 by 200 with 150
	 * available becomes 150 by 100. On an empty page its height is then limited to the page
	 * height, with the width scaled to match.
	 */
	private void processImage(RSImage image, RSFont font, boolean hidden, int elemPos) {
		TextParElemProcessor textProc = textProcOrNull;
		if (textProc != null) {
			textProc.processImageParElem();
			return;
		}
		long h = LengthHelper.calcLogPx(image.getVerticalSize());
		long w = LengthHelper.calcLogPx(image.getHorizontalSize());
		long availW = dim.getW() - curW;
		if (w > availW) {
			if (curW > 0) {
				lineIsFull = true;
				next = LParLinePtr.createPos(ParLinePtr.create(elemPos, ParLineElemPtr.createOther(0)));
				return;
			}
			h = (long) (h * (double) availW / w);
			w = availW;
		}
		if (dim.isEmptyPage()) {
			long availH = dim.getH();
			if (h > availH) {
				w = (long) (w * (double) availH / h);
				h = availH;
			}
		}
		Measure m = Measure.create(h, w, h);
		Token token = Token.create(TokenPtrBuilder.mkImage(elemPos, image.getHeigth(), image.getWidth(), image.getData())
				, null, null, m, font, false, WeightTextHelper.createChars(""), hidden);
		ActualBidiLevel actLevel = this.actLevelOrNull;
		GeomErr.errN(actLevel);
		addToken(TokenWithLevel.create(token, actLevel.getLevelsForParElem(elemPos).getFirstLevel()), nextElemPar(elemPos));
	}
	
	/**
	 * In text-only mode an anchor adds an empty string. Otherwise it becomes a zero-width token
	 * that keeps the vertical metrics of the measured text ".".
	 */
	private void processSpecialElem(FormattedParElem elemF, int elemPos) {
		TextParElemProcessor textProc = textProcOrNull;
		if (textProc != null) {
			textProc.processTextParElem("");
			return;
		}
		RSParElemKind k = elemF.getElem().getKind();
		if (k.isText() || k.isExpr() || k.isBr() || k.isHTab() || k.isNbsp() || k.isImage())
			GeomErr.err();
		else if (k.isAnchor()) {
			String text = ".";
			Measure m = getTextMeasure(text, elemF.getElem().getFont());
			m = m.setWidth(0);
			Token token = Token.create(TokenPtrBuilder.mkAnchor(elemPos), null, null, m, elemF.getElem().getFont()
					, false, WeightTextHelper.createChars(""), elemF.getIsHidden());
			ActualBidiLevel actLevel = this.actLevelOrNull;
			GeomErr.errN(actLevel);
			addToken(TokenWithLevel.create(token, actLevel.getLevelsForParElem(elemPos).getFirstLevel()), nextElemPar(elemPos));
		} else
			throw GeomErr.err();
	}

	/**
	 * Points at character 0 of the following element.
	 */
	private ParLinePtr nextElemPar(int curPos) {
		return ParLinePtr.create(curPos + 1, ParLineElemPtr.createText(0));
	}

	private static RSFont getRealFont(FormattedParElem elem) {
		RSFont font = elem.getElem().getFont();
		return getRealFont(font);
	}
	/**
	 * Integer arithmetic truncates: a size of 20 becomes 14 and a size of 15 becomes 10.
	 */
	private static RSFont getRealFont(RSFont font) {
		// subscript and superscript are rendered at 70% of the font size
		if (isSubSup(font.getSubSup())) {
			Length fs = font.getFontSize();
			long fontSize = LengthHelper.calcLogPx(fs);
			fontSize = 7 * fontSize / 10;
			fs = LengthHelper.createLogPx(fontSize);
			return font.setFontSize(fs);
		}
		return font;
	}
	private static boolean isSubSup(SubSup subscript) {
		if (subscript.isNone())
			return false;
		if (subscript.isSub())
			return true;
		if (subscript.isSup())
			return true;
		throw GeomErr.err();
	}

	/**
	 * The pointer stores the marker width in the default font. The token carries the marker
	 * measured in the element font and in the real font, which accounts for subscript or
	 * superscript.
	 */
	private Token mkHTabToken(FormattedParElem fElem, int parPos) {
		String text = HTAB_SIGN;
		TokenPtr ptr = TokenPtrBuilder.mkHTab(parPos, getTextMeasure(text, DefaultsGeom.getDefaultRSFont()).getWidth()
				, DefaultsGeom.getDefaultRSFont());
		RSFont font = fElem.getElem().getFont();
		RSFont realFont = getRealFont(font);
		Measure realMeasure = getTextMeasure(text, realFont);
		return Token.create(ptr, getTextMeasure(text, font), font, realMeasure, realFont, false
				, WeightTextHelper.createChars(text), fElem.getIsHidden());
	}

	private Measure getTextMeasure(String text, RSFont font) {
		return dim.getTm().getTextMeasure(text, font);
	}

	/**
	 * The tab width is the gap from curW to the chosen stop: with curW 130 and a default tab size
	 * of 50, the stop is 150 and the width 20. A stop beyond the line width ends the line, with
	 * next pointing at the tab so it is retried.
	 */
	private void processHTab(FormattedParElem fElem, int elemPos) {
		TextParElemProcessor textProc = textProcOrNull;
		if (textProc != null) {
			textProc.processHTabParElem();
			return;
		}
		Token token = mkHTabToken(fElem, elemPos);
		RSHTabPos tabPos = getLParLinePtrTabPos(curW);
		long avWidth = dim.getW();
		long pos = LengthHelper.calcLogPx(tabPos.getPos());
		if (pos > avWidth) {
			lineIsFull = true;
			next = LParLinePtr.createPos(ParLinePtr.create(elemPos, ParLineElemPtr.createOther(0)));
		} else {
			long width = pos - curW;
			token = token.setMeasure(token.getMeasure().setWidth(width));
			ActualBidiLevel actLevel = this.actLevelOrNull;
			GeomErr.errN(actLevel);
			addToken(TokenWithLevel.create(token, actLevel.getLevelsForParElem(elemPos).getFirstLevel()), nextElemPar(elemPos));
		}
	}

	/**
	 * Picks the first defined stop strictly past currWidth. When that is the first stop and it
	 * lies beyond the line width, or when no stop qualifies, the default stop is used instead.
	 */
	private RSHTabPos getLParLinePtrTabPos(long currWidth) {
		RSHTabPosArray allPos = parNode.getRS().getHTabPos();
		RSHTabPos res = null;
		int i = -1;
		long pos = 0;
		for (i = 0; i < allPos.size(); i++) {
			pos = LengthHelper.calcLogPx(allPos.get(i).getPos());
			if (pos > currWidth) {
				res = allPos.get(i);
				break;
			}
		}
		if (i == 0 && pos > dim.getW())
			res = null;
		return mkLParLinePtrTabPosFrom(currWidth, res);
	}

	/**
	 * When the default tab size exceeds the line width, the stop is currWidth plus the line width.
	 * Otherwise it is the next multiple strictly above currWidth: 130 gives 150, and 150 gives
	 * 200.
	 */
	private RSHTabPos mkLParLinePtrTabPosFrom(long currWidth, RSHTabPos resOrNull) {
		if (resOrNull == null) {
			long defTabSize = LengthHelper.calcLogPx(dim.getDefTabSize());
			long posLogPx;
			if (defTabSize > dim.getW())
				posLogPx = currWidth + dim.getW();
			else 
				posLogPx = (currWidth / defTabSize + 1) * defTabSize;
			resOrNull = RSHTabPos.create(RSHPosType.createLeft(), LengthHelper.createLogPx(posLogPx));
		}
		return resOrNull;
	}

	private StringBuffer text = new StringBuffer();
	private IntArray parElemPtrs = new IntArray();
	/**
	 * Null in text-only mode; every token-building path checks it before use.
	 */
	private final ActualBidiLevel actLevelOrNull;
}
