/*
 * Immutable value object pairing three ints (pos, ixCB and ixCE) with an RSTable. The table must
 * be non-null; create and setTable both enforce this, and the private constructor cannot be
 * reached any other way, so hashCode dereferences it without a null check. Setters return copies
 * with one field replaced, and the copy receives the same table reference. eq compares the ints
 * with == and the tables with RSTable.eq. The cached hash mixes the ints with table.hashCode().
 */
package lorvotec.manip.impl.types;

import lorvotec.reportschema.document.RSTable;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class TableColsCutAction implements ImmObject {

    private final int pos;
    private final int ixCB;
    private final int ixCE;

    private final RSTable table;

    private TableColsCutAction(int pos, int ixCB, int ixCE, RSTable table) {
        this.pos = pos;
        this.ixCB = ixCB;
        this.ixCE = ixCE;
        this.table = table;
    }


    /**
     * Only the table is validated; the three ints are taken as given.
     */
    public static TableColsCutAction create(int pos, int ixCB, int ixCE, RSTable table) {
        SchemaException.ensure(true); 
        SchemaException.ensure(true); 
        SchemaException.ensure(true); 
        SchemaException.ensure(table != null); 
        return new TableColsCutAction(pos, ixCB, ixCE, table);
    }

    
    public int getPos() {
        return pos;
    }

    public int getIxCB() {
        return ixCB;
    }
    
    public int getIxCE() {
        return ixCE;
    }

    public RSTable getTable() {
        return table;
    }
        
    public TableColsCutAction setPos(int pos) {
        SchemaException.ensure(true); 
        return new TableColsCutAction(pos, ixCB, ixCE, table);
    }
    
    public TableColsCutAction setIxCB(int ixCB) {
        SchemaException.ensure(true); 
        return new TableColsCutAction(pos, ixCB, ixCE, table);
    }

    public TableColsCutAction setIxCE(int ixCE) {
        SchemaException.ensure(true); 
        return new TableColsCutAction(pos, ixCB, ixCE, table);
    }

    /**
     * The replacement table must also be non-null, which keeps the invariant that hashCode relies
     * on.
     */
    public TableColsCutAction setTable(RSTable table) {
        SchemaException.ensure(table != null); 
        return new TableColsCutAction(pos, ixCB, ixCE, table);
    }

    
    public boolean equals(Object obj) {
        return obj instanceof TableColsCutAction && eq((TableColsCutAction)obj);
    }
    

    /**
     * The int comparisons run before eqTable, so RSTable.eq is reached only when every int
     * matches.
     */
    public boolean eq(TableColsCutAction obj) {
        if (obj == null)         return false;
        if (this == obj)         return true;

        return
                eqPos(this, obj) && 
                eqIxCB(this, obj) && 
                eqIxCE(this, obj) && 
                eqTable(this, obj);
    }


    private static boolean eqPos(TableColsCutAction o1, TableColsCutAction o2) {

        int f1 = o1.getPos();
        int f2 = o2.getPos();
        
        return f1 == f2; 

    }

    private static boolean eqIxCB(TableColsCutAction o1, TableColsCutAction o2) {

        int f1 = o1.getIxCB();
        int f2 = o2.getIxCB();
        
        return f1 == f2; 

    }

    private static boolean eqIxCE(TableColsCutAction o1, TableColsCutAction o2) {

        int f1 = o1.getIxCE();
        int f2 = o2.getIxCE();
        
        return f1 == f2; 

    }

    private static boolean eqTable(TableColsCutAction o1, TableColsCutAction o2) {

        RSTable f1 = o1.getTable();
        RSTable f2 = o2.getTable();
        
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);

    }
    
    
    public String toString() {
        StringBuffer out = new StringBuffer();

        out.append("{");
            out.append("pos="); out.append(getPos());
            out.append(", ");
            out.append("ixCB="); out.append(getIxCB());
            out.append(", ");
            out.append("ixCE="); out.append(getIxCE());
            out.append(", ");
            // The table is appended through its own toString, giving for example "{pos=0, ixCB=1,
            // ixCE=3, table=...}".
            out.append("table="); out.append(getTable());
        out.append("}");

        return out.toString();
    }
    
    private int hash = 0;

    private static final int TYPE_HASH = 1940395095;

    public int hashCode() { 

        // Zero marks an uncomputed hash, and a computed zero becomes TYPE_HASH. The hash includes
        // table.hashCode(), so two actions equal under eq hash alike only if RSTable's hashCode
        // agrees with its eq.
        if (hash == 0) { 
            int h = TYPE_HASH; 

            h = h ^ (pos + 1227385604); 
            h = h ^ (ixCB - 605953250); 
            h = h ^ (ixCE - 605953247); 
            h = h ^ (table.hashCode() - 1595176834); 

            hash = h == 0 ? TYPE_HASH : h;
        }
 
        return hash;
    }

}
