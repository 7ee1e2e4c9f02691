/*
 * Describes one scanner event: a start tag with its attributes, an end tag, a run of characters,
 * an error with its cause, or the end of input. The factory methods fix the type. The text field
 * holds the element name for tags and the character data for chars, and it is null for errors and
 * end of input.
 */
package schema.schemaxml.xmlscan.intf;

import schema.schemaxml.xmlscan.types.Attrs;
import schema.schemaxml.xmlscan.types.XMLAttr;

public class XMLToken {
    private final int type;
    private final String text;
    /**
     * Set only for start tags; null for every other type.
     */
    private final Attrs attrs;
    private Throwable errCause;

    private static int T_STARTTAG = 1;
    private static int T_ENDTAG = 2;
    private static int T_CHARS = 3;
    private static int T_ERROR=4;
    private static int T_EOF=5;

    private XMLToken(int type, String text, Attrs attrs) {
        this.type = type;
        this.text = text;
        this.attrs = attrs;
    }
    
    private XMLToken(Throwable t) {
        this.type = T_ERROR;
        this.text = null;
        this.attrs = null;
        this.errCause=t;
    }    

    public String toString() {
        return info();
    }
    
    public static XMLToken createStartTag(String name, XMLAttr[] attrs) {
        return new XMLToken(T_STARTTAG, name, convert(attrs));
    }

    /**
     * Builds the attribute set starting from Attrs.EMPTY and keeps the value that each put
     * returns; an empty array yields Attrs.EMPTY.
     */
    private static Attrs convert(XMLAttr[] attrs) {
        Attrs res = Attrs.EMPTY;
        for(int i = 0; i<attrs.length; i++) {
            res = res.put(attrs[i]);
        }
        return res;
    }

    public static XMLToken createEndTag(String name) {
        return new XMLToken(T_ENDTAG, name, null);
    }

    public static XMLToken createChars(String chars) {
        return new XMLToken(T_CHARS, chars, null);
    }

    public static XMLToken createEOF() {
        return new XMLToken(T_EOF, null, null);
    }
    
    public static XMLToken createError(Throwable t) {
        return new XMLToken(t);
    }
    
    public boolean isStartTag() {
        return type==T_STARTTAG;
    }
    
    /**
     * Names are compared exactly, including any prefix, because the scanner passes qualified
     * names.
     */
    public boolean isStartTag(String name) {
        return type==T_STARTTAG && text.equals(name);
    }
    
    public boolean isEndTag() {
        return type==T_ENDTAG;
    }
    
    public boolean isEndTag(String name) {
        return type==T_ENDTAG && text.equals(name);
    }
    
    public boolean isChars() {
        return type==T_CHARS;
    }
    
    public boolean isWhitespace() {
        return type==T_CHARS && isWhitespace(text);
    }
    
    /**
     * Only space, tab, LF and CR count, so " \n" is whitespace and " a" is not; an empty string
     * counts too because the loop finds no mismatch.
     */
    private boolean isWhitespace(String text) {
        for(int i = 0; i<text.length(); i++) {
            char c = text.charAt(i);
            if (c!=' ' && c!='\t' && c!='\n' && c!='\r')
                return false;
        }
        return true;
    }
    
    public boolean isError() {
        return type==T_ERROR;
    }
    
    public boolean isEof() {
        return type==T_EOF;
    }

    public Throwable getErrorCause() {
        return errCause;
    }
    
    // assert isStartTag || isEndTag
    // return name or null
    public String getName() {
        return text;
    }
    
    // assert isChars 
    // return chars or null
    public String getChars() {
        return text;
    }

    // assert isStartTag
    public Attrs getAttrs() { 
        return attrs;
    }

    /**
     * Returns null when the attribute is absent. attrs is null for tokens other than start tags,
     * so call this only on start tags.
     */
    public String tryGetAttr(String name) {
        XMLAttr res = attrs.tryGet(name);
        if (res == null) return null;
        return res.getValue();
    }
    
    /**
     * Gives a short display form: for example, a start tag item with attribute id=3 shows as <item
     * id="3">, and characters are wrapped in single quotes.
     */
    public String info() {
        if (type==T_CHARS) return "'"+text+"'";
        if (type==T_STARTTAG) return "<"+text+attrInfo()+">";
        if (type==T_ENDTAG) return "</"+text+">";
        if (type==T_EOF) return "{eof}";
        if (type==T_ERROR) return "{error: "+ errCause +"}";
        return "{unknown xml token}";
    }
    
    private String attrInfo() {
        StringBuffer sb = new StringBuffer();
        XMLAttr[] attrs = this.attrs.getAll();
        for(int i= 0; i<attrs.length; i++) {
            sb.append(" "+ attrs[i].getName() + "=\"" + attrs[i].getValue() + "\"");
        }
        return sb.toString();
    }
}
