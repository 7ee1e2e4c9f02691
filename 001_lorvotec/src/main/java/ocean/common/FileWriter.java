/*
 * Wraps a FileOutputStream in a writer that encodes characters as UTF-8.
 */
package ocean.common;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

public class FileWriter {

  public static final OutputStreamWriter createUTF8Writer(FileOutputStream fs) throws UnsupportedEncodingException {
    return new OutputStreamWriter(fs, "UTF-8");
  }

}
