/*
 * Represents an immutable choice between an inline ForExpr and a reference given as a String. Both
 * variants carry a value, so every instance goes through the checked constructor and there are no
 * shared constants. Accessors, equality, hashing and schema traversal follow the same
 * tag-then-payload pattern as ForExpr. The nested Constr rebuilds an instance from the variant
 * name "forExpr" or "ref".
 */
package lorvotec.fileformat.types.query;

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

public class ForExprVal extends SchemaTraverser implements ImmObject {
    
    public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;
    public static final String TYPE_NAME = "ForExprVal";
    
    private static final int TYPE_HASH = 0x6D39F803;
    //-------------------------------------------------------------------------
    private int hash = 0;

    /**
     * Tag codes: 0 forExpr, 1 ref.
     */
    private final int variant;
    private final Object value;
    
    //-------------------------------------------------------------------------

    private ForExprVal(int variant, Object value)  {
        SchemaException.ensure(value != null);
        
        this.variant = variant;
        this.value = value;
    }

    public static ForExprVal createForExpr(ForExpr value)  {
        return new ForExprVal(0x00000000, value);
    }

    public static ForExprVal createRef(String value)  {
        return new ForExprVal(0x00000001, value);
    }

    public boolean isForExpr() {
        return variant == 0x00000000;
    }

    public ForExpr asForExpr()  {
        SchemaException.ensure(this.isForExpr());
        return (ForExpr)this.value;
    }

    public boolean isRef() {
        return variant == 0x00000001;
    }

    /**
     * Returns the reference text as stored; the tag is checked before the cast.
     */
    public String asRef()  {
        SchemaException.ensure(this.isRef());
        return (String)this.value;
    }

    public void match() {
        if (isForExpr()) {
        } else if (isRef()) {
        } else {
            throw Err.errM((Object)this);
        }
    }

    /**
     * Runs the tag check and cast of whichever accessor fits, without using the result; an unknown
     * tag reaches Err.errM.
     */
    public void matchUnpack() {
        if (isForExpr()) {
            this.asForExpr();
        } else if (isRef()) {
            this.asRef();
        } else {
            throw Err.errM((Object)this);
        }
    }

    @Override
    public String toString() {
        if (isForExpr()) {
            return new StringBuffer()
                .append("forExpr")
                .append("(").append(this.asForExpr()).append(")")
                .toString();
        } else if (isRef()) {
            return new StringBuffer()
                .append("ref")
                .append("(").append(this.asRef()).append(")")
                .toString();
        }  else {
            throw SchemaException.err();
        }
    }

    /**
     * The tags must match and the values must be equal by equals: ForExpr.equals for inline
     * expressions, String equality for references.
     */
    public boolean eq(ForExprVal obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        return this.variant == obj.variant && ((
                this.value == null? obj.value == null : 
                obj.value != null && this.value.equals(obj.value)))
        ;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ForExprVal && this.eq((ForExprVal) obj);
    }

    /**
     * Uses the same formula as ForExpr. For ref (1) the seed is 1 * (1 - 79) + 1601 = 1523, which
     * is then XORed with the String's hash. For forExpr (0) it is 1601 XOR the ForExpr hash. A 0
     * result is stored as TYPE_HASH so the lazy cache stays valid.
     */
    @Override
    public int hashCode() {
        if (this.hash == 0) {
            int h = this.variant * (this.variant -0x00000004F) + 0x00000641;
            if (this.value != null) {
               h = h ^ (this.value.hashCode());
            } else {
                h ^= TYPE_HASH;
            }
            this.hash = h == 0 ? TYPE_HASH : h ;
        }
        return this.hash;
    }

    @Override
    public boolean schemaIsVariant() {
        return true;
    } 

    @Override
    public VariantTraverser schemaVariantTrav() {
        return new VariantTraverser() {
            @Override
            public SchemaTraverser tryGetValue() {
                if (isForExpr()) {
                    return asForExpr();
                } else if (isRef()) {
                    // A String is not itself a traverser, so the reference is wrapped in a one-off
                    // traverser that reports itself as simple and yields the text as a string
                    // value.
                    return new SchemaTraverser() {
                        @Override
                        public boolean schemaIsSimple() {
                            return true;
                        }
                        @Override
                        public SimpleVal schemaSimpleTrav() {
                            return SimpleVal.createString(asRef());
                        }
                    };
                } else {
                    throw SchemaException.err();
                }
            }
            @Override
            public String getVariantName() {
                if (isForExpr()) {
                    return "forExpr";
                } else if (isRef()) {
                    return "ref";
                } else {
                    throw SchemaException.err();
                }
            }
        };
    }
    
    /**
     * Builds a ForExprVal from a variant name. chosen stays -1 until a variant is picked, and only
     * the matching nested builder is created.
     */
    public static class Constr {
        
        private ForExpr.Constr forExprConstr;
        private SimpleConstr refConstr;
        private int chosen;
        private ForExprVal resultOrNull;
        
        
        
        private Constr()  {
            this.forExprConstr = null;
            this.refConstr = null;
            this.chosen = -1;
            this.resultOrNull = null;
        }

        public UntypedConstr asUntyped()  {
            return new VariantConstr() {
                @Override
                public UntypedConstr typedVariantConstr(String variantName)  {
                    SchemaException.ensure(chosen == -1);
                    if (variantName.equals("forExpr")) {
                        chosen = 0x00000000;
                        forExprConstr = ForExpr.constructor();
                        return forExprConstr.asUntyped();
                    } else if (variantName.equals("ref")) {
                        chosen = 0x00000001;
                        refConstr = SimpleConstr.create();
                        return refConstr;
                    } else {
                        throw SchemaException.err();
                    }
                }
                @Override
                public void untypedVariantConstr(String variantName)  {
                    SchemaException.ensure(chosen == -1);
                    throw SchemaException.err();
                }
                @Override
                public void done()  {
                    SchemaException.ensure(resultOrNull == null);
                    switch (chosen) {
                        case 0x00000000: {
                            resultOrNull = ForExprVal.createForExpr(forExprConstr.dispose());
                            break;
                        }
                        case 0x00000001: {
                            resultOrNull = ForExprVal.createRef(refConstr.dispose().asString());
                            break;
                        }
                        default: throw SchemaException.err();
                    }
                }
            };
        }
        


        /**
         * Valid only after done has produced the result.
         */
        public ForExprVal dispose()  {
            SchemaException.errN(this.resultOrNull);
            return this.resultOrNull;
        }
    }
    public static final Constr constructor()  {
        return new Constr();
    }
    
       
    
}
