package schema.schemaxml.writer;

import java.io.InputStream;

import ocean.common.Err;

import schema.schemaxml.xmlout.XMLOutput;

/**
 * Wraps an XMLOutput so start tags, attributes, content and end tags can only be written in a
 * well-formed order, with each misuse failing an ensure check.
 */
class MyXmlOut {

  /**
   * Body of an XML element.
   * 
   * <pre>
   * Attributes may only be written before any content. After text, Base64 data
   * or a child element has been written, only further content may follow.
   * </pre>
   */
  public class XmlBody {

    /** The initial state. Attributes or content may be written. */
    private static final int STATE_BODY = 0;

    /** The state after calling an attr() method. More attributes or content may follow. */
    private static final int STATE_ATTRS = 1;

    /** The state after writing content. No more attributes may be written. */
    private static final int STATE_ELEM = 2;

    private int state = STATE_BODY;

    private XmlBody() {
    }

    /**
     * Writes attribute with given name, value.
     */
    public void attr(final String name, final String value) {
      // Attributes are only allowed before any content. Once text, Base64 data or a child has been
      // written, this check fails.
      ensure(state == STATE_BODY || state == STATE_ATTRS);
      state = STATE_ATTRS;
      out.attr(name, value);
    }

    /**
     * Writes text of the tag.
     */
    public void text(final String text) {
      // Every state passes here, so content may follow attributes, text or children. Writing
      // content only locks out later attributes.
      ensure(state == STATE_BODY || state == STATE_ATTRS || state == STATE_ELEM);
      state = STATE_ELEM;
      out.text(text);
    }

    /**
     * Writes binary (Base64) tag's text.
     */
    public void writeBase64(final InputStream in) {
      ensure(state == STATE_BODY || state == STATE_ATTRS || state == STATE_ELEM);
      state = STATE_ELEM;
      out.writeBase64(in);
    }

    /**
     * Creates a new child of given name.
     */
    public XmlElem createElem(final String name) {
      ensure(state == STATE_BODY || state == STATE_ATTRS || state == STATE_ELEM);
      state = STATE_ELEM;
      return new XmlElem(name);
    }

    /**
     * Returns an object that creates multiple child elements of the given name.
     */
    public XmlElemStream createStream(final String name) {
      ensure(state == STATE_BODY || state == STATE_ATTRS || state == STATE_ELEM);
      state = STATE_ELEM;
      return new XmlElemStream(name);
    }
  }

  public class XmlElemStream {

    private final String name;

    private XmlElemStream(final String name) {
      this.name = name;
    }

    /**
     * Returns an XmlElem object for the given name.
     */
    public XmlElem createElem() {
      return new XmlElem(name);
    }
  }

  /**
   * A single XML element.
   * 
   * <pre>
   * The start tag is written on creation. getBody() may be called once to write
   * attributes and content; close() writes the end tag.
   * </pre>
   */
  public class XmlElem {

    /** The initial state, after the start tag was written. */
    private static final int STATE_ELEM = 2;

    /** The state after getBody() was called. */
    private static final int STATE_BODY = 0;

    /** The state after closing the tag. */
    private static final int STATE_CLOSE = 3;

    private int state = STATE_ELEM;
    private final int mark;

    private XmlElem(final String name) {
      // The start tag is written during construction, so creating an element already emits output.
      out.tag(name);
      // This mark is taken right after the start tag, and close() compares against it.
      mark = out.mark();
    }

    /**
     * Returns an object representing this element's body.
     */
    public XmlBody getBody() {
      // getBody() may be called only once per element, because the state change makes a second
      // call fail.
      ensure(state == STATE_ELEM);
      state = STATE_BODY;
      return new XmlBody();
    }

    /**
     * Closes this element.
     */
    public void close() {
      // A second close() fails here, since the state is then STATE_CLOSE.
      ensure(state == STATE_ELEM || state == STATE_BODY);
      // This fails unless out.mark() is the same as it was right after this element's start tag.
      ensure(mark == out.mark());
      out.endTag();
      state = STATE_CLOSE;
    }
  }

  public static XmlElem create(final XMLOutput out, final String mainElemName) {
    // The root start tag is already written when this returns.
    return new MyXmlOut(out, mainElemName).getElem();
  }

  private final XMLOutput out;
  private final XmlElem elem;

  private MyXmlOut(final XMLOutput out, final String mainElem) {
    this.out = out;
    elem = new XmlElem(mainElem);
  }

  private XmlElem getElem() {
    return elem;
  }

  private void ensure(boolean b) {
    Err.ensure(b);
  }
}
