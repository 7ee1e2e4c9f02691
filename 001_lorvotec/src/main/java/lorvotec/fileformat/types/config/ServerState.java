/*
 * Represents a server status with the cases online, offline and noDataSource, held as codes 0, 1
 * and 2 in three shared instances returned by the create methods. toString and getVariantName
 * write the case names and the nested Constr reads them back, so a rename must be made in all
 * three places. No case carries data, so the traverser yields no value and only untyped variant
 * names are accepted when building.
 */
package lorvotec.fileformat.types.config;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class ServerState extends SchemaTraverser implements ImmObject {

    public static final Schema SCHEMA = MetaSchemaConfiguration.SCHEMA;
    public static final String TYPE_NAME = "ServerState";
    private static final int TYPE_HASH = 898195182;
    /**
     * The constructor is private, so these are the only instances and the create methods never
     * allocate.
     */
    private static final ServerState CONST_ONLINE = new ServerState(0);
    private static final ServerState CONST_OFFLINE = new ServerState(1);
    private static final ServerState CONST_NODATASOURCE = new ServerState(2);
    private final int variant;

    private ServerState(int variant) {
        this.variant = variant;
    }
    public static ServerState createOnline() {
        return CONST_ONLINE;
    }
    public static ServerState createOffline() {
        return CONST_OFFLINE;
    }
    public static ServerState createNoDataSource() {
        return CONST_NODATASOURCE;
    }

    /**
     * Completes for online, offline and noDataSource and throws through Err.errM otherwise.
     */
    public void match() {
        if (isOnline() || isOffline() || isNoDataSource()) return;
        else throw Err.errM(this);
    }
    public boolean isOnline() {
        return variant == 0;
    }
    public boolean isOffline() {
        return variant == 1;
    }
    public boolean isNoDataSource() {
        return variant == 2;
    }
    /**
     * Yields online, offline or noDataSource, the same spellings the Constr accepts.
     */
    public String toString() {
        if (isOnline()) return "online";
        else if (isOffline()) return "offline";
        else if (isNoDataSource()) return "noDataSource";
        else throw SchemaException.err();
    }
    /**
     * Equal when the variant codes match; null is never equal.
     */
    public boolean eq(ServerState obj) {
        if (obj == null) return false;
        return (variant == obj.variant);
    }
    public boolean equals(Object obj) {
        return (obj instanceof ServerState) && eq((ServerState)obj);
    }
    /**
     * variant * (variant - 79) + 1601 gives 1601 for online, 1523 for offline and 1447 for
     * noDataSource. The XOR with TYPE_HASH then keeps those three apart.
     */
    public int hashCode() {
        return (variant * (variant - 79) + 1601) ^ TYPE_HASH;
    }

    public boolean schemaIsVariant() { return true; }
    public VariantTraverser schemaVariantTrav() {
        return new VariantTraverser() {
            // No case holds a payload, so this returns null.
            public SchemaTraverser tryGetValue() { return null; }
            public String getVariantName() {
                if (ServerState.this.isOnline()) return "online";
                else if (ServerState.this.isOffline()) return "offline";
                else if (ServerState.this.isNoDataSource()) return "noDataSource";
                else throw SchemaException.err();
            }
        };
    }

    /**
     * Used in this order: untypedVariantConstr with a case name, then done(), then dispose() to
     * get the shared instance.
     */
    public static class Constr {
        /**
         * Stays -1 until a name is accepted.
         */
        private int chosen = -1;
        private ServerState resultOrNull = null;
        private Constr() { }

        public UntypedConstr asUntyped() {
            return new VariantConstr() {
                // No case takes a value, so this always throws.
                public UntypedConstr typedVariantConstr(String variantName) {
                    throw SchemaException.err();
                }
                // Only the first call may set a case; an unknown name or a second name throws.
                // Comparison is exact, so "nodatasource" is refused.
                public void untypedVariantConstr(String variantName) {
                    SchemaException.ensure(chosen == -1);
                    if (variantName.equals("online")) chosen = 0;
                    else if (variantName.equals("offline")) chosen = 1;
                    else if (variantName.equals("noDataSource")) chosen = 2;
                    else throw SchemaException.err();
                }
                public void done() {
                    // A second done() is rejected. If no name was chosen, the -1 falls to the
                    // default branch and throws.
                    SchemaException.ensure(resultOrNull == null);
                    switch (chosen) {
                        case 0:
                            resultOrNull = ServerState.createOnline();
                            break;
                        case 1:
                            resultOrNull = ServerState.createOffline();
                            break;
                        case 2:
                            resultOrNull = ServerState.createNoDataSource();
                            break;
                        default: throw SchemaException.err();
                    }
                }
            };
        }
        /**
         * Checks the result with SchemaException.errN before returning it, so call this after
         * done().
         */
        public ServerState dispose() {
            SchemaException.errN(resultOrNull);
            return resultOrNull;
        }
    }
    public final static Constr constructor() { return new Constr(); }
}
