/*
 * Decodes the Base64 text at the scanner's current token into a SchemaBinary, consuming that
 * token, buffering the bytes in memory and rethrowing I/O failures as XmlIOException.
 */
package schema.schemaxml.reader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import schema.runtime.datatypes.SchemaBinary;
import schema.schemaxml.common.XmlIOException;

class PrimitiveReader
{
    public static SchemaBinary readBinary(MyXmlIn.XmlBody in)
        throws XmlIOException
    {
      SchemaBinary blob = null;
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      try {
        in.readBase64(baos);
        blob = SchemaBinary.create(baos.toByteArray());
      } catch (IOException e) {
        throw new XmlIOException(e);
      }
      return blob;
    }
}
