/*
 * Checks the persistent array and map against java.util collections by running the same random
 * edits on both, and checks that updates return new versions while older ones stay readable. The
 * first test drives PersistentArray in step with an ArrayList and PersistentMap in step with a
 * TreeMap, then compares their contents and the map's iteration order. The second test checks old
 * versions after edits and after ImmArray.move.
 */
package m2.ocean.adt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;
import java.util.TreeMap;

import m2.ocean.datatypes.ImmArray;
import m2.ocean.datatypes.ImmObj;

import org.junit.Test;

public class PersistentCollectionsTest {

  @Test
  public void arrayAndMapAgreeWithJavaCollections() {
    // A fixed seed makes the 5000-step sequence the same on every run. Keys come from 0..299, so
    // repeated puts on one key and removes of absent keys happen often.
    Random random = new Random(42);
    PersistentArray arr = new PersistentArray();
    ArrayList list = new ArrayList();
    PersistentMap map = new PersistentMap();
    TreeMap tree = new TreeMap();
    for (int i = 0; i < 5000; i++) {
      int k = random.nextInt(300);
      switch (random.nextInt(3)) {
        case 0:
          // The bound is size + 1, so an insert may also append at the end.
          int pos = random.nextInt(list.size() + 1);
          arr = arr.insert(pos, Integer.valueOf(k));
          list.add(pos, Integer.valueOf(k));
          map = map.put(Integer.valueOf(k), "v" + i);
          tree.put(Integer.valueOf(k), "v" + i);
          break;
        case 1:
          if (!list.isEmpty()) {
            int p = random.nextInt(list.size());
            arr = arr.set(p, Integer.valueOf(-k));
            list.set(p, Integer.valueOf(-k));
          }
          break;
        default:
          if (!list.isEmpty()) {
            int p = random.nextInt(list.size());
            arr = arr.remove(p);
            list.remove(p);
          }
          // The key is removed whether or not it is present, so removing an absent key must leave
          // the map equal to the TreeMap.
          map = map.remove(Integer.valueOf(k));
          tree.remove(Integer.valueOf(k));
      }
    }
    assertEquals(list.size(), arr.size());
    for (int i = 0; i < list.size(); i++)
      assertEquals(list.get(i), arr.get(i));
    // The map's iterator must give entries in ascending key order, the TreeMap's order, and must
    // end when the TreeMap's entries end.
    Iterator it = map.getIterator();
    for (Iterator ref = tree.entrySet().iterator(); ref.hasNext();) {
      java.util.Map.Entry e = (java.util.Map.Entry) ref.next();
      PersistentMapEntry pme = (PersistentMapEntry) it.next();
      assertEquals(e.getKey(), pme.key);
      assertEquals(e.getValue(), pme.value);
      assertEquals(e.getValue(), map.get(e.getKey()));
    }
    assertFalse(it.hasNext());
  }

  @Test
  public void updatesLeaveOldVersionsIntact() {
    PersistentMap m1 = new PersistentMap().put("a", "1");
    PersistentMap m2 = m1.put("b", "2").remove("a");
    assertEquals("1", m1.get("a"));
    assertNull(m1.get("b"));
    assertNull(m2.get("a"));
    ImmArray a = ImmArray.ZERO.add(ImmObj.box("a")).add(ImmObj.box("b")).add(ImmObj.box("c")).add(ImmObj.box("d"));
    // Moving index 0 to 3 takes "a" out and puts it before "d", the element that was at index 3,
    // which gives [b, c, a, d]. The original array stays [a, b, c, d].
    ImmArray moved = a.move(0, 3);
    assertEquals("[b, c, a, d]", names(moved));
    assertEquals("[a, b, c, d]", names(a));
  }

  private static String names(ImmArray a) {
    ArrayList l = new ArrayList();
    for (int i = 0; i < a.size(); i++)
      l.add(a.get(i).asString());
    return l.toString();
  }
}
