/*
 * Carries a named piece of data that starts as either a blob or a file and creates the other form
 * the first time it is asked for, then keeps it. Names and file names are converted by escaping
 * each character in ILLEGAL_CHARS as '%' plus four hex digits, so a name survives the trip through
 * a file name.
 */
package m2.ocean.datatypes;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import m2.ocean.common.Err;
import m2.ocean.common.ScmUtils;
import m2.ocean.common.TempFS;

public class DataTransfer {
  private ImmBlob blob;
  private final String name;
  private File file;
  
  public DataTransfer(ImmBlob blob, String name) {
    Err.ensure(blob != null);
    Err.ensure(name != null);
    
    this.blob = blob;
    this.name = name;
    this.file = null;
  }  
  
  public DataTransfer(File file) {
    Err.ensure(file != null);
    this.file = file;
    this.name = convertFilenameToName(file.getName());
    this.blob = null;
  }
  
  public String getName() {
    return name;
  }
  /**
   * On the first call, reads the file into a new blob. On IOException it returns null and leaves
   * blob unset, so a later call tries again.
   */
  public ImmBlob getBlob() {
    if (blob == null) {
      try {
        InputStream in = new FileInputStream(file);
        try {
          blob = ImmBlob.create(in);
        } finally {
          in.close();
        }
      } catch (IOException e) {
        return null;
      }
    }
    return blob;
  }
  public File getFile() {
    // Copies the blob into a temp file named after the escaped name. On IOException, file is reset
    // to null so a later call tries again.
    if (file == null) {
      try {
        InputStream in = blob.openUnbufferedStream();
        try {
          file = TempFS.generateTempFile(convertNameToFilename(getName()));
          OutputStream out = new FileOutputStream(file);
          try {
            ScmUtils.copy(in, out, 64*1024);
          } finally {
            out.close();
          }
        } finally {
          in.close();
        }
      } catch (IOException e) {
        file = null;
        return null;
      }
    }
    return file;
  }
  
  /**
   * Escapes each character in ILLEGAL_CHARS as '%' and its code in four hex digits, e.g. "a:b"
   * becomes "a%003ab".
   */
  public static String convertNameToFilename(String name) {
    Err.errN(name);
    StringBuffer sb = new StringBuffer(name.length());
    for (int i = 0; i < name.length(); i++) {
      char c = name.charAt(i);
      if (DataTransfer.ILLEGAL_CHARS.indexOf(c) != -1) {
        String h = "0000" + Integer.toHexString(c);
        sb.append("%" + h.substring(h.length() - 4));
      } else {
        sb.append(c);
      }
    }
    return sb.toString();
  }
  
  public static String convertFilenameToName(String fn) {
    Err.errN(fn);
    StringBuffer sb = new StringBuffer(fn.length());
    for (int i = 0; i < fn.length(); i++) {
      char c = fn.charAt(i);
      // Decodes a '%' only when the next four hex digits give a character in ILLEGAL_CHARS.
      // Otherwise the '%' is kept as is, including when the sequence is bad or runs past the end,
      // which is caught below.
      if (c == '%') {
        try {
          char cc = (char) Integer.parseInt(fn.substring(i+1, i+5), 16);
          if (ILLEGAL_CHARS.indexOf(cc) != -1) {
            c = cc;
            i += 4;
          } 
        } catch (Throwable t) {}
      }
      sb.append(c);
    }
    return sb.toString();
  }
  
  public static final String ILLEGAL_CHARS = "/\\:*?\"<>|%";
}
