/*
 * Streams the bytes of a SchemaBinary into an element body as Base64 text.
 */
package schema.schemaxml.writer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import schema.runtime.datatypes.SchemaBinary;
import schema.schemaxml.common.XmlIOException;

/**
 * Utility class for writing primitive values to XML.
 */
public class PrimitiveWriter {

  public static void writeBinary(final MyXmlOut.XmlBody out, final SchemaBinary obj)
      throws XmlIOException {
    try {
      InputStream in = new ByteArrayInputStream(obj.get());
      out.writeBase64(in);
      in.close();
    }
    catch (IOException e) {
      // An IOException from closing the stream reaches the caller as an XmlIOException.
      throw new XmlIOException(e);
    }
  }
}
