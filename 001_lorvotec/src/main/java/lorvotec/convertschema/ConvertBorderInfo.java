/*
 * Holds an immutable row/h/border triple, where both ints accept any value and border must be
 * non-null, and connects it to a generic schema runtime in both directions. Reading goes through
 * schemaStructTrav, which serves the three fields by index 0 to 2. Building goes through Constr:
 * its untyped struct constructor takes exactly three nextFieldConstr calls in field order, then
 * done, and only then does dispose return the value. The set methods return new instances instead
 * of changing the receiver, and hashCode is computed once and cached.
 */
package lorvotec.convertschema;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

/**
 * Extends SchemaTraverser so the value itself can be passed to schema traversal as a struct node.
 */
public class ConvertBorderInfo extends SchemaTraverser implements ImmObject {
  public static final Schema SCHEMA = MetaSchemaConvertschema.SCHEMA;
  public static final String TYPE_NAME = "ConvertBorderInfo";
  private static final int TYPE_HASH = -2059907859;
  
  /**
   * Cached hash where 0 means not yet computed, which is why hashCode never stores 0.
   */
  private int hash = 0;
  private final int row;
  private final int h;
  private final ConvertCellBorder border;
  
  private ConvertBorderInfo(int row,int h,ConvertCellBorder border) {
    this.row = row;
    this.h = h;
    this.border = border;
  }
  
  /**
   * Only border has a real precondition (non-null), while row and h accept any int.
   */
  public static ConvertBorderInfo create(int row,int h,ConvertCellBorder border) {
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    SchemaException.ensure(border!=null);
    return new ConvertBorderInfo(row,h,border);
  }
  
  public int getRow() {
    return row;
  }
  
  public int getH() {
    return h;
  }
  
  public ConvertCellBorder getBorder() {
    return border;
  }
  
  /**
   * Returns a modified copy and leaves the receiver unchanged, so callers must keep the result.
   */
  public ConvertBorderInfo setRow(int row) {
    SchemaException.ensure(true);
    return new ConvertBorderInfo(row,h,border);
  }
  
  public ConvertBorderInfo setH(int h) {
    SchemaException.ensure(true);
    return new ConvertBorderInfo(row,h,border);
  }
  
  public ConvertBorderInfo setBorder(ConvertCellBorder border) {
    SchemaException.ensure(border!=null);
    return new ConvertBorderInfo(row,h,border);
  }
  
  public boolean equals(Object obj) {
    return (obj instanceof ConvertBorderInfo) && eq((ConvertBorderInfo)obj);
  }
  
  /**
   * Returns true at once for the same reference, false for null, and otherwise compares the three
   * fields in declaration order.
   */
  public boolean eq(ConvertBorderInfo obj) {
    if (obj==null) return false;
    if (this==obj) return true;
    
    return 
      eqRow(this,obj) &&
      eqH(this,obj) &&
      eqBorder(this,obj);
  }
  
  private static boolean eqRow(ConvertBorderInfo o1,ConvertBorderInfo o2) {
    int f1 = o1.getRow();
    int f2 = o2.getRow();
    return f1==f2;
  }
  
  private static boolean eqH(ConvertBorderInfo o1,ConvertBorderInfo o2) {
    int f1 = o1.getH();
    int f2 = o2.getH();
    return f1==f2;
  }
  
  private static boolean eqBorder(ConvertBorderInfo o1,ConvertBorderInfo o2) {
    ConvertCellBorder f1 = o1.getBorder();
    ConvertCellBorder f2 = o2.getBorder();
    // Deals with null on either side itself and delegates only non-null pairs to
    // ConvertCellBorder.eq.
    return (f1==null) ? (f2==null) : (f2!=null && f1.eq(f2));
  }
  
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("row=");
    out.append(getRow());
    out.append(", ");
    out.append("h=");
    out.append(getH());
    out.append(", ");
    out.append("border=");
    out.append(getBorder());
    out.append("}");
    return out.toString();
  }
  
  /**
   * XORs TYPE_HASH with each field plus a fixed offset, then caches the result; since every field
   * is final, the value never changes after the first call.
   */
  public int hashCode() {
    if (hash==0) {
      int h = TYPE_HASH;
      // The local h shadows the field, hence the explicit this.h on the next line.
      h ^= row + 1227387530;
      h ^= this.h - 874699496;
      h ^= border.hashCode() + 1587199356;
      // A mix of exactly 0 is replaced with TYPE_HASH; storing 0 would look uncomputed and force a
      // recompute on every call.
      hash = h==0 ? TYPE_HASH : h;
    }
    return hash;
  }
  
  //////////////////////////////////////////////////////////
  ////schema traversal/////////////////////////////////////
  ////////////////////////////////////////////////////////
  public boolean schemaIsStruct() {
    return true;
  }
  
  /**
   * Index order 0 = row, 1 = h, 2 = border matches the order Constr expects, and any other index
   * throws.
   */
  public StructTraverser schemaStructTrav() {
    return new StructTraverser() {
      public SchemaTraverser tryGetField(int fieldIndex) {
        switch(fieldIndex) {
          // Ints are wrapped in a small simple-value traverser created on each call, whereas
          // border is returned directly because it is itself a SchemaTraverser.
          case 0: {
            return new SchemaTraverser() {
              public SimpleVal schemaSimpleTrav() {
                return SimpleVal.createInt(getRow());
              }
              public boolean schemaIsSimple() {
                return true;
              }
            };
          }
          case 1: {
            return new SchemaTraverser() {
              public SimpleVal schemaSimpleTrav() {
                return SimpleVal.createInt(getH());
              }
              public boolean schemaIsSimple() {
                return true;
              }
            };
          }
          case 2: return getBorder();
          default: throw SchemaException.err();
        }
      }
      // No field has a default, so each field is reported as explicitly present.
      public boolean isDefault(int fieldIndex) {
        return false;
      }
    };
  }
  
  //////////////////////////////////////////////////////////
  ////schema construction//////////////////////////////////
  ////////////////////////////////////////////////////////
  public static final Constr constructor() {
    return new Constr();
  }
  
  /**
   * next counts the fields begun so far, and each field's sub-constructor is held until the
   * following call so its value can be pulled out then.
   */
  public static class Constr {
    private int next = 0;
    private boolean isDone = false;
    private SimpleConstr rowConstrOrNull = null;
    private SimpleConstr hConstrOrNull = null;
    private ConvertCellBorder.Constr borderConstrOrNull = null;
    private int rowVal;
    private int hVal;
    private ConvertCellBorder borderVal;
    
    private Constr() {
    }
    
    public UntypedConstr asUntyped() {
      return new StructConstr() {
        // Turns the sub-constructor of the most recently begun field (index next-1) into its value
        // slot and clears it; -1 means no field has begun yet. For example, after two
        // nextFieldConstr calls next is 2, so this disposes the h constructor.
        private void disposePrevious() {
          switch(next-1) {
            case -1: break;
            case 0: {
              SchemaException.errN(rowConstrOrNull);
              rowVal = rowConstrOrNull.dispose().asInt();
              rowConstrOrNull = null;
              break;
            }
            case 1: {
              SchemaException.errN(hConstrOrNull);
              hVal = hConstrOrNull.dispose().asInt();
              hConstrOrNull = null;
              break;
            }
            case 2: {
              SchemaException.errN(borderConstrOrNull);
              borderVal = borderConstrOrNull.dispose();
              borderConstrOrNull = null;
              break;
            }
            default: throw SchemaException.err();
          }
        }
        // Finishes the previous field first, then creates the constructor for field next and
        // advances; a fourth call throws.
        public UntypedConstr nextFieldConstr() {
          disposePrevious();
          switch(next++) {
            case 0: rowConstrOrNull = SimpleConstr.create(); return rowConstrOrNull;
            case 1: hConstrOrNull = SimpleConstr.create(); return hConstrOrNull;
            case 2: borderConstrOrNull = ConvertCellBorder.constructor(); return borderConstrOrNull.asUntyped();
            default: throw SchemaException.err();
          }
        }
        // Every field is mandatory, so this throws for any index, but only after disposing the
        // previous field and advancing next.
        public void skipNextOptField() {
          disposePrevious();
          switch(next++) {
            default: throw SchemaException.err();
          }
        }
        public void skipNextDefField() {
          throw SchemaException.err();
        }
        // done may run once and only after all three fields have begun; its disposePrevious
        // finishes the border constructor, which no later nextFieldConstr call would reach.
        public void done() {
          SchemaException.ensure(!isDone);
          SchemaException.ensure(next==3);
          // finish any delayed sub-constructors
          disposePrevious();
          isDone = true;
        }
      };
    }
    
    
    /**
     * Valid only after done, and it goes through create so the non-null border check applies
     * again.
     */
    public ConvertBorderInfo dispose() {
      SchemaException.ensure(isDone);
      return ConvertBorderInfo.create(rowVal,hVal,borderVal);
    }
  }
}
