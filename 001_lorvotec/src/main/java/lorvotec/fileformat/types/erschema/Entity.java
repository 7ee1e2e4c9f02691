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

/**
 * Immutable record: attr is required and non-null, and isReturnEntity defaults to false. The
 * setters return new instances.
 */
public class Entity extends SchemaTraverser implements ImmObject  {
    public final static Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
    public final static String TYPE_NAME = "Entity";

    private final static int TYPE_HASH = 2080559107;


    // Entity fields are immutable and final. However lazy fields does exist
    // (e.g. hash), these can be calculated on the go.

    private int hash = 0;
    private final RecAttrType attr;
    private final boolean isReturnEntity;


private final static boolean DEFAULT_ISRETURNENTITY_VALUE = false;

/**
* Entity constructor for immutable object.
*
* @param _attr attributes of the entity
* @param _isReturnEntity whether this is the return entity
*/

private Entity(final RecAttrType _attr, final boolean _isReturnEntity) { attr = _attr; isReturnEntity = _isReturnEntity; }

/**
 * A null attr is rejected here, which keeps hashCode from failing on attr.hashCode().
 */
public static Entity create(final RecAttrType _attr, final boolean _isReturnEntity) {
SchemaException.ensure(_attr != null);
SchemaException.ensure(true);
return new Entity(_attr, _isReturnEntity );
}

public RecAttrType     getAttr()                     { return attr; }
public boolean     getIsReturnEntity()                     { return isReturnEntity; }
public Entity setAttr(final RecAttrType _attr)             { SchemaException.ensure(_attr != null); return new Entity(_attr, this.isReturnEntity ); }
public Entity setIsReturnEntity(final boolean _isReturnEntity)             { SchemaException.ensure(true); return new Entity(this.attr, _isReturnEntity ); }

public boolean equals(Object obj){ return (obj instanceof Entity) && eq((Entity) obj); }

/**
* Field-wise boolean comparison. Given the current object "this", and an object instance "obj"
* for the same record type, return whether all fields of "this" are equal to the corresponding
* fields of "obj".
*
* For object "this" and null argument, returns false.
* For any object "this", returns true if called as this.eq(this).
*/


public boolean eq(final Entity obj) {
if(obj == null) return false;
if(this == obj) return true;
return eqAttr(this, obj) && eqIsReturnEntity(this, obj);
}

/**
 * Null-safe even though create never allows a null attr.
 */
private static boolean eqAttr(final Entity o1, final Entity o2) { final RecAttrType f1 = o1.getAttr(), f2 = o2.getAttr(); return f1 == null ? f2 == null : f2 == null ? false : f1.eq(f2); }
private static boolean eqIsReturnEntity(final Entity o1, final Entity o2) { final boolean f1 = o1.getIsReturnEntity(), f2 = o2.getIsReturnEntity(); return f1 == f2; }

public String toString() {
final StringBuffer out = new StringBuffer();
out.append("{");
out.append("attr="); out.append(getAttr());  out.append(", ");
out.append("isReturnEntity="); out.append(getIsReturnEntity()); 
out.append("}");
return out.toString();
}


/**
* Fields hash calculation, computed lazily and cached.
* Hashcodes of fields are xored with constants, so that hashes of records
* differ from hashes of plain values.
*/

public int hashCode() {
if(hash == 0) {
int h = TYPE_HASH;
// Each field is folded in with its own constant. The two boolean constants differ, so flipping
// isReturnEntity changes the hash.
h ^= attr.hashCode() - 606193855;
h ^= isReturnEntity ? -2016324403 : 2016324402;
// Zero is reserved as "not yet computed" and is replaced by TYPE_HASH.
hash = h == 0 ? TYPE_HASH : h;
}
return hash;
}

/**
* Record traverser methods
*/

@Override
public boolean schemaIsStruct() {return true;}

@Override
public StructTraverser schemaStructTrav() {
return new StructTraverser() {
@Override
public  SchemaTraverser tryGetField(final int fieldIndex) {
// Field indices are 0 = attr and 1 = isReturnEntity. Constr relies on the same order.
switch(fieldIndex) {
case  0: return Entity.this.getAttr();
case  1: return new SchemaTraverser() {
                     @Override public SimpleVal schemaSimpleTrav() { return SimpleVal.createBool( Entity.this.getIsReturnEntity() ); }
                     @Override public boolean       schemaIsSimple() { return true; }
                   };
default: throw SchemaException.err();
}
}
@Override
public boolean isDefault(final int fieldIndex) {
switch(fieldIndex) {
// Only isReturnEntity has a default; attr is never reported as default.
case  1: return DEFAULT_ISRETURNENTITY_VALUE == getIsReturnEntity();
default: return false;
}
}
};
}


//
// Constructor
//

public static class Constr {
/**
 * next is the index of the next field to handle. disposePrevious finishes field next - 1.
 */
private int next = 0; private boolean isDone = false;
private RecAttrType.Constr   attrConstrOrNull   = null;
private SimpleConstr isReturnEntityConstrOrNull = null;
private RecAttrType attrVal;
private boolean isReturnEntityVal;

private Constr() {}

////////////////////////
// Convert to untyped //
////////////////////////

public UntypedConstr asUntyped() {return new StructConstr() {
private void disposePrevious() {
switch(next - 1) {
// attr has no default, so its constructor must have been started through nextFieldConstr.
case  0: {SchemaException.errN(Constr.this.attrConstrOrNull);  attrVal = Constr.this.attrConstrOrNull.dispose();  Constr.this.attrConstrOrNull = null; break; }
// The constructor is null when isReturnEntity was skipped as a default field; the value was
// already set by skipNextDefField.
case  1: if(Constr.this.isReturnEntityConstrOrNull != null) { isReturnEntityVal = Constr.this.isReturnEntityConstrOrNull.dispose().asBool();  isReturnEntityConstrOrNull = null; } break;
// No field has been started yet.
case -1: return;
default: throw SchemaException.err();
}
}

@Override
public UntypedConstr nextFieldConstr() {
  disposePrevious();
  switch(next++) {
    case  0: { attrConstrOrNull = RecAttrType.constructor();      return attrConstrOrNull.asUntyped(); }
    case  1: { isReturnEntityConstrOrNull = SimpleConstr.create();  return isReturnEntityConstrOrNull;           }
    default: throw SchemaException.err();
    }
  }
  @Override
  public void skipNextOptField() {
    // The record has no optional fields, so this always throws after finishing the previous field.
    disposePrevious();
    switch(next++) {
      default: throw SchemaException.err();
      }
    }
    @Override public void skipNextDefField() {
      disposePrevious();
      switch(next++) {
        // Only isReturnEntity may be skipped; it then takes the default value false.
        case  1: {/* DEFAULT FIELD 'isReturnEntity' */     isReturnEntityVal  = DEFAULT_ISRETURNENTITY_VALUE; return; }
        default: throw SchemaException.err();
        }
      }

      @Override public void done () {
        SchemaException.ensure(!isDone);
        // Both fields must be handled before done(). The disposePrevious call that follows commits
        // field 1.
        SchemaException.ensure(next == 2);
        disposePrevious();
        isDone = true;
      }

    };}

    /////////
    // dispose //
    /////////

    public   Entity dispose() {
      SchemaException.ensure(isDone);
      // Builds a new Entity on every call; create checks attr again.
      return Entity.create(attrVal, isReturnEntityVal);
    }

  };

  //////////////////
  // Constructors //
  //////////////////

  public static final Constr constructor() {return new Constr();}

  }
