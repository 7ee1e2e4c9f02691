/*
 * Immutable record that pairs an RSVChartBackground with an RSBorderLine and exposes both to the
 * schema runtime as struct fields 0 and 1. Both fields are nested records and are themselves
 * traversers, so the struct traverser hands them out directly with no wrapping. The nested Constr
 * builds each field by delegating to that field type's own builder and collects the finished
 * values. It then creates the record through create, which rejects nulls. Setters return copies,
 * and the hash is cached after its first computation.
 */
package lorvotec.fileformat.types.document;

import lorvotec.fileformat.types.base.RSBorderLine;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RSAreaFill extends SchemaTraverser implements ImmObject {
    public final static Schema SCHEMA = MetaSchemaDocument.SCHEMA;
    public final static String TYPE_NAME = "RSAreaFill";
    private final static int TYPE_HASH = -231028463;

    private final RSVChartBackground background;
    private final RSBorderLine borderLine;

    /**
     * 0 means "not yet computed"; hashCode replaces a computed 0 with TYPE_HASH.
     */
    private int hash = 0;

    private RSAreaFill(RSVChartBackground background, RSBorderLine borderLine) {
        this.background = background;
        this.borderLine = borderLine;
    }

    /**
     * Both parts must be non-null; the setters enforce the same rule, so hashCode and toString may
     * dereference them.
     */
    public static RSAreaFill create(RSVChartBackground background, RSBorderLine borderLine) {
        SchemaException.ensure((background != null));
        SchemaException.ensure((borderLine != null));
        return new RSAreaFill(background, borderLine);
    }

    public RSVChartBackground getBackground() { return this.background; }
    public RSBorderLine getBorderLine() { return this.borderLine; }

    /**
     * Builds a new record that keeps the current border line; this instance is left unchanged.
     */
    public RSAreaFill setBackground(RSVChartBackground background) {
        SchemaException.ensure((background != null));
        return new RSAreaFill(background, this.borderLine);
    }

    public RSAreaFill setBorderLine(RSBorderLine borderLine) {
        SchemaException.ensure((borderLine != null));
        return new RSAreaFill(this.background, borderLine);
    }

    @Override
    public boolean equals(Object obj) { return (obj instanceof RSAreaFill) && eq((RSAreaFill)obj); }

    /**
     * A record is equal to itself at once; otherwise both parts are compared with their own eq
     * methods.
     */
    public boolean eq(RSAreaFill obj) {
        if (obj == null) { return false; }
        if (this == obj) { return true; }
        return eqBackground(this, obj) && eqBorderLine(this, obj);
    }

    private static boolean eqBackground(RSAreaFill o1, RSAreaFill o2) {
        final RSVChartBackground f1 = o1.getBackground();
        final RSVChartBackground f2 = o2.getBackground();
        // The null branches accept null parts symmetrically, although public paths never store
        // one.
        return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
    }
    private static boolean eqBorderLine(RSAreaFill o1, RSAreaFill o2) {
        final RSBorderLine f1 = o1.getBorderLine();
        final RSBorderLine f2 = o2.getBorderLine();
        return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
    }

    @Override
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("background="); out.append(this.getBackground()); out.append(", ");
        out.append("borderLine="); out.append(this.getBorderLine());
        out.append("}");
        return out.toString();
    }

    @Override
    public int hashCode() {
        // Each part's hash is offset by its own constant before the XOR. If the result is exactly
        // 0, TYPE_HASH is stored instead, so the cache check above keeps working.
        if (this.hash == 0) {
            int h = TYPE_HASH;
            h ^= (this.background.hashCode()) + 868316798;
            h ^= (this.borderLine.hashCode()) - 269761648;
            this.hash = (h == 0) ? TYPE_HASH : h;
        }
        return this.hash;
    }

    @Override
    public boolean schemaIsStruct() { return true; };

    @Override
    public StructTraverser schemaStructTrav() {
        RSAreaFill obj = this;
        return new StructTraverser() {
            @Override
            public SchemaTraverser tryGetField(int fieldIndex) {
                // Index 0 is the background and index 1 the border line. Both are returned as they
                // are because they extend SchemaTraverser; any other index throws.
                switch (fieldIndex) {
                    case 0: return obj.getBackground();
                    case 1: return obj.getBorderLine();
                    default: throw SchemaException.err();
                }
            }

            @Override
            public boolean isDefault(int fieldIndex) { return false; };
        };
    }

    /**
     * Builder for readers. Call asUntyped, then nextFieldConstr for the background and then the
     * border line, then done, then dispose. Views from asUntyped share this state.
     */
    public static class Constr {
        private int next = 0;
        private boolean isDone = false;
        private RSVChartBackground.Constr backgroundConstrOrNull = null;
        private RSBorderLine.Constr borderLineConstrOrNull = null;
        private RSVChartBackground backgroundVal;
        private RSBorderLine borderLineVal;

        private Constr() {};

        public UntypedConstr asUntyped() {
            return new StructConstr() {
                private void disposePrevious() {
                    // next - 1 names the field whose builder was handed out last. That builder's
                    // dispose yields the finished part, which is kept, and the builder reference
                    // is dropped. Example: the second nextFieldConstr call sees next == 1, so it
                    // stores backgroundVal.
                    switch (next - 1) {
                        case -1: break;
                        case 0: {
                                SchemaException.errN(backgroundConstrOrNull);
                                backgroundVal = backgroundConstrOrNull.dispose();
                                backgroundConstrOrNull = null;
                            } break;
                        case 1: {
                                SchemaException.errN(borderLineConstrOrNull);
                                borderLineVal = borderLineConstrOrNull.dispose();
                                borderLineConstrOrNull = null;
                            } break;
                        default: throw SchemaException.err();
                    }
                }

                @Override
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    // Each call returns the untyped view of a fresh nested builder. next moves
                    // past the field, so a third call throws.
                    switch (next++) {
                        case 0: backgroundConstrOrNull = RSVChartBackground.constructor(); return backgroundConstrOrNull.asUntyped();
                        case 1: borderLineConstrOrNull = RSBorderLine.constructor(); return borderLineConstrOrNull.asUntyped();
                        default: throw SchemaException.err();
                    }
                }

                @Override
                public void skipNextOptField() {
                    // Neither field is optional, so this throws after finishing the previous
                    // field.
                    disposePrevious();
                    switch (next++) {
                        default: throw SchemaException.err();
                    }
                }

                @Override
                public void skipNextDefField() { throw SchemaException.err(); }

                @Override
                public void done() {
                    // done is allowed once, after both fields were requested. Its disposePrevious
                    // finishes the border-line builder.
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next == 2);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        public RSAreaFill dispose() {
            // Only valid after done; create repeats the null checks on both collected parts.
            SchemaException.ensure(isDone);
            return RSAreaFill.create(backgroundVal, borderLineVal);
        }
    }

    public final static Constr constructor() { return new Constr(); }
}
