/*
 * Represents a text indent as none, first-line or hanging, where the last two carry a Length
 * amount. The shared constant serves none, while each first-line or hanging value is a new object
 * holding its Length, so equality and hashing must compare the payload as well as the variant. The
 * schema runtime reads a value through schemaVariantTrav, which returns the Length as the nested
 * traverser. It builds a value through Constr, where a variant with a payload hands out a nested
 * Length constructor that must be filled before done() collects it. The hash code is computed
 * lazily and cached in the instance.
 */
package lorvotec.reportschema.document;

import lorvotec.reportschema.base.Length;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RSTextIndent
    extends SchemaTraverser
    implements ImmObject
{
    //////////////////////////////
    // vtable
    //////////////////////////////

    private static final RSTextIndent CONST_NONE = new RSTextIndent(0);

    /**
     * 0 none, 1 firstLine, 2 hanging; selects how value is read.
     */
    final private int variant;
    /**
     * The Length for firstLine or hanging, stored as Object and cast back by the as accessors;
     * null only for none.
     */
    final private Object value;

    private RSTextIndent(int variant)
    {
        this.variant = variant;
        this.value = null;
    }

    /**
     * The check keeps value non-null for every variant built here, so a null value always means
     * none.
     */
    private RSTextIndent(int variant, Object value)
    {
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }

    public static RSTextIndent createNone()
    {
        return CONST_NONE;
    }

    /**
     * Builds a new instance on each call, so two first-line indents of equal length are equal
     * under eq but are distinct objects.
     */
    public static RSTextIndent createFirstLine(Length value)
    {
        return new RSTextIndent(1, value);
    }

    public static RSTextIndent createHanging(Length value)
    {
        return new RSTextIndent(2, value);
    }

    public boolean isNone()
    {
        return this.variant == 0;
    }

    public boolean isFirstLine()
    {
        return this.variant == 1;
    }

    /**
     * The check guards the cast, so asking a hanging or none indent for its first-line length
     * fails instead of returning the wrong payload.
     */
    public Length asFirstLine()
    {
        SchemaException.ensure(isFirstLine());
        return (Length) this.value;
    }

    public boolean isHanging()
    {
        return this.variant == 2;
    }

    public Length asHanging()
    {
        SchemaException.ensure(isHanging());
        return (Length) this.value;
    }

    public void match()
    {
        if (isNone()) return;
        if (isFirstLine()) return;
        if (isHanging()) return;
        throw Err.errM(this);
    }

    /**
     * Like match, but also runs the accessor for the payload variants; the returned Length is
     * discarded, so only the accessor's variant check takes effect.
     */
    public void matchUnpack()
    {
        if (isNone()) return;
        if (isFirstLine()) {
            asFirstLine();
        } else if (isHanging()) {
            asHanging();
        } else {
            throw Err.errM(this);
        }
    }

    /**
     * Prints the payload in brackets, e.g. firstLine(...) with the Length's own text, unlike
     * getVariantName, which gives the bare name.
     */
    public String toString()
    {
        if (isNone()) return "none";
        if (isFirstLine()) return "firstLine("+asFirstLine()+")";
        if (isHanging()) return "hanging("+asHanging()+")";
        throw SchemaException.err();
    }

    /**
     * The identity test covers the shared none constant cheaply; otherwise variants must match and
     * payloads compare with Length.equals, with two null values (both none) counting as equal.
     */
    public boolean eq(RSTextIndent obj)
    {
        if (obj == null) return false;
        if (this == obj) return true;
        return this.variant == obj.variant
                && (this.value == null ? obj.value == null : (obj.value != null && this.value.equals(obj.value)));
    }

    public boolean equals(Object obj)
    {
        return (obj instanceof RSTextIndent) && eq((RSTextIndent) obj);
    }

    private static final int TYPE_HASH = -1865116326;

    // cached hash code; 0 means not yet computed
    private int hash = 0;

    /**
     * For none: 0*(0-79)+1601 = 1601, then XOR with TYPE_HASH; for firstLine: 1*(1-79)+1601 =
     * 1523, then XOR with the Length's hash, so the payload changes the result.
     */
    public int hashCode()
    {
        if (this.hash == 0) {
            int h = this.variant*(this.variant-79) + 1601;
            if (this.value != null) h ^= this.value.hashCode();
            else h ^= TYPE_HASH;
            // A computed 0 would look like an uncached hash and be recomputed on every call, so it
            // is replaced with TYPE_HASH.
            this.hash = h != 0 ? h : TYPE_HASH;
        }
        return this.hash;
    }

    //////////////////////////////
    // Schema-specific stuff
    //////////////////////////////

    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
    public static final String TYPE_NAME = "RSTextIndent";

    public boolean schemaIsVariant()
    {
        return true;
    }

    public VariantTraverser schemaVariantTrav()
    {
        return new VariantTraverser() {

            // Returns the Length as the nested traverser for firstLine and hanging, and null for
            // none, which has no payload.
            @Override
            public SchemaTraverser tryGetValue()
            {
                if (isNone()) return null;
                if (isFirstLine()) return asFirstLine();
                if (isHanging()) return asHanging();
                throw SchemaException.err();
            }

            @Override
            public String getVariantName()
            {
                if (isNone()) return "none";
                if (isFirstLine()) return "firstLine";
                if (isHanging()) return "hanging";
                throw SchemaException.err();
            }
        };
    }

    //////////////////////////////
    // Constructor
    //////////////////////////////

    public static class Constr {

        /**
         * Nested builder for the first-line length, created only when typedVariantConstr picks
         * firstLine.
         */
        private Length.Constr firstLineConstr = null;
        /**
         * Nested builder for the hanging length, created only when typedVariantConstr picks
         * hanging.
         */
        private Length.Constr hangingConstr = null;
        private int chosen = -1;
        private RSTextIndent resultOrNull = null;

        private Constr() {}

        public UntypedConstr asUntyped()
        {
            return new VariantConstr() {

                // Used for the payload variants: it records the choice and returns the untyped
                // view of a new Length builder, which the caller must fill before calling done().
                public UntypedConstr typedVariantConstr(String variantName)
                {
                    SchemaException.ensure(Constr.this.chosen == -1);
                    if (variantName.equals("firstLine")) {
                        Constr.this.chosen = 1;
                        Constr.this.firstLineConstr = Length.constructor();
                        return Constr.this.firstLineConstr.asUntyped();
                    } else if (variantName.equals("hanging")) {
                        Constr.this.chosen = 2;
                        Constr.this.hangingConstr = Length.constructor();
                        return Constr.this.hangingConstr.asUntyped();
                    } else {
                        throw SchemaException.err();
                    }
                }

                // Only none has no payload, so any other name, including firstLine or hanging, is
                // rejected here.
                public void untypedVariantConstr(String variantName)
                {
                    SchemaException.ensure(Constr.this.chosen == -1);
                    if (variantName.equals("none")) Constr.this.chosen = 0;
                    else throw SchemaException.err();
                }

                // For the payload variants, takes the finished Length from the nested builder's
                // dispose(), so the nested value must be complete first; with no variant named,
                // chosen is -1 and the default throws.
                public void done()
                {
                    SchemaException.ensure(Constr.this.resultOrNull == null);
                    switch (Constr.this.chosen) {
                        case 0:
                            Constr.this.resultOrNull = RSTextIndent.createNone();
                            break;
                        case 1:
                            Constr.this.resultOrNull = RSTextIndent.createFirstLine(Constr.this.firstLineConstr.dispose());
                            break;
                        case 2:
                            Constr.this.resultOrNull = RSTextIndent.createHanging(Constr.this.hangingConstr.dispose());
                            break;
                        default:
                            throw SchemaException.err();
                    }
                }
            };
        }

        /**
         * Returns what done() stored; the field stays null until done() has run.
         */
        public RSTextIndent dispose()
        {
            SchemaException.errN(this.resultOrNull);
            return this.resultOrNull;
        }

    }

    public static final Constr constructor()
    {
        return new Constr();
    }

}
