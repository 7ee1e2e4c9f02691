/*
 * Immutable, typed list of ColWidthOrMin entries backed by an ObjectArray, mirroring
 * ColPctOrMinArray. Every changing call returns a new wrapper around ObjectArray's result rather
 * than altering this one, so the caller must keep the return value. add, put and insert refuse
 * null elements.
 */
package lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.scaling.tablescaling.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class ColWidthOrMinArray implements ImmObject
{
  public static final ColWidthOrMinArray EMPTY = new ColWidthOrMinArray();

  /**
   * Backing store that is never reassigned; eq and hashCode defer entirely to it.
   */
  private final ObjectArray arr;

  private ColWidthOrMinArray(ObjectArray arr)
  {
    this.arr = arr;
  }

  public ColWidthOrMinArray()
  {
    this( ObjectArray.ZERO );
  }

  public boolean eq(ColWidthOrMinArray obj)
  {
    return
      (arr.equals(obj.arr));
  }

  public boolean equals(Object obj)
  {
    return obj instanceof ColWidthOrMinArray && eq( (ColWidthOrMinArray)obj );
  }

  public int size()
  {
    return arr.size();
  }

  public ColWidthOrMinArray add(ColWidthOrMin elem)
  {
    SchemaException.ensure( elem != null );

    return new ColWidthOrMinArray( arr.add(elem) );
  }

  public ColWidthOrMinArray put(int i, ColWidthOrMin elem)
  {
    SchemaException.ensure( elem != null );

    return new ColWidthOrMinArray( arr.put(i, elem) );
  }

  public ColWidthOrMinArray insert(int pos, ColWidthOrMin elem)
  {
    SchemaException.ensure( elem != null );

    return new ColWidthOrMinArray( arr.insert(pos, elem) );
  }

  public ColWidthOrMinArray remove(int index)
  {
    return new ColWidthOrMinArray( arr.remove(index) );
  }

  public ColWidthOrMinArray move(int oldpos, int newpos)
  {
    return new ColWidthOrMinArray( arr.move(oldpos, newpos) );
  }

  /**
   * Appends obj's entries in order through add, so each passes the same null check.
   */
  public ColWidthOrMinArray concat(ColWidthOrMinArray obj)
  {
    ColWidthOrMinArray res = this;
    for (int i=0; i<obj.size(); ++i) {
      res = res.add(obj.get(i));
    }
    return res;
  }

  public ColWidthOrMin get(int ix)
  {
    return (ColWidthOrMin) arr.get(ix);
  }

  public int find(ColWidthOrMin elem)
  {
    return arr.find(elem);
  }

  /**
   * Renders as [a, b] with ", " between entries and none after the last; an empty array gives [].
   */
  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    for (int i=0; i<size(); ++i) {
      sb.append( get(i) );

      if (i < size()-1) {
        sb.append(", ");
      }
    }
    sb.append("]");

    return sb.toString();
  }

  public int hashCode()
  {
    return arr.hashCode();
  }
}
