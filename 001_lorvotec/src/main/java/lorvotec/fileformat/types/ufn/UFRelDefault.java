/*
 * Holds an immutable single-field value wrapping a RelRef, and presents it to the schema runtime
 * as a one-field struct built through a nested constructor. create and setRel reject null, and
 * each returns a fresh instance. Equality defers to RelRef.eq, and hashCode caches a mix of the
 * reference's hash with a type seed. The constructor's StructConstr view expects exactly one
 * nextFieldConstr call for field 0, then done, which disposes the RelRef constructor into relVal;
 * dispose then returns create(relVal).
 */
package lorvotec.fileformat.types.ufn;

import lorvotec.fileformat.types.erschema.RelRef;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class UFRelDefault extends SchemaTraverser implements ImmObject {

  public static final Schema SCHEMA = MetaSchemaUFN.SCHEMA;
  public static final String TYPE_NAME = "UFRelDefault";

  /**
   * Seed for hashCode; it is also stored in place of a mix that comes out as zero.
   */
  private static final int TYPE_HASH = -1789514535;

  /**
   * Lazy cache where 0 means not yet computed.
   */
  private int hash = 0; // computed only when needed

  // attributes

  // The relation name
  private final RelRef rel;

  private UFRelDefault(final RelRef rel) {
    this.rel = rel;
  }

  public static UFRelDefault create(final RelRef rel) {
    SchemaException.ensure( rel != null );
    return new UFRelDefault( rel );
  }

  public RelRef getRel() {
    return rel;
  }

  /**
   * Builds a new instance; the receiver is left unchanged.
   */
  public UFRelDefault setRel( final RelRef rel ) {
    // check
    SchemaException.ensure( rel != null );
    return new UFRelDefault( rel );
  }

  public boolean equals(final Object obj) {
    return obj instanceof UFRelDefault && eq( (UFRelDefault) obj );
  }

  public boolean eq(final UFRelDefault obj) {
    if( obj == null )
      return false;
    else if( this == obj ) // trivial
      return true;
    else
      return eqRel( this, obj );
  }

  private static boolean eqRel(final UFRelDefault o1,
                               final UFRelDefault o2) {
    RelRef f1 = o1.getRel();
    RelRef f2 = o2.getRel();
    // Two nulls count as equal and exactly one null as unequal; otherwise the comparison goes to
    // RelRef.eq.
    return f1 == null? f2 == null : f2 != null && f1.eq( f2 );
  }

  public String toString() {
    final StringBuffer out = new StringBuffer();
    out.append( "{" );
    out.append( "rel" );
    out.append( "=" );
    out.append( getRel() );
    out.append( "}" );
    return out.toString();
  }

  @Override
  public int hashCode() {
    if( hash == 0 ) {
      int h = TYPE_HASH;
      h ^= rel.hashCode() + 1227387209;

      // A mix of exactly 0 is remapped so the zero check above does not recompute on every call.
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
        // Only index 0 exists and it returns the RelRef directly as a traverser; any other index
        // throws.
        switch( fieldIndex ) {
          case 0:
            return getRel();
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
    private RelRef.Constr relConstrOrNull;
    private RelRef relVal;

    // construction
    private Constr() {
      // - base values
      next = 0;
      // no constr initialized yet
      relConstrOrNull = null;
      // not done yet
      isDone = false;
    }

    /**
     * The returned view reads and writes this Constr's next, isDone and rel slots.
     */
    public UntypedConstr asUntyped() {
      return new StructConstr() {

        // dispose the previous field, and fill in the corresponding value field
        private void disposePrevious() {
          // dispose field
          final int prev = next - 1;
          // prev is next minus one. After one nextFieldConstr call, next is 1 and prev is 0, so
          // the RelRef constructor's result is stored in relVal and the constructor is cleared; a
          // prev above 0 throws.
          switch (prev) {
            // nothing was set yet
            case -1: return;
            case 0:
              SchemaException.errN( relConstrOrNull );
              relVal = relConstrOrNull.dispose();
              relConstrOrNull = null;
              break;
            default: throw SchemaException.err();
          }
        }

        public UntypedConstr nextFieldConstr() {
          // dispose last constructor or value, store in the proper field of this
          disposePrevious();

          // The first call gets index 0 and leaves next at 1. A second call first disposes field
          // 0, then gets index 1, matches no case and throws.
          final int index = next++;
          switch( index ) {
            case 0: {
              // wrap
              relConstrOrNull = RelRef.constructor();
              return relConstrOrNull.asUntyped();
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
          // next equals 1 only once the single field has been started, so calling done with no
          // field call fails here.
          SchemaException.ensure( next == 1 );
          // dispose last field constructed
          disposePrevious();
          // OK, done
          isDone = true;
        }
      };
    }

    /**
     * Succeeds only after done; it builds the result through create, which checks again that
     * relVal is non-null.
     */
    public UFRelDefault dispose() {
      // errors
      SchemaException.ensure( isDone );
      // succeeded
      return UFRelDefault.create( relVal );
    }

  } // class Constr

  public static final Constr constructor() {
    return new Constr();
  }

}
