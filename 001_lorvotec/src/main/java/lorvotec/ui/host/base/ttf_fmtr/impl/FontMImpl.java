/*
 * Gives character widths and vertical metrics for one font face, wrapping a FontMetric from
 * FontsFactory and memoizing each character's width in a map so the metric is asked once per
 * character.
 */
package lorvotec.ui.host.base.ttf_fmtr.impl;

import lorvotec.logic.intf.FontMS;
import lorvotec.pdfgenerator.intf.FontMetric;
import lorvotec.pdfgenerator.ttf.FontsFactory;

import java.util.HashMap;

import ocean.common.Err;

public class FontMImpl implements FontMS.FontM
{
        
	private FontMImpl(int scale, String fontName, int ascent, int descent, FontMetric fontMetric)
	{
		this.scale=scale;
		this.ascent=ascent;
		this.descent=descent;
		this.fontName=fontName;
		chars=new HashMap(256);
		this.ttf=fontMetric;
	}

	public String getFontName()
	{
	    return fontName;
	}

	public int getScale()
	{
	    return scale;
	}

	public int getAscent()
	{
		return ascent;
	}

	public int getDescent()
	{
		return descent;
	}

	/**
	 * A cached width is returned directly; otherwise getCharWidth computes it and the map keeps it
	 * for later calls.
	 */
	public int getWidth(char ch)
	{
		Integer key = new Integer(ch);
		Integer val = (Integer)chars.get(key);
		if(val != null)
   			return val.intValue();
		else {
			val = new Integer(getCharWidth(ch));
			chars.put(key, val);
			return val.intValue();
		}
	}

	/**
	 * Fails with an error instead of returning null when FontsFactory finds no metric for this
	 * face.
	 */
	public static FontMS.FontM create(int scale,String fontName,boolean bold,boolean italic,String[] ttfPathsOrNull)
	{
	    FontMetric fm=FontsFactory.tryCreate(fontName,bold,italic,ttfPathsOrNull);
	    if(fm==null) throw Err.err("Can not create default font font metrics");
	    return new FontMImpl(scale,fontName,fm.getAscent(),fm.getDescent(),fm);
	}

	/**
	 * Replaces a reported width of zero or less: with descent 5 the result is 10, and with descent
	 * zero or negative it is scale.
	 */
	private int getCharWidth(char ch)
	{
		int width = ttf.getWidth(ch);
		if(width <= 0)
		{
			if(descent > 0)
			    return 2 * descent;
			else
			    return scale;
		} else
		{
			return width;
		}
	}

    private final FontMetric ttf;
    private final HashMap chars;
    private final int scale;
    private final String fontName;
    private final int ascent;
    private final int descent;
}
