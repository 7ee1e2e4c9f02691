/*
 * Two-valued direction, left-to-right or right-to-left, stored as an int variant of 0 or 1.
 * Callers get one of two shared constants, so creation never allocates. To the schema runtime it
 * is a variant with no payload. Its nested Constr maps a variant name received through
 * VariantConstr to the matching constant. The names "leftToRight" and "rightToLeft" occur in
 * toString, getVariantName and untypedVariantConstr, and must match in all three.
 */
package lorvotec.fileformat.types.document;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

@SuppressWarnings("all")
public class RSDirection extends SchemaTraverser implements ImmObject
{
    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
    public static final String TYPE_NAME = "RSDirection";

    private static final int TYPE_HASH = 589502014;

    /**
     * These are the only instances created here, and the private constructor is given only 0 or 1.
     * The else branches in match, toString and the traverser therefore never see another value.
     */
    private static final RSDirection CONST_LEFTTORIGHT = new RSDirection(0);
    private static final RSDirection CONST_RIGHTTOLEFT = new RSDirection(1);

    private final int variant;
    private RSDirection(int k) { variant=k; }

    public static RSDirection createLeftToRight() { return CONST_LEFTTORIGHT; }
    public static RSDirection createRightToLeft() { return CONST_RIGHTTOLEFT; }

    public void match() {
        if (isLeftToRight()) return;
        else if (isRightToLeft()) return;
        else throw Err.errM(this);
    }

    public boolean isLeftToRight() { return variant==0; }
    public boolean isRightToLeft() { return variant==1; }

    public String toString() {
        if (isLeftToRight()) return "leftToRight";
        else if (isRightToLeft()) return "rightToLeft";
        else throw SchemaException.err();
    }

    public boolean eq(RSDirection o) {
        if (o==null) return false;
        return variant == o.variant;
    }
    public boolean equals(Object o) { return (o instanceof RSDirection) && eq((RSDirection)o); }
    /**
     * Variant 0 gives 0*(0-79)+1601 = 1601 and variant 1 gives 1*(1-79)+1601 = 1523. Each is then
     * XORed with TYPE_HASH, so the two constants hash differently.
     */
    public int hashCode() {
        return ((variant*(variant-79)+1601)^TYPE_HASH);
    }

    public boolean schemaIsVariant() { return true; }

    public VariantTraverser schemaVariantTrav() {
        return new VariantTraverser() {
            // Neither variant carries a value, so there is nothing beneath it to traverse.
            public SchemaTraverser tryGetValue() { return null; }

            public String getVariantName() {
                if (isLeftToRight()) return "leftToRight";
                else if (isRightToLeft()) return "rightToLeft";
                else throw SchemaException.err();
            }
        };
    }

    public static class Constr
    {
        private int chosen;
        private RSDirection resultOrNull;

        private Constr() {
            this.chosen=-1;
            this.resultOrNull=null;
        }

        public UntypedConstr asUntyped() {
            return new VariantConstr() {
                // Always fails because no variant here takes a value. Only untypedVariantConstr
                // accepts a choice.
                public UntypedConstr typedVariantConstr(String variantName) { throw SchemaException.err(); }

                public void untypedVariantConstr(String variantName) {
                    // A variant may be chosen only once per Constr. Any name other than the two
                    // known ones fails.
                    SchemaException.ensure(chosen==-1);
                    if (variantName.equals("leftToRight")) {
                        chosen=0;
                    }
                    else if (variantName.equals("rightToLeft")) {
                        chosen=1;
                    }
                    else throw SchemaException.err();
                }

                public void done() {
                    // Guards against a second done. A done before any choice leaves chosen at -1
                    // and fails in the default branch.
                    SchemaException.ensure(resultOrNull==null);
                    switch (chosen) {
                        case 0: resultOrNull = RSDirection.createLeftToRight(); break;
                        case 1: resultOrNull = RSDirection.createRightToLeft(); break;
                        default: throw SchemaException.err();
                    }
                }
            };
        }

        /**
         * Returns one of the shared constants chosen by done, so the result is the same object
         * that createLeftToRight or createRightToLeft returns.
         */
        public RSDirection dispose() {
            SchemaException.errN(resultOrNull);
            return resultOrNull;
        }
    }

    public static final Constr constructor() { return new Constr(); }
}
