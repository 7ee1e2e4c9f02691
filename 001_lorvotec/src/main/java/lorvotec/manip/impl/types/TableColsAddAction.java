/*
 * Immutable value object of three ints: pos, ixCB and colCount. create and the three setters
 * always return a new instance, and each setter copies the other two fields unchanged. eq compares
 * the three ints with ==, and hashCode combines the same fields, so equal actions share a hash,
 * which is cached after first computation.
 */
package lorvotec.manip.impl.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class TableColsAddAction implements ImmObject {

    private final int pos;
    private final int ixCB;
    private final int colCount;

    private TableColsAddAction(int pos, int ixCB, int colCount) {
        this.pos = pos;
        this.ixCB = ixCB;
        this.colCount = colCount;
    }

    /**
     * No bounds are imposed; a zero or negative colCount is accepted as is.
     */
    public static TableColsAddAction create(int pos, int ixCB, int colCount) {
        SchemaException.ensure(true); 
        SchemaException.ensure(true); 
        SchemaException.ensure(true); 
        return new TableColsAddAction(pos, ixCB, colCount);
    }

    
    public int getPos() {
        return pos;
    }

    public int getIxCB() {
        return ixCB;
    }
    
    public int getColCount() {
        return colCount;
    }

    public TableColsAddAction setPos(int pos) {
        SchemaException.ensure(true); 
        return new TableColsAddAction(pos, ixCB, colCount);
    }
    
    public TableColsAddAction setIxCB(int ixCB) {
        SchemaException.ensure(true); 
        return new TableColsAddAction(pos, ixCB, colCount);
    }

    /**
     * Returns a copy with colCount replaced. For example, setColCount(2) on {pos=0, ixCB=1,
     * colCount=5} gives {pos=0, ixCB=1, colCount=2}.
     */
    public TableColsAddAction setColCount(int colCount) {
        SchemaException.ensure(true); 
        return new TableColsAddAction(pos, ixCB, colCount);
    }


    public boolean equals(Object obj) {
        return obj instanceof TableColsAddAction && eq((TableColsAddAction)obj);
    }
    

    /**
     * Fields are compared in declaration order, and evaluation stops at the first difference.
     */
    public boolean eq(TableColsAddAction obj) {
        if (obj == null)         return false;
        if (this == obj)         return true;

        return
                eqPos(this, obj) && 
                eqIxCB(this, obj) && 
                eqColCount(this, obj);
    }


    private static boolean eqPos(TableColsAddAction o1, TableColsAddAction o2) {

        int f1 = o1.getPos();
        int f2 = o2.getPos();
        
        return f1 == f2; 

    }

    private static boolean eqIxCB(TableColsAddAction o1, TableColsAddAction o2) {

        int f1 = o1.getIxCB();
        int f2 = o2.getIxCB();
        
        return f1 == f2; 

    }

    private static boolean eqColCount(TableColsAddAction o1, TableColsAddAction o2) {

        int f1 = o1.getColCount();
        int f2 = o2.getColCount();
        
        return f1 == f2; 

    }
    
    
    /**
     * Prints as "{pos=0, ixCB=1, colCount=2}".
     */
    public String toString() {
        StringBuffer out = new StringBuffer();

        out.append("{");
            out.append("pos="); out.append(getPos());
            out.append(", ");
            out.append("ixCB="); out.append(getIxCB());
            out.append(", ");
            out.append("colCount="); out.append(getColCount());
        out.append("}");

        return out.toString();
    }
    
    private int hash = 0;

    private static final int TYPE_HASH = 382175094;

    public int hashCode() { 

        // A zero hash doubles as the "not computed" marker, so a zero result is stored as
        // TYPE_HASH instead.
        if (hash == 0) { 
            int h = TYPE_HASH; 

            // pos and ixCB use the same offsets as in TableCellsCutAction; colCount gets its own.
            h = h ^ (pos + 1227385604); 
            h = h ^ (ixCB - 605953250); 
            h = h ^ (colCount + 2126054591); 

            hash = h == 0 ? TYPE_HASH : h;
        }
 
        return hash;
    }

}
