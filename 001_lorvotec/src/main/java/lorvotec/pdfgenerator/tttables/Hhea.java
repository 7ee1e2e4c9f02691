/*
 * Reads fields of the TrueType hhea table by seeking to fixed byte offsets in its raw bytes, with
 * each read under a lock because all getters share one reader position. Every value comes back as
 * a signed 16-bit number except the long-metric count.
 */
package lorvotec.pdfgenerator.tttables;

import m2.ocean.common.RandomAccessArrayReader;

import ocean.common.Monitor;

public class Hhea 
{
	private final RandomAccessArrayReader reader;
    private final Monitor lock = new Monitor();
    
	public Hhea(byte[] contents)
	{
	    reader = new RandomAccessArrayReader(contents);
	}

	public int getAscent()
	{
       synchronized(lock)
       {
           reader.seek(4);
           return reader.readShort();
       }
	}
	
	public int getDescent()
	{
        synchronized(lock)
        {
            reader.seek(6);
            return reader.readShort();
        }
	}
	
	public int getLineGap()
	{
        synchronized(lock)
        {
            reader.seek(8);
            return reader.readShort();
        }
	}

	public int getAdvanceWidthMax()
	{
        synchronized(lock)
        {
            reader.seek(10);
            return reader.readShort();
        }
	}
	
	/**
	 * Post can derive an italic angle from this rise and run when it has no table bytes.
	 */
	public int getCaretSlopeRise()
	{
        synchronized(lock)
        {
            reader.seek(18);
            return reader.readShort();
        }
	}
	
	public int getCaretSlopeRun()
	{
        synchronized(lock)
        {      
            reader.seek(20);
            return reader.readShort();
        }
	}
	
	public int getNumOfLongHorMetrics()
	{
        synchronized(lock)
        {
            reader.seek(34);
            // Read as unsigned, so a count above 32767 stays positive.
            return reader.readUnsignedShort();
        }

	}
}
