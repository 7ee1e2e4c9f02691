/*
 * Immutable record of one report entity parameter: a required title, a required entity reference
 * and an optional display expression. Each setter returns a new instance with one field replaced.
 * The schema runtime reads the record through schemaStructTrav as a three-field struct in the
 * fixed order title, ref, displayExpr. The nested Constr rebuilds it, and it must be given those
 * same three fields in that order before dispose is called.
 */
package lorvotec.reportschema.document;

import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.query.ValueExpr;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RSEntityParam extends SchemaTraverser implements ImmObject {
    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
    public static final String TYPE_NAME = "RSEntityParam";
    /**
     * Seeds hashCode and stands in for a computed hash of zero.
     */
    private static final int TYPE_HASH = -1820093079;
    /**
     * Cached hash, where zero means not yet computed; that is why hashCode turns a computed zero
     * into TYPE_HASH.
     */
    private int hash = 0;
    private final String title;
    private final EntityRef ref;
    private final ValueExpr displayExpr;

    private RSEntityParam(String title, EntityRef ref, ValueExpr displayExpr) {
        this.title = title;
        this.ref = ref;
        this.displayExpr = displayExpr;
    }

    /**
     * Sole public factory. Title and ref must be non-null or SchemaException.ensure fails, while
     * displayExprOrNull may be null to mean there is no display expression.
     */
    public static RSEntityParam create(String title, EntityRef ref, ValueExpr displayExprOrNull) {
        SchemaException.ensure(title != null);
        SchemaException.ensure(ref != null);
        return new RSEntityParam(title, ref, displayExprOrNull);
    }

    public String getTitle() {
        return title;
    }

    public EntityRef getRef() {
        return ref;
    }

    /**
     * Returns null when no display expression was given.
     */
    public ValueExpr tryGetDisplayExpr() {
        return displayExpr;
    }

    /**
     * Returns a new instance and leaves this one unchanged; the non-null check repeats the rule in
     * create.
     */
    public RSEntityParam setTitle(String title) {
        SchemaException.ensure(title != null);
        return new RSEntityParam(title, ref, displayExpr);
    }

    public RSEntityParam setRef(EntityRef ref) {
        SchemaException.ensure(ref != null);
        return new RSEntityParam(title, ref, displayExpr);
    }

    public RSEntityParam setDisplayExpr(ValueExpr displayExprOrNull) {
        return new RSEntityParam(title, ref, displayExprOrNull);
    }

    public boolean equals(Object obj) {
        return obj instanceof RSEntityParam && eq((RSEntityParam)obj);
    }

    /**
     * Compares field by field. Ref and displayExpr compare through their own eq, so two separately
     * built but structurally equal parameters are equal.
     */
    public boolean eq(RSEntityParam obj) {
        if(obj == null) return false;
        if(this == obj) return true;
        return
            eqTitle(this, obj) &&
            eqRef(this, obj) &&
            eqDisplayExpr(this, obj);
    }

    private static boolean eqTitle(RSEntityParam left, RSEntityParam right) {
        String leftTitle = left.getTitle();
        String rightTitle = right.getTitle();
        return leftTitle == null ? rightTitle == null : rightTitle != null && leftTitle.equals(rightTitle);
    }

    private static boolean eqRef(RSEntityParam left, RSEntityParam right) {
        EntityRef leftRef = left.getRef();
        EntityRef rightRef = right.getRef();
        return leftRef == null ? rightRef == null : rightRef != null && leftRef.eq(rightRef);
    }

    private static boolean eqDisplayExpr(RSEntityParam left, RSEntityParam right) {
        ValueExpr leftExpr = left.tryGetDisplayExpr();
        ValueExpr rightExpr = right.tryGetDisplayExpr();
        return leftExpr == null ? rightExpr == null : rightExpr != null && leftExpr.eq(rightExpr);
    }

    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("title="); out.append(getTitle()); out.append(", ");
        out.append("ref="); out.append(getRef()); out.append(", ");
        out.append("displayExpr="); out.append(tryGetDisplayExpr());
        out.append("}");
        return out.toString();
    }

    /**
     * Each field hash is offset by its own constant and XORed into TYPE_HASH. A missing
     * displayExpr contributes only its constant, so absent and present expressions usually hash
     * differently.
     */
    public int hashCode() {
        if(hash == 0) {
            int h = TYPE_HASH;
            h ^= (title.hashCode() + -1594921208);
            h ^= (ref.hashCode() + 1227387203);
            h ^= (displayExpr == null ? 1210261127 : displayExpr.hashCode() + 1210261127);
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }

    public boolean schemaIsStruct() {
        return true;
    }

    /**
     * Exposes the fields by index: 0 is the title as a simple string, 1 is ref and 2 is
     * displayExpr. Index 2 yields null when the expression is absent, and any other index throws.
     */
    public StructTraverser schemaStructTrav() {
        return new StructTraverser() {
            public SchemaTraverser tryGetField(int fieldIndex) {
                switch(fieldIndex) {
                case 0:
                    return new SchemaTraverser() {
                        public SimpleVal schemaSimpleTrav() {
                            return SimpleVal.createString(getTitle());
                        }
                        public boolean schemaIsSimple() {
                            return true;
                        }
                    };
                case 1:
                    return getRef();
                case 2:
                    return tryGetDisplayExpr();
                default:
                    throw SchemaException.err();
                }
            }
            // No field is reported as default, so readers always see all three.
            public boolean isDefault(int fieldIndex) {
                return false;
            }
        };
    }

    /**
     * Builder driven by the schema runtime through asUntyped. The counter next counts the fields
     * opened or skipped so far. Each field's sub-constructor is held until the following call
     * disposes it into its value slot.
     */
    public static class Constr {
		private int next = 0;
		private boolean isDone = false;
		private SimpleConstr titleConstrOrNull = null;
		private String titleVal;
        private EntityRef.Constr refConstrOrNull = null;
        private EntityRef refVal;
        private ValueExpr.Constr displayExprConstrOrNull = null;
        private ValueExpr displayExprVal;

        private Constr() {
        }

        public UntypedConstr asUntyped() {
            return new StructConstr() {
                // Finalises the field opened by the previous step, chosen by next-1. For example,
                // after the title was opened next is 1, so case 0 reads the string. Case -1 covers
                // the first call, when nothing is open yet.
                private void disposePrevious() {
                    switch(next-1) {
                    case -1: break;
                    case 0:
                        SchemaException.errN(titleConstrOrNull);
                        titleVal = titleConstrOrNull.dispose().asString();
                        titleConstrOrNull = null;
                        break;
                    case 1:
                        SchemaException.errN(refConstrOrNull);
                        refVal = refConstrOrNull.dispose();
                        refConstrOrNull = null;
                        break;
                    case 2:
                        // The null check is needed because a skipped displayExpr leaves no
                        // constructor behind. For title and ref, errN makes an absent constructor
                        // fail instead.
                        if(displayExprConstrOrNull != null) {
                            displayExprVal = displayExprConstrOrNull.dispose();
                            displayExprConstrOrNull = null;
                        }
                        break;
                    default:
                        throw SchemaException.err();
                    }
                }

                // Disposes the previous field before opening the next, so fields must be supplied
                // strictly in the order title, ref, displayExpr.
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    switch(next++) {
                    case 0:
                        titleConstrOrNull = SimpleConstr.create();
                        return titleConstrOrNull;
                    case 1:
                        refConstrOrNull = EntityRef.constructor();
                        return refConstrOrNull.asUntyped();
                    case 2:
                        displayExprConstrOrNull = ValueExpr.constructor();
                        return displayExprConstrOrNull.asUntyped();
                    default:
                        throw SchemaException.err();
                    }
                }

                // Only the third field, displayExpr, may be skipped. Skipping at any other
                // position throws.
                public void skipNextOptField() {
                    disposePrevious();
                    switch(next++) {
                    case 2:
                        displayExprVal = null;
                        return;
                    default:
                        throw SchemaException.err();
                    }
                }

                // No field has a default, so this always throws.
                public void skipNextDefField() {
                    throw SchemaException.err();
                }

                // Requires all three fields to be opened or skipped (next == 3), then disposes the
                // last one. A second call fails on isDone.
                public void done() {
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next == 3);
                    disposePrevious();
                    isDone = true;
				}
			};
		}

		/**
		 * Valid only after done; create then checks again that title and ref are non-null.
		 */
		public RSEntityParam dispose() {
			SchemaException.ensure(isDone);
			return RSEntityParam.create(titleVal, refVal, displayExprVal);
		}
	}

    public static final Constr constructor() { return new Constr(); };

}
