/*
 * Represents an immutable pair of int coordinates, row and col, as a schema struct. create and the
 * setters accept any int values and return new instances; an existing one is never changed.
 * schemaStructTrav presents row as field 0 and col as field 1, each wrapped as a simple int value.
 * The nested Constr reads them back in that order from two SimpleConstr children before dispose
 * calls create. hashCode mixes both coordinates once and caches the result.
 */
package lorvotec.reportschema.document;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

// type RSTableSelPtr

public class RSTableSelPtr extends SchemaTraverser implements ImmObject
{
    //////////////////////////////// SCHEMA ////////////////////////////////
    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
    public static final String TYPE_NAME = "RSTableSelPtr";
    //////////////////////////////////////////////////////////////////////
    
    private static final int TYPE_HASH = 1457117345;
    /**
     * 0 marks the hash as uncomputed; hashCode substitutes TYPE_HASH for a zero mix, so the cache
     * is always set after the first call.
     */
    private int hash = 0;
    
    /**
     * No range rule applies: negative values pass create and the setters unchanged.
     */
    private final int row;
    
    private final int col;
    
    
    private RSTableSelPtr(int row, int col) 
    {
        
        this.row = row;
        
        this.col = col;
    }
    
    /**
     * row and col are stored as given; there is no null case since both are primitives.
     */
    public static RSTableSelPtr create(int row, int col) 
    {
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        return new RSTableSelPtr(row, col);
    }
    
    
    
    public int getRow() 
    { 
        return row; 
    }
    
    public int getCol() 
    { 
        return col; 
    }
    
    
    /**
     * Copies col and replaces row, leaving this pointer as it was.
     */
    public RSTableSelPtr setRow(int row) 
    { 
        SchemaException.ensure(true);
        return new RSTableSelPtr(row, this.col);
    }
    
    public RSTableSelPtr setCol(int col) 
    { 
        SchemaException.ensure(true);
        return new RSTableSelPtr(this.row, col);
    }
    
    
    
    
    public boolean equals(Object obj)
    {
        return obj instanceof RSTableSelPtr && eq((RSTableSelPtr)obj);
    }
    
    /**
     * Two pointers are equal exactly when both row and col match.
     */
    public boolean eq(RSTableSelPtr obj)
    {
        if(obj == null)
            return false;
        if(this == obj)
            return true;
        return eqRow(this, obj)
        && eqCol(this, obj);
    }
    
    private static boolean eqRow(RSTableSelPtr o1, RSTableSelPtr o2)
    {
        int f1 = o1.getRow(); 
        int f2 = o2.getRow(); 
        return f1 == f2;
    }
    
    private static boolean eqCol(RSTableSelPtr o1, RSTableSelPtr o2)
    {
        int f1 = o1.getCol(); 
        int f2 = o2.getCol(); 
        return f1 == f2;
    }
    
    /**
     * Produces {row=R, col=C}; row 2 and col 5 give {row=2, col=5}, the form that also appears
     * inside RSTableCondSel.toString.
     */
    public String toString()
    {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("row=");
        out.append(getRow());
        out.append(", ");
        out.append("col=");
        out.append(getCol());
        out.append("}");
        return out.toString();
    }
    
    
    public int hashCode()
    {   
        if(hash == 0)
        {
            // Starts from the type constant and XORs in each coordinate plus its own offset.
            int h = TYPE_HASH;
            
            // With distinct offsets, row == col does not cancel to zero as a plain row ^ col
            // would; the additions wrap silently on overflow.
            h ^= row + 1227387530;
            
            h ^= col + 1227373104;
        
            // A zero mix falls back to TYPE_HASH, which is nonzero, so the check above stops
            // recomputing.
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
            
            // Both fields are primitives, so each index returns a fresh wrapper that reports
            // simple and yields the int via SimpleVal; 0 is row and 1 is col, the order Constr
            // fills.
            public SchemaTraverser tryGetField(int fieldIndex)
            {
                switch(fieldIndex)
                {
                    case 0:
                        return new SchemaTraverser()
                        {
                            public SimpleVal schemaSimpleTrav() { return SimpleVal.createInt(getRow()); }
                            public boolean schemaIsSimple() { return true; }
                        };
                    
                    case 1:
                        return new SchemaTraverser()
                        {
                            public SimpleVal schemaSimpleTrav() { return SimpleVal.createInt(getCol()); }
                            public boolean schemaIsSimple() { return true; }
                        };
                    
                    // Indices other than 0 and 1 throw.
                    default: throw SchemaException.err();
                }
            }
            
            public boolean isDefault(int fieldIndex)
            {
                // Neither coordinate has a default value.
                return false;
            }
        };
    }
    //////////////////////////////////////////////////////////////////////////////
    
    
    
    ///////////////////////// constructor ///////////////////////////////////
    public static class Constr
    {
        /**
         * Fields opened so far; the field at next-1 is still held in its SimpleConstr.
         */
        private int next = 0;
        private boolean isDone = false;
        
        
        private SimpleConstr rowConstrOrNull = null;
        
        private SimpleConstr colConstrOrNull = null;
        
        
        
        /**
         * Filled by disposePrevious from the SimpleConstr results via asInt, then read by dispose.
         */
        private int rowVal;
        
        private int colVal;
        
        
        
        private Constr() {}
        
        public UntypedConstr asUntyped() {
            return new StructConstr() {
                
                // next-1 of -1 means nothing is open yet; 0 stores row and 1 stores col, each
                // clearing its sub-constructor afterwards.
                private void disposePrevious() {
                    switch(next-1) {
                        case -1:
                            break;
                        
                        case 0:
                            SchemaException.errN(rowConstrOrNull);
                            rowVal = rowConstrOrNull.dispose().asInt();
                            rowConstrOrNull = null;
                            break;
                        
                        case 1:
                            SchemaException.errN(colConstrOrNull);
                            colVal = colConstrOrNull.dispose().asInt();
                            colConstrOrNull = null;
                            break;
                        
                        default: throw SchemaException.err();
                    }
                }
                
                // The first call returns the row SimpleConstr with next at 1. The second stores
                // row and returns the col one with next at 2. A third stores col, then throws from
                // the default branch.
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    switch(next++)
                    {
                        
                        
                        
                        
                        case 0:
                            rowConstrOrNull = SimpleConstr.create();
                            return rowConstrOrNull;
                        
                        case 1:
                            colConstrOrNull = SimpleConstr.create();
                            return colConstrOrNull;
                        
                        default: throw SchemaException.err();
                    }
                }
                
                // No optional field exists, so this throws after closing the previous field.
                public void skipNextOptField() {
                    disposePrevious();
                    switch(next++) {
                        
                        default: throw SchemaException.err();
                    }
                }
                
                public void skipNextDefField() {
                    throw SchemaException.err();
                }
                
                // Requires both fields opened, then stores col and marks the build finished; a
                // repeated call fails the !isDone check.
                public void done()
                {
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next == 2);
                    disposePrevious();
                    isDone = true;
                }
            };
        }
        
        /**
         * Valid only after done; builds the pointer from the two stored ints.
         */
        public RSTableSelPtr dispose() {
            SchemaException.ensure(isDone);
            return RSTableSelPtr.create(rowVal, colVal);
        }
    }
    
    /**
     * Build sequence: take a Constr, call asUntyped, open row then col, call done, then dispose.
     */
    public final static Constr constructor() {
        return new Constr();
    }
    //////////////////////////////////////////////////////////////////////
}
