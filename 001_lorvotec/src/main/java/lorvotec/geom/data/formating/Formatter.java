/*
 * Applies conditional style modifiers to paragraph elements and fonts. Each modifier carries a
 * boolean expression that the injected ExprEvaluator checks against the selection values, and each
 * modifier that holds layers its font style onto the current font in array order, so a later match
 * overrides an earlier one attribute by attribute. A font that TextMetrics rejects falls back to a
 * fixed font name, both before and after each modification. formatText cuts a text run at
 * boundaries supplied by ParSelAccessor and formats each piece with the modifiers active there;
 * tryFormatBgColor and modifyFont expose the same evaluation for a lone background colour or a
 * bare font.
 */
package lorvotec.geom.data.formating;

import lorvotec.geom.common.TextMetrics;
import lorvotec.geom.data.expr.ExprEvaluator;
import lorvotec.geom.data.types.ExprValues;
import lorvotec.geom.data.types.FormattedParElem;
import lorvotec.geom.data.types.FormattedParElems;
import lorvotec.reportschema.base.Color;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.Shade;
import lorvotec.reportschema.base.Strike;
import lorvotec.reportschema.base.SubSup;
import lorvotec.reportschema.base.Underline;
import lorvotec.reportschema.document.RSContentModifier;
import lorvotec.reportschema.document.RSContentModifierArray;
import lorvotec.reportschema.document.RSFont;
import lorvotec.reportschema.document.RSFontModifier;
import lorvotec.reportschema.document.RSParElem;
import lorvotec.reportschema.document.RSParElemKind;
import lorvotec.reportschema.document.RSStyleModifier;

public class Formatter {
    /**
     * The evaluator is the only state, so one Formatter can serve any number of calls; instances
     * come only from create.
     */
    private final ExprEvaluator evaluator;

    private Formatter(ExprEvaluator evaluator) {
        this.evaluator = evaluator;
    }

    public static Formatter create(ExprEvaluator evaluator) {
        return new Formatter(evaluator);
    }

    /**
     * Returns the element with its font restyled by every modifier whose expression holds,
     * together with a flag that is set if any of those modifiers marks the content hidden.
     */
    public FormattedParElem format(TextMetrics tm, RSParElem elem, RSContentModifierArray selections, ExprValues selValues) {
        boolean hiddenMod = false;
        // The base font is checked before the loop so the element is usable even when no modifier
        // matches.
        if (!tm.isCorrectFont(elem.getFont())) {
            elem = elem.setFont(elem.getFont().setFontName("Arial"));
        }
        for (int i = 0; i < selections.size(); i++) {
            RSContentModifier mod = selections.get(i);
            if (evaluator.getBoolean(mod.getExpr(), selValues)) {
                RSStyleModifier sm = mod.getModifier();
                RSFont font = elem.getFont();
                font = modify(font, sm.getFontStyle());
                // A modifier may set a font name TextMetrics cannot handle, so the check is
                // repeated after each step and the next modifier always starts from a valid font.
                if (!tm.isCorrectFont(font)) {
                    font = font.setFontName("Arial");
                }
                elem = elem.setFont(font);
                Boolean isHidden = sm.tryGetIsHidden();
                // Once set, the hidden flag stays set: a later modifier with a false or absent
                // hidden value does not clear it.
                if (isHidden != null && isHidden) {
                    hiddenMod = true;
                }
            }
        }
        return FormattedParElem.create(elem, hiddenMod);
    }

    /**
     * Splits text from charPos to its end into consecutive pieces. For example, with length 10,
     * charPos 0 and boundaries 4 then 10, it formats [0,4) and then [4,10). If charPos is already
     * at or past the end, EMPTY is returned.
     */
    public FormattedParElems formatText(TextMetrics tm, String text, RSFont font, ParSelAccessor sel, int charPos) {
        FormattedParElems elems = FormattedParElems.EMPTY;
        int size = text.length();

        int after = charPos;
        while (after < size) {
            // Progress depends on getNextTrimAfter returning a position greater than charPos; each
            // piece gets only the modifiers reported for its own range.
            after = sel.getNextTrimAfter(charPos, size);
            RSParElem elem = RSParElem.create(font, RSParElemKind.createText(text.substring(charPos, after)));
            RSContentModifierArray mod = sel.getModifiersAfterChar(charPos, after);

            elems = elems.add(format(tm, elem, mod, sel.getSelValues()));
            charPos = after;
        }

        return elems;
    }

    /**
     * Copies onto the font each attribute the modifier defines; a null getter means the attribute
     * is left as it is. For example, a modifier with only bold=true and a colour changes those two
     * and keeps the size and name.
     */
    private RSFont modify(RSFont font, RSFontModifier modif) {
        Color bgColor = modif.tryGetBgColor();
        if (bgColor != null) {
            font = font.setBgColor(bgColor);
        }
        Boolean bold = modif.tryGetBold();
        if (bold != null) {
            font = font.setBold(bold);
        }
        Color color = modif.tryGetColor();
        if (color != null) {
            font = font.setColor(color);
        }
        String fontName = modif.tryGetFontName();
        if (fontName != null) {
            font = font.setFontName(fontName);
        }
        Length fontSize = modif.tryGetFontSize();
        if (fontSize != null) {
            font = font.setFontSize(fontSize);
        }
        Boolean italic = modif.tryGetItalic();
        if (italic != null) {
            font = font.setItalic(italic);
        }
        return modifySpecialEffects(font, modif);
    }

    /**
     * Applies the effect attributes the same way, each only when the modifier supplies it.
     */
    private RSFont modifySpecialEffects(RSFont font, RSFontModifier modif) {
        Strike strike = modif.tryGetStrike();
        if (strike != null) {
            font = font.setStrike(strike);
        }
        SubSup supSub = modif.tryGetSubSup();
        if (supSub != null) {
            font = font.setSubSup(supSub);
        }
        Underline und = modif.tryGetUnderline();
        if (und != null) {
            font = font.setUnderline(und);
        }
        Shade shade = modif.tryGetShade();
        if (shade != null) {
            font = font.setShade(shade);
        }
        Length dens = modif.tryGetDensity();
        if (dens != null) {
            font = font.setDensity(dens);
        }
        return font;
    }

    /**
     * Returns the background colour of the last matching modifier that sets one, or null when none
     * does. This follows the same last-wins order as format.
     */
    public Color tryFormatBgColor(RSContentModifierArray selections, ExprValues selValues) {
        Color res = null;
        for (int i = 0; i < selections.size(); i++) {
            RSContentModifier mod = selections.get(i);
            if (evaluator.getBoolean(mod.getExpr(), selValues)) {
                RSStyleModifier sm = mod.getModifier();
                Color bg = sm.getFontStyle().tryGetBgColor();
                if (bg != null) {
                    res = bg;
                }
            }
        }
        return res;
    }

    /**
     * Does the same font layering as format for a bare font, without an element and without the
     * hidden flag.
     */
    public RSFont modifyFont(TextMetrics tm, RSFont base, RSContentModifierArray modifiers, ExprValues selValues) {
        RSFont font = ensureCorrectFont(tm, base);
        for (int i = 0; i < modifiers.size(); i++) {
            RSContentModifier mod = modifiers.get(i);
            if (evaluator.getBoolean(mod.getExpr(), selValues)) {
                font = modify(font, mod.getModifier().getFontStyle());
                font = ensureCorrectFont(tm, font);
            }
        }
        return font;
    }

    private static RSFont ensureCorrectFont(TextMetrics tm, RSFont font) {
        if (!tm.isCorrectFont(font)) {
            font = font.setFontName("Arial");
        }
        return font;
    }

}
