/*
 * Reads a file at any position, with every operation serialized on one Monitor. Failures are
 * logged and turned into return values instead of exceptions: false for skip, seek and bulk reads,
 * null for arrays and strings, -1 for numbers and 65535 for chars. tryCreate opens the file and
 * close releases it. open either rewinds the open file to position 0 or reopens a closed one, so
 * one reader can make several passes.
 */
package lorvotec.pdfgenerator.utils;

import java.io.IOException;
import java.io.RandomAccessFile;

import ocean.common.Err;
import ocean.common.Monitor;

public class RandomAccessFileReader {

  private RandomAccessFile file;
  private final String fileName;
  /**
   * True after close; open uses it to choose between rewinding and reopening.
   */
  private boolean closed;
  
  private final Monitor lock = new Monitor();
  
  public static RandomAccessFileReader tryCreate(String fileName) {
    Err.errN(fileName);
    RandomAccessFile file = tryOpenFile(fileName);
    if (file == null) {
      return null;
    }
    return new RandomAccessFileReader(fileName, file);
  }
  
  public RandomAccessFileReader(String fileName, RandomAccessFile file) {
    this.fileName = fileName;
    this.file = file;
    this.closed = false;
  }
  
  /**
   * Loops because RandomAccessFile.skipBytes may skip fewer bytes than asked. An n of zero or less
   * returns true without touching the file.
   */
  public boolean skipBytes(int n) {
    synchronized (lock) {
      int proc, toProc;
      toProc = n;
      
      try {
        while (toProc > 0) {
          proc = file.skipBytes(toProc);
          // skipBytes returns 0 at end of file
          if (proc <= 0) {
            return false;
          }
          toProc -= proc;
       }
      }
      catch (IOException ex) {
        Err.info(ex, "Skipping bytes, file " + fileName);
        return false;
      }
      return true;
    }
  }
  
  public boolean seek(long pos) {
    synchronized (lock) {
      try {
        file.seek(pos);
        return true;
      }
      catch (IOException ex) {
        Err.info(ex, "Seeking file " + fileName + " position=" + pos);
        return false;
      }
    }
  }
  
  /**
   * read can return fewer bytes than requested, so the loop runs until bToProc bytes arrive. At
   * end of file it returns false, with the bytes read so far already written into b.
   */
  public boolean readBytes(byte[] b, int bOff, int bToProc) {
    synchronized (lock) {
      int proc, offset, toProc;

      offset = bOff;
      toProc = bToProc;

      try {
        while (toProc > 0) {
          proc = file.read(b, offset, toProc);
          if (proc < 0) {
            return false;
          }
          toProc -= proc;
          offset += proc;
        }
      }
      catch (IOException ex) {
        Err.info(ex, "Reading bytes, file " + fileName);
        return false;
      }
    }
    return true;
  }

  /**
   * An n of 0 gives an empty array; a failed or short read gives null.
   */
  public byte[] readBytes(int n) {
    byte[] b = new byte[n];
    if (!readBytes(b, 0, n)) {
      return null;
    }
    return b;
  }
  
  public String readString(int nBytes) {
    byte[] b = readBytes(nBytes);
    if (b == null) {
      return null;
    }
    // Decodes with the platform default charset.
    return new String(b);
  }

  public String readStringUnicode(int nBytes) {
    synchronized (lock) {
      StringBuffer sb = new StringBuffer();
      // Reads nBytes / 2 big-endian two-byte chars, so an odd count leaves the last byte unread: 7
      // bytes yield 3 chars. A failed read appends char 65535 and the loop keeps going.
      for (int i = 0; i < nBytes / 2; i++) {
        sb.append(readCharInner());
      }
      return sb.toString();
    }
  }
  
  public int readShort() {
    synchronized (lock) {
      try {
        return file.readShort();
      }
      catch (IOException ex) {
        Err.info(ex, "Reading file " + fileName);
        return -1;
      }
    }
  }
  
  public int readUnsignedShort() {
    synchronized (lock) {
      try {
        return file.readUnsignedShort();
      }
      catch (IOException ex) {
        Err.info(ex, "Reading file " + fileName);
        return -1;
      }
    }
  }
  
  public int readInt() {
    synchronized (lock) {
      try {
        return file.readInt();
      }
      catch (IOException ex) {
        Err.info(ex, "Reading file " + fileName);
        return -1;
      }
    }
  }
  
  /**
   * Takes no lock itself; its only caller, readStringUnicode, already holds it.
   */
  private char readCharInner() {
    char ret;
    try {
      ret = file.readChar();
      return ret;
    }
    catch (IOException ex) {
      Err.info(ex, "Reading file " + fileName);
      return 65535;
    }
  }

  public char readChar() {
    synchronized (lock) {
      try {
        return file.readChar();
      }
      catch (IOException ex) {
        Err.info(ex, "Reading file " + fileName);
        return 65535;
      }
    }
  }
  
  public boolean open() {
    synchronized (lock) {
      if (!closed) {
        // seek takes the same lock again, which Java monitors allow because they are reentrant.
        seek(0);
        return true;
      }
      else {
        file = tryOpenFile(fileName);
        if (file == null) {
          return false;
        }
        closed = false;
        return true;
      }
    }
  }
  
  public void close() {
    synchronized (lock) {
      try {
        if (!closed) {
          file.close();
        }
        // If file.close throws, this line is skipped and closed stays false.
        closed = true;
      }
      catch (IOException ex) {
        Err.info(ex, "Closing file " + fileName);
      }
    }
  }
  
  private static RandomAccessFile tryOpenFile(String fileName) {
    RandomAccessFile file = null;
    try {
      // Mode "r" opens the file read-only. A missing file raises FileNotFoundException, which is
      // an IOException, so the method returns null.
      file = new RandomAccessFile(fileName, "r");
      file.seek(0);
      return file;
    }
    catch (IOException ex) {
      Err.info(ex, "Opening file " + fileName);
      return null;
    }
  }
}
