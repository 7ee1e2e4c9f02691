package lorvotec.fileformat.types.ufn;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

/**
 * Immutable array of UFExpr elements; every modifying method returns a new instance and leaves
 * this one unchanged.
 */
public class UFExprs extends SchemaTraverser implements ImmObject {
  /**
   * Shared empty instance, used as the starting value of every Constr.
   */
  public static final UFExprs EMPTY = new UFExprs();

  public static final Schema SCHEMA = MetaSchemaUFN.SCHEMA;
  public static final String TYPE_NAME = "UFExprs";

  private final ObjectArray arr;

  private UFExprs( ObjectArray arr ) { this.arr = arr; }

  public UFExprs() { this( ObjectArray.ZERO ); }

  public boolean eq( final UFExprs obj ) {
    // defer to ObjectArray
    return arr.equals( obj.arr );
  }

  public boolean equals( Object obj ) {
    // defer to eq
    return obj instanceof UFExprs && eq( (UFExprs) obj );
  }

  public int size() { return arr.size(); }

  public UFExprs add( final UFExpr elem ) {
    // checks, defer to ObjectArray
    SchemaException.ensure( elem != null );
    // Null elements are rejected here, in put and in insert alike, which is why get can cast
    // without a null check.
    return new UFExprs( arr.add( elem ) );
  }

  public UFExprs put( final int i, final UFExpr elem ) {
    // checks, defer to ObjectArray
    SchemaException.ensure( elem != null );
    return new UFExprs( arr.put( i, elem ) );
  }

  public UFExprs insert( int pos, final UFExpr elem ) {
    // checks, defer to ObjectArray
    SchemaException.ensure( elem != null );
    return new UFExprs( arr.insert( pos, elem ) );
  }

  public UFExprs remove( int index ) {
    // checks, deferred to ObjectArray
    return new UFExprs( arr.remove( index ) );
  }

  public UFExprs move( final int oldpos, final int newpos ) {
    // checks, deferred to ObjectArray
    return new UFExprs( arr.move( oldpos, newpos ) );
  }

  /**
   * Appends the elements of obj one at a time through add, so each gets the null check; an empty
   * obj returns this instance itself.
   */
  public UFExprs concat( final UFExprs obj ) {
    // simple percolation of any exceptions/errors from add
    UFExprs res = this;
    for (int i = 0; i < obj.size(); i++)
      res = res.add( obj.get( i ) );
    return res;
  }

  public UFExpr get( final int ix ) {
    // specialize return type
    return (UFExpr) arr.get( ix );
  }

  public int find( final UFExpr elem ) {
    // checks, deferred to ObjectArray
    return arr.find( elem );
  }

  public String toString() {
    // simple bracketed, comma-separated printing
    final StringBuffer sb = new StringBuffer();
    sb.append( "[" );
    for (int i = 0; i < size(); i++) {
      sb.append( get( i ) );
      // The separator goes only between elements: three elements print as "[a, b, c]", none as
      // "[]".
      if (i < size() - 1)
        sb.append( ", " );
    }
    sb.append( "]" );
    return sb.toString();
  }

  @Override
  public int hashCode() {
    // simple defer to array
    return arr.hashCode();
  }

  @Override
  public boolean schemaIsArray() { return true; }

  @Override
  public ArrayTraverser schemaArrayTrav() {
    // simple wrapper iterating over the elements
    return new ArrayTraverser() {
      private int next = 0;

      @Override
      public SchemaTraverser next() {
        // Calling past the end fails this check instead of indexing out of range; next - 1 below
        // is the index just consumed.
        SchemaException.ensure( hasNext() );
        next++;
        return UFExprs.this.get( next - 1 );
      }

      @Override
      public boolean hasNext() { return next < UFExprs.this.size(); }
    };
  }

  // The constructor
  public static class Constr {
    // state
    private UFExprs constructed;
    private boolean isDone;

    // intialize empty state
    private Constr() {
      // base value
      constructed = UFExprs.EMPTY;
      // not done yet
      isDone = false;
    }

    /**
     * Each element is appended only when the following nextElemConstr or done disposes its
     * constructor, so the last one lands in constructed only in done.
     */
    public UntypedConstr asUntyped() {
      // account for the fact that the last element is constructed
      //   after the initial call to `nextElemConstr()`
      return new ArrayConstr() {
        // this field is only set by `nextElemConstr()`
        private UFExpr.Constr nextOrNull = null;

        // dispose the previous constructor and append its result to `constructed`
        private void disposePrevious() {
          // Still null if no element was started, so done on an empty array appends nothing and
          // the result is EMPTY.
          if (nextOrNull != null) {
            constructed = constructed.add( nextOrNull.dispose() );
          }
        }

        public UntypedConstr nextElemConstr() {
          // dispose last constr
          disposePrevious();
          // create constructor for next element
          nextOrNull = UFExpr.constructor();
          // return it as UntypedConstr
          return nextOrNull.asUntyped();
        }

        // A second done fails, so the last element cannot be appended twice.
        public void done() {
          // checks
          SchemaException.ensure( !isDone );
          // finish off last element construction
          disposePrevious();
          // finish
          isDone = true;
        }
      };
    }

    /**
     * Before done the last element would still be missing, so an early call fails instead of
     * returning a short array.
     */
    public UFExprs dispose() {
      // isDone must be true
      SchemaException.ensure( isDone );
      return constructed;
    }

  } // class Constr

  /**
   * Returns a fresh builder; its result is available from dispose only after done.
   */
  public static final Constr constructor() {
    return new Constr();
  }

} // class UFExprs
