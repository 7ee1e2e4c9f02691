/*
 * Represents a tagged union of five message kinds: NoReference, CyclicReference and
 * IllegalReference carry a string, while NoHierarchySupported and NoHierarchyEnv carry nothing. An
 * int tag selects the kind, and one Object slot holds the string or null. The is* tests and the
 * checked as* accessors read the value, toString and schemaVariantTrav expose it by kind name, and
 * eq and hashCode combine tag and payload. The nested Constr rebuilds a value from the schema
 * runtime: one variant is named through typedVariantConstr or untypedVariantConstr, then done, and
 * then dispose returns it.
 */
package lorvotec.odl.intf.types.fixer;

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

public class ExpressionsFixerMsgType extends SchemaTraverser implements ImmObject
{
    private int hash = 0;
    public final static Schema SCHEMA = MetaSchemaFixer.SCHEMA;
    public final static String TYPE_NAME = "ExpressionsFixerMsgType";
    private final static int TYPE_HASH = 899553492;
    /**
     * The two kinds without a payload are shared instances built with the one-argument
     * constructor, so their value is null and their create methods allocate nothing.
     */
    private final static ExpressionsFixerMsgType CONST_NOHIERARCHYSUPPORTED = new ExpressionsFixerMsgType(1);
    private final static ExpressionsFixerMsgType CONST_NOHIERARCHYENV = new ExpressionsFixerMsgType(2);
    /**
     * Tags in use: 0 NoReference, 1 NoHierarchySupported, 2 NoHierarchyEnv, 3 CyclicReference, 4
     * IllegalReference.
     */
    private final int variant;
    private final Object value;
            
    private ExpressionsFixerMsgType(int variant)
    {
        this.variant = variant;
        this.value = null;
    }
    
    /**
     * Rejects a null payload, so the string-carrying kinds hold a non-null value and only the
     * shared payload-free instances hold null.
     */
    private ExpressionsFixerMsgType(int variant, Object value)
    {
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }
    
    /**
     * A null argument is rejected by the constructor with a SchemaException.
     */
    public static ExpressionsFixerMsgType createNoReference(String value)
    {
        return new ExpressionsFixerMsgType(0, value);
    }
    
    public static ExpressionsFixerMsgType createNoHierarchySupported()
    {
        return CONST_NOHIERARCHYSUPPORTED;
    }
    
    public static ExpressionsFixerMsgType createNoHierarchyEnv()
    {
        return CONST_NOHIERARCHYENV;
    }
    
    public static ExpressionsFixerMsgType createCyclicReference(String value)
    {
        return new ExpressionsFixerMsgType(3, value);
    }
    
    public static ExpressionsFixerMsgType createIllegalReference(String value)
    {
        return new ExpressionsFixerMsgType(4, value);
    }
    
    public boolean isNoReference()
    {
        return variant == 0;
    }
    
    /**
     * Throws a SchemaException unless the tag is 0; the other as* accessors guard their own tags
     * the same way.
     */
    public String asNoReference()
    {
        SchemaException.ensure(isNoReference());
        return (String)value;
    }
    
    public boolean isNoHierarchySupported()
    {
        return variant == 1;
    }
    
    public boolean isNoHierarchyEnv()
    {
        return variant == 2;
    }
    
    public boolean isCyclicReference()
    {
        return variant == 3;
    }
    
    public String asCyclicReference()
    {
        SchemaException.ensure(isCyclicReference());
        return (String)value;
    }
    
    public boolean isIllegalReference()
    {
        return variant == 4;
    }
    
    public String asIllegalReference()
    {
        SchemaException.ensure(isIllegalReference());
        return (String)value;
    }
    
    /**
     * Every branch is empty, so for tags 0 to 4 the call returns with no effect; any other tag
     * ends in Err.errM.
     */
    public void match()
    {
        if (isNoReference())
        {
        }
        else if (isNoHierarchySupported())
        {
        }
        else if (isNoHierarchyEnv())
        {
        }
        else if (isCyclicReference())
        {
        }
        else if (isIllegalReference())
        {
        }
        else
        {
            throw Err.errM(this);
        }
    }
    
    /**
     * Like match, but it also reads the payload of the three string-carrying kinds through their
     * checked accessors.
     */
    public void matchUnpack()
    {
        if (isNoReference())
        {
            final @SuppressWarnings("unused") String v = asNoReference();
        }
        else if (isNoHierarchySupported())
        {
        }
        else if (isNoHierarchyEnv())
        {
        }
        else if (isCyclicReference())
        {
            final @SuppressWarnings("unused") String v = asCyclicReference();
        }
        else if (isIllegalReference())
        {
            final @SuppressWarnings("unused") String v = asIllegalReference();
        }
        else
        {
            throw Err.errM(this);
        }
    }
    
    /**
     * Payload kinds print as Name(payload), for example CyclicReference(x); payload-free kinds
     * print as their bare name.
     */
    public String toString()
    {
        if (isNoReference())
        {
            return new StringBuffer().append("NoReference(").append(this.asNoReference()).append(")").toString();
        }
        else if (isNoHierarchySupported())
        {
            return new StringBuffer().append("NoHierarchySupported").toString();
        }
        else if (isNoHierarchyEnv())
        {
            return new StringBuffer().append("NoHierarchyEnv").toString();
        }
        else if (isCyclicReference())
        {
            return new StringBuffer().append("CyclicReference(").append(this.asCyclicReference()).append(")").toString();
        }
        else if (isIllegalReference())
        {
            return new StringBuffer().append("IllegalReference(").append(this.asIllegalReference()).append(")").toString();
        }
        else
        {
            throw SchemaException.err();
        }
    }
    
    public boolean eq(ExpressionsFixerMsgType obj)
    {
        if (obj == null)
        {
            return false;
        }
        else if(this == obj)
        {
            return true;
        }
        else
        {
            // Compares the tags first and then the payloads with equals. The two payload-free
            // kinds both have a null value, so they compare equal only when the tags match.
            return variant == obj.variant && (value == null?obj.value == null:obj.value != null && value.equals(obj.value));
        }
    }
    
    public boolean equals(Object obj)
    {
        return obj instanceof ExpressionsFixerMsgType && eq((ExpressionsFixerMsgType)obj);
    }
    
    public int hashCode()
    {
        if (hash==0)
        {
            // The seed is derived from the tag. For tag 1 it is 1*(1-79)+1601 = 1523, which is
            // then XORed with TYPE_HASH because there is no payload; for tag 0 it is 1601, which
            // is then XORed with the payload's hash.
            int h = variant * (variant - 79) + 1601;
            if (value != null)
            {
                h ^= value.hashCode();
            }
            else
            {
                h ^= TYPE_HASH;
            }
            
            // A result of 0 is replaced by TYPE_HASH so that the uncomputed sentinel is never
            // cached.
            hash = h==0?TYPE_HASH:h;
        }
        
        return hash;
    }
    
    public boolean schemaIsVariant()
    {
        return true;
    }
    
    public VariantTraverser schemaVariantTrav()
    {
        return new VariantTraverser()
        {
            // Returns the same kind names that the Constr methods accept, so traversing a value
            // and constructing it again agree.
            public String getVariantName()
            {
                if (isNoReference())
                {
                    return "NoReference";
                }
                else if (isNoHierarchySupported())
                {
                    return "NoHierarchySupported";
                }
                else if (isNoHierarchyEnv())
                {
                    return "NoHierarchyEnv";
                }
                else if (isCyclicReference())
                {
                    return "CyclicReference";
                }
                else if (isIllegalReference())
                {
                    return "IllegalReference";
                }
                else
                {
                    throw SchemaException.err();
                }
            }
            
            // Returns null for the two payload-free kinds and a simple string traverser over the
            // payload for the other three.
            public SchemaTraverser tryGetValue()
            {
                if (isNoReference())
                {
                    return new SchemaTraverser()
                    {
                        public boolean schemaIsSimple() {return true;}
                        public SimpleVal schemaSimpleTrav() {return SimpleVal.createString(asNoReference());}
                    };
                }
                else if (isNoHierarchySupported())
                {
                    return null;
                }
                else if (isNoHierarchyEnv())
                {
                    return null;
                }
                else if (isCyclicReference())
                {
                    return new SchemaTraverser()
                    {
                        public boolean schemaIsSimple() {return true;}
                        public SimpleVal schemaSimpleTrav() {return SimpleVal.createString(asCyclicReference());}
                    };
                }
                else if (isIllegalReference())
                {
                    return new SchemaTraverser()
                    {
                        public boolean schemaIsSimple() {return true;}
                        public SimpleVal schemaSimpleTrav() {return SimpleVal.createString(asIllegalReference());}
                    };
                }
                else
                {
                    throw SchemaException.err();
                }
            }
        };
    }
     
    public static class Constr
    {
        /**
         * One string constructor per payload kind; only the one for the chosen kind is ever
         * created.
         */
        private SimpleConstr noReferenceConstr = null;
        private SimpleConstr cyclicReferenceConstr = null;
        private SimpleConstr illegalReferenceConstr = null;
        /**
         * chosen stays -1 until a kind is named, and then holds that kind's tag; resultOrNull is
         * set by done.
         */
        private int chosen = -1;
        private ExpressionsFixerMsgType resultOrNull = null;
        
        private Constr() {}
        
        public UntypedConstr asUntyped()
        {
            return new VariantConstr()
            {
                // Accepts only the three payload kinds and returns a string constructor for the
                // caller to fill. The chosen==-1 check allows only one kind per Constr, and the
                // payload-free names throw here.
                public UntypedConstr typedVariantConstr(String variantName)
                {
                    SchemaException.ensure(chosen==-1);
                    if (variantName.equals("NoReference"))
                    {
                        chosen=0;
                        noReferenceConstr = SimpleConstr.create();
                        return noReferenceConstr;
                    }
                    else if (variantName.equals("CyclicReference"))
                    {
                        chosen=3;
                        cyclicReferenceConstr = SimpleConstr.create();
                        return cyclicReferenceConstr;
                    }
                    else if (variantName.equals("IllegalReference"))
                    {
                        chosen=4;
                        illegalReferenceConstr = SimpleConstr.create();
                        return illegalReferenceConstr;
                    }
                    else
                    {
                        throw SchemaException.err();
                    }
                }
                
                // Accepts only the two payload-free names; any other name, including a payload
                // kind, throws.
                public void untypedVariantConstr(String variantName)
                {
                    SchemaException.ensure(chosen==-1);
                    if (variantName.equals("NoHierarchySupported"))
                    {
                        chosen=1;
                    }
                    else if (variantName.equals("NoHierarchyEnv"))
                    {
                        chosen=2;
                    }
                    else
                    {
                        throw SchemaException.err();
                    }
                }
                
                // Builds the result from the chosen tag; if no kind was named, the default branch
                // throws. For a payload kind, its string constructor has to be filled before this
                // call, because it is disposed here. A second call fails on the resultOrNull
                // check.
                public void done()
                {
                    SchemaException.ensure(resultOrNull == null);
                    switch(chosen)
                    {
                        case 0:
                            resultOrNull = ExpressionsFixerMsgType.createNoReference(noReferenceConstr.dispose().asString());
                            break;
                        case 1:
                            resultOrNull = ExpressionsFixerMsgType.createNoHierarchySupported();
                            break;
                        case 2:
                            resultOrNull = ExpressionsFixerMsgType.createNoHierarchyEnv();
                            break;
                        case 3:
                            resultOrNull = ExpressionsFixerMsgType.createCyclicReference(cyclicReferenceConstr.dispose().asString());
                            break;
                        case 4:
                            resultOrNull = ExpressionsFixerMsgType.createIllegalReference(illegalReferenceConstr.dispose().asString());
                            break;
                        default:
                            throw SchemaException.err();
                    }
                }
            };
        }
        
        /**
         * Throws if done has not produced a result.
         */
        public ExpressionsFixerMsgType dispose()
        {
            SchemaException.errN(resultOrNull);
            return resultOrNull;
        }
    }
    
    public static final Constr constructor()
    {
        return new Constr();
    }
}
