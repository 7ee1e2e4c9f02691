/*
 * Looks up glyph data offsets in the TrueType loca table, whose entries are 2 or 4 bytes wide
 * depending on the flag given.
 */
package lorvotec.pdfgenerator.tttables;

import m2.ocean.common.RandomAccessArrayReader;

import ocean.common.Monitor;

public class Loca 
{
	private final RandomAccessArrayReader reader;
	private final boolean shortOffsets;
	private final int bytesPerEntry;
	private final int size;
    private final Monitor lock = new Monitor();
    
	public Loca(byte[] contents, boolean shortOffsets)
	{
	    reader = new RandomAccessArrayReader(contents);
	    
		this.shortOffsets = shortOffsets;
		if (shortOffsets)
			this.bytesPerEntry = 2;
		else
			this.bytesPerEntry = 4;
		
		// Entry count, e.g. 400 bytes of short entries gives 200.
		this.size = contents.length / bytesPerEntry;
	}
	
	public int getOffset(int index)
	{
        synchronized(lock)
        {
    		// Indexes past the end return 0 instead of reading beyond the data.
    		if (index >= size)
    			return 0;
    		
    		reader.seek(index * bytesPerEntry);
    		// Short entries store the offset halved, so a stored 256 means byte offset 512.
    		if (shortOffsets)
    			return 2 * reader.readUnsignedShort();
    		else
    			return reader.readInt();
        }
	}
	
	public boolean hasShortOffsets()
	{
		return shortOffsets;
	}
	
	public int size()
	{
		return size;
	}	
}
