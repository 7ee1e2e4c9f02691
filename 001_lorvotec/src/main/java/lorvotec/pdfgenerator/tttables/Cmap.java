/*
 * Parses a TrueType cmap table into maps from character code to glyph index and answers glyph
 * queries from them. create walks the encoding records, decodes only the (3,0), (3,1) and (1,0)
 * subtables, and handles formats 0, 4 and 6; any other format yields no map. getGlyphIndex returns
 * 0 whenever no suitable map or entry exists.
 */
package lorvotec.pdfgenerator.tttables;

import lorvotec.pdfgenerator.utils.Mappers;
import lorvotec.pdfgenerator.utils.UnicodeMapper;

import java.util.HashMap;

import m2.ocean.common.RandomAccessArrayReader;

import ocean.common.Monitor;

/** cmap stands for character to glyph index mapping table. */
public class Cmap 
{
	private final HashMap cmap30, cmap31, cmap10;
	private final boolean isSymbolic;
	
	private Cmap(HashMap cmap30, HashMap cmap31, HashMap cmap10, boolean isSymbolic)
	{
		this.cmap30 = cmap30;
		this.cmap31 = cmap31;
		this.cmap10 = cmap10;
		this.isSymbolic = isSymbolic;
	}
	
	public static Cmap create(byte[] contents)
	{
		HashMap cmap30 = null, cmap31 = null, cmap10 = null;
		
		RandomAccessArrayReader reader = new RandomAccessArrayReader(contents);
		
		// The two-byte version is skipped; next comes the count of encoding records, each 8 bytes
		// long: platform, encoding, and a 32-bit offset from the table start.
		reader.skipBytes(2);
		int numberSubtables = reader.readShort();
		byte[] subTabs = new byte[numberSubtables * 8];
		reader.readBytes(subTabs, 0, subTabs.length);
		RandomAccessArrayReader readerST = new RandomAccessArrayReader(subTabs);
		boolean isSymbolic = false;
		for (int i = 0; i < numberSubtables; i++)
		{
			int platformID = readerST.readShort();
			int platformSpecificID = readerST.readShort();
			int offset = readerST.readInt();
			reader.seek(offset);
			int format = reader.readShort();
            //The order is important: a (3,0) subtable marks the font as symbolic
            //for itself and for every subtable read after it.
			if (platformID == 3 && platformSpecificID == 0)
			{
				isSymbolic = true;
				cmap30 = readCmap(reader, format, isSymbolic);
			}
			else if (platformID == 3 && platformSpecificID == 1)
				cmap31 = readCmap(reader, format, isSymbolic);
			else if (platformID == 1 && platformSpecificID == 0)
				cmap10 = readCmap(reader, format, isSymbolic);
		}
		
		return new Cmap(cmap30, cmap31, cmap10, isSymbolic);
	}
	
	private static HashMap readCmap(RandomAccessArrayReader reader, int format, boolean isSymbolic)
	{
		if (format == 0)
			return readCmapFormat0(reader);
		else if (format == 6)
			return readCmapFormat6(reader);
		else if (format == 4)
			return readCmapFormat4(reader, isSymbolic);
		else
			return null;
	}

	private static HashMap readCmapFormat0(RandomAccessArrayReader reader)
	{
		HashMap map = new HashMap();
		// Skips the length and language fields; the body is then 256 one-byte glyph indices, one
		// for each code from 0 to 255.
		reader.skipBytes(4);
		for (int i = 0; i < 256; i++)
		{
			Integer key = new Integer(i);
			Integer value = new Integer(reader.read());
			map.put(key, value);
		}
	
		return map;
	}

	private static HashMap readCmapFormat6(RandomAccessArrayReader reader)
	{
		HashMap map = new HashMap();
		reader.skipBytes(4);
		// Codes run upward from firstCode, so firstCode 32 with entryCount 3 maps codes 32, 33 and
		// 34 to the next three 16-bit glyph indices.
		int firstCode = reader.readShort();
		int entryCount = reader.readShort();
		for (int i = 0; i < entryCount; i++)
		{
			Integer key = new Integer(firstCode + i);
			Integer value = new Integer(reader.readShort());
			map.put(key, value);
		}
	
		return map;
	}

	private static HashMap readCmapFormat4(RandomAccessArrayReader reader, boolean isSymbolic)
	{
	    UnicodeMapper uMapper = null; 
        if (isSymbolic) uMapper = Mappers.getUMapperSymbTT();

		HashMap map = new HashMap();
		reader.skipBytes(4);
		int segCountX2 = reader.readShort();
		int segCount = segCountX2 / 2;
		reader.skipBytes(6);
		// Each SimpleUnsignedShortArray consumes its bytes from the shared reader, so the arrays
		// must be built in file order; the 2 bytes skipped between endCode and startCode are the
		// reserved pad.
		SimpleUnsignedShortArray endCode = new SimpleUnsignedShortArray(reader, segCountX2);
		reader.skipBytes(2);
		SimpleUnsignedShortArray startCode = new SimpleUnsignedShortArray(reader, segCountX2);
		SimpleUnsignedShortArray idDelta = new SimpleUnsignedShortArray(reader, segCountX2);
		SimpleUnsignedShortArray idRangeOffset = new SimpleUnsignedShortArray(reader, segCountX2);
		// After the four arrays the reader sits at the start of glyphIdArray, and the index
		// arithmetic below depends on that position.
		int begGlyphIndexArray = reader.getActPos();
		
		// The loop stops one short of segCount, so the final segment, which the format ends with
		// code 0xFFFF, is never added.
		for (int i = 0; i < segCount - 1; i++)
		{
			int idRangeOffsetSPd2 = idRangeOffset.get(i) / 2;
			int idDeltaSP = idDelta.get(i);
			int startCodeSP = startCode.get(i);
			for (int j = startCode.get(i); j <= endCode.get(i); j++)
			{
				int glyphIndex = 0;
				if (idRangeOffsetSPd2 == 0)
					glyphIndex = (idDeltaSP + j) & 0xFFFF;
				else
				{
					// The glyph lies idRangeOffset/2 + (code - startCode) words past
					// idRangeOffset[i], and glyphIdArray starts segCount - i words after that
					// entry, e.g. segCount 4, i 1, idRangeOffset 8 gives index 1 + (code -
					// startCode).
					int ind = idRangeOffsetSPd2 + (j - startCodeSP) - segCount + i;
					reader.seek(begGlyphIndexArray + 2 * ind);
					glyphIndex = reader.readUnsignedShort();
					if (glyphIndex != 0)
						glyphIndex = (glyphIndex + idDeltaSP) & 0xFFFF;
				}
				
				//Take care of symbolic fonts
                if (isSymbolic)
                {
                    // Symbolic codes are keyed by their low byte, so 0xF041 is stored under 0x41,
                    // and also under the Unicode value the mapper gives for that byte, if there is
                    // one.
                    int byteCode = j & 0x00FF;
                    map.put(new Integer(byteCode), new Integer(glyphIndex));
                    
                    Integer uCode = uMapper.getCode(byteCode);
                    if (uCode != null)
                        map.put(uCode, new Integer(glyphIndex));
                }
                else
                    map.put(new Integer(j), new Integer(glyphIndex));
			}
		}
		
		return map;
	}

	public boolean isSymbolic()
	{
		return isSymbolic;
	}
	
	/**
	 * Symbolic fonts consult only the (3,0) map; other fonts use (3,1) and fall back to (1,0).
	 */
	public int getGlyphIndex(int uCode)
	{
		Integer ind = null;
		HashMap map = null;
		
		if (isSymbolic)
		{
			if (cmap30 == null)
				return 0;
			
			map = cmap30;
		}
		else
		{
			map = cmap31;
			
			if (map == null)
				map = cmap10;
			
			if (map == null)
				return 0;
		}

		ind = (Integer) map.get(new Integer(uCode));
				
		if (ind == null)
			return 0;
		else
			return ind.intValue();
	}
	
	//Array of unsigned 16-bit values copied from the source, read under a lock.
	private static class SimpleUnsignedShortArray
	{
		private final RandomAccessArrayReader reader;
        private final Monitor lock = new Monitor();
        
		/**
		 * Reads sourceLength bytes from sourceReader and advances it, so these arrays must be
		 * created in the order they appear in the table.
		 */
		public SimpleUnsignedShortArray(RandomAccessArrayReader sourceReader, int sourceLength)
		{
		    synchronized(lock)
		    {
    			byte[] contents = new byte[sourceLength];
    			sourceReader.readBytes(contents, 0, sourceLength);
    			reader = new RandomAccessArrayReader(contents);
		    }
		}

		public int get(int ind)
		{
		    synchronized(lock)
		    {
    			reader.seek(ind * 2);
    			return reader.readUnsignedShort();
		    }
		}
	}
}
