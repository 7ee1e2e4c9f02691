/*
 * Immutable record of a document's state: an optional file path, a changed flag, required query
 * arguments, an optional data limit, and an associate flag. Only queryArgs must be non-null;
 * create and setQueryArgs check it, while filePath and dataLimit accept null and are read through
 * the tryGet accessors. Setters return new instances with one field replaced. eq compares object
 * fields through their eq and the boolean fields with ==, and hashCode folds every field, absent
 * ones and flags included, into a cached XOR value.
 */
package lorvotec.logic.intf.appliers;

import lorvotec.odl.intf.types.query.DataLimit;
import lorvotec.odl.intf.types.query.RSQueryArgs;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class Document
implements ImmObject
{
    /**
     * Null means no file path is set; tryGetFilePath returns it as is, so callers must handle
     * null.
     */
    private final FSPath filePath; // OR NULL
    
    private final boolean isChanged;
    
    private final RSQueryArgs queryArgs;
    
    /**
     * Null means no data limit is set; tryGetDataLimit returns it unchanged.
     */
    private final DataLimit dataLimit; // OR NULL
    
    private final boolean isAssociate;
    
    
    private Document(
        FSPath filePath,
        boolean isChanged,
        RSQueryArgs queryArgs,
        DataLimit dataLimit,
        boolean isAssociate)
    {
        this.filePath = filePath;
        this.isChanged = isChanged;
        this.queryArgs = queryArgs;
        this.dataLimit = dataLimit;
        this.isAssociate = isAssociate;
    }
    
    /**
     * Only queryArgs is checked: the ensure(true) calls place no condition on filePathOrNull or
     * dataLimitOrNull, which are stored as given, and the boolean flags need no check.
     */
    public static Document create(
        FSPath filePathOrNull,
        boolean isChanged,
        RSQueryArgs queryArgs,
        DataLimit dataLimitOrNull,
        boolean isAssociate)
    {
        SchemaException.ensure(true);
        SchemaException.ensure(queryArgs != null);
        SchemaException.ensure(true);
        return new Document(
            filePathOrNull,
            isChanged,
            queryArgs,
            dataLimitOrNull,
            isAssociate);
    }
    
    
    public FSPath tryGetFilePath()
    {
        return this.filePath;
    }
    
    public boolean getIsChanged()
    {
        return this.isChanged;
    }
    
    public RSQueryArgs getQueryArgs()
    {
        return this.queryArgs;
    }
    
    public DataLimit tryGetDataLimit()
    {
        return this.dataLimit;
    }
    
    public boolean getIsAssociate()
    {
        return this.isAssociate;
    }
    
    
    /**
     * Accepts null to clear the path, with no check.
     */
    public Document setFilePath(FSPath filePathOrNull)
    {
        return new Document(
            filePathOrNull,
            this.isChanged,
            this.queryArgs,
            this.dataLimit,
            this.isAssociate);
    }
    
    public Document setIsChanged(boolean isChanged)
    {
        SchemaException.ensure(true);
        return new Document(
            this.filePath,
            isChanged,
            this.queryArgs,
            this.dataLimit,
            this.isAssociate);
    }
    
    /**
     * The one setter that checks its argument, which keeps queryArgs non-null in every copy.
     */
    public Document setQueryArgs(RSQueryArgs queryArgs)
    {
        SchemaException.ensure(queryArgs != null);
        return new Document(
            this.filePath,
            this.isChanged,
            queryArgs,
            this.dataLimit,
            this.isAssociate);
    }
    
    public Document setDataLimit(DataLimit dataLimitOrNull)
    {
        return new Document(
            this.filePath,
            this.isChanged,
            this.queryArgs,
            dataLimitOrNull,
            this.isAssociate);
    }
    
    public Document setIsAssociate(boolean isAssociate)
    {
        SchemaException.ensure(true);
        return new Document(
            this.filePath,
            this.isChanged,
            this.queryArgs,
            this.dataLimit,
            isAssociate);
    }
    
    
    public boolean equals(Object obj)
    {
        return obj instanceof Document && eq((Document) obj);
    }
    
    public boolean eq(Document obj)
    {
        if( obj == null ) return false;
        if( this == obj ) return true;
        
        // Fields are compared in declaration order and the chain stops at the first difference.
        return eqFilePath(this, obj)
            && eqIsChanged(this, obj)
            && eqQueryArgs(this, obj)
            && eqDataLimit(this, obj)
            && eqIsAssociate(this, obj);
    }
    
    /**
     * Two documents without a path compare equal on this field, and a document with a path never
     * equals one without.
     */
    private static boolean eqFilePath(Document o1, Document o2)
    {
        FSPath f1 = o1.tryGetFilePath();
        FSPath f2 = o2.tryGetFilePath();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }
    
    private static boolean eqIsChanged(Document o1, Document o2)
    {
        boolean f1 = o1.getIsChanged();
        boolean f2 = o2.getIsChanged();
        return f1 == f2; // eq for primitive type
    }
    
    private static boolean eqQueryArgs(Document o1, Document o2)
    {
        RSQueryArgs f1 = o1.getQueryArgs();
        RSQueryArgs f2 = o2.getQueryArgs();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }
    
    private static boolean eqDataLimit(Document o1, Document o2)
    {
        DataLimit f1 = o1.tryGetDataLimit();
        DataLimit f2 = o2.tryGetDataLimit();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }
    
    private static boolean eqIsAssociate(Document o1, Document o2)
    {
        boolean f1 = o1.getIsAssociate();
        boolean f2 = o2.getIsAssociate();
        return f1 == f2; // eq for primitive type
    }
    
    public String toString()
    {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("filePath=");
        out.append(tryGetFilePath());
        out.append(", ");
        out.append("isChanged=");
        out.append(getIsChanged());
        out.append(", ");
        out.append("queryArgs=");
        out.append(getQueryArgs());
        out.append(", ");
        out.append("dataLimit=");
        out.append(tryGetDataLimit());
        out.append(", ");
        out.append("isAssociate=");
        out.append(getIsAssociate());
        out.append("}");
        return out.toString();
    }
    
    
    private int hash = 0;
    private static final int TYPE_HASH = 926364987;
    
    /**
     * Computes once and caches, with 0 meaning not yet computed.
     */
    public int hashCode()
    {
        if( this.hash == 0 )
        {
            int h = TYPE_HASH;
            // A null filePath contributes the bare constant and a present one its hash plus that
            // constant; dataLimit below is folded in the same way.
            h = h ^ (this.filePath == null ? 2059920657 : (this.filePath.hashCode() + 2059920657));
            // True and false contribute different constants, so flipping isChanged changes the
            // hash; isAssociate is handled likewise.
            h = h ^ (this.isChanged ? 922885850 : -922885851);
            // queryArgs is hashed without a null check, relying on create and setQueryArgs having
            // rejected null.
            h = h ^ (this.queryArgs.hashCode() - 1043714443);
            h = h ^ (this.dataLimit == null ? 382474977 : (this.dataLimit.hashCode() + 382474977));
            h = h ^ (this.isAssociate ? -2033690172 : 2033690171);
            // A computed 0 is swapped for TYPE_HASH so the cache keeps 0 as its marker for not yet
            // computed.
            this.hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
    
}
