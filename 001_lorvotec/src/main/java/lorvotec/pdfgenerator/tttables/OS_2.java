/*
 * Reads selected OS/2 table fields once in the constructor and keeps them as plain values, so the
 * getters need no lock. Fields that older table versions lack get defaults.
 */
package lorvotec.pdfgenerator.tttables;

import m2.ocean.common.RandomAccessArrayReader;

/** OS/2 stands for OS / 2 and Windows metric. */
public class OS_2 
{
	private static final double CAP_SCALE_FACTOR = .7;  //used to estimate cap height when the table version has none
	private final RandomAccessArrayReader reader;
	private final int fsType, typoAscender, typoDescender ;
	private final int codePageRange1, codePageRange2, capHeight;
	
    private int readShort(int offset)
    {
        reader.seek(offset);
        return reader.readShort();
    }
    
	public OS_2(byte[] contents, int unitsPerEm)
	{
		reader = new RandomAccessArrayReader(contents);
		
    	int version = readShort(0);
    	
		fsType = readShort(8);
		typoAscender = readShort(68);
		typoDescender = readShort(70);
		if (version == 0)
		{
			// Version 0 has no code page ranges, so both are 0.
			codePageRange1 = 0;
			codePageRange2 = 0;
		}
		else
		{
			// The two 32-bit range fields sit back to back from byte 78.
			reader.seek(78);
			codePageRange1 = reader.readInt();
			codePageRange2 = reader.readInt();
		}

		if (version > 1)
			capHeight = readShort(88);
		else
			capHeight = (int)(CAP_SCALE_FACTOR * unitsPerEm);
	}
	
	public int getFsType()
	{
		return fsType;
	}

	public int getTypoAscender()
	{
		return typoAscender;
	}
	
	public int getTypoDescender()
	{
		return typoDescender;
	}
	
	public int getCodePageRange1()
	{
		return codePageRange1;
	}
	
	public int getCodePageRange2()
	{
		return codePageRange2;
	}
	
	public int getCapHeight()
	{
		return capHeight;
	}
}
