/*
 * An immutable bundle of the state behind a primary-key column form: the available result columns,
 * whether column types are shown, a key size, and two optional selections, one key column and one
 * non-key column. Only cols is required non-null; both selections may be null, which is why their
 * getters are named tryGet. Each set method returns a new instance with one field replaced, so
 * callers must keep the returned value. Equality walks the five fields in declaration order, and
 * the hash is cached after its first computation.
 */
package lorvotec.ui.appLogic.mgrs.types;

import lorvotec.odl.intf.types.erschema.SPResultCol;
import lorvotec.odl.intf.types.erschema.SPResultColArray;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

// ====== PKColsInputs: immutable struct ===================================

public class PKColsInputs implements ImmObject {

  /**
   * Each field is folded into TYPE_HASH by XOR with its own offset. The boolean contributes one of
   * two fixed constants, and the int is added to an offset. A null selection contributes a fixed
   * constant instead of calling hashCode, so an instance with no selections still hashes without
   * error.
   */
  @Override public int hashCode() {
    if(hash==0) {
      int h = PKColsInputs.TYPE_HASH;
        h ^= this.cols.hashCode() - 606139325;
        h ^= this.doDisplayType ? -1708560831: 1708560830;
        h ^= this.primaryKeySize + 319735790;
        h ^= this.selectedKeyCol==null? -58125716: this.selectedKeyCol.hashCode() - 58125716;
        h ^= this.selectedNonKeyCol==null? 1712067619: this.selectedNonKeyCol.hashCode() + 1712067619;
      // A computed value of 0 would look like "not cached yet", so it is swapped for TYPE_HASH and
      // the cache stays effective.
      hash = h!=0 ? h : PKColsInputs.TYPE_HASH;
    }
    return hash;
  }
  private static final int TYPE_HASH = 1487463191;
  private int hash = 0;


  // ====== fields ===========================

  private final SPResultColArray cols;
  private final boolean doDisplayType;
  /**
   * No range check is applied anywhere in this class, so zero or negative sizes are stored exactly
   * as given.
   */
  private final int primaryKeySize;
  /**
   * Null when no key column is selected; this counts as a distinct "nothing selected" state in
   * both equality and hashing.
   */
  private final SPResultCol selectedKeyCol;
  private final SPResultCol selectedNonKeyCol;

  // ====== private constructor ===================================

  private PKColsInputs(SPResultColArray cols,boolean doDisplayType,int primaryKeySize,SPResultCol selectedKeyCol,SPResultCol selectedNonKeyCol) {
    this.cols = cols;
    this.doDisplayType = doDisplayType;
    this.primaryKeySize = primaryKeySize;
    this.selectedKeyCol = selectedKeyCol;
    this.selectedNonKeyCol = selectedNonKeyCol;
  }

  // ====== factory methods =======================================================

  public static PKColsInputs create(SPResultColArray cols,boolean doDisplayType,int primaryKeySize,SPResultCol selectedKeyColOrNull,SPResultCol selectedNonKeyColOrNull) {
    // Only cols is checked for null; doDisplayType, primaryKeySize and both selections pass
    // through unchanged, so the OrNull arguments may be null.
    SchemaException.ensure(cols!=null);
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    return new PKColsInputs(cols, doDisplayType, primaryKeySize, selectedKeyColOrNull, selectedNonKeyColOrNull);
  }

  // ====== getters ================

  public SPResultColArray getCols() {
    return this.cols;
  }

	/** 
	 * Whether the type of the PK cols is displayed on the form.
	 */
  public boolean getDoDisplayType() {
    return this.doDisplayType;
  }

  public int getPrimaryKeySize() {
    return this.primaryKeySize;
  }

  public SPResultCol tryGetSelectedKeyCol() {
    return this.selectedKeyCol;
  }

  public SPResultCol tryGetSelectedNonKeyCol() {
    return this.selectedNonKeyCol;
  }

  // ====== setters ===============================

  public PKColsInputs setCols(SPResultColArray cols) {
    SchemaException.ensure(cols!=null);
    return new PKColsInputs(cols, this.doDisplayType, this.primaryKeySize, this.selectedKeyCol, this.selectedNonKeyCol);
  }

  public PKColsInputs setDoDisplayType(boolean doDisplayType) {
    SchemaException.ensure(true);
    return new PKColsInputs(this.cols, doDisplayType, this.primaryKeySize, this.selectedKeyCol, this.selectedNonKeyCol);
  }

  /**
   * Like the other set methods, this builds a new instance and leaves the receiver, including its
   * cached hash, untouched.
   */
  public PKColsInputs setPrimaryKeySize(int primaryKeySize) {
    SchemaException.ensure(true);
    return new PKColsInputs(this.cols, this.doDisplayType, primaryKeySize, this.selectedKeyCol, this.selectedNonKeyCol);
  }

  /**
   * Passing null clears the key selection; there is no null check here because null is a permitted
   * value.
   */
  public PKColsInputs setSelectedKeyCol(SPResultCol selectedKeyColOrNull) {
    return new PKColsInputs(this.cols, this.doDisplayType, this.primaryKeySize, selectedKeyColOrNull, this.selectedNonKeyCol);
  }

  public PKColsInputs setSelectedNonKeyCol(SPResultCol selectedNonKeyColOrNull) {
    return new PKColsInputs(this.cols, this.doDisplayType, this.primaryKeySize, this.selectedKeyCol, selectedNonKeyColOrNull);
  }

  // ====== equals ================

  public boolean equals(Object obj) {return (obj instanceof PKColsInputs) && this.eq((PKColsInputs)obj); }
  /**
   * Null yields false and identity yields true before the field comparisons, which stop at the
   * first field that differs.
   */
  public boolean eq(PKColsInputs obj) {
    if(obj==null) {
      return false;
    }
    if(this==obj) {
      return true;
    }
    return PKColsInputs.eqCols(this, obj) && PKColsInputs.eqDoDisplayType(this, obj) && PKColsInputs.eqPrimaryKeySize(this, obj) && PKColsInputs.eqSelectedKeyCol(this, obj) && PKColsInputs.eqSelectedNonKeyCol(this, obj);
  }

  private static boolean eqCols(PKColsInputs o1,PKColsInputs o2) {
    final SPResultColArray f1 = o1.getCols();
    final SPResultColArray f2 = o2.getCols();
    return (f1==null)? f2==null: f2!=null && f1.eq(f2);
  }

  private static boolean eqDoDisplayType(PKColsInputs o1,PKColsInputs o2) {
    final boolean f1 = o1.getDoDisplayType();
    final boolean f2 = o2.getDoDisplayType();
    return f1==f2;
  }

  private static boolean eqPrimaryKeySize(PKColsInputs o1,PKColsInputs o2) {
    final int f1 = o1.getPrimaryKeySize();
    final int f2 = o2.getPrimaryKeySize();
    return f1==f2;
  }

  /**
   * Two null selections count as equal, and one null with one non-null counts as different;
   * otherwise SPResultCol.eq decides.
   */
  private static boolean eqSelectedKeyCol(PKColsInputs o1,PKColsInputs o2) {
    final SPResultCol f1 = o1.tryGetSelectedKeyCol();
    final SPResultCol f2 = o2.tryGetSelectedKeyCol();
    return (f1==null)? f2==null: f2!=null && f1.eq(f2);
  }

  private static boolean eqSelectedNonKeyCol(PKColsInputs o1,PKColsInputs o2) {
    final SPResultCol f1 = o1.tryGetSelectedNonKeyCol();
    final SPResultCol f2 = o2.tryGetSelectedNonKeyCol();
    return (f1==null)? f2==null: f2!=null && f1.eq(f2);
  }

  // ====== toString ================

  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("cols=");
    out.append(this.getCols());
    out.append(", ");
    out.append("doDisplayType=");
    out.append(this.getDoDisplayType());
    out.append(", ");
    out.append("primaryKeySize=");
    out.append(this.getPrimaryKeySize());
    out.append(", ");
    out.append("selectedKeyCol=");
    out.append(this.tryGetSelectedKeyCol());
    out.append(", ");
    out.append("selectedNonKeyCol=");
    out.append(this.tryGetSelectedNonKeyCol());
    out.append("}");
    return out.toString();
  }

  // ======== end ==============================================
}
