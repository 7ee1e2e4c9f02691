/*
 * Holds an immutable choice of which fields are available for sorting: variant 0 "none" carries
 * nothing, and variant 1 "entityRef" carries an EntityRef. The variant number decides how value is
 * cast, printed, compared and named for the schema runtime. The runtime reads the choice through
 * schemaVariantTrav and rebuilds it through Constr, where none is chosen without a value and
 * entityRef with one.
 */
package lorvotec.odl.intf.types.query;

import lorvotec.odl.intf.types.erschema.EntityRef;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class SortAvailableFields extends SchemaTraverser implements ImmObject  {
    public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;
    public static final String TYPE_NAME = "SortAvailableFields";

    private static final int TYPE_HASH = -781200060;
    private int hash = 0;

    /**
     * Single shared instance for the none variant, returned by every createNone call, so all none
     * values are the same object.
     */
    private static final SortAvailableFields CONST_NONE = new SortAvailableFields(0);
    private final int variant;
    private final Object value;
    /**
     * Used only for none, the variant with no value.
     */
    private SortAvailableFields(int variant) {  this.variant = variant;  value = null; }
    private SortAvailableFields(int variant, Object value) { SchemaException.ensure(value != null); this.variant = variant;  this.value = value; }
    public static SortAvailableFields createNone() { return CONST_NONE; }
    public static SortAvailableFields createEntityRef(EntityRef value) { return new SortAvailableFields(1,value); }
    public boolean isNone() { return variant == 0; }
    public boolean isEntityRef() { return variant == 1; }
    public EntityRef asEntityRef() { SchemaException.ensure(isEntityRef()); return (EntityRef)value; }
    public void match() { if(isNone() || isEntityRef()) { return; } throw Err.errM(this); }
    /**
     * none has nothing to unpack, so its branch is empty.
     */
    public void matchUnpack() { if(isNone()) { } else if(isEntityRef()) { asEntityRef(); } else { throw Err.errM(this); } }
    public String toString() { if(isNone()) { return "none"; } else if(isEntityRef()) { return "entityRef(" + asEntityRef() + ")"; } throw SchemaException.err(); }
    /**
     * Two none values compare equal, since both variants match and both values are null.
     */
    public boolean eq(SortAvailableFields obj) { if(obj == null) { return false; } if(this == obj) { return true; } return (variant == obj.variant) && (value == null ? obj.value == null : obj.value != null && value.equals(obj.value)); }
    public boolean equals(Object obj) { return obj instanceof SortAvailableFields && eq((SortAvailableFields) obj); }

    public int hashCode() {
        if(hash == 0) {
            // For none the value is null, so the hash is 1601 XOR TYPE_HASH; for entityRef it is
            // 1523 XOR the EntityRef's hash. A result of 0 is stored as TYPE_HASH to keep the
            // cache working.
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
            // Returns null for none, since that variant carries no value.
            public SchemaTraverser tryGetValue() { if(isNone()) { return null; } else if(isEntityRef()) { return asEntityRef(); } throw SchemaException.err(); }
            public String getVariantName() { if(isNone()) { return "none"; } else if(isEntityRef()) { return "entityRef"; } throw SchemaException.err(); }
        };
    }

    public static class Constr {
        private EntityRef.Constr entityRefConstr = null;
        private int chosen = -1;
        private SortAvailableFields resultOrNull = null;
        private Constr() { }
        public UntypedConstr asUntyped() { return new VariantConstr() {
            // entityRef is the only variant with a value, so it is the only name accepted here.
            public UntypedConstr typedVariantConstr(String name) { SchemaException.ensure(chosen == -1); if (name.equals("entityRef")) { 
                    chosen = 1; 
                    entityRefConstr = EntityRef.constructor();
                    return entityRefConstr.asUntyped();
                } else { throw SchemaException.err(); }
            }
            // none is the only variant without a value, so it is chosen here and needs no
            // sub-builder.
            public void untypedVariantConstr(String name) { SchemaException.ensure(chosen == -1); if (name.equals("none")) { 
                    chosen = 0; 
                } else { throw SchemaException.err(); }
            }
            // none resolves to the shared constant, while entityRef gives a new instance around
            // the disposed EntityRef. done may run only once, and only after a variant has been
            // chosen.
            public void done() { SchemaException.ensure(resultOrNull == null); switch (chosen) { case 0: resultOrNull = SortAvailableFields.createNone(); break;
            case 1: resultOrNull = SortAvailableFields.createEntityRef(entityRefConstr.dispose()); break;
            default: throw SchemaException.err(); } } } ; }
        /**
         * Returns the result produced by done, and fails if done has not produced one.
         */
        public SortAvailableFields dispose() { SchemaException.errN(resultOrNull); return resultOrNull; }
    }
    public static final Constr constructor() { return new Constr(); }
}
