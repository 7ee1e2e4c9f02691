/*
 * Keeps a static table of AFMMapper objects for the built-in fonts, filled when the class loads
 * and keyed by FontEntry from each font's family name and style. The static block loads three
 * character-mapping tables from resources, reads each AFM resource with its matching table and
 * registers it. getAFMMapper looks fonts up, and getFontNames lists them through FontEntriesNames.
 */
package lorvotec.pdfgenerator.utils;

import lorvotec.pdfgenerator.resources.Resources;

import java.io.InputStream;
import java.util.HashMap;

import ocean.common.Err;

public class Mappers {

  /**
   * Declared above the static block. Static initializers run in text order, so the map exists
   * before the block fills it.
   */
  private static final HashMap afmMappers = new HashMap();

  /**
   * Loaded apart from the tables in the static block and handed out only through getUMapperSymbTT.
   */
  private static final UnicodeMapper uMapperSymbTT = createUnicodeMapper("symbol.txt", 2);
  
  static {
    UnicodeMapper uMapperStandard = createUnicodeMapper("aglfn13.txt", 0);
    UnicodeMapper uMapperSymbol = createUnicodeMapper("symbol.txt", 1);
    UnicodeMapper uMapperZapf = createUnicodeMapper("zdingbat.txt", 1);

    addAfmMapper("Helvetica.afm.txt", uMapperStandard);
    addAfmMapper("Helvetica-Bold.afm.txt", uMapperStandard);
    addAfmMapper("Helvetica-BoldOblique.afm.txt", uMapperStandard);
    addAfmMapper("Helvetica-Oblique.afm.txt", uMapperStandard);

    addAfmMapper("Courier.afm.txt", uMapperStandard);
    addAfmMapper("Courier-Bold.afm.txt", uMapperStandard);
    addAfmMapper("Courier-BoldOblique.afm.txt", uMapperStandard);
    addAfmMapper("Courier-Oblique.afm.txt", uMapperStandard);

    addAfmMapper("Times-Bold.afm.txt", uMapperStandard);
    addAfmMapper("Times-BoldItalic.afm.txt", uMapperStandard);
    addAfmMapper("Times-Italic.afm.txt", uMapperStandard);
    addAfmMapper("Times-Roman.afm.txt", uMapperStandard);

    addAfmMappers("Symbol.afm.txt", uMapperSymbol);
    addAfmMappers("ZapfDingbats.afm.txt", uMapperZapf);
  }
 
  private static UnicodeMapper createUnicodeMapper(String fileName, int type) {
    UnicodeMapper uMapper = UnicodeMapper.create(Resources.tryGetInputStream(fileName), type);
    Err.errN(uMapper);
    return uMapper;
  }
  
  private static void addAfmMapper(String famName, boolean isBold,
                                    boolean isItalic, AFMMapper mapper) {
    FontEntry fe = new FontEntry(famName, isBold, isItalic);
    afmMappers.put(fe, mapper);
  }
  
  /**
   * The style comes from the font name in the AFM data, not the family. A name containing "Bold"
   * and "Oblique" is registered as bold italic under its family name, so the four Helvetica files
   * fill the four style slots of one family.
   */
  private static void addAfmMapper(String afmFileName, UnicodeMapper uMapper) {
    InputStream is = Resources.tryGetInputStream(afmFileName);
    AFMMapper mapper = AFMMapper.create(is, uMapper);
    String fontName = mapper.getFontName();
    boolean isBold = isFontBold(fontName);
    boolean isItalic = isFontItalic(fontName);
    addAfmMapper(mapper.getFamilyName(), isBold, isItalic, mapper);
  }
  
  /**
   * Registers one mapper under all four style combinations, so a request for any style of these
   * families finds it.
   */
  private static void addAfmMappers(String afmFileName, UnicodeMapper uMapper) {
    InputStream is = Resources.tryGetInputStream(afmFileName);
    AFMMapper mapper = AFMMapper.create(is, uMapper);
    String famName = mapper.getFamilyName();
    addAfmMapper(famName, true, true, mapper);
    addAfmMapper(famName, false, true, mapper);
    addAfmMapper(famName, true, false, mapper);
    addAfmMapper(famName, false, false, mapper);
  }
  public static AFMMapper getAFMMapper(FontEntry fe) {
    // Returns null when no entry matches, as HashMap.get does.
    return (AFMMapper) afmMappers.get(fe);
  }

  public static UnicodeMapper getUMapperSymbTT() {
    return uMapperSymbTT;
  }
  
  public static boolean isFontBold(String name) {
    return name.toLowerCase().indexOf("bold") >= 0;
  }

  public static boolean isFontItalic(String name) {
    // Case-insensitive substring checks; "Oblique" also counts as italic.
    return name.toLowerCase().indexOf("italic") >= 0 || name.toLowerCase().indexOf("oblique") >= 0;
  }
  
  public static String[] getFontNames() {
    return FontEntriesNames.getNames(afmMappers, new FontNameGetter() {
      public String tryGetBestFontName(Object mapper) {
        return ((AFMMapper) mapper).getFamilyName();
      }
    });
  }
}
