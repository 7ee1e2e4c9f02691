/*
 * Represents an immutable chart title: a visibility flag, a label and an area fill. The visibility
 * flag is the only field with a default. schemaStructTrav lets the schema runtime read the three
 * fields by index and report whether visible still holds its default. Constr builds an instance
 * from fields supplied in the same index order, and it accepts either an explicit value or a skip
 * for the defaulted flag. Setters copy the other two fields into a new instance, so the cached
 * hash never goes stale.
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

public class RSVChartTitle extends SchemaTraverser
    implements ImmObject {
    
    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
    
    
    public static final String TYPE_NAME = "RSVChartTitle";

    private static  final int TYPE_HASH = -905563857;

    /**
     * Lazily filled by hashCode; zero means not yet computed, and a computed zero is replaced by
     * TYPE_HASH so the value is cached once.
     */
    private int hash = 0;

    private final boolean visible;
    private final RSVChartLabel title;
    private final RSAreaFill areaStyle;

    private RSVChartTitle(boolean visible,
                          RSVChartLabel title,
                          RSAreaFill areaStyle) {
        this.visible   = visible;
        this.title     = title;
        this.areaStyle = areaStyle;
    }

    /**
     * Single validation point for the two object fields; the private constructor trusts its
     * arguments, and Constr.dispose also comes through here.
     */
    public static RSVChartTitle create(boolean visible,
                                       RSVChartLabel title,
                                       RSAreaFill areaStyle) {
        SchemaException.ensure(true);
        SchemaException.ensure(title != null);
        SchemaException.ensure(areaStyle != null);
        return new RSVChartTitle(visible, title, areaStyle);
    }

    /**
     * Shared by isDefault and skipNextDefField, so a title built by skipping visible reports it as
     * default when traversed.
     */
    private static final boolean DEFAULT_VISIBLE_VALUE = true;
    
    
    public boolean getVisible() {
        return visible;
    }
    
    public RSVChartLabel getTitle() {
        return title;
    }
    
    public RSAreaFill getAreaStyle() {
        return areaStyle;
    }
    
    
    public RSVChartTitle setVisible(boolean visible) {
        SchemaException.ensure(true);
        return new RSVChartTitle(visible, title, areaStyle);
    }
    
    public RSVChartTitle setTitle(RSVChartLabel title) {
        SchemaException.ensure(title != null);
        return new RSVChartTitle(visible, title, areaStyle);
    }
    
    public RSVChartTitle setAreaStyle(RSAreaFill areaStyle) {
        SchemaException.ensure(areaStyle != null);
        return new RSVChartTitle(visible, title, areaStyle);
    }

    public boolean equals (Object obj) {
        return obj instanceof RSVChartTitle &&
               eq((RSVChartTitle) obj);
    }

    /**
     * Value equality over all three fields, checked in the order visible, title, areaStyle. The
     * object fields are compared with their own eq methods.
     */
    public boolean eq (RSVChartTitle obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        return eqVisible(this, obj) &&
               eqTitle(this, obj) &&
               eqAreaStyle(this, obj);
    }

    private static boolean eqVisible(RSVChartTitle o1,
                                     RSVChartTitle o2) {
        boolean f1 = o1.getVisible();
        boolean f2 = o2.getVisible();
        return f1 == f2;
    }

    private static boolean eqTitle(RSVChartTitle o1,
                                   RSVChartTitle o2) {
        RSVChartLabel f1 = o1.getTitle();
        RSVChartLabel f2 = o2.getTitle();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqAreaStyle(RSVChartTitle o1,
                                       RSVChartTitle o2) {
        RSAreaFill f1 = o1.getAreaStyle();
        RSAreaFill f2 = o2.getAreaStyle();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    /**
     * Renders, for example, {visible=true, title=<label text>, areaStyle=<fill text>}.
     */
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("visible=");
        out.append(getVisible());
        out.append(", ");
        out.append("title=");
        out.append(getTitle());
        out.append(", ");
        out.append("areaStyle=");
        out.append(getAreaStyle());
        out.append("}");
        return out.toString();
    }

    /**
     * Folds each field into TYPE_HASH with XOR: one of two constants for the flag, and the nested
     * hashes shifted by fixed offsets. title and areaStyle are dereferenced directly because
     * create and the setters reject null for both.
     */
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            h ^= visible ? -1936928478 : 1936928477;
            h ^= title.hashCode() - 1594921208;
            h ^= areaStyle.hashCode() + 652026324;
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }

    public boolean schemaIsStruct() {
        return true;
    }

    /**
     * Index 0 wraps visible as a simple boolean, 1 and 2 return the nested label and fill as their
     * own traversers, and any other index throws.
     */
    public StructTraverser schemaStructTrav() {
        return new StructTraverser() {
            public SchemaTraverser tryGetField(int fieldIndex) {
                switch (fieldIndex) {
                case 0: return new SchemaTraverser() {
                    public SimpleVal schemaSimpleTrav() {
                        return SimpleVal.createBool(getVisible());
                    }
                    public boolean schemaIsSimple() {
                        return true;
                    }
                };
                case 1: return getTitle();
                case 2: return getAreaStyle();
                default: throw SchemaException.err();
                }
            }
            // Only field 0 can be default. It counts as default when visible equals
            // DEFAULT_VISIBLE_VALUE, so a title with visible set to true reports default even if
            // it was given explicitly.
            public boolean isDefault(int fieldIndex) {
                switch (fieldIndex) {
                case 0: return DEFAULT_VISIBLE_VALUE == getVisible();
                default: return false;
                }
            }
        };
    }

    /**
     * Accumulates the three fields through the StructConstr from asUntyped; every such view shares
     * the counters and slots held here. A field's sub-constructor is drained only when the next
     * field is opened or skipped, or when done runs.
     */
    public static class Constr {

        /**
         * Index of the field to be opened or skipped next; next - 1 is the one that may still hold
         * a pending sub-constructor.
         */
        private int next = 0;
        private boolean isDone = false;

        private SimpleConstr           visibleConstrOrNull    = null;
        private RSVChartLabel.Constr   titleConstrOrNull      = null;
        private RSAreaFill.Constr      areaStyleConstrOrNull  = null;

        private boolean        visibleVal;
        private RSVChartLabel  titleVal;
        private RSAreaFill     areaStyleVal;

        private Constr() {
        }

        public UntypedConstr asUntyped() {
            return new StructConstr() {
                // The null test on field 0 covers the case where visible was skipped rather than
                // opened. In that case visibleVal already holds the default and there is nothing
                // to drain, whereas title and areaStyle can only be opened.
                private void disposePrevious() {
                    switch (next - 1) {
                    case -1:
                        break;
                    case 0:
                        if (visibleConstrOrNull != null) {
                            visibleVal        = visibleConstrOrNull.dispose().asBool();
                            visibleConstrOrNull = null;
                        }
                        break;
                    case 1:
                        SchemaException.errN(titleConstrOrNull);
                        titleVal        = titleConstrOrNull.dispose();
                        titleConstrOrNull = null;
                        break;
                    case 2:
                        SchemaException.errN(areaStyleConstrOrNull);
                        areaStyleVal        = areaStyleConstrOrNull.dispose();
                        areaStyleConstrOrNull = null;
                        break;
                    default:
                        throw SchemaException.err();
                    }
                }
                
                // Drains the previous field, then opens a sub-constructor for index next and
                // advances it. For example, three calls open visible, title and areaStyle in turn,
                // and a fourth throws.
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    switch(next++) {
                    case 0:
                        visibleConstrOrNull = SimpleConstr.create();
                        return visibleConstrOrNull;
                    case 1:
                        titleConstrOrNull = RSVChartLabel.constructor();
                        return titleConstrOrNull.asUntyped();
                    case 2:
                        areaStyleConstrOrNull = RSAreaFill.constructor();
                        return areaStyleConstrOrNull.asUntyped();
                    default:
                        throw SchemaException.err();
                    }
                }
                
                // No field here is optional, so this always throws, after draining the previous
                // field and advancing next.
                public void skipNextOptField() {
                    disposePrevious();
                    switch(next++) {
                    default:
                        throw SchemaException.err();
                    }
                }
                
                // Only index 0 can be skipped. For example, at next = 0 nothing is drained, next
                // becomes 1 and visibleVal is set to true; at any other position it throws with
                // next already advanced.
                public void skipNextDefField() {
                    disposePrevious();
                    switch(next++) {
                    case 0:
                        visibleVal = DEFAULT_VISIBLE_VALUE;
                        return;
                    default:
                        throw SchemaException.err();
                    }
                }
                
                // Needs all three fields handled (next == 3) and no earlier done. The final drain
                // turns the area fill constructor into areaStyleVal.
                public void done() {
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next == 3);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        /**
         * Valid only after done; create rejects a missing title or area fill.
         */
        public RSVChartTitle dispose() {
            SchemaException.ensure(isDone);
            return RSVChartTitle.create(visibleVal, titleVal, areaStyleVal);
        }
    }

    public static final Constr constructor() {
        return new Constr();
    }
}
