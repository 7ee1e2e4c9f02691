/*
 * Immutable value object holding five ints (pos, ixCB, ixCE, ixRB and ixRE), a boolean cross and a
 * non-null RSTable. create and the seven setters each build a new instance, and every setter
 * copies the other six fields unchanged. eq compares the ints and the flag with == and the tables
 * with RSTable.eq. hashCode mixes all seven fields into a value cached after first use. Both
 * create and setTable reject a null table, which lets hashCode call table.hashCode() without a
 * guard.
 */
package lorvotec.manip.impl.types;

import lorvotec.reportschema.document.RSTable;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class TablePasteAction implements ImmObject {

    private final int pos;

    private final int ixCB;
    private final int ixCE;
    private final int ixRB;
    private final int ixRE;

    private final boolean cross;

    private final RSTable table;

    /**
     * Arguments run pos, ixCB, ixCE, ixRB, ixRE, cross, table. This is not the order
     * TableCellsCutAction uses, which puts ixRB before ixCE, so positional calls must follow this
     * signature exactly.
     */
    private TablePasteAction(int pos, int ixCB, int ixCE,int ixRB, int ixRE, boolean cross, RSTable table) {
        this.pos = pos;
        this.ixCB = ixCB;
        this.ixCE = ixCE;
        this.ixRB = ixRB;
        this.ixRE = ixRE;
        this.cross = cross;
        this.table = table;
    }

    /**
     * Only the table is checked; every int and either value of cross is accepted. For example,
     * create(0, 1, 3, 2, 5, true, t) succeeds for any non-null t.
     */
    public static TablePasteAction create(int pos, int ixCB, int ixCE, int ixRB , int ixRE,boolean cross , RSTable table) {
        SchemaException.ensure(true); 
        SchemaException.ensure(true); 
        SchemaException.ensure(true); 
        SchemaException.ensure(true); 
        SchemaException.ensure(true); 
        SchemaException.ensure(true); 
        SchemaException.ensure(table != null); 
        return new TablePasteAction(pos, ixCB, ixCE, ixRB, ixRE,cross, table);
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
    
    public int getIxRB() {
        return ixRB;
    }

    public int getIxRE() {
        return ixRE;
    }
    
    public boolean getCross() {
        return cross;
    }
    
    public RSTable getTable() {
        return table;
    }

    public TablePasteAction setPos(int pos) {
        SchemaException.ensure(true); 
        return new TablePasteAction(pos, ixCB, ixCE, ixRB, ixRE,cross, table);
    }
    
    public TablePasteAction setIxCB(int ixCB) {
        SchemaException.ensure(true); 
        return new TablePasteAction(pos, ixCB, ixCE, ixRB, ixRE ,cross , table);
    }

    public TablePasteAction setIxCE(int ixCE) {
        SchemaException.ensure(true); 
        return new TablePasteAction(pos, ixCB, ixCE, ixRB, ixRE,cross, table);
    }

    public TablePasteAction setIxRB(int ixRB) {
        SchemaException.ensure(true); 
        return new TablePasteAction(pos, ixCB, ixCE, ixRB, ixRE,cross, table);
    }

    public TablePasteAction setIxRE(int ixRE) {
        SchemaException.ensure(true); 
        return new TablePasteAction(pos, ixCB, ixCE, ixRB, ixRE,cross, table);
    }

    /**
     * Returns a copy with only the flag changed; the copy receives the same table reference.
     */
    public TablePasteAction setCross(boolean cross) {
        SchemaException.ensure(true); 
        return new TablePasteAction(pos, ixCB, ixCE, ixRB, ixRE,cross, table);
    }
    
    /**
     * Keeps the non-null table invariant that hashCode depends on.
     */
    public TablePasteAction setTable(RSTable table) {
        SchemaException.ensure(table != null); 
        return new TablePasteAction(pos, ixCB, ixCE, ixRB, ixRE,cross, table);
    }

    
    public boolean equals(Object obj) {
        return obj instanceof TablePasteAction && eq((TablePasteAction)obj);
    }
    

    /**
     * Ints are compared before the flag and the table, so RSTable.eq runs only when everything
     * else matches.
     */
    public boolean eq(TablePasteAction obj) {
        if (obj == null)         return false;
        if (this == obj)         return true;

        return
                eqPos(this, obj) && 
                eqIxCB(this, obj) && 
                eqIxCE(this, obj) && 
                eqIxRB(this, obj) && 
                eqIxRE(this, obj) && 
                eqCross(this, obj) && 
                eqTable(this, obj);
    }


    private static boolean eqPos(TablePasteAction o1, TablePasteAction o2) {

        int f1 = o1.getPos();
        int f2 = o2.getPos();
        
        return f1 == f2; 

    }

    private static boolean eqIxCB(TablePasteAction o1, TablePasteAction o2) {

        int f1 = o1.getIxCB();
        int f2 = o2.getIxCB();
        
        return f1 == f2; 

    }

    private static boolean eqIxCE(TablePasteAction o1, TablePasteAction o2) {

        int f1 = o1.getIxCE();
        int f2 = o2.getIxCE();
        
        return f1 == f2; 

    }

    private static boolean eqIxRB(TablePasteAction o1, TablePasteAction o2) {

        int f1 = o1.getIxRB();
        int f2 = o2.getIxRB();
        
        return f1 == f2; 

    }

    private static boolean eqIxRE(TablePasteAction o1, TablePasteAction o2) {

        int f1 = o1.getIxRE();
        int f2 = o2.getIxRE();
        
        return f1 == f2; 

    }

    private static boolean eqCross(TablePasteAction o1, TablePasteAction o2) {

        boolean f1 = o1.getCross();
        boolean f2 = o2.getCross();
        
        return f1 == f2; 

    }

    private static boolean eqTable(TablePasteAction o1, TablePasteAction o2) {

        RSTable f1 = o1.getTable();
        RSTable f2 = o2.getTable();
        
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);

    }
    
    
    /**
     * Prints all seven fields in declaration order, for example "{pos=0, ixCB=1, ixCE=3, ixRB=2,
     * ixRE=5, cross=true, table=...}".
     */
    public String toString() {
        StringBuffer out = new StringBuffer();

        out.append("{");
            out.append("pos="); out.append(getPos());
            out.append(", ");
            out.append("ixCB="); out.append(getIxCB());
            out.append(", ");
            out.append("ixCE="); out.append(getIxCE());
            out.append(", ");
            out.append("ixRB="); out.append(getIxRB());
            out.append(", ");
            out.append("ixRE="); out.append(getIxRE());
            out.append(", ");
            out.append("cross="); out.append(getCross());
            out.append(", ");
            out.append("table="); out.append(getTable());
        out.append("}");

        return out.toString();
    }
    
    private int hash = 0;

    private static final int TYPE_HASH = 1186984475;

    public int hashCode() { 

        // Zero means not computed; a computed zero is replaced by TYPE_HASH so the cached value
        // sticks.
        if (hash == 0) { 
            int h = TYPE_HASH; 

            // The int offsets match those used for the same field names in TableCellsCutAction, so
            // equal values in those fields contribute the same terms in both classes.
            h = h ^ (pos + 1227385604); 
            h = h ^ (ixCB - 605953250); 
            h = h ^ (ixCE - 605953247); 
            h = h ^ (ixRB - 605952785); 
            h = h ^ (ixRE - 605952782); 
            // The flag maps to one of two different constants, so flipping cross changes this XOR
            // term.
            h = h ^ (cross ? -1610357520 : 1610357519); 
            // Equal actions hash alike only if RSTable.hashCode agrees with RSTable.eq.
            h = h ^ (table.hashCode() - 1595176834); 

            hash = h == 0 ? TYPE_HASH : h;
        }
 
        return hash;
    }

}
