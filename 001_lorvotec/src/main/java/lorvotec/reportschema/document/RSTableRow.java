/*
 * Wraps a single RSTableCells value as an immutable schema struct. create and setCells pass a null
 * test on cells to SchemaException.ensure and return new instances rather than changing one.
 * schemaStructTrav exposes cells as field 0. The nested Constr rebuilds a row from a one-field
 * stream, delegating that field to RSTableCells.Constr before dispose passes the result to create.
 * hashCode is cached after its first computation.
 */
package lorvotec.reportschema.document;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

// type RSTableRow

public class RSTableRow extends SchemaTraverser implements ImmObject
{
    //////////////////////////////// SCHEMA ////////////////////////////////
    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
    public static final String TYPE_NAME = "RSTableRow";
    //////////////////////////////////////////////////////////////////////
    
    private static final int TYPE_HASH = 540108941;
    /**
     * 0 means not yet computed; hashCode never stores 0, so the cache is set on first use.
     */
    private int hash = 0;
    
    private final RSTableCells cells;
    
    
    /**
     * Private; create and setCells hold the null check.
     */
    private RSTableRow(RSTableCells cells) 
    {
        
        this.cells = cells;
    }
    
    public static RSTableRow create(RSTableCells cells) 
    {
        SchemaException.ensure(cells != null);
        return new RSTableRow(cells);
    }
    
    
    
    public RSTableCells getCells() 
    { 
        return cells; 
    }
    
    
    /**
     * Returns a fresh row holding only the given cells; nothing from this instance carries over,
     * so it acts like create.
     */
    public RSTableRow setCells(RSTableCells cells) 
    { 
        SchemaException.ensure(cells != null);
        return new RSTableRow(cells);
    }
    
    
    
    
    public boolean equals(Object obj)
    {
        return obj instanceof RSTableRow && eq((RSTableRow)obj);
    }
    
    /**
     * Rows are equal when their cells are equal by RSTableCells.eq; identity short-circuits the
     * comparison.
     */
    public boolean eq(RSTableRow obj)
    {
        if(obj == null)
            return false;
        if(this == obj)
            return true;
        return eqCells(this, obj);
    }
    
    private static boolean eqCells(RSTableRow o1, RSTableRow o2)
    {
        RSTableCells f1 = o1.getCells(); 
        RSTableCells f2 = o2.getCells(); 
        // Two nulls count as equal and one null as unequal; rows from create never hold null.
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }
    
    public String toString()
    {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("cells=");
        out.append(getCells());
        out.append("}");
        return out.toString();
    }
    
    
    public int hashCode()
    {   
        if(hash == 0)
        {
            int h = TYPE_HASH;
            
            // Single-field mix: TYPE_HASH XOR (cells hash minus a constant), with int subtraction
            // wrapping on overflow.
            h ^= cells.hashCode() - 1610747903;
        
            // A zero result becomes TYPE_HASH so the 0 sentinel keeps meaning uncomputed.
            hash = h == 0 ? TYPE_HASH : h;
        } 
        return hash;
    }
    
    
    
    //////////////////////////////// SCHEMA TRAV ////////////////////////////////
    public boolean schemaIsStruct()
    {
        return true;
    }
    
    public StructTraverser schemaStructTrav()
    {
        return new StructTraverser()
        {
            
            // Only index 0 exists; cells is returned as its own traverser, and every other index
            // throws.
            public SchemaTraverser tryGetField(int fieldIndex)
            {
                switch(fieldIndex)
                {
                    case 0:
                        return getCells();
                    
                    default: throw SchemaException.err();
                }
            }
            
            public boolean isDefault(int fieldIndex)
            {
                return false;
            }
        };
    }
    //////////////////////////////////////////////////////////////////////////////
    
    
    
    ///////////////////////// constructor ///////////////////////////////////
    public static class Constr
    {
        /**
         * Number of fields opened; one is all this struct has.
         */
        private int next = 0;
        private boolean isDone = false;
        
        
        private RSTableCells.Constr cellsConstrOrNull = null;
        
        
        
        private RSTableCells cellsVal;
        
        
        
        private Constr() {}
        
        /**
         * Each view shares next, isDone and cellsVal with this Constr.
         */
        public UntypedConstr asUntyped() {
            return new StructConstr() {
                
                private void disposePrevious() {
                    switch(next-1) {
                        case -1:
                            break;
                        
                        case 0:
                            SchemaException.errN(cellsConstrOrNull);
                            cellsVal = cellsConstrOrNull.dispose();
                            cellsConstrOrNull = null;
                            break;
                        
                        default: throw SchemaException.err();
                    }
                }
                
                // The first call opens the cells sub-constructor and sets next to 1; a second call
                // stores cells and then throws from the default branch.
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    switch(next++)
                    {
                        
                        case 0:
                            cellsConstrOrNull = RSTableCells.constructor();
                            return cellsConstrOrNull.asUntyped();
                        
                        default: throw SchemaException.err();
                    }
                }
                
                // cells is not optional, so this throws once the previous field is closed.
                public void skipNextOptField() {
                    disposePrevious();
                    switch(next++) {
                        
                        default: throw SchemaException.err();
                    }
                }
                
                public void skipNextDefField() {
                    throw SchemaException.err();
                }
                
                // Needs the single field opened exactly once; stores cells, then marks the build
                // finished so a second done fails the !isDone check.
                public void done()
                {
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next == 1);
                    disposePrevious();
                    isDone = true;
                }
            };
        }
        
        /**
         * Valid only after done; create applies its null check to cellsVal.
         */
        public RSTableRow dispose() {
            SchemaException.ensure(isDone);
            return RSTableRow.create(cellsVal);
        }
    }
    
    public final static Constr constructor() {
        return new Constr();
    }
    //////////////////////////////////////////////////////////////////////
}
