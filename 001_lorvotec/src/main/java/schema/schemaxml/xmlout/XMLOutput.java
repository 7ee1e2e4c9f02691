/*
 * Builds well-formed XML on top of XMLLex and keeps a stack of the open element names. A start tag
 * is left open after its name so that attr can append attributes. The first text, child tag or
 * Base64 content closes it with '>', and an end tag on a start tag that is still open collapses to
 * '/>'. mark and restore let a caller close every element opened since a saved depth.
 */
package schema.schemaxml.xmlout;

import java.io.InputStream;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

public class XMLOutput {
    private final XMLLex xml;

    
    public XMLOutput(Writer writer) {
        xml = new XMLLex(writer);
    }

    public void writeXMLDeclaration(String encStr) {
        xml.write("<?xml version=\"1.0\"" +
                  (encStr==null ? "" : (" encoding=\"" +encStr +"\"")) +
                  " standalone=\"yes\"?>\n");
    }
    
    private final List stack = new ArrayList();
    /**
     * True while the last start tag still lacks its closing '>'; attr may only be called while it
     * is true.
     */
    private boolean openTag = false;
    
    private void flushTag() {
        if (openTag) {
            openTag = false;
            xml.write('>');
        }
    }
    
    public void tag(String name) {
        flushTag();
        checkName(name);
        xml.write("<"+name);       
        openTag = true;
        stack.add(name);
    } 
    
    /**
     * Only '<', '>' and the space character are rejected; all other characters pass unchecked.
     */
    private void checkName(String name) {
        if (name.indexOf('<')!=-1 || name.indexOf('>')!=-1 || name.indexOf(' ')!=-1)
            throw new XMLOutputException("Invalid xml name "+name);
    }

    public void attr(String name, String value) {
        if (!openTag)
            throw new XMLOutputException("Cannot write xml attribute after content, name="+name);
        checkName(name);

        if (value!=null) 
                xml.writeAttr(name, value);
    }   
    
    public void text(String text) {
        flushTag();
        xml.writeText(text);
    }
    
    public void endTag(final String name) {
        final String name2 = (String)stack.remove(stack.size()-1); 
        if (!name.equals(name2))
            throw new XMLOutputException("Cannot end tag "+name+", expected here "+name2);
        doEndTag(name);
    }
    
    /**
     * For example, tag("a") then endTag("a") gives <a/>, while tag("a"), text("hi"), endTag()
     * gives <a>hi</a>.
     */
    private void doEndTag(String name) {
        if (openTag) {
            openTag = false;
            xml.write("/>");
        } else {
            xml.write("</"+name+">");
        }
    }
    
    /**
     * At least one tag must be open; the name comes from the stack and is not checked.
     */
    public void endTag() {
        doEndTag((String)stack.remove(stack.size()-1));
    }

    public void writeBase64(InputStream in) {
        flushTag();
        xml.writeBase64(in);
    }

    public void checkEnd() {
        if (!stack.isEmpty())
            throw new XMLOutputException("XML output not well-formed");
    }
    
    public int mark() {
        return stack.size();
    }

    /**
     * Closes elements from the innermost outward until the depth equals mark; with mark 2 and
     * depth 4, two end tags are written.
     */
    public void restore(int mark) {
        if (stack.size()<mark) 
            throw new XMLOutputException("Cannot restore stack (too many closed tags)");
        while(stack.size()>mark) { 
            endTag();
        }
    }

    
}
