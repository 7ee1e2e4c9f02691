/*
 * Holds an immutable record of three fields (a Configuration, an FSPathOption naming the config
 * file, and a quiet-mode flag) and exposes it to the schema runtime for both reading and building.
 * Reading goes through schemaStructTrav, which hands out fields by index 0, 1, 2 in that fixed
 * order. Building goes through the nested Constr: the runtime fills each field in the same order
 * through sub-constructors, calls done, then dispose, which passes the collected values through
 * create so its non-null checks apply. Setters never modify the instance; each returns a fresh
 * copy with one field replaced.
 */
package lorvotec.fileformat.types.config;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class FullConfig extends SchemaTraverser implements ImmObject {

    public static final Schema SCHEMA = MetaSchemaConfiguration.SCHEMA;
    public static final String TYPE_NAME = "FullConfig";
    private static final int TYPE_HASH = 740296401;

    /**
     * Lazily cached result of hashCode; 0 means not yet computed, which is why hashCode never
     * stores 0.
     */
    private int hash = 0;

    private final Configuration config;
    private final FSPathOption configFile;
    private final boolean quietMode;


    private FullConfig(
        Configuration config,
        FSPathOption configFile,
        boolean quietMode
    ) {
        this.config = config;
        this.configFile = configFile;
        this.quietMode = quietMode;
    }

    /**
     * Factory used by callers outside the class and by Constr.dispose; it rejects a null config or
     * configFile through SchemaException.ensure.
     */
    public static FullConfig create(
        Configuration config,
        FSPathOption configFile,
        boolean quietMode
    ) {
        SchemaException.ensure(config != null);
        SchemaException.ensure(configFile != null);
        SchemaException.ensure(true);
        return new FullConfig(
            config,
            configFile,
            quietMode
        );
    }

    public Configuration getConfig() {
        return this.config;
    }
    public FSPathOption getConfigFile() {
        return this.configFile;
    }
    public boolean getQuietMode() {
        return this.quietMode;
    }

    /**
     * Returns a new instance sharing the other two fields; the receiver is unchanged, so callers
     * must keep the returned value.
     */
    public FullConfig setConfig(Configuration config) {
        SchemaException.ensure(config != null);
        return new FullConfig(
            config,
            this.configFile,
            this.quietMode
        );
    }

    public FullConfig setConfigFile(FSPathOption configFile) {
        SchemaException.ensure(configFile != null);
        return new FullConfig(
            this.config,
            configFile,
            this.quietMode
        );
    }

    public FullConfig setQuietMode(boolean quietMode) {
        SchemaException.ensure(true);
        return new FullConfig(
            this.config,
            this.configFile,
            quietMode
        );
    }

    @Override
    public boolean equals(Object o) {
        return (o instanceof FullConfig) &&
            eq((FullConfig)o);
    }

    /**
     * Compares field by field in schema order; the identity check returns early when an object is
     * compared with itself.
     */
    public boolean eq(FullConfig o) {
        if(o == null) {
            return false;
        }
        if(this == o) {
            return true;
        }
        return
            eqConfig(this, o) &&
            eqConfigFile(this, o) &&
            eqQuietMode(this, o);
    }

    private static boolean eqConfig(FullConfig o1, FullConfig o2) {
        Configuration f1 = o1.getConfig();
        Configuration f2 = o2.getConfig();
        // Tolerates nulls even though create forbids them: two nulls compare equal, one null is
        // unequal, and otherwise Configuration's own eq decides.
        return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
    }

    private static boolean eqConfigFile(FullConfig o1, FullConfig o2) {
        FSPathOption f1 = o1.getConfigFile();
        FSPathOption f2 = o2.getConfigFile();
        return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
    }

    private static boolean eqQuietMode(FullConfig o1, FullConfig o2) {
        boolean f1 = o1.getQuietMode();
        boolean f2 = o2.getQuietMode();
        return (f1 == f2);
    }

    /**
     * Produces text such as {config=..., configFile=..., quietMode=true}, relying on each nested
     * value's own toString.
     */
    @Override
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("config=");
        out.append(this.getConfig());
        out.append(", ");
        out.append("configFile=");
        out.append(this.getConfigFile());
        out.append(", ");
        out.append("quietMode=");
        out.append(this.getQuietMode());
        out.append("}");
        return out.toString();
    }

    @Override
    public int hashCode() {
        // Computed once and stored, which holds because all fields are final; each field's hash is
        // offset by a fixed constant and XORed into the type seed.
        if(hash == 0) {
            int h = TYPE_HASH;
            h ^= (this.config.hashCode() + 1615711378);
            h ^= (this.configFile.hashCode() - 1263362770);
            h ^= (this.quietMode ? 2129858215 : -2129858216);
            // If the mix comes out as exactly 0, TYPE_HASH is stored instead so the zero sentinel
            // does not force a recomputation on every call.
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
        return new StructTraverser() {

            // Field indices follow declaration order: 0 is config, 1 is configFile, 2 is
            // quietMode; any other index throws.
            public SchemaTraverser tryGetField(int fieldIndex) {
                switch(fieldIndex) {
                    case 0:
                        return FullConfig.this.getConfig();
                    case 1:
                        return FullConfig.this.getConfigFile();
                    case 2:
                        // The boolean has no traverser of its own, so it is wrapped in an
                        // anonymous simple traverser that builds a bool SimpleVal from this
                        // instance on each call.
                        return new SchemaTraverser() {
                            @Override public SimpleVal schemaSimpleTrav() {
                                return SimpleVal.createBool(FullConfig.this.getQuietMode());
                            }
                            @Override public boolean schemaIsSimple() {
                                return true;
                            }
                        };
                    default:
                        throw SchemaException.err();
                }
            }

            // No field has a default value, so every field is reported as explicitly present.
            public boolean isDefault(int fieldIndex) {
                return false;
            }
        };
    }

    /**
     * Single-use builder driven by the schema runtime; it tracks which field is handed out next
     * and keeps each finished field value until dispose assembles the record.
     */
    public static class Constr {
        /**
         * Count of fields handed out so far; once a field's sub-constructor is returned this
         * already points one past it, so next - 1 is the field still in progress.
         */
        private int next = 0;
        private boolean isDone = false;
        /**
         * Sub-constructor for the field currently being filled; set when the field is handed out
         * and cleared once its value has been extracted.
         */
        private Configuration.Constr configConstrOrNull = null;
        private FSPathOption.Constr configFileConstrOrNull = null;
        private SimpleConstr quietModeConstrOrNull = null;
        private Configuration configVal;
        private FSPathOption configFileVal;
        private boolean quietModeVal;

        private Constr() {
        }

        public UntypedConstr asUntyped() {
            return new StructConstr() {
                // Finishes the field handed out by the last call: with next = 0 nothing has
                // started (case -1); with next = 3 it extracts quietMode from field 2.
                private void disposePrevious() {
                    switch(Constr.this.next - 1) {
                        case -1:
                            break;
                        case 0:
                            SchemaException.errN(Constr.this.configConstrOrNull);
                            Constr.this.configVal = Constr.this.configConstrOrNull.dispose();
                            Constr.this.configConstrOrNull = null;
                            break;
                        case 1:
                            SchemaException.errN(Constr.this.configFileConstrOrNull);
                            Constr.this.configFileVal = Constr.this.configFileConstrOrNull.dispose();
                            Constr.this.configFileConstrOrNull = null;
                            break;
                        case 2:
                            SchemaException.errN(Constr.this.quietModeConstrOrNull);
                            // The simple constructor yields a SimpleVal, which is converted to the
                            // primitive flag here.
                            Constr.this.quietModeVal = Constr.this.quietModeConstrOrNull.dispose().asBool();
                            Constr.this.quietModeConstrOrNull = null;
                            break;
                        default:
                            throw SchemaException.err();
                    }
                }

                // Must be called once per field in schema order; extracting the previous field
                // first is what moves its value into configVal, configFileVal or quietModeVal
                // before that constructor reference is dropped.
                @Override public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    // Post-increment: the switch sees the current index while next advances, so a
                    // fourth call reaches default and throws.
                    switch(Constr.this.next++) {
                        case 0:
                            Constr.this.configConstrOrNull = Configuration.constructor();
                            return Constr.this.configConstrOrNull.asUntyped();
                        case 1:
                            Constr.this.configFileConstrOrNull = FSPathOption.constructor();
                            return Constr.this.configFileConstrOrNull.asUntyped();
                        case 2:
                            Constr.this.quietModeConstrOrNull = SimpleConstr.create();
                            return Constr.this.quietModeConstrOrNull;
                        default:
                            throw SchemaException.err();
                    }
                }

                // None of the three fields is optional, so skipping always ends in the exception.
                @Override public void skipNextOptField() {
                    disposePrevious();
                    switch(Constr.this.next++) {
                        default:
                            throw SchemaException.err();
                    }
                }

                @Override public void skipNextDefField() {
                    throw SchemaException.err();
                }

                // Requires all three fields to have been started and allows only one call; the
                // last field is extracted here because no later nextFieldConstr call would do it.
                @Override public void done() {
                    SchemaException.ensure(!Constr.this.isDone);
                    SchemaException.ensure(Constr.this.next == 3);
                    disposePrevious();
                    Constr.this.isDone = true;
                }
            };
        }

        /**
         * Only valid after done; the values pass through create, so a field whose sub-constructor
         * produced null is rejected there.
         */
        public FullConfig dispose() {
            SchemaException.ensure(this.isDone);
            return FullConfig.create(
                this.configVal,
                this.configFileVal,
                this.quietModeVal
            );
        }
    }

    /**
     * Each call returns a fresh builder with next = 0 and no values collected.
     */
    public static final Constr constructor() {
        return new Constr();
    }

}
