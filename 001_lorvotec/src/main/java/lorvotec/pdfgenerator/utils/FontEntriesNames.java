/*
 * Turns a map keyed by FontEntry into a sorted list of display names, one per distinct normalized
 * name. getSortedNames collects and sorts the normalized names from the keys. createAnyExisting
 * rebuilds a key for each name in whatever style variant exists, and the caller's FontNameGetter
 * turns the mapped value into the returned name.
 */
package lorvotec.pdfgenerator.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import ocean.common.Err;
import ocean.common.FullComparator;
import ocean.common.Sorter;

public class FontEntriesNames {

  /**
   * A name whose getter returns null is left out, so the result can be shorter than the number of
   * distinct names.
   */
  public static String[] getNames(HashMap map, FontNameGetter g) {
    Set keySet = map.keySet();
    Err.errN(keySet);
    Object[] names = getSortedNames(keySet);
    ArrayList namesList = new ArrayList();
    for (int i=0; i<names.length; i++) {
      String name = (String) names[i];
      Err.errN(name);
      // The names are already normalized, and normalizing them again leaves them unchanged, so the
      // rebuilt key equals the stored one.
      FontEntry entry = createAnyExisting(map, name);
      Object mapper = map.get(entry);
      Err.errN(mapper);
      addFontName(namesList, mapper, g);
    }
    String[] res = (String[]) namesList.toArray(new String[namesList.size()]);
    Err.errN(res);
    return res;
  }
  
  /**
   * Tries plain, italic, bold, then bold italic and returns the first variant present; if none is
   * present it throws what Err.err() returns.
   */
  private static FontEntry createAnyExisting(HashMap fontCores, String name) {
    FontEntry entry;
    if ((fontCores.get(entry = new FontEntry(name, false, false))) != null) {
      return entry;
    }
    if ((fontCores.get(entry = new FontEntry(name, false, true))) != null) {
      return entry;
    }
    if ((fontCores.get(entry = new FontEntry(name, true, false))) != null) {
      return entry;
    }
    if ((fontCores.get(entry = new FontEntry(name, true, true))) != null) {
      return entry;
    }
    throw Err.err();
  }
  
  private static Object[] getSortedNames(Set set) {
    Iterator it = set.iterator();
    Err.errN(it);
    // A set, so the regular and bold entries of one family yield a single name.
    Set res = new HashSet();
    while (it.hasNext()) {
      FontEntry fontEntry = (FontEntry) it.next();
      Err.errN(fontEntry);
      res.add(fontEntry.name);
    }
    Object[] arr = res.toArray();
    Err.errN(arr);
    Sorter.sort(arr, new FullComparator() {
      public int compare(Object o1, Object o2) {
        return ((String) o1).compareTo((String) o2);
      }
    });
    return arr;
  }

  private static void addFontName(ArrayList namesList, Object mapper, FontNameGetter g) {
    String fontName = g.tryGetBestFontName(mapper);
    if (fontName != null) {
      namesList.add(fontName);
    }
  }
}
