/*
 * Represents a vertical alignment as one of three fixed values (top, bottom, middle). Each value
 * is a single shared instance, so equality and hashing depend only on the integer variant. The
 * schema runtime reads a value through schemaVariantTrav, which gives the variant name and no
 * payload. It builds a value through Constr: take asUntyped(), name one variant with
 * untypedVariantConstr, call done(), then collect the result with dispose(). The names the
 * constructor accepts match those printed by toString and getVariantName, so a named value
 * round-trips to the same constant.
 */
package lorvotec.reportschema.document;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RSVAlign
    extends SchemaTraverser
    implements ImmObject
{
    //////////////////////////////
    // vtable
    //////////////////////////////

    private static final RSVAlign CONST_TOP = new RSVAlign(0);
    /**
     * The index order is 0 top, 1 bottom, 2 middle, so middle comes last, not between the other
     * two.
     */
    private static final RSVAlign CONST_BOTTOM = new RSVAlign(1);
    private static final RSVAlign CONST_MIDDLE = new RSVAlign(2);

    /**
     * Variant index 0 to 2; all queries, names and the hash dispatch on it.
     */
    final private int variant;

    /**
     * Private, so the three constants are the only instances and equal variants always mean the
     * same object.
     */
    private RSVAlign(int variant)
    {
        this.variant = variant;
    }

    public static RSVAlign createTop()
    {
        return CONST_TOP;
    }

    public static RSVAlign createBottom()
    {
        return CONST_BOTTOM;
    }

    public static RSVAlign createMiddle()
    {
        return CONST_MIDDLE;
    }

    /**
     * Passes for any of the three known variants; the throw is reached only for an index outside 0
     * to 2, which no constant uses.
     */
    public void match()
    {
        if (isTop()) return;
        if (isBottom()) return;
        if (isMiddle()) return;
        throw Err.errM(this);
    }

    public boolean isTop()
    {
        return this.variant == 0;
    }

    public boolean isBottom()
    {
        return this.variant == 1;
    }

    public boolean isMiddle()
    {
        return this.variant == 2;
    }

    public String toString()
    {
        if (isTop()) return "top";
        if (isBottom()) return "bottom";
        if (isMiddle()) return "middle";
        throw SchemaException.err();
    }

    /**
     * A null argument gives false instead of failing.
     */
    public boolean eq(RSVAlign obj)
    {
        if (obj == null) return false;
        else return this.variant == obj.variant;
    }

    public boolean equals(Object obj)
    {
        return (obj instanceof RSVAlign) && eq((RSVAlign) obj);
    }

    private static final int TYPE_HASH = 55378384;

    /**
     * Evaluated as (v*(v-79)+1601) ^ TYPE_HASH because + binds tighter than ^; the bracket gives
     * 1601, 1523 and 1447 for top, bottom and middle.
     */
    public int hashCode()
    {
        return this.variant*(this.variant-79) + 1601 ^ TYPE_HASH;
    }

    //////////////////////////////
    // Schema-specific stuff
    //////////////////////////////

    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
    public static final String TYPE_NAME = "RSVAlign";

    public boolean schemaIsVariant()
    {
        return true;
    }

    /**
     * No variant has a payload, so tryGetValue always returns null.
     */
    public VariantTraverser schemaVariantTrav()
    {
        return new VariantTraverser() {

            @Override
            public SchemaTraverser tryGetValue()
            {
                return null;
            }

            @Override
            public String getVariantName()
            {
                if (isTop()) return "top";
                if (isBottom()) return "bottom";
                if (isMiddle()) return "middle";
                throw SchemaException.err();
            }
        };
    }

    //////////////////////////////
    // Constructor
    //////////////////////////////

    public static class Constr {

        /**
         * -1 until untypedVariantConstr names a variant.
         */
        private int chosen = -1;
        private RSVAlign resultOrNull = null;

        private Constr() {}

        public UntypedConstr asUntyped()
        {
            return new VariantConstr() {

                // Always throws, since none of the three alignments has a nested value.
                public UntypedConstr typedVariantConstr(String variantName)
                {
                    throw SchemaException.err();
                }

                public void untypedVariantConstr(String variantName)
                {
                    // Allows one variant name per builder; naming a second fails this check.
                    SchemaException.ensure(Constr.this.chosen == -1);
                    if (variantName.equals("top")) Constr.this.chosen = 0;
                    else if (variantName.equals("bottom")) Constr.this.chosen = 1;
                    else if (variantName.equals("middle")) Constr.this.chosen = 2;
                    else throw SchemaException.err();
                }

                // Needs a prior untypedVariantConstr, otherwise chosen is -1 and the default
                // throws; the check above prevents running it twice.
                public void done()
                {
                    SchemaException.ensure(Constr.this.resultOrNull == null);
                    switch (Constr.this.chosen) {
                        case 0:
                            Constr.this.resultOrNull = RSVAlign.createTop();
                            break;
                        case 1:
                            Constr.this.resultOrNull = RSVAlign.createBottom();
                            break;
                        case 2:
                            Constr.this.resultOrNull = RSVAlign.createMiddle();
                            break;
                        default:
                            throw SchemaException.err();

                    }
                }
            };
        }

        /**
         * Returns the constant chosen by done(); before that the field is null.
         */
        public RSVAlign dispose()
        {
            SchemaException.errN(this.resultOrNull);
            return this.resultOrNull;
        }

    }

    /**
     * Each call gives a separate builder, since a Constr carries its choice and result.
     */
    public static final Constr constructor()
    {
        return new Constr();
    }

}
