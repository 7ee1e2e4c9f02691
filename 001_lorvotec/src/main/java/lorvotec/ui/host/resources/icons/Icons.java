/*
 * Loads two numbered PNG icon sets: 111 images named Icon0.png to Icon110.png, and two named
 * Icon32x32_0.png and Icon32x32_1.png. Each image is first looked up as a resource beside this
 * class, else read from the same name under the relative ui/ path. A missing or unreadable image
 * throws through Err rather than leaving a null slot.
 */
package lorvotec.ui.host.resources.icons;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;

import ocean.common.Err;

public class Icons{
	private static final String ICON_FILE_PREFIX="Icon",
			ICON_FILE_32x32_PREFIX="Icon32x32_",
			ICON_FILE_SUFIX=".png",
			ICONS_PACKAGE="ui/lorvotec/ui/host/resources/icons/";
	private static final int ICON_SIZE=111,
		ICON_32x32_SIZE=2;
	public static Image[] getIcons(){
		Image[] images=new Image[ICON_SIZE];
		for(int i=0;i<images.length;i++)
			images[i]=getBufferedImage(getFileName(i),getFilePath(i));
		return images;
	}
	public static Image[] getIcons32x32(){
		Image[] images=new Image[ICON_32x32_SIZE];
		for(int i=0;i<images.length;i++)
			images[i]=getBufferedImage(getFile32x32Name(i),ICONS_PACKAGE+getFile32x32Name(i));
		return images;
	}
	public static void checkIcons(int count){
		// A caller's expected count passes when it equals either set size, for example 111 or 2,
		// but not 3.
		Err.ensure(ICON_SIZE==count || ICON_32x32_SIZE==count);
	}
	private static String getFileName(int i){
		return ICON_FILE_PREFIX+i+ICON_FILE_SUFIX;
	}
	private static String getFile32x32Name(int i){
		return ICON_FILE_32x32_PREFIX+i+ICON_FILE_SUFIX;
	}
	private static String getFilePath(int i){
		return ICONS_PACKAGE+getFileName(i);
	}

	private static BufferedImage getBufferedImage(
		String fileName, String filePath){
		try{
			URL url=Icons.class.getResource(fileName);
			if(url!=null){
				final BufferedImage bi=ImageIO.read(url);
				if(bi!=null)return bi;
				else throw Err.err();
			}else{
				final BufferedImage bi=ImageIO.read(new File(filePath));
				if(bi!=null)return bi;
				else throw Err.err();
			}
		}catch(IOException e){
			// The file name is added so that the failing icon can be identified.
			throw Err.err("cann't read icon "+fileName,e);
		}
	}
}
