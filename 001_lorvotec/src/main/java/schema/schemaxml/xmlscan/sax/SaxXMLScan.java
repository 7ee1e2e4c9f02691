/*
 * Turns a SAX parse into a pull-style token stream. The constructor starts the parse on a
 * ThreadPool thread. Its handler writes one XMLToken per SAX event into a shared pipe, and the
 * caller reads tokens back through next, nextPacket and peek. The reading side keeps a one-token
 * lookahead so that next can join adjacent character tokens. It marks itself closed at the end of
 * input, on a null pipe read, or on close, and a parser failure reaches the reader as an error
 * token instead of a thrown exception.
 */
package schema.schemaxml.xmlscan.sax;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import ocean.common.Disposable;
import ocean.common.Err;
import ocean.fileaccess.FileInStreamOption;
import ocean.fileaccess.FileStreamManager;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import schema.schemaxml.common.XmlIOException;
import schema.schemaxml.xmlscan.intf.XMLScan;
import schema.schemaxml.xmlscan.intf.XMLScanException;
import schema.schemaxml.xmlscan.intf.XMLToken;
import schema.schemaxml.xmlscan.types.XMLAttr;
import schema.schemaxml.xmlscan.util.BoundedObjectPipe;
import schema.schemaxml.xmlscan.util.ThreadPool;

public class SaxXMLScan implements XMLScan {
    
    // входной поток - ограниченный буфер для передачи данных
    final BoundedObjectPipe pipe = new BoundedObjectPipe(1);
    
    
    private static final int DEF_STREAM_BUF_SIZE = 1024*4;

    private final Disposable disposer;
    private SaxXMLScan(final InputSource input, Disposable disposer) {
        this.disposer = disposer;
        try {
            SAXParserFactory saxPF = SAXParserFactory.newInstance();
            // External general and parameter entities are switched off so that the parser does not
            // load outside content referenced from the document.
            saxPF.setFeature("http://xml.org/sax/features/external-general-entities", false);
            saxPF.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            final SAXParser parser = saxPF.newSAXParser();
            // разбор идёт в отдельном потоке, токены передаются через pipe
            ThreadPool.start(new Runnable() {
                @Override
                public void run() {
                    doParse(parser, input);
                }    
            });
        } catch (ParserConfigurationException e) {
            throw new XMLScanException(e);
        } catch (SAXException e) {
            throw new XMLScanException(e);
        }
    }
    
    @Override
    public void close() {
        // closed is set before disposing, so next and nextPacket return null from then on. The
        // pipe is closed too, so a parse thread blocked writing to it ends.
        closed = true;
        pipe.close();
        disposer.dispose();
    }

    public static InputStream wrapBuf(InputStream in) {
        return new BufferedInputStream(in, DEF_STREAM_BUF_SIZE);
    }
    
    /**
     * The disposer closes the file stream when the scan is closed; a failing close is ignored.
     */
    public static SaxXMLScan scanFile(String filename) {
        final InputStream is = createStream(filename);
        Disposable disposer = new Disposable() {
            @Override
            public void dispose() {
                try {
                    is.close();
                } catch (IOException ignore) {
                    
                }
            }
        };
        return new SaxXMLScan(new InputSource(is), disposer);
    }

    /**
     * The stream is wrapped in a 4096-byte buffer. An error option becomes an XmlIOException, and
     * any other option that is not a stream is raised through Err.errM.
     */
    private static InputStream createStream(String filename) {
        final FileInStreamOption fisObj =  FileStreamManager.getFileInStreamOption(filename);
        if (fisObj.isFileInputStream()) {
            final FileInputStream fis = fisObj.asFileInputStream();
            return wrapBuf(fis);
        } else
        if (fisObj.isError()) {
            throw new XmlIOException(fisObj.asError());
        } else 
            throw Err.errM(fisObj);
    }

    public static SaxXMLScan scanString(String xml) {
        Reader reader = new StringReader(xml);
        final Reader reader2 = reader;
        Disposable disposer = new Disposable() {
            @Override
            public void dispose() {
                try {
                    reader2.close();
                } catch (IOException ignore) {
                    
                }
            }
        };
        return new SaxXMLScan(new InputSource(reader), disposer);
    }
    
    /**
     * Holds one token that next read ahead while joining characters; the following getToken
     * returns it before reading the pipe.
     */
    private XMLToken next = null;
    /**
     * Most recent token handed out by next or nextPacket; peek returns it without advancing.
     */
    private XMLToken last = null;
    private boolean closed = false;
    
    
    @Override
    public XMLToken next() {
        if (closed) return null;
        XMLToken t = getToken();
        if (!t.isChars()) return last=t;
        
        // SAX may split one text run over several characters calls, so consecutive chars tokens
        // are joined; for example, 'ab' and 'cd' followed by </x> give 'abcd' now and </x> on the
        // next call.
        StringBuffer sb = new StringBuffer();
        do {
            sb.append(t.getChars());
            t = getToken();
        } while (t.isChars());
        next = t;
        
        return last = XMLToken.createChars(sb.toString());
    }

    @Override
    public XMLToken nextPacket() {
        // Unlike next, this returns chars tokens one by one, exactly as the parser reported them.
        if (closed) return null;
        
        return last = getToken();
    }

    private XMLToken getToken() {
        if (next !=null) {
            XMLToken tmp = next;
            next=null;
            return tmp;
        }
        // A null read means the pipe yields no more tokens, so the scanner closes itself and
        // returns an error token so that callers stop.
        XMLToken t = (XMLToken)pipe.read();
        if (t==null) {
            pipe.close();
            closed = true;
            return XMLToken.createError(new XMLScanException("SaxXMLScan closed"));
        }
        // Once the end-of-input token has been passed on, closed makes later next and nextPacket
        // calls return null.
        if (t.isEof()) {
            pipe.close();
            closed = true;
        }
        return t;
    }

    @Override
    public XMLToken peek() {
        // Only a call made before anything was read advances the scan.
        if (last==null) next();
    return last;
    }

    private void doParse(SAXParser parser, InputSource input) {
        try {
            parser.parse(input, myHandler());
        } catch (Throwable t) {
            pipe.write(XMLToken.createError(t));
        }
    }


    private DefaultHandler myHandler() {
        return new DefaultHandler() {
            @Override
            public void startElement(String uriOrNull, String localNameOrNull, String qNameOrNull, 
                                     Attributes attributesOrNull) {
                Err.errN(attributesOrNull);
                Err.errN(qNameOrNull);
                // The qualified name becomes the token name; the URI and the local name are not
                // used.
                pipe.write(XMLToken.createStartTag(qNameOrNull, getAttrs(attributesOrNull)));
            }
            
            @Override
            public void endElement(String uriOrNull, String localNameOrNull, String qNameOrNull) {
                Err.errN(qNameOrNull);
                pipe.write(XMLToken.createEndTag(qNameOrNull));
            }
            
            @Override
            public void endDocument() {
                pipe.write(XMLToken.createEOF());
            } 
            
            @Override
            public void characters(char[] chOrNull, int start, int length) {
                Err.errN(chOrNull);
                // The slice is copied into a new String because SAX parsers may reuse the
                // character array between calls.
                pipe.write(XMLToken.createChars(new String(chOrNull, start, length)));
            }
        };
    }
    

    /**
     * Copies qualified names and values in SAX order; an element without attributes gives an empty
     * array.
     */
    final XMLAttr[] getAttrs(Attributes attrs) {
        int L = attrs.getLength();
        XMLAttr[] res = new XMLAttr[L];
        for(int i = 0; i<L; i++) {
            res[i] = XMLAttr.create(attrs.getQName(i), attrs.getValue(i));
        }
        return res;
    }
    
    
    
}
