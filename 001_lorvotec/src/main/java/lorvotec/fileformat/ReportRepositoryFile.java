/*
 * Immutable pair of a ReportRepository and a UFSchemaCompact. Both fields are required to be
 * non-null by create and by the two setters, and the setters return new instances rather than
 * changing this one. Equality compares the fields in order with their eq methods, and the hash is
 * cached after its first computation. The schema runtime reads the pair through schemaStructTrav
 * as fields 0 and 1. It builds one through the nested Constr, which walks the same two fields in
 * order, then calls done, then dispose.
 */
package lorvotec.fileformat;

import lorvotec.fileformat.types.repository.ReportRepository;
import lorvotec.fileformat.types.ufn.UFSchemaCompact;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class ReportRepositoryFile extends SchemaTraverser implements ImmObject {
    public static final Schema SCHEMA = MetaSchemaFileFormat.SCHEMA;
    public static final String TYPE_NAME = "ReportRepositoryFile";
    /**
     * Seed for hashCode, and also the value cached when the computed hash would be zero.
     */
    private static final int TYPE_HASH = 835107418;
    /**
     * Cached hash, where zero means not yet computed.
     */
    private int hash = 0;
    private final ReportRepository rep;
    private final UFSchemaCompact ufn;
    /**
     * Stores the fields as given, because create and the setters do the null checks.
     */
    private ReportRepositoryFile(ReportRepository rep, UFSchemaCompact ufn) {
        this.rep = rep;
        this.ufn = ufn;
    }
    public static ReportRepositoryFile create(ReportRepository rep, UFSchemaCompact ufn) {
        SchemaException.ensure(rep != null);
        SchemaException.ensure(ufn != null);
        return new ReportRepositoryFile(rep, ufn);
    }
    public ReportRepository getRep() {
        return this.rep;
    }
    public UFSchemaCompact getUfn() {
        return this.ufn;
    }
    /**
     * Returns a copy with rep replaced and ufn carried over.
     */
    public ReportRepositoryFile setRep(ReportRepository rep) {
        SchemaException.ensure(rep != null);
        return new ReportRepositoryFile(rep, ufn);
    }
    /**
     * Returns a copy with ufn replaced and rep carried over.
     */
    public ReportRepositoryFile setUfn(UFSchemaCompact ufn) {
        SchemaException.ensure(ufn != null);
        return new ReportRepositoryFile(rep, ufn);
    }
    public boolean equals(Object obj) {
        if (!(obj instanceof ReportRepositoryFile)) {
            return false;
        }
        return eq((ReportRepositoryFile)obj);
    }
    /**
     * Checks identity first, then requires both fields to be equal; eqUfn is not evaluated when
     * the reps already differ.
     */
    public boolean eq(ReportRepositoryFile obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        return
            eqRep(this, obj) &&
            eqUfn(this, obj);
    }
    /**
     * Two nulls count as equal and one null as unequal; otherwise ReportRepository.eq decides.
     */
    private static boolean eqRep(
        ReportRepositoryFile o1, ReportRepositoryFile o2) {
        ReportRepository f1 = o1.getRep();
        ReportRepository f2 = o2.getRep();
        return f1 == null ? f2 == null : f2 != null &&  f1.eq(f2);
    }
    private static boolean eqUfn(
        ReportRepositoryFile o1, ReportRepositoryFile o2) {
        UFSchemaCompact f1 = o1.getUfn();
        UFSchemaCompact f2 = o2.getUfn();
        return f1 == null ? f2 == null : f2 != null &&  f1.eq(f2);
    }
    /**
     * Produces "{rep=<rep>, ufn=<ufn>}" from each field's toString.
     */
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("rep").append("=").append(getRep());
        out.append(", ");
        out.append("ufn").append("=").append(getUfn());
        out.append("}");
        return out.toString();
    }
    /**
     * Starts from TYPE_HASH and XORs in each field's hash shifted by its own constant. Because the
     * shifts differ, two fields with the same hash never cancel each other out. A zero result is
     * stored as TYPE_HASH.
     */
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            h ^= this.rep.hashCode() + 1227387213;
            h ^= this.ufn.hashCode() + 1227390125;
            this.hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
    public boolean schemaIsStruct() {
        return true;
    }
    public StructTraverser schemaStructTrav() {
        return new StructTraverser() {
            // Field indices follow declaration order, with 0 for rep and 1 for ufn; any other
            // index is an error.
            public SchemaTraverser tryGetField(int fieldIndex) {
                switch (fieldIndex) {
                case 0: return ReportRepositoryFile.this.getRep();
                case 1: return ReportRepositoryFile.this.getUfn();
                default: throw SchemaException.err();
                }
            }
            // Reports no field as holding a default value.
            public boolean isDefault(int fieldIndex) {
                return false;
            }
        };
    }
    /**
     * Sequential builder: next is the index of the next field to start, the ConstrOrNull fields
     * hold the nested builder of the field in progress, and repVal and ufnVal receive the finished
     * values.
     */
    public static class Constr {
        private int next = 0;
        private boolean isDone = false;
        private ReportRepository.Constr repConstrOrNull = null;
        private UFSchemaCompact.Constr ufnConstrOrNull = null;
        private ReportRepository repVal;
        private UFSchemaCompact ufnVal;
        private Constr() {
        }
        public UntypedConstr asUntyped() {
            return new StructConstr() {
                // Finishes the field started last (index next - 1) by moving its builder's result
                // into the value slot and clearing the builder; when nothing has been started yet
                // (next is 0), it does nothing.
                private void disposePrevious() {
                    switch (Constr.this.next - 1) {
                    case -1:
                        break;
                    case 0:
                        {
                            SchemaException.errN(Constr.this.repConstrOrNull);
                            Constr.this.repVal = Constr.this.repConstrOrNull.dispose();
                            Constr.this.repConstrOrNull = null;
                            break;
                        }
                    case 1:
                        {
                            SchemaException.errN(Constr.this.ufnConstrOrNull);
                            Constr.this.ufnVal = Constr.this.ufnConstrOrNull.dispose();
                            Constr.this.ufnConstrOrNull = null;
                            break;
                        }
                    default:
                        throw SchemaException.err();
                    }
                }
                // Trace: the first call, with next at 0, disposes nothing, returns a rep builder
                // and sets next to 1. The second call stores repVal, returns a ufn builder and
                // sets next to 2. A third call raises an error.
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    switch (Constr.this.next++) {
                    case 0:
                        {
                            Constr.this.repConstrOrNull = ReportRepository.constructor();
                            return Constr.this.repConstrOrNull.asUntyped();
                        }
                    case 1:
                        {
                            Constr.this.ufnConstrOrNull = UFSchemaCompact.constructor();
                            return Constr.this.ufnConstrOrNull.asUntyped();
                        }
                    default:
                        throw SchemaException.err();
                    }
                }
                // Both fields are mandatory, so skipping always ends in an error, after the
                // previous field has been finished.
                public void skipNextOptField() {
                    disposePrevious();
                    switch (Constr.this.next++) {
                    default:
                        throw SchemaException.err();
                    }
                }
                // No field has a default that could be skipped.
                public void skipNextDefField() {
                    throw SchemaException.err();
                }
                // Allowed once and only after both fields were started, and it then finishes ufn.
                public void done() {
                    SchemaException.ensure(!Constr.this.isDone);
                    SchemaException.ensure(Constr.this.next == 2);
                    disposePrevious();
                    Constr.this.isDone = true;
                }
            };
        }
        /**
         * Requires done to have run, and create checks again that both values are non-null.
         */
        public ReportRepositoryFile dispose() {
            SchemaException.ensure(this.isDone);
            return ReportRepositoryFile.create(
                this.repVal, this.ufnVal);
        }
    }
    public static final Constr constructor() {
        return new Constr();
    }
}
