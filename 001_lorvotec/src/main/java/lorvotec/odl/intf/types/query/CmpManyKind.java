/*
 * Represents a quantifier over a collection as one of two shared constants, all (tag 0) and any
 * (tag 1). As in CmpExprKind, tags map to lowercase names for toString and the variant traverser.
 * The nested Constr maps a name back to the matching constant, through untypedVariantConstr, done
 * and dispose in that order.
 */
package lorvotec.odl.intf.types.query;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class CmpManyKind extends SchemaTraverser implements ImmObject {
    
    public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;
    public static final String TYPE_NAME = "CmpManyKind";
    private static final int TYPE_HASH = -443984423;
    private final static CmpManyKind CONST_ALL = new CmpManyKind(0);
    private final static CmpManyKind CONST_ANY = new CmpManyKind(1);
    /**
     * The constructor is private and only the two constants above call it, so this is always 0 or
     * 1.
     */
    private final int variant;
    private CmpManyKind(int w) {
        variant = w;
    }
    public static CmpManyKind createAll(){
        return CONST_ALL;
    }
    public static CmpManyKind createAny(){
        return CONST_ANY;
    }
    /**
     * Throws the Err.errM error for this object unless the tag is all or any.
     */
    public void match() {
        if (false 
          || isAll()
          || isAny()) {
            return;
        }
        throw Err.errM(this);
    }
    public boolean isAll(){
        return variant == 0;
    }
    public boolean isAny(){
        return variant == 1;
    }
    public String toString(){
        if (isAll()) {
            return "all";
        } else if (isAny()) {
            return "any";
        } else {
            throw SchemaException.err();
        }
    }
    
    /**
     * Two kinds are equal when their tags match; null compares unequal rather than throwing.
     */
    public boolean eq(CmpManyKind obj) {
        if (obj == null) {
            return false;
        }
        return variant == obj.variant;
    }
    public boolean equals(Object obj){
        return obj instanceof CmpManyKind && eq((CmpManyKind)obj);
    }
    /**
     * Uses the same formula as CmpExprKind with a different TYPE_HASH: all gives TYPE_HASH ^
     * 0x641, and any gives TYPE_HASH ^ 1523, since 1 * (1 - 79) + 1601 = 1523.
     */
    public int hashCode(){
        int r = TYPE_HASH;
        r ^= variant * (variant - 0x4f) + 0x641;
        return r;
    }
    
    public boolean schemaIsVariant() {
        return true;
    }
    public VariantTraverser schemaVariantTrav() {
        return new VariantTraverser() {
            // Neither quantifier carries a value, so there is nothing to traverse.
            public SchemaTraverser tryGetValue() {
                return null;
            }
            public String getVariantName() {
                if (isAll()) {
                    return "all";
                } else if (isAny()) {
                    return "any";
                } else {
                    throw SchemaException.err();
                }
                
            }
        };
    }
    
    public static class Constr {
        private int chosen = -1;
        private CmpManyKind resultOrNull = null;
        private Constr() {
        }
        public UntypedConstr asUntyped() {
            return new VariantConstr() {
            public UntypedConstr typedVariantConstr(String arg) {
                    throw SchemaException.err();
                }
                public void untypedVariantConstr(String input) {
                    // Only one name may be chosen per builder; names other than exactly "all" or
                    // "any" are rejected.
                    SchemaException.ensure(chosen == -1);
                    if (input.equals("all")) {
                        chosen = 0;
                    } else if (input.equals("any")) {
                        chosen = 1;
                    } else {
                        throw SchemaException.err();
                    }
                }
                public void done() {
                    // done fills the result only once; if no name was chosen, chosen stays -1 and
                    // the default case throws.
                    SchemaException.ensure(resultOrNull == null);
                    switch (chosen) {
                    case 0:
                        resultOrNull = CmpManyKind.createAll();
                        break;
                    case 1:
                        resultOrNull = CmpManyKind.createAny();
                        break;
                    default:
                        throw SchemaException.err();
                    }
                }
            };
        }
        /**
         * Hands back the constant chosen by done, after passing it to SchemaException.errN.
         */
        public CmpManyKind dispose() {
            SchemaException.errN(resultOrNull);
            return resultOrNull;
        }
    }
    public static final Constr constructor() {
        return new Constr();
    }
}
