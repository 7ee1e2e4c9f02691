/*
 * Immutable list of PiePart3D slices for one Pie, wrapping an ObjectArray. Each change method
 * wraps the array returned by the matching ObjectArray call in a new Pieparts and leaves this one
 * as it was. add, put and insert reject null elements through ensure. eq, equals and hashCode all
 * defer to the array.
 */
package lorvotec.geom.chart.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class Pieparts implements ImmObject
  {
    
    public static final Pieparts EMPTY = new Pieparts();
    
    private final ObjectArray arr;
    
    private Pieparts(final ObjectArray arr)
    {
      this.arr = arr;
    }
    
    public Pieparts()
    {
      this(ObjectArray.ZERO);
    }
    
    /**
     * Expects a non-null argument, since it reads obj.arr; equals screens out null through its
     * instanceof test.
     */
    public boolean eq(Pieparts obj)
    {
      return arr.equals(obj.arr);
    }
    
    public boolean equals(Object obj)
    {
      return obj instanceof Pieparts && this.eq((Pieparts)obj);
    }
    
    public int size()
    {
      return arr.size();
    }
    
    public Pieparts add(final PiePart3D elem)
    {
      SchemaException.ensure(elem != null);
      return new Pieparts(arr.add(elem));
    }
    
    public Pieparts put(final int i, final PiePart3D elem)
    {
      SchemaException.ensure(elem != null);
      return new Pieparts(arr.put(i,elem));
    }
    
    public Pieparts insert(final int pos, final PiePart3D elem)
    {
      SchemaException.ensure(elem != null);
      return new Pieparts(arr.insert(pos,elem));
    }
    
    public Pieparts remove(final int index)
    {
      return new Pieparts(arr.remove(index));
    }
    
    public Pieparts move(final int oldpos, final int newpos)
    {
      return new Pieparts(arr.move(oldpos,newpos));
    }
    
    /**
     * Appends obj's elements one by one through add, so each passes the null check. An empty obj
     * gives back this same instance. Because obj itself is never changed, concatenating a list
     * with itself doubles it.
     */
    public Pieparts concat(final Pieparts obj)
    {
      Pieparts res = this;
      for (int i=0; i < obj.size(); ++i) {
        res = res.add(obj.get(i));
      }
      
      return res;
    }
    
    public PiePart3D get(final int ix)
    {
      return (PiePart3D)arr.get(ix);
    }
    
    public int find(final PiePart3D elem)
    {
      return arr.find(elem);
    }
    
    public String toString()
    {
      StringBuffer sb = new StringBuffer();
      sb.append("[");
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
