package lorvotec.pdfgenerator.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import ocean.common.Err;

public class Encryptor {

  /**
   * The byte size allocated for the encryption key (128 bit RC4 encryption).
   */
  private static final int RC4_KEY_SIZE = 16;

  /**
   * The number of times a key hash is hashed again (security handler revision 3).
   */
  private static final int MD5_ROUNDS = 50;

  /**
   * The number of RC4 passes for the O and U entries (security handler revision 3).
   */
  private static final int RC4_ROUNDS = 20;

  /**
   * The byte size of the object number padding in key creation. (3)
   */
  private static final int OBJ_NO_SIZE = 3;

  /**
   * The byte size of the object generation number padding in key creation. (2)
   */
  private static final int OBJ_GEN_SIZE = 2;

  /**
   * The byte size of the initial RC4 block.
   */
  private static final int RC4_S_SIZE = 256;

  /**
   * The byte size of the PDF file ID padding in key creation.
   */
  private static final int ID_RAND_SIZE = 64;

  /**
   * Flag to indicate that the document may be printed (bit 3), in full quality
   * (bit 12).
   */
  private static final int FLAG_PRINT = 4 | 2048;

  /**
   * Flag to indicate that the content of the document may be modified (bit 4),
   * including assembling the pages (bit 11).
   */
  private static final int FLAG_MODIFY_CONT = 8 | 1024;

  /**
   * Flag to indicate that the text and graphics from the document may be
   * extracted (bit 5), also for accessibility (bit 10).
   */
  private static final int FLAG_COPY = 16 | 512;

  /**
   * Flag to indicate that the annotations may be modified (bit 6), including
   * filling in form fields (bit 9).
   */
  private static final int FLAG_MODIFY_ANNOT = 32 | 256;

  /**
   * 32-byte padding for the RC4 key are used. The standard constant used as a
   * padding: 0x28, 0xBF, 0x4E, 0x5E, 0x4E, 0x75, 0x8A, 0x41, 0x64, 0x00, 0x4E,
   * 0x56, 0xFF, 0xFA, 0x01, 0x08, 0x2E, 0x2E, 0x00, 0xB6, 0xD0, 0x68, 0x3E,
   * 0x80, 0x2F, 0x0C, 0xA9, 0xFE, 0x64, 0x53, 0x69, 0x7A
   */
  private static final byte[] PADDING = {
      (byte) 0x28, (byte) 0xBF, 0x4E, 0x5E, 0x4E, 0x75,
      (byte) 0x8A, 0x41, 0x64, 0x00, 0x4E, 0x56, (byte) 0xFF,
      (byte) 0xFA, 0x01, 0x08, 0x2E, 0x2E, 0x00, (byte) 0xB6,
      (byte) 0xD0, 0x68, 0x3E, (byte) 0x80, 0x2F, 0x0C, (byte) 0xA9,
      (byte) 0xFE, 0x64, 0x53, 0x69, 0x7A
  };
  
  private final MessageDigest md5;
  
  private final int flags;
  
  private final byte[] id;
  private final byte[] paddedOwner;
  private final byte[] paddedUser;
  private final byte[] encKey;
  
  private final byte[] entryO;
  private final byte[] entryU;

  private Encryptor(MessageDigest md5, String ownerPasswd, String userPasswd,
      boolean flPrint, boolean flModifyCont, boolean flCopy, boolean flModifyAnnot) {
    this.md5 = md5;
    this.flags = computeFlags(flPrint, flModifyCont, flCopy, flModifyAnnot);
    this.id = createId();
    this.paddedUser = padBytes(userPasswd.getBytes(StandardCharsets.ISO_8859_1));
    
    if (ownerPasswd.length() == 0) {
      this.paddedOwner = this.paddedUser;
    }
    else {
      this.paddedOwner = padBytes(ownerPasswd.getBytes(StandardCharsets.ISO_8859_1));
    }
    
    this.entryO = computeEntryO();
    this.encKey = computeEncKey();
    this.entryU = computeEntryU();
  }
  
  public static Encryptor tryCreate(String ownerPasswd, String userPasswd,
      boolean flPrint, boolean flModifyCont, boolean flCopy, boolean flModifyAnnot) {

    try {
      MessageDigest md5 = MessageDigest.getInstance("MD5");
      if (md5 == null) {
        return null;
      }
      
      return new Encryptor(md5, ownerPasswd, userPasswd, flPrint,
                                flModifyCont, flCopy, flModifyAnnot);
    }
    catch (Exception ex) {
      Err.info(ex);
      return null;
    }
  }
  
  public byte[] getEntryU() {
    return entryU;
  }

  public byte[] getEntryO() {
    return entryO;
  }

  public int getFlags() {
    return flags;
  }
  
  public String printFullId() {
    StringBuffer sb = new StringBuffer(128);
    String idHex =  TextUtils.printHex(id);
    sb.append("[<"); sb.append(idHex); sb.append("><");
          sb.append(idHex); sb.append(">]");
    return sb.toString();
    
  }
  
  public byte[] encrypt(int objNo, int objGen, byte[] data, int dataSize) {
    byte[] key = computeObjKey(objNo, objGen);
    return processRC4(key, key.length, data, 0, dataSize);
  }
  
  public byte[] encrypt(int objNo, int objGen, String str) {
    byte[] key = computeObjKey(objNo, objGen);
    byte[] data = str.getBytes();
    return processRC4(key, key.length, data, 0, data.length);
  }
  
  private static byte[] padBytes(byte[] src) {
      int padSize = PADDING.length;
      byte[] ret = new byte[padSize];
      
      if (src.length >= padSize) {
        System.arraycopy(src, 0, ret, 0, padSize);
      }
      else {
        int sl = src.length;
        System.arraycopy(src, 0, ret, 0, sl);
        System.arraycopy(PADDING, 0, ret, sl, padSize - sl);
      }

      return ret;
   }
  
  private byte[] createId() {
    String str = TextUtils.getRandomName(ID_RAND_SIZE);
 
    md5.reset();
    byte[] ret = md5.digest(str.getBytes());
    if (ret == null) {
      ret = new byte[0];
    }
    return ret;
  }
  
  /**
   * Computes the O field for the encryption dictionary. The padded user
   * password is encrypted in RC4 streams using the MD5 hash of the padded
   * owner password, hashed again MD5_ROUNDS times, as the key.
   * 
   * @return the O field For the encryption dictionary
   */
  private byte[] computeEntryO() {
    md5.reset();
    byte[] key = md5.digest(paddedOwner);
    if (key == null) {
      key = new byte[0];
    }
    for (int x = 0; x < MD5_ROUNDS; x++) {
      key = md5.digest(key);
    }
    return processRC4Rounds(key, paddedUser);
  }
  
  /**
   * Computes the U field for the encryption dictionary. The MD5 hash of the
   * PADDING and the file ID is encrypted in RC4 streams using the encryption
   * key, and filled up with zeros to the length of the PADDING.
   * 
   * @return the U field For the encryption dictionary
   */
  private byte[] computeEntryU() {
    md5.reset();
    md5.update(PADDING);
    byte[] hash = md5.digest(id);
    byte[] ret = new byte[PADDING.length];
    System.arraycopy(processRC4Rounds(encKey, hash), 0, ret, 0, hash.length);
    return ret;
  }
  
  /**
   * Computes the encryption key. The key is computed over a string composed
   * from the padded user password, the entry O, the permissions and the file ID
   *  with the MD5hash algorithm, and hashed again MD5_ROUNDS times.
   * 
   * @return the computed encryption key
   */
  private byte[] computeEncKey() {
    md5.reset();
    
    md5.update(paddedUser);
    md5.update(entryO);
    md5.update(getLowOrderBytes(flags, 4));
    md5.update(id);
    
    byte[] buf = md5.digest();
    for (int x = 0; x < MD5_ROUNDS; x++) {
      buf = md5.digest(buf);
    }
    
    byte[] key = new byte[RC4_KEY_SIZE];
    System.arraycopy(buf, 0, key, 0, RC4_KEY_SIZE);
    return key;
  }
  
  private static byte[] getLowOrderBytes(int n, int c) {
      byte[] bytes = new byte[c];

      for (int x = 0, sh = 0; x < c; ++x, sh += 8) {
         bytes[x] = (byte)((n >> sh) & 0xFF);
      }

      return bytes;
   }
  
  /**
   * Computes the object encryption key. The key is computed from the encryption
   * key, the object number and genetarion by the MD5 algorithm.
   * 
   * @param objNo the object number
   * @param objGen the object generation number
   * 
   * @return the object key for the encryption/decription of the stream
   */
  private byte[] computeObjKey(int objNo, int objGen) {
    md5.reset();
    md5.update(encKey);

    
      byte[] buf = getLowOrderBytes(objNo, OBJ_NO_SIZE);
      md5.update(buf);

      buf = getLowOrderBytes(objGen, OBJ_GEN_SIZE);
      md5.update(buf);

      buf = md5.digest();

      int length = Math.min(RC4_KEY_SIZE + OBJ_NO_SIZE + OBJ_GEN_SIZE, buf.length);
      byte[] ret = new byte[length];
    
      System.arraycopy(buf, 0, ret, 0, length);

      return ret;
  }

  private byte[] processRC4(byte key[], int keyLength, byte[] pt) {
    return processRC4(key, keyLength, pt, 0, pt.length);
  }

  /**
   * Encrypts pt in RC4_ROUNDS RC4 passes; pass x uses the key with each byte
   * XORed with x.
   */
  private byte[] processRC4Rounds(byte key[], byte[] pt) {
    byte[] ret = pt;
    byte[] passKey = new byte[RC4_KEY_SIZE];
    for (int x = 0; x < RC4_ROUNDS; x++) {
      for (int k = 0; k < RC4_KEY_SIZE; k++) {
        passKey[k] = (byte) (key[k] ^ x);
      }
      ret = processRC4(passKey, RC4_KEY_SIZE, ret);
    }
    return ret;
  }
  
  /**
   * Encrypts or decrypts an array of bytes using the RC4 algorithm. Since RC4
   * is symetric, the same method can be used for both encryption and
   * decryption.
   * 
   * @param key the key buffer
   * @param keyLength the key length on bytes
   * @param pt the plain text buffer (sources)
   * @param ptOff the offset of the data in the pt buffer
   * @param ptLength the length of the data to process
   * 
   * @return the ct buffer filled with processed data
   */
  private byte[] processRC4(byte key[], int keyLength, byte[] pt,
                                  int ptOff, int ptLength) {
    byte[] s = new byte[RC4_S_SIZE];

    int i = 0;
    int j = 0;

    // initialize the RC4 array
    for (int x = 0; x < s.length; x++) {
      s[x] = (byte) x;
    }

    // initialize again according to key value
    // note how the key values are recycled
    int ii = 0;
    int jj = 0;
    for (int x = 0; x < s.length; x++) {
      jj = jj + s[x] + key[ii];
      jj = jj & 0x000000FF;

      byte temp = s[x];
      s[x] = s[jj];
      s[jj] = temp;

      ii = (ii + 1) % keyLength;
    }

    // allocate a buffer for the cipher text
    byte[] ct = new byte[ptLength];

    // finally the processing
    for (int ctx = 0; ctx < ptLength; ++ctx) {
      i = (i + 1) & 0x000000FF;
      j = (j + s[i]) & 0x000000FF;

      byte temp = s[i];
      s[i] = s[j];
      s[j] = temp;

      int t = (s[i] + s[j]) & 0x000000FF;
      byte k = s[t];

      ct[ctx] = (byte) (pt[ctx + ptOff] ^ k);
    }

    return ct;
  }
  
  
  /**
   * Computes the int flags parameter for the encryption dictionary. This value
   * sets the user access permissions.
   * 
   * @param flPrint If true, the document may be printed
   * @param flModifyCont If true, the document content may be modified
   * @param flCopy If true, the text from the document may be extracted
   * @param flModifyAnnot If true the annotations may be modified.
   * @return the permission flags
   */
  private static int computeFlags(boolean flPrint, boolean flModifyCont,
                                   boolean flCopy, boolean flModifyAnnot) {
    int flags = 0xFFFFF0C0;

    if (flPrint) {
      flags |= FLAG_PRINT;
    }

    if (flModifyCont) {
      flags |= FLAG_MODIFY_CONT;
    }

    if (flCopy) {
      flags |= FLAG_COPY;
    }

    if (flModifyAnnot) {
      flags |= FLAG_MODIFY_ANNOT;
    }

    return flags;
  }
}
