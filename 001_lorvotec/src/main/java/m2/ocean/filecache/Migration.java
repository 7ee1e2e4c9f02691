/*
 * Upgrades a cache directory from layout version 1, where files sit directly in the directory
 * under numeric names, to version 2. In version 2 each file is stored through FileCache.putFile
 * under an md5-number name. The move also records an alias table from old to new names, which
 * getAliases later loads so FileCache can still resolve the old names.
 */
package m2.ocean.filecache;

import java.io.File;
import java.io.IOException;

import m2.ocean.common.Err;
import m2.ocean.datatypes.ImmObj;
import m2.ocean.datatypes.ImmRecord;
import m2.ocean.io.OceanXMLReader;
import m2.ocean.io.OceanXMLWriter;

public class Migration {

  private static final String ALIAS_FILE = ".aliases";

// -------------------------------------------------------------------------

  public static void migrate(FileCache fc, File dir, int curVer) {
    try {
      int oldVer = Version.getFSVersion(dir);

      // Only an older version triggers work. The only supported step is 1 to 2; any other gap goes
      // to Err.err.
      if (oldVer < curVer) {
        if (oldVer==1 && curVer==2)
          migrate_1_2(fc, dir);
        else
          Err.err("Incorrect migration versions old="+oldVer+" new="+curVer);

        // The version is written only after the move, so a migration that throws before this point
        // runs again on the next start.
        Version.setFSVersion(dir, curVer);
      }
    } catch (Exception e) {
      Err.err(e);
    }
  }

// -------------------------------------------------------------------------

  public static class Aliases {
    private final ImmRecord aliases;

    Aliases(ImmRecord aliases) {
      this.aliases = aliases;
    }

    public String map(String name) {
      // Names with no alias, or any name when no table was read, pass through unchanged.
      if (aliases==null || !aliases.hasField(name))
        return name;

      return aliases.get(name).asString();
    }
  }

  public static Aliases getAliases(File dir) {
    ImmRecord aliases =
      OceanXMLReader.readXML(new File(dir, ALIAS_FILE)).value.asRecord();

    return new Aliases(aliases);
  }

// -------------------------------------------------------------------------

  private static void migrate_1_2(FileCache fc, File dir) throws IOException {
    System.err.println("FileCache: migrating files from version 1 to 2 ...");

    // Entries written by an earlier, interrupted run are kept.
    File aliasFile = new File(dir, ALIAS_FILE);
    ImmRecord aliases = aliasFile.exists()
      ? OceanXMLReader.readXML(aliasFile).value.asRecord()
      : ImmRecord.ZERO;

    // The listing also contains the version-2 store directory and dot files; the numeric check
    // below skips them.
    String[] names = dir.list();

    try {
    for (int i=0; i<names.length; i++) {
      String name = names[i];
      File file = new File(dir, name);

      // Example: "42" is migrated, while "v2" and ".aliases" are skipped.
      try { Long.parseLong(name); } catch (NumberFormatException e) { continue; }

      String new_name = fc.putFile(file);
      System.err.println("moved "+file+" to "+new_name);
      // The original is deleted only after putFile has copied it, so a rerun does not move it
      // again.
      file.delete();

      // The old numeric name maps to the new md5-number name. The table is written once, after the
      // loop ends, even if a move fails partway.
      aliases = aliases.put(name, ImmObj.box(new_name));
    }
    } finally {
    OceanXMLWriter.writeXML(
      aliasFile,
      aliases,
      "aliases-1.0"
    );
    }
  }
}
