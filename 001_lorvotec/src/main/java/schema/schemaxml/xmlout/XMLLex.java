/*
 * Writes XML characters to a Writer and turns each IOException into an unchecked XmlIOException,
 * so callers never handle checked I/O errors. The raw write methods pass text through unchanged.
 * writeText escapes element content, writeAttr escapes a double-quoted attribute value, and
 * writeBase64 streams binary data as Base64 text.
 */
package schema.schemaxml.xmlout;

import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;

import schema.schemaxml.common.Base64;
import schema.schemaxml.common.XmlIOException;

public class XMLLex {

    private final Writer out;
    
    public XMLLex(Writer out) {
        this.out = out;
    }

    public void write(String raw) {
        try {
            out.write(raw);
        } catch(IOException e) {
            throw new XmlIOException(e);
        }
    }

    public void write(int rawC) {
        try {
            out.write(rawC);
        } catch(IOException e) {
            throw new XmlIOException(e); 
        }
    }
    
    public void writeAttr(String name, String value) {
        try {
            // A null value writes nothing, not even the name, so callers can pass optional
            // attributes without a check.
            if (value==null) return;
            // The leading space separates this attribute from the tag name or from the previous
            // attribute, as in ' id="7"'.
            out.write(' ');
            out.write(name);
            out.write("=\"");
            writeAttrValue(value);
            out.write('"');
        } catch(IOException e) {
            throw new XmlIOException(e);
        }
    }
    
    public void writeText(String str) {
        try{
            char[] c = str.toCharArray();
            final int LL = c.length;
            for(int i = 0; i<LL; i++) {
                char ch=c[i];
                switch(ch) {
                // Only &, < and > are escaped here; quotes are left as they are because text
                // content is not delimited by them.
                case '&':
                    out.write("&amp;");
                    break;
                case '<':
                    out.write("&lt;");
                    break;
                case '>':
                    out.write("&gt;");
                    break;
                case '\n':
                case '\r':
                case '\t':
                    out.write(ch);
                    break;
                // Any other character below 32 is dropped, since XML 1.0 does not allow those
                // control characters; for example a, U+0001, b is written as "ab".
                default:
                    if (ch>31)
                        out.write(ch);
                    break;
                }
            }
        } catch(IOException e) {
            throw new XmlIOException(e); 
        }
    }
    
    private void writeAttrValue(String str) {
        try{
            char[] c = str.toCharArray();
            final int LL = c.length;
            for(int i = 0; i<LL; i++) {
                char ch=c[i];
                switch(ch) {
                case '&':
                    out.write("&amp;");
                    break;
                case '<':
                    out.write("&lt;");
                    break;
                case '>':
                    out.write("&gt;");
                    break;
                // The double quote must be escaped because writeAttr delimits the value with
                // double quotes.
                case '"':
                   out.write("&quot;");
                   break;
                // In attribute values this whitespace becomes a character reference, e.g. a tab is
                // written as "&#9;". A parser would otherwise normalise it to a space.
                case '\n':  
                case '\r':
                case '\t':
                    out.write("&#"+(int)ch+";");
                    break;
                default:
                    if (ch>31)
                        out.write(ch);
                    break;
                }
            }
        } catch(IOException e) {
            throw new XmlIOException(e); 
        }
    }

    public void writeBase64(InputStream in) {
        try {
            // The inner try closes the stream whether or not encoding succeeds. It ignores a
            // failing close, so the encoding error, if there is one, is the error that gets
            // reported.
            try {
                Base64.Encoder.copyToBase64(in, out);
            } finally {
                if (in!=null) {
                    try {
                        in.close();
                    } catch(IOException e2) {
                        // ignore
                    }
                }
            }
        } catch(IOException e) {
            throw new XmlIOException(e);
        }
    }        
}
