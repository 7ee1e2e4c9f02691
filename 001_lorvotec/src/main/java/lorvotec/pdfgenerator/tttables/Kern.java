/*
 * Loads the pairs from the horizontal kerning subtables of a TrueType kern table into one map up
 * front, scaled to SCALE_FACTOR units per em; lookups afterwards only read that map.
 */
package lorvotec.pdfgenerator.tttables;

import lorvotec.pdfgenerator.resources.Config;

import java.util.HashMap;

import m2.ocean.common.RandomAccessArrayReader;

import ocean.common.Monitor;

public class Kern 
{
	private final HashMap kernPairs;
    private final Monitor lock = new Monitor();
    
	public Kern(byte[] contents, int unitsPerEm)
	{
		kernPairs = new HashMap();
		RandomAccessArrayReader reader = new RandomAccessArrayReader(contents);
		reader.skipBytes(2);    //version
		int nTables = reader.readShort();		
		for (int i = 0; i < nTables; i++)
		{
			reader.skipBytes(4); //subversion and table size
			int coverage = reader.readShort();
			if (coverage == 1) //if not horizontal kerning than do not read
			{
				int nPairs = reader.readShort();
				reader.skipBytes(6); //skip searchRange, entrySelector, rangeShift
				for (int j = 0; j < nPairs; j++)
				{
					int left = reader.readShort();
				    int right = reader.readShort();
				    // Integer division truncates toward zero: a value of -150 at 2048 units per em
				    // gives -150000 / 2048 = -73.
				    int value = reader.readShort() * Config.SCALE_FACTOR / unitsPerEm;
					
					// Packs the pair with left in the high 16 bits and right in the low 16; a
					// later pair with the same key replaces the earlier one.
					Integer key = new Integer((left << 16) + right);
					kernPairs.put(key, new Integer(value));
				}
			}
		}
	}
	
	public int getKerning(char c1, char c2)
	{
        synchronized(lock)
        {
    		// Uses the same packing as the constructor; a pair that is absent gives 0.
    		Integer key = new Integer((c1 << 16) + c2);
    		Integer value = (Integer)kernPairs.get(key);
    		if (value == null)
    			return 0;
    		else
    			return value.intValue();
        }
	}
}
