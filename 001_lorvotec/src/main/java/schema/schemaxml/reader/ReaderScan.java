/*
 * Wraps an XMLScan with one token of lookahead: next advances and remembers the token, peek
 * returns it, and the eat methods skip whitespace, check the current token and throw a syntax
 * exception when it does not match.
 */
package schema.schemaxml.reader;

import schema.schemaxml.common.SchemaXMLException;
import schema.schemaxml.xmlscan.intf.XMLScan;
import schema.schemaxml.xmlscan.intf.XMLToken;

class ReaderScan {
  public ReaderScan(XMLScan xml, boolean debug) {
    this.xml = xml;
    this.debug = debug;
  }

  public XMLToken next() {
    XMLToken token = xml.next();
    debug("scan: "+token.info());
    return cur = token;
  }

  public XMLToken nextPacket() {
    return cur = xml.nextPacket();
  }

  public XMLToken peek() {
    return cur;
  }

  /**
   * Declared to return an exception so callers can write throw, but it throws on its own every
   * time.
   */
  public RuntimeException syntax(String msg) {
    throw new SchemaXMLException(
      "syntax: "+msg+" at token "+xml.peek().info());
  }

  public void warn(String msg) {
    System.err.println("warning: "+msg);
  }

  public void debug(String string) {
    if(debug)
      System.err.println(string);
  }

  public void eatEof() {
    eatWhitespace();
    XMLToken token = peek();
    if(!token.isEof()) {
      syntax("expected eof");
    }
  }

  public void eatEndTag(String name) {
    eatWhitespace();
    XMLToken token = peek();
    if(!token.isEndTag(name)) {
      syntax("expected closing tag </"+name+">");
    }
    next();
  }

  public void eatWhitespace() {
    while(peek().isWhitespace())
      next();
  }

  /**
   * Returns the start tag token before advancing, so its attributes stay available to the caller.
   */
  public XMLToken eatStartTag(String name) {
    eatWhitespace();
    XMLToken token = peek();
    if(!token.isStartTag(name)) {
      syntax("expected <"+name+"> tag");
    }
    next();
    return token;
  }

  private final XMLScan xml;
  private final boolean debug;
  private XMLToken cur;
}
