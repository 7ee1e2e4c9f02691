/*
 * Holds the parsed tables of one TrueType file and loads them in two phases. tryCreate checks the
 * file's first int, reads the table directory, names and head, then closes the reader.
 * checkTablesRead reopens that reader and reads the remaining tables and the glyf offset; until
 * then the OS/2, post, cmap, loca and hhea getters return null. Most methods lock one Monitor, so
 * the lazy read completes before those methods see the tables.
 */
package lorvotec.pdfgenerator.fonts;

import lorvotec.log.fact.LorvotecLogFact;
import lorvotec.log.types.WarningMsgType;
import lorvotec.pdfgenerator.tttables.Cmap;
import lorvotec.pdfgenerator.tttables.Head;
import lorvotec.pdfgenerator.tttables.Hhea;
import lorvotec.pdfgenerator.tttables.Hmtx;
import lorvotec.pdfgenerator.tttables.Kern;
import lorvotec.pdfgenerator.tttables.Loca;
import lorvotec.pdfgenerator.tttables.OS_2;
import lorvotec.pdfgenerator.tttables.Post;
import lorvotec.pdfgenerator.utils.RandomAccessFileReader;

import java.util.HashMap;

import ocean.common.Monitor;

public class TTFontCore {
    private final RandomAccessFileReader reader;
    private final String fileName;

    private final HashMap tableEntries;

    private final TTFontReader.FontNames fontNames;
    private final Head head;

    /**
     * Null until readTables has run.
     */
    private OS_2 os_2;
    private Post post;
    private Hmtx hmtx;
    private Kern kern;
    private Cmap cmap;
    private Loca loca;
    private Hhea hhea;

    private int glyfTableOffset;
    /**
     * Set only after every table read returns, so a read that throws leaves it false and the next
     * checkTablesRead reads again.
     */
    private boolean tablesRead;
    private final Monitor lock = new Monitor();

    private TTFontCore(RandomAccessFileReader reader, String fileName, HashMap tableEntries,
            TTFontReader.FontNames fontNames, Head head) {
        this.reader = reader;
        this.fileName = fileName;
        this.tableEntries = tableEntries;
        this.fontNames = fontNames;
        this.head = head;
        this.tablesRead = false;
    }

    public static TTFontCore tryCreate(String fileName) {
        RandomAccessFileReader reader = RandomAccessFileReader.tryCreate(fileName);
        if (reader == null) {
            return null;
        }

        int id = reader.readInt();
        // Only a file whose first int is 0x00010000 is accepted; for any other value, a warning is
        // logged, the reader closed and null returned.
        if (id != 0x00010000) {
            LorvotecLogFact.getInstance().log(WarningMsgType.createPdfGeneration(), "Wrong ttf file");
            reader.close();
            return null;
        }

        TTFontReader ttFontReader = new TTFontReader();

        // The table directory is read first because names and head are located through it.
        HashMap tableEntries = ttFontReader.readTableEntries(reader);
        TTFontReader.FontNames fontNames = ttFontReader.readNames(reader, tableEntries);
        Head head = ttFontReader.readHead(reader, tableEntries);

        // Closed but kept; readTables reopens this same reader later.
        reader.close();
        return new TTFontCore(reader, fileName, tableEntries, fontNames, head);
    }

    public TTFontReader.FontNames getFontNames() {
        synchronized (lock) {
            return this.fontNames;
        }
    }

    public boolean isBold() {
        synchronized (lock) {
            return head.isBold();
        }
    }

    public boolean isItalic() {
        synchronized (lock) {
            return head.isItalic();
        }
    }

    public int getKerning(char glIndFirst, char glIndSecond) {
        synchronized (lock) {
            // Without a kern table, or before the tables are read, every pair kerns by 0.
            if (kern == null) {
                return 0;
            }

            return kern.getKerning(glIndFirst, glIndSecond);
        }
    }

    public int getGlyphIndex(int uCode) {
        synchronized (lock) {
            return cmap.getGlyphIndex(uCode);
        }
    }

    public int getWidth(int ind) {
        synchronized (lock) {
            return hmtx.getWidth(ind);
        }
    }

    public int getPtWidth(int ind) {
        synchronized (lock) {
            return hmtx.getPtWidth(ind);
        }
    }

    public int getGlyfTableOffset() {
        synchronized (lock) {
            return glyfTableOffset;
        }
    }

    /**
     * Each call opens a new reader on the same file, so the caller owns it; null when the file
     * cannot be opened.
     */
    public RandomAccessFileReader tryGetReader() {
        synchronized (lock) {
            return RandomAccessFileReader.tryCreate(this.fileName);
        }
    }

    public HashMap getTableEntries() {
        synchronized (lock) {
            return this.tableEntries;
        }
    }

    public Head getHead() {
        synchronized (lock) {
            return this.head;
        }
    }

    public OS_2 getOS_2() {
        synchronized (lock) {
            return this.os_2;
        }
    }

    public Post getPost() {
        synchronized (lock) {
            return this.post;
        }
    }

    public Cmap getCmap() {
        synchronized (lock) {
            return this.cmap;
        }
    }

    public Loca getLoca() {
        synchronized (lock) {
            return this.loca;
        }
    }

    /**
     * Costs nothing after the first successful call, and must run before OS/2, cmap, hmtx or loca
     * data is used.
     */
    public void checkTablesRead() {
        synchronized (lock) {
            if (tablesRead) {
                return;
            }

            readTables();
        }
    }

    /**
     * hhea is read first because post and hmtx take it as input; head, read in tryCreate, is
     * passed to the OS/2, hmtx, kern and loca readers.
     */
    private void readTables() {
        reader.open();

        TTFontReader ttFontReader = new TTFontReader();
        hhea = ttFontReader.readHhea(reader, tableEntries);
        os_2 = ttFontReader.readOS_2(reader, tableEntries, head);
        post = ttFontReader.readPost(reader, tableEntries, hhea);
        hmtx = ttFontReader.readHmtx(reader, tableEntries, head, hhea);
        cmap = ttFontReader.readCmap(reader, tableEntries);
        kern = ttFontReader.readKern(reader, tableEntries, head);
        loca = ttFontReader.readLoca(reader, tableEntries, head);

        glyfTableOffset = ttFontReader.readGlyfTableOffset(tableEntries);

        reader.close();
        tablesRead = true;
    }

    /**
     * Null before checkTablesRead; TTFont's ascent and descent depend on it.
     */
    public Hhea getHhea() {
        return hhea;
    }
}
