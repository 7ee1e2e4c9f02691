/*
 * Declares one entry point that parses raw input bytes into an array of document nodes.
 */
package lorvotec.htmlparser.parser.html.intf;

import lorvotec.convertschema.NodeArray;

public interface ParserHtml
{
  NodeArray tryParse(byte[] input);
}
