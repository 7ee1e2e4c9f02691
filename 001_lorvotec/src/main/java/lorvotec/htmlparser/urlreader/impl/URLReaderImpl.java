package lorvotec.htmlparser.urlreader.impl;

import lorvotec.htmlparser.urlreader.helpers.URLHelper;
import lorvotec.htmlparser.urlreader.intf.URLReader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import ocean.common.Stopper;

public class URLReaderImpl implements URLReader {
  
  
  private static final int BLOCK_SIZE = 1024;
  private static final long TIMEOUT = 5000;
  
  
  /**
   * Stays null when the file-name constructor fails to build a URL, in which case relative
   * addresses are passed to java.net.URL unresolved and usually fail there.
   */
  private String baseURLOrNull;
  
  public URLReaderImpl(){
    this.baseURLOrNull = null;
  }
  
  public URLReaderImpl(String fileName){
    String baseURL = null;
    try{
      URL url = new URL("file:///" + fileName);
      baseURL = url.toString();
    }catch(Exception e){
      e.printStackTrace();
    }
    this.baseURLOrNull = baseURL;
  }
  
  /**
   * Resolution here runs after any resolution done by a caller. An address that is already
   * absolute passes through unchanged because it contains ":/".
   */
  public byte[] tryReadResource(String url){
    InputStream is = null;
    try{
      String myBaseURLOrNull = baseURLOrNull;
      if(myBaseURLOrNull != null){
        url = URLHelper.tryResolveURL(myBaseURLOrNull, url);
        if(url == null){
          return null;
        }
      }
      URL absoluteURL = new URL(url);
      URLConnection connection = absoluteURL.openConnection();
      if(connection == null){
        return null;
      }
      is = connection.getInputStream();
      if(is == null){
        return null;
      }
      int length = connection.getContentLength();
      // An unknown length, reported as -1, is read in 1024-byte blocks until end of stream.
      if(length < 0){
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[BLOCK_SIZE];
        int n;
        while((n = is.read(buf)) != -1){
          bos.write(buf, 0, n);
        }
        is.close();
        return bos.toByteArray();
      }
      // Only a declared length of exactly 0 reaches this point, and it is treated as no resource.
      if(length <= 0){
        return null;
      }
      byte[] out = getBytes(is, length);
      is.close();  
      return out;
    }catch(Exception e){
      e.printStackTrace();
      return null;
    }
  }
  
  
  /**
   * Fills exactly length bytes. Early end of stream throws, and reads that return 0 bytes are
   * retried until stopper.getTime() reaches TIMEOUT, after which it throws.
   */
  private static byte[] getBytes(InputStream is, int length) throws IOException{
    byte[] out = new byte[length];
    int read = 0;
    Stopper stopper = new Stopper();
    while(read < length){
      int toRead = Math.min(BLOCK_SIZE, length - read);
      int reallyRead = is.read(out, read, toRead);
      if(reallyRead == -1){
        throw new IOException("No enough data in stream");
      }else if(reallyRead == 0){
        if(stopper.getTime() < TIMEOUT){
          continue;
        }else{
          throw new IOException("Connection Timeout");
        }
      }
      read += reallyRead;
    }
    if(read != length){
      throw new IOException("Too much data in the stream");
    }
    is.close();
    return out;
  }
  
  
  public String tryResolveURL(String base, String child){
     return URLHelper.tryResolveURL(base, child);   
  }

  
  
}
