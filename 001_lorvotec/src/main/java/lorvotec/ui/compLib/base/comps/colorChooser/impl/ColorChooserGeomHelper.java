package lorvotec.ui.compLib.base.comps.colorChooser.impl;

import lorvotec.logic.intf.FontMS;
import lorvotec.ui.compLib.types.CCLabel;
import lorvotec.ui.compLib.types.CCLabels;
import lorvotec.ui.compLib.types.CCSelection;
import lorvotec.ui.compLib.types.ChoosedColor;
import lorvotec.ui.compLib.types.ColorChooserContent;
import lorvotec.ui.compLib.types.ColorChooserState;
import lorvotec.ui.compLib.types.DrawColor;
import lorvotec.ui.compLib.types.LineStyle;
import lorvotec.ui.compLib.types.Point;
import lorvotec.ui.compLib.types.RGBAColor;
import lorvotec.ui.compLib.types.RGBColor;
import lorvotec.ui.compLib.types.RGBColorOption;
import lorvotec.ui.compLib.types.RGBColors;
import lorvotec.ui.compLib.types.Rect;
import lorvotec.ui.compLib.types.SSDrawCmd;
import lorvotec.ui.compLib.types.SSDrawCmds;
import lorvotec.ui.compLib.types.SSFont;
import lorvotec.ui.compLib.types.Size;

import ocean.common.Err;

/**
 * Completely stateless collection of helper methods.
 */
public class ColorChooserGeomHelper {
  /**
   * Calculates the size of the color chooser.
   * @param cc The state which holds the base colors and the number of colors in a column.
   * @return A new state cc with a new size and colors in row.
   */
  public static ColorChooserState updateColorChooserSize(
      ColorChooserState cc,
      FontMS fontMS) {
    int numberOfColors = cc.getBaseColors().size();
    double h = 0;
    int w = 0;

    // Each column takes 18 px (COLSQ + SPACE_BETWEEN_COLORS) plus a 10 px border on both sides, so
    // 10 columns give 10 * 18 + 20 = 200 px.
    w = cc.getNumColorsInColumn() * 18 + 2 * BORDER_SPACE;
    // Rows are the ratio of colors to columns rounded up, e.g. 25 / 10 = 2.5 gives 3 and 24 / 10 =
    // 2.4 gives 3. At least one column is expected.
    h = numberOfColors / (double)cc.getNumColorsInColumn();
    h = Math.ceil(h);
    cc = cc.setNumColorsInRow((int)h);
    // h is reused. The ratio is stored as the row count first, then h restarts as the pixel
    // height. For 3 rows: 50 + 48 + 8 + 20 + 16 = 142.
    h = 50;
    // Height for base colors.
    h += (double)(BG_SQ * cc.getNumColorsInRow());
    // The space between colors.
    h += (double)(2 * SELSPACE * (cc.getNumColorsInRow() - 1));
    // Number of user colors row.
    h += (double)(BG_SQ + 2 * SELSPACE);
    // The more colors text row.
    h += (double)BG_SQ;

    // Check the labels, if they fit correctly.
    int maxLabelWidth = Math.max(
        getLabelWidth(cc.getLabels().getDefaultLabel(), fontMS),
        getLabelWidth(cc.getLabels().getMoreColors(), fontMS));
    // A label wider than the grid adds one column and recomputes everything, including the rows.
    // With a 230 px label and 10 columns the widths tried are 200, 218 and 236, stopping at 13
    // columns (254 >= 250). The recursion ends because each step adds 18 px.
    if(maxLabelWidth + 2 * BORDER_SPACE > w) {
      cc = cc.setNumColorsInColumn(cc.getNumColorsInColumn() + 1);
      return updateColorChooserSize(cc, fontMS);
    } else {
      cc = cc.setSize(Size.create(w, (int)h));
    }
    return cc;
  }

  /**
   * Sums per-character widths scaled by font size over DPI. The sum is truncated, not rounded, and
   * empty text gives 0. getFontDrawStart uses the same formula, so the fit check and the centering
   * agree.
   */
  private static int getLabelWidth(CCLabel label, FontMS fontMS) {
    FontMS.FontM ms = fontMS.getFontMetrics(
        label.getFont().getFontName(),
        label.getFont().getBold(),
        label.getFont().getItalic());
    double w = 0;
    for(int i = 0; i < label.getText().length(); i++) {
      char c = label.getText().charAt(i);
      w += ms.getWidth(c) * label.getFont().getFontSize() / DPI;
    }

    return new Double(w).intValue();
  }

  /**
   * Calculates the draw commands for the given state.
   * @param newState The next state.
   * @return The draw commands for the state.
   */
  public SSDrawCmds getSSDrawCmd(
      ColorChooserState newState,
      FontMS fontMS) {
    // Store the commands in this list.
    SSDrawCmds cmds = SSDrawCmds.EMPTY;

    // A single user row is always assumed here. Drawing, selection placement and the more-colors
    // position all take it from this value.
    int userRows = 1;
    int columns = newState.getNumColorsInColumn();
    int baseRows = newState.getNumColorsInRow();

    ColorChooserContent content = newState.getContent();

    // Calculate the offset
    RGBColors userColors = content.getUserColors();
    // Calc number in the first row.
    int offset = userColors.size() - columns;
    // If there is no full second row, then offset 0.
    if(offset < 0) offset = 0;

    // Basic stuff
    RGBColors baseColors = newState.getBaseColors();
    RGBColorOption defaultColor = newState.getDefaultColor();
    RGBColor defColorOrNull = tryGetDefaultColor(defaultColor);
    Size size = newState.getSize();
    CCLabels labels = newState.getLabels();
    CCLabel defColorLabel = labels.getDefaultLabel();
    CCLabel moreColorLabel = labels.getMoreColors();

    // Selection
    CCSelection selection = newState.getSelection();
    // The selection alpha is kept in the DrawColor, so the selection fill may be translucent. All
    // other fills use OPAQUE.
    RGBAColor tempC = newState.getLookSettings().getSelectionColor();
    DrawColor selectionColor =
        DrawColor.create(RGBColor.create(
            tempC.getR(),
            tempC.getG(),
            tempC.getB()),
            new Integer(tempC.getA()));

    // Draw the initial border and content.
    cmds = initialDrawing(
        cmds,
        content,
        size,
        defColorLabel,
        moreColorLabel,
        defColorOrNull,
        baseColors,
        columns,
        baseRows,
        userRows,
        offset,
        fontMS,
        selectionColor);

    // Draw the selected element.
    if(selection.isDefault()) {
      // Each selection branch appends after initialDrawing, so the highlighted element comes later
      // in the list than the plain one it overlaps.
      cmds = selectionIsDefault(
          cmds,
          defColorOrNull,
          size,
          defColorLabel,
          selectionColor,
          fontMS);
    } else if(selection.isUser()) {
        // The user selection index counts from the first shown slot. selectionIsUser adds the
        // offset back to reach the list entry.
        cmds = selectionIsUser(
            cmds,
            userColors,
            offset,
            baseColors,
            selectionColor,
            selection.asUser(),
            columns,
            baseRows);
    } else if(selection.isBase()) {
       cmds = selectionIsBase(
           cmds,
           baseColors,
           selectionColor,
           selection.asBase(),
           columns,
           baseRows);
    } else if(selection.isMoreColors()) {
      cmds = selectionIsMoreColors(
          cmds,
          userRows,
          baseRows,
          size,
          moreColorLabel,
          selectionColor,
          fontMS);
    } else throw Err.errM(selection);


    // Return the draw commands.
    return cmds;
  }


  //
  // Draw selected Element
  //

  private static SSDrawCmds selectionIsDefault(
      SSDrawCmds cmds,
      RGBColor defColorOrNull,
      Size size,
      CCLabel defColorLabel,
      DrawColor selectionColor,
      FontMS fontMS) {
    int y = BORDER_SPACE;
    int x = BORDER_SPACE;
    Rect rect = Rect.create(
        x,
        y,
        size.getW() - 2 * BORDER_SPACE,
        BG_SQ);
    Point fontStart = getFontDrawStart(
        rect,
        defColorLabel.getFont(),
        defColorLabel.getText(),
        fontMS);

    // Draw the selection
    cmds = cmds.add(SSDrawCmd.mkBgRect(
        rect,
        selectionColor));
    // The border starts one LINEWIDTH above and left of the rect so the line does not cover the
    // selection fill.
    cmds = drawRectBorder(
        x - LINEWIDTH,
        y - LINEWIDTH,
        size.getW() - BORDER_SPACE,
        y + BG_SQ ,
        LINECOLOR,
        LINEWIDTH,
        cmds);

    // Draw the default color
    if(defColorOrNull != null) {
      DrawColor drawColor = DrawColor.create(defColorOrNull, OPAQUE);
      cmds = cmds.add(SSDrawCmd.mkBgRect(
          Rect.create(
              rect.getX() + SELSPACE,
              rect.getY() + SELSPACE,
              COLSQ,
              COLSQ),
          drawColor));
      // Draw the box of the color rect.
      cmds = drawRectBorder(
          rect.getX() + SELSPACE,
          rect.getY() + SELSPACE,
          rect.getX() + SELSPACE + COLSQ - 1,
          rect.getY() + SELSPACE + COLSQ - 1,
          LINECOLOR,
          LINEWIDTH,
          cmds);
    }

    // Draw the text
    cmds = cmds.add(SSDrawCmd.mkText(
        fontStart.getX(),
        fontStart.getY(),
        defColorLabel.getText(),
        defColorLabel.getFont()));
    return cmds;
  }

  private static SSDrawCmds selectionIsUser(
      SSDrawCmds cmds,
      RGBColors userColors,
      int offset,
      RGBColors baseColors,
      DrawColor selectionColor,
      int index,
      int colorColumns,
      int baseRows) {
    // Get the draw color
    RGBColor userColor = userColors.get(index + offset);
    DrawColor drawColor = DrawColor.create(userColor, OPAQUE);
    // Position of the user selection rect.
    Point p = getPosForColRect(
        index,
        baseColors,
        false,
        colorColumns,
        baseRows);
    // Draw the selection rect.
    Rect rect = Rect.create(p.getX(), p.getY(), BG_SQ, BG_SQ);
    cmds = cmds.add(SSDrawCmd.mkBgRect(rect, selectionColor));
    cmds = drawRectBorder(
        rect.getX() - LINEWIDTH,
        rect.getY() - LINEWIDTH,
        rect.getX() + BG_SQ,
        rect.getY() + BG_SQ,
        LINECOLOR,
        LINEWIDTH,
        cmds);
    // Draw the whole color rect.
    rect = rect.setX(rect.getX() + SELSPACE);
    rect = rect.setY(rect.getY() + SELSPACE);
    rect = rect.setW(COLSQ);
    rect = rect.setH(COLSQ);
    cmds = cmds.add(SSDrawCmd.mkBgRect(rect, drawColor));
    cmds = drawRectBorder(
        rect.getX(),
        rect.getY(),
        rect.getX() + rect.getW() - LINEWIDTH,
        rect.getY() + rect.getH() - LINEWIDTH,
        LINECOLOR,
        LINEWIDTH,
        cmds);
    return cmds;
  }

  private static SSDrawCmds selectionIsBase(
      SSDrawCmds cmds,
      RGBColors baseColors,
      DrawColor selectionColor,
      int index,
      int colorColumns,
      int baseRows) {
    // Get the draw color
    RGBColor baseColor = baseColors.get(index);
    DrawColor drawColor = DrawColor.create(baseColor, OPAQUE);
    // Position of the base selection rect.
    Point p = getPosForColRect(
        index,
        baseColors,
        true,
        colorColumns,
        baseRows);
    // Draw the selection rect.
    Rect rect = Rect.create(p.getX(), p.getY(), BG_SQ, BG_SQ);
    cmds = cmds.add(SSDrawCmd.mkBgRect(rect, selectionColor));
    cmds = drawRectBorder(
        rect.getX() - LINEWIDTH,
        rect.getY() - LINEWIDTH,
        rect.getX() + BG_SQ,
        rect.getY() + BG_SQ,
        LINECOLOR,
        LINEWIDTH,
        cmds);
    // Draw the whole color rect.
    rect = rect.setX(rect.getX() + SELSPACE);
    rect = rect.setY(rect.getY() + SELSPACE);
    rect = rect.setW(COLSQ);
    rect = rect.setH(COLSQ);
    cmds = cmds.add(SSDrawCmd.mkBgRect(rect, drawColor));
    cmds = drawRectBorder(
        rect.getX(),
        rect.getY(),
        rect.getX() + rect.getW() - LINEWIDTH,
        rect.getY() + rect.getH() - LINEWIDTH,
        LINECOLOR,
        LINEWIDTH,
        cmds);
    return cmds;
  }

  private static SSDrawCmds selectionIsMoreColors(
      SSDrawCmds cmds,
      int colorsInUserRow,
      int baseRows,
      Size size,
      CCLabel moreColorLabel,
      DrawColor selectionColor,
      FontMS fontMS) {
    // Must match the y in drawInitialMoreColors. For 3 base rows and 1 user row: 20 + 16 + 4 + 18
    // + 60 = 118.
    int y =
        2 * BORDER_SPACE +
        BG_SQ +
        2 * SELSPACE +
        SPACE_BETWEEN_COLORS * (baseRows + colorsInUserRow - 1) +
        COLSQ * (baseRows + colorsInUserRow + 1);
    int x = BORDER_SPACE;
    Rect rect = Rect.create(
        x,
        y,
        size.getW() - 2 * BORDER_SPACE,
        BG_SQ);
    Point fontStart = getFontDrawStart(
        rect,
        moreColorLabel.getFont(),
        moreColorLabel.getText(),
        fontMS);

    // Draw the selection
    cmds = cmds.add(SSDrawCmd.mkBgRect(
        rect,
        selectionColor));
    // Unlike the default selection, this border starts at x, y itself, not one LINEWIDTH outside.
    cmds = drawRectBorder(
        x,
        y,
        size.getW() - BORDER_SPACE,
        y + BG_SQ ,
        LINECOLOR,
        LINEWIDTH,
        cmds);

    // Draw the text
    cmds = cmds.add(SSDrawCmd.mkText(fontStart.getX(),
        fontStart.getY(),
        moreColorLabel.getText(),
        moreColorLabel.getFont()));
    return cmds;
  }

  private static SSDrawCmds initialDrawing(
      SSDrawCmds cmds,
      ColorChooserContent content,
      Size size,
      CCLabel defColorLabel,
      CCLabel moreColorLabel,
      RGBColor defColorOrNull,
      RGBColors baseColors,
      int colorColumns,
      int baseRows,
      int colorsInUserRow,
      int offset,
      FontMS fontMS,
      DrawColor selectionColor) {
    // Is the selected color a user color?
    boolean isUserColor = isColorUserColor(content.tryGetColor(), content.getUserColors());
    // Draw the background of the whole ColorChooser.
    cmds = cmds.add(SSDrawCmd.mkBgRect(
        Rect.create(0, 0, size.getW(), size.getH()),
        DrawColor.create(RGBColor.create(255, 255, 255), OPAQUE)));
    // Draw the border.
    cmds = drawRectBorder(
        0,
        0,
        size.getW() - 1,
        size.getH() - 1,
        LINECOLOR,
        LINEWIDTH,
        cmds);

    // Draw the default element
    cmds = drawInitialDefault(
        cmds,
        size,
        defColorLabel,
        defColorOrNull,
        fontMS);

    // Draw the base colors
    cmds = drawInitialBaseColors(
        cmds,
        baseColors,
        isUserColor,
        content,
        colorColumns,
        selectionColor);

    // Draw the user colors.
    cmds = drawInitialUserColors(
        cmds,
        content,
        colorColumns,
        baseRows,
        offset,
        selectionColor);

    // Draw the more colors text.
    cmds = drawInitialMoreColors(
        cmds,
        moreColorLabel,
        baseRows,
        colorsInUserRow,
        size.getW(),
        fontMS);

    return cmds;
  }
  /**
   * Draw the more colors text.
   * @param cmds The list of commands.
   * @param baseRows The number of rows for the base colors.
   * @param colorsInUserRow The number of rows for the user colors.
   * @param chooserWidth The width of the container.
   * @return The list of commands with more commands.
   */
  private static SSDrawCmds drawInitialMoreColors(
      SSDrawCmds cmds,
      CCLabel moreColorLabel,
      int baseRows,
      int colorsInUserRow,
      int chooserWidth,
      FontMS fontMS) {
    // Styled font to draw the text in it.
    SSFont ssFont = moreColorLabel.getFont();
    // Pos for the text.
    int x = BORDER_SPACE;
    int y =
        // Height of the default color.
        2 * BORDER_SPACE + BG_SQ +
        // Small offset.
        2 * SELSPACE +
        // Space between the color rows.
        SPACE_BETWEEN_COLORS * (baseRows + colorsInUserRow - 1) +
        // Height of the color rows.
        COLSQ * (baseRows + colorsInUserRow + 1);
    // Rect for the text.
    Rect rect = Rect.create(x, y, chooserWidth - 2 * BORDER_SPACE, BG_SQ);
    // Pos to start drawing text.
    Point p = getFontDrawStart(rect, ssFont, moreColorLabel.getText(), fontMS);
    // Draw the text.
    cmds = cmds.add(SSDrawCmd.mkText(p.getX(), p.getY(), moreColorLabel.getText(), ssFont));
    return cmds;
  }

  /**
   * Draws the placeholders and the user colors starting at the offset,
   * marking the selected color.
   * @param cmds The list of commands.
   * @param content The content of the ColorChooser
   * @param colorColumns The number of colors in a column.
   * @param baseRows The number of rows for the base colors
   * @param offset The offset, if user colors are more or less than
   *     the number of colors in a row.
   * @return The list of commands with the user color commands.
   */
  private static SSDrawCmds drawInitialUserColors(
      SSDrawCmds cmds,
      ColorChooserContent content,
      int colorColumns,
      int baseRows,
      int offset,
      DrawColor selectionColor) {
    RGBColors userColors = content.getUserColors();
    int col = 0;
    int row = 0;
    // First color x-pos
    int x = BORDER_SPACE + SELSPACE;
    // Y-pos of the second row is the height of the default element
    // and the base colors element.
    int y =
        BORDER_SPACE + BG_SQ +
        // Space between the defColor and the baseColors.
        SPACE_BETWEEN_COLORS +
        // Height of the base colors.
        SPACE_BETWEEN_COLORS * baseRows +
        COLSQ * baseRows +
        // Space between the base and the user colors.
        SPACE_BETWEEN_COLORS +
        // Add a small offset.
        2 * SELSPACE;
    // Number of colors in a row and the max distance between two colors
    // before continueing with the next row.
    int cols = colorColumns;

    // Placeholder outlines are drawn for every column first, so empty user slots still show an
    // outline in the selection color.
    cmds = drawPlaceHolders(
        cmds,
        colorColumns,
        x,
        y,
        selectionColor);

    // Starts at the offset and returns once a full row is drawn. row never grows, so at most
    // colorColumns user colors appear.
    for(int j = offset; j < userColors.size(); j++) {
      DrawColor bgColor = DrawColor.create(userColors.get(j), OPAQUE);

      // Draw color
      int x1 = x + col * SPACE_BETWEEN_COLORS + col * COLSQ;
      int y1 = y + row * SPACE_BETWEEN_COLORS + row * COLSQ;
      ChoosedColor color = content.tryGetColor();
      // No chosen color or the default choice means nothing is highlighted. A non-RGB, non-default
      // choice raises an error.
      if(color != null) {
        // Only draw the selection if the user color was selected.
        if(!color.isDefault()) {
          if(color.isRgb()) {
            if(userColors.get(j).eq(color.asRgb())) {
              // The selection rectangle
              Rect bgRect = Rect.create(
                  x1 - SELSPACE,
                  y1 - SELSPACE,
                  COLSQ + 2 * SELSPACE,
                  COLSQ + 2 * SELSPACE);
              // Draw the selection background and border.
              cmds = cmds.add(SSDrawCmd.mkBgRect(bgRect, selectionColor));
              cmds = drawRectBorder(
                  x1 - LINEWIDTH - SELSPACE,
                  y1 - LINEWIDTH - SELSPACE,
                  x1 + COLSQ + SELSPACE,
                  y1 + COLSQ + SELSPACE,
                  LINECOLOR,
                  LINEWIDTH,
                  cmds);
            }
          } else throw Err.errM(color);
        }
      }

      //
      // Draw the user box.
      //
      // Rectangle where the background color is placed.
      Rect rect = Rect.create(x1, y1, COLSQ, COLSQ);
      // Draw the whole color rect.
      cmds = cmds.add(SSDrawCmd.mkBgRect(rect, bgColor));
      // Draw the border around the color
      cmds = drawRectBorder(
          x1,
          y1,
          x1 + rect.getW() - LINEWIDTH,
          y1 + rect.getH() - LINEWIDTH,
          LINECOLOR,
          LINEWIDTH,
          cmds);

      // Increase the cols or stop when the row is full.
      col++;
      if(col == cols) return cmds;
    }
    return cmds;
  }

  private static SSDrawCmds drawPlaceHolders(
      SSDrawCmds cmds,
      int colorColumns,
      int x,
      int y,
      DrawColor selectionColor) {
    int x1 = x;
    int y1 = y;

    for(int i = 0; i < colorColumns; i++) {
      cmds = drawRectBorder(
          x1,
          y1,
          x1 + COLSQ - 1,
          y1 + COLSQ - 1,
          selectionColor.getBase(),
          LINEWIDTH,
          cmds);
      x1 += COLSQ + SPACE_BETWEEN_COLORS;
    }
    return cmds;
  }

  /**
   * Draws the background colors in the second element.
   * @param cmds The list of commands to draw where the base colors.
   * @param baseColors The base colors to draw.
   * @param colorColumns The number of colors in a row.
   * @return The list of commands with the base colors commands.
   */
  private static SSDrawCmds drawInitialBaseColors(
      SSDrawCmds cmds,
      RGBColors baseColors,
      boolean isSelColorUserColor,
      ColorChooserContent content,
      int colorColumns,
      DrawColor selectionColor) {
    int col = 0;
    int row = 0;
    // First color x-pos
    int x = BORDER_SPACE + SELSPACE;
    // Y-pos of the second row is the height of the default element.
    int y =
        BORDER_SPACE + BG_SQ +
        // Space between the defColor and the baseColors.
        SPACE_BETWEEN_COLORS +
        // Add a small offset.
        2 * SELSPACE;
    // Number of colors in a row and the max distance between two colors
    // before continueing with the next row.
    int cols = colorColumns;

    for(int i = 0; i < baseColors.size(); i++) {
      // Calc the base color
      DrawColor baseColor = DrawColor.create(baseColors.get(i), OPAQUE);
      // Draw a background rect
      int x1 = x + col * SPACE_BETWEEN_COLORS + col * COLSQ;
      int y1 = y + row * SPACE_BETWEEN_COLORS + row * COLSQ;

      //
      // Draw selection
      //
      ChoosedColor color = content.tryGetColor();
      if(color != null) {
        // Only draw the selection if the base color was selected.
        if(!isSelColorUserColor && !color.isDefault()) {
          if(color.isRgb()) {
            if(baseColors.get(i).eq(color.asRgb())) {
              // The selection rectangle
              Rect bgRect = Rect.create(
                  x1 - SELSPACE,
                  y1 - SELSPACE,
                  COLSQ + 2 * SELSPACE,
                  COLSQ + 2 * SELSPACE);
              // Draw the selection background and border.
              cmds = cmds.add(SSDrawCmd.mkBgRect(bgRect, selectionColor));
              cmds = drawRectBorder(
                  x1 - LINEWIDTH - SELSPACE,
                  y1 - LINEWIDTH - SELSPACE,
                  x1 + COLSQ + SELSPACE,
                  y1 + COLSQ + SELSPACE,
                  LINECOLOR,
                  LINEWIDTH,
                  cmds);
            }
          } else throw Err.errM(color);
        }
      }

      //
      // Draw base color box
      //
      // Rectangle where the background color is placed.
      Rect rect = Rect.create(x1, y1, COLSQ, COLSQ);
      // Draw the whole color rect.
      cmds = cmds.add(SSDrawCmd.mkBgRect(rect, baseColor));
      // Draw the border around the color
      cmds = drawRectBorder(
          x1,
          y1,
          x1 + rect.getW() - LINEWIDTH,
          y1 + rect.getH() - LINEWIDTH,
          LINECOLOR,
          LINEWIDTH,
          cmds);

      // Increase the cols and rows.
      col++;
      // Wraps to the next row after colorColumns entries. A partial last row is simply left short.
      if(col == cols) {
        col = 0;
        row++;
      }
    }
    return cmds;
  }
  /**
   * Draws the default element.
   * @param defColorLabel The label for the default color.
   * @param defColorOrNull The default color or null, if there is none.
   * @return The list of commands with the default element commands.
   */
  private static SSDrawCmds drawInitialDefault(
      SSDrawCmds cmds,
      Size size,
      CCLabel defColorLabel,
      RGBColor defColorOrNull,
      FontMS fontMS) {
    Rect rect = Rect.create(
        BORDER_SPACE,
        BORDER_SPACE,
        size.getW() - 2 * BORDER_SPACE,
        BG_SQ);
    SSFont ssFont = defColorLabel.getFont();
    // The label is centered across the whole row before the square is placed, so the square is
    // drawn after the text.
    Point p = getFontDrawStart(rect, ssFont, defColorLabel.getText(), fontMS);
    cmds = cmds.add(SSDrawCmd.mkText(p.getX(), p.getY(), defColorLabel.getText(), ssFont));

    //
    // Draw the background of the default color.
    //
    // Same spacing to the right and like the text left
    rect = rect.setX(BORDER_SPACE + SELSPACE);
    rect = rect.setY(BORDER_SPACE + SELSPACE);
    rect = rect.setW(COLSQ);
    rect = rect.setH(COLSQ);
    // With no default color only the label is drawn.
    if(defColorOrNull != null) {
      DrawColor drawC = DrawColor.create(defColorOrNull, OPAQUE);
      cmds = cmds.add(SSDrawCmd.mkBgRect(rect, drawC));
// Draw the box of the color.
      cmds = drawRectBorder(
          rect.getX(),
          rect.getY(),
          rect.getX() + rect.getW() - LINEWIDTH,
          rect.getY() -LINEWIDTH + rect.getH(),
          LINECOLOR,
          LINEWIDTH,
          cmds);
    }
    return cmds;
  }

  /**
   * Returns the top-left of the selection rect, SELSPACE left of and above the color square. For
   * base index 12 with 10 columns this is col 2, row 1: x = 10 + 36 = 46, y = 34 + 18 = 52. If
   * index is not below baseColors.size(), the result is (0, 0).
   */
  private static Point getPosForColRect(
      int index,
      RGBColors baseColors,
      boolean isBase,
      int colorColumns,
      int baseRows) {
    int col = 0;
    int row = 0;
    // Initial x for the selection rect of the base color.
    int x = BORDER_SPACE;
    // Pos for the first row.
    int y =
        BORDER_SPACE + BG_SQ + 4 +
        2 * SELSPACE;
    // New position for the current element.
    int x1 = 0;
    int y1 = 0;
    // Set the correct number of colors in a row.
    int cols = 0;
    if(isBase) {
      cols = colorColumns;
    } else {
      // Correct rows and cols for the user base colors.
      cols = colorColumns;
      // User cells sit below the base grid. For 3 base rows: 10 + 36 + 12 + 2 = 60, so y = 94.
      y += BORDER_SPACE + COLSQ * baseRows +
          SPACE_BETWEEN_COLORS *  (baseRows - 1) + 2;
    }

    Point p = Point.create(0, 0);
    for(int i = 0; i < baseColors.size(); i++) {
      x1 = col * COLSQ + col * SPACE_BETWEEN_COLORS;
      y1 = row * COLSQ + row * SPACE_BETWEEN_COLORS;
      col++;

      // Position of the selection rect found.
      if(i == index) {
        p = Point.create(x1 + x, y1 + y);
        break;
      }

      // At the end of a row, continue with the next row.
      if(col == cols) {
        // Set x and y back to 0, since the offset defines where we are.
        x1 = 0;
        y1 = 0;
        col = 0;
        row++;
      }
    }
    return p;
  }

  /**
   * Centers the text horizontally using integer halves. With rect x = 10, w = 180 and text width
   * 61: 90 - 30 = 60, so x = 70. Text wider than the rect starts left of rect.x. The y is the rect
   * middle plus half the font size: 10 + 8 + 6 = 24 for h = 16 and size 12.
   */
  private static Point getFontDrawStart(
      Rect rect,
      SSFont font,
      String text,
      FontMS fontMS) {
    FontMS.FontM ms = fontMS.getFontMetrics(
        font.getFontName(),
        font.getBold(),
        font.getItalic());
    double width = 0;
    for(int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      width += ms.getWidth(c) * font.getFontSize() / DPI;
    }
    int w = new Double(width).intValue();
    int x = rect.getW() / 2 - w / 2;
    x = rect.getX() + x;
    int y = rect.getY() + (rect.getH() / 2 + font.getFontSize() / 2);

    return Point.create(x, y);
  }

  /**
   * @param x1 Upper left x
   * @param y1 Upper left y
   * @param x2 lower right x
   * @param y2 lower right y
   * @param color The color of the border
   * @param w The line width of the border
   * @param cmds The list of commands
   * @return The list of commands with the commands to draw a rectangle border.
   */
  private static SSDrawCmds drawRectBorder(
      int x1,
      int y1,
      int x2,
      int y2,
      RGBColor color,
      int w,
      SSDrawCmds cmds) {
    // Draws left, bottom, right, then top edge. Corners are shared, so x2 and y2 are inclusive.
    cmds = cmds.add(SSDrawCmd.mkLine(
        x1,
        y1,
        x1,
        y2,
        LineStyle.createSolid(),
        w,
        DrawColor.create(color, OPAQUE)));

    cmds = cmds.add(SSDrawCmd.mkLine(
        x1,
        y2,
        x2,
        y2,
        LineStyle.createSolid(),
        w,
        DrawColor.create(color, OPAQUE)));

    cmds = cmds.add(SSDrawCmd.mkLine(
        x2,
        y2,
        x2,
        y1,
        LineStyle.createSolid(),
        w,
        DrawColor.create(color, OPAQUE)));

    cmds = cmds.add(SSDrawCmd.mkLine(
        x2,
        y1,
        x1,
        y1,
        LineStyle.createSolid(),
        w,
        DrawColor.create(color, OPAQUE)));
    return cmds;
  }

  /**
   * No color or the default choice gives false. A non-RGB, non-default choice raises an error
   * instead of returning false.
   */
  private static boolean isColorUserColor(
      ChoosedColor colorOrNull,
      RGBColors userColors) {
    // A null color was selected or the default is selected -> assume false.
    if(colorOrNull != null) {
      if(colorOrNull.isDefault()) return false;
      else if(colorOrNull.isRgb()) {
        for(int i = 0; i < userColors.size(); i++) {
          if(colorOrNull.asRgb().eq(userColors.get(i))) {
            return true;
          }
        }
      } else throw Err.errM(colorOrNull);
    }
    // If the color was not found in the loop, or the null or
    // default were  selected, then return false.
    return false;
  }

  /**
   * Returns null for none. Any other option kind raises an error.
   */
  private static RGBColor tryGetDefaultColor(RGBColorOption colorOpt) {
    if(colorOpt.isNone()) return null;
    else if(colorOpt.isRgb()) return colorOpt.asRgb();
    // Throw an error, because something is wrong.
    else throw Err.errM(colorOpt);
  }
  /**
   * Returns the index in the array of userColors.
   * @param x Mouse X-pos
   * @param y Mouse Y-pos
   * @param colorColumns The number of columns
   * @param baseRows The number of rows
   * @return userColor index
   */
  public int getUserColorIndex(int x, int y, int colorColumns, int baseRows) {
    // Integer division truncates toward zero, so points up to 17 px left of the grid still map to
    // column 0. The index is not range-checked, and callers must compare it with the list size.
    x -= BORDER_SPACE;
    x /= SELSPACE + COLSQ + 4;
    // For 3 base rows and 10 columns, point (50, 100) gives x = 40 / 18 = 2 and y = (100 - 46 - 12
    // - 36) / 18 = 0, so index 2. The index counts from the first shown user slot.
    y = y - BG_SQ -
        30 -// Offset for default elem.
        SPACE_BETWEEN_COLORS * (baseRows - 1) - COLSQ * baseRows;
    y /= SELSPACE + COLSQ + 4;
    int index = 0;
    index = y * colorColumns + x;
    return index;
  }
  /**
   * Returns the index in the array of baseColors.
   * @param x Mouse X-pos
   * @param y Mouse Y-pos
   * @param colorColumns The number of columns
   * @return baseColor index
   */
  public int getBaseColorIndex(int x, int y, int colorColumns) {
    x -= BORDER_SPACE;
    x /= SELSPACE + COLSQ + 4;
    // Base cells start 36 px down. Point (50, 60) with 10 columns gives x = 2, y = 24 / 18 = 1, so
    // index 12, matching the box drawn at (48, 54).
    y = y - BG_SQ -// Offset for border and the font.
        2 * BORDER_SPACE;
    y /= SELSPACE + COLSQ + 4;
    int index = 0;
    index = y * colorColumns + x;
    return index;
  }

  /**
   * Checks if the Point {x, y} is in the default element.
   * @param x Mouse X-pos
   * @param y Mouse Y-pos
   * @param chooserWidth The width of the container.
   * @return true, if the point is in the default element.
   */
  public boolean mouseInDefault(int x, int y, int chooserWidth) {
    // x is exclusive of the side borders. y covers 0..26 inclusive, which leaves a gap before the
    // base grid starts above 36.
    if((x > BORDER_SPACE && x < chooserWidth - BORDER_SPACE) &&
        (y >= 0 && y <= BG_SQ + BORDER_SPACE)) return true;
    return false;
  }
  /**
   * Checks if the Point {x, y} is in the base colors element.
   * @param x Mouse X-pos
   * @param y Mouse Y-pos
   * @param chooserWidth The width of the container.
   * @param baseRows The number of rows for the base colors.
   * @return true, if the point is in the base colors element.
   */
  public boolean mouseInBase(int x, int y, int numberOfBaseColors, int chooserWidth, int baseRows) {
    // For 3 base rows the band is (36, 84]. The 10 px below it belongs to no element.
    if(
        (x > BORDER_SPACE &&
            x < chooserWidth - BORDER_SPACE) &&
            (y > BORDER_SPACE + BG_SQ + 2 * SELSPACE + SPACE_BETWEEN_COLORS &&
                y <= BORDER_SPACE + BG_SQ + 2 * SELSPACE + SPACE_BETWEEN_COLORS
                + SPACE_BETWEEN_COLORS * (baseRows - 1) + COLSQ * baseRows)) return true;
    return false;
  }

  /**
   * Checks if the Point {x, y} is in the user colors element.
   * @param x Mouse X-pos
   * @param y Mouse Y-pos
   * @param chooserWidth The width of the container.
   * @param baseRows The number of rows for the base colors.
   * @param userRows The number of rows for the user colors.
   * @return true, if the point is in the user colors element.
   */
  public boolean mouseInUser(int x, int y, int chooserWidth, int baseRows, int userRows) {
    // The upper bound equals the lower bound of mouseInMoreC, so the two bands touch without
    // overlapping. For 3 base rows and 1 user row the band is (94, 106].
    if((x > BORDER_SPACE && x < chooserWidth - BORDER_SPACE)
        && (y > BORDER_SPACE + BG_SQ + 2 * SELSPACE + SPACE_BETWEEN_COLORS
                + SPACE_BETWEEN_COLORS * (baseRows - 1) + COLSQ * baseRows + 2 * SELSPACE
                + SPACE_BETWEEN_COLORS
            && y <= BORDER_SPACE + BG_SQ + 2 * SELSPACE + SPACE_BETWEEN_COLORS
            + SPACE_BETWEEN_COLORS * (baseRows + userRows - 2) + COLSQ * (baseRows + userRows) + 2 * SELSPACE
            + SPACE_BETWEEN_COLORS)) return true;
    return false;
  }

  /**
   * Checks if the Point {x, y} is in the more colors element.
   * @param x Mouse X-pos
   * @param y Mouse Y-pos
   * @param chooserWidth The width of the container.
   * @param baseRows The number of rows for the base colors.
   * @param userRows The number of rows for the user colors.
   * @return true, if the point is in the more colors element.
   */
  public boolean mouseInMoreC(int x, int y, int chooserWidth, int baseRows, int userRows) {
    // For 3 base rows and 1 user row the band is (106, 134], ending at the bottom of the drawn label.
    if((x > BORDER_SPACE && x < chooserWidth - BORDER_SPACE)
        && (y > BORDER_SPACE + BG_SQ + 2 * SELSPACE + SPACE_BETWEEN_COLORS
                + SPACE_BETWEEN_COLORS * (baseRows + userRows - 2) + COLSQ * (baseRows + userRows) + 2
                + SPACE_BETWEEN_COLORS
                + 2 * LINEWIDTH
            && y <= 2 * BORDER_SPACE + BG_SQ + 2 * SELSPACE
            + SPACE_BETWEEN_COLORS * (baseRows + userRows - 1) + COLSQ * (baseRows + userRows + 1)
            + BG_SQ)) return true;
    return false;
  }


  //
  // Data
  //

  // The color of the border and font, ...
  private final static RGBColor LINECOLOR = RGBColor.create(0, 0, 0);
  /**
   * Alpha value for fully opaque fills and lines.
   */
  private final static Integer OPAQUE = new Integer(255);

  // In pixels
  private final static int BORDER_SPACE = 10;
  private final static int LINEWIDTH = 1;
  private final static int COLSQ = 12;
  private final static int BG_SQ = 16;
  private final static int SELSPACE = 2;

  /**
   * Divisor applied after multiplying glyph widths by the font size. getLabelWidth and
   * getFontDrawStart both rely on it.
   */
  private final static int DPI = 65536;

  /**
   * Cell pitch is COLSQ + SPACE_BETWEEN_COLORS = 18 px. The literal 18 in updateColorChooserSize
   * and SELSPACE + COLSQ + 4 in the index methods give the same value, so changing any of these
   * constants means updating all of them.
   */
  private final static int SPACE_BETWEEN_COLORS = 6;
}
