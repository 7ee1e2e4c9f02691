/*
 * Feeds an HTML page through HTMLParser with a CSSParserImpl attached and checks the style
 * declaration that ends up on its first p element. styleOfP writes the imported style sheets and
 * an image next to an empty page.html in a temporary folder. The URLReaderImpl built on that
 * page's path can then resolve the relative @import and url() references. findTag walks the parsed
 * node tree, and valuesOf reads one property out of the element's style. The last test calls
 * tryParseStyleDeclaration directly on inline declaration text.
 */
package lorvotec.ui.host.j2se.parser.css;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import lorvotec.convertschema.HtmlData;
import lorvotec.convertschema.NodeArray;
import lorvotec.convertschema.Property;
import lorvotec.convertschema.PropertyValue;
import lorvotec.convertschema.PropertyValues;
import lorvotec.convertschema.StyleDeclaration;
import lorvotec.convertschema.Tag;
import lorvotec.htmlparser.HTMLParser;
import lorvotec.htmlparser.urlreader.impl.URLReaderImpl;
import lorvotec.reportschema.base.Length;
import lorvotec.ui.host.j2se.parser.html.HTMLParserImpl;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * CSSParserImpl as Clipboard.parseHtml and FileOperationsHandlerImpl use it: inside HTMLParser.
 */
public class CSSParserImplTest {

  /**
   * Gives each test a fresh directory, deleted afterwards, so the fixed file names in styleOfP
   * never clash between tests.
   */
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private StyleDeclaration styleOfP(String html) throws Exception {
    // newFile throws if the file already exists, so styleOfP can run only once per test; the page
    // stays empty because only its path serves as the base for relative references.
    File page = folder.newFile("page.html");
    Files.write(new File(folder.getRoot(), "screen.css").toPath(),
        "p { font-size: 12pt }".getBytes(StandardCharsets.UTF_8));
    // The first test imports print.css with the print media type, so this rule must not reach the
    // paragraph.
    Files.write(new File(folder.getRoot(), "print.css").toPath(),
        "p { text-align: right }".getBytes(StandardCharsets.UTF_8));
    ImageIO.write(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB), "png",
        new File(folder.getRoot(), "a.png"));
    HTMLParser parser = new HTMLParser(new HTMLParserImpl(), new CSSParserImpl());
    // A null result means the page could not be parsed; the assert below stops the test there.
    HtmlData data = parser.tryParseHtml(html.getBytes(StandardCharsets.UTF_8),
        new URLReaderImpl(page.getPath()));
    assertNotNull(data);
    Tag p = findTag(data.getNodeArray(), "p");
    assertNotNull(p);
    return p.getStyle();
  }

  /**
   * Depth-first, pre-order search that skips non-tag nodes such as text and returns the first
   * element whose name matches ignoring case, or null when none does; on the test page, html,
   * head, style and body are visited before p.
   */
  private static Tag findTag(NodeArray nodes, String name) {
    for (int i = 0; i < nodes.size(); i++) {
      if (!nodes.get(i).isTag()) continue;
      Tag tag = nodes.get(i).asTag();
      if (tag.getName().equalsIgnoreCase(name)) return tag;
      Tag inner = findTag(tag.getChildren(), name);
      if (inner != null) return inner;
    }
    return null;
  }

  /**
   * Returns the values of the last property with exactly this lower-case name, so a later
   * declaration of the same property wins, and null when the name is absent, which the text-align
   * check relies on.
   */
  private static PropertyValues valuesOf(StyleDeclaration style, String name) {
    PropertyValues found = null;
    for (int i = 0; i < style.size(); i++) {
      Property property = style.get(i);
      if (property.getName().equals(name)) found = property.getValues();
    }
    return found;
  }

  @Test
  public void classRuleImportAndInlineStyleReachTheParagraph() throws Exception {
    StyleDeclaration style = styleOfP("<html><head><style>"
        + "@import url(screen.css);\n@import url(print.css) print;\n"
        + "P.Note { COLOR: #f00; font-family: \"Times New Roman\", serif; margin-left: 1in }"
        + "</style></head><body><p class=\"Note\" style=\"font-weight: bold; background: url(a.png)\">x</p></body></html>");

    // The selector P.Note and the property COLOR are written in upper case, yet they match class
    // Note and are found under lower-case color; the short hex #f00 comes back expanded to six
    // digits.
    assertEquals("#ff0000", valuesOf(style, "color").get(0).asCol().asColor());
    PropertyValues family = valuesOf(style, "font-family");
    assertEquals("Times New Roman", family.get(0).asStr());
    // A comma between family names is kept as its own string value, so the list reads name, comma,
    // name.
    assertEquals(",", family.get(1).asStr());
    // Inches become points: 1in × 72 = 72pt.
    assertEquals(Length.create(72, "pt"), valuesOf(style, "margin-left").get(0).asLen());
    // font-size comes from screen.css, which is imported without a media type.
    assertEquals(Length.create(12, "pt"), valuesOf(style, "font-size").get(0).asLen());
    assertNull(valuesOf(style, "text-align"));
    assertEquals("bold", valuesOf(style, "font-weight").get(0).asStr());
    PropertyValue background = valuesOf(style, "background").get(0);
    // The url keeps the relative text as written, not a resolved path.
    assertEquals("a.png", background.asUrl());
  }

  @Test
  public void brokenInlineStyleGivesNoDeclaration() {
    CSSParserImpl parser = new CSSParserImpl();
    // An empty value and an unmatched brace make the whole declaration fail, giving null rather
    // than a partial list.
    assertNull(parser.tryParseStyleDeclaration("color: ; width: {"));
    assertEquals(1, parser.tryParseStyleDeclaration("width: 50%").size());
  }
}
