/*
 * Holds an immutable pair of a FunctionRef and a String name, and presents it to the schema
 * runtime as a two-field struct that is built field by field through a nested constructor. create
 * and both setters reject nulls and return fresh instances, so no existing value ever changes.
 * Equality compares both fields, and hashCode caches a mix of both field hashes. The constructor's
 * StructConstr view must be driven in field order: nextFieldConstr for fn, then nextFieldConstr
 * for name, then done. Each step first disposes the previous field's constructor into its stored
 * value, and dispose finally calls create with those two values.
 */
package lorvotec.fileformat.types.ufn;

import lorvotec.fileformat.types.erschema.FunctionRef;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class UFFunName extends SchemaTraverser implements ImmObject {

  public static final Schema SCHEMA = MetaSchemaUFN.SCHEMA;
  public static final String TYPE_NAME = "UFFunName";

  /**
   * Seed for hashCode, mixed with both field hashes; it is also stored in place of a mix that
   * comes out as zero.
   */
  private static final int TYPE_HASH = -417768231;

  /**
   * Lazy cache where 0 means not yet computed; it is not final because hashCode writes it after
   * construction.
   */
  private int hash = 0; // computed only when needed

  // attributes

  // The function name
  private final FunctionRef fn;
  private final String name;

  /**
   * Performs no null checks; create and the setters check before calling it.
   */
  private UFFunName(final FunctionRef fn, final String name) {
    this.fn = fn;
    this.name = name;
  }

  public static UFFunName create(final FunctionRef fn, final String name) {
    SchemaException.ensure( fn != null );
    SchemaException.ensure( name != null );
    return new UFFunName( fn, name );
  }

  public FunctionRef getFn() {
    return fn;
  }

  public String getName() {
    return name;
  }

  /**
   * Builds a new instance that keeps the current name; the receiver is left unchanged.
   */
  public UFFunName setFn( final FunctionRef fn ) {
    // check
    SchemaException.ensure( fn != null );
    return new UFFunName( fn, name );
  }

  public UFFunName setName( final String name ) {
    // check
    SchemaException.ensure( name != null );
    return new UFFunName( fn, name );
  }

  public boolean equals(final Object obj) {
    return obj instanceof UFFunName && eq( (UFFunName) obj );
  }

  /**
   * Returns false on null and true on identity, otherwise requires fn to match via FunctionRef.eq
   * and name to match via String.equals.
   */
  public boolean eq(final UFFunName obj) {
    if( obj == null )
      return false;
    else if( this == obj ) // trivial
      return true;
    else
      return eqFn( this, obj ) &&
              eqName( this, obj );
  }

  private static boolean eqFn(final UFFunName o1,
                              final UFFunName o2) {
    FunctionRef f1 = o1.getFn();
    FunctionRef f2 = o2.getFn();
    // Two nulls count as equal and exactly one null as unequal; otherwise the comparison goes to
    // FunctionRef.eq.
    return f1 == null? f2 == null : f2 != null && f1.eq( f2 );
  }

  private static boolean eqName(final UFFunName o1,
                                final UFFunName o2) {
    String f1 = o1.getName();
    String f2 = o2.getName();
    return f1 == null? f2 == null : f2 != null && f1.equals( f2 );
  }

  public String toString() {
    final StringBuffer out = new StringBuffer();
    out.append( "{" );
    out.append( "fn" );
    out.append( "=" );
    out.append( getFn() );
    out.append( ", " );

    out.append( "name" );
    out.append( "=" );
    out.append( getName() );
    out.append( "}" );
    return out.toString();
  }

  @Override
  public int hashCode() {
    // Computed on the first call only; because both fields are final, the cached value stays
    // correct.
    if( hash == 0 ) {
      int h = TYPE_HASH;
      h ^= fn.hashCode() - 1345880552;
      h ^= name.hashCode() - 605825061;

      // A mix of exactly 0 is replaced by TYPE_HASH so the zero check above does not recompute on
      // every call.
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }

  @Override
  public boolean schemaIsStruct() { return true; }

  @Override
  public StructTraverser schemaStructTrav() {
    return new StructTraverser() {
      @Override
      public SchemaTraverser tryGetField( int fieldIndex ) {
        // Field indices follow the constructor's order: 0 is fn, returned directly because it is
        // itself a traverser, and 1 is name, wrapped as a simple string value; any other index
        // throws.
        switch( fieldIndex ) {
          case 0:
            return getFn();
          case 1:
            return new SchemaTraverser() {
              @Override
              public SimpleVal schemaSimpleTrav() {
                return SimpleVal.createString( getName() );
              }

              @Override
              public boolean schemaIsSimple() { return true; }
            };
        }
        throw SchemaException.err();
      }

      @Override
      public boolean isDefault( int fieldIndex ) { return false; }
    };
  }

  // The constructor
  public static class Constr {

    // state
    private int next;
    private boolean isDone;
    // each of the field / field constructors
    private FunctionRef.Constr fnConstrOrNull;
    private FunctionRef fnVal;
    private SimpleConstr nameConstrOrNull;
    private String nameVal;

    // construction
    private Constr() {
      // - base values
      next = 0;
      // no constr initialized yet
      fnConstrOrNull = null;
      // no constr initialized yet
      nameConstrOrNull = null;
      // not done yet
      isDone = false;
    }

    /**
     * The returned view reads and writes this Constr's next, isDone and field slots, so its
     * ordered calls fill in this builder.
     */
    public UntypedConstr asUntyped() {
      return new StructConstr() {

        // dispose the previous field, and fill in the corresponding value field
        private void disposePrevious() {
          // dispose field
          final int prev = next - 1;
          // prev is the field handed out by the last nextFieldConstr. For example, after the
          // second call next is 2 and prev is 1, so the name constructor's result is converted to
          // a String, stored in nameVal, and the constructor is cleared.
          switch (prev) {
            // nothing was set yet
            case -1: return;
            case 0:
              SchemaException.errN( fnConstrOrNull );
              fnVal = fnConstrOrNull.dispose();
              fnConstrOrNull = null;
              break;
            case 1:
              SchemaException.errN( nameConstrOrNull );
              nameVal = nameConstrOrNull.dispose().asString();
              nameConstrOrNull = null;
              break;
            default: throw SchemaException.err();
          }
        }

        public UntypedConstr nextFieldConstr() {
          // dispose last constructor or value, store in the proper field of this
          disposePrevious();

          // Post-increment: the first call hands out field 0 and leaves next at 1. A third call
          // disposes field 1, then gets index 2, matches no case and throws.
          final int index = next++;
          switch( index ) {
            case 0: {
              // wrap
              fnConstrOrNull = FunctionRef.constructor();
              return fnConstrOrNull.asUntyped();
            }
            case 1: {
              // a simple value is built directly by a SimpleConstr
              nameConstrOrNull = SimpleConstr.create();
              return nameConstrOrNull;
            }
          }

          throw SchemaException.err();
        }

        // Always throws because the struct has no optional fields, but only after disposing the
        // pending field and advancing next.
        public void skipNextOptField() {
          disposePrevious();
          // there are no optional fields
          final int index = next++;
          switch( index ) { }
          throw SchemaException.err();
        }

        public void skipNextDefField() {
          // there are no default values!
          throw SchemaException.err();
        }

        public void done() {
          // checks
          SchemaException.ensure( !isDone );
          // next reaches 2 only after two nextFieldConstr calls, so calling done after only the fn
          // field fails here.
          SchemaException.ensure( next == 2 );
          // dispose last field constructed
          disposePrevious();
          // OK, done
          isDone = true;
        }
      };
    }

    /**
     * Succeeds only after done; it builds the result through create, which checks again that both
     * values are non-null.
     */
    public UFFunName dispose() {
      // errors
      SchemaException.ensure( isDone );
      // succeeded
      return UFFunName.create( fnVal, nameVal );
    }

  } // class Constr

  public static final Constr constructor() {
    return new Constr();
  }

}
