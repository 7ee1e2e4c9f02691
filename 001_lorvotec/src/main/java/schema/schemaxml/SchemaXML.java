/*
 * Gives static entry points that link a schema type to XML in both directions. Reading turns a
 * file or string into an XMLScan from the configured default scan factory, looks up the named type
 * with SchemaExt.getType and lets SchemaXMLReader feed the root into the caller's constructor.
 * Writing wraps a Writer in XMLOutput, emits the declaration, lets SchemaXMLWriter write the root
 * from the traverser, runs checkEnd and flushes. Both paths pass converters through orEmpty, so
 * the reader and writer never receive null.
 */
package schema.schemaxml;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.Writer;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.types.Schema;
import schema.schemaxml.common.XmlIOException;
import schema.schemaxml.config.Config;
import schema.schemaxml.helpers.SchemaExt;
import schema.schemaxml.intf.ConverterCol;
import schema.schemaxml.reader.SchemaXMLReader;
import schema.schemaxml.writer.SchemaXMLWriter;
import schema.schemaxml.xmlout.XMLOutput;
import schema.schemaxml.xmlscan.intf.XMLScan;

/**
 * Reads and writes values of a named schema type as XML files or strings. Failures are thrown
 * unchecked (SchemaXMLException, XmlIOException, XMLScanException, ...). A null converter
 * collection means no converters.
 */
public final class SchemaXML {

    private SchemaXML() {
    }

    public static void readXMLFile(String path, Schema schema, String typeName, UntypedConstr constr) {
        readXMLFile(path, schema, typeName, constr, null);
    }

    public static void readXMLFile(String path, Schema schema, String typeName, UntypedConstr constr,
                                   ConverterCol converters) {
        read(Config.DEFAULT_XML_SCAN_FACTORY.scanFile(path), schema, typeName, constr, converters);
    }

    public static void readXMLString(String xml, Schema schema, String typeName, UntypedConstr constr,
                                     ConverterCol converters) {
        read(Config.DEFAULT_XML_SCAN_FACTORY.scanString(xml), schema, typeName, constr, converters);
    }

    private static void read(XMLScan scan, Schema schema, String typeName, UntypedConstr constr,
                             ConverterCol converters) {
        try {
            // The scan is closed in finally, so a parse error or an unknown type name still closes
            // the scan before the exception leaves.
            SchemaXMLReader.create(orEmpty(converters))
                .parseXmlRoot(scan, SchemaExt.getType(typeName, schema), constr);
        } finally {
            scan.close();
        }
    }

    public static String writeXML(SchemaTraverser value, Schema schema, String typeName, ConverterCol converters) {
        StringWriter w = new StringWriter();
        write(w, value, schema, typeName, converters);
        return w.toString();
    }

    /**
     * The file is written in UTF-8 and closed even when writing fails.
     */
    public static void writeXMLFile(SchemaTraverser value, String path, Schema schema, String typeName,
                                    ConverterCol converters) {
        Writer w;
        try {
            // Opening the file is kept outside the second try: if the file cannot be created,
            // there is no writer to close, and the IOException is rethrown unchecked as
            // XmlIOException.
            w = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(path), Config.UTF_8_ENCODING_NAME));
        } catch (IOException e) {
            throw new XmlIOException(e);
        }
        try {
            write(w, value, schema, typeName, converters);
        } finally {
            try {
                w.close();
            } catch (IOException e) {
                // A failure on close replaces any exception that write already threw, because an
                // exception thrown from finally discards the one in flight.
                throw new XmlIOException(e);
            }
        }
    }

    private static void write(Writer w, SchemaTraverser value, Schema schema, String typeName,
                              ConverterCol converters) {
        XMLOutput out = new XMLOutput(w);
        // The declaration names UTF-8, matching the encoding that writeXMLFile opens its stream
        // with; the string returned by writeXML carries the same declaration.
        out.writeXMLDeclaration(Config.UTF_8_ENCODING_NAME);
        SchemaXMLWriter.create(orEmpty(converters)).writeXmlRoot(out, SchemaExt.getType(typeName, schema), value);
        out.checkEnd();
        try {
            // Flushing here pushes buffered output through before writeXML reads the StringWriter
            // or writeXMLFile closes the file, and it turns a flush IOException into
            // XmlIOException.
            w.flush();
        } catch (IOException e) {
            throw new XmlIOException(e);
        }
    }

    private static ConverterCol orEmpty(ConverterCol converters) {
        return converters == null ? new ConverterCol() : converters;
    }
}
