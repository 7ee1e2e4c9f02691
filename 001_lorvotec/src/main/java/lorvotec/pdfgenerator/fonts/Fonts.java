/*
 * Resolves every font request of one document and later writes the fonts that were used.
 * tryGetFont fills the shared Type 1 map and the missing list. getFontReferences writes only the
 * fonts created so far, so Type 1 fonts created after it runs are not in its result. checkFonts
 * reads the recorded misses. These three methods synchronize on one Monitor, so threads share all
 * of this state under a single lock. getNames takes no lock.
 */
package lorvotec.pdfgenerator.fonts;

import lorvotec.pdfgenerator.errors.PDFFontDesc;
import lorvotec.pdfgenerator.errors.PDFFontDescs;
import lorvotec.pdfgenerator.errors.PDFFontsCheckRes;
import lorvotec.pdfgenerator.references.FontReference;
import lorvotec.pdfgenerator.resources.Config;
import lorvotec.pdfgenerator.utils.AFMMapper;
import lorvotec.pdfgenerator.utils.Encryptor;
import lorvotec.pdfgenerator.utils.FontEntry;
import lorvotec.pdfgenerator.utils.Mappers;
import lorvotec.pdfgenerator.utils.RefNumberGenerator;
import lorvotec.pdfgenerator.utils.TextFileWriter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import ocean.common.Monitor;

/**
 * All fonts of one document. A family is looked up among the TrueType fonts first and then among
 * the standard Type 1 fonts. A family found in neither is remembered for checkFonts and replaced by
 * the default TrueType font, or else by the default Type 1 font, so its text is not lost.
 */
public class Fonts {
    /**
     * TrueType lookup, the default TrueType font, TrueType writing and family names are all
     * delegated here.
     */
    private final TTFonts ttFonts;
    /**
     * The same generator is passed to TTFonts and to every T1Font created here.
     */
    private final RefNumberGenerator refNumGen;

    /**
     * Type 1 fonts keyed by their AFM mapper, so a family and its substitutes share one font.
     * The list keeps creation order for writing.
     */
    private final HashMap t1Fonts = new HashMap();
    private final ArrayList t1FontList = new ArrayList();

    /**
     * The set filters out repeated entries, and the list keeps their first-request order for
     * checkFonts.
     */
    private final HashSet missingEntries = new HashSet();
    private final ArrayList missingList = new ArrayList();

    /**
     * Guards both maps and both lists. tryGetT1Font runs only while it is held.
     */
    private final Monitor lock = new Monitor();

    public Fonts(RefNumberGenerator refNumGen, String[] ttfsOrNull) {
        this.refNumGen = refNumGen;
        // With no list given, TTFonts is built through its one-argument constructor.
        this.ttFonts = ttfsOrNull == null ? new TTFonts(refNumGen) : new TTFonts(refNumGen, ttfsOrNull);
    }

    /**
     * Never null in practice: the default Type 1 family always exists.
     */
    public Font tryGetFont(FontEntry fe) {
        synchronized (lock) {
            Font font = ttFonts.tryGetFont(fe);
            if (font != null) {
                return font;
            }

            font = tryGetT1Font(fe);
            if (font != null) {
                return font;
            }

            // Recorded before the fallback, so each substituted entry is reported once. For
            // example, asking twice for the same missing bold family adds it only once.
            if (missingEntries.add(fe)) {
                missingList.add(fe);
            }

            // The default TrueType font keeps the requested bold and italic flags.
            font = ttFonts.tryGetDefaultFont(fe.isBold, fe.isItalic);
            if (font != null) {
                return font;
            }

            // Last resort: the default Type 1 family, with the same style flags.
            return tryGetT1Font(new FontEntry(Config.T1_DEFAULT_FONT, fe.isBold, fe.isItalic));
        }
    }

    private Font tryGetT1Font(FontEntry fe) {
        // A null mapper means no standard Type 1 font matches this entry.
        AFMMapper mapper = Mappers.getAFMMapper(fe);
        if (mapper == null) {
            return null;
        }

        // Entries that map to the same AFM mapper get the same T1Font, so its characters are
        // written only once.
        T1Font font = (T1Font) t1Fonts.get(mapper);
        if (font == null) {
            font = new T1Font(refNumGen, mapper);
            t1Fonts.put(mapper, font);
            // Added at creation, so fonts are written in first-use order.
            t1FontList.add(font);
        }

        return font;
    }

    public FontReference[] getFontReferences(TextFileWriter writer, Encryptor encrOrNull) {
        synchronized (lock) {
            ArrayList refList = new ArrayList();

            // TrueType references come first in the result, followed by Type 1 references in
            // creation order.
            FontReference[] ttRefs = ttFonts.write(writer, encrOrNull);
            for (int i = 0; i < ttRefs.length; i++) {
                refList.add(ttRefs[i]);
            }

            for (int i = 0; i < t1FontList.size(); i++) {
                FontReference[] refs = ((T1Font) t1FontList.get(i)).write(writer, encrOrNull);
                for (int j = 0; j < refs.length; j++) {
                    refList.add(refs[j]);
                }
            }

            return (FontReference[]) refList.toArray(new FontReference[refList.size()]);
        }
    }

    /**
     * Wrong lists every requested font that had to be substituted, by the name it was requested
     * with, in the order it was first requested.
     */
    public PDFFontsCheckRes checkFonts() {
        synchronized (lock) {
            // Ok is returned only when no request needed a substitute.
            if (missingList.size() == 0) {
                return PDFFontsCheckRes.createOk();
            }

            PDFFontDescs descs = PDFFontDescs.EMPTY;
            for (int i = 0; i < missingList.size(); i++) {
                FontEntry fe = (FontEntry) missingList.get(i);
                // Reports the name the entry was requested with (sourceName), along with its bold
                // and italic flags.
                descs = descs.add(PDFFontDesc.create(fe.sourceName, fe.isBold, fe.isItalic));
            }

            return PDFFontsCheckRes.createWrong(descs);
        }
    }

    /**
     * TrueType family names followed by the standard Type 1 ones.
     */
    public String[] getNames() {
        // Unlike the other public methods, this takes no lock.
        String[] ttNames = ttFonts.getFontFamNames();
        String[] t1Names = Mappers.getFontNames();

        String[] names = new String[ttNames.length + t1Names.length];
        System.arraycopy(ttNames, 0, names, 0, ttNames.length);
        // Type 1 names follow the TrueType names. For example, 3 TrueType and 5 Type 1 names give
        // 8 entries, with the Type 1 names starting at index 3.
        System.arraycopy(t1Names, 0, names, ttNames.length, t1Names.length);
        return names;
    }
}
