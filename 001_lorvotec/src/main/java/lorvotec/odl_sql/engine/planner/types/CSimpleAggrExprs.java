/*
 * Immutable ordered list of CSimpleAggrExpr backed by an ObjectArray. Each modifying method passes
 * the change to the ObjectArray and wraps the array that call returns in a new CSimpleAggrExprs;
 * the arr field is final, so this instance keeps its own array reference. add, put and insert
 * require a non-null element, and equality and hashing delegate to the backing array.
 */
package lorvotec.odl_sql.engine.planner.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class CSimpleAggrExprs implements ImmObject {

    /**
     * Shared empty list built on ObjectArray.ZERO, the same start the no-arg constructor uses.
     */
    public static final CSimpleAggrExprs EMPTY = new CSimpleAggrExprs();

    private final ObjectArray arr;

    private CSimpleAggrExprs(ObjectArray arr){
        this.arr = arr;
    }

    public CSimpleAggrExprs(){
        this(ObjectArray.ZERO);
    }


    /**
     * obj must be non-null, because obj.arr is read without a check; equals screens out null with
     * instanceof first.
     */
    public boolean eq(CSimpleAggrExprs obj){
        return this.arr.equals(obj.arr);
    }


    public boolean equals(Object obj){
        return obj instanceof CSimpleAggrExprs && eq((CSimpleAggrExprs)obj);
    }


    public int size(){
        return arr.size();
    }

    public CSimpleAggrExprs add(CSimpleAggrExpr elem){
        SchemaException.ensure(elem != null);
        return new CSimpleAggrExprs(arr.add(elem));
    }

    public CSimpleAggrExprs put(int i, CSimpleAggrExpr elem){
        SchemaException.ensure(elem != null);
        return new CSimpleAggrExprs(arr.put(i,elem));
    }
    public CSimpleAggrExprs insert(int pos, CSimpleAggrExpr elem){
        SchemaException.ensure(elem != null);
        return new CSimpleAggrExprs(arr.insert(pos,elem));
    }
    public CSimpleAggrExprs remove(int index){
        return new CSimpleAggrExprs(arr.remove(index));
    }

    public CSimpleAggrExprs move(int oldpos, int newpos){
        return new CSimpleAggrExprs(arr.move(oldpos,newpos));
    }

    /**
     * Appends obj's elements one at a time through add, so each one passes the null check; for
     * this=[a] and obj=[b,c] it builds [a,b] and then [a,b,c]. An empty obj returns this itself.
     */
    public CSimpleAggrExprs concat(CSimpleAggrExprs obj){
        CSimpleAggrExprs res = this;
        for(int i=0;i<obj.size();i++){
            res = res.add(obj.get(i));
        }
        return res;
    }

    public CSimpleAggrExpr get(int ix){
        return (CSimpleAggrExpr)arr.get(ix);
    }

    public int find(CSimpleAggrExpr elem){
        return arr.find(elem);
    }

    public String toString(){
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for(int i=0;i<size();i++){
            sb.append(get(i));
            if(i < size()-1){
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }

    public int hashCode(){
        return arr.hashCode();
    }
}
