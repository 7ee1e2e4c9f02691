/*
 * Immutable record of a name, a namespace, an XSDType and a multiused flag, with the three
 * references required non-null by create. The fields are numbered 0 name, 1 nameSpace, 2 type and
 * 3 multiused. The struct traverser uses that order to serve each field as a child traverser, and
 * Constr uses it to receive the fields strictly in sequence. Setters return new instances instead
 * of changing this one, so the lazily cached hash stays valid. Equality compares all four fields,
 * using eq for the type.
 */
package lorvotec.odl.intf.types.erschema;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.types.Schema;

import static schema.runtime.err.SchemaException.ensure;
import static schema.runtime.err.SchemaException.err;
import static schema.runtime.err.SchemaException.errN;

public class XSDDefElem extends SchemaTraverser implements ImmObject
{
    public final static Schema SCHEMA = MetaSchemaERSchema.SCHEMA;

    public final static String TYPE_NAME = "XSDDefElem";

    private final static int TYPE_HASH = 1652448331;

    /**
     * Cached hash; 0 means not yet computed.
     */
    private int hash = 0;

    private final String name;

    private final String nameSpace;

    private final XSDType type;

    private final boolean multiused;

    /**
     * Performs no checks of its own. create checks its arguments, and each setter checks the new
     * value while copying the rest from an instance that was already built.
     */
    private XSDDefElem(String name, String nameSpace, XSDType type, boolean multiused) {
        this.name = name;
        this.nameSpace = nameSpace;
        this.type = type;
        this.multiused = multiused;
    }

    /**
     * Public entry point; a null name, nameSpace or type is refused by ensure, while the boolean
     * needs no check.
     */
    public static XSDDefElem create(String name, String nameSpace, XSDType type, boolean multiused) {
        ensure(name != null);
        ensure(nameSpace != null);
        ensure(type != null);
        ensure(true);

        return new XSDDefElem(name, nameSpace, type, multiused);
    }

    public String getName() {
        return name;
    }

    public String getNameSpace() {
        return nameSpace;
    }

    public XSDType getType() {
        return type;
    }

    public boolean getMultiused() {
        return multiused;
    }

    /**
     * Checks only the new value; the other three fields are taken unchanged from this instance.
     */
    public XSDDefElem setName(String name) {
        ensure(name != null);
        return new XSDDefElem(name, nameSpace, type, multiused);
    }

    public XSDDefElem setNameSpace(String nameSpace) {
        ensure(nameSpace != null);
        return new XSDDefElem(name, nameSpace, type, multiused);
    }

    public XSDDefElem setType(XSDType type) {
        ensure(type != null);
        return new XSDDefElem(name, nameSpace, type, multiused);
    }

    public XSDDefElem setMultiused(boolean multiused) {
        ensure(true);
        return new XSDDefElem(name, nameSpace, type, multiused);
    }

    public boolean equals(Object obj) {
        return obj instanceof XSDDefElem && eq((XSDDefElem) obj);
    }


    /**
     * Returns early on null and on identity, then compares field by field and stops at the first
     * mismatch.
     */
    public boolean eq(XSDDefElem obj) {
        if (obj == null) return false;
        if (this == obj) return true;

        return eqName(this, obj)
            && eqNameSpace(this, obj)
            && eqType(this, obj)
            && eqMultiused(this, obj);

    }

    private static boolean eqName(XSDDefElem o1, XSDDefElem o2) {
        final String f1 = o1.getName();
        final String f2 = o2.getName();

        return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
    }

    private static boolean eqNameSpace(XSDDefElem o1, XSDDefElem o2) {
        final String f1 = o1.getNameSpace();
        final String f2 = o2.getNameSpace();

        return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
    }

    private static boolean eqType(XSDDefElem o1, XSDDefElem o2) {
        final XSDType f1 = o1.getType();
        final XSDType f2 = o2.getType();

        // The type is compared with XSDType.eq rather than equals.
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqMultiused(XSDDefElem o1, XSDDefElem o2) {
        final boolean f1 = o1.getMultiused();
        final boolean f2 = o2.getMultiused();

        return f1 == f2;
    }

    /**
     * Produces text such as {name=a, nameSpace=b, type=..., multiused=true}, with the type
     * rendered by its own toString.
     */
    public String toString() {
        final StringBuffer out = new StringBuffer();

        out.append("{");
        out.append("name=");
        out.append(getName());
        out.append(", ");
        out.append("nameSpace=");
        out.append(getNameSpace());
        out.append(", ");
        out.append("type=");
        out.append(getType());
        out.append(", ");
        out.append("multiused=");
        out.append(getMultiused());
        out.append("}");

        return out.toString();
    }

    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;

            // Each field is shifted by its own constant before the XOR, so a name and a namespace
            // with the same hash do not cancel out. The flag adds -442240730 when true and
            // 442240729 when false.
            h ^= name.hashCode() - 605825061;
            h ^= multiused ? -442240730 : 442240729;
            h ^= nameSpace.hashCode() + 1986386411;
            h ^= type.hashCode() - 605623158;

            // A zero result would read as uncomputed, so TYPE_HASH is stored instead.
            hash = h == 0 ? TYPE_HASH : h;
        }

        return hash;
    }

    public boolean schemaIsStruct() {
        return true;
    }

    public StructTraverser schemaStructTrav() {
        return new StructTraverser()
        {
            // The index order must match Constr.nextFieldConstr. Strings and the flag are wrapped
            // as simple values, while type is returned directly because XSDType is itself a
            // traverser.
            public SchemaTraverser tryGetField(int fieldIndex) {

                switch (fieldIndex) {
                    case 0: {
                        return new SchemaTraverser()
                        {
                            public SimpleVal schemaSimpleTrav() {
                                return SimpleVal.createString(getName());
                            }

                            public boolean schemaIsSimple() {
                                return true;
                            }
                        };
                    }

                    case 1: {
                        return new SchemaTraverser()
                        {
                            public SimpleVal schemaSimpleTrav() {
                                return SimpleVal.createString(getNameSpace());
                            }

                            public boolean schemaIsSimple() {
                                return true;
                            }
                        };
                    }

                    case 2: {
                        return getType();
                    }

                    case 3: {
                        return new SchemaTraverser()
                        {
                            public SimpleVal schemaSimpleTrav() {
                                return SimpleVal.createBool(getMultiused());
                            }

                            public boolean schemaIsSimple() {
                                return true;
                            }
                        };
                    }

                    default: {
                        throw err();
                    }
                }
            }

            // No field has a default, so no index is ever reported as defaulted.
            public boolean isDefault(int fieldIndex) {
                return false;
            }
        };
    }

    /**
     * Single-use builder fed one field at a time. Each nextFieldConstr call hands out a child
     * constructor for the next index. A filled child is read only when the following call, or
     * done, arrives. The order is asUntyped, then nextFieldConstr four times with each child
     * filled, then done, then dispose.
     */
    public static class Constr
    {
        private Constr() {
            next = 0;
            isDone = false;
            nameConstrOrNull = null;
            nameSpaceConstrOrNull = null;
            typeConstrOrNull = null;
            multiusedConstrOrNull = null;
        }

        /**
         * Index of the next field to hand out; next - 1 is the field whose child constructor is
         * still open.
         */
        private int next = 0;

        private boolean isDone = false;

        private SimpleConstr nameConstrOrNull = null;

        private SimpleConstr nameSpaceConstrOrNull = null;

        private XSDType.Constr typeConstrOrNull = null;

        private SimpleConstr multiusedConstrOrNull = null;

        /**
         * Values collected from finished child constructors and read by dispose.
         */
        private String nameVal;

        private String nameSpaceVal;

        private XSDType typeVal;

        private boolean multiusedVal;

        public UntypedConstr asUntyped() {
            return new StructConstr()
            {
                // Collects the field at next - 1 and clears its constructor. For example, after
                // the third nextFieldConstr call next is 3, so the type constructor is disposed
                // into typeVal. On the first call next is 0 and there is nothing to collect.
                private void disposePrevious() {
                    switch (next - 1) {
                        case -1: return;
                        case 0: {
                            errN(nameConstrOrNull);
                            nameVal = nameConstrOrNull.dispose().asString();
                            nameConstrOrNull = null;
                            return;
                        }

                        case 1: {
                            errN(nameSpaceConstrOrNull);
                            nameSpaceVal = nameSpaceConstrOrNull.dispose().asString();
                            nameSpaceConstrOrNull = null;
                            return;
                        }

                        case 2: {
                            errN(typeConstrOrNull);
                            typeVal = typeConstrOrNull.dispose();
                            typeConstrOrNull = null;
                            return;
                        }

                        case 3: {
                            errN(multiusedConstrOrNull);
                            multiusedVal = multiusedConstrOrNull.dispose().asBool();
                            multiusedConstrOrNull = null;
                            return;
                        }

                        default: {
                            throw err();
                        }
                    }
                }

                public UntypedConstr nextFieldConstr() {
                    disposePrevious();

                    // Post-increment: the switch sees the current index while next already points
                    // at the following field.
                    switch (next++) {
                        case 0: {
                            nameConstrOrNull = SimpleConstr.create();
                            return nameConstrOrNull;
                        }

                        case 1: {
                            nameSpaceConstrOrNull = SimpleConstr.create();
                            return nameSpaceConstrOrNull;
                        }

                        case 2: {
                            typeConstrOrNull = XSDType.constructor();
                            return typeConstrOrNull.asUntyped();
                        }

                        case 3: {
                            multiusedConstrOrNull = SimpleConstr.create();
                            return multiusedConstrOrNull;
                        }

                        default: {
                            throw err();
                        }
                    }
                }

                // All four fields are mandatory, so skipping always ends in an error, but only
                // after the previous field has been collected and next advanced.
                public void skipNextOptField() {
                    disposePrevious();

                    switch (next++) {

                        default: {
                            throw err();
                        }
                    }
                }

                public void skipNextDefField() {
                    throw err();
                }

                public void done() {
                    ensure(!isDone);
                    // All four fields must have been handed out; done then collects the last one,
                    // index 3 (multiused).
                    ensure(next == 4);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        /**
         * Valid only after done; create applies the non-null checks again to the collected values.
         */
        public XSDDefElem dispose() {
            ensure(isDone);
            return XSDDefElem.create(nameVal, nameSpaceVal, typeVal, multiusedVal);
        }
    }

    /**
     * Each call returns a fresh builder, because a Constr cannot take another round after done.
     */
    public final static Constr constructor() {
        return new Constr();
    }

}
