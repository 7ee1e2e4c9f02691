/*
 * Loads four cursor images, Cursor0.png to Cursor3.png, through ImageHelper and pairs each by
 * index with the hot spot at the same position from HotSpotDictionary to build AWT custom cursors.
 * The file numbering and the hot spot order must therefore match.
 */
package lorvotec.ui.host.resources.cursors.j2se;

import lorvotec.ui.host.resources.helper.ImageHelper;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;

import ocean.common.Err;

public class Cursors{
	private static final String CURSOR_FILE_PREFIX="Cursor";
	private static final String CURSOR_FILE_SUFIX=".png";
	private static final int CURSOR_COUNT=4;
	public static Cursor[] getCursors(){
		Image[] images=new Image[CURSOR_COUNT];
		for(int i=0;i<CURSOR_COUNT;i++){
			BufferedImage bi=ImageHelper.tryGetBufferedImage(
					Cursors.class, getFileName(i), getFilePath(i));
			// tryGetBufferedImage reports a failed read as null, so this turns it into a thrown
			// error instead of a null cursor image.
			if(bi==null) throw Err.err();
			images[i]=bi;
		}
		Point[] hotSpots=HotSpotDictionary.getHotSpots();
		// The second loop indexes hotSpots by cursor index, so a shorter array would fail there.
		if(hotSpots.length!=CURSOR_COUNT)
			throw Err.err("Unproper hot spot array");
		Cursor[] cursors=new Cursor[CURSOR_COUNT];
		for(int i=0;i<cursors.length;i++)
			cursors[i]=Toolkit.getDefaultToolkit().createCustomCursor(
					images[i],hotSpots[i],"");
		return cursors;
	}

	private static String getFileName(int i){
		// For example, i=2 gives "Cursor2.png".
		return CURSOR_FILE_PREFIX+i+CURSOR_FILE_SUFIX;
	}
	private static String getFilePath(int i){
		return "ui/lorvotec/ui/host/resources/cursors/j2se/"+getFileName(i);
	}
}
