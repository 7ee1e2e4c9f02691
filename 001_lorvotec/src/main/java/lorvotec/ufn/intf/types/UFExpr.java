/*
 * Holds an immutable record that ties an entity reference and an attribute reference to a value
 * expression, its data type and an optional format, and exposes it to the schema runtime for both
 * reading and building. Reading goes through schemaStructTrav, which hands out the five fields by
 * index. Building goes through Constr, whose untyped StructConstr receives the same five fields in
 * the same order and keeps each field's sub-constructor until the next call. Once done has run,
 * Constr.dispose passes the collected values to create. Every set method returns a new instance,
 * so the cached hash never goes stale.
 */
package lorvotec.ufn.intf.types;

import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.erschema.AttrRef;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.query.ValueExpr;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

/**
 * The field order 0 entity, 1 attr, 2 expr, 3 type, 4 format is shared by tryGetField,
 * disposePrevious and nextFieldConstr, so a new field must be added at the same index in each of
 * them.
 */
public class UFExpr extends SchemaTraverser implements ImmObject {

    public static final Schema SCHEMA = MetaSchemaUFN.SCHEMA;
    public static final String TYPE_NAME = "UFExpr";

    /**
     * These four fields are required and are never null after create or any setter; only format
     * may be null.
     */
    private final EntityRef entity;
    private final AttrRef attr;
    private final lorvotec.odl.intf.types.query.ValueExpr expr;
    private final lorvotec.odl.intf.types.datatypes.DataType type;
    /**
     * Optional; may be null.
     */
    private final ExprFormat format;

    /**
     * Private, so every instance is made by create or a setter, and these check the required
     * fields first.
     */
    private UFExpr(EntityRef entity, AttrRef attr, lorvotec.odl.intf.types.query.ValueExpr expr, lorvotec.odl.intf.types.datatypes.DataType type, ExprFormat format) {
        this.entity = entity;
        this.attr = attr;
        this.expr = expr;
        this.type = type;
        this.format = format;
    }

    /**
     * Throws SchemaException if any of the four required references is null; formatOrNull is
     * stored as given, null included.
     */
    public static UFExpr create(EntityRef entity, AttrRef attr, lorvotec.odl.intf.types.query.ValueExpr expr, lorvotec.odl.intf.types.datatypes.DataType type, ExprFormat formatOrNull) {
        SchemaException.ensure(entity != null);
        SchemaException.ensure(attr != null);
        SchemaException.ensure(expr != null);
        SchemaException.ensure(type != null);
        return new UFExpr(entity, attr, expr, type, formatOrNull);
    }

    public EntityRef getEntity() {
        return entity;
    }

    public AttrRef getAttr() {
        return attr;
    }

    public lorvotec.odl.intf.types.query.ValueExpr getExpr() {
        return expr;
    }

    public lorvotec.odl.intf.types.datatypes.DataType getType() {
        return type;
    }

    /**
     * Returns null when no format was given or when the optional field was skipped during
     * construction.
     */
    public ExprFormat tryGetFormat() {
        return format;
    }

    /**
     * Each set method copies the other four fields into a new instance and leaves this one
     * unchanged; the required ones repeat the non-null check of create.
     */
    public UFExpr setEntity(EntityRef entity) {
        SchemaException.ensure(entity != null);
        return new UFExpr(entity, attr, expr, type, format);
    }

    public UFExpr setAttr(AttrRef attr) {
        SchemaException.ensure(attr != null);
        return new UFExpr(entity, attr, expr, type, format);
    }

    public UFExpr setExpr(lorvotec.odl.intf.types.query.ValueExpr expr) {
        SchemaException.ensure(expr != null);
        return new UFExpr(entity, attr, expr, type, format);
    }

    public UFExpr setType(lorvotec.odl.intf.types.datatypes.DataType type) {
        SchemaException.ensure(type != null);
        return new UFExpr(entity, attr, expr, type, format);
    }

    /**
     * Accepts null, which clears the format.
     */
    public UFExpr setFormat(ExprFormat formatOrNull) {
        return new UFExpr(entity, attr, expr, type, formatOrNull);
    }


    /**
     * Only another UFExpr can be equal; null fails the instanceof test, so eq's own null check
     * matters only to direct callers.
     */
    public boolean equals(Object obj) {
        return obj instanceof UFExpr &&
            eq((UFExpr) obj);
    }

    /** Semantic equality. */
    public boolean eq(UFExpr obj) {

        if (obj == null) { return false; }
        if (this == obj) { return true; }

        // Compares field by field with each type's eq and stops at the first mismatch; the format
        // fields count as equal when both are null.
        return
            eqEntity(this, obj) &&
            eqAttr(this, obj) &&
            eqExpr(this, obj) &&
            eqType(this, obj) &&
            eqFormat(this, obj);
    }

    /**
     * Two nulls match, one null does not, and otherwise the field's own eq decides; the other eq
     * helpers follow the same pattern.
     */
    private static boolean eqEntity(UFExpr o1, UFExpr o2) {
        EntityRef f1 = o1.getEntity();
        EntityRef f2 = o2.getEntity();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }

    private static boolean eqAttr(UFExpr o1, UFExpr o2) {
        AttrRef f1 = o1.getAttr();
        AttrRef f2 = o2.getAttr();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }

    private static boolean eqExpr(UFExpr o1, UFExpr o2) {
        lorvotec.odl.intf.types.query.ValueExpr f1 = o1.getExpr();
        lorvotec.odl.intf.types.query.ValueExpr f2 = o2.getExpr();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }

    private static boolean eqType(UFExpr o1, UFExpr o2) {
        lorvotec.odl.intf.types.datatypes.DataType f1 = o1.getType();
        lorvotec.odl.intf.types.datatypes.DataType f2 = o2.getType();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }

    private static boolean eqFormat(UFExpr o1, UFExpr o2) {
        ExprFormat f1 = o1.tryGetFormat();
        ExprFormat f2 = o2.tryGetFormat();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }

    /**
     * Provides readable representation for debugging.
     */
    public String toString() {
        // A missing format prints as "null" through StringBuffer.append(Object).
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("entity=");
        out.append(getEntity());
        out.append(", ");
        out.append("attr=");
        out.append(getAttr());
        out.append(", ");
        out.append("expr=");
        out.append(getExpr());
        out.append(", ");
        out.append("type=");
        out.append(getType());
        out.append(", ");
        out.append("format=");
        out.append(tryGetFormat());
        out.append("}");
        return out.toString();
    }

    /**
     * Cached hash, where 0 means not yet computed.
     */
    private int hash = 0;
    private static final int TYPE_HASH = -1794668506;
    public int hashCode() {
        // The hash is computed on the first call only; the fields are final, so it stays correct
        // for the life of the object.
        if (hash == 0) {
            int h = TYPE_HASH;
            h ^= entity.hashCode() + 1672228147;
            h ^= attr.hashCode() - 606193855;
            h ^= expr.hashCode() - 606070971;
            h ^= type.hashCode() - 605623158;
            // A null format contributes the constant alone, while a present one contributes its
            // hash plus the same constant.
            h ^= format == null ? 1701724487 : format.hashCode() + 1701724487;
            // A computed 0 is stored as TYPE_HASH instead, because 0 would look uncomputed and be
            // recalculated on every call.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }

    public boolean schemaIsStruct() {
        return true;
    }
    public StructTraverser schemaStructTrav() {
        return new StructTraverser() {
            // Indexes follow the Constr order, and any index outside 0 to 4 throws.
            public SchemaTraverser tryGetField(int fieldIndex) {
                switch (fieldIndex) {
                    case 0: return getEntity();
                    case 1: return getAttr();
                    case 2: return getExpr();
                    case 3: return getType();
                    // May return null when no format is set.
                    case 4: return tryGetFormat();
                    default: throw SchemaException.err();
                }
            }
            // No field here has a default value, which is why skipNextDefField always throws.
            public boolean isDefault(int fieldIndex) {
                return false;
            }
        };
    }

    /** Constructor */
    public static class Constr {
        /**
         * next == zero-based index of the currently accepted field.
         */
        private int next = 0;
        /**
         * Set by done and required by dispose, so calling dispose before done fails and calling
         * done twice fails.
         */
        private boolean isDone = false;

        /**
         * Or null if currently accepted field is not a required struct.
         */
        private EntityRef.Constr entityConstrOrNull = null;
        private AttrRef.Constr attrConstrOrNull = null;
        private lorvotec.odl.intf.types.query.ValueExpr.Constr exprConstrOrNull = null;
        private lorvotec.odl.intf.types.datatypes.DataType.Constr typeConstrOrNull = null;
        private ExprFormat.Constr formatConstrOrNull = null;

        /**
         * Filled from the sub-constructors as each field is finished; formatVal stays null if
         * field 4 was skipped.
         */
        private EntityRef entityVal;
        private AttrRef attrVal;
        private lorvotec.odl.intf.types.query.ValueExpr exprVal;
        private lorvotec.odl.intf.types.datatypes.DataType typeVal;
        private ExprFormat formatVal;

        private Constr() {}
        
        /**
         * Each call returns a new StructConstr, but all of them share this Constr's next, isDone
         * and field state.
         */
        public UntypedConstr asUntyped() {
            return new StructConstr() {
                /**
                 * But by the time nextFieldConstr is called,
                 * if the current field is optional, the value
                 * may not have been specified at all which means
                 * the previous field has not been disposed.
                 */
                private void disposePrevious() {
                    // next - 1 is the field whose constructor was handed out last, and -1 means
                    // none yet. Example: after nextFieldConstr has returned field 2, next is 3, so
                    // the next call moves exprConstrOrNull into exprVal.
                    switch (next - 1) {
                        case -1: break;

                        case 0: {
                            SchemaException.errN(entityConstrOrNull);
                            entityVal = entityConstrOrNull.dispose();
                            entityConstrOrNull = null;
                            break;
                        }
                        case 1: {
                            SchemaException.errN(attrConstrOrNull);
                            attrVal = attrConstrOrNull.dispose();
                            attrConstrOrNull = null;
                            break;
                        }
                        case 2: {
                            SchemaException.errN(exprConstrOrNull);
                            exprVal = exprConstrOrNull.dispose();
                            exprConstrOrNull = null;
                            break;
                        }
                        case 3: {
                            SchemaException.errN(typeConstrOrNull);
                            typeVal = typeConstrOrNull.dispose();
                            typeConstrOrNull = null;
                            break;
                        }
                        case 4: {
                            // Field 4 is optional; when it was skipped its constructor is null and
                            // formatVal keeps the null that skipNextOptField set.
                            if (formatConstrOrNull != null) {
                                formatVal = formatConstrOrNull.dispose();
                                formatConstrOrNull = null;
                            }
                            break;
                        }
                        default: throw SchemaException.err();
                    }
                }


                // Finishes the previous field before opening the next one, so the previously
                // returned constructor must be complete before this is called again.
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    // Post-increment means the switch sees the index being opened while next
                    // already points one further, as disposePrevious expects. A sixth call fails
                    // in disposePrevious because next - 1 is then 5.
                    switch (next++) {
                        case 0: {
                            entityConstrOrNull = EntityRef.constructor();
                            return entityConstrOrNull.asUntyped();
                        }
                        case 1: {
                            attrConstrOrNull = AttrRef.constructor();
                            return attrConstrOrNull.asUntyped();
                        }
                        case 2: {
                            exprConstrOrNull = lorvotec.odl.intf.types.query.ValueExpr.constructor();
                            return exprConstrOrNull.asUntyped();
                        }
                        case 3: {
                            typeConstrOrNull = lorvotec.odl.intf.types.datatypes.DataType.constructor();
                            return typeConstrOrNull.asUntyped();
                        }
                        case 4: {
                            formatConstrOrNull = ExprFormat.constructor();
                            return formatConstrOrNull.asUntyped();
                        }
                        default: throw SchemaException.err();
                    }
                }
                // Only field 4 can be skipped, and skipping at any other index throws.
                public void skipNextOptField() {
                    disposePrevious();
                    // Example: after the type field is given, next is 4, so this call disposes
                    // typeConstrOrNull, sets formatVal to null and leaves next at 5, ready for
                    // done.
                    switch (next++) {
                        case 4: {
                            formatVal = null;
                            return;
                        }
                        default: throw SchemaException.err();
                    }
                }
                public void skipNextDefField() {
                    throw SchemaException.err();
                }
                // Requires all five fields to have been opened or skipped, then finishes the last
                // one.
                public void done() {
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next == 5);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        /**
         * Builds the result only after done; create rechecks that the four required values are
         * present.
         */
        public UFExpr dispose() {
            SchemaException.ensure(isDone);
            return UFExpr.create(entityVal, attrVal, exprVal, typeVal, formatVal);
        }
    }

    /**
     * Each constructor builds one UFExpr; its state is not reset after dispose.
     */
    public static final Constr constructor() {
        return new Constr();
    }

}
