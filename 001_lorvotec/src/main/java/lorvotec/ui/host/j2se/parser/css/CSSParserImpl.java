/*
 * Parses CSS text with a new SAC CSS3 parser on every call, sending its callbacks to a
 * RulesHandler that builds StyleSheet and StyleDeclaration values by reassigning the result of
 * add. tryParse runs the parse and folds thrown exceptions and reported errors into one false
 * result, so the public methods return either a complete result or null. Selectors pass through
 * isCSS2 and then SelectorHelper; property values pass through toValues and toValue, which turn
 * lengths into px, pt, cm, mm or % and colours into "#rrggbb". The class keeps no state of its own
 * between calls.
 */
package lorvotec.ui.host.j2se.parser.css;

import lorvotec.convertschema.Property;
import lorvotec.convertschema.PropertyValue;
import lorvotec.convertschema.PropertyValues;
import lorvotec.convertschema.StyleDeclaration;
import lorvotec.htmlparser.parser.css.intf.CSSParser;
import lorvotec.htmlparser.parser.css.intf.types.MediaList;
import lorvotec.htmlparser.parser.css.intf.types.Rule;
import lorvotec.htmlparser.parser.css.intf.types.Selector;
import lorvotec.htmlparser.parser.css.intf.types.Selectors;
import lorvotec.htmlparser.parser.css.intf.types.StyleSheet;
import lorvotec.reportschema.base.Color;
import lorvotec.reportschema.base.Length;
import lorvotec.ui.host.j2se.parser.css.helpers.SelectorHelper;

import java.io.IOException;
import java.io.StringReader;
import java.math.BigDecimal;

import org.w3c.css.sac.CSSException;
import org.w3c.css.sac.CSSParseException;
import org.w3c.css.sac.ConditionalSelector;
import org.w3c.css.sac.DescendantSelector;
import org.w3c.css.sac.DocumentHandler;
import org.w3c.css.sac.ErrorHandler;
import org.w3c.css.sac.InputSource;
import org.w3c.css.sac.LexicalUnit;
import org.w3c.css.sac.Parser;
import org.w3c.css.sac.SACMediaList;
import org.w3c.css.sac.SelectorList;
import org.w3c.css.sac.SiblingSelector;

import com.steadystate.css.parser.SACParserCSS3;
import com.steadystate.css.parser.selectors.GeneralAdjacentSelectorImpl;
import com.steadystate.css.parser.selectors.PrefixAttributeConditionImpl;
import com.steadystate.css.parser.selectors.SubstringAttributeConditionImpl;
import com.steadystate.css.parser.selectors.SuffixAttributeConditionImpl;

/**
 * CSSParser over the SAC parser of cssparser (CSS3 grammar, so Word's named pages and IE filters
 * parse). Any error the parser reports makes the whole text fail with null; warnings are ignored.
 * Rules inside @page and @font-face are dropped, and so are selectors SelectorHelper cannot
 * convert; a style rule left with no selector is dropped.
 */
public class CSSParserImpl implements CSSParser {

  /**
   * A sheet with no rules gives StyleSheet.EMPTY, not null; null always means the parse failed or
   * reported an error.
   */
  public StyleSheet tryParseStyleSheet(String text) {
    RulesHandler handler = new RulesHandler();
    if (!tryParse(handler, text, true)) return null;
    return handler.styleSheet;
  }

  /**
   * For a bare declaration list such as "color: red; margin: 0", no selector callback comes, so
   * the properties stay in handler.declaration and are taken from there.
   */
  public StyleDeclaration tryParseStyleDeclaration(String text) {
    RulesHandler handler = new RulesHandler();
    if (!tryParse(handler, text, false)) return null;
    return handler.declaration;
  }

  private static boolean tryParse(RulesHandler handler, String text, boolean isStyleSheet) {
    Parser parser = new SACParserCSS3();
    // Syntax errors arrive through this handler rather than as exceptions, so the flag is checked
    // after the parse returns.
    ErrorFlag errorFlag = new ErrorFlag();
    parser.setDocumentHandler(handler);
    parser.setErrorHandler(errorFlag);
    InputSource source = new InputSource(new StringReader(text));
    try {
      if (isStyleSheet)
        parser.parseStyleSheet(source);
      else
        parser.parseStyleDeclaration(source);
    } catch (CSSException e) {
      // The handler may be half filled at this point; returning false makes both callers discard
      // it.
      return false;
    } catch (IOException e) {
      return false;
    }
    return !errorFlag.hasError;
  }

  /**
   * Records only that an error happened; messages and locations are dropped.
   */
  private static class ErrorFlag implements ErrorHandler {
    private boolean hasError = false;

    public void warning(CSSParseException e) {}

    public void error(CSSParseException e) { hasError = true; }

    public void fatalError(CSSParseException e) { hasError = true; }
  }

  /**
   * Collects the rules of a style sheet, or the properties of a lone declaration. Properties go
   * to declaration, which a style rule starts afresh and takes at its end.
   */
  private static class RulesHandler implements DocumentHandler {
    private StyleSheet styleSheet = StyleSheet.EMPTY;
    private StyleDeclaration declaration = StyleDeclaration.EMPTY;
    private MediaList mediaList = MediaList.EMPTY;
    /**
     * Selectors of the rule being read, rebuilt at every startSelector.
     */
    private Selectors selectors = Selectors.EMPTY;
    /**
     * Inside @page or @font-face, whose properties belong to no element.
     */
    private boolean isIgnoring = false;

    public void startDocument(InputSource source) {}

    public void endDocument(InputSource source) {}

    public void comment(String text) {}

    public void ignorableAtRule(String atRule) {}

    public void namespaceDeclaration(String prefix, String uri) {}

    public void importStyle(String uri, SACMediaList media, String defaultNamespaceURI) {
      styleSheet = styleSheet.add(Rule.mkImportRule(uri, toMediaList(media)));
    }

    public void startMedia(SACMediaList media) {
      mediaList = toMediaList(media);
    }

    public void endMedia(SACMediaList media) {
      mediaList = MediaList.EMPTY;
    }

    public void startPage(String name, String pseudoPage) {
      isIgnoring = true;
    }

    public void endPage(String name, String pseudoPage) {
      isIgnoring = false;
    }

    public void startFontFace() {
      isIgnoring = true;
    }

    public void endFontFace() {
      isIgnoring = false;
    }

    /**
     * Each member of a group such as "h1, p.note" is filtered on its own, so an unconvertible
     * member drops only itself.
     */
    public void startSelector(SelectorList w3cSelectors) {
      selectors = Selectors.EMPTY;
      for (int i = 0; i < w3cSelectors.getLength(); i++) {
        org.w3c.css.sac.Selector w3cSelector = w3cSelectors.item(i);
        if (!isCSS2(w3cSelector)) continue;
        Selector selectorOrNull = SelectorHelper.tryCreatingFromW3C(w3cSelector);
        if (selectorOrNull != null) selectors = selectors.add(selectorOrNull);
      }
      // Cleared so that properties read before this rule cannot end up in it.
      declaration = StyleDeclaration.EMPTY;
    }

    /**
     * For example, "a[href$=pdf] { color: red }" keeps no selector after isCSS2, so its properties
     * are read and then discarded here.
     */
    public void endSelector(SelectorList w3cSelectors) {
      if (selectors.size() > 0)
        styleSheet = styleSheet.add(Rule.mkStyleRule(selectors, declaration, mediaList));
      declaration = StyleDeclaration.EMPTY;
    }

    public void property(String name, LexicalUnit value, boolean important) {
      if (isIgnoring) return;
      // Property names are case-insensitive; the readers of the declaration compare lowercase.
      declaration = declaration.add(Property.create(name.toLowerCase(), toValues(value)));
    }
  }

  /**
   * The CSS3 grammar reports "~" as a direct adjacency and ^=, $=, *= as plain attribute
   * conditions, which SelectorHelper would take for "+" and "=". Such selectors are not converted.
   */
  private static boolean isCSS2(org.w3c.css.sac.Selector w3cSelector) {
    // Tested before the general sibling case, which would otherwise accept it.
    if (w3cSelector instanceof GeneralAdjacentSelectorImpl) return false;
    // Both sides must pass: "h1 + p" passes, but "h1 + p[class*=x]" fails through its right-hand
    // part.
    if (w3cSelector instanceof SiblingSelector) {
      SiblingSelector sibling = (SiblingSelector)w3cSelector;
      return isCSS2(sibling.getSelector()) && isCSS2(sibling.getSiblingSelector());
    }
    // "div a[href^=x]" fails because the check recurses into the simple selector.
    if (w3cSelector instanceof DescendantSelector) {
      DescendantSelector descendant = (DescendantSelector)w3cSelector;
      return isCSS2(descendant.getAncestorSelector()) && isCSS2(descendant.getSimpleSelector());
    }
    if (w3cSelector instanceof ConditionalSelector) {
      org.w3c.css.sac.Condition condition = ((ConditionalSelector)w3cSelector).getCondition();
      return !(condition instanceof PrefixAttributeConditionImpl
          || condition instanceof SuffixAttributeConditionImpl
          || condition instanceof SubstringAttributeConditionImpl);
    }
    return true;
  }

  private static MediaList toMediaList(SACMediaList media) {
    MediaList mediaList = MediaList.EMPTY;
    // A null list gives MediaList.EMPTY. Names are trimmed, so " print" becomes "print".
    if (media == null) return mediaList;
    for (int i = 0; i < media.getLength(); i++)
      mediaList = mediaList.add(media.item(i).trim());
    return mediaList;
  }

  /**
   * Walks the parser's linked list of units, so "1px solid red" becomes three values in order; a
   * null first unit gives PropertyValues.EMPTY.
   */
  private static PropertyValues toValues(LexicalUnit first) {
    PropertyValues values = PropertyValues.EMPTY;
    for (LexicalUnit unit = first; unit != null; unit = unit.getNextLexicalUnit())
      values = values.add(toValue(unit));
    return values;
  }

  /**
   * Lengths in px, pt, cm, mm and % keep their unit; in and pc become pt, and a bare 0 is 0 px.
   * em, ex and other units, numbers, keywords, strings and functions stay strings, with the
   * separators "," and "/" as strings of their own. rgb() and #rgb become "#rrggbb" colours.
   */
  private static PropertyValue toValue(LexicalUnit unit) {
    switch (unit.getLexicalUnitType()) {
      // Separators stay as values, so "Arial, serif" remains three values: Arial, ",", serif.
      case LexicalUnit.SAC_OPERATOR_COMMA:
        return PropertyValue.createStr(",");
      case LexicalUnit.SAC_OPERATOR_SLASH:
        return PropertyValue.createStr("/");
      case LexicalUnit.SAC_INHERIT:
        return PropertyValue.createStr("inherit");
      case LexicalUnit.SAC_IDENT:
      case LexicalUnit.SAC_STRING_VALUE:
        return PropertyValue.createStr(unit.getStringValue());
      case LexicalUnit.SAC_URI:
        return PropertyValue.createUrl(unit.getStringValue());
      case LexicalUnit.SAC_INTEGER:
        // "margin: 0" therefore reads like "margin: 0px". Any other integer, such as a z-index of
        // 5, stays the string "5".
        if (unit.getIntegerValue() == 0) return mkLength(0, "px");
        return PropertyValue.createStr(String.valueOf(unit.getIntegerValue()));
      case LexicalUnit.SAC_REAL:
        if (unit.getFloatValue() == 0) return mkLength(0, "px");
        // 1.5 gives "1.5", and 2.0 gives "2" through toNumberText.
        return PropertyValue.createStr(toNumberText(unit.getFloatValue()));
      case LexicalUnit.SAC_PIXEL:
        return mkLength(toDouble(unit.getFloatValue(), 1), "px");
      case LexicalUnit.SAC_POINT:
        return mkLength(toDouble(unit.getFloatValue(), 1), "pt");
      case LexicalUnit.SAC_CENTIMETER:
        return mkLength(toDouble(unit.getFloatValue(), 1), "cm");
      case LexicalUnit.SAC_MILLIMETER:
        return mkLength(toDouble(unit.getFloatValue(), 1), "mm");
      case LexicalUnit.SAC_PERCENTAGE:
        return mkLength(toDouble(unit.getFloatValue(), 1), "%");
      case LexicalUnit.SAC_INCH:
        // 2in gives 144pt; below, 3pc gives 36pt.
        return mkLength(toDouble(unit.getFloatValue(), 72), "pt");
      case LexicalUnit.SAC_PICA:
        return mkLength(toDouble(unit.getFloatValue(), 12), "pt");
      case LexicalUnit.SAC_RGBCOLOR: {
        String colorOrNull = tryToColorText(unit.getParameters());
        // rgb(100%, 50%, 0) gives "#ff8000"; a form that tryToColorText rejects keeps the parser's
        // own text.
        if (colorOrNull != null) return PropertyValue.createCol(Color.createColor(colorOrNull));
        return PropertyValue.createStr(unit.toString());
      }
      default:
        // The parser's own CSS text, e.g. "1.5em" or "rect(1px, 2px, 3px, 4px)".
        return PropertyValue.createStr(unit.toString());
    }
  }

  private static PropertyValue mkLength(double value, String unit) {
    return PropertyValue.createLen(Length.create(value, unit));
  }

  /**
   * Goes through the decimal text, so 0.3f gives 0.3 and not 0.30000001192092896, and 0.3in
   * gives 21.6pt.
   */
  private static double toDouble(float value, int factor) {
    return new BigDecimal(Float.toString(value)).multiply(BigDecimal.valueOf(factor)).doubleValue();
  }

  private static String toNumberText(float value) {
    // Whole values print without a fraction, so 3.0f gives "3" and not "3.0".
    if (value == Math.rint(value)) return String.valueOf((long)value);
    return Float.toString(value);
  }

  /**
   * Reads "r, g, b" as integers or percentages; anything else gives null.
   */
  private static String tryToColorText(LexicalUnit firstOrNull) {
    // Builds "#" followed by two hex digits per component, in the order red, green, blue.
    StringBuffer sb = new StringBuffer("#");
    LexicalUnit unit = firstOrNull;
    for (int i = 0; i < 3; i++) {
      if (unit == null) return null;
      int component;
      // A percentage is scaled to 0..255 and rounded: 50% gives 127.5, which rounds to 128.
      if (unit.getLexicalUnitType() == LexicalUnit.SAC_INTEGER)
        component = unit.getIntegerValue();
      else if (unit.getLexicalUnitType() == LexicalUnit.SAC_PERCENTAGE)
        component = Math.round(unit.getFloatValue() * 255 / 100);
      else
        return null;
      // Out-of-range values are clamped, so 300 gives 255 and -5 gives 0, and each component fits
      // in two hex digits.
      component = Math.max(0, Math.min(255, component));
      String hex = Integer.toHexString(component);
      // Pads single digits, so 10 gives "0a".
      if (hex.length() == 1) sb.append('0');
      sb.append(hex);
      unit = unit.getNextLexicalUnit();
      // A comma must follow the first and second components only; if one is missing, the colour is
      // rejected.
      if (i < 2) {
        if (unit == null || unit.getLexicalUnitType() != LexicalUnit.SAC_OPERATOR_COMMA) return null;
        unit = unit.getNextLexicalUnit();
      }
    }
    // Anything after the third component, such as a fourth value, rejects the colour.
    if (unit != null) return null;
    return sb.toString();
  }
}
