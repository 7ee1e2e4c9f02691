/*
 * RSSelPtr is an immutable two-field struct: an int pos and a non-null RSSelElemPtr. The setters
 * return new instances instead of changing this one. eq compares both fields, and hashCode mixes
 * them so that equal values hash alike. The schema runtime reads the fields by index through
 * schemaStructTrav, field 0 being pos and field 1 elemPtr. It builds a value through Constr, which
 * hands out field sub-constructors in that order and collects each one when the next is requested
 * or when done runs; dispose then calls create.
 */
package lorvotec.fileformat.types.document;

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
 * High-level ptr (on RS level). Not just on element. Contains additional pos
 * param. ("ptr to pos")
 */
public class RSSelPtr extends SchemaTraverser implements ImmObject {

// static header

  public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
  public static final String TYPE_NAME = "RSSelPtr";
  /**
   * Seeds hashCode, and is stored instead of a computed hash of zero.
   */
  private static final int TYPE_HASH = 2714069;
  /**
   * A value of 0 means the hash is not yet computed; a new instance from a setter starts uncached.
   */
  private int hash = 0;

// class body

  private final int pos;
  /**
   * Never null, because create and setElemPtr both require a non-null elemPtr.
   */
  private final RSSelElemPtr elemPtr;

  private RSSelPtr(int pos, RSSelElemPtr elemPtr) {
    this.pos = pos;
    this.elemPtr = elemPtr;
  }

  public static RSSelPtr create(int pos, RSSelElemPtr elemPtr) {
    SchemaException.ensure(true);
    SchemaException.ensure(elemPtr != null);
    return new RSSelPtr(pos, elemPtr);
  }

  public int getPos() {
    return this.pos;
  }

  public RSSelElemPtr getElemPtr() {
    return this.elemPtr;
  }

  /**
   * Returns a copy with the new pos; this instance and its cached hash are unchanged.
   */
  public RSSelPtr setPos(int pos) {
    SchemaException.ensure(true);
    return new RSSelPtr(pos, this.elemPtr);
  }

  public RSSelPtr setElemPtr(RSSelElemPtr elemPtr) {
    SchemaException.ensure(elemPtr != null);
    return new RSSelPtr(this.pos, elemPtr);
  }

  public boolean equals(Object obj) {
    return obj instanceof RSSelPtr && eq((RSSelPtr) obj);
  }

  public boolean eq(RSSelPtr obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    return eqPos(this, obj) && eqElemPtr(this, obj);
  }

  private static boolean eqPos(RSSelPtr o1, RSSelPtr o2) {
    int f1 = o1.getPos(), f2 = o2.getPos();
    return f1 == f2;
  }

  private static boolean eqElemPtr(RSSelPtr o1, RSSelPtr o2) {
    RSSelElemPtr f1 = o1.getElemPtr(), f2 = o2.getElemPtr();
    // Treats two nulls as equal and one null as unequal, then defers to RSSelElemPtr.eq.
    return (f1 == null) ? (f2 == null) : (f2 == null ? false : f1.eq(f2));
  }

  /**
   * For example, pos 3 with a chart element prints "{pos=3, elemPtr=chart}".
   */
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("pos" + "=");
    out.append(this.getPos());
    out.append(", ");
    out.append("elemPtr" + "=");
    out.append(this.getElemPtr());
    out.append("}");
    return out.toString();
  }

  public int hashCode() {
    if (this.hash == 0) {
      int h = TYPE_HASH;
      h ^= this.pos + 1227385604;
      // Each field is offset by its own constant before the XOR. RSSelElemPtr.hashCode agrees with
      // its eq, so equal RSSelPtrs get equal hashes.
      h ^= this.elemPtr.hashCode() + 228438415;
      this.hash = (h == 0) ? TYPE_HASH : h;
    }
    return this.hash;
  }

  public boolean schemaIsStruct() {
    return true;
  }

  public StructTraverser schemaStructTrav() {
    return new StructTraverser() {
      
      // The indexes follow the field order Constr uses: 0 is pos, wrapped as a simple int
      // traverser, and 1 is elemPtr, returned directly.
      public SchemaTraverser tryGetField(int fieldIndex) {
        switch (fieldIndex) {
          case 0 :
            return new SchemaTraverser() {
              
              public SimpleVal schemaSimpleTrav() {
                return SimpleVal.createInt(RSSelPtr.this.getPos());
              }
              
              public boolean schemaIsSimple() { return true; }
            };
          case 1 :
            return ((SchemaTraverser) (RSSelPtr.this.getElemPtr()));
          default :
            throw SchemaException.err();
        }
      }

      
      public boolean isDefault(int fieldIndex) {
        // Neither field has a default, so the runtime is always told to emit both.
        return false;
      }
    };
  }

  public static class Constr {

    /**
     * Counts the fields handed out so far; isDone is set by done and is checked by dispose.
     */
    private int nextExpected;
    private boolean isDone;
    {
      this.nextExpected = 0;
      this.isDone = false;
    }

    private SimpleConstr posConstrOrNull;
    private RSSelElemPtr.Constr elemPtrConstrOrNull;
    /**
     * Filled by disposePrevious as each field's sub-constructor is collected.
     */
    private int posVal;
    private RSSelElemPtr elemPtrVal;
    {
      this.posConstrOrNull = null;
      this.elemPtrConstrOrNull = null;
    }

    private Constr() {
    }

    public UntypedConstr asUntyped() {
      return new StructConstr() {
        
        private void disposePrevious() {
          // Collects the sub-constructor for the field handed out last. An index of -1 means none
          // has been handed out yet, which is the case on the first call.
          switch (Constr.this.nextExpected - 1) {
            case 0 :
              SchemaException.errN(Constr.this.posConstrOrNull);
              Constr.this.posVal = 
                  Constr.this.posConstrOrNull.dispose().asInt();
              Constr.this.posConstrOrNull = null;
              break;
            case 1 :
              SchemaException.errN(Constr.this.elemPtrConstrOrNull);
              Constr.this.elemPtrVal = 
                  Constr.this.elemPtrConstrOrNull.dispose();
              Constr.this.elemPtrConstrOrNull = null;
              break;
            case -1 :
              break;
            default :
              throw SchemaException.err();
          }
        }

        
        public UntypedConstr nextFieldConstr() {
          // The previous field must be collected before the counter moves on, or its value would
          // be lost. A third call fails in the default branch.
          this.disposePrevious();
          switch (Constr.this.nextExpected++) {
            case 0 :
              Constr.this.posConstrOrNull = SimpleConstr.create();
              return Constr.this.posConstrOrNull;
            case 1 :
              Constr.this.elemPtrConstrOrNull = 
                  RSSelElemPtr.constructor();
              return Constr.this.elemPtrConstrOrNull.asUntyped();
            default :
              throw SchemaException.err();
          }
        }

        
        public void skipNextOptField() {
          // Both fields are required, so this throws for every index; disposePrevious and the
          // counter increment still run first.
          this.disposePrevious();
          switch (Constr.this.nextExpected++) {
            case 0 :
            case 1 :
              throw SchemaException.err();
            default :
              throw SchemaException.err();
          }
        }

        
        public void skipNextDefField() {
          throw SchemaException.err();
        }

        
        public void done() {
          // Requires both fields to have been requested and done not to have run yet.
          // disposePrevious then collects elemPtr, because the last field handed out had index 1.
          SchemaException.ensure(!Constr.this.isDone);
          SchemaException.ensure(Constr.this.nextExpected == 2);
          this.disposePrevious();
          Constr.this.isDone = true;
        }
      };
    }

    /**
     * Requires done to have run; create then checks that elemPtr is non-null.
     */
    public RSSelPtr dispose() {
      SchemaException.ensure(this.isDone);
      return RSSelPtr.create(this.posVal, this.elemPtrVal);
    }
  }

  public static final Constr constructor() {
    return new Constr();
  }
}
