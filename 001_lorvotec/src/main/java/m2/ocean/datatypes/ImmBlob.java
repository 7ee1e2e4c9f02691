/*
 * A blob whose bytes live in its own temp file, fixed when the object is built. The factory
 * methods fill that file from a stream, optionally reporting progress against a known length, and
 * readers open fresh streams on it. Equality is identity, while the hash follows the file.
 */
package m2.ocean.datatypes;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;

import m2.ocean.common.Err;
import m2.ocean.common.ScmUtils;
import m2.ocean.common.SimpleTrackable;
import m2.ocean.common.TempFS;

public class ImmBlob extends ImmObj {
	private static final int BUF_SIZE = 64 * 1024;
  /**
   * The file is picked at construction, and the length and every stream refer to it.
   */
  private final File file = TempFS.generateTempFile();
  
  public File getFile() {
    return file;
  }
  
  private ImmBlob() throws IOException {
   }
  
	public static ImmBlob create(InputStream in) throws IOException {
    ImmBlob buf = new ImmBlob();
    buf.copy(in);
    return buf;
  }

  public static ImmBlob create(InputStream in, long length) throws IOException {
    return create(in, length, null);
  }
  public static ImmBlob create(InputStream in, long length,
      SimpleTrackable progress) throws IOException {
    ImmBlob buf = new ImmBlob();
    buf.copy(in, length, progress);
    return buf;
  }
	
  /**
   * Passes the file's current length as the expected size for progress. The input stream is closed
   * even if copying fails.
   */
  public static ImmBlob createFromFile(File file, SimpleTrackable progress)
      throws IOException {
    InputStream in = new FileInputStream(file);
    try {
      return create(in, file.length(), progress);
    } finally {
      in.close();
    }
  }
  
  private void copy(InputStream in) throws IOException {
		OutputStream out = openData();
    ScmUtils.copy(in, out, BUF_SIZE);
  	out.close();
  }
  
  private void copy(InputStream in, long length , SimpleTrackable progress) throws IOException {
    OutputStream out = openData();
    ScmUtils.copy(in, out, BUF_SIZE, length, progress);
    out.close();
  }
  
	public static ImmBlob createEmpty() {
    try {
      return new ImmBlob();
    } catch (IOException e) {
      throw Err.err(e);
    }
  }
	
	/**
	 * Opens the file in append mode, so each write goes after the bytes already there rather than
	 * replacing them.
	 */
	public OutputStream openData() throws FileNotFoundException, IOException {
    return ScmUtils.wrapBuf(new FileOutputStream(file.getAbsolutePath(), true));
	}
	
	public long getLength() {
	  return file.length();	  
	}
	
	public InputStream openBufferedStream() throws IOException {
	  return ScmUtils.wrapBuf(openUnbufferedStream());
	}
	
	/**
	 * A missing file is rethrown through Err.err instead of being declared as an exception.
	 */
	public InputStream openUnbufferedStream() {
	  try {
      return new FileInputStream(file);
    } catch (FileNotFoundException e) {
      throw Err.err(e);
    }
	}

  public ImmBlob asBlob() {
    return this;
  }

  public void writeDbg(Writer out) throws IOException { 
    out.write("ImmBlob (file=" + file.getName() + ")");
  }

  /**
   * Equal blobs are the same object, so hashing by the file agrees with equals.
   */
  public int hashCode() {
    return file.hashCode();
  }
  
  public boolean equals(Object obj) {
    return this == obj;
  }
  
}
