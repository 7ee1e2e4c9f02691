/*
 * Immutable chart-title record holding a visibility flag, a label and an area fill, whose setters
 * each return a new instance instead of changing this one. create and the setters reject a null
 * label or fill, so every instance has both, and hashCode relies on that when it calls their
 * hashCode directly. schemaStructTrav exposes the three fields to schema walkers by index 0 to 2
 * and wraps the boolean as a simple value. Constr rebuilds an instance from a schema stream: its
 * StructConstr hands out one field constructor per nextFieldConstr call in index order, and it
 * collects each finished value when the next field is requested or at done. dispose then feeds the
 * collected values to create.
 */
package lorvotec.reportschema.document;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

//declare chart title
public class RSChartTitle extends SchemaTraverser implements ImmObject {

    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
    public static final String TYPE_NAME = "RSChartTitle";
    private static final int TYPE_HASH = -1649516997;

    /**
     * Cached hash, where 0 means not yet computed; hashCode never stores 0, so a computed value is
     * never thrown away.
     */
    private int hash = 0;
    private final boolean visible;
    private final RSChartLabel title;
    private final RSAreaFill areaStyle;

    private RSChartTitle(boolean visible, 
                         RSChartLabel title, 
                         RSAreaFill areaStyle) {
        this.visible = visible;
        this.title = title;
        this.areaStyle = areaStyle;
    }

    public static RSChartTitle create(boolean visible, 
                                      RSChartLabel title, 
                                      RSAreaFill areaStyle) {
        SchemaException.ensure(true);
        // Rejecting null here and in the setters is what lets hashCode call title.hashCode() and
        // areaStyle.hashCode() without checks.
        SchemaException.ensure(title != null);
        SchemaException.ensure(areaStyle != null);
        return new RSChartTitle(visible, 
                                title, 
                                areaStyle);
    }

    public boolean getVisible() {
        return visible;
    }

    public RSChartLabel getTitle() {
        return title;
    }

    public RSAreaFill getAreaStyle() {
        return areaStyle;
    }

    /**
     * This instance stays as it is; the copy carries one replaced field and starts with hash 0, so
     * it computes its own hash on first use.
     */
    public RSChartTitle setVisible(boolean visible) {
        SchemaException.ensure(true);
        return new RSChartTitle(visible, title, areaStyle);
    }

    public RSChartTitle setTitle(RSChartLabel title) {
        SchemaException.ensure(title != null);
        return new RSChartTitle(visible, title, areaStyle);
    }

    public RSChartTitle setAreaStyle(RSAreaFill areaStyle) {
        SchemaException.ensure(areaStyle != null);
        return new RSChartTitle(visible, title, areaStyle);
    }

    public boolean equals(Object obj) {
        return (obj instanceof RSChartTitle) && eq((RSChartTitle) obj);
    }

    /**
     * After the null and same-reference shortcuts the fields are compared one by one, with label
     * and fill using their own eq, so two titles built separately from equal parts are equal.
     */
    public boolean eq(RSChartTitle obj) {
        if (obj == null)
            return false;
        if (this == obj)
            return true;
        return  eqVisible(this, obj) && eqTitle(this, obj) && eqAreaStyle(this, obj);
    }

    private static boolean eqVisible(RSChartTitle o1, RSChartTitle o2) {
        boolean f1 = o1.getVisible();
        boolean f2 = o2.getVisible();
        return (f1 == f2);
    }

    private static boolean eqTitle(RSChartTitle o1, RSChartTitle o2) {
        RSChartLabel f1 = o1.getTitle();
        RSChartLabel f2 = o2.getTitle();
        // The null branches never fire for instances from create or the setters, which forbid a
        // null label or fill.
        return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
    }

    private static boolean eqAreaStyle(RSChartTitle o1, RSChartTitle o2) {
        RSAreaFill f1 = o1.getAreaStyle();
        RSAreaFill f2 = o2.getAreaStyle();
        return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
    }

    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("visible="); out.append(getVisible()); out.append(", ");
        out.append("title="); out.append(getTitle()); out.append(", ");
        out.append("areaStyle="); out.append(getAreaStyle());
        out.append("}");
        return out.toString();
    }

    public int hashCode() {
        if(hash == 0) {
            int h = TYPE_HASH;
            // Each field is XORed in with its own offset, and the boolean maps to one of two fixed
            // constants, so a true and a false title hash differently.
            h ^= (visible) ? -1936928478 : 1936928477;
            h ^= title.hashCode() - 1594921208;
            h ^= areaStyle.hashCode() + 652026324;
            // If the mix happens to be 0, TYPE_HASH is stored instead, so the 0 sentinel does not
            // force a recompute on every call.
            hash = (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }

    public boolean schemaIsStruct() {
        return true;
    }

    /**
     * Field indices follow declaration order (0 visible, 1 title, 2 areaStyle), and Constr below
     * expects the fields in this same order.
     */
    public StructTraverser schemaStructTrav() {
        return 
            new StructTraverser() {
                public SchemaTraverser tryGetField(int fieldIndex) {
                    switch(fieldIndex) {
                        case 0: 
                            // The boolean has no traverser of its own, so an anonymous one reports
                            // it as a simple bool value read on each call.
                            return new SchemaTraverser() {
                                public SimpleVal schemaSimpleTrav() {
                                    return SimpleVal.createBool(getVisible());
                                }
                                public boolean schemaIsSimple() {
                                    return true;
                                }
                        };
                        case 1: return getTitle();
                        case 2: return getAreaStyle();
                        default:
                            throw SchemaException.err();
                    }
                }

                // No field has a default value, so every index reports false.
                public boolean isDefault(int fieldIndex) {
                    return false;
                }
            };
    }

    public static class Constr {

        /**
         * Index of the next field constructor to hand out; once nextFieldConstr has returned field
         * i, it holds i+1.
         */
        private int next = 0;
        private boolean isDone = false;
        /**
         * Sub-constructor for the field now being filled; only the one at index next-1 is set, and
         * it is cleared once its value is collected.
         */
        private SimpleConstr visibleConstrOrNull = null;
        private RSChartLabel.Constr titleConstrOrNull = null;
        private RSAreaFill.Constr areaStyleConstrOrNull = null;

        /**
         * Collected field values, filled in by disposePrevious and read only by dispose after
         * done.
         */
        private boolean visibleVal;
        private RSChartLabel titleVal;
        private RSAreaFill areaStyleVal;

        private Constr() {
        }

        public UntypedConstr asUntyped() {
            return new StructConstr() {
                // Collects the value of the field handed out last. Example: after the first
                // nextFieldConstr, next is 1, so case 0 reads the finished bool into visibleVal;
                // before any field, next-1 is -1 and nothing happens.
                private void disposePrevious() {
                    switch(next - 1) {
                        case -1: return;
                        case 0: 
                            SchemaException.errN(visibleConstrOrNull);
                            visibleVal = visibleConstrOrNull.dispose().asBool();
                            visibleConstrOrNull = null;
                            return;
                        case 1: 
                            SchemaException.errN(titleConstrOrNull);
                            titleVal = titleConstrOrNull.dispose();
                            titleConstrOrNull = null;
                            return;
                        case 2: 
                            SchemaException.errN(areaStyleConstrOrNull);
                            areaStyleVal = areaStyleConstrOrNull.dispose();
                            areaStyleConstrOrNull = null;
                            return;
                        default: throw SchemaException.err();
                    }
                }

                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    // Post-increment means the case uses the old index, so the first call creates
                    // field 0 and leaves next at 1.
                    switch(next++) {
                        case 0: 
                            visibleConstrOrNull = SimpleConstr.create();
                            return visibleConstrOrNull;
                        case 1: 
                            titleConstrOrNull = RSChartLabel.constructor();
                            return titleConstrOrNull.asUntyped();
                        case 2: 
                            areaStyleConstrOrNull = RSAreaFill.constructor();
                            return areaStyleConstrOrNull.asUntyped();
                        default:
                            throw SchemaException.err();
                    }
                }

                // No field is optional, so the switch has only the default; the previous field is
                // still collected before the call fails.
                public void skipNextOptField() {
                    disposePrevious();
                    switch(next++) {
                        default:
                            throw SchemaException.err();
                    }
                }

                public void skipNextDefField() {
                    throw SchemaException.err();
                }

                // All three fields must have been handed out (next == 3), and done may run only
                // once; its disposePrevious collects areaStyle, which no later nextFieldConstr
                // call would collect.
                public void done() {
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next == 3);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        /**
         * Valid only after done; create then checks again that a title and an area fill were
         * actually supplied.
         */
        public RSChartTitle dispose() {
            SchemaException.ensure(isDone);
            return RSChartTitle.create(
                visibleVal,
                titleVal,
                areaStyleVal);
        }
    }

    /**
     * Schema field constr for type :RSChartTitle.
     */
    public static final Constr constructor() {
            return new Constr();
    }
}
