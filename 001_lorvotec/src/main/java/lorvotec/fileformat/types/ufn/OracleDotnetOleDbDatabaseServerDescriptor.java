/*
 * Holds an immutable pair of non-null strings, a provider and a datasource, and links it to the
 * schema runtime in both directions. New values come from create or the two set methods, which
 * check their input and build a fresh instance instead of changing the receiver. For reading,
 * schemaStructTrav exposes provider as field 0 and datasource as field 1, each as a simple string
 * value. For building, the nested Constr accepts the same two fields in the same order through its
 * untyped struct view, and its dispose yields a descriptor only once done has succeeded.
 */
package lorvotec.fileformat.types.ufn;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

/**
 * Describes an Oracle database server, accessed through an OLE DB provider.
 */
public class OracleDotnetOleDbDatabaseServerDescriptor extends SchemaTraverser implements ImmObject {

    public static final Schema SCHEMA = MetaSchemaUFN.SCHEMA;
    public static final String TYPE_NAME = "OracleDotnetOleDbDatabaseServerDescriptor";



    /**
     * OLE DB provider used to access the Oracle database server.
     */
    private final String provider;




    /**
     * Data source of the database server.
     */
    private final String datasource;




    /**
     * Performs no checks of its own; create and both set methods test for null first, so every
     * instance they return has two non-null fields, which hashCode depends on.
     */
    private OracleDotnetOleDbDatabaseServerDescriptor(final String provider, final String datasource) {
        this.provider = provider;
        this.datasource = datasource;
    }



    /**
     * A null argument fails through SchemaException.ensure before any object is built.
     */
    public static OracleDotnetOleDbDatabaseServerDescriptor create(final String provider, final String datasource) {
        SchemaException.ensure(provider != null);
        SchemaException.ensure(datasource != null);
        return new OracleDotnetOleDbDatabaseServerDescriptor(provider, datasource);
    }



    public String getProvider() { return provider; }
    public String getDatasource() { return datasource; }



    /**
     * The returned copy carries the new provider and this instance's datasource; the receiver
     * keeps its old value, so the result must be used.
     */
    public OracleDotnetOleDbDatabaseServerDescriptor setProvider(final String provider) {
        // Note: this is a pure functional immutable data shell.
        SchemaException.ensure(provider != null);
        return new OracleDotnetOleDbDatabaseServerDescriptor(provider, this.datasource);
    }



    public OracleDotnetOleDbDatabaseServerDescriptor setDatasource(final String datasource) {
        // Note: this is a pure functional immutable data shell.
        SchemaException.ensure(datasource != null);
        return new OracleDotnetOleDbDatabaseServerDescriptor(this.provider, datasource);
    }



    /**
     * The instanceof test also rejects null, so eq is reached only with a non-null argument of
     * this type or a subclass.
     */
    @Override public boolean equals(final Object obj) {
        return (obj instanceof OracleDotnetOleDbDatabaseServerDescriptor) && eq((OracleDotnetOleDbDatabaseServerDescriptor) obj);
    }



    public boolean eq(final OracleDotnetOleDbDatabaseServerDescriptor obj) {
        if (obj == null)  { return false; }
        if (this == obj)  { return true;  }
        return (
                eqProvider(this, obj) &&
                eqDatasource(this, obj)
               );
    }



    private static boolean eqProvider(final OracleDotnetOleDbDatabaseServerDescriptor o1, final OracleDotnetOleDbDatabaseServerDescriptor o2) {
        String f1 = o1.getProvider();
        String f2 = o2.getProvider();
        
        // Two nulls count as equal and one null as unequal; since create forbids nulls, in
        // practice this reduces to String.equals.
        return (f1 == null) ? f2 == null : (f2 != null) && f1.equals(f2);
    }
    private static boolean eqDatasource(final OracleDotnetOleDbDatabaseServerDescriptor o1, final OracleDotnetOleDbDatabaseServerDescriptor o2) {
        String f1 = o1.getDatasource();
        String f2 = o2.getDatasource();
        
        return (f1 == null) ? f2 == null : (f2 != null) && f1.equals(f2);
    }



    /**
     * For provider "P" and datasource "D" the result is "{provider=P, datasource=D}".
     */
    @Override public String toString() {
        StringBuffer out;
        out = new StringBuffer();
        out.append("{");
        out.append("provider=");
        out.append(getProvider());
        out.append(", ");
        out.append("datasource=");
        out.append(getDatasource());
        out.append("}");
        return out.toString();
    }



    /**
     * Computed on the first call and cached in hash, where zero means not yet computed; a result
     * of zero is replaced by TYPE_HASH so the cache cannot stay at zero and force recomputation.
     * Each field's hash plus its own constant is XORed into TYPE_HASH, so descriptors equal under
     * eq get equal codes. Threads that race here compute the same value.
     */
    @Override public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            h ^= provider.hashCode() + 1808087873;
            h ^= datasource.hashCode() + 94146965;
            hash = (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }
    private int hash = 0;
    private static final int TYPE_HASH = 1522628545;

    



    @Override public boolean schemaIsStruct() { return true; }
    /**
     * Each call returns a new traverser that reads the enclosing descriptor's fields at the moment
     * a field is requested.
     */
    @Override public StructTraverser schemaStructTrav() { return new StructTraverser() {

        // Field 0 is provider and field 1 is datasource, matching the order in which Constr hands
        // out field constructors; any other index throws the exception from SchemaException.err.
        @Override public SchemaTraverser tryGetField(final int fieldIndex) {
            switch (fieldIndex) {
                case 0: return new SchemaTraverser() {
                    @Override public SimpleVal schemaSimpleTrav() { return SimpleVal.createString(OracleDotnetOleDbDatabaseServerDescriptor.this.getProvider()); }
                    @Override public boolean schemaIsSimple() { return true; }
                };
                case 1: return new SchemaTraverser() {
                    @Override public SimpleVal schemaSimpleTrav() { return SimpleVal.createString(OracleDotnetOleDbDatabaseServerDescriptor.this.getDatasource()); }
                    @Override public boolean schemaIsSimple() { return true; }
                };
                default: throw SchemaException.err();
            }
        }
        // Neither field has a default value, so every index reports false.
        @Override public boolean isDefault(final int fieldIndex) { return false; }
    }; }





    public static class Constr {

        /**
         * Count of field constructors handed out so far; next - 1 is the index of the field whose
         * constructor may still be open.
         */
        private int next = 0;
        private boolean isDone = false;

        private SimpleConstr providerConstrOrNull = null;
        private SimpleConstr datasourceConstrOrNull = null;
        private String providerVal;
        private String datasourceVal;

        private Constr() { }



        /**
         * Each call returns a new view, but all views share this Constr's counter, flag and
         * values, so they advance one common state.
         */
        public UntypedConstr asUntyped() { return new StructConstr() {

            // Closes the field constructor handed out last, stores its value as a string and
            // clears the slot; with next at 0 nothing has been handed out yet.
            private void disposePrevious() {
                switch (next - 1) {
                    case -1: { break; }
                    case 0: {
                        SchemaException.errN(providerConstrOrNull);
                        providerVal = providerConstrOrNull.dispose().asString();
                        providerConstrOrNull = null;
                        break;
                    }
                    case 1: {
                        SchemaException.errN(datasourceConstrOrNull);
                        datasourceVal = datasourceConstrOrNull.dispose().asString();
                        datasourceConstrOrNull = null;
                        break;
                    }
                    default: throw SchemaException.err();
                }
            }

            // Closes the previous field, then uses next as the index and increments it. First
            // call: next is 0, nothing to close, the provider constructor is returned, next
            // becomes 1. Second call: provider is stored, the datasource constructor is returned,
            // next becomes 2. A third call stores datasource and then throws.
            @Override public UntypedConstr nextFieldConstr() {
                disposePrevious();
                switch (next++) {
                    case 0: { providerConstrOrNull = SimpleConstr.create(); return providerConstrOrNull; }
                    case 1: { datasourceConstrOrNull = SimpleConstr.create(); return datasourceConstrOrNull; }
                    default: throw SchemaException.err();
                }
            }

            // Neither field is optional, so this throws for every index after closing the open
            // field and advancing next.
            @Override public void skipNextOptField() { disposePrevious(); switch (next++) { default: throw SchemaException.err(); } }
            @Override public void skipNextDefField() { throw SchemaException.err(); }

            // Requires that done has not run yet and that exactly two fields were started; the
            // final disposePrevious stores datasource, which no later nextFieldConstr call would
            // collect.
            @Override public void done() {
                SchemaException.ensure(!isDone);
                SchemaException.ensure(next == 2);
                disposePrevious();
                isDone = true;
            }
        }; }

        /**
         * Usable only after done; create checks again that both collected values are non-null.
         */
        public OracleDotnetOleDbDatabaseServerDescriptor dispose() {
            SchemaException.ensure(isDone);
            return OracleDotnetOleDbDatabaseServerDescriptor.create(providerVal, datasourceVal);
        }
    }
    public static final Constr constructor() { return new Constr(); }
}
