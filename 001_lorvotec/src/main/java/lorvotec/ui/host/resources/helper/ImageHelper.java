/*
 * Reads an image named relative to a class, falling back to a plain file path when the class
 * cannot find it. For a resource inside a jar, it reads the jar URL first and, if that fails,
 * retries with every '!' except the last escaped. Read failures come back as null from
 * tryGetBufferedImage.
 */
package lorvotec.ui.host.resources.helper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.imageio.ImageIO;

public class ImageHelper{
	private static final String JAR_PROTOCOL="jar";
	public static BufferedImage tryGetBufferedImage(
			Class resClass,String resName,String filePath
	){try{
		URL url=resClass.getResource(resName);
		if(url==null) return readImageFromFile(filePath);
		String prot=url.getProtocol();
		if(prot!=null && prot.equals(JAR_PROTOCOL)){
			// This swallows its own IOException so that the escaped retry below can still run.
			BufferedImage bi=tryReadImageFromFile(url);
			if(bi!=null) return bi;
			// retry with '!' characters outside the jar separator escaped
			url=escapeNonJarSeparator(url);
		}
		return readImageFromUrl(url);
	}catch(IOException e){return null;}}
	private static BufferedImage readImageFromFile(String filePath)
			throws IOException{
		// ImageIO.read returns null when no registered reader can decode the data, so that case
		// becomes an IOException and the caller sees one failure path.
		final BufferedImage bi=ImageIO.read(new File(filePath));
		if(bi!=null)return bi;
		else throw new IOException("cann't read file "+filePath);
	}
	private static BufferedImage readImageFromUrl(URL url) throws IOException{
		final BufferedImage bi=ImageIO.read(url);
		if(bi!=null)return bi;
		else throw new IOException("cann't read from url "+url);
	}
	private static BufferedImage tryReadImageFromFile(URL url){
		try{
			return ImageIO.read(url);
		}catch(IOException e){return null;}
	}
	private static URL escapeNonJarSeparator(URL url)
			throws MalformedURLException{
		String s=url.toExternalForm();
		// Only the last '!' is kept as the jar separator. For example, "jar:file:/a!b.jar!/x.png"
		// becomes "jar:file:/a%21b.jar!/x.png".
		s=s==null?"":s;
		StringBuffer sb=new StringBuffer();
		int index=s.lastIndexOf('!');
		for(int i=0;i<s.length();i++)
			if(s.charAt(i)=='!' && i!=index)sb.append("%21");
			else sb.append(s.charAt(i));
		return new URL(sb.toString());
	}
}
