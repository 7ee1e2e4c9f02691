/*
 * Works out the style shared by a series of joined items, such as fonts, margins, line spacing,
 * alignment, borders, tab positions and cell margins, and returns it as one ManipStyle. Callers
 * pass each item to the public join methods and then call getResult. Each join works on two
 * immutable snapshots held in fields: it seeds both with the first non-null value, and after that
 * compares the incoming value against ret and clears ret on a mismatch. The table and grid methods
 * turn a cell or column range into calls to the per-side border joins. getResult adds a fallback
 * font and makes the horizontal and text alignment agree.
 */
package lorvotec.manip.impl.simple.styles;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.helpers.HTabPosHelper;
import lorvotec.manip.intf.types.ManipBorderStyle;
import lorvotec.manip.intf.types.ManipFontStyle;
import lorvotec.manip.intf.types.ManipStyle;
import lorvotec.manip.intf.types.ParMargin;
import lorvotec.reportschema.RSHTabPosStyle;
import lorvotec.reportschema.base.Color;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.base.RSBorderLine;
import lorvotec.reportschema.base.Shade;
import lorvotec.reportschema.base.Strike;
import lorvotec.reportschema.base.SubSup;
import lorvotec.reportschema.base.Underline;
import lorvotec.reportschema.document.RSBorderLines;
import lorvotec.reportschema.document.RSBorderLinesArray;
import lorvotec.reportschema.document.RSDirection;
import lorvotec.reportschema.document.RSFont;
import lorvotec.reportschema.document.RSGrid;
import lorvotec.reportschema.document.RSHAlign;
import lorvotec.reportschema.document.RSHTabPosArray;
import lorvotec.reportschema.document.RSLineSpacing;
import lorvotec.reportschema.document.RSMargin;
import lorvotec.reportschema.document.RSParBorder;
import lorvotec.reportschema.document.RSTextAlign;
import lorvotec.reportschema.document.RSTextIndent;
import lorvotec.reportschema.document.RSVAlign;

/**
 * In the result, a null property means either that it was never joined or that the joined values
 * differed. Once a seeded property is cleared it stays cleared, because the comparing branch skips
 * a null ret. With non-null inputs, a property keeps its value only when every joined value
 * matches the first one.
 */
public class StyleJoiner {
  // Values common to everything joined so far; a property becomes null once the joined values differ.
  private ManipStyle ret = ManipStyle.create(
      ManipFontStyle.create(null, null, null, null, null, null, null, null, null, null, null), 
      ManipBorderStyle.create(null, null, null, null, null, null, null, null, null), null, null, null, null,
      ParMargin.create(null, null, null, null), null, null, null, null);
  
  // First value seen for each property; a non-null entry marks the property as already joined.
  private ManipStyle set = ManipStyle.create(
      ManipFontStyle.create(null, null, null, null, null, null, null, null, null, null, null), 
      ManipBorderStyle.create(null, null, null, null, null, null, null, null, null), null, null, null, null,
      ParMargin.create(null, null, null, null), null, null, null,
      null);
  
  /**
   * Fallback font for getResult, used when no font name was ever joined; when this is null the
   * joined font is kept as it is.
   */
  private final ManipFontStyle styleOrNull;
  
  public StyleJoiner(ManipFontStyle styleParOrNull) {
    this.styleOrNull = styleParOrNull;
  }
  
  /**
   * joinFontIfNeeded reassigns ret before the alignment check, so the fallback font is part of the
   * alignment-checked result.
   */
  public ManipStyle getResult() {
    joinFontIfNeeded();
    
    // The alignments are reconciled only when both kinds were joined; if only one was ever seen,
    // it is returned unchanged.
    if (set.tryGetHAlign() != null && set.tryGetTextAlign() != null) {
      RSTextAlign textAlign = ret.tryGetTextAlign();
      RSHAlign hAlign = ret.tryGetHAlign();
      
      // When the text alignments differed, the horizontal alignment is dropped too, so the result
      // carries neither of the pair.
      if (textAlign == null) {
        return ret.setHAlign(null);
      } else if (hAlign == null) {
        return ret.setTextAlign(null);
      } else if (!isSame(textAlign, hAlign)){
        ret = ret.setTextAlign(null);
        ret = ret.setHAlign(null);
      }
    }
    return ret;
  }

  // With no font joined, fall back to the given style, keeping the joined background color.
  private void joinFontIfNeeded() {
    // A null font name in set means no font with a name was joined. The fallback then replaces the
    // whole font, taking only the joined background color, so a background shared by all items
    // survives.
    if (set.getFont().tryGetFontName() == null) {
      if (styleOrNull != null) {
        ManipFontStyle f = ret.getFont();
        f = styleOrNull.setBgColor(f.tryGetBgColor());
        ret = ret.setFont(f);
      }
    }
  }

  /**
   * Maps left, center and right to the matching RSTextAlign; any other horizontal alignment
   * throws, so the justify value it starts with is never compared.
   */
  private boolean isSame(RSTextAlign textAlign, RSHAlign align) {
    RSTextAlign textFromHAlign = RSTextAlign.createJustify();
    if (align.isLeft()) {
      textFromHAlign = RSTextAlign.createLeft();
    } else if (align.isCenter()) {
      textFromHAlign = RSTextAlign.createCenter();
    } else if (align.isRight()) {
      textFromHAlign = RSTextAlign.createRight();
    } else {
      throw ManipErrors.internalError();
    }
    
    return textAlign.eq(textFromHAlign);
  }

  /**
   * Splits the font into eleven properties, each joined on its own; two fonts that differ only in
   * size give a result that keeps name and bold but has a null size.
   */
  public void joinFontStyle(RSFont font) {
    joinBgColorStyle(font.getBgColor());
    joinBoldStyle(font.getBold());
    joinColorStyle(font.getColor());
    joinFontNameStyle(font.getFontName());
    joinFontSizeStyle(font.getFontSize());
    joinDensityStyle(font.getDensity());
    joinItalicStyle(font.getItalic());
    joinStrikeStyle(font.getStrike());
    joinSubStyle(font.getSubSup());
    joinUnderlineStyle(font.getUnderline());
    joinShadeStyle(font.getShade());
  }

  /**
   * First call with a non-null value seeds both snapshots; later calls keep ret only while the
   * values are equal. For example, joining A, A, B, A gives A, A, null, null, because once ret is
   * null the last A is not compared.
   */
  private void joinUnderlineStyle(Underline underline) {
    if (set.getFont().tryGetUnderline() == null) {
      set = set.setFont( set.getFont().setUnderline(underline) );
      ret = ret.setFont( ret.getFont().setUnderline(underline) );
    } else {
      if (ret.getFont().tryGetUnderline() != null) {
        // equals is called on the kept value, so a null incoming value also clears the property.
        ret = ret.setFont( ret.getFont().setUnderline( (ret.getFont().tryGetUnderline().equals(underline)) ? ret.getFont().tryGetUnderline() : null));
      }
    }
  }

  private void joinSubStyle(SubSup sup) {
    if (set.getFont().tryGetSubSup() == null) {
      set = set.setFont( set.getFont().setSubSup(sup) );
      ret = ret.setFont( ret.getFont().setSubSup(sup) );
    } else {
      if (ret.getFont().tryGetSubSup() != null) {
        ret = ret.setFont( ret.getFont().setSubSup( (ret.getFont().tryGetSubSup().equals(sup)) ? ret.getFont().tryGetSubSup() : null));
      }
    }
  }

  private void joinStrikeStyle(Strike strike) {
    if (set.getFont().tryGetStrike() == null) {
      set = set.setFont( set.getFont().setStrike(strike) );
      ret = ret.setFont( ret.getFont().setStrike(strike) );
    } else {
      if (ret.getFont().tryGetStrike() != null) {
        ret = ret.setFont( ret.getFont().setStrike( (ret.getFont().tryGetStrike().equals(strike)) ? ret.getFont().tryGetStrike() : null));
      }
    }
  }

  private void joinShadeStyle(Shade shade) {
    if (set.getFont().tryGetShade() == null) {
      set = set.setFont( set.getFont().setShade(shade) );
      ret = ret.setFont( ret.getFont().setShade(shade) );
    } else {
      if (ret.getFont().tryGetShade() != null) {
        ret = ret.setFont( ret.getFont().setShade( (ret.getFont().tryGetShade().equals(shade)) ? ret.getFont().tryGetShade() : null));
      }
    }
  }

  /**
   * Shared by joinFontStyle and joinBgColor, so font and paragraph background colors are merged
   * into the one background slot.
   */
  private void joinBgColorStyle(Color color) {
    if (set.getFont().tryGetBgColor() == null) {
      set = set.setFont( set.getFont().setBgColor(color) );
      ret = ret.setFont( ret.getFont().setBgColor(color) );
    } else {
      if (ret.getFont().tryGetBgColor() != null) {
        ret = ret.setFont( ret.getFont().setBgColor( (ret.getFont().tryGetBgColor().equals(color)) ? ret.getFont().tryGetBgColor() : null));
      }
    }
  }

  private void joinColorStyle(Color color) {
    if (set.getFont().tryGetColor() == null) {
      set = set.setFont( set.getFont().setColor(color) );
      ret = ret.setFont( ret.getFont().setColor(color) );
    } else {
      if (ret.getFont().tryGetColor() != null) {
        ret = ret.setFont( ret.getFont().setColor( (ret.getFont().tryGetColor().equals(color)) ? ret.getFont().tryGetColor() : null));
      }
    }
  }

  /**
   * Each of the four sides is seeded and compared on its own; works on local copies and writes
   * both snapshots back at the end.
   */
  public void joinMargin(RSMargin margin) {
    ParMargin mset = set.getMargin();
    ParMargin mret = ret.getMargin();
    
    if (mset.tryGetLeft() == null) {
      mset = mset.setLeft(margin.getLeft());
      mret = mret.setLeft(margin.getLeft());
    } else if (mret.tryGetLeft() != null) {
      // Lengths are compared with LengthHelper.cmp here, whereas font size and density use equals.
      mret = mret.setLeft(tryGetMargin(mret.tryGetLeft(), margin.getLeft()));
    }
    
    if (mset.tryGetRight() == null) {
      mset = mset.setRight(margin.getRight());
      mret = mret.setRight(margin.getRight());
    } else if (mret.tryGetRight() != null) {
      mret = mret.setRight(tryGetMargin(mret.tryGetRight(), margin.getRight()));
    }
    
    if (mset.tryGetTop() == null) {
      mset = mset.setTop(margin.getTop());
      mret = mret.setTop(margin.getTop());
    } else if (mret.tryGetTop() != null) {
      mret = mret.setTop(tryGetMargin(mret.tryGetTop(), margin.getTop()));
    }
    
    if (mset.tryGetBottom() == null) {
      mset = mset.setBottom(margin.getBottom());
      mret = mret.setBottom(margin.getBottom());
    } else if (mret.tryGetBottom() != null) {
      mret = mret.setBottom(tryGetMargin(mret.tryGetBottom(), margin.getBottom()));
    }
    
    // Both snapshots are replaced together, so the margin in set and the one in ret cover the same
    // sides.
    set = set.setMargin(mset); 
    ret = ret.setMargin(mret);
  }
  
  /**
   * Keeps the current length only when both lengths are present and cmp gives 0; a null on either
   * side, or two different lengths, gives null.
   */
  private Length tryGetMargin(Length mretOrNull, Length marginOrNull) {
    if (mretOrNull == null || marginOrNull == null || LengthHelper.cmp(mretOrNull, marginOrNull) != 0) {
      return null;
    }
    return mretOrNull;
  }
  
  /**
   * A null value leaves set unseeded, so the next non-null spacing becomes the first value.
   */
  public void joinSpacing(RSLineSpacing lineSpacing) {
    RSLineSpacing setSpacing= set.tryGetLineSpacing();
    RSLineSpacing retSpacing = ret.tryGetLineSpacing();
    
    if (setSpacing == null) {
      set = set.setLineSpacing(lineSpacing);
      ret = ret.setLineSpacing(lineSpacing);
    } else if (retSpacing != null) {
      ret = ret.setLineSpacing((retSpacing.eq(lineSpacing)) ? retSpacing : null);
    }
  }
  
  /**
   * Same seed-then-compare rule as the other joins, using eq on the indentation.
   */
  public void joinIndentation(RSTextIndent textIndent) {
    RSTextIndent setIndent= set.tryGetIndentation();
    RSTextIndent retIndent = ret.tryGetIndentation();
    
    if (setIndent == null) {
      set = set.setIndentation(textIndent);
      ret = ret.setIndentation(textIndent);
    } else if (retIndent != null) {
      ret = ret.setIndentation((retIndent.eq(textIndent)) ? retIndent : null);
    }
  }

  /**
   * Horizontal alignment is checked again against text alignment in getResult.
   */
  public void joinHAlign(RSHAlign align) {
    if (set.tryGetHAlign() == null) {
      set = set.setHAlign(align);
      ret = ret.setHAlign(align);
    } else if (ret.tryGetHAlign() != null) {      
      ret = ret.setHAlign(ret.tryGetHAlign().equals(align) ? ret.tryGetHAlign() : null);
    }
  }
  
  public void joinVAlign(RSVAlign align) {
    if (set.tryGetVAlign() == null) {
      set = set.setVAlign(align);
      ret = ret.setVAlign(align);
    } else if (ret.tryGetVAlign() != null) {      
      ret = ret.setVAlign(ret.tryGetVAlign().equals(align) ? ret.tryGetVAlign() : null);
    }
  }

  /**
   * Text alignment is checked again against horizontal alignment in getResult.
   */
  public void joinTextAlign(RSTextAlign align) {
    if (set.tryGetTextAlign() == null) {
      set = set.setTextAlign(align);
      ret = ret.setTextAlign(align);
    } else if (ret.tryGetTextAlign() != null) {      
      ret = ret.setTextAlign( (ret.tryGetTextAlign().equals(align)) ? ret.tryGetTextAlign() : null);
    }
  }
  
  /**
   * The outer condition already ensures ret holds a direction, so only eq decides whether it is
   * kept.
   */
  public void joinDirection(RSDirection direction) {
    if (set.tryGetDirection() == null) {
      set = set.setDirection(direction);
      ret = ret.setDirection(direction);
    } else if (ret.tryGetDirection() != null) { 
      RSDirection retDir = ret.tryGetDirection();
      ret = ret.setDirection((retDir != null && retDir.eq(direction)) ? retDir : null);
    }
  }
  
  /**
   * Compares sizes with equals, unlike the margins, which use LengthHelper.cmp.
   */
  private void joinFontSizeStyle(Length length) {
    if (set.getFont().tryGetFontSize() == null) {
      set = set.setFont( set.getFont().setFontSize(length) );
      ret = ret.setFont( ret.getFont().setFontSize(length));
    } else {
      if (ret.getFont().tryGetFontSize()!= null) {
        ret = ret.setFont( ret.getFont().setFontSize( (ret.getFont().tryGetFontSize().equals(length)) ? ret.getFont().tryGetFontSize() : null));
      }
    }
  }

  /**
   * Reads the density before the branch; it is only used in the comparing branch, where ret has
   * not yet changed.
   */
  private void joinDensityStyle(Length length) {
    Length density = ret.getFont().tryGetDensity();
    
    if (set.getFont().tryGetDensity() == null) {
      set = set.setFont( set.getFont().setDensity(length) );
      ret = ret.setFont( ret.getFont().setDensity(length) );
    } else {
      if (density!= null) {
        ret = ret.setFont( ret.getFont().setDensity( (density.equals(length)) ? density : null));
      }
    }
  }
  
  /**
   * Boolean.equals is used, so joining TRUE and FALSE gives null (mixed) rather than false; a
   * false in the result means every item was explicitly not bold.
   */
  private void joinBoldStyle(Boolean bold) {
    if (set.getFont().tryGetBold() == null) {
      set = set.setFont( set.getFont().setBold(bold) );
      ret = ret.setFont( ret.getFont().setBold(bold) );
    } else {
      if (ret.getFont().tryGetBold() != null) {
        ret = ret.setFont( ret.getFont().setBold( (ret.getFont().tryGetBold().equals(bold)) ? ret.getFont().tryGetBold() : null));
      }
    }
  }
  
  private void joinItalicStyle(Boolean italic) {
    if (set.getFont().tryGetItalic() == null) {
      set = set.setFont( set.getFont().setItalic(italic) );
      ret = ret.setFont( ret.getFont().setItalic(italic));
    } else {
      if (ret.getFont().tryGetItalic() != null) {
        ret = ret.setFont( ret.getFont().setItalic( (ret.getFont().tryGetItalic().equals(italic)) ? ret.getFont().tryGetItalic() : null));
      }
    }
  }
  
  /**
   * The seeded font name is what joinFontIfNeeded checks when deciding whether to apply the
   * fallback font.
   */
  private void joinFontNameStyle(String name) {
    if (set.getFont().tryGetFontName() == null) {
      set = set.setFont( set.getFont().setFontName(name) );
      ret = ret.setFont( ret.getFont().setFontName(name) );
    } else {
      if (ret.getFont().tryGetFontName() != null) {
        ret = ret.setFont( ret.getFont().setFontName( (ret.getFont().tryGetFontName().equals(name)) ? ret.getFont().tryGetFontName() : null));
      }
    }
  }

  /**
   * Paragraph or cell backgrounds go into the same font background slot as joinFontStyle uses.
   */
  public void joinBgColor(Color color) {
    joinBgColorStyle(color);    
  }

  /**
   * Joins only the four outer sides; the inner horizontal and vertical border slots are left
   * untouched.
   */
  public void joinParBorder(RSParBorder border) {
    joinTop(border.getTop());
    joinRight(border.getRight());
    joinLeft(border.getLeft());
    joinBottom(border.getBottom());
  }

  /**
   * Border lines are compared with isLineEquals rather than equals, so only line style and
   * thickness decide whether a line is kept.
   */
  private void joinTop(RSBorderLine line) {
    if (set.getBorder().tryGetTop() == null) {
      set = set.setBorder(set.getBorder().setTop(line));
      ret = ret.setBorder(ret.getBorder().setTop(line));
    } else {
      if (ret.getBorder().tryGetTop() != null) {
        ret = ret.setBorder(ret.getBorder().setTop( isLineEquals(ret.getBorder().tryGetTop(), line) ? ret.getBorder().tryGetTop() : null));
      } 
    }
  }
  
  private void joinBottom(RSBorderLine line) {
    if (set.getBorder().tryGetBottom() == null) {
      set = set.setBorder(set.getBorder().setBottom(line));
      ret = ret.setBorder(ret.getBorder().setBottom(line));
    } else {
      if (ret.getBorder().tryGetBottom() != null) {
        ret = ret.setBorder(ret.getBorder().setBottom( isLineEquals(ret.getBorder().tryGetBottom(), line) ? ret.getBorder().tryGetBottom() : null));
      } 
    }
  }
  
  private void joinLeft(RSBorderLine line) {
    if (set.getBorder().tryGetLeft() == null) {
      set = set.setBorder(set.getBorder().setLeft(line));
      ret = ret.setBorder(ret.getBorder().setLeft(line));
    } else {
      if (ret.getBorder().tryGetLeft() != null) {
        ret = ret.setBorder(ret.getBorder().setLeft( isLineEquals(ret.getBorder().tryGetLeft(), line) ? ret.getBorder().tryGetLeft() : null));
      } 
    }
  }
  
  private void joinRight(RSBorderLine line) {
    if (set.getBorder().tryGetRight() == null) {
      set = set.setBorder(set.getBorder().setRight(line));
      ret = ret.setBorder(ret.getBorder().setRight(line));
    } else {
      if (ret.getBorder().tryGetRight() != null) {
        ret = ret.setBorder(ret.getBorder().setRight( isLineEquals(ret.getBorder().tryGetRight(), line) ? ret.getBorder().tryGetRight() : null));
      } 
    }
  }
  
  /**
   * Inner horizontal lines are reached only through the table and grid joins.
   */
  private void joinHorizontal(RSBorderLine line) {
    if (set.getBorder().tryGetHorizontal() == null) {
      set = set.setBorder(set.getBorder().setHorizontal(line));
      ret = ret.setBorder(ret.getBorder().setHorizontal(line));
    } else {
      if (ret.getBorder().tryGetHorizontal() != null) {
        ret = ret.setBorder(ret.getBorder().setHorizontal( isLineEquals(ret.getBorder().tryGetHorizontal(), line) ? ret.getBorder().tryGetHorizontal() : null));
      } 
    }
  }
  
  /**
   * Inner vertical lines are reached only through the table and grid joins.
   */
  private void joinVertical(RSBorderLine line) {
    if (set.getBorder().tryGetVertical() == null) {
      set = set.setBorder(set.getBorder().setVertical(line));
      ret = ret.setBorder(ret.getBorder().setVertical(line));
    } else {
      if (ret.getBorder().tryGetVertical() != null) {
        ret = ret.setBorder(ret.getBorder().setVertical( isLineEquals(ret.getBorder().tryGetVertical(), line) ? ret.getBorder().tryGetVertical() : null));
      } 
    }
  }

  /**
   * Joins the borders of the cell range from row ixRB to ixRE and column ixCB to ixCE, both
   * inclusive. verticalBorders is indexed by row and then by vertical line; horizontal is indexed
   * by horizontal line and then by column. For example, with rows 1..2 and columns 0..1 the left
   * edge is verticalBorders[1..2][0], the right edge is [1..2][2], the top is horizontal[1][0..1]
   * and the bottom is horizontal[3][0..1].
   */
  public void joinTableBorders(RSBorderLinesArray horizontal, RSBorderLinesArray verticalBorders, 
      int ixCB, int ixRB, int ixCE, int ixRE) {
    for (int i = ixRB; i <= ixRE; ++i) {
      joinLeft(verticalBorders.get(i).get(ixCB));
      joinRight(verticalBorders.get(i).get(ixCE + 1));
    }
    
    for (int i = ixCB; i <= ixCE; ++i) {
      joinTop(horizontal.get(ixRB).get(i));
      joinBottom(horizontal.get(ixRE + 1).get(i));
    }
    
    // Inner horizontal lines lie strictly between the top and bottom lines; a single-row range has
    // none, so the inner loop does not run.
    for (int i = ixCB; i <= ixCE; ++i) {
      for (int j = ixRB + 1; j <= ixRE; ++j) {
        joinHorizontal(horizontal.get(j).get(i));
      }
    }
    
    // Inner vertical lines lie strictly between the left and right lines; a single-column range
    // joins none.
    for (int i = ixRB; i <= ixRE; ++i) {
      for (int j = ixCB + 1; j <= ixCE; ++j) {
        joinVertical(verticalBorders.get(i).get(j));
      }
    }
    
  }

  /**
   * Unlike the other properties, tab positions are never cleared. The first array is kept, and
   * only the flag is set to false once a later array differs by HTabPosHelper.equal. After that,
   * no further arrays are compared.
   */
  public void joinHTabPos(RSHTabPosArray arr) {
    if (set.tryGetHTabPos() == null) {
      set = set.setHTabPos(RSHTabPosStyle.create(arr, true));
      ret = ret.setHTabPos(RSHTabPosStyle.create(arr, true)); 
    } else if (ret.tryGetHTabPos().getEqualInAllPar()) {
      RSHTabPosArray retArr = ret.tryGetHTabPos().getFirstParTabPos();
      if (!HTabPosHelper.equal(retArr, arr)) {
        ret = ret.setHTabPos(ret.tryGetHTabPos().setEqualInAllPar(false)); 
      }
    }
  }
  
  /**
   * Sections are numbered 1 to 5 in the order of the flags: head, page head, detail, page foot,
   * foot. For each selected section the method joins its vertical lines, a top line if it is the
   * first selected section, a bottom line if it is the last, and the line at each boundary between
   * selected sections. Each header section's horizontal borders serve as the line above it, each
   * footer section's as the line below it, and the detail lines come from grid.getBorder().
   */
  public void joinGridBorders(RSGrid grid, int colB, int colE, boolean isHead, boolean isPageHead, boolean isDetail,
      boolean isPageFoot, boolean isFoot) {
    if (isHead) {
      joinVerticalGridBorders(colB, colE, grid.tryGetNormalHeader().getVertBorders());
    }
    
    if (isFirst(1, isHead, isPageHead, isDetail, isPageFoot, isFoot)) {
      joinTopGridBorders(colB, colE, grid.tryGetNormalHeader().getHorizBorders());
    }
    
    // Below a head that is the only section selected, the page header's line is used when the page
    // header is selected or always present; otherwise the detail top line is used.
    if (isLast(1, isHead, isPageHead, isDetail, isPageFoot, isFoot)) {
      if (isPageHead) {
        joinBottomGridBorders(colB, colE, grid.tryGetPageHeader().getHeader().getHorizBorders());
      } else if (grid.tryGetPageHeader() != null && grid.tryGetPageHeader().getAlways()) {
        joinBottomGridBorders(colB, colE, grid.tryGetPageHeader().getHeader().getHorizBorders());
      } else {
        joinBottomGridBorders(colB, colE, grid.getBorder().getTop());
      }
    }
    
    // The line between the head and later sections is the page header's line, joined only when the
    // page header itself is selected.
    if (isPageHead && isBetween(1.5d, isHead, isPageHead, isDetail, isPageFoot, isFoot)) {
      joinHorizontalGridBorders(colB, colE, grid.tryGetPageHeader().getHeader().getHorizBorders());
    }
    if (isPageHead) {
      joinVerticalGridBorders(colB, colE, grid.tryGetPageHeader().getHeader().getVertBorders());
    }
    if (isFirst(2, isHead, isPageHead, isDetail, isPageFoot, isFoot)) {
      joinTopGridBorders(colB, colE, grid.tryGetPageHeader().getHeader().getHorizBorders());
    }
    if (isLast(2, isHead, isPageHead, isDetail, isPageFoot, isFoot)) {
      joinBottomGridBorders(colB, colE, grid.getBorder().getTop());
    }
    // The detail top line is joined as an inner line when the detail has a selected section above
    // it.
    if (isDetail && isBetween(2.5d, isHead, isPageHead, isDetail, isPageFoot, isFoot)) {
      joinHorizontalGridBorders(colB, colE, grid.getBorder().getTop());
    }
    if (isDetail) {
      joinVerticalGridBorders(colB, colE, grid.getBorder().getVertical());
    }
    if (isFirst(3, isHead, isPageHead, isDetail, isPageFoot, isFoot)) {
      joinTopGridBorders(colB, colE, grid.getBorder().getTop());
    }
    if (isLast(3, isHead, isPageHead, isDetail, isPageFoot, isFoot)) {
      joinBottomGridBorders(colB, colE, grid.getBorder().getBottom());
    }
    // The middle line between detail rows is joined whenever the detail is selected, even when it
    // is the only section.
    if (isDetail) {
      joinHorizontalGridBorders(colB, colE, grid.getBorder().getMiddle());
    }
    if (isDetail && isBetween(3.5d, isHead, isPageHead, isDetail, isPageFoot, isFoot)) {
      joinHorizontalGridBorders(colB, colE, grid.getBorder().getBottom());
    }
    if (isPageFoot) {
      joinVerticalGridBorders(colB, colE, grid.tryGetPageFooter().getHeader().getVertBorders());
    }
    if (isFirst(4, isHead, isPageHead, isDetail, isPageFoot, isFoot)) {
      joinTopGridBorders(colB, colE, grid.getBorder().getBottom());
    }
    if (isLast(4, isHead, isPageHead, isDetail, isPageFoot, isFoot)) {
      joinBottomGridBorders(colB, colE, grid.tryGetPageFooter().getHeader().getHorizBorders());
    }
    if (isPageFoot && isBetween(4.5d, isHead, isPageHead, isDetail, isPageFoot, isFoot)) {
      joinHorizontalGridBorders(colB, colE, grid.tryGetPageFooter().getHeader().getHorizBorders());
    }
    if (isFoot) {
      joinVerticalGridBorders(colB, colE, grid.tryGetNormalFooter().getVertBorders());
    }
    // Mirrors the head's bottom choice: the page footer's line when it is selected or always
    // present, otherwise the detail bottom line.
    if (isFirst(5, isHead, isPageHead, isDetail, isPageFoot, isFoot)) {
      if (isPageFoot) {
        joinTopGridBorders(colB, colE, grid.tryGetPageFooter().getHeader().getHorizBorders());
      } else if (grid.tryGetPageFooter() != null && grid.tryGetPageFooter().getAlways()) {
        joinTopGridBorders(colB, colE, grid.tryGetPageFooter().getHeader().getHorizBorders());
      } else {
        joinTopGridBorders(colB, colE, grid.getBorder().getBottom());
      }
    }
    if (isLast(5, isHead, isPageHead, isDetail, isPageFoot, isFoot)) {
      joinBottomGridBorders(colB, colE, grid.tryGetNormalFooter().getHorizBorders());
    }
  }

  // Whether a selected section lies both before and after the boundary d (sections numbered 1 to 5).
  private boolean isBetween(double d, boolean isHead, boolean isPageHead, boolean isDetail, boolean isPageFoot,
      boolean isFoot) {
    // d must fall strictly between two section numbers; for example, 2.5 with only head and foot
    // selected gives true, while any whole number falls through and throws.
    if (1.0 < d && d < 2.0) {
      return (isHead && (isPageHead || isDetail || isPageFoot || isFoot));
    }
    
    if (2.0 < d && d < 3.0) {
      return ((isHead || isPageHead) && (isDetail || isPageFoot || isFoot));
    }
    
    if (3.0 < d && d < 4.0) {
      return ((isHead || isPageHead || isDetail) && (isPageFoot || isFoot));
    }
    
    if (4.0 < d && d < 5.0) {
      return ((isHead || isPageHead || isDetail || isPageFoot) && isFoot);
    }
    
    throw ManipErrors.internalError();
  }

  /**
   * True when section i is selected and no lower-numbered section is; for example, with page head
   * and detail selected, only i = 2 is true.
   */
  private boolean isFirst(int i, boolean isHead, boolean isPageHead, boolean isDetail, boolean isPageFoot,
      boolean isFoot) {
    if (i == 1) {
      return isHead;
    }
    
    if (i == 2) {
      return !isHead && isPageHead;
    }
    
    if (i == 3) {
      return !isHead && !isPageHead && isDetail;
    }
    
    if (i == 4) {
      return !isHead && !isPageHead && !isDetail && isPageFoot;
    }
    
    if (i == 5) {
      return !isHead && !isPageHead && !isDetail && !isPageFoot && isFoot;
    }
    
    throw ManipErrors.internalError();
  }
  
  /**
   * True when section i is selected and no higher-numbered section is; with page head and detail
   * selected, only i = 3 is true.
   */
  private boolean isLast(int i, boolean isHead, boolean isPageHead, boolean isDetail, boolean isPageFoot,
      boolean isFoot) {
    if (i == 1) {
      return isHead && !isPageHead && !isDetail && !isPageFoot && !isFoot;
    }
    
    if (i == 2) {
      return isPageHead && !isDetail && !isPageFoot && !isFoot;
    }
    
    if (i == 3) {
      return isDetail && !isPageFoot && !isFoot;
    }
    
    if (i == 4) {
      return isPageFoot && !isFoot;
    }
    
    if (i == 5) {
      return isFoot;
    }
    throw ManipErrors.internalError();
  }

  /**
   * Column bounds are inclusive; each column's line is joined as a top edge.
   */
  private void joinTopGridBorders(int colB, int colE, RSBorderLines borders) {
    for (int i = colB; i <= colE; ++i) {
      joinTop(borders.get(i));
    }
  }
  
  /**
   * Column bounds are inclusive; each column's line is joined as a bottom edge.
   */
  private void joinBottomGridBorders(int colB, int colE, RSBorderLines borders) {
    for (int i = colB; i <= colE; ++i) {
      joinBottom(borders.get(i));
    }
  }
  
  /**
   * Column bounds are inclusive; each column's line is joined as an inner horizontal line.
   */
  private void joinHorizontalGridBorders(int colB, int colE, RSBorderLines borders) {
    for (int i = colB; i <= colE; ++i) {
      joinHorizontal(borders.get(i));
    }
  }

  private void joinVerticalGridBorders(int colB, int colE, RSBorderLines borders) {
    joinLeft(borders.get(colB));
    joinRight(borders.get(colE+ 1));
    for (int i = colB+ 1; i < colE + 1; ++i) {
      joinVertical(borders.get(i));  
    }
  }

  /**
   * A null stored line counts as different; otherwise the two lines must have an equal style by eq
   * and thicknesses that LengthHelper.cmp reports as 0.
   */
  private boolean isLineEquals(RSBorderLine lineOrNull, RSBorderLine line) {
    if (lineOrNull == null || !lineOrNull.getLineStyle().eq(line.getLineStyle()) || 
        LengthHelper.cmp(lineOrNull.getThickness(), line.getThickness()) != 0) {
      return false;
    }
    return true;
  }

  /**
   * Unlike the other joins, this one stores the incoming margin when it matches, and sets null
   * again even when ret is already null; the visible result is the same.
   */
  public void joinCellMargin(RSMargin margin) {
    if (set.tryGetCellMargin() == null) {
      set = set.setCellMargin(margin);
      ret = ret.setCellMargin(margin);
    } else {
      RSMargin retMarg = ret.tryGetCellMargin();
      if (retMarg != null && retMarg.eq(margin)) {
        ret = ret.setCellMargin(margin);
      } else {
        ret = ret.setCellMargin(null);
      }
    } 
  }
}
