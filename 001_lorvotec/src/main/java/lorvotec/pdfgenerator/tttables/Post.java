/*
 * Takes the italic angle and fixed-pitch flag from a TrueType post table; when the table bytes are
 * null, it derives the angle from the caret slope and treats the font as not fixed-pitch.
 */
package lorvotec.pdfgenerator.tttables;

import m2.ocean.common.RandomAccessArrayReader;

/* Post stands for PostScript information table. */
public class Post 
{
    private static final double ITALIC_ANGLE_FACTOR = 65536.0;  //factor to read from file.
	private final double italicAngle; 
	private final boolean isFixedPitch;

    public Post(byte[] contents, int caretSlopeRise, int caretSlopeRun)
    {
    	if (contents == null)
    	{
    		isFixedPitch = false;
            // Rise 1000 and run 200 give -atan2(200, 1000) in degrees, about -11.3; an upright
            // caret with run 0 gives 0.
            italicAngle = -Math.atan2(caretSlopeRun, caretSlopeRise) * 180.0 / Math.PI;
    	}
    	else
    	{
    		RandomAccessArrayReader reader = new RandomAccessArrayReader(contents);
			reader.seek(4);
			// The angle is 16.16 fixed point, made of a signed integer half and an unsigned
			// fraction, so mant -12 with fract 32768 gives -11.5.
			int mant = reader.readShort();
			int fract = reader.readShort() & 0xFFFF;
			italicAngle = (double)mant + (double)fract / ITALIC_ANGLE_FACTOR;
			reader.skipBytes(4); //skip under line position & thickness
			int fp = reader.readInt();
			isFixedPitch = (fp == 1) ? true : false;
    	}
    }
    
    public double getItalicAngle()
    {
    	return italicAngle;
    }

    public boolean getIsFixedPitch()
    {
    	return isFixedPitch;
    }
}
