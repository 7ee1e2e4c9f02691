/*
 * Holds an immutable value made of a report content pointer and two int positions. Instances come
 * only from create, which requires a non-null pointer. Each set method returns a fresh copy with
 * one field replaced and leaves the receiver unchanged. Equality compares all three fields,
 * passing the pointer to its own eq. hashCode folds the same three fields into a value that is
 * cached on first use.
 */
package lorvotec.geom.intf.types;

import lorvotec.reportschema.selAndPtrs.RSReportContPtr;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ColumnPtr
    implements ImmObject 
 {
    
   //PRIVATE!!!
    private final RSReportContPtr contentPtr;
    
    private final int contentPos;
    
    private final int column;
    
    private ColumnPtr(RSReportContPtr contentPtr,
        int contentPos,
        int column
    ) {
        this.contentPtr = contentPtr;
        
        this.contentPos = contentPos;
        
        this.column = column;
        
    }
    
    public static ColumnPtr create(RSReportContPtr contentPtr,
        int contentPos,
        int column
    ) {
        // A null pointer is rejected here, and no other constructor path exists. hashCode relies
        // on this, since it calls contentPtr.hashCode without a null test.
        SchemaException.ensure(contentPtr != null);
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        
        return new ColumnPtr( contentPtr,
            contentPos,
            column
        );
    }
    
    public RSReportContPtr getContentPtr() {        return contentPtr;    }    
    
    public int getContentPos() {        return contentPos;    }    
    
    public int getColumn() {        return column;    }    
    
    
    /**
     * The result shares contentPos and column with this object, which stays as it was.
     */
    public ColumnPtr setContentPtr(RSReportContPtr contentPtr) {
        SchemaException.ensure(contentPtr != null);    
        
        return new ColumnPtr( contentPtr,
            contentPos,
            column
        );
    }
    
    public ColumnPtr setContentPos(int contentPos) {
        SchemaException.ensure(true);    
        
        return new ColumnPtr( contentPtr,
            contentPos,
            column
        );
    }
    
    public ColumnPtr setColumn(int column) {
        SchemaException.ensure(true);    
        
        return new ColumnPtr( contentPtr,
            contentPos,
            column
        );
    }
    
    
    public boolean equals(Object obj)   {
	return obj instanceof ColumnPtr && eq((ColumnPtr)obj);
    }
    
    /**
     * Identity skips the field checks. Otherwise all three fields must match, with the pointer
     * compared through RSReportContPtr.eq rather than equals.
     */
    public boolean eq(ColumnPtr obj) {
	if (obj == null) return false;
	if (this == obj) return true;
	
	return eqContentPtr(this, obj) && eqContentPos(this, obj) && eqColumn(this, obj);
    }
    
    
    private static boolean eqContentPtr(ColumnPtr o1, ColumnPtr o2) {
	RSReportContPtr f1 = o1.getContentPtr();
	RSReportContPtr f2 = o2.getContentPtr();
	return f1 == null ? f2 == null : f2 != null && f1.eq(f2);	
    }
    private static boolean eqContentPos(ColumnPtr o1, ColumnPtr o2) {
	int f1 = o1.getContentPos();
	int f2 = o2.getContentPos();
	return f1 == f2;	
    }
    private static boolean eqColumn(ColumnPtr o1, ColumnPtr o2) {
	int f1 = o1.getColumn();
	int f2 = o2.getColumn();
	return f1 == f2;	
    }
    
    public String toString() { 
	StringBuffer out = new StringBuffer();
	out.append("{");
	out.append("contentPtr="); out.append(getContentPtr()); out.append(", ");
	out.append("contentPos="); out.append(getContentPos()); out.append(", ");
	out.append("column="); out.append(getColumn());
	out.append("}");
	
	return out.toString();
    }
    
    /**
     * Cached hash, where 0 means not yet computed. After the first hashCode call, later calls
     * return the stored value.
     */
    private int hash = 0;
    private static final int TYPE_HASH = -142164072;
    
    public int hashCode() {
	if (hash == 0) {	
	    int h = TYPE_HASH;
	    // Each field is offset by its own constant before the XOR. The result agrees with eq only
	    // while RSReportContPtr.hashCode agrees with RSReportContPtr.eq.
	    h = h ^ (contentPtr.hashCode() - 1829918459);
	    h = h ^ (contentPos - 1829918613);
	    h = h ^ (column + 1615666342);
	    
	    // If the XOR gives 0, TYPE_HASH is stored instead, so 0 keeps meaning not computed.
	    hash = (h == 0 ? TYPE_HASH : h);
	};
	return hash;
    }

}
