/*
 * Holds five ints (pos, ixCB, ixRB, ixCE and ixRE) as an immutable value object. create and each
 * setter build a new instance, and the setters copy every field except the one they replace, so a
 * caller writes a = a.setIxCE(3) and the old instance stays unchanged. eq compares all five fields
 * with == and stops at the first mismatch. hashCode mixes the same fields, so equal actions hash
 * alike, and the hash is cached in a mutable field after first use.
 */
package lorvotec.manip.impl.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class TableCellsCutAction implements ImmObject {

    private final int pos;

    private final int ixCB;
    private final int ixRB;
    private final int ixCE;
    private final int ixRE;

    /**
     * Constructor argument order is pos, ixCB, ixRB, ixCE, ixRE. TablePasteAction orders the same
     * ints differently, so callers building both must match each signature.
     */
    private TableCellsCutAction(int pos, int ixCB, int ixRB, int ixCE, int ixRE) {
        this.pos = pos;
        this.ixCB = ixCB;
        this.ixRB = ixRB;
        this.ixCE = ixCE;
        this.ixRE = ixRE;
    }


    /**
     * No argument is checked, so any int values, negative ones included, are accepted.
     */
    public static TableCellsCutAction create(int pos, int ixCB, int ixRB, int ixCE, int ixRE) {
        SchemaException.ensure(true); 
        SchemaException.ensure(true); 
        SchemaException.ensure(true); 
        SchemaException.ensure(true); 
        SchemaException.ensure(true); 
        return new TableCellsCutAction(pos, ixCB, ixRB, ixCE, ixRE);
    }

    
    public int getPos() {
        return pos;
    }

    public int getIxCB() {
        return ixCB;
    }
    
    public int getIxRB() {
        return ixRB;
    }

    public int getIxCE() {
        return ixCE;
    }
    
    public int getIxRE() {
        return ixRE;
    }

    /**
     * Each setter returns a copy. For example, setPos(4) on {pos=1, ixCB=0, ...} yields {pos=4,
     * ixCB=0, ...} and leaves the receiver at pos=1.
     */
    public TableCellsCutAction setPos(int pos) {
        SchemaException.ensure(true); 
        return new TableCellsCutAction(pos, ixCB, ixRB, ixCE, ixRE);
    }
    
    public TableCellsCutAction setIxCB(int ixCB) {
        SchemaException.ensure(true); 
        return new TableCellsCutAction(pos, ixCB, ixRB, ixCE, ixRE);
    }

    public TableCellsCutAction setIxRB(int ixRB) {
        SchemaException.ensure(true); 
        return new TableCellsCutAction(pos, ixCB, ixRB, ixCE, ixRE);
    }

    public TableCellsCutAction setIxCE(int ixCE) {
        SchemaException.ensure(true); 
        return new TableCellsCutAction(pos, ixCB, ixRB, ixCE, ixRE);
    }

    public TableCellsCutAction setIxRE(int ixRE) {
        SchemaException.ensure(true); 
        return new TableCellsCutAction(pos, ixCB, ixRB, ixCE, ixRE);
    }


    public boolean equals(Object obj) {
        return obj instanceof TableCellsCutAction && eq((TableCellsCutAction)obj);
    }
    

    /**
     * The identity check skips the field comparisons when both references point to the same
     * instance.
     */
    public boolean eq(TableCellsCutAction obj) {
        if (obj == null)         return false;
        if (this == obj)         return true;

        return
                eqPos(this, obj) && 
                eqIxCB(this, obj) && 
                eqIxRB(this, obj) && 
                eqIxCE(this, obj) && 
                eqIxRE(this, obj);
    }


    private static boolean eqPos(TableCellsCutAction o1, TableCellsCutAction o2) {

        int f1 = o1.getPos();
        int f2 = o2.getPos();
        
        return f1 == f2; 

    }

    private static boolean eqIxCB(TableCellsCutAction o1, TableCellsCutAction o2) {

        int f1 = o1.getIxCB();
        int f2 = o2.getIxCB();
        
        return f1 == f2; 

    }

    private static boolean eqIxRB(TableCellsCutAction o1, TableCellsCutAction o2) {

        int f1 = o1.getIxRB();
        int f2 = o2.getIxRB();
        
        return f1 == f2; 

    }

    private static boolean eqIxCE(TableCellsCutAction o1, TableCellsCutAction o2) {

        int f1 = o1.getIxCE();
        int f2 = o2.getIxCE();
        
        return f1 == f2; 

    }

    private static boolean eqIxRE(TableCellsCutAction o1, TableCellsCutAction o2) {

        int f1 = o1.getIxRE();
        int f2 = o2.getIxRE();
        
        return f1 == f2; 

    }
    
    
    /**
     * Output looks like "{pos=1, ixCB=0, ixRB=2, ixCE=3, ixRE=5}".
     */
    public String toString() {
        StringBuffer out = new StringBuffer();

        out.append("{");
            out.append("pos="); out.append(getPos());
            out.append(", ");
            out.append("ixCB="); out.append(getIxCB());
            out.append(", ");
            out.append("ixRB="); out.append(getIxRB());
            out.append(", ");
            out.append("ixCE="); out.append(getIxCE());
            out.append(", ");
            out.append("ixRE="); out.append(getIxRE());
        out.append("}");

        return out.toString();
    }
    
    private int hash = 0;

    private static final int TYPE_HASH = 758278677;

    public int hashCode() { 

        // Zero means the hash has not been computed yet; a computed zero is replaced by TYPE_HASH
        // so that it is cached too.
        if (hash == 0) { 
            int h = TYPE_HASH; 

            // Each field is offset by its own fixed constant before the XOR, so equal values in
            // two different fields contribute different terms.
            h = h ^ (pos + 1227385604); 
            h = h ^ (ixCB - 605953250); 
            h = h ^ (ixRB - 605952785); 
            h = h ^ (ixCE - 605953247); 
            h = h ^ (ixRE - 605952782); 

            hash = h == 0 ? TYPE_HASH : h;
        }
 
        return hash;
    }

}
