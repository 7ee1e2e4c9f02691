/*
 * Provides an immutable list of non-null strings backed by an ObjectArray; each edit method wraps
 * the array returned by its ObjectArray counterpart in a new MediaList. The schema runtime reads
 * it as an array whose elements are simple string values. Constr builds one by starting from EMPTY
 * and appending each finished element. Equality and hashing both delegate to the backing array, so
 * they agree with each other.
 */
package lorvotec.htmlparser.parser.css.intf.types;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

public class MediaList extends SchemaTraverser implements ImmObject
{
  /**
   * Shared empty instance, and also the starting point for every Constr.
   */
  public static final MediaList EMPTY = (new MediaList());

  public static final Schema SCHEMA = MetaSchemaCSSParserSchema.SCHEMA;

  public static final String TYPE_NAME = "MediaList";

  ////////////////////////////////////

  private final ObjectArray arr;

  ////////////////////////////////////

  private MediaList(final ObjectArray arr)
  {
    this.arr = arr;
  }

  public MediaList() { this(ObjectArray.ZERO); }

  //////////

  public boolean eq(final MediaList obj)
  {
    return arr.equals(obj.arr);
  }

  public boolean equals(final Object obj)
  {
    return (obj instanceof MediaList) && eq((MediaList)obj);
  }

  /// accessors

  public int size() { return arr.size(); }

  public MediaList add(final String elem)
  {
		SchemaException.ensure(elem != null);
    return new MediaList(arr.add(elem));
  }

  public MediaList put(final int i, final String elem)
  {
		SchemaException.ensure(elem != null);
    return new MediaList(arr.put(i, elem));
  }

  public MediaList insert(final int pos, final String elem)
  {
		SchemaException.ensure(elem != null);
    return new MediaList(arr.insert(pos, elem));
  }

  public MediaList remove(final int index)
  {
    return new MediaList(arr.remove(index));
  }

  public MediaList move(final int oldpos, final int newpos)
  {
    return new MediaList(arr.move(oldpos, newpos));
  }

  /**
   * Appends obj's elements one at a time, in order. For this = [a] and obj = [b, c] the result is
   * [a, b, c], built through two intermediate lists.
   */
  public MediaList concat(final MediaList obj)
  {
    MediaList res = this;
    for (int i = 0; i < obj.size(); i++) {
      res = res.add(obj.get(i));
    }
    return res;
  }

  public String get(final int ix)
  {
    return (String)arr.get(ix);
  }

  public int find(final String elem)
  {
    return arr.find(elem);
  }

  /// toString

  public String toString()
  {
    final StringBuffer sb = new StringBuffer();
    sb.append("[");
    // The separator is written only between elements, so [] and [a] get none.
    for (int i = 0; i < size(); i++) {
      sb.append(get(i));
      if (i < size() - 1) sb.append(", ");
    }
    sb.append("]");
    return sb.toString();
  }

  // hashCode

  public int hashCode()
  {
    return arr.hashCode();
  }

  // implement schema.runtime.accessors.traversers.SchemaTraverser

  public boolean schemaIsArray() { return true; }

  public ArrayTraverser schemaArrayTrav()
  {
    return (new ArrayTraverser()
      {
        // Cursor over the list's indices; hasNext compares it with size().
        private int next = 0;

        public boolean hasNext() { return next < size(); }

        public SchemaTraverser next()
        {
          SchemaException.ensure(hasNext());
          // Each node keeps the index it was made for, so it stays valid after later calls to
          // next().
          final int ix = next++;
          return (new SchemaTraverser()
            {
              public boolean schemaIsSimple() { return true; }

              public SimpleVal schemaSimpleTrav()
              {
                return SimpleVal.createString(get(ix));
              }
            });
        }
      });
  }

  ////////////////////////////////////////////////////////////////////////

  public static class Constr
  {
    private Constr() {}

    /**
     * Grows by one add per finished element, and stays EMPTY if done() is called before any
     * element was requested.
     */
    private MediaList constructed = EMPTY;
    private boolean isDone = false;

    public UntypedConstr asUntyped()
    {
      return (new ArrayConstr()
        {
          private SimpleConstr nextOrNull = null;

          // Each nextElemConstr call finishes the element from the previous call before creating
          // the next one, and done() finishes the last one.
          private void disposePrevious()
          {
            if (nextOrNull != null) {
              constructed = constructed.add(nextOrNull.dispose().asString());
            }
          }

          public UntypedConstr nextElemConstr()
          {
            disposePrevious();
            nextOrNull = SimpleConstr.create();
            return nextOrNull;
          }

          public void done()
          {
            // A second done() fails here, before disposePrevious could append the last element
            // again.
            SchemaException.ensure(!isDone);
            disposePrevious();
            isDone = true;
          }
        });
    }

    public MediaList dispose()
    {
      // Only valid after done().
      SchemaException.ensure(isDone);
      return constructed;
    }
  }

	public static final Constr constructor()
  {
    return new Constr();
  }
}
