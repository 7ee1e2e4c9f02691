/*
 * Reads a document as nested elements over a ReaderScan that holds the current token. Creating an
 * XmlElem consumes its start tag, its XmlBody reads attributes from that tag and text or child
 * elements from the stream, and close consumes the matching end tag. Every step advances the
 * shared scanner, so callers must read children and text in document order and close each element
 * after its content.
 */
package schema.schemaxml.reader;

import java.io.IOException;
import java.io.OutputStream;

import schema.schemaxml.common.Base64;
import schema.schemaxml.common.SchemaXMLException;
import schema.schemaxml.xmlscan.intf.XMLScan;
import schema.schemaxml.xmlscan.intf.XMLToken;

class MyXmlIn {
  public static XmlElem create(XMLScan in, String mainElemName) {
    return new MyXmlIn(in, mainElemName).getElem();
  }

  private MyXmlIn(XMLScan scan, String mainElem) {
    this.in = new ReaderScan(scan, false);
    // Primes the scanner so that peek returns the first token before the main element is read.
    in.next();
    this.elem = new XmlElem(mainElem);
  }

  private XmlElem getElem() {
    return elem;
  }

  public class XmlElem {
    private XmlElem(String name) {
      XMLToken token = in.eatStartTag(name);
      this.name = name;
      this.body = new XmlBody(token);
    }

    public XmlBody getBody() {
      return body;
    }

    public void close() {
      in.eatEndTag(name);
    }

    private final String name;
    private final XmlBody body;
  }

  public class XmlBody {
    public XmlBody(XMLToken startToken) {
      this.startToken = startToken;
    }

    public String readAttr(String name) {
      String attr = startToken.tryGetAttr(name);
      if(attr==null) {
        throw new SchemaXMLException();
      } else {
        return attr;
      }
    }

    public String tryReadAttr(String name) {
      return startToken.tryGetAttr(name);
    }

    public String readText() {
      // An element with no text before its next tag reads as the empty string.
      if(in.peek().isEndTag() || in.peek().isStartTag()) {
        return "";
      } else if(in.peek().isChars()) {
        String res = in.peek().getChars();
        in.next();
        return res;
      } else {
        throw new SchemaXMLException();
      }
    }

    public void readBase64(OutputStream out) throws IOException {
      doReadBase64(in, out);
    }

    public XmlElem tryReadElem(String name) {
      // Skips whitespace so that indentation before an optional child does not hide its start tag.
      in.eatWhitespace();
      if(in.peek().isStartTag(name))
        return readElem(name);
      else
        return null;
    }

    public XmlElem readElem(String name) {
      return new XmlElem(name);
    }

    private final XMLToken startToken;
  }

  private static void doReadBase64(ReaderScan xml, OutputStream out) 
    throws IOException
  {
    Base64.PushDecoder base64 = new Base64.PushDecoder(out);
    base64.write(xml.peek().getChars());
    base64.close();
    xml.next();
  }

  private final ReaderScan in;
  private final XmlElem elem;
}
