/*
 * Immutable, ordered list of CaseSearchedRule values wrapped around an ObjectArray. Each modifying
 * method passes the call to the array and wraps the array it returns in a new instance, so the
 * receiver never changes. Equality and hashing are handed straight to the array.
 */
package lorvotec.odl_sql.sql.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class CaseSearchedRules implements ImmObject {

    private final ObjectArray arr;
    
    private CaseSearchedRules( ObjectArray arr ) {
        this.arr = arr;
    }
    
    public CaseSearchedRules() {
        this(ObjectArray.ZERO);
    }
    
    /**
     * Shared empty list; the public constructor also builds an empty list over ObjectArray.ZERO.
     */
    public static final CaseSearchedRules EMPTY = new CaseSearchedRules();
    
    public boolean eq( CaseSearchedRules obj ) {
        return this.arr.equals(obj.arr);
    }

    public boolean equals( Object obj ) {
        return obj instanceof CaseSearchedRules && eq((CaseSearchedRules)obj);
    }
    
    public int size() {
        return this.arr.size();
    }

    /**
     * add, put and insert reject null elements; remove and move take only positions and check
     * nothing themselves.
     */
    public CaseSearchedRules add( CaseSearchedRule elem ) {
        SchemaException.ensure(elem != null);
        return new CaseSearchedRules(this.arr.add(elem));
    }
    
    public CaseSearchedRules put( int i, CaseSearchedRule elem ) {
        SchemaException.ensure(elem != null);
        return new CaseSearchedRules(this.arr.put(i, elem));
    }
    
    public CaseSearchedRules insert( int pos, CaseSearchedRule elem ) {
        SchemaException.ensure(elem != null);
        return new CaseSearchedRules(this.arr.insert(pos, elem));
    }
    
    public CaseSearchedRules remove( int index ) {
        return new CaseSearchedRules(this.arr.remove(index));
    }
    
    public CaseSearchedRules move( int oldpos, int newpos ) {
        return new CaseSearchedRules(this.arr.move(oldpos, newpos));
    }
    
    /**
     * Appends the elements of obj in order, one add at a time; when obj is empty the result is
     * this same instance.
     */
    public CaseSearchedRules concat( CaseSearchedRules obj ) {
        CaseSearchedRules res = this;
        for (int i = 0; i < obj.size(); i++) {
            res = res.add(obj.get(i));
        }
        return res;
    }

    public CaseSearchedRule get( int ix ) {
        return (CaseSearchedRule)this.arr.get(ix);
    }
    
    public int find( CaseSearchedRule elem ) {
        return this.arr.find(elem);
    }

    public String toString() {
        final StringBuffer sb = new StringBuffer();
        sb.append("[");
        // Puts ", " only between elements, so two rules print as [r0, r1].
        for (int i = 0; i < size(); i++) {
            sb.append(get(i));
            if (i < size() - 1) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }
    
    public int hashCode() {
        return arr.hashCode();
    }
    
}
