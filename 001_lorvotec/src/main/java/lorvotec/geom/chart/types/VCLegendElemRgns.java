/*
 * Wraps an ObjectArray as an immutable list of non-null VCLegendElemRgn values. Each change method
 * returns a new wrapper around the array that the ObjectArray operation returns, and equals and
 * hashCode delegate to that array.
 */
package lorvotec.geom.chart.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class VCLegendElemRgns implements ImmObject
{
  /**
   * Shared empty list built on ObjectArray.ZERO, the same starting array the public constructor
   * uses.
   */
  public static final VCLegendElemRgns EMPTY = new VCLegendElemRgns();

  private final ObjectArray arr;
  private VCLegendElemRgns(ObjectArray arr) { this.arr = arr; }
  public VCLegendElemRgns() { this(ObjectArray.ZERO); }

  public boolean eq(VCLegendElemRgns obj)
  { return this.arr.equals(obj.arr); }

   @Override
 public boolean equals(Object obj)
  { return obj instanceof VCLegendElemRgns && this.eq((VCLegendElemRgns)obj); }

  public int size()
  { return this.arr.size(); }

  public VCLegendElemRgns add(VCLegendElemRgn elem)
  { SchemaException.ensure(elem != null); return new VCLegendElemRgns(this.arr.add(elem)); }

  public VCLegendElemRgns put(int i, VCLegendElemRgn elem)
  { SchemaException.ensure(elem != null); return new VCLegendElemRgns(this.arr.put(i,elem)); }

  public VCLegendElemRgns insert(int pos, VCLegendElemRgn elem)
  { SchemaException.ensure(elem != null); return new VCLegendElemRgns(this.arr.insert(pos,elem)); }

  public VCLegendElemRgns remove(int index)
  { return new VCLegendElemRgns(this.arr.remove(index)); }

  public VCLegendElemRgns move(int oldpos, int newpos)
  { return new VCLegendElemRgns(this.arr.move(oldpos,newpos)); }

  /**
   * Appends the elements of obj one at a time through add, so each one passes the null check. An
   * empty obj returns this unchanged, and [a, b].concat([c]) gives [a, b, c].
   */
  public VCLegendElemRgns concat(VCLegendElemRgns obj)
  {
    VCLegendElemRgns res = this;
    for(int i = 0; i < obj.size(); i++)
      res = res.add(obj.get(i));
    return res;
  }

  public VCLegendElemRgn get(int ix)
  {
    return (VCLegendElemRgn) arr.get(ix);
  }

  public int find(VCLegendElemRgn elem)
  { return this.arr.find(elem); }

   @Override
 public String toString()
  {
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    // Writes ", " after every element except the last, so an empty list prints [] and a single
    // element prints with no separator.
    for(int i = 0; i < size(); i++)
    {
      sb.append(get(i));
      if(i < size() - 1)
        sb.append(", ");
    }
    sb.append("]");
    return sb.toString();
  }

   @Override
 public int hashCode() { return this.arr.hashCode(); }
}
