package lorvotec.geom.clipboard.html.importHtml.to_simplifiedhtml;

import lorvotec.geom.clipboard.html.importHtml.to_simplifiedhtml.types.Context;
import lorvotec.geom.clipboard.html.importHtml.to_simplifiedhtml.types.SimplifiedHTMLFontSize;
import lorvotec.geom.clipboard.html.importHtml.to_simplifiedhtml.types.TextContext;
import lorvotec.geom.clipboard.html.importHtml.types.SimplifiedHTMLElem;
import lorvotec.geom.clipboard.html.importHtml.types.SimplifiedHTMLMargin;
import lorvotec.geom.clipboard.html.importHtml.types.SimplifiedHTMLNode;
import lorvotec.geom.clipboard.html.importHtml.types.SimplifiedHTMLTable;
import lorvotec.geom.clipboard.html.importHtml.types.SimplifiedHTMLTableCell;
import lorvotec.geom.clipboard.html.importHtml.types.SimplifiedHTMLTableRow;
import lorvotec.geom.clipboard.html.importHtml.types.SimplifiedHTMLTableRows;
import lorvotec.geom.clipboard.html.importHtml.types.SimplifiedHTMLText;
import lorvotec.geom.clipboard.html.importHtml.types.SimplifiedHTMLTextStyle;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.document.RSLineSpacing;
import lorvotec.reportschema.document.RSTextIndent;

import ocean.common.Err;

/***********************************************************************
 * Collection of static utilities for translating from the HTML parser to Simplified HTML Format.
 * Also complements the TagWalker classes verifying conditions of the HTML tags.
 *
 */
public class TagWalkerUtils {

    /**
     * an empty style with no attribute set
     */
    private static final SimplifiedHTMLTextStyle NEW_STYLE = SimplifiedHTMLTextStyle.create(
            null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null);

    /**
     * Returns the first value inside of a font list
     *
     * @param fontList a string with several values separated by ','
     * @return the firsts value inside the fontList string
     */
    public static String selectFontName(String fontList) {
        // Collects characters up to the first comma, then drops one trailing space and
        // capitalizes. For example, "arial , serif" gives "arial " and then "Arial". Leading
        // spaces and further trailing spaces are kept.
        String result = "";
        boolean end = false;

        for (int i = 0; (i < fontList.length()) && !end; i++) {
            try {
                char character = fontList.charAt(i);
                if (character != ',') {
                    result = result + character;
                } else {
                    end = true;
                }
            } catch (IndexOutOfBoundsException e) {
                throw Err.err();
            }
        }

        if (result.charAt(result.length() - 1) == ' ') {
            result = result.substring(0, result.length() - 1);
        }

        result = changeFirstLetter(result);

        return result;
    }

    /**
     * Changes the first letter of the given string to upper case
     *
     * @param fontName a string
     * @return a string with the first letter in upper case
     */
    private static String changeFirstLetter(String fontName) {
        // An empty name is returned as is.
        if (fontName.length() > 0) {
            String firstLetter = fontName.substring(0, 1).toUpperCase();
            String rest = fontName.substring(1);
            fontName = firstLetter + rest;
        }
        return fontName;
    }

    /**
     * @return an empty new style
     */
    public static SimplifiedHTMLTextStyle newStyle() {
        return NEW_STYLE;
    }

    /**
     * Returns a copy of the parent with only the style information
     * which is inherited to childs
     *
     * @param parent the parent style
     * @return a reduce style preserving only the inherited style elements
     */
    private static SimplifiedHTMLTextStyle getStyle(SimplifiedHTMLTextStyle parent) {
        // Only font name and direction are carried into table cells. Bold, color, margins and the
        // rest of the parent style do not cross a table boundary.
        SimplifiedHTMLTextStyle result = TagWalkerUtils.newStyle();
        result = result.setFontName(parent.tryGetFontName());
        result = result.setDirection(parent.tryGetDirection());
        return result;
    }

    /**
     * Maps the elements inside the cells of the given table
     *
     * @param style     the parent style
     * @param parent    the table
     * @param paragraph if the table is contained in a paragraph
     * @return the table with all of his childs
     */
    private static SimplifiedHTMLElem mapStyleInTable(SimplifiedHTMLTextStyle style, SimplifiedHTMLTable parent,
            boolean paragraph) {
        SimplifiedHTMLTableRows cellsArray = parent.getCells();

        // Rows and cells are written back by index, so the table keeps its shape. Cells without
        // content are left untouched.
        for (int i = 0; i < cellsArray.size(); i++) {
            SimplifiedHTMLTableRow cellArray = cellsArray.get(i);
            for (int j = 0; j < cellArray.size(); j++) {
                SimplifiedHTMLTableCell element = cellArray.get(j);
                SimplifiedHTMLNode contentOrNull = element.tryGetContent();
                if (contentOrNull != null) {
                    // The paragraph flag of the enclosing node is passed through, so cell text
                    // inside a paragraph also gets spacing and indent unified.
                    element = element.setContent(
                            TagWalkerUtils.map(TagWalkerUtils.getStyle(style), contentOrNull, paragraph));
                    cellArray = cellArray.put(j, element);
                }
            }
            cellsArray = cellsArray.put(i, cellArray);
        }
        return SimplifiedHTMLElem.createTable(parent.setCells(cellsArray));
    }

    /**
     * Maps all child nodes using the parent style
     * returns the array with new styles
     *
     * @param parentStyle parent's style
     * @param nodesArray  the array of nodes
     * @param isParagraph is parent a paragraph?
     * @return the nodesArray with styles updated
     */
    public static SimplifiedHTMLNode map(
            SimplifiedHTMLTextStyle parentStyle,
            SimplifiedHTMLNode nodesArray, boolean isParagraph) {

        SimplifiedHTMLElem currentNode;
        SimplifiedHTMLTextStyle newStyle;

        RSLineSpacing spacing = null;
        RSTextIndent indent = null;
        boolean hasSpacing = false;
        boolean hasIndent = false;

        for (int i = 0; i < nodesArray.size(); i++) {
            currentNode = nodesArray.get(i);
            // Tables are passed the parent style unmerged; their cells then see only the reduced
            // style built by getStyle.
            if (currentNode.isTable()) {
                newStyle = parentStyle;
                currentNode = mapStyleInTable(newStyle, currentNode.asTable(), isParagraph);
                nodesArray = nodesArray.put(i, currentNode);
            } else {
                if (currentNode.isText()) {
                    SimplifiedHTMLTextStyle currentStyle = currentNode.asText().getStyle();
                    newStyle = mapStyle(parentStyle, currentStyle);
                    // Only the first non-null spacing is kept. Outside a paragraph it is never
                    // collected, so setToAll leaves the nodes unchanged.
                    if (!hasSpacing && isParagraph) {
                        spacing = newStyle.tryGetSpacing();
                        if (spacing != null) {
                            hasSpacing = true;
                        }
                    }
                    if (!hasIndent && isParagraph) {
                        indent = newStyle.tryGetIndent();
                        if (indent != null) {
                            hasIndent = true;
                        }
                    }
                    nodesArray = nodesArray.put(i, SimplifiedHTMLElem.createText(
                            SimplifiedHTMLText.create(newStyle, currentNode.asText().getTextElems())));
                } else {
                    // Only table and text nodes are expected here; any other node kind aborts the
                    // mapping.
                    throw Err.errM(currentNode);
                }

            }
        }
        // The spacing and indent found on the first text node that has them are copied onto every
        // text node of a paragraph. Later nodes' own values are replaced.
        nodesArray = setToAll(nodesArray, spacing, indent, isParagraph);
        return nodesArray;
    }

    /**
     * Sets the spacing and indent in all Simplified HTML text elems inside the given array
     *
     * @param nodesArray   the array of elements
     * @param spacingOrNull the spacing to be set
     * @param indentOrNull  the indent to be set
     * @param paragraph    if the current nodes is contain or not in a paragraph
     * @return the array with all his elems with spacing and indent
     */
    private static SimplifiedHTMLNode setToAll(SimplifiedHTMLNode nodesArray,
            RSLineSpacing spacingOrNull, RSTextIndent indentOrNull,
            boolean paragraph) {
        SimplifiedHTMLElem currentNode;

        if (paragraph && ((spacingOrNull != null) || (indentOrNull != null))) {
            for (int i = 0; i < nodesArray.size(); i++) {
                currentNode = nodesArray.get(i);
                // Tables are skipped, so spacing and indent found in the paragraph never reach
                // text inside table cells.
                if (!currentNode.isTable()) {
                    if (currentNode.isText()) {
                        SimplifiedHTMLText elemText = currentNode.asText();
                        elemText = setLineSpacingToAll(spacingOrNull, elemText);
                        elemText = setIndentToAll(indentOrNull, elemText);
                        nodesArray = nodesArray.put(i, SimplifiedHTMLElem.createText(elemText));
                    } else {
                        throw Err.errM(currentNode);
                    }
                }
            }
        }
        return nodesArray;
    }

    /**
     * Sets the indent in the style of the given text element
     *
     * @param indentOrNull the indent
     * @param textElem  the text element
     * @return the text element with the indent set
     */
    private static SimplifiedHTMLText setIndentToAll(RSTextIndent indentOrNull, SimplifiedHTMLText textElem) {
        if (indentOrNull != null) {
            textElem = textElem.setStyle(textElem.getStyle().setIndent(indentOrNull));
        }
        return textElem;
    }

    /**
     * Sets the line spacing in the style of the given text element
     *
     * @param spacingOrNull the line spacing
     * @param textElem   the text element
     * @return the text element with the spacing set
     */
    private static SimplifiedHTMLText setLineSpacingToAll(RSLineSpacing spacingOrNull, SimplifiedHTMLText textElem) {
        if (spacingOrNull != null) {
            textElem = textElem.setStyle(textElem.getStyle().setSpacing(spacingOrNull));
        }
        return textElem;
    }

    /**
     * Returns the custom map of the given parent and child styles
     *
     * @param parent the parent style
     * @param child  the child style
     * @return the result of combine both styles
     */
    public static SimplifiedHTMLTextStyle mapStyle(SimplifiedHTMLTextStyle parent, SimplifiedHTMLTextStyle child) {
        // The child's own values take precedence; each part fills attributes the child leaves null
        // from the parent. Spacing and indent, set in checkFourthPart, are the exception.
        SimplifiedHTMLTextStyle result = child;

        result = checkFirstPart(parent, result);

        result = checkSecondPart(parent, result);

        result = checkThirdPart(parent, result);

        result = checkFourthPart(parent, result);
        return result;
    }

    /**
     * Makes the fourth part of the comparison between styles
     *
     * @param parent the parent style
     * @param child  the child style
     * @return the new style
     */
    private static SimplifiedHTMLTextStyle checkFourthPart(SimplifiedHTMLTextStyle parent, SimplifiedHTMLTextStyle child) {
        SimplifiedHTMLTextStyle result = child;
        if ((result.tryGetDensity() == null) && (parent.tryGetDensity() != null)) {
            result = result.setDensity(parent.tryGetDensity());
        }
        if ((result.tryGetShade() == null) && (parent.tryGetShade() != null)) {
            result = result.setShade(parent.tryGetShade());
        }
        if ((result.tryGetBorder() == null) && (parent.tryGetBorder() != null)) {
            result = result.setBorder(parent.tryGetBorder());
        }
        // Unlike every other attribute, spacing and indent from the parent override the child's
        // own values instead of only filling gaps.
        if (parent.tryGetSpacing() != null) {
            result = result.setSpacing(parent.tryGetSpacing());
        }
        if (parent.tryGetIndent() != null) {
            result = result.setIndent(parent.tryGetIndent());
        }
        return result;
    }

    /**
     * Makes the third part of the comparison between styles
     *
     * @param parent the parent style
     * @param child  the child style
     * @return the new style
     */
    private static SimplifiedHTMLTextStyle checkThirdPart(SimplifiedHTMLTextStyle parent, SimplifiedHTMLTextStyle child) {
        SimplifiedHTMLTextStyle result = child;
        if ((result.tryGetFontName() == null) && (parent.tryGetFontName() != null)) {
            result = result.setFontName(parent.tryGetFontName());
        }
        if ((result.tryGetFontSize() == null) && (parent.tryGetFontSize() != null)) {
            result = result.setFontSize(parent.tryGetFontSize());
        }
        result = checkMargin(parent, result);
        if ((result.tryGetBgColor() == null) && (parent.tryGetBgColor() != null)) {
            result = result.setBgColor(parent.tryGetBgColor());
        }
        return result;
    }

    /**
     * Makes the margin comparison between styles
     *
     * @param parent the parent style
     * @param result the child style
     * @return the new style with proper margin
     */
    private static SimplifiedHTMLTextStyle checkMargin(SimplifiedHTMLTextStyle parent, SimplifiedHTMLTextStyle result) {
        SimplifiedHTMLTextStyle result1 = result;
        SimplifiedHTMLMargin parentVal = parent.tryGetMargin();
        SimplifiedHTMLMargin newVal = result1.tryGetMargin();
        // A child without a margin takes the parent's whole margin. A child with one keeps its own
        // sides and takes only the missing sides from the parent, via mapMargin.
        if (newVal == null) {
            if (parentVal != null) {
                result1 = result1.setMargin(parentVal);
            }
        } else {
            if (parentVal != null) {
                newVal = TagWalkerUtils.mapMargin(parentVal, newVal);
                result1 = result1.setMargin(newVal);
            }
        }
        return result1;
    }

    /**
     * Makes the second part of the comparison between styles
     *
     * @param parent the parent style
     * @param child  the child style
     * @return the new style
     */
    private static SimplifiedHTMLTextStyle checkSecondPart(SimplifiedHTMLTextStyle parent, SimplifiedHTMLTextStyle child) {
        SimplifiedHTMLTextStyle result = child;
        if ((result.tryGetSubSup() == null) && (parent.tryGetSubSup() != null)) {
            result = result.setSubSup(parent.tryGetSubSup());
        }
        if ((result.tryGetUnderline() == null) && (parent.tryGetUnderline() != null)) {
            result = result.setUnderline(parent.tryGetUnderline());
        }
        if ((result.tryGetDirection() == null) && (parent.tryGetDirection() != null)) {
            result = result.setDirection(parent.tryGetDirection());
        }
        if ((result.tryGetAlign() == null) && (parent.tryGetAlign() != null)) {
            result = result.setAlign(parent.tryGetAlign());
        }
        return result;
    }

    /**
     * Makes the first part of the comparison between styles
     *
     * @param parent the parent style
     * @param child  the child style
     * @return the new style
     */
    private static SimplifiedHTMLTextStyle checkFirstPart(SimplifiedHTMLTextStyle parent, SimplifiedHTMLTextStyle child) {
        SimplifiedHTMLTextStyle result = child;
        if ((result.tryGetBold() == null) && (parent.tryGetBold() != null)) {
            result = result.setBold(parent.tryGetBold());
        }
        if ((result.tryGetItalic() == null) && (parent.tryGetItalic() != null)) {
            result = result.setItalic(parent.tryGetItalic());
        }
        if ((result.tryGetColor() == null) && (parent.tryGetColor() != null)) {
            result = result.setColor(parent.tryGetColor());
        }
        if ((result.tryGetStrike() == null) && (parent.tryGetStrike() != null)) {
            result = result.setStrike(parent.tryGetStrike());
        }
        return result;
    }

    /**
     * Custom map for a child and a parent margin
     *
     * @param parent the parent margin
     * @param child  the child margin
     * @return the result of map both styles
     */
    private static SimplifiedHTMLMargin mapMargin(SimplifiedHTMLMargin parent, SimplifiedHTMLMargin child) {
        SimplifiedHTMLMargin result = child;

        // Merges side by side: a child margin with only left set gets bottom, right and top from
        // the parent where the parent defines them.
        if ((result.tryGetBottom() == null) && (parent.tryGetBottom() != null)) {
            result = result.setBottom(parent.tryGetBottom());
        }
        if ((result.tryGetLeft() == null) && (parent.tryGetLeft() != null)) {
            result = result.setLeft(parent.tryGetLeft());
        }
        if ((result.tryGetRight() == null) && (parent.tryGetRight() != null)) {
            result = result.setRight(parent.tryGetRight());
        }
        if ((result.tryGetTop() == null) && (parent.tryGetTop() != null)) {
            result = result.setTop(parent.tryGetTop());
        }
        return result;
    }
    
    /**
     * Calculates actual font size using context font size and size.<br>
     * the context can have a Integer== null or a Integer with a value<br>
     * the size can have a Integer == null, a positive Integer (something like 4), <br>
     * a negative Integer (something like -4), or an Integer with a sign more (+), like +4<br>
     * both context and size can have anyone of this configurations, then the actual font size <br>
     * will be calculated with this combinations<br>
     * 
     * @param size the size to be combined with the contexts size
     * @param context the current context
     * @return the result in "font size"
     */
    public static int countFontSize(String size, Context context) {
        // Worked numbers: with no context size, "-2" gives 3 + (-2) = 1 and "5" gives 5; with a
        // context size of 4, "-1" gives 3 and no size gives 4. The result is then clamped, so 6 +
        // 3 = 9 becomes 7.
        SimplifiedHTMLFontSize sizeFont = StrToInt(size, true);
        int result = 0;
        Integer contextSizeFont = context.tryGetFontSize();
        Integer sizeValue = sizeFont.tryGetSize();
        
        if (contextSizeFont == null) {
            if (sizeValue != null) {
                // uses the "font size" value of size
                if (sizeFont.getSign()) {
                    //size is with +
                    result = sizeValue + 3;
                } else if (sizeValue < 0) {
                    //size is -number
                    result = 3 + sizeValue;
                } else {
                    // size is number
                    result = sizeValue;
                }
            }
        } else {
            // uses the "font size" value of context
            if (sizeValue == null) {
                result = contextSizeFont;
            } else if (sizeValue < 0) {
                //size is -number
                result = contextSizeFont + sizeValue;
            } else if (sizeFont.getSign()) {
                //size is with +
                result = contextSizeFont + sizeValue;
            } else {
                // size is number
                result = sizeValue;
            }
        }
        // Keeps the font size within the range -7 to 7 whatever the combination of context and
        // size produced.
        if (result > 7) {
            result = 7;
        } else if (result < -7) {
            result = -7;
        }
        return result;
    }

    /**
     * Parses a String to an Integer like Integer.valueOf(),
     * but if that fails and a retry is allowed, the first character (e.g. a '+')
     * is dropped, the rest is parsed again and the sign is marked
     * 
     * @param size the string to be parsed
     * @param ok if the method can retry without the first character
     * @return the parsed string
     */
    private static SimplifiedHTMLFontSize StrToInt(String size, boolean ok) {
        // A null size makes Integer.valueOf throw NumberFormatException, so it ends with no size
        // and the sign flag false, the same as unparsable text.
        SimplifiedHTMLFontSize sizeFont = SimplifiedHTMLFontSize.create(null, false);
        try {
            sizeFont = sizeFont.setSize(Integer.valueOf(size)).setSign(size.startsWith("+"));
        } catch (NumberFormatException err) {
            sizeFont = SimplifiedHTMLFontSize.create(null, false);
            // The retry drops only the first character and passes ok as false, so at most one
            // character is ever stripped. Strings of length 1 are not retried, since stripping
            // would leave nothing to parse.
            if ((size != null) && (size.length() > 1) && ok) {
                size = size.substring(1);
                sizeFont = StrToInt(size, false);
                if (sizeFont.tryGetSize() != null) {
                    // The sign is marked only when the stripped remainder parsed, so a failed
                    // retry never yields a signed empty size.
                    sizeFont = sizeFont.setSign(true);
                }
            }
        }
        return sizeFont;
    }

    /**
     * Updates the given context with the fontsize of the given style
     * 
     * @param style the style that contain the font size
     * @param context the current context
     * @return the updated context
     */
    public static Context updateContext(SimplifiedHTMLTextStyle style,
            Context context) {
        Context contextResult = context;
        
        Length fontSize = style.tryGetFontSize();
        // A style without a font size returns the given context unchanged.
        if (fontSize != null) {
            TextContext textContext = context.tryGetTextStyle();
            // The style's length is converted to a font size before comparing it with the
            // context's integer value.
            int styleFontSize = SimplifiedHTMLUtils.LengthToFontSize(fontSize);
            if (textContext != null) {
                // there's a context with text style
                Integer contextFontSize = textContext.tryGetFonSize();
                if (contextFontSize != null) {
                    // there's a context and a font size defined in context
                    if (styleFontSize != contextFontSize) {
                        // both have diferent values
                        textContext = textContext.setFonSize(Integer.valueOf(styleFontSize));
                        contextResult = context.setTextStyle(textContext);
                    }
                } else {
                    // there's a context but no font size defined in context
                    textContext = textContext.setFonSize(Integer.valueOf(styleFontSize));
                    contextResult = context.setTextStyle(textContext);
                }
            } else {
                // there isn't a context, sets the context font size to the style one.
                contextResult = context.setTextStyle(TextContext.create(
                        null, Integer.valueOf(styleFontSize), null, null, 0,
                        null, null));
            }
        }
        return contextResult;
    }
    
    /**
     * determines if a tag is a block level tag or not
     * 
     * @param tag the tag name
     * @return true if the tag is block level false if not
     */
    public static boolean isBlockLevelTag(String tag) {
        boolean result = true;

        // Tag names are compared with equals, which is case sensitive, so only upper-case names
        // such as "DIV" match. The same holds for the other tag tests below.
        if (!(TagWalkerUtils.isSpacingTag(tag) || tag.equals("DIV") 
                || TagWalkerUtils.isListTag(tag)
                || TagWalkerUtils.isDefinitionTag(tag))) {
            result = false;
        }

        return result;
    }

    /**
     * determines if a tag is a definition tag or not
     * 
     * @param tag the tag name
     * @return true if the tag is a definition tag
     */
    public static boolean isDefinitionTag(String tag) {
        boolean result = true;

        if (!(tag.equals("DL") || tag.equals("DT") || tag.equals("DD"))) {
            result = false;
        }

        return result;
    }

    /**
     * determines if a tag is a spacing tag or not
     * spacing tags are all proper paragraphs and heading tags
     * 
     * @param tag the tag name
     * @return true if the tag is a spacing tag
     */
    public static boolean isSpacingTag(String tag) {
        boolean result = true;

        // BLOCKQUOTE counts as a spacing tag along with P and the six heading levels.
        if (!(tag.equals("P")
                || tag.equals("H1") || tag.equals("H2") || tag.equals("H3")
                || tag.equals("H4") || tag.equals("H5") || tag.equals("H6")
                || tag.equals("BLOCKQUOTE"))) {
            result = false;
        }

        return result;
    }

    /**
     * determines if a tag is a list tag or not
     * @param tag the tag name
     * @return true if the tag is a list tag
     */
    public static boolean isListTag(String tag) {
        boolean result = true;

        if (!(tag.equals("OL") || tag.equals("UL"))) {
            result = false;
        }

        return result;
    }
    
    /**
     * determines if a tag need to be placed in a new line or it can be
     * on the current line
     * @param tag the tag name
     * @return true if the current tag need a new line, false if not
     */
    public static boolean isNewLineTag(String tag) {
        boolean result = true;

        // LI and BR start a new line without being block-level tags.
        if (!(TagWalkerUtils.isBlockLevelTag(tag) || tag.equals("LI") || tag.equals("BR"))) {
            result = false;
        }

        return result;
    }
    
    /**
     * Sets the table context to true if the tag is TABLE
     * @param tagName the tag name
     * @param context the current context
     * @return the updated context
     */
    public static Context setTableContext(String tagName, Context context) {
        Context result = context;
        // Only TABLE sets the flag; every other tag returns the context unchanged.
        if (tagName.equals("TABLE")) {
            result = context.setTable(true);
        }
        return result;
    }
    
    /**
     * Sets the table context to false if the tag is TABLE
     * @param tagName the tag name
     * @param context the current context
     * @return the updated context
     */
    public static Context setEndTableContext(String tagName, Context context) {
        Context result = context;
        // Any closing TABLE clears the flag, whatever table was opened before.
        if (tagName.equals("TABLE")) {
            result = context.setTable(false);
        }
        return result;
    }

}
