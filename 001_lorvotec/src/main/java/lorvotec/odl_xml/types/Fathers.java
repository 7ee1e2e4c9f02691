/*
 * Keeps an ordered list of NamedTreeData on top of an ObjectArray. Add, put, insert, remove and
 * move each return a new Fathers that wraps the array's result, rather than changing the final arr
 * field. Equality and hashing are taken from the underlying array. The schema runtime walks the
 * list by index through schemaArrayTrav, and Constr builds one by appending each element when the
 * next one starts.
 */
package lorvotec.odl_xml.types;

public class Fathers extends schema.runtime.accessors.traversers.SchemaTraverser implements schema.runtime.datatypes.ImmObject
{
  public static final Fathers EMPTY=new Fathers();
  
  public static final schema.runtime.types.Schema SCHEMA=lorvotec.odl_xml.types.MetaSchemaXmlQueryInterpreter.SCHEMA;
  public static final String TYPE_NAME="Fathers";
  
  private final schema.runtime.internal.datatypes.ObjectArray arr;
  
  private Fathers(schema.runtime.internal.datatypes.ObjectArray arr)
  {
    this.arr=arr;
  }
  
  public Fathers()
  {
    this(schema.runtime.internal.datatypes.ObjectArray.ZERO);
  }
  
  public boolean eq(Fathers obj)
  {
    return arr.equals(obj.arr);
  }
  
  public boolean equals(Object obj)
  {
    return obj instanceof Fathers&&eq((Fathers)obj);
  }
  
  public int size()
  {
    return arr.size();
  }
  
  public Fathers add(lorvotec.odl_xml.types.NamedTreeData elem)
  {
    schema.runtime.err.SchemaException.ensure(elem!=null);
    return new Fathers(arr.add(elem));
  }
  
  public Fathers put(int i,lorvotec.odl_xml.types.NamedTreeData elem)
  {
    schema.runtime.err.SchemaException.ensure(elem!=null);
    return new Fathers(arr.put(i,elem));
  }
  
  public Fathers insert(int pos,lorvotec.odl_xml.types.NamedTreeData elem)
  {
    schema.runtime.err.SchemaException.ensure(elem!=null);
    return new Fathers(arr.insert(pos,elem));
  }
  
  public Fathers remove(int index)
  {
    return new Fathers(arr.remove(index));
  }
  
  public Fathers move(int oldpos,int newpos)
  {
    return new Fathers(arr.move(oldpos,newpos));
  }
  
  /**
   * Appends obj's elements after this list's elements, one add at a time: [a, b].concat([c]) gives
   * [a, b, c], and an empty obj returns this instance itself.
   */
  public Fathers concat(Fathers obj)
  {
    Fathers res=this;
    for (int i=0;i<obj.size();i++) res=res.add(obj.get(i));
    return res;
  }
  
  public lorvotec.odl_xml.types.NamedTreeData get(int ix)
  {
    return (lorvotec.odl_xml.types.NamedTreeData)arr.get(ix);
  }
  
  public int find(lorvotec.odl_xml.types.NamedTreeData elem)
  {
    return arr.find(elem);
  }
  
  public String toString()
  {
    StringBuffer sb=new StringBuffer();
    sb.append("[");
    for (int i=0;i<size();i++)
    {
      sb.append(get(i));
      if (i<size()-1) sb.append(", ");
    }
    sb.append("]");
    return sb.toString();
  }
  
  public int hashCode()
  {
    return arr.hashCode();
  }
  
  public boolean schemaIsArray()
  {
    return true;
  }
  
  public schema.runtime.accessors.traversers.ArrayTraverser schemaArrayTrav()
  {
    return new schema.runtime.accessors.traversers.ArrayTraverser()
      {
        private int next=0;
        
        // The index advances before the read, so the element returned is the one at next-1; a call
        // past the end fails the hasNext check.
        public schema.runtime.accessors.traversers.SchemaTraverser next()
        {
          schema.runtime.err.SchemaException.ensure(hasNext());
          next++;
          return get(next-1);
        }
        
        public boolean hasNext(){return next<size();}
        
      };
  }
  
  public static class Constr
  {
    private Fathers constructed=EMPTY;
    private boolean isDone=false;
    
    private Constr(){}
    
    public schema.runtime.accessors.constructors.UntypedConstr asUntyped()
    {
      return new schema.runtime.accessors.constructors.ArrayConstr() 
        {
          private lorvotec.odl_xml.types.NamedTreeData.Constr nextOrNull=null;
          
          // Appends the element under construction, if there is one, so elements land in the order
          // they were started.
          private void disposePrevious()
          {
            if (nextOrNull!=null) constructed=constructed.add(nextOrNull.dispose());
          }
          
          public schema.runtime.accessors.constructors.UntypedConstr nextElemConstr()
          {
            disposePrevious();
            nextOrNull=lorvotec.odl_xml.types.NamedTreeData.constructor();
            return nextOrNull.asUntyped();
          }
          
          // Adds the last pending element; if no element was ever started, constructed stays
          // EMPTY. The flag is the outer Constr's, so a second done fails.
          public void done()
          {
            schema.runtime.err.SchemaException.ensure(!isDone);
            disposePrevious();
            isDone=true;
          }
        };
    }
    
    /**
     * Valid only after done.
     */
    public Fathers dispose()
    {
      schema.runtime.err.SchemaException.ensure(isDone);
      return constructed;
    }
  }
  
  public static final Constr constructor()
  {
    return new Constr();
  }
}
