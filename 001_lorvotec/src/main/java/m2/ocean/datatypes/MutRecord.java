/*
 * Gives a mutable view over an immutable record held in an LValue: each write builds a new
 * ImmRecord from the current one and stores it back through rec.set. Nested views for a key write
 * through this record, so changes reach the outermost LValue.
 */
package m2.ocean.datatypes;

public class MutRecord {

  private LValue rec;

  public MutRecord() { this(new ObjectLValue(ImmRecord.ZERO)); }

  public MutRecord(LValue rec) { this.rec = rec; }

  public ImmRecord getImm() { return (ImmRecord)rec.get(); }

  /**
   * Each read and write goes through this record at call time, so the view sees later changes.
   */
  public LValue getLValue(final String name) { return new LValue() {
    public ImmObj get() { return MutRecord.this.get(name); }
    public void set(ImmObj v) { MutRecord.this.put(name,v); }
  }; }

  public ImmObj get(String name) { return getImm().get(name); }

  public void put(String name, ImmObj obj) { rec.set(getImm().put(name,obj)); }

  public void removeKey(String name) { rec.set(getImm().removeKey(name)); }

  public void putAll(ImmRecord newAttr) { rec.set(getImm().putAll(newAttr)); }

  public void putAll(Struct newAttr) { rec.set(getImm().putAll(newAttr)); }

  public MutArray getArray(String name) { return new MutArray(getLValue(name)); }

  public MutRecord getRecord(String name) { return new MutRecord(getLValue(name)); }

  public MutCol getCol(String name) { return new MutCol(getLValue(name)); }
}
