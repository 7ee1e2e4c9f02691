/*
 * Builds a reduced TrueType font from an already parsed source font and writes it into the PDF as
 * a Flate-compressed stream object. write calls generateFontProgram. That method lays out a table
 * directory, copies seven tables byte for byte from the shared reader, and appends new loca and
 * glyf tables built by generateLocaAndGlyf. The glyph set comes from getCharsToEmbed: glyph 0, the
 * glyph index of each font item, and the components found in composite glyphs, sorted ascending.
 * The reader is closed at the end of generation, after its last read.
 */
package lorvotec.pdfgenerator.fonts;

import lorvotec.log.fact.LorvotecLogFact;
import lorvotec.log.types.WarningMsgType;
import lorvotec.pdfgenerator.fonts.types.GlyphIndexes;
import lorvotec.pdfgenerator.references.SimpleReference;
import lorvotec.pdfgenerator.tttables.Loca;
import lorvotec.pdfgenerator.tttables.OS_2;
import lorvotec.pdfgenerator.utils.ByteArrayContainer;
import lorvotec.pdfgenerator.utils.ByteBufferBuilder;
import lorvotec.pdfgenerator.utils.Encryptor;
import lorvotec.pdfgenerator.utils.RandomAccessFileReader;
import lorvotec.pdfgenerator.utils.RefNumberGenerator;
import lorvotec.pdfgenerator.utils.TextFileWriter;
import lorvotec.pdfgenerator.utils.TextUtils;
import lorvotec.pdfgenerator.utils.ZipDeflater;

import java.util.HashMap;
import java.util.HashSet;

import m2.ocean.common.RandomAccessArrayReader;

import ocean.common.Err;
import ocean.common.FullComparator;
import ocean.common.Sorter;

/* this class is used for creating fonts in pdf
 *  it writes to PDF  TrueType font program with minimum data
 */
public class TTFontProgram {
	/**
	 * Tables copied unchanged from the source font, written to the directory in this order; loca
	 * and glyf are always rebuilt and appended after them.
	 */
	private final static String TT_PROG_TABLES[] = new String[]{"cvt ", "fpgm", "head",
        "hhea", "hmtx", "maxp", "prep"};

	/**
	 * Component flags of composite glyphs in the TrueType glyf format; they decide how many bytes
	 * follow each component's glyph index.
	 */
	private static final int ARG_1_AND_2_ARE_WORDS = 1;
    private static final int WE_HAVE_A_SCALE = 8;
    private static final int MORE_COMPONENTS = 32;
    private static final int WE_HAVE_AN_X_AND_Y_SCALE = 64;
    private static final int WE_HAVE_A_TWO_BY_TWO = 128;
    
    /**
     * Source font reader; every read here is preceded by a seek, and generateFontProgram closes
     * it.
     */
    private final RandomAccessFileReader reader;
    /**
     * Maps a table tag to a TTFontReader.TableEntry of the source font; used to find the tables to
     * copy.
     */
    private final HashMap tableEntries;
    private final OS_2 os_2;
    private final Loca loca;
    /**
     * Absolute file offset of the source glyf table; a loca offset is added to it to reach a
     * glyph.
     */
    private final int glyfTableOffset;
    
    
    public TTFontProgram(
    	RandomAccessFileReader reader,
    	HashMap tableEntries,
    	OS_2 os_2,
    	Loca loca,
    	int glyfTableOffset
    ) {
    	Err.errN(reader);
    	
    	this.reader = reader;
    	this.tableEntries = tableEntries;
    	this.os_2 = os_2;
    	this.loca = loca;
    	this.glyfTableOffset = glyfTableOffset;
    }
    
    /* this method writes TrueType font program stream to pdf and uses indirect object
     * which references to write
     */
    public SimpleReference write(
        RefNumberGenerator refNumGen,
        TextFileWriter writer,
        FontItem fontItems[],
        Encryptor encrOrNull
    ) {
    	// The object number is taken first so the same number goes into the object header and into
    	// the encryption call below.
    	int refNumber = refNumGen.getRefNumber();
    	ByteArrayContainer buffs = generateFontProgram(fontItems);

    	ByteBufferBuilder sbb = new ByteBufferBuilder(64 * 1024);
    	
        // The output buffer is sized from the uncompressed length by ZipDeflater.countBufferSize,
        // so the deflated data lands in one array.
        byte output[] = new byte[ZipDeflater.countBufferSize(buffs.count)];
        
    	ZipDeflater deflater = new ZipDeflater();
        
    	int compressedDataLength = deflater.deflate(buffs, output);
        
        sbb
            .append(refNumber + " 0 obj\n")
            .append("<</Length " + (os_2.getFsType() == 0x2 ? 0 : compressedDataLength) + "\n")
            .append("/Length1 " + (os_2.getFsType() == 0x2 ? 0 : buffs.count) + "\n")
            .append("/Filter /FlateDecode\n")
            .append(">>\n")
            .append("stream\n");
        
        if(os_2.getFsType() == 0x2) {
        	LorvotecLogFact.getInstance().log(
                WarningMsgType.createPdfGeneration(),
                "Unable to embed font program due licence rights"
            );
        } else {
            // TextUtils.writeEncBytes receives this object's number and generation 0, so when an
            // Encryptor is given, the bytes are encrypted for this object.
            TextUtils.writeEncBytes(output, compressedDataLength, sbb, encrOrNull, refNumber, 0);
        }
        
        sbb
            .append("\nendstream\n")
            .append("endobj\n");
        
        // Releases the deflater once its output has been copied into sbb.
        deflater.end();
        
        // The returned SimpleReference pairs the object number with the offset the writer reports
        // for this object.
        int offset = writer.write(sbb.dispose());
        
        return new SimpleReference(
            refNumber,
            offset
        );
    }
    
    /* writes TrueType font program stream to BytesContainer
     */
    private ByteArrayContainer generateFontProgram(FontItem fontItems[]) {
        // header gets the 12-byte offset table and one 16-byte directory entry per table, and
        // contents gets the bodies. They are joined only at the end, so each directory offset is
        // headerSize plus the body's position in contents.
        ByteBufferBuilder header = new ByteBufferBuilder(128 * 1024);
        ByteBufferBuilder contents = new ByteBufferBuilder(128 * 1024);
        
        int nTables = TT_PROG_TABLES.length;
        int nAllTables = nTables + 2; // tables + loca + glyf
        
        // With 9 tables, sr doubles 1, 2, 4, 8 while 2*sr <= 9. That gives entrySelector 3,
        // searchRange 8*16 = 128 and rangeShift 9*16 - 128 = 16.
        Ranges ranges = new Ranges(nAllTables);
        
        header
            .appendInt(0x00010000) /* scaler type */
            .appendShort(nAllTables)
            .appendShort(ranges.searchRange)
            .appendShort(ranges.entrySelector)
            .appendShort(ranges.rangeShift)
        ;
        
        // 12-byte offset table plus 16 bytes per entry; for 9 tables the first body starts at 156.
        int headerSize = 12 + 16 * nAllTables;
        
        TTFontReader ttFontReader = new TTFontReader();
        
        for(int i = 0; i < nTables; i++) {
            String tName = TT_PROG_TABLES[i];
            
            TTFontReader.TableEntry te = (TTFontReader.TableEntry)tableEntries.get(tName);
            
            // A table absent from the source still gets an entry with checksum 0, length 0 and the
            // current offset, so the entry count always matches nAllTables.
            header
                .append(tName) /* tag */ /* needs to be written big endian */
                .appendInt(te == null ? 0: te.checkSum)
                .appendInt(headerSize + contents.getOffset()) // offset
                .appendInt(te == null ? 0: te.length) // length
            ;
            
            if(te != null) {
                byte[] tableBody = ttFontReader.readTableContents(reader, tableEntries, tName);
                
                contents.append(tableBody);
                
                // Padding keeps the next table's offset 4-byte aligned; the directory length stays
                // the unpadded te.length.
                pad(contents);
            }
        }
        
        BuffersPair locaAndGlyf = generateLocaAndGlyf(fontItems);
        
        // generateLocaAndGlyf has already padded both bodies, so addTable adds no padding and
        // their directory lengths include it.
        addTable(header, contents, headerSize, "loca", locaAndGlyf.first);
        addTable(header, contents, headerSize, "glyf", locaAndGlyf.second);
        
        // All source reads, including the glyph bytes, happen before this close.
        reader.close();
        
        return header.append(contents).dispose();
    }
    
    /**
     * The offset must be taken before the body is appended; unlike the copied tables, the checksum
     * is computed over the new body.
     */
    private static void addTable(ByteBufferBuilder header, ByteBufferBuilder contents, int headerSize, String tableName, ByteArrayContainer tableBody) {
        int offset = headerSize + contents.getOffset();
        
        header
            .append(tableName) /* tag */ /* needs to be written big endian */
            .appendInt(generateCheckSum(tableBody))
            .appendInt(offset) // offset
            .appendInt(tableBody.count) // length
        ;
        
        contents.append(tableBody);
    }
    
    /* creates new loca and glyf tables that contains only relevant glyphs */
    private BuffersPair generateLocaAndGlyf(FontItem fontItems[]) {
        // glIndexes is sorted ascending. The loop walks loca in index order and advances
        // actNewGlInd only on a match, so it relies on that order to find every chosen glyph.
        Integer glIndexes[] = getCharsToEmbed(fontItems);
        
        ByteBufferBuilder newLoca = new ByteBufferBuilder(4*1024);
        ByteBufferBuilder newGlyf = new ByteBufferBuilder(128*1024);
        
        int actNewGlInd = 0;
        
        // Every source glyph keeps a loca entry so glyph indices stay valid, and a glyph that is
        // not embedded gets length 0 because the next entry repeats the offset. Example: embedding
        // {0, 3} with a 40-byte glyph 0 and a 60-byte glyph 3 gives entries 0, 40, 40, 40, 100.
        for(int i = 0; i < loca.size(); i++) {
            // generate new loca
            if(loca.hasShortOffsets()) {
                // The short format stores offset/2. Copied sizes are differences of source short
                // offsets and therefore even, so the new offset stays even and halves exactly.
                newLoca.appendShort(newGlyf.getOffset()/2);
            } else {
                newLoca.appendInt(newGlyf.getOffset());
            }
            
            // only relevant data from glyf
            if(actNewGlInd < glIndexes.length && i == glIndexes[actNewGlInd].intValue()) {
                int locaOffset = loca.getOffset(i);
                
                int nextLocaOffset = loca.getOffset(i+1);
                
                int size = nextLocaOffset - locaOffset;
                
                // A size of 0 is a glyph with no outline data; only its loca entry is written.
                if(size > 0) {
                    byte[] buff = new byte[size];
                    
                    reader.seek(glyfTableOffset + locaOffset);
                    reader.readBytes(buff, 0, size);
                    
                    newGlyf.append(buff);
                }
                
                actNewGlInd++;
            }
        }
        
        pad(newLoca);
        pad(newGlyf);
        
        return new BuffersPair(newLoca.dispose(), newGlyf.dispose());
    }
    
    /**
     * Holds the new loca body as first and the new glyf body as second.
     */
    private static class BuffersPair {
    	public final ByteArrayContainer first;
    	public final ByteArrayContainer second;
    	
    	public BuffersPair(ByteArrayContainer first, ByteArrayContainer second) {
    		this.first = first;
    		this.second = second;
    	}
    }
    
    // computes data checksum
    private static int generateCheckSum(ByteArrayContainer  bb) {
        // The words are summed in a long, each masked as unsigned; the cast keeps the low 32 bits,
        // which is the wrapping sum TrueType checksums use.
        long sum = 0L;
        
        // Bytes past the last full 4-byte word are not summed; the loca and glyf bodies passed
        // here are already padded.
        int size = bb.count/4;
        
        RandomAccessArrayReader r = new RandomAccessArrayReader(bb.content);
        // The data starts at bb.off inside bb.content, so reading begins there.
        r.skipBytes(bb.off);
        
        for(int i = 0; i < size; i++) {
            sum += r.readInt() & 0xffffffffl;
        }
        
        return (int) sum;
    }
    
    /**
     * Starts from GlyphIndexes.EMPTY and reassigns the result of each add, collecting every item's
     * glyphIndex.
     */
    private GlyphIndexes createGlyphIndexes(FontItem fontItems[]) {
        GlyphIndexes indexes = GlyphIndexes.EMPTY;
        
        for (int i = 0; i < fontItems.length; i++) {
            FontItem item = fontItems[i];
        
            Err.errN(item);
        
            indexes = indexes.add(item.glyphIndex);
        }
        
        return indexes;
    }
    
    // sets list of chars which will be embeded
    private Integer[] getCharsToEmbed(FontItem fontItems[]) {
        // The set removes duplicates before the array is built and sorted.
        HashSet charsToEmbed = new HashSet();
        
        // Glyph 0 (.notdef) is always embedded.
        charsToEmbed.add(new Integer(0)); // .notdef
        
        GlyphIndexes glyphIndexes = createGlyphIndexes(fontItems);
        
        // glyphIndexes.size() is read again on each pass, and components are added to glyphIndexes
        // below, so a component added here can be scanned in a later pass, which reaches nested
        // composites.
        for(int i = 0; i < glyphIndexes.size(); i++) {
            int glInd = glyphIndexes.get(i);
            
            Integer key = new Integer(glInd);
            
            if(!charsToEmbed.contains(key)) {
                charsToEmbed.add(key);
            }
            
            int locaOffset = loca.getOffset(glInd);
            
            int nextLocaOffset = loca.getOffset(glInd+1);
            
            // Equal offsets mean the glyph has no data, so there is nothing to scan.
            if(locaOffset == nextLocaOffset) {
                continue;
            }
            
            reader.seek(glyfTableOffset + locaOffset);
            
            // A negative contour count marks a composite glyph, whose data is a list of component
            // records.
            int numberOfContours = reader.readShort();
            
            if(numberOfContours < 0) { // Composite glyph
                // Skips xMin, yMin, xMax and yMax (four 16-bit values) to reach the first
                // component record.
                reader.skipBytes(8);
                
                int flags = 0;
                int glyphIndex = 0;
                
                do {
                    flags = reader.readUnsignedShort();
                    glyphIndex = reader.readUnsignedShort();
                    
                    if(glyphIndexes.find(glyphIndex) < 0) {
                        glyphIndexes = glyphIndexes.add(glyphIndex);
                    }
                    
                    key = new Integer(glyphIndex);
                    
                    if(!charsToEmbed.contains(key)) {
                        charsToEmbed.add(key);
                    }
                    
                    // The two arguments take 4 bytes when they are words and 2 bytes otherwise.
                    if((flags & ARG_1_AND_2_ARE_WORDS) != 0) {
                        reader.skipBytes(4);
                    } else {
                        reader.skipBytes(2);
                    }
                    
                    // The transform is one scale (2 bytes), separate x and y scales (4 bytes) or a
                    // 2x2 matrix (8 bytes); only the first matching flag is honoured.
                    if((flags & WE_HAVE_A_SCALE) != 0) {
                        reader.skipBytes(2);
                    } else if((flags & WE_HAVE_AN_X_AND_Y_SCALE) != 0) {
                        reader.skipBytes(4);
                    } else if((flags & WE_HAVE_A_TWO_BY_TWO) != 0) {
                        reader.skipBytes(8);
                    }
                    
                } while((flags & MORE_COMPONENTS) != 0);
            }
        }
        
        Integer glIndexes[] = (Integer[]) charsToEmbed.toArray(
            new Integer[charsToEmbed.size()]
        );
        
        // Ascending order is what generateLocaAndGlyf needs.
        Sorter.sort(glIndexes, new MyIntegerComparator());
        
        return glIndexes;
    }
    
    private static class MyIntegerComparator implements FullComparator {
        public int compare(Object o1, Object o2) {
            if(o1 instanceof Integer && o2 instanceof Integer) {
                int int1 = ((Integer) o1).intValue();
                int int2 = ((Integer) o2).intValue();
                
                // Gives ascending order; pairs that are not both Integer compare as equal.
                return int1 - int2;
            }
            
            return 0;
        }
    }
    
    /**
     * Example: offset 10 gives 10 % 4 = 2, so two zero bytes are appended and the offset becomes
     * 12; an already aligned buffer is unchanged.
     */
    private static void pad(ByteBufferBuilder sbb) {
        int pad = 0;
        pad = sbb.getOffset() % 4;
        
        if(pad != 0) {
            for(int j = 0; j < (4-pad); j++) {
                sbb.append((byte)0);
            }
        }
    }
    
    
    /**
     * Computes the offset table's binary-search fields from the table count: entrySelector is the
     * exponent of the largest power of two not above value, searchRange is 16 times that power,
     * and rangeShift is 16*value minus searchRange.
     */
    private static class Ranges {
    	public final int searchRange;
    	public final int entrySelector;
        public final int rangeShift;
        
        public Ranges(int value) {
        	int p = 0;
            
        	int sr = 1;
            
        	while(2 * sr <= value) {
                sr <<= 1;
                p++;
            }
            
            this.entrySelector = p;
            this.searchRange = sr * 16;
        	
            this.rangeShift = value * 16 - searchRange;
        }
    }
}
