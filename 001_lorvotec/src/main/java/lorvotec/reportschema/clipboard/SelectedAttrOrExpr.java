package lorvotec.reportschema.clipboard;

import lorvotec.odl.intf.types.erschema.AttrRef;
import lorvotec.odl.intf.types.query.ValueExpr;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class SelectedAttrOrExpr extends SchemaTraverser implements ImmObject {
    public static final Schema SCHEMA =
        MetaSchemaClipboard.SCHEMA;
    public static final String TYPE_NAME = "SelectedAttrOrExpr";
    /**
     * Hash used in place of a computed hash of 0.
     */
    private static final int TYPE_HASH = 761832676;
    /**
     * Cached hash where 0 means "not computed yet".
     */
    private int hash = 0;
    /**
     * Only ever 0 or 1, set by the two factories.
     */
    private final int variant;
    private final Object value;
    
    /**
     * Rejects a null payload; since this is the only constructor, value is never null in this
     * class.
     */
    private SelectedAttrOrExpr(int var, Object val) {
        SchemaException.ensure(val != null);
        this.variant = var;
        this.value = val;
    }

    public static SelectedAttrOrExpr createAttr(AttrRef val) {
        return new SelectedAttrOrExpr(0, val);
    }

    public static SelectedAttrOrExpr createExpr(ValueExpr val) {
        return new SelectedAttrOrExpr(1, val);
    }
    
    public boolean isAttr() {
        return variant == 0;
    }

    /**
     * Checks for tag 0 before the cast, so the wrong variant raises SchemaException.
     */
    public AttrRef asAttr() {
        SchemaException.ensure(isAttr());
        return (AttrRef) value;
    }

    public boolean isExpr() {
        return variant == 1;
    }

    public ValueExpr asExpr() {
        SchemaException.ensure(isExpr());
        return (ValueExpr) value;
    }
    
    /**
     * Returns for either tag; Err.errM is only reached for a tag the factories never set.
     */
    public void match() {
        if (isAttr() || isExpr()) return;
        throw Err.errM(this);
    }

    public void matchUnpack() {
        if (isAttr()) {
            AttrRef match = asAttr();
        } else if (isExpr()) {
            ValueExpr match = asExpr();
        } else throw Err.errM(this);
    }

    public String toString() {
        if (isAttr()) return "attr(" + asAttr() + ")";
        if (isExpr()) return "expr(" + asExpr() + ")";
        throw SchemaException.err();
    }

    /**
     * Tag and payload must both match; the payload comparison uses equals on the stored reference.
     */
    public boolean eq(SelectedAttrOrExpr obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        return this.variant == obj.variant &&
            (this.value == null ? obj.value == null :
             (obj.value != null && this.value.equals(obj.value)));
    }
    
    public boolean equals(Object obj) {
        return obj instanceof SelectedAttrOrExpr && eq((SelectedAttrOrExpr) obj);
    }

    /**
     * Lazily cached. Tag 0 gives 0*(0-79)+1601 = 1601 and tag 1 gives 1523, XORed with the payload
     * hash. Since value is never null here, the payload hash is always mixed in.
     */
    public int hashCode() {
        if (hash == 0) {
            int h = variant * (variant - 79) + 1601;
            if (value != null) h ^= value.hashCode();
            else h ^= TYPE_HASH;
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }

    public boolean schemaIsVariant() { return true; }

    /**
     * Every instance has a payload, so tryGetValue returns it for both tags and never null.
     */
    public VariantTraverser schemaVariantTrav() {
        return new VariantTraverser() {
            public SchemaTraverser tryGetValue() {
                if (isAttr()) return asAttr();
                if (isExpr()) return asExpr();
                throw SchemaException.err();
            }
            public String getVariantName() {
                if (isAttr()) return "attr";
                if (isExpr()) return "expr";
                throw SchemaException.err();
            }
        };
    }
    
    /**
     * One-shot builder driven by name. First "attr" or "expr" is chosen, then done wraps the
     * finished sub-constructor, then dispose returns the result. Repeated or out-of-order calls
     * fail on the state checks.
     */
    public static class Constr {
        private AttrRef.Constr
            attrConstr = null;
        private ValueExpr.Constr
            exprConstr = null;
        private int chosen = -1;
        private SelectedAttrOrExpr resultOrNull = null;

        private Constr() {}

        public UntypedConstr asUntyped() {
            return new VariantConstr() {
                // Sets the tag and returns a fresh sub-constructor for that variant's payload.
                public UntypedConstr typedVariantConstr(String enumName) {
                    SchemaException.ensure(chosen == -1);
                    if (enumName.equals("attr")) {
                        chosen = 0;
                        attrConstr =
                            AttrRef.constructor();
                        return attrConstr.asUntyped();
                    } else if (enumName.equals("expr")) {
                        chosen = 1;
                        exprConstr =
                            ValueExpr.constructor();
                        return exprConstr.asUntyped();
                    } else
                        throw SchemaException.err();
                }
                // No variant here lacks a payload, so after the state check this always throws.
                public void untypedVariantConstr(String enumName) {
                    SchemaException.ensure(chosen == -1);
                    throw SchemaException.err();
                }
                // Wraps the disposed sub-constructor value through the matching factory; if no
                // variant was chosen, the default case throws.
                public void done() {
                    SchemaException.ensure(resultOrNull == null);
                    switch (chosen) {
                    case 0:
                        resultOrNull = createAttr(
                            attrConstr.dispose());
                        break;
                    case 1:
                        resultOrNull = createExpr(
                            exprConstr.dispose());
                        break;
                    default:
                        throw SchemaException.err();
                    }
                }
            };
        }

        /**
         * Returns what done stored; the field is still null before done and goes through
         * SchemaException.errN first.
         */
        public SelectedAttrOrExpr dispose() {
            SchemaException.errN(resultOrNull);
            return resultOrNull;
        }
    }

    public static final Constr constructor() {
        return new Constr();
    }
}
