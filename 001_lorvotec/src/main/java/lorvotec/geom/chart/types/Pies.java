/*
 * Immutable list of Pie values held by a PieChartRgn, backed by an ObjectArray. Each change method
 * wraps the ObjectArray result in a new Pies and leaves the receiver alone, and add, put and
 * insert reject null elements through ensure. eq and hashCode defer to the array.
 */
package lorvotec.geom.chart.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class Pies implements ImmObject
  {
    
    public static final Pies EMPTY = new Pies();
    
    private final ObjectArray arr;
    
    private Pies(final ObjectArray arr)
    {
      this.arr = arr;
    }
    
    public Pies()
    {
      this(ObjectArray.ZERO);
    }
    
    public boolean eq(Pies obj)
    {
      return arr.equals(obj.arr);
    }
    
    public boolean equals(Object obj)
    {
      return obj instanceof Pies && this.eq((Pies)obj);
    }
    
    public int size()
    {
      return arr.size();
    }
    
    public Pies add(final Pie elem)
    {
      SchemaException.ensure(elem != null);
      return new Pies(arr.add(elem));
    }
    
    public Pies put(final int i, final Pie elem)
    {
      SchemaException.ensure(elem != null);
      return new Pies(arr.put(i,elem));
    }
    
    public Pies insert(final int pos, final Pie elem)
    {
      SchemaException.ensure(elem != null);
      return new Pies(arr.insert(pos,elem));
    }
    
    public Pies remove(final int index)
    {
      return new Pies(arr.remove(index));
    }
    
    public Pies move(final int oldpos, final int newpos)
    {
      return new Pies(arr.move(oldpos,newpos));
    }
    
    /**
     * Builds the result by repeated add, one Pie at a time; concatenating an empty list gives back
     * this instance.
     */
    public Pies concat(final Pies obj)
    {
      Pies res = this;
      for (int i=0; i < obj.size(); ++i) {
        res = res.add(obj.get(i));
      }
      
      return res;
    }
    
    /**
     * Casts the stored element back to Pie; this class's methods only ever store Pie values in the
     * array.
     */
    public Pie get(final int ix)
    {
      return (Pie)arr.get(ix);
    }
    
    public int find(final Pie elem)
    {
      return arr.find(elem);
    }
    
    public String toString()
    {
      StringBuffer sb = new StringBuffer();
      sb.append("[");
      // The separator goes between elements only, so an empty list prints [].
      for (int i = 0; i < size(); ++i) {
        sb.append(get(i));
        if (i < size() - 1)
          sb.append(", ");
      }
      sb.append("]");
      return sb.toString();
    }
    
    public int hashCode()
    {
      return arr.hashCode();
    }
    
  }
