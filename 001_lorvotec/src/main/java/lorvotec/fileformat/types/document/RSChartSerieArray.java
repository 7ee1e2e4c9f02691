/*
 * Holds an ordered, immutable list of RSChartSerie values on top of ObjectArray and connects it to
 * the schema runtime. Every edit wraps the array that the matching ObjectArray operation returns
 * in a new instance, and null elements are refused on the way in. schemaArrayTrav hands out
 * elements in index order. Constr rebuilds the list from a schema reader and appends each element
 * once the next one starts or done is called.
 */
package lorvotec.fileformat.types.document;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

public class RSChartSerieArray extends SchemaTraverser implements ImmObject
{
  /**
   * Shared empty instance; Constr starts from it, so reading an array with no elements yields this
   * very object.
   */
  public static final RSChartSerieArray EMPTY = new RSChartSerieArray();
  public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
  public static final String TYPE_NAME = "RSChartSerieArray";
  private final ObjectArray arr;

  private RSChartSerieArray(ObjectArray arr)
  {
    this.arr = arr;
  }

  public RSChartSerieArray()
  {
    this(ObjectArray.ZERO);
  }

  public boolean eq(RSChartSerieArray obj)
  {
    return this.arr.equals(obj.arr);
  }

  public boolean equals(Object obj)
  {
    return obj instanceof RSChartSerieArray ? this.eq((RSChartSerieArray) obj) : false;
  }

  public int size()
  {
    return this.arr.size();
  }

  public RSChartSerieArray add(RSChartSerie elem)
  {
    SchemaException.ensure(elem != null);
    return new RSChartSerieArray(this.arr.add(elem));
  }

  public RSChartSerieArray put(int i, RSChartSerie elem)
  {
    SchemaException.ensure(elem != null);
    return new RSChartSerieArray(this.arr.put(i, elem));
  }

  public RSChartSerieArray insert(int pos, RSChartSerie elem)
  {
    SchemaException.ensure(elem != null);
    return new RSChartSerieArray(this.arr.insert(pos,elem));
  }

  public RSChartSerieArray remove(int index)
  {
    return new RSChartSerieArray(this.arr.remove(index));
  }

  public RSChartSerieArray move(int oldpos, int newpos)
  {
    return new RSChartSerieArray(this.arr.move(oldpos,newpos));
  }

  /**
   * Appends obj's elements one at a time through add, building one intermediate array per element;
   * concatenating an empty array returns this unchanged.
   */
  public RSChartSerieArray concat(RSChartSerieArray obj)
  {
    RSChartSerieArray res = this;
    for(int i=0;  i<obj.size(); ++i)
    {
      res = res.add(obj.get(i));
    }
    return res;
  }


  public RSChartSerie get(int ix)
  {
    return ((RSChartSerie) this.arr.get(ix));
  }

  public int find(RSChartSerie elem)
  {
    return this.arr.find(elem);
  }

  public String toString()
  {
    StringBuffer sb = new StringBuffer();

    sb.append("[");
    for(int i=0;i<this.size();++i)
    {
      sb.append(this.get(i));
      if(i < this.size()-1)
      {
        sb.append(", ");
      }
    }
    sb.append("]");

    return sb.toString();
  }

  public int hashCode()
  {
    return this.arr.hashCode();
  }

  public boolean schemaIsArray()
  {
    return true;
  }

  public ArrayTraverser schemaArrayTrav()
  {
    return new ArrayTraverser()
    {
      // Index of the next element to hand out; it is incremented before the lookup, hence
      // get(next-1).
      private int next = 0;

      public SchemaTraverser next()
      {
        SchemaException.ensure(this.hasNext());
        this.next++;
        return RSChartSerieArray.this.get(this.next-1);
      }

      public boolean hasNext()
      {
        return this.next < RSChartSerieArray.this.size();
      }
    };
  }

  public static class Constr
  {
    private RSChartSerieArray constructed = RSChartSerieArray.EMPTY;
    private boolean isDone = false;

    private Constr()
    {
    }

    public UntypedConstr asUntyped()
    {
      return new ArrayConstr()
      {
        // Constructor of the element being read; it is disposed and appended to constructed when
        // the next element starts or done runs.
        private RSChartSerie.Constr nextOrNull = null;

        private void disposePrevious()
        {
          if(this.nextOrNull != null)
          {
            Constr.this.constructed = Constr.this.constructed.add(this.nextOrNull.dispose());
          }
        }

        public UntypedConstr nextElemConstr()
        {
          this.disposePrevious();
          this.nextOrNull = RSChartSerie.constructor();
          return this.nextOrNull.asUntyped();
        }

        public void done()
        {
          SchemaException.ensure(!Constr.this.isDone);
          this.disposePrevious();
          Constr.this.isDone = true;
        }
      };
    }

    /**
     * Valid only after done; returns the list accumulated so far.
     */
    public RSChartSerieArray dispose()
    {
      SchemaException.ensure(this.isDone);
      return this.constructed;
    }
  }

  public static final Constr constructor()
  {
    return new Constr();
  }
};
