package lorvotec.pdfgenerator.tttables;

import lorvotec.pdfgenerator.resources.Config;

import m2.ocean.common.RandomAccessArrayReader;

import ocean.common.Monitor;

/** hmtx stands for horizontal metrics table */
public class Hmtx 
{
	private final RandomAccessArrayReader reader;
	private final int length, unitsPerEm;
    private final Monitor lock = new Monitor();
	
	public Hmtx(byte[] contents, int length, int unitsPerEm)
	{
	    reader = new RandomAccessArrayReader(contents);
		this.length = length;
		this.unitsPerEm = unitsPerEm;
	}
	
	//Returns the actual number of width-units used by the TTF hmtx
	private int readWidth(int ind)
	{
        synchronized(lock)
        {
    		//Directly after the hMetrics table there is n leftSideBearing values of 
            //the following format: int16 or uint16.
    		if (ind >= length)
    			ind = length - 1; //Use the last advance width for the remaining glyphs.
    		
    		// Each metric record is 4 bytes, advance width then left side bearing, so record ind
    		// starts at 4 * ind.
    		reader.seek(ind * 4);
    		return reader.readShort();
        }
	}
	
	/** Normalized */
	public int getWidth(int ind)
	{
		// E.g. 1229 at 2048 units per em gives 1229 * 1000 / 2048 = 600, truncated.
		return readWidth(ind) * Config.SCALE_FACTOR / unitsPerEm;
	}
	
	public int getPtWidth(int ind)
	{
		// Scaled to 65536 per em, e.g. 1024 at 2048 units per em gives 32768.
		return (int)(readWidth(ind) * 65536.0 / unitsPerEm);
	}
}
