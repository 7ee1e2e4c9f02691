/*
 * Runs randomized differential tests that drive PersistentMap alongside a TreeMap, and
 * PersistentArray alongside an ArrayList, with the same random operations and check that the
 * results agree. Each persistent operation returns a new instance, so the variable is reassigned
 * while the java.util counterpart is changed in place. Every ITERATORS_EVERY steps both structures
 * are walked in order and compared element by element. main runs the map test before the array
 * test.
 */
package m2.ocean.tests;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import m2.ocean.adt.PersistentArray;
import m2.ocean.adt.PersistentMap;
import m2.ocean.adt.PersistentMapEntry;
import m2.ocean.common.Err;

import ocean.common.Stopper;

class PersistentArrayMapTest {
	
	/**
	 * Keys are drawn from 0 to RANGE-1, so over ten million operations keys repeat often: puts
	 * overwrite, removes hit present entries, and lookups see both hits and misses.
	 */
	private static final int RANGE = 10000;
	private static final int TESTS = 10000000;
	private static final int OUTPUT_EVERY = 100000;
	private static final int ITERATORS_EVERY = 10000;
	
	private static void testMap() {
		System.out.println("******** testing map ********");
		// The seed is time-based and printed so a failing run can be replayed with the same
		// operation sequence.
		long seed = System.currentTimeMillis();
		Random random = new Random(seed);
		Stopper stopper = new Stopper();
		System.out.println("seed = " + seed);
		
		PersistentMap my = new PersistentMap();
		TreeMap their = new TreeMap();
		
		for(int i = 0; i < TESTS; i++) {
			if((i + 1) % OUTPUT_EVERY == 0)
				System.out.println((i + 1) + " ops=" + stopper.getPerSecond(i));
			if(i % ITERATORS_EVERY == 0) {
				Iterator myIter = my.getIterator();
				Iterator theirIter = their.entrySet().iterator();
				while(myIter.hasNext() && theirIter.hasNext()) {
					PersistentMapEntry myEntry = (PersistentMapEntry) myIter.next();
					Map.Entry theirEntry = (Map.Entry) theirIter.next();
					Err.ensure(myEntry.key.equals(theirEntry.getKey()));
					// Comparing values by reference works because the same Integer instance was
					// stored in both maps.
					Err.ensure(myEntry.value == theirEntry.getValue());
				}
				// Both iterators must run out together, which catches a size mismatch left over
				// after the paired walk.
				Err.ensure(myIter.hasNext() == theirIter.hasNext());
			}
			int key = random.nextInt(RANGE);
			int value = random.nextInt();
			Integer k = new Integer(key);
			Integer v = new Integer(value);
			switch(random.nextInt(4)) {
			case 0:
				my = my.put(k, v);
				their.put(k, v);
				break;
			case 1:
				my = my.remove(k);
				their.remove(k);
				break;
			case 2:
				Err.ensure(my.get(k) == their.get(k));
				break;
			case 3:
				Err.ensure(my.contains(k) == their.containsKey(k));
				break;
			}
		}
		System.out.println("OK");
	}
	
	private static void testArray() {
		System.out.println("******** testing array ********");
		// A fixed seed makes every array run replay the same sequence of operations.
		long seed = 1062180309298l;
		Random random = new Random(seed);
		Stopper stopper = new Stopper();
		System.out.println("seed = " + seed);
		
		PersistentArray my = new PersistentArray();
		ArrayList their = new ArrayList();
		
		for(int i = 0; i < TESTS; i++) {
			if((i + 1) % OUTPUT_EVERY == 0)
				System.out.println((i + 1) + " size=" + my.size() + " ops=" + stopper.getPerSecond(i));
			if(i % ITERATORS_EVERY == 0) {
				Iterator myIter = my.getIterator();
				Iterator theirIter = their.iterator();
				while(myIter.hasNext() && theirIter.hasNext()) {
					Err.ensure(myIter.next() == theirIter.next());
				}
				Err.ensure(myIter.hasNext() == theirIter.hasNext());
			}
			
			int value = random.nextInt();
			Integer v = new Integer(value);
			switch(random.nextInt(5)) {
			case 0:
				Err.ensure(my.size() == their.size());
				break;
			case 1: {
				// The bound is size+1, so insertion at the end (index equal to size) is also
				// exercised.
				int index = random.nextInt(my.size() + 1);
				my = my.insert(index, v);
				their.add(index, v);
				break; }
			case 2:
				// Skips the step on an empty array, since Random.nextInt(0) throws
				// IllegalArgumentException; continue applies to the enclosing for loop.
				if(my.size() == 0) continue;
				int index = random.nextInt(my.size());
				my = my.set(index, v);
				their.set(index, v);
				break;
			case 3:
				if(my.size() == 0) continue;
				index = random.nextInt(my.size());
				Err.ensure(my.get(index) == their.get(index));
				break;
			case 4:
				if(my.size() == 0) continue;
				index = random.nextInt(my.size());
				my = my.remove(index);
				their.remove(index);
				break;
			}
		}
		System.out.println("OK");
	}

	public static void main(String[] args) {
		try {
			testMap();
			testArray();
		} catch(Throwable t) {
			Err.info(t, "trees test");
		}
	}
}
