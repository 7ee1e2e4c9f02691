/*
 * Immutable list of RGBColor built on an ObjectArray. Each change, such as add, put, insert,
 * remove or move, returns a new RGBColors wrapping the array that the ObjectArray operation
 * returns. add, put and insert reject null elements. Equality and hashing are handed to the
 * underlying array.
 */
package lorvotec.ui.compLib.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

/**
 * List<RGBColor>
 */
public class RGBColors implements ImmObject
{
    /**
     * Shared empty list, backed by ObjectArray.ZERO, the same as the public no-argument
     * constructor.
     */
    public static final RGBColors EMPTY = new RGBColors();

    private final ObjectArray arr;

    private RGBColors(ObjectArray arr)
    {
        this.arr=arr;
    }
    public RGBColors() { this(ObjectArray.ZERO); }

    // OBJECT equality
    @Override
    public boolean equals(Object obj) { return obj instanceof RGBColors && eq((RGBColors)obj); }
    public boolean eq(RGBColors obj)
    {
        return this.arr.equals(obj.arr);
    }

    public int size()
    {
        return this.arr.size();
    }
    public RGBColors add(RGBColor elem)
    {
        SchemaException.ensure( elem!=null );
        return new RGBColors(this.arr.add(elem));
    }
    public RGBColors put(int i,RGBColor elem)
    {
        SchemaException.ensure( elem!=null );
        return new RGBColors(this.arr.put(i,elem));
    }
    public RGBColors insert(int pos,RGBColor elem)
    {
        SchemaException.ensure( elem!=null );
        return new RGBColors( this.arr.insert(pos,elem) );
    }
    public RGBColors remove(int index)
    {
        return new RGBColors( this.arr.remove(index) );
    }
    public RGBColors move(int oldpos,int newpos)
    {
        return new RGBColors( this.arr.move(oldpos,newpos) );
    }
    public RGBColors concat(RGBColors obj)
    {
        // Appends the argument's elements in order after this list's own. With an empty argument
        // the loop never runs, and this same instance is returned.
        RGBColors res = this;
        for( int i=0; i<obj.size(); i++ ) {
            res = res.add( obj.get(i) );
        }
        return res;
    }
    public RGBColor get(int ix)
    {
        return (RGBColor)this.arr.get(ix);
    }

    public int find(RGBColor elem)
    {
        return this.arr.find(elem);
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for( int i=0; i<this.size(); i++ ) {
            sb.append(this.get(i));
            // The separator goes only between elements, so two colours give [{r=1, g=2, b=3},
            // {r=4, g=5, b=6}] and an empty list gives [].
            if( i<this.size()-1 )
            sb.append(", ");
        }
        sb.append("]");
        return sb.toString();
    }

    public int hashCode()
    {
        return this.arr.hashCode();
    }

}
