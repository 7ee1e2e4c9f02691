package lorvotec.geom.layout.types;

import lorvotec.geom.geom_doc.WeightText;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ListObjectArray;

/**
 * Immutable ordered list of WeightText elements backed by a ListObjectArray. add rejects null and
 * returns a new list rather than changing this one. Lookup by index, equality and hashing all
 * delegate to the backing array.
 */
public class WeightTextArray implements ImmObject  {
  
  /**
   * Shared empty list that can be used as the starting point for add chains.
   */
  public static final WeightTextArray EMPTY = new WeightTextArray();

  private final ListObjectArray arr;

  private WeightTextArray( ListObjectArray arr ) { this.arr = arr; }

  public WeightTextArray() { this( ListObjectArray.ZERO ); }

  public boolean eq( WeightTextArray obj ) {
    if( obj == null ) return false;
    if( this == obj ) return true;

    return arr.equals( obj.arr );
  }

  public boolean equals( Object obj ) {
    return obj instanceof WeightTextArray && eq( (WeightTextArray) obj );
  }

  public int size() { return arr.size(); }

  public WeightTextArray add( WeightText elem ) {
    SchemaException.ensure( elem != null );
    // Each add copies into a new wrapper, so the receiver stays valid and unchanged.
    return new WeightTextArray( arr.add( elem ) );
  }

  public WeightText get( int ix ) {
    // The cast holds because add accepts only WeightText.
    return (WeightText) arr.get( ix );
  }

  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append( "[" );
    for( int i = 0; i < size(); i++ ) {
      sb.append( get( i ) );
      if( i < size() - 1 ) sb.append( ", " );
    }
    sb.append( "]" );
    return sb.toString();
  }

  public int hashCode() { return arr.hashCode(); }

}
