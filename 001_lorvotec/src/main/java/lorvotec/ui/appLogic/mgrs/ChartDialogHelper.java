/*
 * Converts chart settings between the stored report model (ChartDesc, backgrounds, series, value
 * ranges, border lines) and the dialog's editable input objects, and builds draw-command lists for
 * preview panes. In the reading direction, createChartInputsFromDesc calls small per-part getters
 * that turn Color and series-color variants into strings and flags. In the writing direction,
 * tryGetChartBackground, createRSRange and getStyleLineDifference turn inputs back into model
 * objects. For previews, tryGenerateDrawCmds sizes a rectangle from a Dim, adds one fill command
 * (colour, gradient or image), then optionally adds four border lines. An empty string stands for
 * "no colour" throughout, and an unrecognised variant raises Err.errM; all members are static and
 * the fields are constants.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.logic.intf.types.BdStyle;
import lorvotec.logic.intf.types.BorderLine;
import lorvotec.renderschema.DrawBgFillRect;
import lorvotec.renderschema.DrawCmd;
import lorvotec.renderschema.DrawCmds;
import lorvotec.renderschema.DrawImage;
import lorvotec.renderschema.DrawLine;
import lorvotec.renderschema.FillColor;
import lorvotec.renderschema.Rect;
import lorvotec.reportschema.base.Color;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.base.LineStyle;
import lorvotec.reportschema.base.RSBorderLine;
import lorvotec.reportschema.base.RSImage;
import lorvotec.reportschema.document.ChartDesc;
import lorvotec.reportschema.document.Gradient;
import lorvotec.reportschema.document.RSChartAxe;
import lorvotec.reportschema.document.RSChartBackground;
import lorvotec.reportschema.document.RSChartGridWall;
import lorvotec.reportschema.document.RSChartImage;
import lorvotec.reportschema.document.RSChartRange;
import lorvotec.reportschema.document.RSChartRangeValue;
import lorvotec.reportschema.document.RSChartSerieColor;
import lorvotec.reportschema.document.RSChartWallColor;
import lorvotec.reportschema.document.RSSerieStyle;
import lorvotec.reportschema.document.RSStyleBorderLine;
import lorvotec.reportschema.document.Serie;
import lorvotec.ui.appLogic.dialog.InputHelper;
import lorvotec.ui.appLogic.dialog.types.DoubleInput;
import lorvotec.ui.appLogic.dialog.types.DoubleInputBody;
import lorvotec.ui.appLogic.dialog.types.StringInput;
import lorvotec.ui.appLogic.helpers.ColorHelper;
import lorvotec.ui.appLogic.helpers.LengthInterpreter;
import lorvotec.ui.appLogic.mgrs.types.ChartAlphaFillInput;
import lorvotec.ui.appLogic.mgrs.types.ChartInputs;
import lorvotec.ui.appLogic.mgrs.types.ChartSerieInputs;
import lorvotec.ui.appLogic.mgrs.types.ChartSerieInputsArray;
import lorvotec.ui.appLogic.mgrs.types.InputChartBackground;
import lorvotec.ui.appLogic.mgrs.types.InputChartBackgroundKind;
import lorvotec.ui.appLogic.mgrs.types.InputChartFillKind;
import lorvotec.ui.appLogic.mgrs.types.InputChartGradient;
import lorvotec.ui.appLogic.mgrs.types.InputChartRange;
import lorvotec.ui.appLogic.mgrs.types.InputChartValueRange;
import lorvotec.ui.appLogic.mgrs.types.ValueKind;
import lorvotec.ui.compLib.types.FSPath;
import lorvotec.ui.framework.types.Dim;
import lorvotec.ui.lorvotecCompLib.base.ImageFactory;
import lorvotec.ui.lang.Dictionary;

import ocean.common.Err;

public class ChartDialogHelper {
    /**
     * Placeholder colour given to inputs when the model holds no concrete colour: a transparent
     * grid wall, a default serie colour or a transparent axis line.
     */
    private static final String DUMMY_SERIE_COLOR = "#FFFFFF";
    
    /**
     * Preview pane sizes; createDrawRect reads a Dim's width and height as pixels before
     * converting them to logical pixels.
     */
    public static final Dim GRADIENT_VIEW_SIZE = Dim.create(220, 180);
    public static final Dim BACKGROUND_VIEW_SIZE = Dim.create(120, 120);
    public static final Dim IMAGE_VIEW_SIZE = Dim.create(220, 180);

    /**
     * WHITE replaces empty colours in fills and gradients; WHITE and GREY together form the
     * default gradient pair.
     */
    private static final String WHITE = "#ffffff";
    private static final String GREY = "#cccccc";
    
    /**
     * Fills every part of the input (colour, image path, gradient, fill kind, background kind),
     * not only the active kind, so switching kinds in the dialog starts from sensible values. The
     * image path is always empty because the model stores image data, not a file path.
     */
    public static InputChartBackground getBackgroundInput(RSChartBackground background) {
        if (background.isColor()) {
            Color color = background.asColor();

            String colorString = "";

            // Transparent maps to an empty colour string, which tryGetChartBackground turns back
            // into transparent.
            if (color.isTransparent()) {
                return InputChartBackground.create(colorString, "", InputChartGradient.create(WHITE, WHITE), InputChartFillKind.createColor(), InputChartBackgroundKind.createColor());
            }
            if (color.isColor()) {
                colorString = color.asColor();

                InputChartGradient gradient;
                // A white background would give a white-to-white gradient, so white-to-grey is
                // used instead; any other colour, e.g. "#ff0000", gives "#ff0000" to white. The
                // comparison is case-sensitive, so only the lowercase form takes this branch.
                if (colorString.equals(WHITE)) {
                    gradient = InputChartGradient.create(WHITE, GREY);
                } else {
                    gradient = InputChartGradient.create(colorString, WHITE);
                }
                return InputChartBackground.create(colorString, "", gradient, InputChartFillKind.createColor(), InputChartBackgroundKind.createColor());
            }
            throw Err.errM(color);
        }
        if (background.isGradient()) {
            Gradient gradient = background.asGradient();
            // The colour field is seeded with the gradient's first colour, and the fill kind
            // becomes "more" rather than colour.
            return InputChartBackground.create(gradient.getColor1(), "", InputChartGradient.create(gradient.getColor1(), gradient.getColor2()), InputChartFillKind.createMore(), InputChartBackgroundKind.createGradient());
        }
        if (background.isImage()) {
            return InputChartBackground.create("", "", InputChartGradient.create(WHITE, GREY), InputChartFillKind.createMore(), InputChartBackgroundKind.createImage());
        }
        throw Err.errM(background);
    }

    /**
     * Returns the model background for the chosen kind. For the image kind, a blank path returns
     * oldBg unchanged, so an image that is already stored is kept. A path that fails to load
     * returns null, so callers must treat null as "could not build a background".
     */
    public static RSChartBackground tryGetChartBackground(InputChartBackground background, RSChartBackground oldBg, ImageFactory iFactory) {
        InputChartBackgroundKind kind = background.getKind();

        if (kind.isColor()) {
            // An empty colour string means transparent, mirroring getBackgroundInput.
            if (background.getColor().equals("")) {
                return RSChartBackground.createColor(Color.createTransparent());
            }
            return RSChartBackground.createColor(Color.createColor(background.getColor()));
        }
        if (kind.isGradient()) {
            InputChartGradient gradient = background.getGradient();
            
            String color1 = gradient.getColor1();
            String color2 = gradient.getColor2();
            
            // Each empty gradient end falls back to white independently, e.g. ("", "#000000")
            // becomes ("#ffffff", "#000000").
            if (color1.equals("")) { 
                color1 = WHITE;
            }
            if (color2.equals("")) {
                color2 = WHITE;
            }
            
            return RSChartBackground.createGradient(Gradient.create(color1, color2));
        }
        if (kind.isImage()) {

            String imgFile = background.getImage();
            // Trimming makes a whitespace-only path count as blank.
            imgFile = imgFile.trim();
            if (imgFile.equals("")) {
                return oldBg;
            }
            RSImage imgOrNull = iFactory.tryCreateImage(FSPath.create(imgFile));
            if (imgOrNull != null) {
                // Width, height and data are copied from the loaded RSImage into the
                // chart-specific image type.
                return RSChartBackground.createImage(RSChartImage.create(imgOrNull.getWidth(), imgOrNull.getHeigth(), imgOrNull.getData()));
            }
            return null;
        }
        throw Err.errM(background);
    }
    
    /**
     * Returns null both for a blank path and for a path the factory cannot load, so callers cannot
     * tell the two cases apart.
     */
    private static RSChartImage tryGetImage(String img, ImageFactory iFactory) {
    	String imgFile = img.trim();
        if (imgFile.equals("")) {
            return null;
        }
        RSImage imageOrNull = iFactory.tryCreateImage(FSPath.create(imgFile));
        if (imageOrNull == null) {
        	return null;
        }
        return RSChartImage.create(imageOrNull.getWidth(), imageOrNull.getHeigth(), imageOrNull.getData());
    }
    
    /**
     * Builds the complete dialog state from a stored chart. Text taken from the model is wrapped
     * as valid input, except the base reference, which is checked by getBaseRefInput.
     */
    public static ChartInputs createChartInputsFromDesc(ChartDesc desc, Dictionary dictionary) {
    	
    	// Only the first character of the dictionary's decimal-point string is used; widths,
    	// heights and the indent are printed with it, so they appear in the user's number format.
    	char decimalPoint = ((String) dictionary.getDecimalPoint().get()).charAt(0);
    	
        return ChartInputs.create(desc.getTitle().getVisible(),     
                       StringInput.createValid(getTitleText(desc)),
                       getTitleColor(desc),
                       getBackgroundInput(desc.getBackground().getBackground()),
                       desc.getType(),
                       StringInput.createValid(LengthInterpreter.print(desc.getWidth(), decimalPoint)),
                       StringInput.createValid(LengthInterpreter.print(desc.getHeight(), decimalPoint)),
                       
                       getBaseRefInput(desc.getBase()),
                       desc.getBaseChanged(),
                       
                       desc.getBase(),
                       StringInput.createValid(desc.getLabels().getLabels()),
                       desc.getLabels().getLabelsColor(),
                       
                       getSerieInputs(desc), 0,
                                              
                       desc.getLegend().getVisible(),
                      
                       desc.getAxes().getX().getVisible(),
                       StringInput.createValid(desc.getAxes().getX().getLabel().getText()),
                       desc.getAxes().getX().getLabelVisible(),
                       StringInput.createValid(desc.getAxes().getY().getLabel().getText()),
                       desc.getAxes().getY().getLabelVisible(),
                       
                       desc.getAutoscale(),
                       desc.getIs3D(),
                       desc.getDataArea().getHGridVisible(),
                       desc.getDataArea().getVGridVisible(),
                       desc.getRotation(),
                    		  
                    	createGridWallInput(desc.getVGridWall()),
                    	createGridWallInput(desc.getHGridWall()),
                    	StringInput.createValid(LengthInterpreter.print(desc.getIndent(), decimalPoint)),
                        desc.getSortOrder());

    }
    
    /**
     * A non-empty base is valid as stored. An empty one is wrapped as semantically invalid, so the
     * dialog opens with that field already marked as needing a value.
     */
    private static StringInput getBaseRefInput(String base) {
    	if (base.length() > 0) {
    		return StringInput.createValid(base);
		}
    	return StringInput.mkSemInvalid("", base);
    }
    
    /**
     * A transparent wall maps to the flag true with the placeholder colour, and a concrete colour
     * maps to false with that colour. The line style and alpha flag pass through unchanged.
     */
    public static ChartAlphaFillInput createGridWallInput(RSChartGridWall wall) {
    	RSChartWallColor fillColor = wall.getFillColor();
    	Color color = fillColor.getColor();
    	if (color.isTransparent()) {
    		return ChartAlphaFillInput.create(true, DUMMY_SERIE_COLOR, wall.getLineStyle(), fillColor.getIsAlpha());
    	}
    	if (color.isColor()) {
    		return ChartAlphaFillInput.create(false, color.asColor(), wall.getLineStyle(), fillColor.getIsAlpha());
    	}
    	throw Err.errM(color);
    }
    
    private static String getTitleText(ChartDesc desc) {
    	return desc.getTitle().getTitle().getText();
    }
    
    /**
     * Transparent maps to "", which the dialog treats as no colour.
     */
    private static String getTitleColor(ChartDesc desc) {
    	
    	Color color = desc.getTitle().getTitle().getFont().getColor();
    	if (color.isTransparent()) {
    		return "";
    	}
    	if (color.isColor()) {
    		return color.asColor();
    	}
    	throw Err.errM(color);
    }
    
    /**
     * Series keep their model order; each add result is reassigned, and a chart without series
     * yields EMPTY.
     */
    private static ChartSerieInputsArray getSerieInputs(ChartDesc desc) {
    	ChartSerieInputsArray arr = ChartSerieInputsArray.EMPTY;
    	
    	for (int i = 0; i < desc.getSeries().size() ; i++) {
    		Serie serie = desc.getSeries().get(i);
    		arr = arr.add(getSerieInput(serie));
    	}

    	return arr;
    }
    
    /**
     * The colour flag and the colour string come from getIsDefaultSerie and getCustomColor, so a
     * default colour gives (true, "#FFFFFF") and a custom one gives (false, its value).
     */
    public static ChartSerieInputs getSerieInput(Serie serie) {
    	String serieName = getSerieName(serie);

    	RSChartSerieColor serieColor = serie.getFillColor().getColor();

    	return ChartSerieInputs.create(
    			StringInput.createValid(serieName),
    			StringInput.createValid(String.valueOf(serie.getExpr())),
    			ChartAlphaFillInput.create(getIsDefaultSerie(serieColor), getCustomColor(serieColor), serie.getLineStyle(), serie.getFillColor().getIsAlpha()));
    }

    /**
     * Applies the same default/custom mapping inline, but a default colour yields an empty colour
     * string here, not the placeholder used by getSerieInput(Serie). Any variant other than
     * default or custom raises an error.
     */
    public static ChartAlphaFillInput getSerieInput(RSSerieStyle fillColor, RSBorderLine lineStyle) {
    	String color = "";
    	boolean defaultColor = true;
    	boolean isAlpha = fillColor.getIsAlpha();

    	RSChartSerieColor c = fillColor.getColor();
    	if (!c.isDefault()) {
    		if (!c.isCustom()) {
    			throw Err.errM(c);
    		}
    		defaultColor = false;
    		color = c.asCustom();
    	}

    	return ChartAlphaFillInput.create(defaultColor, color, lineStyle, isAlpha);
    }

    /**
     * A transparent axis line maps to the placeholder colour rather than to an empty string.
     */
    private static String getAxesColor(RSChartAxe axe) {
    	Color color = axe.getLineStyle().getColor();
    	if (color.isTransparent()) {
    		return DUMMY_SERIE_COLOR;
    	}
    	if (color.isColor()) {
    		return color.asColor();
    	}
    	throw Err.errM(color);
    }

    /**
     * Paired with getIsDefaultSerie: that method decides the flag, and this one supplies the
     * colour that goes with it.
     */
    private static String getCustomColor(RSChartSerieColor serieColor) {
    	if (serieColor.isCustom()) {
    		return serieColor.asCustom();
    	}
    	if (serieColor.isDefault()) {
    		return DUMMY_SERIE_COLOR;
    	}
    	throw Err.errM(serieColor);
    }

    private static boolean getIsDefaultSerie(RSChartSerieColor serieColor) {
    	if (serieColor.isCustom()) {
    		return false;
    	}
    	if (serieColor.isDefault()) {
    		return true;
    	}
    	throw Err.errM(serieColor);
    }

    private static String getSerieName(Serie chartSerie) {
    	return chartSerie.getName().getText();
    }
    
    /**
     * An automatic bound still gets the text "0" with a valid 0.0, so the numeric field is never
     * empty. A fixed value is printed with String.valueOf, e.g. 2.5 becomes "2.5", whatever the
     * dictionary's decimal point is.
     */
    private static InputChartValueRange createInput(RSChartRangeValue range) {
    	if (range.isAuto()) {
    		return InputChartValueRange.create(DoubleInput.create("0", DoubleInputBody.createValid(0.0)), ValueKind.createAuto());
    	}
    	if (range.isValue()) {
    		return InputChartValueRange.create(DoubleInput.create(String.valueOf(range.asValue()), DoubleInputBody.createValid(range.asValue())), ValueKind.createValue());
    	}
    	throw Err.errM(range);
    }
    
    /**
     * Converts minimum, maximum and unit independently; each one may be automatic or fixed on its
     * own.
     */
    public static InputChartRange createInput(RSChartRange range) {
    	return InputChartRange.create(createInput(range.getMin()), createInput(range.getMax()), createInput(range.getUnit()));
    }
    
    public static RSChartRange createRSRange(InputChartRange range) {
    	return RSChartRange.create(createRSRangeValue(range.getMin()), createRSRangeValue(range.getMax()), createRSRangeValue(range.getUnit()));
    }
    
    /**
     * For an automatic kind, any number in the input is ignored. For a fixed value, the number is
     * read from the parsed input through InputHelper.getDouble.
     */
    private static RSChartRangeValue createRSRangeValue(InputChartValueRange input) {
    	ValueKind kind = input.getKind();
    	
    	if (kind.isAuto()) {
    		return RSChartRangeValue.createAuto();
    	}
    	if (kind.isValue()) {
    		return RSChartRangeValue.createValue(InputHelper.getDouble(input.getValue()));
    	}
    	throw Err.errM(kind);
    }
    
    /**
     * Returns a partial style holding only the parts of newLine that differ from oldLine, with
     * null for each unchanged part. Example: old solid, 1pt, black and new solid, 2pt, black give
     * (null, 2pt, null).
     */
    public static RSStyleBorderLine getStyleLineDifference(RSBorderLine oldLine, RSBorderLine newLine) {
        LineStyle lineStyle = newLine.getLineStyle();
        if (lineStyle.eq(oldLine.getLineStyle())) {
            lineStyle = null;
        }

        Length thickness = newLine.getThickness();
        // Thicknesses are compared with LengthHelper.cmp rather than by object identity, so two
        // equal lengths count as unchanged.
        if (LengthHelper.cmp(thickness, oldLine.getThickness()) == 0) {
            thickness = null;
        }

        Color color = newLine.getColor();
        if (color.eq(oldLine.getColor())) {
            color = null;
        }

        return RSStyleBorderLine.create(lineStyle, thickness, color);
    }
    
    /**
     * Converts a UI colour to its string form through ColorHelper, with transparent mapping to "".
     */
    public static String convertColor(lorvotec.ui.compLib.types.Color color) {
		if (color.isTransparent()) {
			return "";
		}
		if (color.isColor()) {
			return ColorHelper.toString(color.asColor());
		}
		throw Err.errM(color);
	}
    
    /**
     * Gradient ends cannot be empty, so an empty colour becomes white and any other value passes
     * through.
     */
    public static String convertColorToGradient(String color) {
		if (!color.equals("")) {
			return color;
		}
		return "#ffffff";
    }

	public static String convertColor(Color color) {
		if (color.isTransparent()) {
			return "";
		}
		if (color.isColor()) {
			return color.asColor();
		}
		throw Err.errM(color);
	}

	/**
	 * The inverse of the UI-colour overload: an empty string becomes transparent, and anything
	 * else is parsed by ColorHelper.
	 */
	public static lorvotec.ui.compLib.types.Color convertColor(String color) {
		if (color.equalsIgnoreCase("")) {
			return lorvotec.ui.compLib.types.Color.createTransparent();
		}
		return ColorHelper.toColor(color);
	}
    
    /**
     * The rectangle always starts at the origin; its size is converted from pixels to logical
     * pixels so it matches the units the line thickness uses.
     */
    private static Rect createDrawRect(Dim dim) {
        long w = LengthHelper.calcLogPx(LengthHelper.createPx(dim.getW()));
        long h = LengthHelper.calcLogPx(LengthHelper.createPx(dim.getH()));
        return Rect.create(0, 0, w, h);
    }
    
    /**
     * Adds four lines in the order top, right, left, bottom. A transparent colour or a None style
     * adds nothing and returns the list unchanged.
     */
    private static DrawCmds generateDrawLineCmds(DrawCmds drawCmds, RSBorderLine ls, Rect rect) {
        String color = tryConvertColor(ls.getColor());
        lorvotec.renderschema.LineStyle lineStyle = tryConvert(ls.getLineStyle());
        if (lineStyle == null || color == null) { 
        	return drawCmds; // no line
        }
        long thickness = LengthHelper.calcLogPx(ls.getThickness());
        // Each line is moved inward from its edge by half the thickness minus one, using integer
        // division. For example, thickness 6 gives an offset of 2, so the top line sits at y+2 and
        // the right line at x+w-2.
        long line = thickness / 2;
        line -= 1;
        DrawCmd drawCmd = createDrawLineCmd(rect.getX(), rect.getY() + line, rect.getX() + rect.getW(), rect.getY() + line, thickness, lineStyle, color);
        drawCmds = drawCmds.add(drawCmd);

        drawCmd = createDrawLineCmd(rect.getX() + rect.getW() - line, rect.getY(), rect.getX() + rect.getW() - line, rect.getY() + rect.getH(), thickness, lineStyle, color); 
        drawCmds = drawCmds.add(drawCmd);

        drawCmd = createDrawLineCmd(rect.getX() + line, rect.getY(), rect.getX() + line, rect.getY() + rect.getH(), thickness, lineStyle, color);
        drawCmds = drawCmds.add(drawCmd);

        drawCmd = createDrawLineCmd(rect.getX(), rect.getY() + rect.getH() - line, rect.getX() + rect.getW(), rect.getY() + rect.getH() - line, thickness, lineStyle, color);
        drawCmds = drawCmds.add(drawCmd);

        return drawCmds;
    }
    
    
    /**
     * DrawLine.create takes style, thickness, color after the coordinates, an order that differs
     * from this method's parameters.
     */
    private static DrawCmd createDrawLineCmd(long x1, long y1, long x2, long y2, long thickness, lorvotec.renderschema.LineStyle lineStyle, String color) {
        DrawLine drawLine = DrawLine.create(x1, y1, x2, y2, lineStyle, thickness, color);
        return DrawCmd.createLine(drawLine);
    }
    
    /**
     * Returns null for transparent, which generateDrawLineCmds reads as "draw no border".
     */
    private static String tryConvertColor(Color color) {
        if (color.isTransparent()) {
            return null;
        }
        if (color.isColor()) {
            return color.asColor();
        }
        throw Err.errM(color);
    }
    
    /**
     * Maps each model line style to its render equivalent. None maps to null, meaning no border.
     */
    private static lorvotec.renderschema.LineStyle tryConvert(LineStyle ls) {
        if (ls.isNone()) {
            return null;
        }
        if (ls.isSolid()) {
            return lorvotec.renderschema.LineStyle.createSolid();
        }
        if (ls.isDotted()) {
            return lorvotec.renderschema.LineStyle.createDotted();
        }
        if (ls.isDashed()) {
            return lorvotec.renderschema.LineStyle.createDashed();
        }
        if (ls.isDotdash()) {
            return lorvotec.renderschema.LineStyle.createDotdash();
        }
        throw Err.errM(ls);
    }
    
    /**
     * Empty gradient ends fall back to white, and the gradient spans the given rectangle.
     */
    private static lorvotec.renderschema.Gradient getGradient(InputChartGradient input, Rect r) {
        String color1 = input.getColor1();
        String color2 = input.getColor2();
        if (color1.equals("")) {
            color1 = WHITE;
        }
        if (color2.equals("")) {
            color2 = WHITE;
        }
        return lorvotec.renderschema.Gradient.create(color1, color2, r);
    }

    /**
     * Builds a preview with exactly one fill command, followed by border lines when lsOrNull is
     * non-null. The fill is added first so the border is drawn over it.
     */
    public static DrawCmds tryGenerateDrawCmds(InputChartBackground input, RSBorderLine lsOrNull, Dim size, ImageFactory iFactory, RSChartImage imageOrNull) {
        Rect rect = createDrawRect(size);
        DrawCmds drawCmds = DrawCmds.EMPTY;
        // fill bg rect
        DrawCmd drawCmd;
        
        InputChartBackgroundKind inputKind = input.getKind();
        if (inputKind.isColor()) {
            drawCmd = createDrawBgRect(input.getColor(), rect);
        } else if (inputKind.isGradient()) {
            drawCmd = createGradientRect(input.getGradient(), rect);
        } else if (inputKind.isImage()) {
            drawCmd = tryCreateImageRect(input.getImage(), rect, iFactory, imageOrNull);
            // Only the image kind can fail, and it returns null instead of a list, so callers must
            // handle a null preview.
            if (drawCmd == null) { 
            	return null; } // no image
        } else {
            throw Err.errM(inputKind);
        }
        
        drawCmds = drawCmds.add(drawCmd);

        if (lsOrNull != null) {
            drawCmds = generateDrawLineCmds(drawCmds, lsOrNull, rect);
        }
        return drawCmds;
    }
    
    /**
     * An image loaded from the typed path takes precedence. If none loads, imageOrNull is used as
     * the fallback, and null results only when neither is available.
     */
    private static DrawCmd tryCreateImageRect(String imageInput, Rect rect, ImageFactory iFactory, RSChartImage imageOrNull) {
        RSChartImage image = tryGetImage(imageInput, iFactory);
        if (image == null) {
            if (imageOrNull != null) {
                return drawImage(rect, imageOrNull);
            }
            return null; // no image
        }
        return drawImage(rect, image);
    }
    
    private static DrawCmd createGradientRect(InputChartGradient gradient, Rect rect) {
        FillColor fill = FillColor.createGradient(getGradient(gradient, rect));
        DrawBgFillRect bgRect = DrawBgFillRect.create(rect, fill);
        return DrawCmd.createBgFillRect(bgRect);
    }
    
    /**
     * An empty colour previews as white, although it is stored as transparent.
     */
    private static DrawCmd createDrawBgRect(String color, Rect rect) {
        FillColor col3;
        if (!color.equals("")) {
            col3 = FillColor.createColor(color);
        } else {
            col3 = FillColor.createColor(WHITE);
        }

        DrawBgFillRect bgRect = DrawBgFillRect.create(rect, col3);
        return DrawCmd.createBgFillRect(bgRect);
    }
    
    /**
     * Returns the stored image data for an image background and null for colour or gradient
     * backgrounds.
     */
    public static RSChartImage tryGetImage(RSChartBackground bg) {

        if (bg.isColor() || bg.isGradient()) {
            return null;
        }
        if (bg.isImage()) {
            return bg.asImage();
        }
        throw Err.errM(bg);

    }

    /**
     * Loads the image from the input's typed path; the result is null when the path is blank or
     * cannot be loaded.
     */
    public static RSChartImage tryGetImage(InputChartBackground input, ImageFactory iFactory) {
        return tryGetImage(input.getImage(), iFactory);
    }

    private static DrawCmd drawImage(Rect rect, RSChartImage image) {
        long x = rect.getX();
        long y = rect.getY();

        long w = rect.getW();
        long h = rect.getH();

        // DrawImage.create receives the source height before the width, then the target height
        // before the width, all taken from the full preview rectangle.
        return DrawCmd.createImage(DrawImage.create(x, y, image.getHeigth(), image.getWidth(), h, w, image.getData()));
    }
    
    /**
     * Returns null rather than an empty list when there is no image, the same convention
     * tryGenerateDrawCmds uses.
     */
    public static DrawCmds tryGenerateDrawImageCmds(Dim size, RSChartImage imageOrNull) {
        DrawCmds drawCmds = DrawCmds.EMPTY;
        if (imageOrNull != null) {
            Rect rect = createDrawRect(size);
            drawCmds = drawCmds.add(drawImage(rect, imageOrNull));
            return drawCmds;
        }
        return null;
    }
    
    /**
     * Throws for a background variant that is none of colour, gradient or image, as tryGetImage
     * does.
     */
    public static boolean isImageSelected(RSChartBackground bg) {
        if (bg.isColor() || bg.isGradient()) {
            return false;
        }
        if (bg.isImage()) {
            return true;
        }
        throw Err.errM(bg);
    }
    
    /**
     * A None style is replaced by solid with a transparent colour, so the line passed on always
     * has a drawable style while still showing nothing. The thickness is kept, and only the last
     * BdStyle slot is filled.
     */
    public static BdStyle createLineDesc(RSBorderLine ls) {
		LineStyle lineStyle = ls.getLineStyle();
		Color color = ls.getColor();

		if (lineStyle.eq(LineStyle.createNone())) {
			lineStyle = LineStyle.createSolid();
			color = Color.createTransparent();
		}

		BorderLine bLine = BorderLine.create(lineStyle, ls.getThickness(), color);

		return BdStyle.create(null, null, null, null, null, null, bLine);

	}
    
    /**
     * Produces one white fill over the whole preview rectangle and no border.
     */
    public static DrawCmds getNoFill(Dim size) {
    	Rect rect = createDrawRect(size);
        DrawCmds drawCmds = DrawCmds.EMPTY;
        drawCmds = drawCmds.add(createDrawBgRect(WHITE, rect));
        return drawCmds;
	}
}
