/*
 * Represents a two-way choice, func or proc, with no payload, using exactly two shared instances
 * held in constants and handed out by the factories. The variant index drives every query: isFunc
 * and isProc test it, toString and the variant traverser map it to the names "func" and "proc",
 * and Constr maps those names back to the shared instances.
 */
package lorvotec.odl.intf.types.erschema;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class FunctKind extends SchemaTraverser implements ImmObject {

    public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
    public static final String TYPE_NAME = "FunctKind";

    private static final int TYPE_HASH = 1862495684;

    /**
     * Index 0 is func and index 1 is proc; the private constructor is only called here, so the
     * factories and Constr always return one of these two objects.
     */
    private static final FunctKind CONST_FUNC = new FunctKind(0);
    private static final FunctKind CONST_PROC = new FunctKind(1);

    private final int variant;

    private FunctKind(int variant) {
        this.variant = variant;
    }

    public static FunctKind createFunc() {
        return(CONST_FUNC);
    }

    public static FunctKind createProc() {
        return(CONST_PROC);
    }

    /**
     * Returns normally for both known variants and throws via Err.errM otherwise, acting as a
     * check that the value is one of them.
     */
    public void match() {

        if (isFunc()) {
            return;
        }
        if (isProc()) {
            return;
        }

        throw Err.errM(this);

    }

    public boolean isFunc() {
        return(variant == 0);
    }

    public boolean isProc() {
        return(variant == 1);
    }

    @Override
    public String toString() {

        if (isFunc()) {
            return("func");
        }
        if (isProc()) {
            return("proc");
        }

        throw SchemaException.err();

    }

    public boolean eq(FunctKind obj) {
        if (obj == null) {
            return(false);
        }
        return(variant == obj.variant);
    }

    @Override
    public boolean equals(Object obj) {
        return(obj instanceof FunctKind && eq((FunctKind)obj));
    }

    @Override
    public int hashCode() {
        // Worked values: variant 0 gives TYPE_HASH ^ 1601 and variant 1 gives TYPE_HASH ^ (1601 +
        // 1 * -78) = TYPE_HASH ^ 1523, so the two kinds hash differently.
        return(TYPE_HASH ^ (1601 + variant * (variant - 79)));
    }

    @Override
    public boolean schemaIsVariant() {
        return(true);
    }

    @Override
    public VariantTraverser schemaVariantTrav() {
        return(new VariantTraverser() {
            public SchemaTraverser tryGetValue() {
                // Neither variant carries a value, so no value traverser is returned.
                return(null);
            }
            public String getVariantName() {
                if (isFunc()) {
                    return("func");
                }
                if (isProc()) {
                    return("proc");
                }

                throw SchemaException.err();
            }
        });
    }

    public static class Constr {

        private Constr() {
        }

        private int chosen = -1;
        private FunctKind resultOrNull = null;

        public UntypedConstr asUntyped() {
            return(new VariantConstr() {
                public UntypedConstr typedVariantConstr(String variantName) {
                    // Always throws: no variant takes a typed value.
                    throw SchemaException.err();
                }
                public void untypedVariantConstr(String variantName) {
                    // A name may be chosen only once per Constr; names other than func and proc
                    // throw.
                    SchemaException.ensure(chosen == -1);
                    if (variantName.equals("func")) {
                        chosen = 0;
                        return;
                    }
                    if (variantName.equals("proc")) {
                        chosen = 1;
                        return;
                    }
                    throw SchemaException.err();
                }
                public void done() {
                    // Runs once; without a prior choice chosen is still -1 and the default branch
                    // throws.
                    SchemaException.ensure(resultOrNull == null);
                    switch (chosen) {
                        case 0:
                            resultOrNull = FunctKind.createFunc();
                            break;
                        case 1:
                            resultOrNull = FunctKind.createProc();
                            break;
                        default:
                            throw SchemaException.err();
                    }
                }
            });
        }

        public FunctKind dispose() {
            // Checks resultOrNull, which done sets, before returning it.
            SchemaException.errN(resultOrNull);
            return(resultOrNull);
        }

    }

    public static final Constr constructor() {

        return(new Constr());

    }

}
