/*
 * Keeps a process-wide registry from FontEntry (family name, bold, italic) to TTFontCore, filled
 * by scanning directories for .ttf files, plus a per-instance cache of TTFont objects built from
 * those cores. The static initializer scans Config.TT_FONTS_COMMON_DIRS once. The second
 * constructor scans those directories again plus extra paths into the same shared map. tryGetFont
 * builds and caches a font on first request, and write emits every cached font. The shared map is
 * guarded by its own monitor and the cache by lock.
 */
package lorvotec.pdfgenerator.fonts;

import lorvotec.pdfgenerator.references.FontReference;
import lorvotec.pdfgenerator.resources.Config;
import lorvotec.pdfgenerator.utils.Encryptor;
import lorvotec.pdfgenerator.utils.FontEntriesNames;
import lorvotec.pdfgenerator.utils.FontEntry;
import lorvotec.pdfgenerator.utils.FontNameGetter;
import lorvotec.pdfgenerator.utils.RefNumberGenerator;
import lorvotec.pdfgenerator.utils.TextFileWriter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import ocean.common.Err;
import ocean.common.Monitor;

public class TTFonts {

	/**
	 * Shared by all instances; every access in this class synchronizes on the map itself.
	 */
	private static final HashMap fontCores = new HashMap();
	
	/**
	 * Fonts created by this instance, keyed by FontEntry and guarded by lock; only these are
	 * written by write.
	 */
	private final HashMap fonts = new HashMap();
	
	private final RefNumberGenerator refNumGen;

	private final Monitor lock = new Monitor();

	static {
		readFontCores(Config.TT_FONTS_COMMON_DIRS);
	}
	
	public TTFonts(RefNumberGenerator refNumGen) {
		this.refNumGen = refNumGen;
	}
	
	public TTFonts(RefNumberGenerator refNumGen, String ttfPaths[]) {
		this.refNumGen = refNumGen;
		
		int confL = Config.TT_FONTS_COMMON_DIRS.length;
		int ttfL = ttfPaths.length;
		
		// The common directories come first and ttfPaths last, so for an equal FontEntry a core
		// from ttfPaths replaces the common one.
		String dirs[] = new String[confL + ttfL];
		
		for (int i = 0; i < confL; i++) {
			dirs[i] = Config.TT_FONTS_COMMON_DIRS[i];
		}
		
		for (int i = confL; i < confL + ttfL; i++) {
			dirs[i] = ttfPaths[i - confL];
		}
		
		readFontCores(dirs);
	}
	
	public static void readFontCores(String dirs[]) {
		for (int i = 0; i < dirs.length; i++) {
			readFontCores(dirs[i]);
		}
	}
	
	public static void readFontCores(String dir) {
		
		File file = new File(dir);
		// Missing paths, non-directories and unlistable directories are skipped without a message.
		if(!file.exists() || !file.isDirectory()) {
			return;
		}
			
		String[] files = file.list();
		if(files == null) {
			return;
		}
		
		for (int k = 0; k < files.length; k++) {
			file = new File(dir, files[k]);
			
			String name = file.getPath();
			
			// The extension check ignores case, so .TTF files are also read.
			if(!name.toLowerCase().endsWith(".ttf")) {
				continue;
			}
			
			// Files that TTFontCore.tryCreate turns down (null) are skipped.
			TTFontCore core = TTFontCore.tryCreate(name);
			
			if(core == null) {
				continue;
			}
			
			addFontEntries(core.getFontNames(), core);
		}
	}
	
	/**
	 * Registers the core under each of its family names, all with the same bold and italic flags;
	 * an equal entry from a later file replaces the earlier core.
	 */
	private static void addFontEntries(TTFontReader.FontNames names, TTFontCore core) {
		boolean isBold = core.isBold();
		boolean isItalic = core.isItalic(); 
		
		for (int i = 0; i < names.famName.length; i++) {
			FontEntry fe = new FontEntry(names.famName[i].name, isBold, isItalic);
			
			synchronized (fontCores) {
				fontCores.put(fe, core);
			}
		}
	}

	public Font tryGetFont(FontEntry fe) {
		// Lookup, creation and storing all run under lock, so one instance creates at most one
		// font per entry; fontCores is taken inside lock here.
		synchronized (lock) {
			TTFont font = (TTFont) fonts.get(fe);
			if (font != null) {
				return font;
			}

			TTFontCore core;
			synchronized (fontCores) {
				core = (TTFontCore) fontCores.get(fe);
			}
			if (core == null) {
				return null;
			}

			// A null from TTFont.tryCreate is not cached, so a later call tries again.
			font = TTFont.tryCreate(fe.name, refNumGen, core);
			if (font == null) {
				return null;
			}

			fonts.put(fe, font);

			return font;
		}
	}
	
	public Font tryGetDefaultFont(boolean isBold, boolean isItalic) {
		// The fallback is the family "Arial" in the requested style; the result is null when no
		// such core is registered.
		FontEntry fe = new FontEntry("Arial", isBold, isItalic);
		
		return tryGetFont(fe);
	}
	
	public FontReference[] write(TextFileWriter writer, Encryptor encrOrNull) {
		synchronized (lock) {
			ArrayList refList = new ArrayList();
			
			// Fonts are written in HashMap iteration order, which is unspecified.
			for (Iterator it = fonts.values().iterator(); it.hasNext(); ) {
				TTFont font = (TTFont) it.next();
				
				FontReference[] refs = font.write(writer, encrOrNull);
				
				for (int i = 0; i < refs.length; i++) {
					refList.add(refs[i]);
				}
			}
			
			return (FontReference[]) refList.toArray(new FontReference[refList.size()]);
		}
	}
	
	public String[] getFontFamNames() {
		synchronized (fontCores) {
		// For each core, picks the family name whose languageID is 0 or 0x409, otherwise the first
		// one, and null when the core has no family names.
		return FontEntriesNames.getNames(fontCores, new FontNameGetter() {
            public String tryGetBestFontName(Object core) {
                Integer index = tryFindBestFontNameIndex((TTFontCore)core);

                if(index == null) {
                    return null;
                }

                TTFontReader.FontNameEntry fontNameEntry = ((TTFontCore)core).getFontNames().famName[index.intValue()];

                Err.errN(fontNameEntry);

                return fontNameEntry.name;
            }

            private Integer tryFindBestFontNameIndex(TTFontCore core) {
                int l = core.getFontNames().famName.length;

                if(l == 0) {
                    return null;
                }

                for (int i = 0; i < l; i++) {
                    TTFontReader.FontNameEntry entry = core.getFontNames().famName[i];

                    Err.errN(entry);

                    if (entry.languageID == 0x0 || entry.languageID == 0x409) {
                        return new Integer(i);
                    }
                }

                return new Integer(0);
            }
        });
		}
	}
	
	/**
	 * Looks up a registered core without creating or caching a TTFont.
	 */
	public TTFontCore tryGetFontCore(FontEntry fe) {
		synchronized (fontCores) {
			return (TTFontCore) fontCores.get(fe);
		}
	}
}
