/*
 * Immutable schema value pairing a destination report path with link parameters, both required
 * non-null. Setters return new instances. Equality and a cached hash compare both fields.
 * schemaStructTrav exposes the fields as struct fields 0 and 1 for generic traversal. The nested
 * Constr builds an instance incrementally: callers open each field's constructor in order through
 * asUntyped, call done, then call dispose to get the finished RepositoryLink.
 */
package lorvotec.reportschema.document;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RepositoryLink extends SchemaTraverser implements ImmObject {
    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
    public static final String TYPE_NAME = "RepositoryLink";
    
    /**
     * Seed for hashCode, and also the value stored instead when the combined hash comes out as 0.
     */
    private static final int TYPE_HASH = -1210116476;
    
    /**
     * Lazily filled hash cache; 0 means not yet computed.
     */
    private int hash = 0;
    
    private final ReposedReportPath destRep;
    private final RSLinkParams params;
    
    /**
     * Private, so every instance goes through create or a setter, and each of these checks its
     * arguments for null.
     */
    private RepositoryLink(ReposedReportPath destRep, RSLinkParams params) {
        this.destRep = destRep;
        this.params = params;
    }
    
    /**
     * Never returns null.
     */
    public static RepositoryLink create(ReposedReportPath destRep, RSLinkParams params) {
        // Together with the setters' checks, these ensure calls are what let both getters promise
        // non-null.
        SchemaException.ensure(destRep != null);
        SchemaException.ensure(params != null);
        return new RepositoryLink(destRep, params);
    }
    
    /**
     * Never returns null.
     */
    public ReposedReportPath getDestRep() { return this.destRep; }
    /**
     * Never returns null.
     */
    public RSLinkParams getParams() { return this.params; }
    
    /**
     * {@code destRep} must not be null.
     */
    public RepositoryLink setDestRep(ReposedReportPath destRep) {
        SchemaException.ensure(destRep != null);
        // Builds a new instance that carries over the current params; the receiver's final fields
        // stay as they were.
        return new RepositoryLink(destRep, this.params);
    }
    
    /**
     * {@code params} must not be null.
     */
    public RepositoryLink setParams(RSLinkParams params) {
        SchemaException.ensure(params != null);
        return new RepositoryLink(this.destRep, params);
    }
    
    @Override
    public boolean equals(Object obj) {
        // Delegates to eq only for RepositoryLink instances, so another type or null compares
        // unequal.
        return (obj instanceof RepositoryLink) && this.eq((RepositoryLink)obj);
    }
    
    public boolean eq(RepositoryLink obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // Identity and null are settled above; otherwise both fields must match through their own
        // eq, destination first, stopping at the first mismatch.
        return eqDestRep(this, obj) && eqParams(this, obj);
    }
    
    private static boolean eqDestRep(RepositoryLink o1, RepositoryLink o2) {
        ReposedReportPath f1 = o1.getDestRep();
        ReposedReportPath f2 = o2.getDestRep();
        return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq(f2));
    }
    
    private static boolean eqParams(RepositoryLink o1, RepositoryLink o2) {
        RSLinkParams f1 = o1.getParams();
        RSLinkParams f2 = o2.getParams();
        return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq(f2));
    }
    
    @Override
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("destRep=");
        out.append(this.getDestRep());
        out.append(", ");
        out.append("params=");
        out.append(this.getParams());
        out.append("}");
        return out.toString();
    }
    
    public int hashCode() {
        // Computed once and cached: each field hash is offset by its own constant and xored into
        // TYPE_HASH.
        if (hash == 0) {
            int h = TYPE_HASH;
            h ^= destRep.hashCode() - 846330037;
            h ^= params.hashCode() + 1975075542;
            // If the xor chain cancels to 0, TYPE_HASH (-1210116476) is stored instead, so the
            // cache is not mistaken for empty and recomputed on every call.
            hash = (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }
    
    @Override
    public boolean schemaIsStruct() {
        return true;
    }
    
    @Override
    public StructTraverser schemaStructTrav() {
        // Field indices follow the order in which Constr opens fields: 0 is destRep and 1 is
        // params; any other index fails.
        return new StructTraverser() {
            public SchemaTraverser tryGetField(int fieldIndex) {
                switch (fieldIndex) {
                case 0: return getDestRep();
                case 1: return getParams();
                default: throw SchemaException.err();
                }
            }
            public boolean isDefault(int fieldIndex) {
                // Neither field has a default value, so no field is ever reported as defaulted.
                return false;
            }
        };
    }
    
    /**
     * Builds one RepositoryLink by a fixed protocol: call nextFieldConstr once per field in order
     * and fill each returned constructor, then call done, then dispose. next counts the fields
     * opened so far.
     */
    public static class Constr {
        private int next = 0;
        private boolean isDone = false;
        private ReposedReportPath.Constr destRepConstrOrNull = null;
        private RSLinkParams.Constr      paramsConstrOrNull  = null;
        private ReposedReportPath destRepVal;
        private RSLinkParams      paramsVal;
        
        private Constr() { }
        
        /**
         * Never returns null.
         */
        public UntypedConstr asUntyped() {
            return new StructConstr() {
                // Finalizes the field constructor opened by the most recent nextFieldConstr,
                // chosen by next-1; -1 means no field has been opened yet.
                private void disposePrevious() {
                    switch (next-1) {
                    case -1: break;
                    case 0:
                        SchemaException.errN(destRepConstrOrNull);
                        destRepVal = destRepConstrOrNull.dispose();
                        destRepConstrOrNull = null;
                        break;
                    case 1:
                        SchemaException.errN(paramsConstrOrNull);
                        paramsVal = paramsConstrOrNull.dispose();
                        paramsConstrOrNull = null;
                        break;
                    default:
                        throw SchemaException.err();
                    }
                }
                
                @Override
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    // Trace: the first call sees next 0, disposes nothing, opens destRep and
                    // leaves next at 1. The second stores destRepVal, opens params and leaves next
                    // at 2. A third call stores paramsVal, then hits default and throws.
                    switch (next++) {
                    case 0:
                        destRepConstrOrNull = ReposedReportPath.constructor();
                        return destRepConstrOrNull.asUntyped();
                    case 1:
                        paramsConstrOrNull = RSLinkParams.constructor();
                        return paramsConstrOrNull.asUntyped();
                    default:
                        throw SchemaException.err();
                    }
                }
                @Override
                public void skipNextOptField() {
                    // No field is optional, so this always ends in an exception, after it
                    // finalizes the previous field and advances next.
                    disposePrevious();
                    switch (next++) {
                    default:
                        throw SchemaException.err();
                    }
                }
                @Override
                public void skipNextDefField() {
                    throw SchemaException.err();
                }
                
                @Override
                public void done() {
                    SchemaException.ensure(!isDone);
                    // Both fields must have been opened. disposePrevious then stores paramsVal,
                    // which no later nextFieldConstr call would finalize.
                    SchemaException.ensure(next == 2);
                    disposePrevious();
                    isDone = true;
                }
            };
        }
        
        /**
         * Never returns null.
         */
        public RepositoryLink dispose() {
            // Only valid after done; create re-checks that both collected values are non-null.
            SchemaException.ensure(isDone);
            return RepositoryLink.create(destRepVal,
                                         paramsVal);
        }
    }
    
    /**
     * Never returns null.
     */
    public static final Constr constructor() {
        return new Constr();
    }
}
