/*
 * Holds an immutable choice between two query paths: an aggregated path (AggrLinkPath, variant 0,
 * named "aggr") or a plain path (LinkPath, variant 1, named "simple"). The variant number decides
 * how value is cast, printed, compared and named for the schema runtime. The runtime reads the
 * choice through schemaVariantTrav and rebuilds it through Constr, which names one variant and
 * then fills its value.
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

public class ScalarLinkPath extends SchemaTraverser implements ImmObject {
    public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;
    public static final String TYPE_NAME = "ScalarLinkPath";

    private static final int TYPE_HASH = 330473323;
    private int hash = 0;

    private final int variant;
    private final Object value;
    /**
     * Both variants carry a value, so a null value is rejected for either one.
     */
    private ScalarLinkPath(int variant, Object value) { SchemaException.ensure(value != null); this.variant = variant;  this.value = value; }
    public static ScalarLinkPath createAggr(AggrLinkPath value) { return new ScalarLinkPath(0,value); }
    public static ScalarLinkPath createSimple(LinkPath value) { return new ScalarLinkPath(1,value); }
    /**
     * Wraps linkPath and aggrKind into an AggrLinkPath and selects the aggr variant.
     */
    public static ScalarLinkPath mkAggr(LinkPath linkPath, AggrFunction aggrKind) { return createAggr(AggrLinkPath.create(linkPath,aggrKind)); }
    public boolean isAggr() { return variant == 0; }
    /**
     * The as methods check the variant before casting, so asking for the wrong one fails in that
     * check.
     */
    public AggrLinkPath asAggr() { SchemaException.ensure(isAggr()); return (AggrLinkPath)value; }
    public boolean isSimple() { return variant == 1; }
    public LinkPath asSimple() { SchemaException.ensure(isSimple()); return (LinkPath)value; }
    public void match() { if(isAggr() || isSimple()) { return; } throw Err.errM(this); }
    public void matchUnpack() { if(isAggr()) { asAggr(); } else if(isSimple()) { asSimple(); } else { throw Err.errM(this); } }
    public String toString() { if(isAggr()) { return "aggr(" + asAggr() + ")"; } else if(isSimple()) { return "simple(" + asSimple() + ")"; } throw SchemaException.err(); }
    /**
     * Equal when both the variant and the carried value match, using the value's equals.
     */
    public boolean eq(ScalarLinkPath obj) { if(obj == null) { return false; } if(this == obj) { return true; } return (variant == obj.variant) && (value == null ? obj.value == null : obj.value != null && value.equals(obj.value)); }
    public boolean equals(Object obj) { return obj instanceof ScalarLinkPath && eq((ScalarLinkPath) obj); }

    public int hashCode() {
        if(hash == 0) {
            // Starts from a per-variant seed, then XORs in the value's hash. Variant 0 gives 0x641
            // = 1601, and variant 1 gives 1*(1-79)+1601 = 1523. A result of 0 is stored as
            // TYPE_HASH so the cache in hash is not recomputed.
            int h = variant*(variant - 0x4f) + 0x641;
            if(value != null) {
                h ^= value.hashCode();
            } else {
                h ^= TYPE_HASH;
            }
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }

    public boolean schemaIsVariant() { return true; }
    public VariantTraverser schemaVariantTrav() { return new VariantTraverser() {
            public SchemaTraverser tryGetValue() { if(isAggr()) { return asAggr(); } else if(isSimple()) { return asSimple(); } throw SchemaException.err(); }
            public String getVariantName() { if(isAggr()) { return "aggr"; } else if(isSimple()) { return "simple"; } throw SchemaException.err(); }
        };
    }

    public static class Constr {
        private AggrLinkPath.Constr aggrConstr = null;
        private LinkPath.Constr simpleConstr = null;
        private int chosen = -1;
        private ScalarLinkPath resultOrNull = null;
        private Constr() { }
        public UntypedConstr asUntyped() { return new VariantConstr() {
            // A variant may be chosen only once; "aggr" and "simple" each open the matching
            // sub-builder, and any other name fails.
            public UntypedConstr typedVariantConstr(String name) { SchemaException.ensure(chosen == -1); if (name.equals("aggr")) { 
                    chosen = 0; 
                    aggrConstr = AggrLinkPath.constructor();
                    return aggrConstr.asUntyped();
                } else if (name.equals("simple")) { 
                    chosen = 1; 
                    simpleConstr = LinkPath.constructor();
                    return simpleConstr.asUntyped();
                } else { throw SchemaException.err(); }
            }
            // Both variants carry a value, so choosing any variant without one fails.
            public void untypedVariantConstr(String name) { SchemaException.ensure(chosen == -1); throw SchemaException.err(); }
            // Builds the result from the chosen sub-builder; calling done a second time, or with
            // no variant chosen, fails.
            public void done() { SchemaException.ensure(resultOrNull == null); switch (chosen) { case 0: resultOrNull = ScalarLinkPath.createAggr(aggrConstr.dispose()); break;
            case 1: resultOrNull = ScalarLinkPath.createSimple(simpleConstr.dispose()); break;
            default: throw SchemaException.err(); } } } ; }
        /**
         * Returns the result produced by done, and fails if done has not produced one.
         */
        public ScalarLinkPath dispose() { SchemaException.errN(resultOrNull); return resultOrNull; }
    }
    public static final Constr constructor() { return new Constr(); }
}
