/*
 * Holds an immutable pair of an int ref and a required ValueExpr filter, and presents them to the
 * schema runtime as a two-field struct whose first field is a simple int value. Setters return new
 * instances. Equality compares ref numerically and filter by its eq, and the hash is cached after
 * first use. The nested Constr builds an instance in a fixed order: a SimpleConstr for ref, then a
 * ValueExpr constructor for filter. Each child is folded into a value when the next step or done
 * begins, after which dispose calls create.
 */
package lorvotec.odl.intf.types.query;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class IterGroupExpr extends SchemaTraverser implements ImmObject
{
    
    public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;
    public static final String TYPE_NAME = "IterGroupExpr";
    private static final int TYPE_HASH = 634494140;
    
    /**
     * Cached hash; zero means not yet computed, so hashCode never stores zero.
     */
    private int hash = 0;
    
    private final int ref;
    private final ValueExpr filter;
    
    private IterGroupExpr
    (
        int ref,
        ValueExpr filter
    )
    {
        this.ref = ref;
        this.filter = filter;
    }
    
    public static IterGroupExpr create
    (
        int ref,
        ValueExpr filter
    )
    {
        SchemaException.ensure(true);
        // ref is a primitive and has no null case, so filter is the only value validated and every
        // created instance has one.
        SchemaException.ensure(filter != null);
        
        return new IterGroupExpr(ref, filter);
    }
    
    public int getRef()
    {
        return this.ref;
    }
    
    public ValueExpr getFilter()
    {
        return this.filter;
    }
    
    public IterGroupExpr setRef(int ref)
    {
        SchemaException.ensure(true);
        // Returns a copy with the new ref and the same filter; this instance is unchanged.
        return new IterGroupExpr(ref, this.filter);
    }
    
    public IterGroupExpr setFilter(ValueExpr filter)
    {
        SchemaException.ensure(filter != null);
        return new IterGroupExpr(this.ref, filter);
    }
    
    public boolean equals(java.lang.Object obj)
    {
        return (obj instanceof IterGroupExpr) && this.eq((IterGroupExpr) obj);
    }
    
    public boolean eq(IterGroupExpr obj)
    {
        if (obj == null)
        {
            return false;
        }
        
        if (this == obj)
        {
            return true;
        }
        
        // ref is compared by value, and the filter must match through ValueExpr.eq.
        return eqRef(this, obj) && eqFilter(this, obj);
    }
    
    private static boolean eqRef(IterGroupExpr o1, IterGroupExpr o2)
    {
        int f1 = o1.getRef();
        int f2 = o2.getRef();
        
        return f1 == f2;
    }
    
    private static boolean eqFilter(IterGroupExpr o1, IterGroupExpr o2)
    {
        ValueExpr f1 = o1.getFilter();
        ValueExpr f2 = o2.getFilter();
        
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }
    
    @Override
    public java.lang.String toString()
    {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("ref=");
        out.append(this.getRef());
        out.append(", ");
        out.append("filter=");
        out.append(this.getFilter());
        out.append("}");
        return out.toString();
    }
    
    @Override
    public int hashCode()
    {
        if (this.hash == 0)
        {
            int h = TYPE_HASH;
            // ref enters the mix directly with an offset, so two instances differing only in ref
            // usually hash apart; the addition wraps on overflow.
            h ^= this.ref + 1227387203;
            h ^= this.filter.hashCode() + 1696011464;
            // A mix of exactly 0 is replaced by TYPE_HASH, since a stored 0 would mark the cache
            // as empty.
            this.hash = (h == 0 ? TYPE_HASH : h);
        }
        
        return this.hash;
    }
    
    @Override
    public boolean schemaIsStruct()
    {
        return true;
    }
    
    @Override
    public StructTraverser schemaStructTrav()
    {
        return new StructTraverser()
        {
            @Override
            public SchemaTraverser tryGetField(int fieldIndex)
            {
                switch (fieldIndex)
                {
                    case 0:
                    {
                        // The int ref has no traverser of its own. Each call therefore builds a
                        // fresh one that reports itself as simple and wraps the current ref
                        // through SimpleVal.createInt.
                        return new SchemaTraverser()
                        {
                            @Override
                            public SimpleVal schemaSimpleTrav()
                            {
                                return SimpleVal.createInt(IterGroupExpr.this.getRef());
                            }
                            
                            @Override
                            public boolean schemaIsSimple()
                            {
                                return true;
                            }
                        };
                    }
                    case 1:
                    {
                        // filter is handed out directly as its own traverser.
                        return (SchemaTraverser)IterGroupExpr.this.getFilter();
                    }
                    default:
                    {
                        throw SchemaException.err();
                    }
                }
            }
            
            @Override
            public boolean isDefault(int fieldIndex)
            {
                return false;
            }
        };
    }
    
    public static class Constr
    {
        private int next = 0;
        private boolean isDone = false;
        
        private SimpleConstr refConstrOrNull = null;
        private ValueExpr.Constr filterConstrOrNull = null;
        
        /**
         * refVal holds 0 and filterVal holds null until the matching child constructor is folded.
         */
        private int refVal;
        private ValueExpr filterVal;
        
        private Constr()
        {
        }
        
        public UntypedConstr asUntyped()
        {
            return new StructConstr()
            {
                private void disposePrevious()
                {
                    // Folds the child that went out last. With next at 1, the SimpleConstr is
                    // disposed and its value is read with asInt into refVal. With next at 2, the
                    // ValueExpr constructor becomes filterVal. Each slot is cleared after use.
                    switch (next - 1)
                    {
                        case -1:
                        {
                            break;
                        }
                        case 0:
                        {
                            SchemaException.errN(Constr.this.refConstrOrNull);
                            Constr.this.refVal = Constr.this.refConstrOrNull.dispose().asInt();
                            Constr.this.refConstrOrNull = null;
                            break;
                        }
                        case 1:
                        {
                            SchemaException.errN(Constr.this.filterConstrOrNull);
                            Constr.this.filterVal = Constr.this.filterConstrOrNull.dispose();
                            Constr.this.filterConstrOrNull = null;
                            break;
                        }
                        default:
                        {
                            throw SchemaException.err();
                        }
                    }
                }
                
                @Override
                public UntypedConstr nextFieldConstr()
                {
                    disposePrevious();
                    // The case uses the count from before the increment. The first call returns
                    // the SimpleConstr cast to UntypedConstr, the second a ValueExpr constructor.
                    // A third call folds the filter and then throws.
                    switch (next++)
                    {
                        case 0:
                        {
                            refConstrOrNull = SimpleConstr.create();
                            return (UntypedConstr) refConstrOrNull;
                        }
                        case 1:
                        {
                            filterConstrOrNull = ValueExpr.constructor();
                            return filterConstrOrNull.asUntyped();
                        }
                        default:
                        {
                            throw SchemaException.err();
                        }
                    }
                }
                
                @Override
                public void skipNextOptField()
                {
                    // Only a default branch exists, so every call throws; ref and filter must both
                    // be supplied in order.
                    disposePrevious();
                    switch (next++)
                    {
                        default:
                        {
                            throw SchemaException.err();
                        }
                    }
                }
                
                @Override
                public void skipNextDefField()
                {
                    // No field here has a default, so this always throws.
                    throw SchemaException.err();
                }
                
                @Override
                public void done()
                {
                    SchemaException.ensure(!isDone);
                    // Guards against a second done and requires both fields to have been
                    // requested. The filter constructor still pending is folded here.
                    SchemaException.ensure(next == 2);
                    disposePrevious();
                    isDone = true;
                }
            };
        }
        
        public IterGroupExpr dispose()
        {
            // Fails unless done has run, and create then rejects a null filter.
            SchemaException.ensure(this.isDone);
            return IterGroupExpr.create
            (
                this.refVal,
                this.filterVal
            );
        }
    }
    
    public static final Constr constructor()
    {
        return new Constr();
    }
}
