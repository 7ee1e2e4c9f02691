/*
 * Checks the file-cache version marker and the XML writer and reader of ocean values. A value
 * written with a type string must read back equal and with that type. A file whose root element is
 * not the writer's reads as null.
 */
package m2.ocean.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import m2.ocean.datatypes.ImmArray;
import m2.ocean.datatypes.ImmIDMap;
import m2.ocean.datatypes.ImmObj;
import m2.ocean.datatypes.ImmPair;
import m2.ocean.datatypes.ImmRecord;
import m2.ocean.datatypes.ImmSmallBlob;
import m2.ocean.filecache.Version;

import org.junit.Test;

public class OceanXMLWriterTest {

  @Test
  public void fileCacheVersionRoundTrip() throws Exception {
    File dir = Files.createTempDirectory("fc").toFile();
    // A directory with no version set reports 1.
    assertEquals(1, Version.getFSVersion(dir));
    Version.setFSVersion(dir, 7);
    assertEquals(7, Version.getFSVersion(dir));
  }

  @Test
  public void nestedValueReadsBackEqual() throws Exception {
    // The value mixes XML special characters, a non-ASCII letter, a long outside int range, a
    // fraction, an array holding a pair, an ID map holding an empty array, and a blob with byte
    // 255. This checks escaping and every element kind on the way back.
    ImmObj value = ImmRecord.ZERO
      .put("name", ImmObj.box("a <b> & \"c\" \u0105"))
      .put("size", ImmObj.box(-12345678901L))
      .put("ratio", ImmObj.box(0.1))
      .put("list", ImmArray.ZERO.add(ImmObj.box(1)).add(new ImmPair(ImmObj.box("x"), ImmObj.box(2.5))))
      .put("ids", ImmIDMap.ZERO.put("k1", ImmObj.box("v1")).put("k2", ImmArray.ZERO))
      .put("blob", new ImmSmallBlob(new byte[] { 0, 1, (byte) 255 }));
    File f = File.createTempFile("ocean", ".xml");
    OceanXMLWriter.writeXML(f, value, "test-1.0");
    OceanXMLReader.Data data = OceanXMLReader.readXML(f);
    assertEquals("test-1.0", data.type);
    assertEquals(value, data.value);
    // getType must return the same type string without the full read.
    assertEquals("test-1.0", OceanXMLReader.getType(f));
  }

  @Test
  public void otherRootIsNotRead() throws Exception {
    File f = File.createTempFile("ocean", ".xml");
    FileWriter w = new FileWriter(f);
    w.write("<other type=\"x\"><int>1</int></other>");
    w.close();
    // A root element other than the writer's gives null from both readers, not an exception.
    assertNull(OceanXMLReader.readXML(f));
    assertNull(OceanXMLReader.getType(f));
  }
}
