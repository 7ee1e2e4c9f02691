/*
 * Holds an immutable pair of an EnvRef and a LinkPath, both required, and presents them to the
 * schema runtime as a two-field struct. It has the same fields, checks and hash offsets as
 * IdentExpr but its own TYPE_HASH. Its equals accepts only LinkExpr instances, so a LinkExpr and
 * an IdentExpr never compare equal. Setters copy, and the hash is cached on first use. The nested
 * Constr fills envRef then linkPath from child constructors, folding each into a value when the
 * next step or done starts, and dispose then calls create.
 */
package lorvotec.odl.intf.types.query;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class LinkExpr extends SchemaTraverser implements ImmObject
{
    
    public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;
    public static final String TYPE_NAME = "LinkExpr";
    private static final int TYPE_HASH = 1258403119;
    
    /**
     * Cached hash; 0 means not computed yet, which is why hashCode never stores 0.
     */
    private int hash = 0;
    
    private final EnvRef envRef;
    private final LinkPath linkPath;
    
    private LinkExpr
    (
        EnvRef envRef,
        LinkPath linkPath
    )
    {
        this.envRef = envRef;
        this.linkPath = linkPath;
    }
    
    public static LinkExpr create
    (
        EnvRef envRef,
        LinkPath linkPath
    )
    {
        // Neither field may be null; the setters apply the same rule to the field they replace.
        SchemaException.ensure(envRef != null);
        SchemaException.ensure(linkPath != null);
        
        return new LinkExpr(envRef, linkPath);
    }
    
    public EnvRef getEnvRef()
    {
        return this.envRef;
    }
    
    public LinkPath getLinkPath()
    {
        return this.linkPath;
    }
    
    public LinkExpr setEnvRef(EnvRef envRef)
    {
        SchemaException.ensure(envRef != null);
        return new LinkExpr(envRef, this.linkPath);
    }
    
    public LinkExpr setLinkPath(LinkPath linkPath)
    {
        SchemaException.ensure(linkPath != null);
        // Builds a new instance sharing this envRef; this one is unchanged.
        return new LinkExpr(this.envRef, linkPath);
    }
    
    public boolean equals(java.lang.Object obj)
    {
        return (obj instanceof LinkExpr) && this.eq((LinkExpr) obj);
    }
    
    public boolean eq(LinkExpr obj)
    {
        if (obj == null)
        {
            return false;
        }
        
        if (this == obj)
        {
            return true;
        }
        
        // After the null and identity checks, both fields must match through their own eq.
        return eqEnvRef(this, obj) && eqLinkPath(this, obj);
    }
    
    private static boolean eqEnvRef(LinkExpr o1, LinkExpr o2)
    {
        EnvRef f1 = o1.getEnvRef();
        EnvRef f2 = o2.getEnvRef();
        
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }
    
    private static boolean eqLinkPath(LinkExpr o1, LinkExpr o2)
    {
        LinkPath f1 = o1.getLinkPath();
        LinkPath f2 = o2.getLinkPath();
        
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }
    
    @Override
    public java.lang.String toString()
    {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("envRef=");
        out.append(this.getEnvRef());
        out.append(", ");
        out.append("linkPath=");
        out.append(this.getLinkPath());
        out.append("}");
        return out.toString();
    }
    
    @Override
    public int hashCode()
    {
        if (this.hash == 0)
        {
            int h = TYPE_HASH;
            // The seed is XORed with each field hash plus a fixed offset, and the additions wrap
            // on overflow.
            h ^= this.envRef.hashCode() + 1672265142;
            h ^= this.linkPath.hashCode() - 305319793;
            // When the mix is exactly 0, TYPE_HASH is kept instead, so the cache field never holds
            // its "not computed" marker after a call.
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
                // The field order, envRef then linkPath, must agree with the order Constr fills
                // them; other indexes throw.
                switch (fieldIndex)
                {
                    case 0:
                    {
                        return (SchemaTraverser)LinkExpr.this.getEnvRef();
                    }
                    case 1:
                    {
                        return (SchemaTraverser)LinkExpr.this.getLinkPath();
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
        /**
         * next is how many field constructors have been handed out, and isDone flips once in done
         * and is checked by dispose.
         */
        private int next = 0;
        private boolean isDone = false;
        
        private EnvRef.Constr envRefConstrOrNull = null;
        private LinkPath.Constr linkPathConstrOrNull = null;
        
        private EnvRef envRefVal;
        private LinkPath linkPathVal;
        
        private Constr()
        {
        }
        
        public UntypedConstr asUntyped()
        {
            return new StructConstr()
            {
                private void disposePrevious()
                {
                    // Suppose nextFieldConstr was called twice. next is then 2, so this switch
                    // takes case 1 and folds the LinkPath constructor, while the EnvRef one was
                    // already folded when the second field was requested. next still at 0 gives
                    // -1, which has nothing to fold.
                    switch (next - 1)
                    {
                        case -1:
                        {
                            break;
                        }
                        case 0:
                        {
                            SchemaException.errN(Constr.this.envRefConstrOrNull);
                            Constr.this.envRefVal = Constr.this.envRefConstrOrNull.dispose();
                            Constr.this.envRefConstrOrNull = null;
                            break;
                        }
                        case 1:
                        {
                            SchemaException.errN(Constr.this.linkPathConstrOrNull);
                            // LinkPath.Constr.dispose fails unless its done ran; an array that was
                            // finished with no elements yields LinkPath.EMPTY.
                            Constr.this.linkPathVal = Constr.this.linkPathConstrOrNull.dispose();
                            Constr.this.linkPathConstrOrNull = null;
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
                    // The old value of next picks the case: 0 gives the EnvRef constructor, 1
                    // gives the LinkPath constructor, and anything later throws after folding.
                    switch (next++)
                    {
                        case 0:
                        {
                            envRefConstrOrNull = EnvRef.constructor();
                            return envRefConstrOrNull.asUntyped();
                        }
                        case 1:
                        {
                            linkPathConstrOrNull = LinkPath.constructor();
                            return linkPathConstrOrNull.asUntyped();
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
                    disposePrevious();
                    // There is no case besides default, so this always throws; neither field can
                    // be skipped.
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
                    throw SchemaException.err();
                }
                
                @Override
                public void done()
                {
                    // A repeated done is rejected before anything is folded. next must be 2, so a
                    // struct with a missing field fails here.
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next == 2);
                    disposePrevious();
                    isDone = true;
                }
            };
        }
        
        public LinkExpr dispose()
        {
            // Only valid after done; create re-applies the non-null checks to the folded values.
            SchemaException.ensure(this.isDone);
            return LinkExpr.create
            (
                this.envRefVal,
                this.linkPathVal
            );
        }
    }
    
    public static final Constr constructor()
    {
        return new Constr();
    }
}
