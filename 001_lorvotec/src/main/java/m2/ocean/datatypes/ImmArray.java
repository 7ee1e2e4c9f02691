/*
 * Array of ImmObj values backed by a PersistentArray. Each change method wraps the
 * PersistentArray's result in a new ImmArray, and ZERO is the shared empty start. Values convert
 * to and from Java arrays element by element, and equality means the same size and pairwise equal
 * elements.
 */
package m2.ocean.datatypes;

import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.Array;

import m2.ocean.adt.PersistentArray;
import m2.ocean.common.OceanException;

public final class ImmArray extends ImmObj {
  public static final ImmArray ZERO = new ImmArray();
  
  private PersistentArray arr;
  private ImmArray() {
    arr = new PersistentArray();
  }
  private ImmArray(PersistentArray arr) {
    this.arr = arr;
  }
  
  public ImmArray asArray() {
    return this;
  }
  
  /**
   * Starts from ZERO and appends each element after boxObj, so element order is kept.
   */
  public static ImmArray fromJavaArray(Object arr) {
    ImmArray imm = ZERO;
    int L = Array.getLength(arr);
    for (int i = 0; i < L; i++) {
      imm = imm.add(boxObj(Array.get(arr, i)));
    }
    return imm;
  }
  public Object unbox(Class cls) {
    // For an array class, builds a Java array of the component type and unboxes each element into
    // it with that type.
    if (cls.isArray()) {
      Class type = cls.getComponentType();
      int L = size();
      Object arr = Array.newInstance(type, L);
      for (int i = 0; i < L; i++) {
        Array.set(arr, i, get(i).unbox(type));
      }
      return arr;
    }
    return super.unbox(cls);
  }
  public int size() {
    return arr.size();
  }
  
  public ImmObj get(int i) {
    OceanException.ensure(i >= 0 && i < size());
    return (ImmObj) arr.get(i);
  }
  
  public ImmArray put(int i, ImmObj v) {
    return new ImmArray(arr.set(i, v));
  }
  
  public ImmArray add(ImmObj o) {
    return new ImmArray(arr.insert(size(), o));
  }
  
  
  public ImmArray insert(int pos, ImmObj o) {
    return new ImmArray(arr.insert(pos, o));
  }
  
  public ImmArray remove(int index) {
    return new ImmArray(arr.remove(index));
  }
  
  public ImmArray move(int oldpos, int newpos) {
    // Removing oldpos first shifts later items left, so newpos counts positions before the
    // removal. In [a,b,c,d], move(0,3) gives [b,c,a,d].
    if (newpos > oldpos) {
      newpos--;
    }
    ImmObj o = get(oldpos);
    return this.remove(oldpos).insert(newpos, o);
  }
  
  /**
   * Linear search by equals; returns the first match, or -1.
   */
  public int find(ImmObj o) {
    for (int i = 0; i < size(); i++) {
      if (o.equals(get(i))) {
        return i;
      }
    }
    return -1;
  }

	public void writeDbg(Writer out) throws IOException {
		out.write("[");
		for (int i = 0; i < size(); i++) {
			if (i != 0) {
				out.write(", ");
			}
			// Prints at most ten elements, then ", ..." and stops.
			if (i >= 10) {
				out.write("...");
        break;
      }
			get(i).writeDbg(out);
		}
		out.write("]");
	}
  
  public boolean equals(Object obj) {
    return obj == this
        || (obj != null && obj instanceof ImmArray && (((ImmArray) obj).size() == size())
        &&  equalsAllElem((ImmArray) obj)) ;  
  }
  
  private boolean equalsAllElem(ImmArray arr) {
    int L = size();
    for (int i = 0; i < L; i++) {
      if (!arr.get(i).equals(get(i))) {
        return false;
      }
    } 
    return true;
  }
}
