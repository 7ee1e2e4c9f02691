/*
 * Declares the two parsing entry points: one turns CSS text into a StyleSheet and the other turns
 * it into a single StyleDeclaration.
 */
package lorvotec.htmlparser.parser.css.intf;

import lorvotec.convertschema.StyleDeclaration;
import lorvotec.htmlparser.parser.css.intf.types.StyleSheet;

public interface CSSParser {
	StyleSheet tryParseStyleSheet(String text);

	StyleDeclaration tryParseStyleDeclaration(String text);
}
