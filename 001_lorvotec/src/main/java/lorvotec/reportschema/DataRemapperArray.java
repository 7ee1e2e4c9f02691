/*
 * List of DataRemapper values that never changes in place: add, put, insert, remove, move and
 * concat each return a new DataRemapperArray around the ObjectArray the operation produces. add,
 * put and insert check elements for null. size, get, find, equality and hashCode are all handed to
 * the wrapped ObjectArray.
 */
package lorvotec.reportschema;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class DataRemapperArray implements ImmObject
{
    // Пустой список
    
    public final static DataRemapperArray EMPTY = new DataRemapperArray();
    
    // private структура
    
    private final ObjectArray arr;
    
    private DataRemapperArray(ObjectArray arr)
    {
        this.arr = arr;
    }
    
    // Конструкторы
    
    public DataRemapperArray()
    {
        this( ObjectArray.ZERO );
    }
    
    // Методы, аналогичные методам List
    
    public boolean eq(DataRemapperArray obj)
    {
        return this.arr.equals(obj.arr);
    }
    
    public boolean equals(Object obj)
    {
        return (obj instanceof DataRemapperArray) && eq((DataRemapperArray)obj);
    }
    
    public int size()
    {
        return this.arr.size();
    }
    
    public DataRemapperArray add(DataRemapper elem)
    {
        SchemaException.ensure( elem != null );
        return new DataRemapperArray( this.arr.add(elem) );
    }
    
    public DataRemapperArray put(int i, DataRemapper elem)
    {
        SchemaException.ensure( elem != null );
        return new DataRemapperArray( this.arr.put(i, elem));
    }
    
    public DataRemapperArray insert(int pos, DataRemapper elem)
    {
        SchemaException.ensure( elem != null );
        return new DataRemapperArray( this.arr.insert(pos, elem));
    }
    
    public DataRemapperArray remove(int index)
    {
        return new DataRemapperArray( this.arr.remove(index));
    }
    
    public DataRemapperArray move(int oldpos, int newpos)
    {
        return new DataRemapperArray( this.arr.move(oldpos, newpos));
    }
    
    public DataRemapperArray concat(DataRemapperArray obj)
    {
        DataRemapperArray res = this;
        for(int i=0; i<obj.size(); i++)
            res = res.add(obj.get(i));
        // Adds the other list's elements one at a time through add, so each one is null-checked;
        // with an empty argument the receiver itself is returned.
        return res;
    }
    
    public DataRemapper get(int ix)
    {
        // The cast holds because this class only ever stores DataRemapper elements.
        return (DataRemapper)this.arr.get(ix);
    }
    
    public int find(DataRemapper elem)
    {
        return this.arr.find(elem);
    }
    
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append( "[" );
        for(int i=0; i<size(); i++) {
            sb.append( get(i) );
            // Separators go only between elements; for example, two elements give [a, b] and no
            // elements give [].
            if( i<size()-1 ) sb.append( ", " );
        }
        sb.append( "]" );
        return sb.toString();
    }
    
    public int hashCode()
    {
        return this.arr.hashCode();
    }
}
