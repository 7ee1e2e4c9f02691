package lorvotec.fileformat.types.ufn;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

public class UFRelArray extends SchemaTraverser implements ImmObject {
  public static final UFRelArray EMPTY = new UFRelArray();

  public static final Schema SCHEMA = MetaSchemaUFN.SCHEMA;
  public static final String TYPE_NAME = "UFRelArray";

  private final ObjectArray arr;

  private UFRelArray( ObjectArray arr ) { this.arr = arr; }

  public UFRelArray() { this( ObjectArray.ZERO ); }

  public boolean eq( final UFRelArray obj ) {
    // defer to ObjectArray
    return arr.equals( obj.arr );
  }

  public boolean equals( Object obj ) {
    // defer to eq
    return obj instanceof UFRelArray && eq( (UFRelArray) obj );
  }

  public int size() { return arr.size(); }

  public UFRelArray add( final UFRelName elem ) {

    SchemaException.ensure( elem != null );
    return new UFRelArray( arr.add( elem ) );
  }

  public UFRelArray put( final int i, final UFRelName elem ) {

    SchemaException.ensure( elem != null );
    return new UFRelArray( arr.put( i, elem ) );
  }

  public UFRelArray insert( int pos, final UFRelName elem ) {

    SchemaException.ensure( elem != null );
    return new UFRelArray( arr.insert( pos, elem ) );
  }

  public UFRelArray remove( int index ) {

    return new UFRelArray( arr.remove( index ) );
  }

  public UFRelArray move( final int oldpos, final int newpos ) {

    return new UFRelArray( arr.move( oldpos, newpos ) );
  }

  public UFRelArray concat( final UFRelArray obj ) {
    // simple percolation of any exceptions/errors from add
    UFRelArray res = this;
    for (int i = 0; i < obj.size(); i++)
      res = res.add( obj.get( i ) );
    return res;
  }

  public UFRelName get( final int ix ) {
    // specialize return type
    return (UFRelName) arr.get( ix );
  }

  public int find( final UFRelName elem ) {

    return arr.find( elem );
  }

  public String toString() {
    // simple bracketed, comma-separated printing
    final StringBuffer sb = new StringBuffer();
    sb.append( "[" );
    for (int i = 0; i < size(); i++) {
      sb.append( get( i ) );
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
        SchemaException.ensure( hasNext() );
        next++;
        return UFRelArray.this.get( next - 1 );
      }

      @Override
      public boolean hasNext() { return next < UFRelArray.this.size(); }
    };
  }

  // The constructor
  public static class Constr {
    // state
    private UFRelArray constructed;
    private boolean isDone;

    // intialize empty state
    private Constr() {
      // base value
      constructed = UFRelArray.EMPTY;
      // not done yet
      isDone = false;
    }

    public UntypedConstr asUntyped() {
      // account for the fact that the last element is constructed
      //   after the initial call to `nextElemConstr()`
      return new ArrayConstr() {
        // this field is only set by `nextElemConstr()`
        private UFRelName.Constr nextOrNull = null;

        // dispose the previous constructor and append its result to `constructed`
        private void disposePrevious() {
          if (nextOrNull != null) {
            constructed = constructed.add( nextOrNull.dispose() );
          }
        }

        public UntypedConstr nextElemConstr() {
          // dispose last constr
          disposePrevious();
          // create constructor for next element
          nextOrNull = UFRelName.constructor();
          // return it as UntypedConstr
          return nextOrNull.asUntyped();
        }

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

    public UFRelArray dispose() {
      // isDone must be true
      SchemaException.ensure( isDone );
      return constructed;
    }

  } // class Constr

  public static final Constr constructor() {
    return new Constr();
  }

} // class UFRelArray
