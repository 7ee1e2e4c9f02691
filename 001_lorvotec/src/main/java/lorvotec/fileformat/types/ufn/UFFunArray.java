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
 * Immutable array of UFFunName elements; add, put, insert, remove and move all return a new
 * instance.
 */
public class UFFunArray extends SchemaTraverser implements ImmObject {
  /**
   * Shared empty instance, the starting value of every Constr.
   */
  public static final UFFunArray EMPTY = new UFFunArray();

  public static final Schema SCHEMA = MetaSchemaUFN.SCHEMA;
  public static final String TYPE_NAME = "UFFunArray";

  private final ObjectArray arr;

  private UFFunArray( ObjectArray arr ) { this.arr = arr; }

  public UFFunArray() { this( ObjectArray.ZERO ); }

  public boolean eq( final UFFunArray obj ) {
    // defer to ObjectArray
    return arr.equals( obj.arr );
  }

  public boolean equals( Object obj ) {
    // defer to eq
    return obj instanceof UFFunArray && eq( (UFFunArray) obj );
  }

  public int size() { return arr.size(); }

  public UFFunArray add( final UFFunName elem ) {

    SchemaException.ensure( elem != null );
    // Nulls are rejected here and in put and insert, so the cast in get never meets a null
    // element.
    return new UFFunArray( arr.add( elem ) );
  }

  public UFFunArray put( final int i, final UFFunName elem ) {

    SchemaException.ensure( elem != null );
    return new UFFunArray( arr.put( i, elem ) );
  }

  public UFFunArray insert( int pos, final UFFunName elem ) {

    SchemaException.ensure( elem != null );
    return new UFFunArray( arr.insert( pos, elem ) );
  }

  public UFFunArray remove( int index ) {

    return new UFFunArray( arr.remove( index ) );
  }

  public UFFunArray move( final int oldpos, final int newpos ) {

    return new UFFunArray( arr.move( oldpos, newpos ) );
  }

  /**
   * Goes through add so each appended element is null-checked; concatenating an empty array
   * returns this instance.
   */
  public UFFunArray concat( final UFFunArray obj ) {
    // simple percolation of any exceptions/errors from add
    UFFunArray res = this;
    for (int i = 0; i < obj.size(); i++)
      res = res.add( obj.get( i ) );
    return res;
  }

  public UFFunName get( final int ix ) {
    // specialize return type
    return (UFFunName) arr.get( ix );
  }

  public int find( final UFFunName elem ) {

    return arr.find( elem );
  }

  public String toString() {
    // simple bracketed, comma-separated printing
    final StringBuffer sb = new StringBuffer();
    sb.append( "[" );
    for (int i = 0; i < size(); i++) {
      sb.append( get( i ) );
      // Comma only between elements: two elements print as "[a, b]", an empty array as "[]".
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
        // Fails once all elements are consumed; next - 1 below is the index just handed out.
        SchemaException.ensure( hasNext() );
        next++;
        return UFFunArray.this.get( next - 1 );
      }

      @Override
      public boolean hasNext() { return next < UFFunArray.this.size(); }
    };
  }

  // The constructor
  public static class Constr {
    // state
    private UFFunArray constructed;
    private boolean isDone;

    // intialize empty state
    private Constr() {
      // base value
      constructed = UFFunArray.EMPTY;
      // not done yet
      isDone = false;
    }

    /**
     * An element reaches constructed only when the next nextElemConstr or done disposes its
     * constructor, so done is what appends the last one.
     */
    public UntypedConstr asUntyped() {
      // account for the fact that the last element is constructed
      //   after the initial call to `nextElemConstr()`
      return new ArrayConstr() {
        // this field is only set by `nextElemConstr()`
        private UFFunName.Constr nextOrNull = null;

        // dispose the previous constructor and append its result to `constructed`
        private void disposePrevious() {
          // Null until the first element is started, so an empty array finishes as EMPTY.
          if (nextOrNull != null) {
            constructed = constructed.add( nextOrNull.dispose() );
          }
        }

        public UntypedConstr nextElemConstr() {
          // dispose last constr
          disposePrevious();
          // create constructor for next element
          nextOrNull = UFFunName.constructor();
          // return it as UntypedConstr
          return nextOrNull.asUntyped();
        }

        // Rejects a second call, which would otherwise append the last element again.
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
     * Fails before done, since the last element has not yet been appended.
     */
    public UFFunArray dispose() {
      // isDone must be true
      SchemaException.ensure( isDone );
      return constructed;
    }

  } // class Constr

  public static final Constr constructor() {
    return new Constr();
  }

} // class UFFunArray
