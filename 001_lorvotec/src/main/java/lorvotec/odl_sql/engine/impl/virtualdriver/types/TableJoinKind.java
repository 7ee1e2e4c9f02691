/*
 * Represents a join kind as a two-case tagged value: variant 0 is a cross join carrying no data,
 * and variant 1 holds a JoinInfo built from a JoinKind and a Predicate. The check methods test the
 * tag, asOther casts the payload after requiring variant 1, and toString, eq and hashCode all
 * branch on the same tag. Hashes are computed once and cached.
 */
package lorvotec.odl_sql.engine.impl.virtualdriver.types;

import lorvotec.odl_sql.sql.types.JoinKind;
import lorvotec.odl_sql.sql.types.Predicate;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class TableJoinKind implements ImmObject {
  /* fields */

  private final int variant;
  /**
   * Payload for variant 1 and null for variant 0; which it is depends on the constructor each
   * factory calls.
   */
  private final Object value;

  private TableJoinKind(int variant) {this.variant = variant; this.value = null;}

  private TableJoinKind(int variant, Object value) {
    SchemaException.ensure((value!=null));
    this.variant = variant; this.value = value; 
  } 


  /* constructor */

  // o instanceof cross
  private static final TableJoinKind CONST_CROSS = new TableJoinKind(0);
  /**
   * Every cross value is this one shared instance, so cross values are also identical by
   * reference.
   */
  public static TableJoinKind createCross() {
    return CONST_CROSS;  
  }
  

  // o instanceof other ( Join kind, on predicate )
  public static TableJoinKind createOther(JoinInfo value) {
    // The two-argument constructor rejects a null JoinInfo, so an other value always carries a
    // payload.
    return new TableJoinKind(1, value); 
  }
  public static TableJoinKind mkOther(JoinKind kind, Predicate condition) {
    return createOther(JoinInfo.create(kind, condition));
  }
  

  /* check methods */

  
  public boolean isCross() {return variant == 0;}

  public boolean isOther() {return variant == 1;}

  
  /* casting methods */

  
  public JoinInfo asOther() {
    SchemaException.ensure(isOther());
    return (JoinInfo) value;
  }
  

  /* match methods */

  
  public void match() {
    if (isCross()) return;
    if (isOther()) return;

    throw Err.errM(this);
  }

  public void matchUnpack() {
    if (isCross()) return;
    // Calls asOther so its variant check runs; the returned JoinInfo is discarded.
    if (isOther()) {asOther(); return;}
    throw Err.errM(this);
  }

  /* serialize methods */
  public String toString() {
    if (isCross()) return "cross";
    if (isOther()) return "other(" + asOther() + ")";
    throw SchemaException.err();
  }

  /* equality methods */
  // default equality
  public boolean eq(TableJoinKind obj) {
    if (obj==null) return false;
    if (this==obj) return true;

    // Equal when the tags match and the payloads are either both null or equal by equals.
    return (this.variant == obj.variant) && ((value==null)
      ? (obj.value==null)
      : (obj.value!=null) && (value.equals(obj.value))
    );
  }
  public boolean equals(Object obj){return ((obj instanceof TableJoinKind) && eq((TableJoinKind)obj));}

  /* hashcode methods */
  private int hash = 0;
  private static final int TYPE_HASH = 1797196204;

  public int hashCode() {
    if (hash==0) {
      // Tag-dependent seed: variant 0 gives 0*(0-79)+1601 = 1601, and variant 1 gives
      // 1*(1-79)+1601 = 1523.
      int h = variant * (variant - 79) + 1601;

      // A payload's hash is mixed in; with no payload TYPE_HASH is used instead, so cross hashes
      // to 1601 ^ TYPE_HASH.
      if (value != null) {
        h ^= value.hashCode();
      } else h ^= TYPE_HASH;

      if (h == 0) h = TYPE_HASH;
      hash = h;
    }
    return hash;
  }
}
