/*
 * Extends Struct with write-back to a MutRecord. setMut loads field values from the record and
 * clones the object as a snapshot; doCommit writes each field whose reference differs from the
 * snapshot into the record, removing the key when the new value is null, then updates the
 * snapshot. Fields named mut_X get wrapper objects at construction whose LValue reads and writes
 * field X and commits after each write.
 */
package m2.ocean.datatypes;

import java.lang.reflect.Field;

import m2.ocean.common.Err;

public abstract class StructMut extends Struct {

  /**
   * Each mut_ wrapper type must have a public constructor taking a single LValue.
   */
  private final static Class[] LVALUE_SIGNATURE = { StructMut.lvalueClass == null ? (StructMut.lvalueClass = loadClass("m2.ocean.datatypes.LValue")) : StructMut.lvalueClass };
  static Class lvalueClass;

  private Mut mut;

  public StructMut() { if (getType().mutFields != null) initMuts(); }

  private void initMuts() {
    StructType.MutField mutFields[] = getType().mutFields;
    for (int i=0; i<mutFields.length; i++) {
      Field mutf = mutFields[i].mutf;
      try {
        mutf.set(this,
          mutf.getType().getConstructor(LVALUE_SIGNATURE).newInstance(
	    new Object[]{getMutField(mutFields[i].immf)}));
      } catch (Exception e) { Err.err(e); }
    }
  }

  protected void setImm(ImmRecord r) {
    StructType rt = getType();
    int len = rt.fields.length;
    for (int i=0; i<len; i++) {
      Field f = rt.fields[i];
      ImmObj value = r.get(rt.names[i]);
      StructUtils.safeSet(this, f, value != null ? value.unbox(f.getType()) : null);
    }
  }

  /**
   * Values are copied before clone so the snapshot equals the record and only later changes are
   * committed.
   */
  protected final void setMut(MutRecord r) {
    setImm(r.getImm());
    try {
      mut = new Mut(r, this, (Struct)clone());
    } catch (CloneNotSupportedException e) { throw Err.err(e); }
  }

  /**
   * Does nothing until setMut has been called.
   */
  protected final void doCommit() {
    if (mut != null) mut.commit();
  }

  private final LValue getMutField(final Field f) {
    return new LValue() {
      public void set(ImmObj v) { StructUtils.safeSet(StructMut.this, f, v); doCommit(); }
      public ImmObj get()	{ return (ImmObj)StructUtils.safeGet(StructMut.this, f); }
    };
  }

  static Class loadClass(String className) {
    try { return Class.forName(className); }
    catch(ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
  }

  private static class Mut {
    private final MutRecord mut;
    private final Struct old;
    private final Struct rec;
    public Mut(MutRecord mut, Struct rec, Struct old) { this.mut = mut; this.rec = rec; this.old = old; }
    public void commit() {
      StructType rt = rec.getType();
      int len = rt.fields.length;
      for (int i=0; i<len; i++) {
        Field f = rt.fields[i];
        Object new_value = StructUtils.safeGet(rec, f);
        Object old_value = StructUtils.safeGet(old, f);
        // Compares by reference, so a field reassigned to an equal but distinct object is still
        // written.
        if (new_value != old_value) {
          if (new_value != null)
            mut.put(rt.names[i], ImmObj.boxObj(new_value));
          else
            mut.removeKey(rt.names[i]);
	  StructUtils.safeSet(old, f, new_value);
        }
      }
    }
  }
}
