/*
 * Holds a boolean moreData flag and a TreeDataLimitsArray of children as a two-field struct value
 * for the schema runtime. Setters return new instances instead of changing fields. create and
 * setChildren reject a null children array. The struct traverser reports moreData as field 0 and
 * children as field 1. The nested Constr rebuilds an instance from those two fields, supplied in
 * that same order.
 */
package lorvotec.odl.intf.types.datatypes;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class ArrDataLimits extends SchemaTraverser implements ImmObject {
  public  static final Schema SCHEMA = MetaSchemaDatatypes.SCHEMA;
  public  static final String TYPE_NAME = "ArrDataLimits";
  private static final int TYPE_HASH = 9953667;
  
  /**
   * Lazily computed cache for hashCode; 0 means not yet computed.
   */
  private int hash = 0;
  private final boolean moreData;
  private final TreeDataLimitsArray children;
  
  private ArrDataLimits(final boolean moreData, final TreeDataLimitsArray children) {
    this.moreData = moreData;
    this.children = children;
  }

  public static ArrDataLimits create(final boolean moreData, final TreeDataLimitsArray children) {
    SchemaException.ensure(true);
    SchemaException.ensure(children != null);
    return new ArrDataLimits(moreData, children);
  }
  
  public boolean getMoreData() {return moreData;}
  public TreeDataLimitsArray getChildren() {return children;}
  
  public ArrDataLimits setMoreData(final boolean moreData) {
    SchemaException.ensure(true);
    return new ArrDataLimits(moreData, children);
  }
  
  public ArrDataLimits setChildren(final TreeDataLimitsArray children) {
    SchemaException.ensure(children != null);
    return new ArrDataLimits(moreData, children);
  }
  
  public boolean equals(final Object obj) {
    return (obj instanceof ArrDataLimits) && eq((ArrDataLimits) obj);
  }
  
  /**
   * The same instance is equal at once; otherwise both fields must match, with children compared
   * by TreeDataLimitsArray.eq.
   */
  public boolean eq(final ArrDataLimits obj) {
    if (obj == null) {
      return false;
    } else if (this == obj) {
      return true;
    } else {
      return
        eqMoreData(this, obj) && 
        eqChildren(this, obj);
    }
  }
  
  private static boolean eqMoreData(final ArrDataLimits o1, final ArrDataLimits o2) {
    final boolean f1 = o1.getMoreData();
    final boolean f2 = o2.getMoreData();
    return f1 == f2;
  }
  
  private static boolean eqChildren(final ArrDataLimits o1, final ArrDataLimits o2) {
    final TreeDataLimitsArray f1 = o1.getChildren();
    final TreeDataLimitsArray f2 = o2.getChildren();
    // Two null arrays count as equal and null against non-null as unequal, though create and
    // setChildren keep children non-null for instances built here.
    return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
  }
  
  public String toString() {
    final StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("moreData="); out.append(getMoreData()); out.append(", ");
    out.append("children="); out.append(getChildren());
    out.append("}");
    return out.toString();
  }
  
  /**
   * Folds the flag, as one of two fixed constants, and the offset children hash into TYPE_HASH by
   * XOR. A result of 0 is replaced by TYPE_HASH, so the stored hash is never 0 and is not
   * recomputed on later calls.
   */
  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      h = h ^ ((moreData) ? (-1718803985) : (1718803984));
      h = h ^ (children.hashCode() + 160142159);
      hash = (h == 0) ? TYPE_HASH : h;
    }
    return hash;
  }
  
  //=== Schema Traverser stuff ===
  
  public boolean schemaIsStruct() { return true; }

  public StructTraverser schemaStructTrav() {
    return new StructTraverser() {
      // Index 0 wraps moreData as a boolean SimpleVal and index 1 returns the children array
      // itself; any other index throws.
      public SchemaTraverser tryGetField(final int fieldIndex) {
        switch (fieldIndex) {
          case 0: 
            return new SchemaTraverser() { 
              public SimpleVal schemaSimpleTrav() { return SimpleVal.createBool(getMoreData()); }
              public boolean schemaIsSimple() { return true; }
            };
            
          case 1: 
            return  getChildren();

          default:
            throw SchemaException.err();    
        }
      }
      // No field has a default, so every index reports false.
      public boolean isDefault(final int fieldIndex) {
        return false;
      }
    };
  }

  //=== Schema Constructor stuff ===

  public static class Constr {
    
    /**
     * Number of fields started so far; field next-1 is the one whose constructor is still open.
     */
    private int next = 0;
    private boolean isDone = false;
    
    private SimpleConstr moreDataConstrOrNull = null;
    private TreeDataLimitsArray.Constr childrenConstrOrNull = null;
    
    /**
     * Finished field values, filled in by disposePrevious as each field constructor is closed.
     */
    private boolean moreDataVal;
    private TreeDataLimitsArray childrenVal;
    
    private Constr() {}
    
    public UntypedConstr asUntyped() {    
      return
        new StructConstr() {
          
          // Closes the constructor for field next-1 and stores its value. It does nothing on the
          // first call, stores moreData after field 0 and stores children after field 1.
          private void disposePrevious() {
            switch (next-1) {
              case -1: // 1st time
                break;
              case 0:
                SchemaException.errN(moreDataConstrOrNull);
                moreDataVal = moreDataConstrOrNull.dispose().asBool();
                moreDataConstrOrNull = null;
                break;
              case 1:
                SchemaException.errN(childrenConstrOrNull);
                childrenVal = childrenConstrOrNull.dispose();
                childrenConstrOrNull = null;
                break;
              default: 
                throw SchemaException.err();
            }
          }
          
          // Fields must be requested in order, and each call first finishes the previous field.
          // The first call (next 0) returns a SimpleConstr for moreData, the second (next 1)
          // returns the children constructor, and a third throws.
          public UntypedConstr nextFieldConstr() {
            disposePrevious();
            switch (next++) {
              case 0:
                moreDataConstrOrNull = SimpleConstr.create();
                return moreDataConstrOrNull;
                
              case 1:
                childrenConstrOrNull = TreeDataLimitsArray.constructor();
                return childrenConstrOrNull.asUntyped();
                
              default: 
                throw SchemaException.err();
            }
          }
          
          // The struct has no optional fields, so this always throws after finishing the pending
          // field.
          public void skipNextOptField() {
            disposePrevious();
            switch (next++) {
              default: 
                throw SchemaException.err();
            }
          }
          
          public void skipNextDefField() {
            throw SchemaException.err();
          }
          
          // Requires both fields to have been started, and fails if called twice. The children
          // field is finished here, since no later nextFieldConstr call will close it.
          public void done() {
            SchemaException.ensure(!isDone);
            SchemaException.ensure(next == 2);
            disposePrevious();
            isDone = true;               
          }
        };
    }
    
    /**
     * Builds the value only after done(); create then checks again that children is non-null.
     */
    public  ArrDataLimits dispose() {
      SchemaException.ensure(isDone);
      return ArrDataLimits.create(
        moreDataVal,
        childrenVal);
    }   
  }
  
  public final static Constr constructor() { return new Constr(); }
  
}
