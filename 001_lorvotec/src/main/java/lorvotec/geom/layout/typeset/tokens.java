/*
 * Lays out one paragraph node as a region of positioned text lines that fits the space left on the
 * page. The static entry point builds a fresh instance whose fields hold the paragraph's margins,
 * border thicknesses, indents, running height and a shrinking LayDim. The first tryDoLayout
 * derives those values and narrows the width. The second one loops: it tokenizes a line at the
 * current pointer, aligns it, measures its spacing, tests the fit, converts it to positioned
 * tokens and appends it. The result pairs the region with the pointer where the next region
 * resumes, or is null when no line was placed.
 */
package lorvotec.geom.layout.typeset;

import lorvotec.geom.common.GeomErr;
import lorvotec.geom.data.formating.ParSelAccessor;
import lorvotec.geom.geom_doc.LText;
import lorvotec.geom.geom_doc.LToken;
import lorvotec.geom.geom_doc.LTokens;
import lorvotec.geom.geom_doc.Measure;
import lorvotec.geom.geom_doc.ParLine;
import lorvotec.geom.geom_doc.ParRgn;
import lorvotec.geom.geom_doc.PosToken;
import lorvotec.geom.geom_doc.PosTokenLine;
import lorvotec.geom.geom_doc.PosTokens;
import lorvotec.geom.geom_doc.TextLine;
import lorvotec.geom.geom_doc.TextLines;
import lorvotec.geom.geom_doc.Token;
import lorvotec.geom.geom_doc.Tokens;
import lorvotec.geom.layout.types.BidiLevels;
import lorvotec.geom.layout.types.LParLinePtr;
import lorvotec.geom.layout.types.SingleParLine;
import lorvotec.geom.layout.types.SingleParRgn;
import lorvotec.geom.rdom.intf.RDOM;
import lorvotec.reportschema.ParLineElemPtr;
import lorvotec.reportschema.ParLinePtr;
import lorvotec.reportschema.base.Color;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.base.LineStyle;
import lorvotec.reportschema.base.RSBorderLine;
import lorvotec.reportschema.base.SubSup;
import lorvotec.reportschema.document.RSDirection;
import lorvotec.reportschema.document.RSFont;
import lorvotec.reportschema.document.RSLineSpacing;
import lorvotec.reportschema.document.RSMargin;
import lorvotec.reportschema.document.RSParBorder;
import lorvotec.reportschema.document.RSTextAlign;
import lorvotec.reportschema.document.RSTextIndent;

import ocean.common.Err;

public class tokens {

  
  /**
   * The space still free: its width is narrowed by margins, borders and indent, and its height is
   * reduced after each placed line, so fitsInPage tests against what remains.
   */
  private LayDim layDim;
  
  /**
   * Height used so far, counting the top margin on the first line and each line's spacing; it
   * gives the next line's Y and the region's height.
   */
  private long curH;

  // Can be null if there is no break.
  private final LParLinePtr nextBreakOrNull; 

  private final boolean showHidden;

  /**
   * Border thicknesses in logical pixels; left and right hold half the line thickness, and all
   * stay zero unless addBorderThickness is set.
   */
  private long thickTop, thickBottom, thickLeft, thickRight;
  private boolean addBorderThickness;

  /**
   * Applied to the paragraph's first line only; hangingIndent applies to every later line.
   */
  private long firstLineIndent;
  private long hangingIndent;
  /**
   * Resolved and clamped to zero or more in getMargin; left and right are later scaled to fit the
   * width, top and bottom to fit the height.
   */
  private long leftMargin, rightMargin, topMargin, bottomMargin;



  public static SingleParRgn tryLayout(RDOM.ParNode node, LayDim dim, ParSelAccessor sel, ParLinePtr ptr,
                                       LParLinePtr nextBreakOrNull, boolean showHidden) {
    // A new instance per call, because the fields carry state for a single layout pass.
    return (new tokens(dim, nextBreakOrNull ,showHidden)).tryDoLayout(node, sel, ptr);
  }


  private tokens(LayDim dim, LParLinePtr nextBreakOrNull, boolean showHidden) {
    this.layDim = dim;
    this.curH = 0L;
    this.nextBreakOrNull = nextBreakOrNull;
    this.showHidden = showHidden;

    this.thickTop = 0L;
    this.thickBottom = 0L;
    this.thickLeft = 0L;
    this.thickRight = 0L;

    this.firstLineIndent = 0L;
    this.hangingIndent = 0L;

    this.leftMargin = 0L;
    this.rightMargin = 0L;
    this.topMargin = 0L;
    this.bottomMargin = 0L;
  }



private SingleParRgn tryDoLayout(RDOM.ParNode node, ParSelAccessor sel, ParLinePtr ptr) {

    long sumWhiteSpaces = 0L;

    // Must be read before setBordersThickness, which tests it.
    this.addBorderThickness = node.getRS().getAddBorderThickness();

     RSParBorder border = node.getRS().getBorder();
    setBordersThickness(border);

    // fit for changing w: we have to account for the margins, borders and indents
    boolean firstParLine = isParBegin(ptr);
 
    RSMargin m = node.getRS().getMargin();
    getMargin(m);
    // Rescales left and right margins against the width. Example: width 100, left 80, right 40
    // gives a sum of 120, so left becomes 66 and right 33.
    scaleVerticalMargin(layDim.getW());
    sumWhiteSpaces = rightMargin + leftMargin + thickLeft + thickRight;

    RSTextIndent ind = node.getRS().getIndent();
    // Example: width 500, whitespace 100, computed first-line indent 600 is capped at 400.
    scaleIndent(ind, sumWhiteSpaces);

    // Example: width 500, margins 20+20, borders 2+2, first-line indent 30 gives 500 - (44 + 30) =
    // 426.
    layDim = layDim.setW(layDim.getW() - (sumWhiteSpaces +
                                          (firstParLine ? firstLineIndent : hangingIndent)));

    return tryDoLayout(node, sel, ptr, firstParLine);
  }


  private SingleParRgn tryDoLayout(RDOM.ParNode node, ParSelAccessor sel, ParLinePtr ptr, boolean firstParLine) {


    RSTextAlign align = node.getRS().getAlign();

    // 1. generate tokenized lines
    TextLines cur = TextLines.EMPTY;
    LParLinePtr next = LParLinePtr.createPos(ptr);
 
    // Bidi levels are computed once for the whole paragraph and reused for every line.
    BidiLevels levels = BidiLevelsEval.getLevels(node, sel, layDim, showHidden);

    boolean heightNotReached = true;

    while (layoutNotDone(heightNotReached, next)) {

      if(next.isLast()) {
        Err.err();
        continue;
      }
      if (!next.isPos()) {
        throw Err.err();
      }

      SingleParLine sline = ParTokenizer.tryTokenizeLine(node, sel, layDim,
                                                         next.asPos(), nextBreakOrNull, showHidden, levels);


      // Line could not be formatted, stop here:
      if (sline==null) {
        heightNotReached = false;
        break;
      }

      Tokens tokens = tryGetLine(sline.getLine());
      Err.errN(tokens);
      
      // The flag passed here is whether the tokenizer's next pointer is the paragraph's last
      // position, i.e. whether this is the final line.
      PosTokenLine line = LineAligner.alignTokens(tokens, layDim.getW(), align, sline.getNext().isLast());
 
      long size = line.getHeight();
      // Top and bottom margins are refitted against this line's height, but only on an empty page.
      scaleHorizontalMargin(size);
 
      long h = size; 
      // Spacing is the extra room after the line; it is not part of the fit test, only of curH and
      // the height reduction.
      long lineSpacing = calcLineSpacing(node.getRS().getLineSpacing(), size);

      // first line needs a factoring of the vertical margin
      if (firstParLine) {
        h += topMargin;
      }

      // check if this line fits; if not, leave it for the next rgn
      heightNotReached = fitsInPage(h);

      // With a break pointer set, height is ignored here and only reaching the break stops the
      // loop. When the line does not fit, next is left unchanged so the following region starts at
      // that line.
      if (layoutNotDone(heightNotReached, next)) {
        TextLine textLine = asTextLine(line, this.layDim, node.getRS().getDirection());
        textLine = setTextLine(textLine, firstParLine);
        // Y is curH + topMargin on the first line and curH afterwards. Example: size 20, top
        // margin 10, curH 0 gives Y 10; with spacing 4, curH becomes 34.
        cur = cur.add(textLine.setY(curH + h - size));

        h += lineSpacing;
        curH += h;

        // now decrement layDim!
        layDim = layDim.decH(h);

        // advance
        next = sline.getNext();

        // first line indentation only for the first line
        if (firstParLine) {
          firstParLine = false;

          // modify the width
          layDim = layDim.setW(layDim.getW() + firstLineIndent - hangingIndent);
        }


      }// <- if (layoutNotDone)
    }

    boolean isHidden = node.isHidden(sel.getWholeElemModifiers(node.getRS()), sel.getSelValues());
    return tryGetResult(cur, node.getParent().getContentPos(), isHidden, next, node.getRS().getMargin());
  }

/**
 * True only when both the paragraph position and the element offset inside it are zero; any other
 * element kind throws.
 */
private static boolean isParBegin(ParLinePtr ptr)
 {
  if (ptr.getParPos() > 0) return false;

  ParLineElemPtr elemPtr = ptr.getElemPos();
  if (elemPtr.isText()) {
      if (elemPtr.asText() > 0) {
           return false;
      }
  } else if (elemPtr.isOther()) {
      if (elemPtr.asOther() > 0) {
          return false;
      }
  } else {
      throw Err.errM(elemPtr);
  }

  return true;
 }


  /**
   * The left margin is not added here because the region itself is placed at leftMargin.
   */
  private TextLine setTextLine(TextLine textLine, boolean firstLine) {

    textLine = textLine.setX(textLine.getX() + (firstLine ? firstLineIndent : hangingIndent));
    textLine = textLine.setX(textLine.getX() + thickLeft);

    return textLine;
  }


/**
 * The indent is resolved relative to the full width and capped at the width left after margins and
 * borders.
 */
private void scaleIndent(RSTextIndent special, long sumWhiteSpaces) {
    if ( !special.isNone() ) {
        if ( special.isFirstLine() ) {
            long maxWidth = Math.max(0L, layDim.getW() - sumWhiteSpaces);
            firstLineIndent = LengthHelper.calcLogPxRelative( special.asFirstLine(), layDim.getW() );
            firstLineIndent = Math.min(firstLineIndent, maxWidth);
        } else if ( special.isHanging() ) {
            long maxWidth = Math.max(0L, layDim.getW() - sumWhiteSpaces);
            hangingIndent = LengthHelper.calcLogPxRelative( special.asHanging(), layDim.getW() );
            hangingIndent = Math.min(hangingIndent, maxWidth);
        } else {
            throw Err.errM( special );
        }
    }
}

private void getMargin( RSMargin margin ) {
    // Left and right values are resolved against the width, top and bottom against the height.
    leftMargin = LengthHelper.calcLogPxRelative( margin.getLeft(), layDim.getW() );
    rightMargin = LengthHelper.calcLogPxRelative( margin.getRight(), layDim.getW() );
    topMargin = LengthHelper.calcLogPxRelative( margin.getTop(), layDim.getH() );
    bottomMargin = LengthHelper.calcLogPxRelative( margin.getBottom(), layDim.getH() );

    leftMargin = Math.max( 0, leftMargin );
    rightMargin = Math.max( 0, rightMargin );
    topMargin = Math.max( 0, topMargin );
    bottomMargin = Math.max( 0, bottomMargin );
}

// We check that the sum of left and right margins is not wider that the paragraph.
// adjust the values so the paragraph will be as wide as it is required
private void scaleVerticalMargin(double freeWidth) {
    // A width of zero or less drops both margins.
    if ( freeWidth <= 0 ) {
        leftMargin = 0;
        rightMargin = 0;
    } else {
        double sum = leftMargin + rightMargin;
        if ( sum > freeWidth ) {
            leftMargin = (long) ( leftMargin * (freeWidth / sum) );
            rightMargin = (long) ( rightMargin * (freeWidth / sum) );
        }
    }
}

// We check that the sum of front and back margins is not taller that the paragraph.
// adjust the values so the paragraph will be as tall as it is required
private void scaleHorizontalMargin(double elementHight) {
    if (!layDim.isEmptyPage()) {
        // margins are only scaled on an empty page
        return;
    }

    double freeHight = layDim.getH() - elementHight;

    if ( freeHight <= 0 ) {
        topMargin = 0;
        bottomMargin = 0;
    } else {
        double sum = topMargin + bottomMargin;
        if ( sum > freeHight ) {
            topMargin = (long) ( topMargin * (freeHight / sum) );
            bottomMargin = (long) ( bottomMargin * (freeHight / sum) );
        }
    }
}


/**
 * Returns the extra space beyond the font height. Examples with font 20: multiple 1.5 gives 10,
 * exact 24 gives 4, at-least 18 gives 0. Exact values below the font height come out negative.
 */
private long calcLineSpacing(RSLineSpacing lineSpacing, long font) {
    if ( lineSpacing.isMultiple() ) {
        return new Double( lineSpacing.asMultiple() * font - font ).longValue();
    } else if ( lineSpacing.isAccurate() ) {
        long accurate = LengthHelper.calcLogPxRelative( lineSpacing.asAccurate(), font );
        return accurate - font;
    } else if ( lineSpacing.isAtLeast() ) {
        long atLeast = LengthHelper.calcLogPxRelative( lineSpacing.asAtLeast(), font );
        return (font < atLeast) ?
                atLeast - font :
                0L;
    } else {
        throw Err.errM( lineSpacing );
    }
}

// We calc the dimensions of borders, according to the addBorderThickness switch.
private void setBordersThickness( RSParBorder border ) {
    // Top and bottom count the full line thickness; left and right count half each.
    if (addBorderThickness) {
        RSBorderLine lineTop = border.getTop();
        thickTop = isLineNoneStyle(lineTop) ?
                0L :
                LengthHelper.calcLogPx(lineTop.getThickness());

        RSBorderLine lineBottom = border.getBottom();
        thickBottom = isLineNoneStyle(lineBottom) ?
                0L :
                LengthHelper.calcLogPx(lineBottom.getThickness());

        RSBorderLine lineLeft = border.getLeft();
        thickLeft = isLineNoneStyle(lineLeft) ?
                0L :
                LengthHelper.calcLogPx(lineLeft.getThickness()) / 2L;

        RSBorderLine lineRight = border.getRight();
        thickRight = isLineNoneStyle(lineRight) ?
                0L :
                LengthHelper.calcLogPx(lineRight.getThickness()) / 2L;
    }
}



/**
 * Any style other than the five handled ones throws.
 */
private boolean isLineNoneStyle(RSBorderLine line) {
    LineStyle style = line.getLineStyle();

    if ( style.isNone() ) {
        return true;
    } else if ( style.isSolid() || style.isDotted() ||
            style.isDashed() || style.isDotdash() ) {
        return false;
    } else {
        throw Err.errM( style );
    }
}


  /**
   * Returns null for a page break and the token list for a normal line.
   */
  private Tokens tryGetLine(ParLine line) {
    if (line.isPagebr()) {
      return null;

    } else if(line.isLine()) {
      return line.asLine();

    } else {
      throw Err.errM(line);
    }
  }

  /**
   * Without a break pointer, height and page fullness decide; with one, only reaching it ends the
   * loop. A last pointer always ends it.
   */
  private boolean layoutNotDone(boolean heightNotReached, LParLinePtr next) {
    // check of next break condition:
    if(next.isPos()) {
      LParLinePtr localBreak = nextBreakOrNull;
      if (localBreak == null) {
        return heightNotReached && pageNotFull();
      } else {
        return !localBreak.eq(next);
      }

    } else if(next.isLast()) {
      return false;

    } else {
      throw GeomErr.err();
    }
  }


  /**
   * True on an empty page or while the remaining height is zero or more.
   */
  private boolean pageNotFull() {
    return fitsInPage(0L);
  }

  private boolean fitsInPage(long hight) {
    return layDim.isEmptyPage() || hight <= layDim.getH();
  }


  private SingleParRgn tryGetResult(TextLines cur, int contentPos, boolean isHidden,
                                    LParLinePtr next, RSMargin margin) {
    // No placed line means no region; the caller gets null.
    if (cur.size()==0) {
      return null;

    }
    // Width adds the border thicknesses back to the narrowed width, which after the first line
    // reflects the hanging indent. Height adds the top and bottom borders and the bottom margin to
    // curH.
    ParRgn rgn = ParRgn.create(leftMargin, 0L, layDim.getW() + thickLeft + thickRight,
                              curH + thickTop + thickBottom + bottomMargin, true, true,
                              contentPos, cur, isHidden, addBorderThickness);
    return SingleParRgn.create(rgn, next);
  }


  /**
   * The line is built at the origin with the full box width; setTextLine and setY position it
   * afterwards.
   */
  private TextLine asTextLine(PosTokenLine line, LayDim box, RSDirection parDir) {
    LTokens tokens = new LTokens();

    PosTokens posTokens = line.getTokens();
    for (int i = 0; i < posTokens.size(); ++i) {
      PosToken posToken = posTokens.get(i);

      LToken lToken = mkLToken(posToken, line.getBaseline(), box, parDir);

      tokens = tokens.add(lToken);
    }

      long w = box.getW();
      long h = line.getHeight();
    return TextLine.create(0L, 0L, w, h, tokens);
  }



  private LToken mkLToken(PosToken posToken, long lineBase, LayDim layDim, RSDirection parDir) {


    Token token = posToken.getToken();

    RSFont font = token.getFont();
    Color bgColor = font.getBgColor();


    Measure measure  = token.getMeasure();

    long x = getX(posToken, layDim, parDir, measure);
    long currentY = getY(font, token.tryGetBaseMeasure(), measure, lineBase);

    // same width and hight, locate it in the y with the base
    return LToken.create(x, currentY + thickTop, measure.getWidth(),
                               measure.getHeight(), measure.getBase(),
                               token.getPtr(), tryGetColor(bgColor), LText.create(font, token.getText()),
                               token.getIsHidden());
  }



  private static long getX(PosToken posToken, LayDim layDim, RSDirection parDir, Measure measure) {
    long x;
    if (parDir.isLeftToRight()) {
      x = posToken.getX();
    }
    else if (parDir.isRightToLeft()) {
      // Right-to-left mirrors the position. Example: width 400, token at 10 with width 50 gives
      // 340.
      x = layDim.getW() - posToken.getX() - measure.getWidth();
    }
    else {
      throw Err.errM(parDir);
    }
    return x;
  }



  private static String tryGetColor(Color color) {
    if(color.isTransparent()) {
      // A transparent background maps to null, so no colour is passed on.
      return null;
    } else if (color.isColor()) {
      return color.asColor();
    } else {
      throw Err.errM(color);
    }
  }




  private long getY(RSFont font, Measure baseMOrNull, Measure measure, long lineBase) {

    // Without a base measure, the token's baseline sits on the line baseline. Example: line base
    // 16, token base 12 gives Y 4.
    if (baseMOrNull == null) {
      return lineBase - measure.getBase();
    }

    long res = lineBase - baseMOrNull.getBase();
    if(isSubscript(font.getSubSup())) {
      // Subscripts move down by the height difference, so their bottoms line up with the base
      // measure. Example: base height 20, subscript 12 adds 8.
      return res + (baseMOrNull.getHeight() - measure.getHeight());
    } else {
      return res;
    }
  }

  /**
   * Only a subscript returns true; superscript and none leave Y at the base measure's baseline.
   */
  private static boolean isSubscript(SubSup subscript) {
    if (subscript.isNone()) {
      return false;
    } else if (subscript.isSub()) {
      return true;
    } else if (subscript.isSup()) {
      return false;
    } else {
      throw GeomErr.err();
    }
  }
}
