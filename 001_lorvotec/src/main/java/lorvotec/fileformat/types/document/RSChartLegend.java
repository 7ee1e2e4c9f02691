/*
 * Holds an immutable chart legend record of a visibility flag and a position taken from
 * RSChartLegendPos. schemaStructTrav exposes the flag as a boolean simple value at index 0 and the
 * position object itself at index 1. Constr accepts the fields in that order, the second through
 * RSChartLegendPos's own constructor, and after done its dispose builds the record through create,
 * where only the position is checked for null.
 */
package lorvotec.fileformat.types.document;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RSChartLegend extends SchemaTraverser implements ImmObject {
    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
    public static final String TYPE_NAME = "RSChartLegend";
    private static final int TYPE_HASH = 171459722;
    private int hash = 0;
    private final boolean visible;
    /**
     * Never null: create and setPos reject null, and hashCode dereferences it.
     */
    private final RSChartLegendPos pos;
    private RSChartLegend(boolean visible, RSChartLegendPos pos) {
        this.visible = visible;
        this.pos = pos;
    }
    public static RSChartLegend create(boolean visible, RSChartLegendPos pos) {
        SchemaException.ensure(true);
        SchemaException.ensure(pos != null);
        return new RSChartLegend(visible, pos);
    }
    public boolean getVisible() {
        return visible;
    }
    public RSChartLegendPos getPos() {
        return pos;
    }
    public RSChartLegend setVisible(boolean visible) {
        SchemaException.ensure(true);
        return new RSChartLegend(visible, pos);
    }
    public RSChartLegend setPos(RSChartLegendPos pos) {
        SchemaException.ensure(pos != null);
        return new RSChartLegend(visible, pos);
    }
    public boolean equals(Object obj) {
        return obj instanceof RSChartLegend && eq((RSChartLegend)obj);
    }
    /**
     * Positions are compared with RSChartLegendPos.eq, which compares variant numbers, so any two
     * right positions match.
     */
    public boolean eq(RSChartLegend obj) {
        if (obj == null)
            return false;
        if (this == obj)
            return true;
        return eqVisible(this, obj) && eqPos(this, obj);
    }
    private static boolean eqVisible(RSChartLegend o1, RSChartLegend o2) {
        boolean f1 = o1.getVisible();
        boolean f2 = o2.getVisible();
        return f1 == f2;
    }
    private static boolean eqPos(RSChartLegend o1, RSChartLegend o2) {
        RSChartLegendPos f1 = o1.getPos();
        RSChartLegendPos f2 = o2.getPos();
        return (f1 == null) ? f2 == null : (f2 != null) && f1.eq(f2);
    }
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");out.append("visible=");out.append(getVisible());out.append(", ");out.append("pos=");out.append(getPos());out.append("}");return out.toString();
    }
    /**
     * The boolean maps to one of two fixed constants, which is then XORed in together with the
     * position hash; a zero result is stored as TYPE_HASH so the lazy cache stays set.
     */
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            h ^= (visible ? -1936928478 : 1936928477);
            h ^= (pos.hashCode() + 1227385604);
            hash = (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }
    public boolean schemaIsStruct() {
        return true;
    }
    /**
     * Index 0 wraps visible as a boolean value, index 1 hands out the RSChartLegendPos instance,
     * which is itself a variant traverser, and any other index throws.
     */
    public StructTraverser schemaStructTrav() {
        return new StructTraverser() {
            public SchemaTraverser tryGetField(int fieldIndex) {
                switch (fieldIndex) {
                    case 0:
                        return new SchemaTraverser() {
                            public SimpleVal schemaSimpleTrav() {
                                return SimpleVal.createBool(getVisible());
                            }
                            public boolean schemaIsSimple() {
                                return true;
                            }
                        };
                    case 1:
                        return getPos();
                    default:
                        throw SchemaException.err();
                }
            }
            // Always false: neither field has a default, which matches skipNextDefField throwing
            // on every call.
            public boolean isDefault(int fieldIndex) {
                return false;
            }
        };
    }
    /**
     * Builds an RSChartLegend field by field; next counts started fields, and each field's
     * sub-constructor is converted into its value slot when the next field starts or done runs.
     */
    public static class Constr {
        private int next = 0;
        private boolean isDone = false;
        private SimpleConstr visibleConstrOrNull = null;
        private RSChartLegendPos.Constr posConstrOrNull = null;
        private boolean visibleVal;
        private RSChartLegendPos posVal;
        private Constr() {}
        public UntypedConstr asUntyped() {
            return new StructConstr() {
                // Converts the field at next - 1; for example, after both nextFieldConstr calls
                // next == 2, so done lands in case 1 and takes the finished position from
                // RSChartLegendPos.Constr.dispose.
                private void disposePrevious() {
                    switch (next - 1) {
                        case -1:
                            break;
                        case 0:
                            SchemaException.errN(visibleConstrOrNull);
                            visibleVal = visibleConstrOrNull.dispose().asBool();
                            visibleConstrOrNull = null;
                            break;
                        case 1:
                            SchemaException.errN(posConstrOrNull);
                            posVal = posConstrOrNull.dispose();
                            posConstrOrNull = null;
                            break;
                        default:
                            throw SchemaException.err();
                    }
                }
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    switch (next++) {
                        case 0:
                            visibleConstrOrNull = SimpleConstr.create();
                            return visibleConstrOrNull;
                        case 1:
                            // The caller must choose a variant on the returned untyped view and
                            // call its done, or the position constructor has no result when this
                            // field is disposed.
                            posConstrOrNull = RSChartLegendPos.constructor();
                            return posConstrOrNull.asUntyped();
                        default:
                            throw SchemaException.err();
                    }
                }
                public void skipNextOptField() {
                    disposePrevious();
                    switch (next++) {
                        default:
                            throw SchemaException.err();
                    }
                }
                public void skipNextDefField() {
                    throw SchemaException.err();
                }
                // Needs exactly two started fields and no earlier done; only then are both visible
                // and pos set for dispose.
                public void done() {
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next == 2);
                    disposePrevious();
                    isDone = true;
                }
            };
        }
        public RSChartLegend dispose() {
            SchemaException.ensure(isDone);
            return create(visibleVal,posVal);
        }
    }
    public static final Constr constructor() {
        return new Constr();
    }
}
