/*
 * Reads a TrueType file through RandomAccessFileReader. readTableEntries builds the map from tag
 * to TableEntry out of the table directory, and the other methods use that map to seek to a table,
 * copy its bytes and wrap them in the matching class from lorvotec.pdfgenerator.tttables. Some
 * readers need tables that were read earlier: head before OS/2, hmtx, kern and loca, and hhea
 * before post and hmtx. A missing required table yields null, or 0 for the glyf offset, with an
 * Err.info message. readNames also decodes the name table into font, family and full names.
 */
package lorvotec.pdfgenerator.fonts;

import lorvotec.pdfgenerator.tttables.Cmap;
import lorvotec.pdfgenerator.tttables.Head;
import lorvotec.pdfgenerator.tttables.Hhea;
import lorvotec.pdfgenerator.tttables.Hmtx;
import lorvotec.pdfgenerator.tttables.Kern;
import lorvotec.pdfgenerator.tttables.Loca;
import lorvotec.pdfgenerator.tttables.OS_2;
import lorvotec.pdfgenerator.tttables.Post;
import lorvotec.pdfgenerator.utils.RandomAccessFileReader;

import java.util.ArrayList;
import java.util.HashMap;

import m2.ocean.common.RandomAccessArrayReader;

import ocean.common.Err;

public class TTFontReader {
	/**
	 * Each name record holds six 16-bit fields: platform, platform-specific encoding, language,
	 * name ID, length and string offset.
	 */
	private static final int NAME_RECORD_SIZE = 12;
    
    // Font Naming
    private static final int NAME_ID_FAMILY_NAME = 1;
    /**
     * Name IDs of the name table: 1 is the family name, 4 the full name and 6 the PostScript name,
     * which readNames stores as fontName.
     */
    private static final int NAME_ID_FULL_NAME = 4;
    private static final int NAME_ID_FONT_NAME = 6;
    
    /**
     * Chooses which strings are read as UTF-16 through readStringUnicode: platform 0, platform 3,
     * and platform 2 with encoding 1. Every other string goes through readString.
     */
    private boolean checkUnicode(int platformID, int platformSpecificID) {
        return platformID == 0 || // Unicode Platform ID
        platformID == 3 || // Microsoft
        platformID == 2 && platformSpecificID == 1; // ISO-10646
    }
    
    /**
     * The reader must already sit just past the 4-byte scaler type, because numTables is read
     * first and the 6 bytes of searchRange, entrySelector and rangeShift are skipped. Each
     * following 16-byte record gives tag, checksum, offset and length; a repeated tag replaces the
     * earlier entry.
     */
    public HashMap readTableEntries(RandomAccessFileReader reader) {
        HashMap tableEntries = new HashMap();
        
    	int nTables = reader.readUnsignedShort(); // numTables
        reader.skipBytes(6);
        
        for(int i = 0; i < nTables; i++) {
            // The 4-byte tag is kept as a String, including trailing spaces such as in "cvt ".
            String name = new String(reader.readBytes(4));
            
            int checkSum = reader.readInt();
            int offset = reader.readInt();
            int length = reader.readInt();
            
            tableEntries.put(name, new TableEntry(checkSum, offset, length));
        }
        
        return tableEntries;
    }

    /**
     * Returns null for an absent table, otherwise exactly e.length bytes from e.offset; the reader
     * position moves past the table.
     */
    private byte[] readTableContentsInner(
    	RandomAccessFileReader reader,
        HashMap tableEntries,
    	String tableName
    ) {
        
    	TableEntry e = (TableEntry)tableEntries.get(tableName);
    	
        if(e == null) {
    		return null;
    	}
    	
    	reader.seek(e.offset);
    	
    	byte[] contents = new byte[e.length];
    	
    	reader.readBytes(contents, 0, e.length);
    	
    	return contents;
    }
    
    /**
     * Public access to the raw bytes; TTFontProgram uses it to copy tables unchanged.
     */
    public byte[] readTableContents(
    	RandomAccessFileReader reader,
        HashMap tableEntries,
    	String tableName
    ) {
        return readTableContentsInner(reader, tableEntries, tableName);
    }
    
    
    /**
     * Returns null if the name table is missing or its records cannot be read. Otherwise both
     * arrays are non-null, though possibly empty, and fontName is null when no ID 6 record exists.
     */
    public FontNames readNames(RandomAccessFileReader reader, HashMap tableEntries) {
    	TableEntry e = (TableEntry)tableEntries.get("name");
    	
    	if(e == null) {
        	Err.info("Missing table 'name'");
            
    		return null;
    	}
        
    	reader.seek(e.offset);
        
        reader.skipBytes(2); /* format */
        
        // read table data
        int count = reader.readUnsignedShort();
        // The string storage offset is stored relative to the table start, so it is turned into an
        // absolute position here.
        int stringOffset = e.offset + reader.readUnsignedShort();
        
        int nameRecsSize = count * NAME_RECORD_SIZE;
        
        // All records are read into memory first, because reading each string seeks the file
        // reader away from the record list.
        byte nameRecords[] = new byte[nameRecsSize];
        
        if(!reader.readBytes(nameRecords, 0, nameRecsSize)) {
        	Err.info("Reading nameRecords failed");
            
        	return null;
        }
        
		RandomAccessArrayReader readerNR = new RandomAccessArrayReader(nameRecords);
        
        String fontName = null;
    	FontNameEntry famName[] = null;
    	FontNameEntry fullName[] = null;
        
        ArrayList famNameList = new ArrayList();
        ArrayList fullNameList = new ArrayList();
        
        for(int i = 0; i < count; i++) {
            int platformID = readerNR.readShort();
            int platformSpecificID = readerNR.readShort();
            int languageID = readerNR.readShort();
            int nameID = readerNR.readShort();
            int length = readerNR.readShort();
            int offset = readerNR.readShort();
            
            String name = null;
            // Each record's offset is relative to the string storage.
            reader.seek(stringOffset + offset);
            if(checkUnicode(platformID, platformSpecificID)) {
                name = reader.readStringUnicode(length);
            } else {
                name = reader.readString(length);
            }
            
            if(nameID == NAME_ID_FONT_NAME) {
                // A later ID 6 record overwrites an earlier one, so the last one read is kept.
                fontName = name;
            } else if(nameID == NAME_ID_FULL_NAME) {
                // Full and family names keep their platform and language so callers can choose;
                // TTFonts picks family names by languageID.
                fullNameList.add(new FontNameEntry(
                    platformID,
                    platformSpecificID,
                    languageID,
                    name
                ));
            } else if(nameID == NAME_ID_FAMILY_NAME) {
                famNameList.add(new FontNameEntry(
                    platformID,
                    platformSpecificID,
                    languageID,
                    name
                ));
            }
        }
        
        famName = (FontNameEntry[]) famNameList.toArray(
            new FontNameEntry[famNameList.size()]
        );
        
        fullName = (FontNameEntry[]) fullNameList.toArray(
            new FontNameEntry[fullNameList.size()]
        );
        
        return new FontNames(fontName, famName, fullName);
    }
    
    public Head readHead(RandomAccessFileReader reader, HashMap tableEntries) {
        // head is needed before several other tables, which take unitsPerEm and indexToLocFormat
        // from it.
        byte[] contents = readTableContentsInner(reader, tableEntries, "head");
        
        if(contents == null) {
        	Err.info("Missing table 'head'");
    		
            return null;
    	}
        
        return new Head(contents);
    }
    
    public Hhea readHhea(RandomAccessFileReader reader, HashMap tableEntries) {
        byte[] contents = readTableContentsInner(reader, tableEntries, "hhea");
        
    	if(contents == null) {
        	Err.info("Missing table 'hhea'");
    		
            return null;
    	}
        
        return new Hhea(contents);
    }
    
    public OS_2 readOS_2(RandomAccessFileReader reader, HashMap tableEntries, Head head) {
        byte[] contents = readTableContentsInner(reader, tableEntries, "OS/2");
        
        if(contents == null) {
        	Err.info("Missing table 'OS/2'");
    		
            return null;
    	}
        
        // head must already be read and non-null, since unitsPerEm comes from it.
        return new OS_2(contents, head.getUnitsPerEm());
    }
    
    public Post readPost(RandomAccessFileReader reader, HashMap tableEntries, Hhea hhea) {
        // There is no absence check here; a missing post table reaches the Post constructor as
        // null contents.
        byte[] contents = readTableContentsInner(reader, tableEntries, "post");
        
        return new Post(contents, hhea.getCaretSlopeRise(), hhea.getCaretSlopeRun());
    }
    
    public Hmtx readHmtx(RandomAccessFileReader reader, HashMap tableEntries, Head head, Hhea hhea) {
        byte[] contents = readTableContentsInner(reader, tableEntries, "hmtx");
        
        if(contents == null) {
        	Err.info("Missing table 'hmtx'");
    		
            return null;
    	}
        
        return new Hmtx(
            contents, 
            hhea.getNumOfLongHorMetrics(),
            head.getUnitsPerEm()
        );
    }
    
    public Cmap readCmap(RandomAccessFileReader reader, HashMap tableEntries) {
        byte[] contents = readTableContentsInner(reader, tableEntries, "cmap");
        
        if(contents == null) {
        	Err.info("Missing table 'cmap'");
            
            return null;
    	}
        
        return Cmap.create(contents);
    }
    
    public Kern readKern(RandomAccessFileReader reader, HashMap tableEntries, Head head) {
        // kern is optional, so its absence returns null without a message.
        byte[] contents = readTableContentsInner(reader, tableEntries, "kern");
        
        if(contents == null) {
        	return null;
    	}
        
        return new Kern(contents, head.getUnitsPerEm());
    }
    
    public Loca readLoca(RandomAccessFileReader reader, HashMap tableEntries, Head head) {
        byte[] contents = readTableContentsInner(reader, tableEntries, "loca");
        
        if(contents == null) {
        	Err.info("Missing table 'loca'");
    		
            return null;
    	}
        
        // indexToLocFormat 0 means short offsets, stored halved in 16 bits, and Loca is given true
        // in that case.
        return new Loca(contents, head.getIndexToLocFormat() == 0);
    }
    
    /**
     * Returns the absolute file offset of glyf, or 0 when the table is missing.
     */
    public int readGlyfTableOffset(HashMap tableEntries) {
        TableEntry e = (TableEntry) tableEntries.get("glyf");
        
		if(e == null) {
        	Err.info("Missing table 'glyf'");
    		
            return 0;
    	}
    	
    	return e.offset;
    }
    
    /**
     * One directory record. equals and hashCode use only offset and length, so two entries
     * differing only in checksum are equal.
     */
    public static class TableEntry {
    	public final int checkSum;
    	public final int offset;
    	public final int length;
        
        private final int hashCode;
    	
    	public TableEntry(int checkSum, int offset, int length) {
    		this.checkSum = checkSum;
    		this.offset = offset;
    		this.length = length;
            
            this.hashCode = offset ^ length;
    	}

        public int hashCode() {
            return hashCode;
        }

        public boolean equals(Object obj) {
            if(!(obj instanceof TableEntry)) {
                return false;
            }

            TableEntry e = (TableEntry) obj;

            return offset == e.offset && length == e.length;
        }
    }
    
    /**
     * One decoded name record, together with the platform, encoding and language it came from.
     */
    public static class FontNameEntry {
    	public final int platformID;
    	public final int platformSpecificID;
    	public final int languageID;
    	public final String name;
        
    	public FontNameEntry(int platformID, int platformSpecificID, int languageID, String name) {
    		this.platformID = platformID;
    		this.platformSpecificID = platformSpecificID;
    		this.languageID = languageID;
    		this.name = name;
    	}
    }
    
    /**
     * Result of readNames: fontName from name ID 6, plus the family and full name entries.
     */
    public static class FontNames {
    	public final String fontName;
    	public final FontNameEntry[] famName;
    	public final FontNameEntry[] fullName;
        
    	public FontNames(String fontName, FontNameEntry[] famName, FontNameEntry[] fullName) {
    		this.fontName = fontName;
    		this.famName = famName;
    		this.fullName = fullName;
    	}
    }
}
