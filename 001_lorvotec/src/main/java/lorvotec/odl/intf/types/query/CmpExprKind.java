/*
 * Represents a comparison operator as one of six shared constant values (eq, neq, gt, lt, geq,
 * leq), each holding a small integer tag that every query method tests. The static create methods
 * hand out these constants. toString and the variant traverser map the tag to its lowercase name,
 * and the nested Constr maps a name back to the matching constant. Building through Constr needs
 * its calls in order: asUntyped, then untypedVariantConstr with a name, then done on that adapter,
 * then dispose to fetch the value.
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

public class CmpExprKind extends SchemaTraverser implements ImmObject {
    
    public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;
    public static final String TYPE_NAME = "CmpExprKind";
    private static final int TYPE_HASH = 1781943919;
    private final static CmpExprKind CONST_EQ = new CmpExprKind(0);
    private final static CmpExprKind CONST_NEQ = new CmpExprKind(1);
    private final static CmpExprKind CONST_GT = new CmpExprKind(2);
    private final static CmpExprKind CONST_LT = new CmpExprKind(3);
    private final static CmpExprKind CONST_GEQ = new CmpExprKind(4);
    private final static CmpExprKind CONST_LEQ = new CmpExprKind(5);
    /**
     * Tag from 0 to 5 in the order eq, neq, gt, lt, geq, leq; the private constructor is only
     * called by the six constants above, so each instance carries one of these tags.
     */
    private final int variant;
    private CmpExprKind(int w) {
        variant = w;
    }
    public static CmpExprKind createEq(){
        return CONST_EQ;
    }
    public static CmpExprKind createNeq(){
        return CONST_NEQ;
    }
    public static CmpExprKind createGt(){
        return CONST_GT;
    }
    public static CmpExprKind createLt(){
        return CONST_LT;
    }
    public static CmpExprKind createGeq(){
        return CONST_GEQ;
    }
    public static CmpExprKind createLeq(){
        return CONST_LEQ;
    }
    /**
     * Returns quietly when the tag is one of the six known values and otherwise throws the error
     * built by Err.errM for this object; the leading false only lets each real check sit on its
     * own line.
     */
    public void match() {
        if (false 
          || isEq()
          || isNeq()
          || isGt()
          || isLt()
          || isGeq()
          || isLeq()) {
            return;
        }
        throw Err.errM(this);
    }
    public boolean isEq(){
        return variant == 0;
    }
    public boolean isNeq(){
        return variant == 1;
    }
    public boolean isGt(){
        return variant == 2;
    }
    public boolean isLt(){
        return variant == 3;
    }
    public boolean isGeq(){
        return variant == 4;
    }
    public boolean isLeq(){
        return variant == 5;
    }
    public String toString(){
        if (isEq()) {
            return "eq";
        } else if (isNeq()) {
            return "neq";
        } else if (isGt()) {
            return "gt";
        } else if (isLt()) {
            return "lt";
        } else if (isGeq()) {
            return "geq";
        } else if (isLeq()) {
            return "leq";
        } else {
            throw SchemaException.err();
        }
    }
    
    /**
     * Compares tags rather than references, so any two instances with the same operator are equal;
     * a null argument gives false instead of throwing.
     */
    public boolean eq(CmpExprKind obj) {
        if (obj == null) {
            return false;
        }
        return variant == obj.variant;
    }
    public boolean equals(Object obj){
        return obj instanceof CmpExprKind && eq((CmpExprKind)obj);
    }
    /**
     * Mixes the tag into the type hash with a fixed quadratic: eq (tag 0) gives TYPE_HASH ^ 0x641,
     * and neq (tag 1) gives TYPE_HASH ^ (1 * (1 - 79) + 1601) = TYPE_HASH ^ 1523.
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
            // No operator carries a payload, so there is no inner value to traverse.
            public SchemaTraverser tryGetValue() {
                return null;
            }
            public String getVariantName() {
                if (isEq()) {
                    return "eq";
                } else if (isNeq()) {
                    return "neq";
                } else if (isGt()) {
                    return "gt";
                } else if (isLt()) {
                    return "lt";
                } else if (isGeq()) {
                    return "geq";
                } else if (isLeq()) {
                    return "leq";
                } else {
                    throw SchemaException.err();
                }
                
            }
        };
    }
    
    /**
     * Rebuilds an operator from its schema name; chosen stays -1 until a name is given, and
     * resultOrNull is filled only by done.
     */
    public static class Constr {
        private int chosen = -1;
        private CmpExprKind resultOrNull = null;
        private Constr() {
        }
        public UntypedConstr asUntyped() {
            return new VariantConstr() {
            // Always throws because no variant takes a typed payload; callers must use
            // untypedVariantConstr.
            public UntypedConstr typedVariantConstr(String arg) {
                    throw SchemaException.err();
                }
                public void untypedVariantConstr(String input) {
                    // A second name for the same builder is rejected, so a builder picks exactly
                    // one variant.
                    SchemaException.ensure(chosen == -1);
                    if (input.equals("eq")) {
                        chosen = 0;
                    } else if (input.equals("neq")) {
                        chosen = 1;
                    } else if (input.equals("gt")) {
                        chosen = 2;
                    } else if (input.equals("lt")) {
                        chosen = 3;
                    } else if (input.equals("geq")) {
                        chosen = 4;
                    } else if (input.equals("leq")) {
                        chosen = 5;
                    } else {
                        // Unknown names, including other capitalisations such as "EQ", are
                        // rejected here rather than mapped to some operator.
                        throw SchemaException.err();
                    }
                }
                public void done() {
                    // done may fill the result only once per builder; if no name was given, chosen
                    // is still -1 and the default case below throws.
                    SchemaException.ensure(resultOrNull == null);
                    switch (chosen) {
                    case 0:
                        resultOrNull = CmpExprKind.createEq();
                        break;
                    case 1:
                        resultOrNull = CmpExprKind.createNeq();
                        break;
                    case 2:
                        resultOrNull = CmpExprKind.createGt();
                        break;
                    case 3:
                        resultOrNull = CmpExprKind.createLt();
                        break;
                    case 4:
                        resultOrNull = CmpExprKind.createGeq();
                        break;
                    case 5:
                        resultOrNull = CmpExprKind.createLeq();
                        break;
                    default:
                        throw SchemaException.err();
                    }
                }
            };
        }
        /**
         * Returns the operator fixed by done; the result is first passed to SchemaException.errN,
         * so calling this before done reaches that check with null.
         */
        public CmpExprKind dispose() {
            SchemaException.errN(resultOrNull);
            return resultOrNull;
        }
    }
    public static final Constr constructor() {
        return new Constr();
    }
}
