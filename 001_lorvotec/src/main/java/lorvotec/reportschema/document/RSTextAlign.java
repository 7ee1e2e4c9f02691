/*
 * Represents a text alignment as one of four fixed values (left, center, right, justify). Each
 * value is a single shared instance, and equality and hashing depend only on the integer variant.
 * The schema runtime reads a value through schemaVariantTrav, which reports the variant name and
 * never a payload. It builds a value through Constr: take asUntyped(), name one variant with
 * untypedVariantConstr, call done(), then collect the result with dispose(). The names the
 * constructor accepts are the same strings toString and getVariantName produce, so a value written
 * out by name reads back to the same constant.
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

public class RSTextAlign
    extends SchemaTraverser
    implements ImmObject
{
    //////////////////////////////
    // vtable
    //////////////////////////////

    private static final RSTextAlign CONST_LEFT = new RSTextAlign(0);
    private static final RSTextAlign CONST_CENTER = new RSTextAlign(1);
    private static final RSTextAlign CONST_RIGHT = new RSTextAlign(2);
    private static final RSTextAlign CONST_JUSTIFY = new RSTextAlign(3);

    /**
     * Index of the chosen variant: 0 left, 1 center, 2 right, 3 justify; every query, name and
     * hash in the class dispatches on this number.
     */
    final private int variant;

    /**
     * Private, so the four constants are the only instances; the create methods hand them out, so
     * two values with equal variants are also the same object.
     */
    private RSTextAlign(int variant)
    {
        this.variant = variant;
    }

    public static RSTextAlign createLeft()
    {
        return CONST_LEFT;
    }

    public static RSTextAlign createCenter()
    {
        return CONST_CENTER;
    }

    public static RSTextAlign createRight()
    {
        return CONST_RIGHT;
    }

    public static RSTextAlign createJustify()
    {
        return CONST_JUSTIFY;
    }

    /**
     * Passes for any of the four known variants; the final throw is reached only for an index
     * outside 0 to 3, which none of the constants uses.
     */
    public void match()
    {
        if (isLeft()) return;
        if (isCenter()) return;
        if (isRight()) return;
        if (isJustify()) return;
        throw Err.errM(this);
    }

    public boolean isLeft()
    {
        return this.variant == 0;
    }

    public boolean isCenter()
    {
        return this.variant == 1;
    }

    public boolean isRight()
    {
        return this.variant == 2;
    }

    public boolean isJustify()
    {
        return this.variant == 3;
    }

    public String toString()
    {
        if (isLeft()) return "left";
        if (isCenter()) return "center";
        if (isRight()) return "right";
        if (isJustify()) return "justify";
        throw SchemaException.err();
    }

    /**
     * A null argument counts as unequal instead of failing.
     */
    public boolean eq(RSTextAlign obj)
    {
        if (obj == null) return false;
        else return this.variant == obj.variant;
    }

    public boolean equals(Object obj)
    {
        return (obj instanceof RSTextAlign) && eq((RSTextAlign) obj);
    }

    private static final int TYPE_HASH = 486581399;

    /**
     * Addition binds tighter than ^, so this is (v*(v-79)+1601) ^ TYPE_HASH; the bracket gives
     * 1601, 1523, 1447 and 1373 for variants 0 to 3, so every variant hashes to a different value.
     */
    public int hashCode()
    {
        return this.variant*(this.variant-79) + 1601 ^ TYPE_HASH;
    }

    //////////////////////////////
    // Schema-specific stuff
    //////////////////////////////

    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
    public static final String TYPE_NAME = "RSTextAlign";

    public boolean schemaIsVariant()
    {
        return true;
    }

    /**
     * None of the variants carries a payload, so tryGetValue always returns null and only the
     * variant name is reported.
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
                if (isLeft()) return "left";
                if (isCenter()) return "center";
                if (isRight()) return "right";
                if (isJustify()) return "justify";
                throw SchemaException.err();
            }
        };
    }

    //////////////////////////////
    // Constructor
    //////////////////////////////

    public static class Constr {

        /**
         * Variant index picked by name, or -1 while no variant has been named yet.
         */
        private int chosen = -1;
        /**
         * Set once by done() and handed out by dispose().
         */
        private RSTextAlign resultOrNull = null;

        private Constr() {}

        public UntypedConstr asUntyped()
        {
            return new VariantConstr() {

                // Always throws, because no alignment variant has a nested value to build.
                public UntypedConstr typedVariantConstr(String variantName)
                {
                    throw SchemaException.err();
                }

                public void untypedVariantConstr(String variantName)
                {
                    // Allows only one variant to be named per constructor; a second call fails
                    // this check.
                    SchemaException.ensure(Constr.this.chosen == -1);
                    if (variantName.equals("left")) Constr.this.chosen = 0;
                    else if (variantName.equals("center")) Constr.this.chosen = 1;
                    else if (variantName.equals("right")) Constr.this.chosen = 2;
                    else if (variantName.equals("justify")) Constr.this.chosen = 3;
                    else throw SchemaException.err();
                }

                // Must follow untypedVariantConstr: if no variant was named, chosen is still -1
                // and the switch reaches the default throw; the check above stops a second call.
                public void done()
                {
                    SchemaException.ensure(Constr.this.resultOrNull == null);
                    switch (Constr.this.chosen) {
                        case 0:
                            Constr.this.resultOrNull = RSTextAlign.createLeft();
                            break;
                        case 1:
                            Constr.this.resultOrNull = RSTextAlign.createCenter();
                            break;
                        case 2:
                            Constr.this.resultOrNull = RSTextAlign.createRight();
                            break;
                        case 3:
                            Constr.this.resultOrNull = RSTextAlign.createJustify();
                            break;
                        default:
                            throw SchemaException.err();

                    }
                }
            };
        }

        /**
         * Returns the value that done() stored; before done() has run the field is still null.
         */
        public RSTextAlign dispose()
        {
            SchemaException.errN(this.resultOrNull);
            return this.resultOrNull;
        }

    }

    /**
     * Returns a fresh builder each time, because a Constr keeps its chosen variant and result and
     * serves one value only.
     */
    public static final Constr constructor()
    {
        return new Constr();
    }

}
