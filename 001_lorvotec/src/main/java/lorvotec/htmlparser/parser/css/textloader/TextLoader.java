/*
 * Reads a resource through the ResourceReader and turns its bytes into a string with
 * BOMCharDecoder, returning null when the read fails.
 */
package lorvotec.htmlparser.parser.css.textloader;

import lorvotec.htmlparser.parser.css.textloader.chardecoder.BOMCharDecoder;
import lorvotec.htmlparser.resourcereader.ResourceReader;

import schema.runtime.datatypes.SchemaBinary;

public class TextLoader {
  private final ResourceReader resReader;

  public TextLoader(ResourceReader resReader) {
    this.resReader = resReader;
  }

  // returns null if fails
  public String tryDownload(String url) {
    SchemaBinary schemaBinOrNull = resReader.tryReadURL(url);
    if (schemaBinOrNull == null)
      return null;

    byte[] styleSheetByteArray = schemaBinOrNull.get();
    // The decoder's result is returned as it is.
    return BOMCharDecoder.tryCreatingString(styleSheetByteArray);
  }

}
