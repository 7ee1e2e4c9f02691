/*
 * Holds one CSS rule as an immutable pair of Selectors and StyleDeclaration, with equality,
 * hashing, a string form and a struct view for the schema runtime. Instances come from create,
 * which rejects null fields, or from the setters, which return a new pair with one field replaced.
 * Constr builds a rule field by field in a fixed order: nextFieldConstr for selectors,
 * nextFieldConstr for declaration, then done, then dispose. Each pending field constructor is
 * finished when the next step begins.
 */
package lorvotec.htmlparser.parser.css.types;

import lorvotec.convertschema.StyleDeclaration;
import lorvotec.htmlparser.parser.css.intf.types.Selectors;

import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.types.Schema;

/**
 * SimpleStyleRule is a type
 * @field selectors
 * @field declaration
 */

public class SimpleStyleRule extends SchemaTraverser implements schema.runtime.datatypes.ImmObject {

    public static final Schema SCHEMA = MetaSchemaCSSNodeExpanderSchema.SCHEMA;
    public static final String TYPE_NAME = "SimpleStyleRule";
    private static final int TYPE_HASH = -971090277;
    /**
     * Cached hash, where 0 means not yet computed.
     */
    private int hash = 0;

    private final Selectors selectors;

    private final StyleDeclaration declaration;

    // innerCtor

    private SimpleStyleRule (Selectors selectors, StyleDeclaration declaration) {
        // This constructor does no checks; create and both setters validate before calling it, so
        // both fields are non-null in every instance.
        this.selectors = selectors;
        this.declaration = declaration;
    }

    // validatingStaticCtor

    public static SimpleStyleRule create(Selectors selectors, StyleDeclaration declaration) {
        schema.runtime.err.SchemaException.ensure(selectors != null);
        schema.runtime.err.SchemaException.ensure(declaration != null);
        return new SimpleStyleRule(selectors, declaration);
    }

    public Selectors getSelectors() { return this.selectors; }

    public StyleDeclaration getDeclaration() { return this.declaration; }

    /**
     * Returns a new rule with the replaced selectors and leaves this one unchanged; null is
     * rejected as it is in create.
     */
    public SimpleStyleRule setSelectors(Selectors selectors) {
        schema.runtime.err.SchemaException.ensure(selectors != null);
        return new SimpleStyleRule(selectors, this.declaration);
    }

    public SimpleStyleRule setDeclaration(StyleDeclaration declaration) {
        schema.runtime.err.SchemaException.ensure(declaration != null);
        return new SimpleStyleRule(this.selectors, declaration);
    }

    public boolean equals(Object obj) {
        if(obj instanceof SimpleStyleRule) return eq ((SimpleStyleRule)obj);
        return false;
    }

    public boolean eq(SimpleStyleRule obj) {
        if (obj == null) return false;

        if (this == obj) return true;
        // Both fields must match, and each is compared through its own eq.
        return (eqSelectors(this, obj) && eqDeclaration(this, obj));
    }

    private static boolean eqSelectors(SimpleStyleRule o1, SimpleStyleRule o2) {
        Selectors f1 = o1.getSelectors();
        Selectors f2 = o2.getSelectors();
        return (f1 == null ? f2 == null : (f2 == null ? false : f1.eq(f2)));
    }

    private static boolean eqDeclaration(SimpleStyleRule o1, SimpleStyleRule o2) {
        StyleDeclaration f1 = o1.getDeclaration();
        StyleDeclaration f2 = o2.getDeclaration();
        return (f1 == null ? f2 == null : (f2 == null ? false : f1.eq(f2)));
    }

    public String toString() {
        // Produces {selectors=S, declaration=D}, using each field's own toString.
        StringBuffer out = new StringBuffer();

        out.append("{");
        out.append("selectors");
        out.append("=");
        out.append(this.getSelectors());
        out.append(", ");
        out.append("declaration");
        out.append("=");
        out.append(this.getDeclaration());
        out.append("}");

        return out.toString();
    }

    public int hashCode() {
        if (this.hash == 0) {
            int h=TYPE_HASH;
            // Each field hash is offset by a constant before the XOR, so the result mixes
            // TYPE_HASH with both fields; both fields are always non-null, so no null check is
            // needed.
            h ^= this.selectors.hashCode()-952238812;
            h ^= this.declaration.hashCode()+1762819626;
            // 0 is reserved to mark an uncomputed cache, so a zero mix falls back to TYPE_HASH.
            if (h==0) h=TYPE_HASH;
            this.hash=h;
        }

        return this.hash;
    }

    // schemaTraverser

    public boolean schemaIsStruct() { return true; }
    public schema.runtime.accessors.traversers.StructTraverser schemaStructTrav() {
        return new schema.runtime.accessors.traversers.StructTraverser() {
            // Field indexes follow declaration order: 0 is selectors and 1 is declaration; any
            // other index fails.
            public schema.runtime.accessors.traversers.SchemaTraverser tryGetField(int fieldIndex) {
                switch(fieldIndex) {
                    case 0: return SimpleStyleRule.this.getSelectors();
                    case 1: return SimpleStyleRule.this.getDeclaration();
                }
                throw schema.runtime.err.SchemaException.err();
            }
            public boolean isDefault(int fieldIndex) {
                // No field has a default, so no field is reported as one.
                return false;
            }
        };
    }

    // constructor

    public static class Constr {
        /**
         * Number of fields started so far; field next-1 is the one whose constructor may still be
         * open.
         */
        private int next = 0;
        private boolean isDone = false;

        private Selectors.Constr selectorsConstrOrNull = null;
        private Selectors selectorsVal;

        private StyleDeclaration.Constr declarationConstrOrNull = null;
        private StyleDeclaration declarationVal;


        private Constr() {
        }

        public schema.runtime.accessors.constructors.UntypedConstr asUntyped() {
            return new schema.runtime.accessors.constructors.StructConstr() {
                private void disposePrevious() {
                    // Finishes the field begun by the previous step. With next at 0 nothing has
                    // started yet; otherwise the pending constructor is disposed into its value
                    // slot and cleared.
                    switch (next-1) {
                        case -1:
                            break;
                        case 0:
                            schema.runtime.err.SchemaException.errN(selectorsConstrOrNull);
                            selectorsVal =selectorsConstrOrNull.dispose();
                            selectorsConstrOrNull = null;
                            break;
                        case 1:
                            schema.runtime.err.SchemaException.errN(declarationConstrOrNull);
                            declarationVal =declarationConstrOrNull.dispose();
                            declarationConstrOrNull = null;
                            break;
                        default: throw schema.runtime.err.SchemaException.err();
                    }
                }
                public schema.runtime.accessors.constructors.UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    // Starts the field at index next and then advances it; a third call fails
                    // because the struct has only two fields.
                    switch(next++) {
                        case 0: selectorsConstrOrNull = Selectors.constructor(); return selectorsConstrOrNull.asUntyped();
                        case 1: declarationConstrOrNull = StyleDeclaration.constructor(); return declarationConstrOrNull.asUntyped();
                        default: throw schema.runtime.err.SchemaException.err();
                    }
                }
                public void skipNextOptField() {
                    disposePrevious();
                    // The struct has no optional fields, so this always fails after finishing the
                    // pending field.
                    switch(next++) {
                        default: throw schema.runtime.err.SchemaException.err();
                    }
                }
                public void skipNextDefField() {
                    // No field has a default value, so skipping a field is never allowed.
                    throw schema.runtime.err.SchemaException.err();
                }
                public void done() {
                    schema.runtime.err.SchemaException.ensure(! isDone);
                    // Both fields must have been started, so calling done after only selectors
                    // fails here.
                    schema.runtime.err.SchemaException.ensure(next == 2);

                    // The declaration constructor is still open at this point and is finished
                    // here.
                    disposePrevious();

                    isDone=true;
                }
            };
        }

        public SimpleStyleRule dispose() {
            schema.runtime.err.SchemaException.ensure(isDone);

            // Goes through create, so a rule built this way passes the same non-null checks as one
            // made directly.
            return SimpleStyleRule.create(selectorsVal,declarationVal);
        }
    }

    public static final Constr constructor() {
        return new Constr();
    }

} // end of [class SimpleStyleRule]
