/*
 * Converts style descriptions between logic-layer ELStyle and FontOption values, manip-layer
 * ManipStyle, ManipParStyle and ManipFontStyle values, and fully resolved report-schema values
 * such as NewElemStyle and RSFont. All methods are static and hold no state, and every setter's
 * returned value is reassigned, so a call that drops that assignment loses the change. A null
 * field means unset: the extract and getDefault helpers replace nulls with Defaults values, the
 * createCurrent helpers fill only fields still unset from a manip style, and the ForManip helpers
 * let non-null manip values override. The border helpers translate per-side border lines into
 * BorderMatch flags and BorderQualifier choices into ManipBorderKind Boolean flags.
 */
package lorvotec.logic.common;

import lorvotec.logic.intf.types.BdStyle;
import lorvotec.logic.intf.types.BorderLine;
import lorvotec.logic.intf.types.BorderMatch;
import lorvotec.logic.intf.types.BorderQualifier;
import lorvotec.logic.intf.types.ELStyle;
import lorvotec.logic.intf.types.FontOption;
import lorvotec.logic.intf.types.HTabPosModify;
import lorvotec.logic.intf.types.MarginModify;
import lorvotec.logic.intf.types.StyleModify;
import lorvotec.manip.intf.types.BorderModifier;
import lorvotec.manip.intf.types.HTabPosToRemove;
import lorvotec.manip.intf.types.ManipBorderKind;
import lorvotec.manip.intf.types.ManipBorderStyle;
import lorvotec.manip.intf.types.ManipFontStyle;
import lorvotec.manip.intf.types.ManipHTabPosModify;
import lorvotec.manip.intf.types.ManipParStyle;
import lorvotec.manip.intf.types.ManipStyle;
import lorvotec.manip.intf.types.NewElemStyle;
import lorvotec.manip.intf.types.ParMargin;
import lorvotec.reportschema.RSHTabPosStyle;
import lorvotec.reportschema.base.Color;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.LineStyle;
import lorvotec.reportschema.base.RSBorderLine;
import lorvotec.reportschema.base.Shade;
import lorvotec.reportschema.base.Strike;
import lorvotec.reportschema.base.SubSup;
import lorvotec.reportschema.base.Underline;
import lorvotec.reportschema.document.RSDirection;
import lorvotec.reportschema.document.RSFont;
import lorvotec.reportschema.document.RSHAlign;
import lorvotec.reportschema.document.RSHTabPosArray;
import lorvotec.reportschema.document.RSLineSpacing;
import lorvotec.reportschema.document.RSMargin;
import lorvotec.reportschema.document.RSParBorder;
import lorvotec.reportschema.document.RSTextAlign;
import lorvotec.reportschema.document.RSTextIndent;
import lorvotec.reportschema.document.RSVAlign;

public class StyleUtils {

	/**
	 * Only the font part of the modification is carried over; every other ELStyle field stays as
	 * in the empty default style.
	 */
	public static ELStyle convertStyleMod(StyleModify mod) {
		ELStyle res = Defaults.getEmptyELStyle();
		res = res.setFont(convertFontOption(mod));
		return res;
	}

	/**
	 * Copies all eleven font attributes as they are, nulls included, so unset attributes stay
	 * unset; the sub/superscript value is read through tryGetSubSub.
	 */
	private static FontOption convertFontOption(StyleModify mod) {
		FontOption res = mkEmptyFontOption();
		res = res.setBold(mod.tryGetBold());
		res = res.setColor(mod.tryGetColor());
		res = res.setBgColor(mod.tryGetBgColor());
		res = res.setFontName(mod.tryGetFontName());
		res = res.setFontSize(mod.tryGetFontSize());
		res = res.setDensity(mod.tryGetDensity());
		res = res.setItalic(mod.tryGetItalic());
		res = res.setStrike(mod.tryGetStrike());
		res = res.setSubSup(mod.tryGetSubSub());
		res = res.setUnderline(mod.tryGetUnderline());
		res = res.setShade(mod.tryGetShade());
		return res;
	}

	/**
	 * Taking the font from the empty default ELStyle keeps its unset state the same as the one
	 * used by convertStyleMod.
	 */
	private static FontOption mkEmptyFontOption() {
		return Defaults.getEmptyELStyle().getFont();
	}

	/**
	 * Each mk method below starts from the empty default style and sets exactly one attribute,
	 * producing a single-attribute style change.
	 */
	public static ELStyle mkHAlign(RSHAlign align) {
		return Defaults.getEmptyELStyle().setHAlign(align);
	}

	public static ELStyle mkHTabPos(HTabPosModify tabModify) {
		return Defaults.getEmptyELStyle().setHTabPosModify(tabModify);
	}

	public static ELStyle mkMargin(MarginModify margin) {
		return Defaults.getEmptyELStyle().setMargin(margin);
	}

	public static ELStyle mkLineSpace(RSLineSpacing linespace) {
		return Defaults.getEmptyELStyle().setLineSpacing(linespace);
	}

	public static ELStyle mkTextIndentation(RSTextIndent textindent) {
		return Defaults.getEmptyELStyle().setIndentation(textindent);
	}

	public static ELStyle mkTextAlign(RSTextAlign align) {		
		return Defaults.getEmptyELStyle().setTextAlign(align);
	}

	public static ELStyle mkParDirection(RSDirection dir) {
		return Defaults.getEmptyELStyle().setDirection(dir);
	}

	public static ELStyle mkVAlign(RSVAlign align) {
		return Defaults.getEmptyELStyle().setVAlign(align);
	}

	/**
	 * Overlays only the non-null attributes of style onto the default font; each null attribute
	 * keeps the default's value, e.g. a style with only bold and size set keeps the default name,
	 * colors, strike and the rest.
	 */
	public static NewElemStyle extractFontStyle(FontOption style,
			NewElemStyle defaultStyle) {
		RSFont font = defaultStyle.getFont();
		if (style.tryGetFontName() != null)
			font = font.setFontName(style.tryGetFontName());
		if (style.tryGetFontSize() != null)
			font = font.setFontSize(style.tryGetFontSize());
		if (style.tryGetColor() != null)
			font = font.setColor(style.tryGetColor());
		if (style.tryGetBgColor() != null)
			font = font.setBgColor(style.tryGetBgColor());
		if (style.tryGetBold() != null)
			font = font.setBold(style.tryGetBold());
		if (style.tryGetItalic() != null)
			font = font.setItalic(style.tryGetItalic());
		if (style.tryGetStrike() != null)
			font = font.setStrike(style.tryGetStrike());
		if (style.tryGetSubSup() != null)
			font = font.setSubSup(style.tryGetSubSup());
		if (style.tryGetUnderline() != null)
			font = font.setUnderline(style.tryGetUnderline());
		if (style.tryGetShade() != null)
			font = font.setShade(style.tryGetShade());
		if (style.tryGetDensity() != null)
			font = font.setDensity(style.tryGetDensity());
		return defaultStyle.setFont(font);
	}

	/**
	 * Copies line style, thickness and color one to one into the report-schema border line.
	 */
	public static RSBorderLine getBorderLine(BorderLine borderLine) {
		return RSBorderLine.create(borderLine.getLineStyle(), borderLine
				.getThickness(), borderLine.getColor());
	}

	/**
	 * True only for a present line whose style is not none; a null line gives false.
	 */
	private static boolean boolCvT(RSBorderLine line) {
		return line != null && !line.getLineStyle().isNone();
	}

	/**
	 * True only for a present line whose style is none; a null line also gives false, so an absent
	 * side counts neither as set nor as cleared.
	 */
	private static boolean boolCvF(RSBorderLine line) {
		return line != null && line.getLineStyle().isNone();
	}

	public static BorderMatch convertBorderStyle(ManipBorderStyle style) {
		// Starting from all-false flags means any flag not assigned below stays false.
		BorderMatch bm = BorderMatch.create(false, false, false, false, false,
				false, false, false, false, false);
		bm = bm.setBottom(boolCvT(style.tryGetBottom()));
		bm = bm.setLeft(boolCvT(style.tryGetLeft()));
		bm = bm.setRight(boolCvT(style.tryGetRight()));
		bm = bm.setTop(boolCvT(style.tryGetTop()));
		bm = bm.setHorizInner(boolCvT(style.tryGetHorizontal()));
		bm = bm.setVertInner(boolCvT(style.tryGetVertical()));
		// The aggregate flags need every side they cover: e.g. four solid outer sides with a null
		// horizontal and a none vertical give outer true, while all, inner and none all stay
		// false.
		bm = bm.setAll(boolCvT(style.tryGetLeft()) && boolCvT(style.tryGetRight()) && boolCvT(style.tryGetBottom()) && boolCvT(style.tryGetTop()) && boolCvT(style.tryGetHorizontal()) && boolCvT(style.tryGetVertical()));
		bm = bm.setInner(boolCvT(style.tryGetHorizontal()) && boolCvT(style.tryGetVertical()));
		bm = bm.setOuter(boolCvT(style.tryGetLeft()) && boolCvT(style.tryGetRight()) && boolCvT(style.tryGetBottom()) && boolCvT(style.tryGetTop()));
		// None needs all six lines present and of style none; one null side makes it false.
		bm = bm.setNone(boolCvF(style.tryGetLeft()) && boolCvF(style.tryGetRight()) && boolCvF(style.tryGetBottom()) && boolCvF(style.tryGetTop()) && boolCvF(style.tryGetHorizontal()) && boolCvF(style.tryGetVertical()));
		return bm;
	}

	/**
	 * Only the first matching qualifier in this else-if order is applied, sides it does not name
	 * keep their previous Boolean (null included), and an unmatched qualifier returns style
	 * unchanged.
	 */
	private static ManipBorderKind appendStyle(ManipBorderKind style,
			BorderQualifier border, boolean enable) {
		if (border.isAll()) {
			style = style.setBottom(mkBool(enable)).setLeft(mkBool(enable))
					.setRight(mkBool(enable)).setTop(mkBool(enable))
					.setVertical(mkBool(enable)).setHorizontal(mkBool(enable));
		} else if (border.isBottom()) {
			style = style.setBottom(mkBool(enable));
		} else if (border.isHorizInner()) {
			style = style.setHorizontal(mkBool(enable));
		} else if (border.isInner()) {
			style = style.setHorizontal(mkBool(enable)).setVertical(
					mkBool(enable));
		} else if (border.isLeft()) {
			style = style.setLeft(mkBool(enable));
		} else if (border.isNone()) {
			// None ignores enable and sets all six sides to false.
			style = style.setBottom(mkBool(false)).setLeft(mkBool(false))
					.setRight(mkBool(false)).setTop(mkBool(false))
					.setVertical(mkBool(false)).setHorizontal(mkBool(false));
		} else if (border.isOuter()) {
			style = style.setBottom(mkBool(enable)).setLeft(mkBool(enable))
					.setRight(mkBool(enable)).setTop(mkBool(enable));
		} else if (border.isRight()) {
			style = style.setRight(mkBool(enable));
		} else if (border.isTop()) {
			style = style.setTop(mkBool(enable));
		} else if (border.isVertInner()) {
			style = style.setVertical(mkBool(enable));
		}
		return style;
	}

	/**
	 * Keeps the side flags of an existing modifier and adds this qualifier's change, but the line
	 * is always replaced by the given one; e.g. an existing top=true plus Left with enable false
	 * gives top=true, left=false.
	 */
	public static BorderModifier appendBorderModifer(
			BorderModifier modifierOrNull, BorderQualifier border,
			boolean enable, RSBorderLine line) {
		ManipBorderKind style;
		if (modifierOrNull == null) {
			// With no modifier yet, all six sides start null before the qualifier is applied.
			style = ManipBorderKind.create(null, null, null, null, null, null);
		} else {
			style = modifierOrNull.getBorder();
		}
		style = appendStyle(style, border, enable);
		return BorderModifier.create(style, line);
	}

	/**
	 * Behaves like appendBorderModifer called with a null modifier.
	 */
	public static BorderModifier createBorderModifier(BorderQualifier border,
			boolean enable, RSBorderLine line) {
		ManipBorderKind style = ManipBorderKind.create(null, null, null, null,
				null, null);
		style = appendStyle(style, border, enable);
		return BorderModifier.create(style, line);
	}

	/**
	 * Boxes the flag for the ManipBorderKind setters, whose fields are also created with null
	 * above.
	 */
	private static Boolean mkBool(boolean b) {
		return new Boolean(b);
	}

	/**
	 * Builds a fully resolved style in which every nullable value is replaced by its default.
	 * Border, border line, direction and added border thickness always come from Defaults, so the
	 * style's direction and any border settings are not read here.
	 */
	public static NewElemStyle extractNewElemStyle(ELStyle style) {				
		RSFont font = extractDefaultFontStyle(style.getFont());
		return NewElemStyle.create(
				font,
				extractDefaultHTabPos(style.tryGetHTabPos()),
				extractDefaultCellMargin(style.tryGetCellMargin()),
				extractDefaultMargin(style.getMargin()),
				Defaults.getDefaultParBorder(),
				Defaults.getDefaultEmptyBorderLine(),
				extractDefaultTextAlign(style.tryGetTextAlign()),
				Defaults.getDefaultDirection(),
				extractDefaultLineSpacing(style.tryGetLineSpacing()),
				extractDefaultTextIndent(style.tryGetIndentation()),
				Defaults.getDefaultAddBorderThickness());
	}

	/**
	 * @param marginOrNull may be null
	 * @return not null
	 */
	private static RSMargin extractDefaultCellMargin(RSMargin marginOrNull) {
		if(marginOrNull == null) {
			return Defaults.getDefaultCellMargin();
		}
		return marginOrNull;
	}

	/**
	 * @param indentOrNull
	 * @return not null
	 */
	private static RSTextIndent extractDefaultTextIndent(
			RSTextIndent indentOrNull) {
		if(indentOrNull == null) {
			return Defaults.getDefaultTextIndent();
		}
		return indentOrNull;
	}

	/**
	 * @param spacingOrNull
	 * @return not null
	 */
	private static RSLineSpacing extractDefaultLineSpacing(
			RSLineSpacing spacingOrNull) {
		if(spacingOrNull == null) {
			return Defaults.getDefaultLineSpacing();
		}
		return spacingOrNull;
	}

	/**
	 * @param alignOrNull
	 * @return not null
	 */
	private static RSTextAlign extractDefaultTextAlign(RSTextAlign alignOrNull) {
		if(alignOrNull == null) {
			return Defaults.getDefaultTextAlign();
		}
		return alignOrNull;
	}

	/**
	 * Overlays the set margin values on the default text margin.
	 */
	private static RSMargin extractDefaultMargin(MarginModify style) {
		RSMargin margin = Defaults.getDefaultTextMargin();
		// e.g. with only left set, the result has that left length and the default text margin's
		// right, top and bottom.
		Length left = style.tryGetLeft();
		if (left != null)
			margin = margin.setLeft(left);
		Length right = style.tryGetRight();
		if (right != null)
			margin = margin.setRight(right);
		Length top = style.tryGetTop();
		if (top != null)
			margin = margin.setTop(top);
		Length bottom = style.tryGetBottom();
		if (bottom != null)
			margin = margin.setBottom(bottom);
		return margin;
	}

	/**
	 * Overlays each non-null side of bdStyle onto the current border of newStyle, keeping the
	 * sides it leaves null, and then always replaces the element line with bdStyle's line, read
	 * with getBdLine and not a tryGet accessor.
	 */
	public static NewElemStyle setNewElemBorder(NewElemStyle newStyle,
			BdStyle bdStyle, ELStyle style) {
		RSParBorder border = newStyle.getBorder();
		BorderLine left = bdStyle.tryGetLeft();
		if (left != null) {
			RSBorderLine borderLine = RSBorderLine.create(left.getLineStyle(),
					left.getThickness(), left.getColor());
			border = border.setLeft(borderLine);
		}
		BorderLine right = bdStyle.tryGetRight();
		if (right != null) {
			RSBorderLine borderLine = RSBorderLine.create(right.getLineStyle(),
					right.getThickness(), right.getColor());
			border = border.setRight(borderLine);
		}
		BorderLine top = bdStyle.tryGetTop();
		if (top != null) {
			RSBorderLine borderLine = RSBorderLine.create(top.getLineStyle(),
					top.getThickness(), top.getColor());
			border = border.setTop(borderLine);
		}
		BorderLine bottom = bdStyle.tryGetBottom();
		if (bottom != null) {
			RSBorderLine borderLine = RSBorderLine.create(bottom
					.getLineStyle(), bottom.getThickness(), bottom.getColor());
			border = border.setBottom(borderLine);
		}
		// The border is stored before the line is built; the line step below runs whatever the
		// side values were.
		newStyle = newStyle.setBorder(border);
		BorderLine bdLine = bdStyle.getBdLine();
		RSBorderLine borderLine = RSBorderLine.create(bdLine.getLineStyle(),
				bdLine.getThickness(), bdLine.getColor());
		newStyle = newStyle.setLine(borderLine);
		return newStyle;
	}

	/**
	 * @param style may be null
	 * @return not null
	 */
	private static RSHTabPosArray extractDefaultHTabPos(RSHTabPosStyle style) {
		if (style == null) {
			return Defaults.getDefaultHTabPos();
		}
		if(style.getFirstParTabPos() != null) {
			return style.getFirstParTabPos();
		}
		// only the first paragraph's tab positions are taken over
		return Defaults.getDefaultHTabPos();
	}

	/**
	 * @param style
	 * @return not null
	 */
	private static RSFont extractDefaultFontStyle(FontOption style) {
		// Resolves every font attribute to a non-null value; bold and italic fall back to false
		// through getDefaultBool, not to a Defaults value.
		return RSFont.create(getDefaultFont(style.tryGetFontName()),
				getDefaultFontSize(style.tryGetFontSize()), getDefaultDensity(style.tryGetDensity()),
				getDefaultFontColor(style.tryGetColor()),
				getDefaultBgColor(style.tryGetBgColor()), getDefaultBool(style
						.tryGetBold()), getDefaultBool(style.tryGetItalic()),
						getDefaultStrike(style.tryGetStrike()),
						getDefaultSubSup(style.tryGetSubSup()),
						getDefaultUnderline(style.tryGetUnderline()),
						getDefaultShade(style.tryGetShade()));
	}

	/**
	 * Each getDefault helper from here on returns its argument unless it is null, in which case it
	 * returns the matching Defaults value.
	 */
	private static SubSup getDefaultSubSup(SubSup subSup) {
		if (subSup == null)
			return Defaults.getDefaultSubSup();
		return subSup;
	}

	private static Shade getDefaultShade(Shade shade) {
		if (shade == null)
			return Defaults.getDefaultShade();
		return shade;
	}

	private static Underline getDefaultUnderline(Underline underline) {
		if (underline == null)
			return Defaults.getDefaultUnderline();
		return underline;
	}

	private static Strike getDefaultStrike(Strike strike) {
		if (strike == null)
			return Defaults.getDefaultStrike();
		return strike;
	}

	/**
	 * Unboxes the flag, treating null as false.
	 */
	private static boolean getDefaultBool(Boolean v) {
		if (v == null)
			return false;
		return v;
	}

	/**
	 * @param color
	 * @return not null
	 */
	private static Color getDefaultFontColor(Color color) {
		if (color == null)
			return Defaults.getDefaultFontColor();
		return color;
	}

	/**
	 * @param color may be null
	 * @return not null
	 */
	private static Color getDefaultBgColor(Color color) {
		if (color == null)
			return Defaults.getDefaultBgColor();
		return color;
	}

	/**
	 * @param length may be null
	 * @return not null
	 */
	private static Length getDefaultFontSize(Length length) {
		if (length == null)
			return Defaults.getDefaultFontLength();
		return length;
	}

	/**
	 * @param lengthOrNull
	 * @return  not null
	 */
	private static Length getDefaultDensity(Length lengthOrNull) {
		if (lengthOrNull == null)
			return Defaults.getDefaultDensity();
		return lengthOrNull;
	}

	/**
	 * @param font may be null 
	 * @return not null
	 */
	private static String getDefaultFont(String font) {
		if (font == null)
			return Defaults.getDefaultFontName();
		return font;
	}

	/**
	 * Passes values through without defaults, so fields unset in the ELStyle stay null in the
	 * manip style. Only the tab-position modification is carried, not the plain tab positions or
	 * the cell margin.
	 */
	public static ManipParStyle extractManipParStyle(ELStyle mod) {
		return ManipParStyle.create(extractManipFontStyle(mod.getFont()),
				tryExtractManipHTabPosModify(mod.tryGetHTabPosModify()), mod.tryGetVAlign(),
				mod.tryGetHAlign(), getMargin(mod.getMargin()), 
				mod.tryGetLineSpacing(), mod.tryGetIndentation(),
				mod.tryGetTextAlign(), mod.tryGetDirection());
	}

	/**
	 * Copies the four nullable sides, nulls included, in the order left, right, top, bottom.
	 */
	private static ParMargin getMargin(MarginModify mod) {
		return ParMargin.create(mod.tryGetLeft(), mod.tryGetRight(),
				mod.tryGetTop(), mod.tryGetBottom());
	}

	/**
	 * Returns null when no tab change is given. A removal request is mapped to its manip form of
	 * the same kind, and no removal request leaves the removal part null.
	 */
	private static ManipHTabPosModify tryExtractManipHTabPosModify(
			HTabPosModify modify) {
		if(modify == null) {
			return null;
		}
		HTabPosToRemove toDelManip = null;
		// The logic-layer removal type shares its simple name with the imported manip type, so it
		// is written fully qualified.
		lorvotec.logic.intf.types.HTabPosToRemove toDel = modify.tryGetPosToRemove();
		if(toDel != null) {
			if(toDel.isAll()) {
				toDelManip = HTabPosToRemove.createAll();
			} else
				if(toDel.isElems()) {
					toDelManip = HTabPosToRemove.createElems(toDel.asElems());
				} else {
					// A removal request that is neither all nor elems goes to LogicErr.err; if
					// that call returns, the removal part stays null.
					LogicErr.err();
				}
		}
		return ManipHTabPosModify.create(modify.tryGetPosToAdd(), toDelManip); 
	}

	/**
	 * Field-by-field copy in which unset attributes stay null.
	 */
	private static ManipFontStyle extractManipFontStyle(FontOption font) {
		return ManipFontStyle.create(font.tryGetFontName(),
				font.tryGetFontSize(), font.tryGetDensity(), font.tryGetColor(), font
						.tryGetBgColor(), font.tryGetBold(), font
						.tryGetItalic(), font.tryGetStrike(), font
						.tryGetSubSup(), font.tryGetUnderline(), font
						.tryGetShade());
	}

	/**
	 * Maps a manip style back to an ELStyle without applying defaults, converting the ParMargin to
	 * a MarginModify and passing the other values as they are.
	 */
	public static ELStyle convertManipParStyle(ManipStyle style) {
		return ELStyle.create(convertManipFontStyle(style.getFont()), 
				null,
				style.tryGetHTabPos(),
				style.tryGetVAlign(), // VAlign
				style.tryGetHAlign(), // HAlign
				style.tryGetCellMargin(), //RSMargin
				convertMargin(style.getMargin()), // MarginModify
				style.tryGetTextAlign(), 
				style.tryGetDirection(), 
				style.tryGetLineSpacing(), 
				style.tryGetIndentation());
	}

	/**
	 * Copies the four nullable sides unchanged.
	 */
	private static MarginModify convertMargin(ParMargin mrg) {
		return MarginModify.create(mrg.tryGetLeft(),
				mrg.tryGetRight(),
				mrg.tryGetTop(),
				mrg.tryGetBottom());
	}

	/**
	 * Field-by-field copy in which unset attributes stay null.
	 */
	private static FontOption convertManipFontStyle(ManipFontStyle style) {
		return FontOption.create(style.tryGetFontName(),
				style.tryGetFontSize(),
				style.tryGetDensity(),
				style.tryGetColor(),
				style.tryGetBgColor(),
				style.tryGetBold(),
				style.tryGetItalic(),
				style.tryGetStrike(),
				style.tryGetSubSup(),
				style.tryGetUnderline(),
				style.tryGetShade());
	}

	/**
	 * newStyle's values take priority: only fields still null in newStyle are taken from style,
	 * font and margin attribute by attribute. e.g. a null text align in newStyle takes style's
	 * value, while a set line spacing is kept. VAlign and tab positions are left as in newStyle.
	 */
	public static ELStyle createCurrentElemStyle(ManipStyle style,
			ELStyle newStyle) {
		newStyle = newStyle.setFont(createCurrentFontStyle(style.getFont(),
				newStyle.getFont()));
		newStyle = newStyle.setMargin(createCurrentMargin(style.getMargin(),
				newStyle.getMargin()));
		if(newStyle.tryGetCellMargin() == null) {
			newStyle = newStyle.setCellMargin(style.tryGetCellMargin());
		}
		if(newStyle.tryGetTextAlign() == null) {
			newStyle = newStyle.setTextAlign(style.tryGetTextAlign());
		}
		if(newStyle.tryGetLineSpacing() == null) {
			newStyle = newStyle.setLineSpacing(style.tryGetLineSpacing());
		}
		if(newStyle.tryGetDirection() == null) {
			newStyle = newStyle.setDirection(style.tryGetDirection());
		}
		if(newStyle.tryGetIndentation() == null) {
			newStyle = newStyle.setIndentation(style.tryGetIndentation());
		}
		if(newStyle.tryGetHAlign() == null) {
			newStyle = newStyle.setHAlign(style.tryGetHAlign());
		}
		return newStyle;
	}

	/**
	 * Fills each side still null in margin from the manip margin; sides already set are kept.
	 */
	private static MarginModify createCurrentMargin(ParMargin style,
			MarginModify margin) {
		if (margin.tryGetTop() == null)
			margin = margin.setTop(style.tryGetTop());
		if (margin.tryGetBottom() == null)
			margin = margin.setBottom(style.tryGetBottom());
		if (margin.tryGetLeft() == null)
			margin = margin.setLeft(style.tryGetLeft());
		if (margin.tryGetRight() == null)
			margin = margin.setRight(style.tryGetRight());
		return margin;
	}

	/**
	 * Fills each attribute still null in font from the manip font; attributes already set are
	 * kept.
	 */
	private static FontOption createCurrentFontStyle(ManipFontStyle style,
			FontOption font) {
		if (font.tryGetBgColor() == null)
			font = font.setBgColor(style.tryGetBgColor());
		if (font.tryGetBold() == null)
			font = font.setBold(style.tryGetBold());
		if (font.tryGetColor() == null)
			font = font.setColor(style.tryGetColor());
		if (font.tryGetFontName() == null)
			font = font.setFontName(style.tryGetFontName());
		if (font.tryGetFontSize() == null)
			font = font.setFontSize(style.tryGetFontSize());
		if (font.tryGetDensity() == null)
			font = font.setDensity(style.tryGetDensity());
		if (font.tryGetItalic() == null)
			font = font.setItalic(style.tryGetItalic());
		if (font.tryGetStrike() == null)
			font = font.setStrike(style.tryGetStrike());
		if (font.tryGetSubSup() == null)
			font = font.setSubSup(style.tryGetSubSup());
		if (font.tryGetUnderline() == null)
			font = font.setUnderline(style.tryGetUnderline());
		if (font.tryGetShade() == null)
			font = font.setShade(style.tryGetShade());
		return font;
	}

	/**
	 * Reverses the priority of createCurrentElemStyle: each non-null value in style overrides
	 * newStyle, font and margin attribute by attribute, and null values leave newStyle as it was.
	 * VAlign and cell margin are not touched.
	 */
	public static ELStyle createCurrentElemStyleForManip(ManipStyle style,
			ELStyle newStyle) {
		newStyle = newStyle.setFont(createCurrentFontStyleForManip(style
				.getFont(), newStyle.getFont()));
		newStyle = newStyle.setMargin(createCurrentMarginForManip(newStyle
				.getMargin(), style.getMargin()));
		if (style.tryGetLineSpacing() != null) {
			newStyle = newStyle.setLineSpacing(style.tryGetLineSpacing());
		}
		if(style.tryGetIndentation() != null) {
			newStyle = newStyle.setIndentation(style.tryGetIndentation());
		}
		if(style.tryGetDirection() != null) {
			newStyle = newStyle.setDirection(style.tryGetDirection());
		}
		if(style.tryGetHTabPos() != null) {
			newStyle = newStyle.setHTabPos(style.tryGetHTabPos());
		}
		// Text align and horizontal align are assigned without a null check, so a null in style
		// clears them; e.g. newStyle with an hAlign and style without one yields no hAlign.
		newStyle = newStyle.setTextAlign(style.tryGetTextAlign());
		newStyle = newStyle.setHAlign(style.tryGetHAlign());
		return newStyle;
	}

	/**
	 * The parameter order is the reverse of createCurrentMargin: here each non-null side of the
	 * manip margin overrides the MarginModify.
	 */
	private static MarginModify createCurrentMarginForManip(MarginModify mod,
			ParMargin margin) {
		if (margin.tryGetTop() != null)
			mod = mod.setTop(margin.tryGetTop());
		if (margin.tryGetBottom() != null)
			mod = mod.setBottom(margin.tryGetBottom());
		if (margin.tryGetLeft() != null)
			mod = mod.setLeft(margin.tryGetLeft());
		if (margin.tryGetRight() != null)
			mod = mod.setRight(margin.tryGetRight());
		return mod;
	}

	/**
	 * Each non-null manip attribute overrides the current font; null manip attributes keep the
	 * font's value.
	 */
	private static FontOption createCurrentFontStyleForManip(
			ManipFontStyle style, FontOption font) {
		if (style.tryGetBgColor() != null)
			font = font.setBgColor(style.tryGetBgColor());
		if (style.tryGetBold() != null)
			font = font.setBold(style.tryGetBold());
		if (style.tryGetColor() != null)
			font = font.setColor(style.tryGetColor());
		if (style.tryGetFontName() != null)
			font = font.setFontName(style.tryGetFontName());
		if (style.tryGetFontSize() != null)
			font = font.setFontSize(style.tryGetFontSize());
		if (style.tryGetItalic() != null)
			font = font.setItalic(style.tryGetItalic());
		if (style.tryGetStrike() != null)
			font = font.setStrike(style.tryGetStrike());
		if (style.tryGetSubSup() != null)
			font = font.setSubSup(style.tryGetSubSup());
		if (style.tryGetUnderline() != null)
			font = font.setUnderline(style.tryGetUnderline());
		if (style.tryGetShade() != null)
			font = font.setShade(style.tryGetShade());
		if (style.tryGetDensity() != null)
			font = font.setDensity(style.tryGetDensity());
		return font;
	}

	/**
	 * base takes priority and only its null attributes are filled from font; e.g. base with only
	 * bold set and font with name and bold gives base's bold and font's name.
	 */
	public static FontOption updateFontOption(FontOption base, FontOption font) {
		if (base.tryGetBgColor() == null)
			base = base.setBgColor(font.tryGetBgColor());
		if (base.tryGetBold() == null)
			base = base.setBold(font.tryGetBold());
		if (base.tryGetColor() == null)
			base = base.setColor(font.tryGetColor());
		if (base.tryGetFontName() == null)
			base = base.setFontName(font.tryGetFontName());
		if (base.tryGetFontSize() == null)
			base = base.setFontSize(font.tryGetFontSize());
		if (base.tryGetItalic() == null)
			base = base.setItalic(font.tryGetItalic());
		if (base.tryGetStrike() == null)
			base = base.setStrike(font.tryGetStrike());
		if (base.tryGetSubSup() == null)
			base = base.setSubSup(font.tryGetSubSup());
		if (base.tryGetUnderline() == null)
			base = base.setUnderline(font.tryGetUnderline());
		if (base.tryGetShade() == null)
			base = base.setShade(font.tryGetShade());
		if (base.tryGetDensity() == null)
			base = base.setDensity(font.tryGetDensity());
		return base;
	}

	/**
	 * Starts from line's color, style and thickness and replaces each one for which the manip
	 * style has a non-null value; e.g. a line with only the color overridden keeps its own line
	 * style and thickness.
	 */
	public static BorderLine convertLineStyle(BorderLine line,
			ManipBorderStyle style) {
		Color c = line.getColor();
		LineStyle ls = line.getLineStyle();
		Length thickness = line.getThickness();
		
		if(style.tryGetColor() != null) {
			c = style.tryGetColor();
		}
		if(style.tryGetLineStyle() != null) {
			ls = style.tryGetLineStyle();
		}
		if(style.tryGetThickness() != null) {
			thickness = style.tryGetThickness();
		}
		return BorderLine.create(ls, thickness, c);
	}

}
