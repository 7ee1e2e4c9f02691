/*
 * Represents a table's row-loading limit as an immutable value with two cases: fetchAll, which
 * carries nothing, and rowLimit, which carries an int. Values come from the static factories. The
 * variant number (0 or 1) decides which accessor is valid and what toString, equality and hashing
 * produce. The schema runtime reads a value through schemaVariantTrav. It builds one through a
 * Constr from constructor(), whose untyped view takes exactly one variant choice and then done(),
 * before dispose() returns the result.
 */
package lorvotec.fileformat.types.config;

import ocean.common.Err;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

//----------------------------------------------------------------------------
/// Limits the number of rows loaded for the table.
//----------------------------------------------------------------------------

public class DataLimit extends SchemaTraverser implements ImmObject
{
    public static final Schema SCHEMA = MetaSchemaConfiguration.SCHEMA;
    public static final String TYPE_NAME = "DataLimit";
    private static final int TYPE_HASH = 0x60b8c611;
    
    /**
     * Cached hash. 0 means not yet computed, which is why hashCode never stores 0.
     */
    private int hash = 0;
    
    
    /**
     * Shared instance for fetchAll, so every fetchAll value is this one object and eq succeeds on
     * its identity check.
     */
    private static final DataLimit CONST_FETCHALL = new DataLimit(0);
    /**
     * 0 for fetchAll, 1 for rowLimit; no other number is created in this class.
     */
    private final int variant;
    private final Object value;
    private DataLimit(int variant)
    {
        this.variant = variant;
        this.value = null;
    }
    private DataLimit(int variant, Object value)
    {
        // Only the payload-carrying constructor is guarded, since fetchAll keeps value null by
        // design.
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }
    
    
    ///- all rows are loaded
    public static DataLimit createFetchAll()
        { return CONST_FETCHALL; }
    ///- 'rowLimit' rows are loaded
    public static DataLimit createRowLimit(int value)
    {
        // The int is boxed as given, so zero or negative limits are representable; no range check
        // is made here.
        return new DataLimit(1
                            , new Integer(value)
        );
    }
    
    public boolean isFetchAll() { return (this.variant == 0); }
    public boolean isRowLimit() { return (this.variant == 1); }
    public int asRowLimit()
    {
        // Valid only on a rowLimit value; on fetchAll the ensure check comes before the cast.
        SchemaException.ensure(this.isRowLimit());
        return ((Integer) this.value).intValue();
    }
    public void match()
    {
        if (this.isFetchAll()) return;
        if (this.isRowLimit()) return;
        throw Err.errM(this);
    }
    public void matchUnpack()
    {
        if (this.isFetchAll()) return;
        // Unlike match, this also reads the payload through asRowLimit, so a payload of the wrong
        // type shows up here as a cast failure.
        if (this.isRowLimit()) { this.asRowLimit(); return; }
        throw Err.errM(this);
    }
    
    public String toString()
    {
        if (this.isFetchAll()) return "fetchAll";
        // For createRowLimit(500) this yields "rowLimit(500)".
        if (this.isRowLimit()) return new StringBuffer().append("rowLimit").append("(").append(this.asRowLimit()).append(")").toString();
        throw SchemaException.err();
    }
    
    public boolean eq(DataLimit obj)
    {
        if (obj == null) return false;
        if (this == obj) return true;
        // Values match when the variants agree and the payloads are both null or equal, so two
        // rowLimit(10) values are equal.
        return ((this.variant == obj.variant)
            && ((this.value == null) ? (obj.value == null) : ((obj.value != null) && this.value.equals(obj.value))));
    }
    public boolean equals(Object obj) { return (obj instanceof DataLimit) && this.eq((DataLimit) obj); }
    public int hashCode()
    {
        if (this.hash == 0) {
            // Mixes a per-variant constant with the payload hash, or with TYPE_HASH when there is
            // no payload. fetchAll gives 0x641 + 0 = 1601 XOR TYPE_HASH. rowLimit(n) gives (1601 -
            // 78 = 1523) XOR Integer.hashCode(n), which is n.
            int h = ((0x641 + (this.variant * (this.variant - 0x4f))) ^ (this.value != null ? this.value.hashCode() : TYPE_HASH));
            // A computed 0 is replaced by TYPE_HASH so the cache check above does not recompute it
            // on every call.
            this.hash = (h != 0) ? h : TYPE_HASH;
        }
        return this.hash;
    }
    
    
    
    
    
    
    
    
    public boolean schemaIsVariant() { return true; }
    public VariantTraverser schemaVariantTrav()
    {
        return new VariantTraverser()
            {
                public SchemaTraverser tryGetValue()
                {
                    // fetchAll has no payload, so the traverser reports none by returning null.
                    if (DataLimit.this.isFetchAll()) return null;
                    if (DataLimit.this.isRowLimit())
                    {
                        return new SchemaTraverser()
                            {
                                // Reads the enclosing instance each time and exposes the limit as
                                // a simple int value.
                                public SimpleVal schemaSimpleTrav() { return SimpleVal.createInt(DataLimit.this.asRowLimit()); }
                                public boolean schemaIsSimple() { return true; }
                            };
                    }
                    throw SchemaException.err();
                }
                public String getVariantName()
                {
                    if (DataLimit.this.isFetchAll()) return "fetchAll";
                    if (DataLimit.this.isRowLimit()) return "rowLimit";
                    throw SchemaException.err();
                }
            };
    }
    
    public static class Constr
    {
        private Constr() { }
        
        private SimpleConstr rowLimitConstr = null;
        /**
         * Stays -1 until a variant name is accepted, then becomes 0 or 1; a second choice fails
         * the ensure in either method.
         */
        private int chosen = -1;
        
        private DataLimit resultOrNull = null;
        
        public UntypedConstr asUntyped()
        {
            return new VariantConstr()
                {
                    public UntypedConstr typedVariantConstr(String variantName)
                    {
                        SchemaException.ensure(Constr.this.chosen == -1);
                        // Only "rowLimit" carries a payload, so "fetchAll" is rejected here and
                        // must come through untypedVariantConstr.
                        if (variantName.equals("rowLimit"))
                        {
                            Constr.this.chosen = 1;
                            // The caller fills this SimpleConstr with the int before done(), which
                            // reads it back.
                            Constr.this.rowLimitConstr = SimpleConstr.create();
                            return Constr.this.rowLimitConstr;
                        }
                        throw SchemaException.err();
                    }
                    
                    public void untypedVariantConstr(String variantName)
                    {
                        SchemaException.ensure(Constr.this.chosen == -1);
                        if (variantName.equals("fetchAll"))
                        {
                            Constr.this.chosen = 0;
                            return;
                        }
                        throw SchemaException.err();
                    }
                    
                    public void done()
                    {
                        // Guards against a second done(), since resultOrNull is set only here.
                        SchemaException.ensure(Constr.this.resultOrNull == null);
                        switch (Constr.this.chosen)
                        {
                            case 0:
                                {
                                    Constr.this.resultOrNull = DataLimit.createFetchAll();
                                    break;
                                }
                            case 1:
                                {
                                    Constr.this.resultOrNull = DataLimit.createRowLimit(
                                        Constr.this.rowLimitConstr.dispose().asInt()
                                    );
                                    break;
                                }
                            // Reached when done() is called before any variant was chosen.
                            default: throw SchemaException.err();
                        }
                    }
                };
        }
        /**
         * resultOrNull is set only by done(), so this call must follow it.
         */
        public DataLimit dispose() { SchemaException.errN(this.resultOrNull); return this.resultOrNull; }
    }
    public final static Constr constructor() { return new Constr(); }
    
}
