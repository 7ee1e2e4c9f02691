/*
 * Immutable list of RenderLine values over an ObjectArray, with add, put, insert, remove and move
 * for editing. Each of these returns a new list built from the matching ObjectArray operation and
 * leaves this one as it was. Lookup goes through get and find, and equality and hashing defer to
 * the backing array.
 */
package lorvotec.geom.geom_doc;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class RenderLines implements ImmObject
{
  public static final RenderLines EMPTY = new RenderLines();
  private final ObjectArray arr;
   
  private RenderLines(ObjectArray arr)
  { this.arr = arr; }

  public RenderLines()
  { this( ObjectArray.ZERO); }
  
  public boolean eq( RenderLines obj)
  {return arr.equals( obj.arr);}

  public boolean equals( Object obj)
  {return obj instanceof RenderLines && eq( (RenderLines)obj);}

  public int size()
  { return arr.size(); }
  
  public RenderLines add(RenderLine elem)
  {
    // Null lines are rejected here and also in put and insert, while remove and move take only
    // positions.
    SchemaException.ensure( elem != null);
    return new RenderLines( arr.add( elem));
  }

  public RenderLines put(int i, RenderLine elem)
  {
    SchemaException.ensure( elem != null);
    return new RenderLines( arr.put( i, elem));
  }

  public RenderLines insert(int pos, RenderLine elem)
  {
    SchemaException.ensure( elem != null);
    return new RenderLines( arr.insert( pos, elem));
  }
  
  public RenderLines remove(int index)
  { return new RenderLines( arr.remove( index)); }

  public RenderLines move(int oldpos, int newpos)
  { return new RenderLines( arr.move( oldpos, newpos)); }
  
  /**
   * Appends obj's elements one at a time through add and keeps their order. Joining a 2-line list
   * with a 3-line list gives 5 lines, with obj's lines after this one's, and an empty obj returns
   * this same instance.
   */
  public RenderLines concat(RenderLines obj)
  { RenderLines res = this;
    for( int i = 0; i<obj.size(); i++) { res = res.add( obj.get( i)); }
    return res;
  }
  
  public RenderLine get(int ix)
  { return (RenderLine)arr.get( ix);
  }

  public int find(RenderLine elem)
  { return arr.find( elem); }
  
  public String toString()
  {
    final StringBuffer sb = new StringBuffer();
    sb.append( "[");
    for( int i = 0; i<size(); i++) {
      sb.append( get( i)); 
      if (i<size()-1) sb.append( ", ");
    }
    sb.append( "]");
    return sb.toString();
  }
  
  public int hashCode()
  { return arr.hashCode(); }
}
