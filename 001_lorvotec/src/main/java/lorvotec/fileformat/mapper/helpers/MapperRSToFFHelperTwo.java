package lorvotec.fileformat.mapper.helpers;

import lorvotec.fileformat.types.document.ExprKind;
import lorvotec.fileformat.types.document.ExprWithId;
import lorvotec.fileformat.types.document.FolioSum;
import lorvotec.fileformat.types.document.FolioSumKind;
import lorvotec.fileformat.types.document.FormatExpr;
import lorvotec.fileformat.types.document.Formatting;
import lorvotec.fileformat.types.document.IterRef;
import lorvotec.fileformat.types.document.LocalExpr;
import lorvotec.fileformat.types.document.LocalExprKind;
import lorvotec.fileformat.types.document.NewFolioSum;
import lorvotec.fileformat.types.document.NewLocalExpr;
import lorvotec.fileformat.types.document.NewLocalExprKind;
import lorvotec.fileformat.types.document.RSDirection;
import lorvotec.fileformat.types.document.RSFont;
import lorvotec.fileformat.types.document.RSLineSpacing;
import lorvotec.fileformat.types.document.RSParBorder;
import lorvotec.fileformat.types.document.RSTableCell;
import lorvotec.fileformat.types.document.RSTableCells;
import lorvotec.fileformat.types.document.RSTableCol;
import lorvotec.fileformat.types.document.RSTableCols;
import lorvotec.fileformat.types.document.RSTableRow;
import lorvotec.fileformat.types.document.RSTableRows;
import lorvotec.fileformat.types.document.RSTextAlign;
import lorvotec.fileformat.types.document.RSTextIndent;
import lorvotec.fileformat.types.document.RSVAlign;
import lorvotec.fileformat.types.document.VarRef;
import lorvotec.fileformat.types.document.Wordy;
import lorvotec.fileformat.types.document.WordyLang;

import ocean.common.Err;

/**
 * Converts report-schema document types into their file-format counterparts, one overload per
 * type. Variant types are matched by their is* tests, and a value that matches no branch makes the
 * method throw.
 */
public class MapperRSToFFHelperTwo
{
  /**
   * Keeps the source order. An empty input yields RSTableCols.EMPTY. res is reassigned on every
   * step because the result of add is what gets kept.
   */
  public static RSTableCols map(lorvotec.reportschema.document.RSTableCols rSTableCols)
  {
    RSTableCols res = RSTableCols.EMPTY;

    for (int i = 0; i < rSTableCols.size(); i++)
    {
      lorvotec.reportschema.document.RSTableCol x = rSTableCols.get(i);
      RSTableCol xMapped = map(x);
      res = res.add(xMapped);
    }

    return res;
  }

  /**
   * Same pattern as the column mapping: order is kept and an empty input gives RSTableRows.EMPTY.
   */
  public static RSTableRows map(lorvotec.reportschema.document.RSTableRows rSTableRows)
  {
    RSTableRows res = RSTableRows.EMPTY;

    for (int i = 0; i < rSTableRows.size(); i++)
    {
      lorvotec.reportschema.document.RSTableRow x = rSTableRows.get(i);
      RSTableRow xMapped = map(x);
      res = res.add(xMapped);
    }

    return res;
  }

  /**
   * Cells keep their order within the row. Each one goes through the single-cell overload below.
   */
  private static RSTableCells map(lorvotec.reportschema.document.RSTableCells rSTableRows)
  {
    RSTableCells res = RSTableCells.EMPTY;

    for (int i = 0; i < rSTableRows.size(); i++)
    {
      lorvotec.reportschema.document.RSTableCell x = rSTableRows.get(i);
      RSTableCell xMapped = map(x);
      res = res.add(xMapped);
    }

    return res;
  }

  /**
   * Colspan and rowspan are copied unchanged. Only the cell content is converted.
   */
  private static RSTableCell map(lorvotec.reportschema.document.RSTableCell x)
  {
    return
      RSTableCell.create(
        x.getColspan(),
        x.getRowspan(),
        MapperRSToFFHelperOne.map(x.getCell()));
  }

  /**
   * A column may have no width; tryMap keeps an absent width absent rather than failing.
   */
  private static RSTableCol map(lorvotec.reportschema.document.RSTableCol x)
  {
    return
      RSTableCol.create(
        MapperBaseToFF.tryMap(x.tryGetWidth()));
  }

  private static RSTableRow map(lorvotec.reportschema.document.RSTableRow x)
  {
    return
      RSTableRow.create(
        map(x.getCells()));
  }

  /**
   * Any alignment that is not one of the four listed makes this throw. A new source variant needs
   * its own branch here.
   */
  public static RSTextAlign map(lorvotec.reportschema.document.RSTextAlign align)
  {
    if (align.isLeft())
    {
      return RSTextAlign.createLeft();
    }

    if (align.isCenter())
    {
      return RSTextAlign.createCenter();
    }

    if (align.isRight())
    {
      return RSTextAlign.createRight();
    }

    if (align.isJustify())
    {
      return RSTextAlign.createJustify();
    }

    throw Err.errM(align);
  }

  /**
   * Only the two directions are handled; anything else throws.
   */
  public static RSDirection map(lorvotec.reportschema.document.RSDirection direction)
  {
    if (direction.isLeftToRight())
    {
      return RSDirection.createLeftToRight();
    }

    if (direction.isRightToLeft())
    {
      return RSDirection.createRightToLeft();
    }

    throw Err.errM(direction);
  }

  /**
   * The Multiple factor is passed through as is. Accurate and AtLeast carry values that need
   * MapperBaseToFF conversion.
   */
  public static RSLineSpacing map(lorvotec.reportschema.document.RSLineSpacing spacing)
  {
    if (spacing.isMultiple())
    {
      return RSLineSpacing.createMultiple(spacing.asMultiple());
    }

    if (spacing.isAccurate())
    {
      return RSLineSpacing.createAccurate(MapperBaseToFF.map(spacing.asAccurate()));
    }

    if (spacing.isAtLeast())
    {
      return RSLineSpacing.createAtLeast(MapperBaseToFF.map(spacing.asAtLeast()));
    }

    throw Err.errM(spacing);
  }

  /**
   * None carries no value. FirstLine and Hanging each carry a value converted by MapperBaseToFF.
   */
  public static RSTextIndent map(lorvotec.reportschema.document.RSTextIndent indent)
  {
    if (indent.isNone())
    {
      return RSTextIndent.createNone();
    }

    if (indent.isFirstLine())
    {
      return RSTextIndent.createFirstLine(MapperBaseToFF.map(indent.asFirstLine()));
    }

    if (indent.isHanging())
    {
      return RSTextIndent.createHanging(MapperBaseToFF.map(indent.asHanging()));
    }

    throw Err.errM(indent);
  }

  /**
   * Branch order does not matter because each test names a distinct variant. An unmatched value
   * throws.
   */
  public static RSVAlign map(lorvotec.reportschema.document.RSVAlign vAlign)
  {
    if (vAlign.isTop())
    {
      return RSVAlign.createTop();
    }

    if (vAlign.isBottom())
    {
      return RSVAlign.createBottom();
    }

    if (vAlign.isMiddle())
    {
      return RSVAlign.createMiddle();
    }

    throw Err.errM(vAlign);
  }

  public static RSFont map(lorvotec.reportschema.document.RSFont x)
  {
    // The old density is never written; the density goes into newDensity.
    final lorvotec.fileformat.types.base.Length densityOrNull = null;
    return
      RSFont.create(
        x.getFontName(),
        MapperBaseToFF.map(x.getFontSize()),
        densityOrNull,
        MapperBaseToFF.map(x.getDensity()),
        MapperBaseToFF.map(x.getColor()),
        MapperBaseToFF.map(x.getBgColor()),
        x.getBold(), x.getItalic(),
        MapperBaseToFF.map(x.getStrike()),
        MapperBaseToFF.map(x.getSubSup()),
        MapperBaseToFF.map(x.getUnderline()),
        MapperBaseToFF.map(x.getShade()));
  }

  public static RSParBorder map(lorvotec.reportschema.document.RSParBorder x)
  {
    return
      RSParBorder.create(
        MapperBaseToFF.map(x.getLeft()),
        MapperBaseToFF.map(x.getRight()),
        MapperBaseToFF.map(x.getTop()),
        MapperBaseToFF.map(x.getBottom()));
  }

  /**
   * Both the expression format and the break symbol come from the same getFormat() value.
   */
  public static Formatting map(lorvotec.reportschema.document.Formatting x)
  {
    return
      Formatting.create(
        MapperRSToFFExprFormatHelper.convertExprFormat(x.getFormat()),
        MapperRSToFFExprFormatHelper.convertBreakSymbol(x.getFormat()));
  }

  public static FormatExpr map(lorvotec.reportschema.document.FormatExpr x)
  {
    return
      FormatExpr.create(
        MapperRSToFFHelperOne.map(x.getExpr()),
        map(x.getFormatting()));
  }

  public static LocalExpr map(lorvotec.reportschema.document.LocalExpr x)
  {
    return
      LocalExpr.create(
        x.getText(),
        map(x.getKind()));
  }

  /**
   * This is the smaller kind set: it has no Wordy, EvenRow or OddRow. A source value outside its
   * five branches throws.
   */
  private static LocalExprKind map(lorvotec.reportschema.document.LocalExprKind x)
  {
    if (x.isFolioSum())
    {
      return LocalExprKind.createFolioSum(map(x.asFolioSum()));
    }

    if (x.isPageNr())
    {
      return LocalExprKind.createPageNr();
    }

    if (x.isPagesCount())
    {
      return LocalExprKind.createPagesCount();
    }

    if (x.isRowNr())
    {
      return LocalExprKind.createRowNr();
    }

    if (x.isRowsCount())
    {
      return LocalExprKind.createRowsCount();
    }

    throw Err.errM(x);
  }

  private static NewLocalExpr map(lorvotec.reportschema.document.NewLocalExpr x)
  {
    return
      NewLocalExpr.create(
        x.getText(),
        map(x.getKind()));
  }

  private static Wordy map(lorvotec.reportschema.document.Wordy x)
  {
    return
      Wordy.create(
        map(x.getValue()),
        map(x.getMajorText()),
        map(x.getMinorText()),
        x.getFormatText(),
        map(x.getTextLang()));
  }

  /**
   * This kind set adds Wordy, EvenRow and OddRow to the LocalExprKind set. Each new source variant
   * needs a branch here or mapping throws.
   */
  private static NewLocalExprKind map(lorvotec.reportschema.document.NewLocalExprKind x)
  {
    if (x.isFolioSum())
    {
      return NewLocalExprKind.createFolioSum(map(x.asFolioSum()));
    }

    if (x.isPageNr())
    {
      return NewLocalExprKind.createPageNr();
    }

    if (x.isPagesCount())
    {
      return NewLocalExprKind.createPagesCount();
    }

    if (x.isRowNr())
    {
      return NewLocalExprKind.createRowNr();
    }

    if (x.isRowsCount())
    {
      return NewLocalExprKind.createRowsCount();
    }

    if (x.isWordy())
    {
      return NewLocalExprKind.createWordy(map(x.asWordy()));
    }

    if (x.isEvenRow())
    {
      return NewLocalExprKind.createEvenRow();
    }

    if (x.isOddRow())
    {
      return NewLocalExprKind.createOddRow();
    }

    throw Err.errM(x);
  }

  /**
   * The Error variant's payload is passed through unconverted. Global goes through the query
   * mapper, and Local goes through this class.
   */
  public static ExprKind map(lorvotec.reportschema.document.ExprKind x)
  {
    if (x.isGlobal())
    {
      return ExprKind.createGlobal(MapperRSQueryToFF.map(x.asGlobal()));
    }

    if (x.isLocal())
    {
      return ExprKind.createLocal(map(x.asLocal()));
    }

    if (x.isError())
    {
      return ExprKind.createError(x.asError());
    }

    throw Err.errM(x);
  }

  public static ExprWithId map(lorvotec.reportschema.document.ExprWithId x)
  {
    return
      ExprWithId.create(
        x.getId(),
        map(x.getExpr()));
  }

  /**
   * Unlike FolioSum, the expression here is mapped by MapperRSQueryToFF, not by an overload in
   * this class.
   */
  private static NewFolioSum map(lorvotec.reportschema.document.NewFolioSum x)
  {
    return
      NewFolioSum.create(
        MapperRSQueryToFF.map(x.getExpr()),
        map(x.getKind()));
  }

  public static VarRef map(lorvotec.reportschema.document.VarRef x)
  {
    return
      VarRef.create(
        x.getIdent(),
        MapperRSQueryToFF.map(x.getQuery()));
  }

  public static IterRef map(lorvotec.reportschema.document.IterRef x)
  {
    return
      IterRef.create(x.getIdent(),
        MapperRSQueryToFF.map(x.getQuery()));
  }

  private static FolioSum map(lorvotec.reportschema.document.FolioSum x)
  {
    return
      FolioSum.create(
        map(x.getExpr()),
        map(x.getKind()));
  }

  /**
   * Exactly three page positions are handled; anything else throws.
   */
  private static FolioSumKind map(lorvotec.reportschema.document.FolioSumKind x)
  {
    if (x.isCurPage())
    {
      return FolioSumKind.createCurPage();
    }

    if (x.isBeforePage())
    {
      return FolioSumKind.createBeforePage();
    }

    if (x.isBeforeNextPage())
    {
      return FolioSumKind.createBeforeNextPage();
    }

    throw Err.errM(x);
  }

  /**
   * Only the four listed languages map. Any other value throws.
   */
  private static WordyLang map(lorvotec.reportschema.document.WordyLang x)
  {
    if (x.isPl())
    {
      return WordyLang.createPl();
    }

    if (x.isEn())
    {
      return WordyLang.createEn();
    }

    if (x.isFr())
    {
      return WordyLang.createFr();
    }

    if (x.isDe())
    {
      return WordyLang.createDe();
    }

    throw Err.errM(x);
  }
}
