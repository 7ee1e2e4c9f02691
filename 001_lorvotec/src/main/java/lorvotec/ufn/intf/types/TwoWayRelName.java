/*
 * Immutable pair of forward and backward relationship names; create and the copy-returning setters
 * require both strings to be non-null. eq compares both names with String.equals. hashCode XORs
 * each name's hash, shifted by a constant for each field, into a type constant and caches the
 * result, with 0 meaning not computed. Traversal presents a struct of two simple string fields,
 * index 0 forward and index 1 backward. Constr hands out one SimpleConstr per field in order,
 * turns each into a string when the next field opens or done is called, and dispose builds the
 * result through create.
 */
package lorvotec.ufn.intf.types;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

// Names for a relationship in both directions
public class TwoWayRelName extends SchemaTraverser implements ImmObject {

    // ---------- META ----------
    public static final Schema SCHEMA = MetaSchemaUFN.SCHEMA;
    public static final String TYPE_NAME = "TwoWayRelName";
    // ---------- RUNTIME ----------
    // Type name hash
    private static final int TYPE_HASH = 1446806561;
    // Cached hash code, 0 if not computed
    private int hash = 0;

    // ---------- FIELDS ----------
    // Name in forward direction
    private final String nameFwd;
    // Name in backward direction
    private final String nameBkw;

    // Internal constructor
    private TwoWayRelName(String nameFwd, String nameBkw) {
        // No checks here because create, both setters and Constr.dispose via create all check for
        // null first; hashCode relies on both names being non-null.
        this.nameFwd = nameFwd;
        this.nameBkw = nameBkw;
    }

    // Instantiate a new object
    public static TwoWayRelName create(String nameFwd, String nameBkw) {
        // ---- CHECK IN ----
        SchemaException.ensure(nameFwd != null);
        SchemaException.ensure(nameBkw != null);
        // ---- CHECK OUT ----
        return new TwoWayRelName(nameFwd, nameBkw);
    }

    // ---------- ACCESSORS ----------
    // Name in forward direction
    public String getNameFwd() {
        return nameFwd;
    }

    // Name in backward direction
    public String getNameBkw() {
        return nameBkw;
    }

    // Modify copy
    public TwoWayRelName setNameFwd(String nameFwd) {
        // ---- CHECK IN ----
        SchemaException.ensure(nameFwd != null);
        // ---- CHECK OUT ----
        return new TwoWayRelName(nameFwd, nameBkw);
    }

    // Modify copy
    public TwoWayRelName setNameBkw(String nameBkw) {
        // ---- CHECK IN ----
        SchemaException.ensure(nameBkw != null);
        // ---- CHECK OUT ----
        return new TwoWayRelName(nameFwd, nameBkw);
    }

    // ---------- ROUTINES ----------
    // Equality
    @Override
    public boolean equals(Object obj) {
        // instanceof rejects null and foreign types before eq is reached.
        return obj instanceof TwoWayRelName && eq((TwoWayRelName) obj);
    }

    // Equality
    public boolean eq(TwoWayRelName obj) {
        // Handles null because eq is public; the identity test avoids comparing the strings.
        if (obj == null) {
            return false;
        } else if (this == obj) {
            return true;
        } else {
            // The backward names are compared only if the forward names match.
            return
                eqNameFwd(this, obj) &&
                eqNameBkw(this, obj);
        }
    }

    // Equality of nameFwd
    private static boolean eqNameFwd(TwoWayRelName o1, TwoWayRelName o2) {
        String f1 = o1.getNameFwd();
        String f2 = o2.getNameFwd();
        // Null-tolerant comparison: two nulls are equal and one null is unequal. Through the
        // public paths both names are non-null anyway.
        return
            (f1 == null) ?
            (f2 == null) :
            (f2 != null) && f1.equals(f2);
    }

    // Equality of nameBkw
    private static boolean eqNameBkw(TwoWayRelName o1, TwoWayRelName o2) {
        String f1 = o1.getNameBkw();
        String f2 = o2.getNameBkw();
        return
            (f1 == null) ?
            (f2 == null) :
            (f2 != null) && f1.equals(f2);
    }

    // Debugging string
    @Override
    public String toString() {
        // Names "owns" and "ownedBy" produce "{nameFwd=owns, nameBkw=ownedBy}"; RelNames.toString
        // embeds this text.
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("nameFwd=");
        out.append(getNameFwd());
        out.append(", ");
        out.append("nameBkw=");
        out.append(getNameBkw());
        out.append("}");
        return out.toString();
    }

    // Hash code
    @Override
    public int hashCode() {
        // The hash is computed on first use and stored. A computed 0 is replaced by TYPE_HASH so
        // the stored value is never mistaken for not computed.
        if (hash == 0) {
            int h = TYPE_HASH;
            // Each name's hash has a different constant subtracted. With plain XOR, equal forward
            // and backward names would cancel out and leave TYPE_HASH; because x minus one
            // constant differs from x minus the other, the two terms can never be equal, so they
            // never cancel.
            h ^= (nameFwd.hashCode() - 681743400);
            h ^= (nameBkw.hashCode() - 681747597);
            // Note that 0 means not computed yet!
            hash = (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }

    // ---------- SCHEMA ----------
    @Override
    public boolean schemaIsStruct() {
        return true;
    }

    @Override
    public StructTraverser schemaStructTrav() {
        // A fresh traverser is made on each call, and both fields are read from this instance when
        // asked for.
        return new StructTraverser() {
            @Override
            public SchemaTraverser tryGetField(int fieldIndex) {
                switch (fieldIndex) {
                case 0:
                    // Each name is wrapped in a small traverser that reports itself as simple and
                    // yields a string value.
                    return new SchemaTraverser() {
                        @Override
                        public SimpleVal schemaSimpleTrav() {
                            return SimpleVal.createString(TwoWayRelName.this.getNameFwd());
                        }
                        @Override
                        public boolean schemaIsSimple() {
                            return true;
                        }
                    };
                case 1:
                    return new SchemaTraverser() {
                        @Override
                        public SimpleVal schemaSimpleTrav() {
                            return SimpleVal.createString(TwoWayRelName.this.getNameBkw());
                        }
                        @Override
                        public boolean schemaIsSimple() {
                            return true;
                        }
                    };
                default:
                    // Only indexes 0 and 1 are valid.
                    throw SchemaException.err();
                }
            }
            @Override
            public boolean isDefault(int fieldIndex) {
                // Neither name has a default.
                switch (fieldIndex) {
                default:
                    return false;
                }
            }
        };
    }

    // ---------- CONSTRUCTION ----------
    // Construction in progress
    public static class Constr {
        /**
         * next counts the fields opened so far; next - 1 is the field whose SimpleConstr is still
         * open.
         */
        private int next = 0;
        private boolean isDone = false;
        private SimpleConstr nameFwdConstrOrNull = null;
        private SimpleConstr nameBkwConstrOrNull = null;
        /**
         * These hold the finished strings until dispose hands them to create.
         */
        private String nameFwdVal;
        private String nameBkwVal;

        // Private constructor, use constructor() to instantiate
        private Constr() {
        }

        // Type-erasure
        public UntypedConstr asUntyped() {
            return new StructConstr() {
                // The previously opened field is closed here, and its constructor reference is
                // cleared so it is not disposed twice. Trace: the first nextFieldConstr sees next
                // 0, so case -1 does nothing. The second sees next 1, so case 0 stores nameFwdVal.
                // done sees next 2, so case 1 stores nameBkwVal.
                private void disposePrevious() {
                    switch (next - 1) {
                    case -1:
                        // Nothing to dispose of
                        break;
                    case 0:
                        {
                            SchemaException.errN(nameFwdConstrOrNull);
                            nameFwdVal = (nameFwdConstrOrNull.dispose()).asString();
                            nameFwdConstrOrNull = null;
                            break;
                        }
                    case 1:
                        {
                            SchemaException.errN(nameBkwConstrOrNull);
                            nameBkwVal = (nameBkwConstrOrNull.dispose()).asString();
                            nameBkwConstrOrNull = null;
                            break;
                        }
                    default:
                        throw SchemaException.err();
                    }
                }
                @Override
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    // The post-increment makes the switch use the index being opened. A third call
                    // ends in the default error after closing the backward name.
                    switch (next ++) {
                    case 0:
                        nameFwdConstrOrNull = SimpleConstr.create();
                        return nameFwdConstrOrNull;
                    case 1:
                        nameBkwConstrOrNull = SimpleConstr.create();
                        return nameBkwConstrOrNull;
                    default:
                        throw SchemaException.err();
                    }
                }
                @Override
                public void skipNextOptField() {
                    disposePrevious();
                    // There are no optional fields, so skipping always errors.
                    switch (next ++) {
                    default:
                        throw SchemaException.err();
                    }
                }
                @Override
                public void skipNextDefField() {
                    // There are no defaulted fields, so this always errors.
                    throw SchemaException.err();
                }
                @Override
                public void done() {
                    // done may run only once and only after both fields were opened; it then
                    // closes the backward name constructor.
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next == 2);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        // Finish construction and get result
        public TwoWayRelName dispose() {
            // dispose requires done. It passes the strings through create, which checks again that
            // neither is null.
            SchemaException.ensure(isDone);
            return TwoWayRelName.create(nameFwdVal, nameBkwVal);
        }
    }

    // Start construction for a new object
    public static final Constr constructor() {
        return new Constr();
    }

}
