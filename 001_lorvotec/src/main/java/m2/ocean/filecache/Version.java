/*
 * Reads and writes the cache layout version kept in a ".version" XML file in the cache directory.
 */
package m2.ocean.filecache;

import java.io.File;
import java.io.IOException;

import m2.ocean.common.Err;
import m2.ocean.datatypes.ImmObj;
import m2.ocean.io.OceanXMLReader;
import m2.ocean.io.OceanXMLWriter;

public class Version {

  private static final String VERSION_FILE = ".version";

  public static int getFSVersion(File dir) {
    File versionFile = new File(dir, VERSION_FILE);

    // A missing file counts as version 1, so a directory without one, including a new empty
    // directory, goes through the 1-to-2 migration.
    if (!versionFile.exists())
      return 1;

    return OceanXMLReader.readXML(versionFile).value.asInt();
  }

  public static void setFSVersion(File dir, int version) {
    try {
      OceanXMLWriter.writeXML(
        new File(dir, VERSION_FILE),
        ImmObj.box(version),
        "version"
      );
    } catch (IOException e) {
      Err.err(e);
    }
  }
}
