/*
 * Represents a relation between two entities named by strings, with a RelQty for each side and
 * optional equality conditions held as EqConds. Instances are immutable: ent1, ent2, qty1 and qty2
 * must be non-null while conds may be null, and every setter returns a copy with one field
 * replaced. A cached hashCode, a field-wise eq and a positional struct traverser serve generic
 * schema code. The nested Constr rebuilds an instance from five field constructors fed in order,
 * and only the last field may be skipped.
 */
package lorvotec.fileformat.types.erschema;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RelCompact extends SchemaTraverser implements ImmObject{
  
  public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
  public static final String TYPE_NAME = "RelCompact";
  
  /**
   * Seeds the hash mix and replaces a computed 0, since 0 marks the cache as empty.
   */
  private static final int  TYPE_HASH = 761579626;
  private int hash = 0;
  private final String ent1;
  private final String ent2;
  private final RelQty qty1;
  private final RelQty qty2;
  private final EqConds conds;
  
  private RelCompact(String ent1, String ent2, RelQty qty1, RelQty qty2, EqConds conds) {
    this.ent1 = ent1;
    this.ent2 = ent2;
    this.qty1 = qty1;
    this.qty2 = qty2;
    this.conds = conds;
  }
  /**
   * The four checks keep everything except conds non-null; hashCode relies on this when it calls
   * hashCode on those fields unguarded.
   */
  public static RelCompact create(String ent1, String ent2, RelQty qty1, RelQty qty2, EqConds condsOrNull)  {
    SchemaException.ensure(ent1 != null);
    SchemaException.ensure(ent2 != null);
    SchemaException.ensure(qty1 != null);
    SchemaException.ensure(qty2 != null);
    return new RelCompact(ent1, ent2, qty1, qty2, condsOrNull);
  }
  public String getEnt1() {
    return ent1;
  }
  public String getEnt2() {
    return ent2;
  }
  public RelQty getQty1() {
    return qty1;
  }
  public RelQty getQty2() {
    return qty2;
  }
  public EqConds tryGetConds() {
    return conds;
  }
  public RelCompact setEnt1(String ent1) {
    SchemaException.ensure(ent1 != null);
    return new RelCompact(ent1, ent2, qty1, qty2, conds);
  }
  public RelCompact setEnt2(String ent2) {
    SchemaException.ensure(ent2 != null);
    return new RelCompact(ent1, ent2, qty1, qty2, conds);
  }
  public RelCompact setQty1(RelQty qty1) {
    SchemaException.ensure(qty1 != null);
    return new RelCompact(ent1, ent2, qty1, qty2, conds);
  }
  public RelCompact setQty2(RelQty qty2) {
    SchemaException.ensure(qty2 != null);
    return new RelCompact(ent1, ent2, qty1, qty2, conds);
  }
  /**
   * Accepts null, which clears the conditions so that tryGetConds returns null.
   */
  public RelCompact setConds(EqConds condsOrNull) {
    return new RelCompact(ent1, ent2, qty1, qty2, condsOrNull);
  }
  public boolean equals(Object obj) {
    return obj instanceof RelCompact && eq((RelCompact)obj);
  }
  /**
   * Compares the fields in declaration order and stops at the first mismatch. Strings compare with
   * equals and the other fields with their type's eq; two null conds count as equal.
   */
  public boolean eq(RelCompact obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    return eqEnt1(this, obj) && eqEnt2(this, obj) && eqQty1(this, obj) && eqQty2(this, obj) && eqConds(this, obj);
  }
  private static boolean eqEnt1(RelCompact o1, RelCompact o2) {
    String f1 = o1.getEnt1(); String f2 = o2.getEnt1();
    return (f1 == null? f2 == null : f2 != null && f1.equals(f2));
  }
  private static boolean eqEnt2(RelCompact o1, RelCompact o2) {
    String f1 = o1.getEnt2(); String f2 = o2.getEnt2();
    return (f1 == null? f2 == null : f2 != null && f1.equals(f2));
  }
  private static boolean eqQty1(RelCompact o1, RelCompact o2) {
    RelQty f1 = o1.getQty1(); RelQty f2 = o2.getQty1();
    return (f1 == null? f2 == null : f2 != null && f1.eq(f2));
  }
  private static boolean eqQty2(RelCompact o1, RelCompact o2) {
    RelQty f1 = o1.getQty2(); RelQty f2 = o2.getQty2();
    return (f1 == null? f2 == null : f2 != null && f1.eq(f2));
  }
  private static boolean eqConds(RelCompact o1, RelCompact o2) {
    EqConds f1 = o1.tryGetConds(); EqConds f2 = o2.tryGetConds();
    return (f1 == null? f2 == null : f2 != null && f1.eq(f2));
  }
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
      out.append("ent1="); out.append(getEnt1()); out.append(", ");
      out.append("ent2="); out.append(getEnt2()); out.append(", ");
      out.append("qty1="); out.append(getQty1()); out.append(", ");
      out.append("qty2="); out.append(getQty2()); out.append(", ");
      out.append("conds="); out.append(tryGetConds());
    out.append("}");
    return out.toString();
  }
  /**
   * Each field hash is shifted by its own constant and XORed in, and the result is cached. A null
   * conds contributes the constant alone, so it hashes the same as conds whose hash code is 0. A
   * result of 0 is replaced by TYPE_HASH so the cache stays filled.
   */
  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      h ^= ent1.hashCode() -   606080522;
      h ^= ent2.hashCode() -   606080521;
      h ^= qty1.hashCode() -   605717109;
      h ^= qty2.hashCode() -   605717108;
      h ^= conds == null? -1610448319 : conds.hashCode() - 1610448319;
      hash = (h == 0? TYPE_HASH : h);
    }
    return hash;
  }
  public boolean schemaIsStruct() { return true; }
  /**
   * Indices 0 and 1 wrap the entity names in fresh simple string traversers, and 2 and 3 return
   * the quantities. Index 4 returns conds, so it yields null when no conditions are set. Other
   * indices throw.
   */
  public StructTraverser schemaStructTrav() { return new StructTraverser() {
    public SchemaTraverser tryGetField(int fldIx) {
      switch (fldIx) {
        case 0: return new SchemaTraverser() {
          public SimpleVal schemaSimpleTrav() { return SimpleVal.createString(getEnt1()); }
          public boolean schemaIsSimple() { return true; }
        };
        case 1: return new SchemaTraverser() {
          public SimpleVal schemaSimpleTrav() { return SimpleVal.createString(getEnt2()); }
          public boolean schemaIsSimple() { return true; }
        };
        case 2: return getQty1();
        case 3: return getQty2();
        case 4: return tryGetConds();
      default: throw SchemaException.err(); }
    }
    public boolean isDefault(int fldIx) { return false; }  
  };}
  /**
   * A caller requests field constructors for positions 0 to 4 in order, or skips position 4, then
   * calls done(); dispose() assembles the RelCompact.
   */
  public static class Constr {
    
    private int next = 0; private boolean isDone = false;
    /**
     * At most one field constructor is live at a time; these fields hold it until disposePrevious
     * stores its value.
     */
    private SimpleConstr ent1ConstrOrNull = null; private SimpleConstr ent2ConstrOrNull = null; private RelQty.Constr qty1ConstrOrNull = null; private RelQty.Constr qty2ConstrOrNull = null; private EqConds.Constr condsConstrOrNull = null;
    private String ent1Val; private String ent2Val; private RelQty qty1Val; private RelQty qty2Val; private EqConds      condsVal;
    private Constr() {}
    public UntypedConstr asUntyped() { return new StructConstr() {
      // finishes the constructor of the field handed out last; the optional conds may have been skipped
      private void disposePrevious() {

        // next-1 is the last position handed out or skipped. At position 4 the constructor may be
        // null, because skipNextOptField advances next without creating one, so that case tests
        // for null instead of failing.
        switch (next-1) {
          case -1: break;
          case  0:
            SchemaException.errN(ent1ConstrOrNull);
            ent1Val = ent1ConstrOrNull.dispose().asString(); ent1ConstrOrNull = null;
            break;
          case  1:
            SchemaException.errN(ent2ConstrOrNull);
            ent2Val = ent2ConstrOrNull.dispose().asString(); ent2ConstrOrNull = null;
            break;
          case  2:
            SchemaException.errN(qty1ConstrOrNull);
            qty1Val = qty1ConstrOrNull.dispose(); qty1ConstrOrNull = null;
            break;
          case  3:
            SchemaException.errN(qty2ConstrOrNull);
            qty2Val = qty2ConstrOrNull.dispose(); qty2ConstrOrNull = null;
            break;
          case  4:
            if (condsConstrOrNull != null) { condsVal = condsConstrOrNull.dispose();  condsConstrOrNull = null; }
            break;
          default: throw SchemaException.err();
        }
      }
      // Finishes the previous field, then hands out the constructor for the current position; the
      // entity names come from SimpleConstr and are read back with asString.
      public UntypedConstr nextFieldConstr() {
        disposePrevious();
        switch (next++) {
          case 0: ent1ConstrOrNull = SimpleConstr.create(); return ent1ConstrOrNull;
          case 1: ent2ConstrOrNull = SimpleConstr.create(); return ent2ConstrOrNull;
          case 2: qty1ConstrOrNull = RelQty.constructor(); return qty1ConstrOrNull.asUntyped();
          case 3: qty2ConstrOrNull = RelQty.constructor(); return qty2ConstrOrNull.asUntyped();
          case 4: condsConstrOrNull = EqConds.constructor(); return condsConstrOrNull.asUntyped();
        default: throw SchemaException.err();
        }
      }
      // Only conds at position 4 may be skipped. After four nextFieldConstr calls next is 4, so
      // this call disposes qty2, sets condsVal to null and moves next to 5. At any other position
      // it throws after finishing the previous field.
      public void skipNextOptField() {
        disposePrevious();
        switch (next++) {
          case 4: condsVal = null; break;
        default: throw SchemaException.err();
        }
      }
      // No field has a default value, so this always throws.
      public void skipNextDefField() {
        throw SchemaException.err();
      }
      // Requires all five positions to be used (next == 5), whether position 4 was built or
      // skipped, and finishes the last field; a second done call fails.
      public void done() {
        SchemaException.ensure(!isDone);
        SchemaException.ensure(next == 5);
        disposePrevious();
        isDone = true;
      }
    };}
    /**
     * create checks again that both names and both quantities were collected.
     */
    public RelCompact dispose() {
      SchemaException.ensure(isDone);
      return RelCompact.create(ent1Val, ent2Val, qty1Val, qty2Val, condsVal);
    }
  }
  public final static Constr constructor() { return new Constr(); }
  
}
