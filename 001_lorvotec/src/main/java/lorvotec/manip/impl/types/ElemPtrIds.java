/*
 * Immutable value holding a boolean folio flag and a non-null DataPtrIds, where each setter
 * returns a new instance. Equality and hashing both cover the two fields, with ids handled through
 * DataPtrIds.eq and its hashCode.
 */
package lorvotec.manip.impl.types;

import lorvotec.manip.intf.types.DataPtrIds;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ElemPtrIds implements ImmObject {
    private ElemPtrIds(boolean folio, DataPtrIds ids) {
        this.folio = folio;
        this.ids = ids;
    }

    /**
     * Rejects a null ids through SchemaException.ensure; folio has no value to check.
     */
    public static ElemPtrIds create(boolean folio, DataPtrIds ids) { 
        SchemaException.ensure(true); SchemaException.ensure(ids != null); 
        return new ElemPtrIds(folio, ids); }

    private final boolean folio;

    public boolean getFolio() { return folio; }

    private final DataPtrIds ids;

    public DataPtrIds getIds() { return ids; }

    public ElemPtrIds setFolio(boolean folio) { 
        SchemaException.ensure(true); 
        return new ElemPtrIds(folio, ids); }

    /**
     * Returns a copy with the new ids and the same folio; a null ids is rejected here as in
     * create.
     */
    public ElemPtrIds setIds(DataPtrIds ids) { 
        SchemaException.ensure(ids != null); 
        return new ElemPtrIds(folio, ids); }

    public boolean equals(Object obj) { 
        return obj instanceof ElemPtrIds && 
            eq((ElemPtrIds)obj); 
    }

    public boolean eq(ElemPtrIds obj) { 
        if (obj == null) return false;
        if (this == obj) return true;
        return eqFolio(this, obj)
            && eqIds(this, obj);
  }

    private static boolean eqFolio(ElemPtrIds left, ElemPtrIds right) {
        boolean leftValue = left.getFolio();
        boolean rightValue = right.getFolio();
        return leftValue == rightValue; };

    private static boolean eqIds(ElemPtrIds left, ElemPtrIds right) {
        DataPtrIds leftValue = left.getIds();
        DataPtrIds rightValue = right.getIds();
        return leftValue == null ? rightValue == null : (rightValue != null && leftValue.eq(rightValue)); };

  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
        out.append("folio="); out.append(getFolio()); out.append(", ");
        out.append("ids="); out.append(getIds());
    out.append("}");
    return out.toString(); 
  }

  private static final int TYPE_HASH = 1973651833;  
  
  /**
   * Cached hash, where zero marks it as not yet computed.
   */
  private int hash = 0;
  
  public int hashCode() { 
    if(this.hash == 0) {
      int h = TYPE_HASH;
      // The constants for true and false differ, so flipping folio with the same ids always
      // changes the XOR result.
      h ^= this.folio ? -1607679527 : 1607679526;
      h ^= this.ids.hashCode() + 1227378536;   
      // A zero mix is replaced by TYPE_HASH, so the sentinel is never stored and later calls skip
      // recomputation.
      this.hash = h == 0 ? TYPE_HASH : h;
    }
    return this.hash; 
  }

}
