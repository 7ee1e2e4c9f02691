/*
 * Collects the CSS rules that apply to the default medium from a parsed HTML node tree and returns
 * them as one flat simple style sheet. extract walks the tree depth-first. LINK sheets are
 * downloaded through the TextLoader and STYLE text is parsed in place, and both go through
 * parseToSimpleStyleSheet and simplifyStyleSheet. @import rules loop back into
 * retrieveSimpleStyleSheetFromURL, whose depth counter bounds chains of imports. A downloaded
 * sheet's own URL becomes the context for its url() values and nested imports, while inline sheets
 * have none.
 */
package lorvotec.htmlparser.parser.css.stylesheet;

import lorvotec.convertschema.Attr;
import lorvotec.convertschema.Attrs;
import lorvotec.convertschema.Node;
import lorvotec.convertschema.NodeArray;
import lorvotec.convertschema.Property;
import lorvotec.convertschema.PropertyValue;
import lorvotec.convertschema.PropertyValues;
import lorvotec.convertschema.StyleDeclaration;
import lorvotec.convertschema.Tag;
import lorvotec.htmlparser.parser.css.intf.CSSParser;
import lorvotec.htmlparser.parser.css.intf.types.MediaList;
import lorvotec.htmlparser.parser.css.intf.types.Rule;
import lorvotec.htmlparser.parser.css.intf.types.StyleRule;
import lorvotec.htmlparser.parser.css.intf.types.StyleSheet;
import lorvotec.htmlparser.parser.css.stylesheet.helpers.MediaListHelper;
import lorvotec.htmlparser.parser.css.textloader.TextLoader;
import lorvotec.htmlparser.parser.css.types.SimpleRule;
import lorvotec.htmlparser.parser.css.types.SimpleStyleRule;
import lorvotec.htmlparser.parser.css.types.SimpleStyleSheet;
import lorvotec.htmlparser.resourcereader.ResourceReader;

import ocean.common.Err;

public class DocStyleSheetExtractor {

  private final CSSParser cssParser;
  private final ResourceReader resReader;
  private final TextLoader textLoader;

  // recurrence depth used for preventing circular imports
  private static final int maxRecurrenceDepth = 8;
  /**
   * Depth for sheets reached straight from the document. Starting at 1 with a limit of 8, a link
   * is retrieved at 1 and parsed at 2, its imports are retrieved at 2, and so on; a retrieve at 9
   * returns empty.
   */
  private static final int initialInvocation = 1;

  /**
   * The TextLoader shares this ResourceReader, so downloads and address resolution go through one
   * reader.
   */
  public DocStyleSheetExtractor(CSSParser cssParser, ResourceReader resReader) {
    this.cssParser = cssParser;
    this.resReader = resReader;
    this.textLoader = new TextLoader(resReader);
  }

  /**
   * Results are concatenated in document order, so later sheets follow earlier ones; an empty
   * array yields SimpleStyleSheet.EMPTY.
   */
  public SimpleStyleSheet extract(NodeArray in) {
    SimpleStyleSheet docSimpleStyleSheet = SimpleStyleSheet.EMPTY;

    for (int i = 0; i < in.size(); i++) {
      Node node = in.get(i);

      if (node.isTag()) {
        Tag tag = node.asTag();
        String tagName = tag.getName();
        if (tagName.equalsIgnoreCase("LINK")) {
          docSimpleStyleSheet =
              docSimpleStyleSheet
                  .concat(processLinkTag(tag, MediaListHelper.getDefaultMedia()));

        } else if (tagName.equalsIgnoreCase("STYLE")) {
          docSimpleStyleSheet =
              docSimpleStyleSheet
                  .concat(processStyleTag(tag, MediaListHelper.getDefaultMedia()));
        }

        // Children are always visited, so a STYLE or LINK nested inside any element is still
        // found.
        docSimpleStyleSheet =
            docSimpleStyleSheet.concat(extract(tag.getChildren()));

      } else if (node.isText() || node.isRemark()) {
        // ommit those nodes

      } else {
        // Only tags, text and remarks are expected; any other node kind throws the error built by
        // Err.errM.
        throw Err.errM(node);
      }
    }

    return docSimpleStyleSheet;
  }

  // returns empty style sheet in case of error
  private SimpleStyleSheet processStyleTag(Tag tag, String acceptedMedia) {
    SimpleStyleSheet docSimpleStyleSheet = SimpleStyleSheet.EMPTY;

    // Only a STYLE with exactly one child is read; an empty STYLE or one with several children
    // gives the empty sheet.
    if (tag.getChildren().size() == 1) {
      Node childNode = tag.getChildren().get(0);

      // Inline text has no URL context, so its url() values stay as written and its imports are
      // fetched as given.
      if (childNode.isText()) {
        // inline stylesheet found
        docSimpleStyleSheet = parseToSimpleStyleSheet(
            childNode.asText(), null, acceptedMedia, initialInvocation);

      } else if (childNode.isRemark() || childNode.isTag()) {
        // ommit that one

      } else {
        throw Err.errM(childNode);
      }
    }

    return docSimpleStyleSheet;
  }

  private SimpleStyleSheet processLinkTag(Tag tag, String acceptedMedia) {
    // Each check returns the empty sheet early: without href there is nothing to load, and without
    // rel it cannot be a stylesheet.
    String uriOrNull = tryFindingAttrByName(tag.getAttrs(), "href");
    if (uriOrNull == null)
      return SimpleStyleSheet.EMPTY;

    String relOrNull = tryFindingAttrByName(tag.getAttrs(), "rel");
    if (relOrNull == null)
      return SimpleStyleSheet.EMPTY;

    // tag must have rel="stylesheet" otherwise it isn't a stylesheet
    if (!relOrNull.equalsIgnoreCase("stylesheet"))
      return SimpleStyleSheet.EMPTY;

    String typeOrNull = tryFindingAttrByName(tag.getAttrs(), "type");
    // if a type is given, it must be "text/css" otherwise it isn't a stylesheet
    if (typeOrNull != null)
      if (!typeOrNull.equalsIgnoreCase("text/css"))
        return SimpleStyleSheet.EMPTY;

    // No media attribute accepts the link for every medium; e.g. media="print" against "screen"
    // drops the link, while "screen, print" keeps it.
    String mediaString = tryFindingAttrByName(tag.getAttrs(), "media");

    if (mediaString != null) {
      MediaList linkMediaList = MediaListHelper.create(mediaString);
      if (!MediaListHelper.match(acceptedMedia, linkMediaList))
        return SimpleStyleSheet.EMPTY;
    }

    // no context URL here, the href is used as given
    return retrieveSimpleStyleSheetFromURL(
        null, uriOrNull, acceptedMedia, initialInvocation);
  }

  /**
   * Returns the value of the first attribute whose name matches ignoring case, or null if none
   * does; later duplicates are ignored.
   */
  private String tryFindingAttrByName(Attrs attrs, String name) {
    for (int i = 0; i < attrs.size(); i++) {
      Attr attr = attrs.get(i);
      if (attr.getName().equalsIgnoreCase(name)) {
        return attr.getValue();
      }
    }

    return null;
  }

  /**
   * Matching style rules are kept with url() values resolved, and matching imports are fetched at
   * the depth this sheet was parsed at; imported sheets come before this sheet's own rules.
   */
  private SimpleStyleSheet simplifyStyleSheet(StyleSheet styleSheet,
      String urlContextOrNull, String acceptedMedia, int recurrenceDepth) {

    SimpleStyleSheet inlineSimpleStyleSheet = SimpleStyleSheet.EMPTY;
    SimpleStyleSheet importedSimpleStyleSheet = SimpleStyleSheet.EMPTY;

    for (int i = 0; i < styleSheet.size(); i++) {
      Rule rule = styleSheet.get(i);

      if (rule.isStyleRule()) {
        SimpleStyleRule simpleStyleRuleOrNull = trySimplifyStyleRule(
            rule.asStyleRule(), urlContextOrNull, acceptedMedia);

        if (simpleStyleRuleOrNull != null) {
          SimpleRule simpleRule = SimpleRule.createSimpleStyleRule(simpleStyleRuleOrNull);
          inlineSimpleStyleSheet = inlineSimpleStyleSheet.add(simpleRule);
        }

      } else if (rule.isImportRule()) {

        MediaList importMediaList = rule.asImportRule().getMediaList();
        // A non-matching import is skipped without being downloaded.
        if (MediaListHelper.match(acceptedMedia, importMediaList)) {
          SimpleStyleSheet newSimpleStyleSheet =
              this.retrieveSimpleStyleSheetFromURL(
                  urlContextOrNull, rule.asImportRule().getUri(),
                  acceptedMedia, recurrenceDepth);

          importedSimpleStyleSheet =
              importedSimpleStyleSheet.concat(newSimpleStyleSheet);
        }

      } else {
        throw Err.errM(rule);
      }

    } // for

    // Concat imported and inline simple style sheets to a single
    // simple style sheet, inline rules following the imported ones.

    return importedSimpleStyleSheet.concat(inlineSimpleStyleSheet);

  } // simplifyStyleSheet(...)

  /**
   * Null tells simplifyStyleSheet to drop the rule; otherwise the selectors are kept and only the
   * declaration is rebuilt.
   */
  private SimpleStyleRule trySimplifyStyleRule(StyleRule styleRule,
      String urlContextOrNull, String acceptedMedia) {

    MediaList styleRuleMediaList = styleRule.getMediaList();
    if (!MediaListHelper.match(acceptedMedia, styleRuleMediaList))
      return null;

    StyleDeclaration newStyleDecl = simplifyStyleDeclaration(
        styleRule.getDeclaration(), urlContextOrNull);

    return SimpleStyleRule.create(styleRule.getSelectors(), newStyleDecl);
  }

  /**
   * Rebuilds the declaration in its original order; only url() values can change.
   */
  private StyleDeclaration simplifyStyleDeclaration(StyleDeclaration styleDecl,
      String urlContextOrNull) {

    StyleDeclaration newStyleDecl = StyleDeclaration.EMPTY;

    for (int i = 0; i < styleDecl.size(); i++) {

      Property prop = styleDecl.get(i);
      Property newProp = simplifyProperty(prop, urlContextOrNull);

      newStyleDecl = newStyleDecl.add(newProp);
    }

    return newStyleDecl;
  }

  private Property simplifyProperty(Property prop, String urlContextOrNull) {
    PropertyValues newValues =
        simplifyPropertyValues(prop.getValues(), urlContextOrNull);

    return Property.create(prop.getName(), newValues);
  }

  private PropertyValues simplifyPropertyValues(PropertyValues values,
      String urlContextOrNull) {

    PropertyValues newValues = PropertyValues.EMPTY;

    for (int n = 0; n < values.size(); n++) {
      PropertyValue newValue = simplifyPropertyValue(values.get(n), urlContextOrNull);
      newValues = newValues.add(newValue);
    }

    return newValues;
  }

  /**
   * Strings, lengths and colours pass through unchanged; any other value kind throws.
   */
  private PropertyValue simplifyPropertyValue(PropertyValue value,
      String urlContextOrNull) {

    if (value.isStr()) {
      return value;

    } else if (value.isLen()) {
      return value;

    } else if (value.isCol()) {
      return value;

    } else if (value.isUrl()) {
      // A relative url in a downloaded sheet is resolved against that sheet's address; with no
      // context or a failed resolution the value is kept.
      if (urlContextOrNull == null)
        return value;

      String resolvedURLOrNull = resReader.tryResolveAddress(
          urlContextOrNull, value.asUrl());

      if (resolvedURLOrNull == null)
        return value;
      else
        return PropertyValue.createUrl(resolvedURLOrNull);
    }

    throw Err.errM(value);
  }

  /**
   * A sheet the parser rejects contributes nothing instead of failing the whole extraction.
   */
  private SimpleStyleSheet parseToSimpleStyleSheet(String s,
      String urlContextOrNull, String acceptedMedia, int recurrenceDepth) {

    StyleSheet styleSheetOrNull = cssParser.tryParseStyleSheet(s);
    if (styleSheetOrNull == null)
      return SimpleStyleSheet.EMPTY;

    return simplifyStyleSheet(styleSheetOrNull, urlContextOrNull,
        acceptedMedia, recurrenceDepth);
  }

  // Urls may be partial. So we check them and make them absolute according
  // to the context URL (if available).
  /**
   * @param urlContextOrNull may be null.
   * @param urlString        cannot be null.
   */
  private SimpleStyleSheet retrieveSimpleStyleSheetFromURL(String urlContextOrNull,
      String urlString, String acceptedMedia, int recurrenceDepth) {

    // Checked before any resolution or download, so sheets importing each other in a cycle stop
    // after at most eight fetches.
    if (recurrenceDepth > maxRecurrenceDepth)
      return SimpleStyleSheet.EMPTY;

    String urlInContext;

    // LINK hrefs come without a context and are used as given; an import target is resolved
    // against the importing sheet, and failure yields the empty sheet.
    if (urlContextOrNull == null) {
      urlInContext = new String(urlString);
    } else {
      String urlInContextOrNull = resReader.tryResolveAddress(
          urlContextOrNull, urlString);

      if (urlInContextOrNull == null)
        return SimpleStyleSheet.EMPTY;

      urlInContext = urlInContextOrNull;
    }

    String styleSheetStringOrNull = textLoader.tryDownload(urlInContext);
    if (styleSheetStringOrNull == null)
      return SimpleStyleSheet.EMPTY;

    // The resolved address becomes the context for this sheet's contents, and the depth rises by
    // one for its imports.
    return parseToSimpleStyleSheet(styleSheetStringOrNull,
        urlInContext, acceptedMedia, recurrenceDepth + 1);
  }

}
