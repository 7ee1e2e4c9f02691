/*
 * Reads text line by line over a BufferedReader. The factory methods return null instead of
 * throwing, and the read methods log IOExceptions. An encoding of null means the platform default
 * charset, and UNICODE_ENCODING names UTF-8 for callers.
 */
package lorvotec.pdfgenerator.utils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import ocean.common.Err;

public class TextFileReader {

  private BufferedReader reader;
  
  public static final String UNICODE_ENCODING = "UTF-8";
  
  public static TextFileReader tryCreate(InputStream is) {
    Err.errN(is);
    return tryCreate(is, null);
  }
  
  public static TextFileReader tryCreate(String fileName, String encoding) {
    try {
      // A missing file throws here and is logged. An unknown encoding is caught in the nested
      // tryCreate, which returns null.
      FileInputStream fis = new FileInputStream(fileName);
      return tryCreate(fis, encoding);
    }
    catch (Exception ex) {
      Err.info(ex);
      return null;
    }
  }
  
  public static TextFileReader tryCreate(InputStream is, String encoding) {
    try {
      InputStreamReader input = null;
      if (encoding != null) {
        input = new InputStreamReader(is, encoding);
      }
      else {
        input = new InputStreamReader(is);
      }
      BufferedReader reader = new BufferedReader(input);
      return new TextFileReader(reader); 
    }
    catch (Exception ex) {
      Err.info(ex);
      return null;
    }
  }
  
  private TextFileReader(BufferedReader reader) {
    this.reader = reader;
  }
  
  public void close() {
    try {
      reader.close();
    }
    catch (IOException ex) {
      Err.info(ex);
    }
  }
  
  public String readLine() {
    try {
      // Returns null both at end of input and after an IOException, so callers treat an error as
      // the end of the text.
      return reader.readLine();
    }
    catch (IOException ex) {
      Err.info(ex);
      return null;
    }
  }
}
