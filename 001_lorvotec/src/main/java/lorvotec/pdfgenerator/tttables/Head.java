/*
 * Reads fields of the TrueType head table on demand from its raw bytes: each getter seeks to a
 * fixed byte offset and reads a signed 16-bit value under a lock, because seek and read share one
 * reader position. The style checks test bits of macStyle, and the em-relative ascent and descent
 * divide yMax and yMin by unitsPerEm.
 */
package lorvotec.pdfgenerator.tttables;

import m2.ocean.common.RandomAccessArrayReader;

import ocean.common.Monitor;

public class Head 
{
	private final RandomAccessArrayReader reader;
    private final Monitor lock = new Monitor();
    
	public Head(byte[] contents)
	{
		reader = new RandomAccessArrayReader(contents);
	}

	public int getFlags()
	{
        synchronized(lock)
        {
            reader.seek(16);
            return reader.readShort();
        }
	}
	
	public int getUnitsPerEm()
	{
        synchronized(lock)
        {
            reader.seek(18);
            return reader.readShort();
        }
	}
	
	public int getXMin()
	{
        synchronized(lock)
        {
            reader.seek(36);
            return reader.readShort();
        }
	}
	
	public int getYMin()
	{
        synchronized(lock)
        {
            reader.seek(38);
            return reader.readShort();
        }
	}
	
	public int getXMax()
	{
        synchronized(lock)
        {
            reader.seek(40);
            return reader.readShort();
        }
	}
	
	public int getYMax()
	{
        synchronized(lock)
        {
            reader.seek(42);
            return reader.readShort();
        }
	}
	
	public double getPtAscent()
	{
		// With yMax 1854 and unitsPerEm 2048 this gives about 0.905; a negative yMin gives a
		// negative descent.
		return (double)getYMax() / getUnitsPerEm();
	}

	public double getPtDescent()
	{
		return (double)getYMin() / getUnitsPerEm();
	}

    private int getMacStyle()
	{
        synchronized(lock)
        {
            reader.seek(44);
            return reader.readShort();
        }
	}
	
	public int getIndexToLocFormat()
	{
        synchronized(lock)
        {
            reader.seek(50);
            return reader.readShort();
        }
	}
	
	public boolean isBold()
	{       
        synchronized(lock)
        {
            // Bit 0 of macStyle marks bold and bit 1 marks italic; taking the lock again inside
            // getMacStyle works because Java monitors are reentrant.
            return (getMacStyle() & 0x01) != 0;
        }
	}
	
	public boolean isItalic()
	{
        synchronized(lock)
        {
            return (getMacStyle() & 0x02) != 0;
        }
	}
}
