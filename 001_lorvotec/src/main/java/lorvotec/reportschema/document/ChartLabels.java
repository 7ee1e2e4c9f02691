/*
 * Immutable pair of strings, labels and labelsColor, both required to be non-null. Instances come
 * from create, from the two setters that return a modified copy, or from the Constr builder; each
 * checks for null before reaching the private constructor, so hashCode calls hashCode on both
 * fields without guarding. The struct traverser exposes the fields by index, 0 for labels and 1
 * for labelsColor, and Constr fills them in that same order from the schema runtime's untyped
 * constructor calls.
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

public class ChartLabels extends SchemaTraverser implements ImmObject {
    public static final Schema SCHEMA=MetaSchemaDocument.SCHEMA;

    public static final String TYPE_NAME="ChartLabels";
    private static final int TYPE_HASH=0x256CED5D;

    /**
     * Hash cache; zero means not yet computed.
     */
    private int hash=0;

    private final String labels;
    private final String labelsColor;

    /**
     * Does no checks; create and both setters test for null first.
     */
    private ChartLabels(String labels,
                        String labelsColor) {
        this.labels=labels;
        this.labelsColor=labelsColor;
    }

    public static ChartLabels create(String labels,
                                     String labelsColor) {
        SchemaException.ensure(labels!=null);
        SchemaException.ensure(labelsColor!=null);

        return new ChartLabels(labels,
                               labelsColor);
    }

    public String getLabels() { return labels; }

    public String getLabelsColor() { return labelsColor; }

    /**
     * Returns a new instance, keeping the other field and leaving this one unchanged.
     */
    public ChartLabels setLabels(String v) {
        SchemaException.ensure(v!=null);
        
        return new ChartLabels(v,labelsColor);
    }

    public ChartLabels setLabelsColor(String v) {
        SchemaException.ensure(v!=null);
        
        return new ChartLabels(labels,v);
    }

    public boolean equals(Object obj) {
        return obj instanceof ChartLabels && eq((ChartLabels)obj);
    }

    public boolean eq(ChartLabels obj) {
        if (obj==null) return false;
        if (this==obj) return true;

        return eqLabels(this,obj)
               && eqLabelsColor(this,obj);
    }

    /**
     * Tolerates null, although the checked factories never let one through.
     */
    private static boolean eqLabels(ChartLabels o1, ChartLabels o2) {
        String v1=o1.getLabels();
        String v2=o2.getLabels();
        return v1==null ? v2==null : v2!=null && v1.equals(v2);
    }

    private static boolean eqLabelsColor(ChartLabels o1, ChartLabels o2) {
        String v1=o1.getLabelsColor();
        String v2=o2.getLabelsColor();
        return v1==null ? v2==null : v2!=null && v1.equals(v2);
    }

    /**
     * Gives e.g. {labels=Q1, labelsColor=blue} for labels Q1 and color blue.
     */
    public String toString() {
        StringBuffer out=new StringBuffer();

        out.append("{");
        out.append("labels=");
        out.append(getLabels());
        out.append(", ");
        out.append("labelsColor=");
        out.append(getLabelsColor());
        out.append("}");

        return out.toString();
    }

    public int hashCode() {
        if (hash==0) {
            int h=TYPE_HASH;
            // Each field's hash is offset by its own constant before mixing, so swapping the two
            // strings usually changes the result.
            h^=labels.hashCode()+1860086095;
            h^=labelsColor.hashCode()+429264724;
            // Zero maps to TYPE_HASH so a computed hash is never mistaken for the empty cache.
            hash=h==0 ? TYPE_HASH : h;
        }

        return hash;
    }

    public boolean schemaIsStruct() { return true; }

    public StructTraverser schemaStructTrav() { return new StructTraverser() {
        // Field order is fixed: 0 is labels, 1 is labelsColor, any other index throws.
        public SchemaTraverser tryGetField(int fieldIndex) {
            switch (fieldIndex) {
                case 0: return new SchemaTraverser() {
                    public SimpleVal schemaSimpleTrav() {
                        return SimpleVal.createString(getLabels());
                    }

                    public boolean schemaIsSimple() { return true; }
                };

                case 1: return new SchemaTraverser() {
                    public SimpleVal schemaSimpleTrav() {
                        return SimpleVal.createString(getLabelsColor());
                    }

                    public boolean schemaIsSimple() { return true; }
                };

                default: throw SchemaException.err();
            }
        }

        // Neither field has a default, so both are reported as explicitly set.
        public boolean isDefault(int fieldIndex) {
            return false;
        }
    }; }

    public static class Constr {
        /**
         * Number of fields started so far; the field at next-1 may still have an open
         * sub-constructor.
         */
        private int next=0;
        private boolean isDone=false;

        private SimpleConstr labelsConstrOrNull=null;
        private SimpleConstr labelsColorConstrOrNull=null;

        private String labelsVal;
        private String labelsColorVal;

        private Constr() {
        }

        public UntypedConstr asUntyped() { return new StructConstr() {
            // Finishes the field started last: with next at 1 it reads labels, with next at 2 it
            // reads labelsColor, and with next at 0 nothing is open.
            private void disposePrevious() {
                switch (next-1) {
                    case -1: break;

                    case 0: {
                        SchemaException.errN(labelsConstrOrNull);
                        labelsVal=labelsConstrOrNull.dispose().asString();
                        labelsConstrOrNull=null;
                        break;
                    }

                    case 1: {
                        SchemaException.errN(labelsColorConstrOrNull);
                        labelsColorVal=labelsColorConstrOrNull.dispose().asString();
                        labelsColorConstrOrNull=null;
                        break;
                    }

                    default: throw SchemaException.err();
                }
            }

            // Closes the previous field, then opens the next; a third call throws after closing
            // labelsColor.
            public UntypedConstr nextFieldConstr() {
                disposePrevious();

                switch (next++) {
                    case 0: {
                        labelsConstrOrNull=SimpleConstr.create();
                        return labelsConstrOrNull;
                    }

                    case 1: {
                        labelsColorConstrOrNull=SimpleConstr.create();
                        return labelsColorConstrOrNull;
                    }

                    default: throw SchemaException.err();
                }
            }

            // There are no optional fields, so after closing the previous one this always throws.
            public void skipNextOptField() {
                disposePrevious();

                switch (next++) {
                    default: throw SchemaException.err();
                }
            }

            public void skipNextDefField() {
                throw SchemaException.err();
            }

            public void done() {
                SchemaException.ensure(!isDone);
                // Both fields must have been started; done then closes the second.
                SchemaException.ensure(next==2);

                disposePrevious();

                isDone=true;
            }
        }; }

        /**
         * Only valid after done; create then rejects any field value still null.
         */
        public ChartLabels dispose() {
            SchemaException.ensure(isDone);

            return ChartLabels.create(labelsVal,
                                      labelsColorVal);
        }
    }

    public static final Constr constructor() { return new Constr(); }
}
