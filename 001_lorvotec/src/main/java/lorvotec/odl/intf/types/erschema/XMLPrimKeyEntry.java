/*
 * Holds an immutable pair of an element name and its XMLPrimKeys, both required and never null
 * after create or a setter. Setters return new instances; equals compares both fields, and
 * hashCode caches a hash mixed from both. The struct traverser exposes the name as a simple string
 * at index 0 and the key at index 1. The nested Constr fills the two fields in that order,
 * converts the name from its SimpleConstr with asString, and accepts no skipped fields. dispose is
 * allowed only after done.
 */
package lorvotec.odl.intf.types.erschema;

import schema.runtime.err.SchemaException;

/**
 * Entry mapping an element name to its XML primary keys.
 *
 * @immutable
 */
public class XMLPrimKeyEntry
        extends schema.runtime.accessors.traversers.SchemaTraverser
        implements schema.runtime.datatypes.ImmObject {

    public static final schema.runtime.types.Schema SCHEMA
            = lorvotec.odl.intf.types.erschema.MetaSchemaERSchema.SCHEMA;

    public static final java.lang.String TYPE_NAME = "XMLPrimKeyEntry";

    /**
     * Seeds hashCode and replaces a computed hash of zero.
     */
    private static final int TYPE_HASH = -890369104;

    /* IMMUTABLE _______________________________________________ */

    private final java.lang.String elemName;

    /**
     * Like elemName, never null once built through create or a setter; hashCode dereferences both.
     */
    private final lorvotec.odl.intf.types.erschema.XMLPrimKeys key;

    /* Accessors _______________________________________________ */

    /**
     * @notnull
     */
    public java.lang.String getElemName() {
        return elemName;
    }

    /**
     * @notnull @ref
     */
    public lorvotec.odl.intf.types.erschema.XMLPrimKeys getKey() {
        return key;
    }

    /* Modifiers _______________________________________________ */

    /**
     * @notnull
     */
    public XMLPrimKeyEntry setElemName(java.lang.String elemName) {
        // Each setter returns a new instance with one field replaced and leaves this one
        // unchanged.
        SchemaException.ensure(elemName != null);
        return new XMLPrimKeyEntry(elemName, key);
    }

    /**
     * @notnull @ref
     */
    public XMLPrimKeyEntry setKey(lorvotec.odl.intf.types.erschema.XMLPrimKeys key) {
        SchemaException.ensure(key != null);
        return new XMLPrimKeyEntry(elemName, key);
    }

    /* Ctor, create() __________________________________________ */

    private XMLPrimKeyEntry(java.lang.String elemName,
            lorvotec.odl.intf.types.erschema.XMLPrimKeys key) {

        // Performs no checks itself; create and the setters validate before calling it.
        this.elemName = elemName;
        this.key = key;
    }

    /**
     * @param elemName @notnull
     * @param key @notnull @ref
     */
    public static XMLPrimKeyEntry create(java.lang.String elemName,
            lorvotec.odl.intf.types.erschema.XMLPrimKeys key) {
        // Both arguments are required; a null fails through SchemaException.ensure.
        SchemaException.ensure(elemName != null);
        SchemaException.ensure(key != null);

        return new XMLPrimKeyEntry(elemName, key);
    }

    /* Equals, hashCode(), toString() _________________________ */

    @Override
    public boolean equals(Object obj) {
        return obj instanceof XMLPrimKeyEntry && eq((XMLPrimKeyEntry) obj);
    }

    public boolean eq(XMLPrimKeyEntry obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // Compares the name first and stops at the first mismatch.
        return eqElemName(this, obj)
                && eqKey(this, obj);
    }

    private static boolean eqElemName(XMLPrimKeyEntry o1, XMLPrimKeyEntry o2) {
        java.lang.String f1 = o1.getElemName();
        java.lang.String f2 = o2.getElemName();
        // Two nulls count as equal and one null as unequal; names are compared with String.equals.
        return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
    }

    private static boolean eqKey(XMLPrimKeyEntry o1, XMLPrimKeyEntry o2) {
        lorvotec.odl.intf.types.erschema.XMLPrimKeys f1 = o1.getKey();
        lorvotec.odl.intf.types.erschema.XMLPrimKeys f2 = o2.getKey();
        // The key is compared with XMLPrimKeys.eq rather than equals.
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    @Override
    public java.lang.String toString() {
        StringBuffer out;
        out = new StringBuffer();
        out.append("{");
        out.append("elemName=");
        out.append(getElemName());
        out.append(", ");
        out.append("key=");
        out.append(getKey());
        out.append("}");
        return out.toString();
    }

    private int hash = 0;

    @Override
    public int hashCode() {
        if (hash == 0) {
            int h;
            h = TYPE_HASH;
            // Each field's hash is offset by its own constant before being XORed in, starting from
            // TYPE_HASH.
            h ^= elemName.hashCode() - 1508421622;
            h ^= key.hashCode() + 1227380495;
            // A zero result is stored as TYPE_HASH so the cache never stays at its "not computed"
            // marker.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }

    /* Schema Traversers _______________________________________ */

    @Override
    public boolean schemaIsStruct() {
        return true;
    }

    @Override
    public schema.runtime.accessors.traversers.StructTraverser schemaStructTrav() {
        return new schema.runtime.accessors.traversers.StructTraverser() {

            @Override
            public schema.runtime.accessors.traversers.SchemaTraverser tryGetField(int fieldIndex) {

                // Index 0 wraps the name in a simple string traverser, index 1 returns the key,
                // which is itself a traverser, and any other index throws.
                switch (fieldIndex) {
                    case 0:
                        return new schema.runtime.accessors.traversers.SchemaTraverser() {
                            @Override
                            public schema.runtime.accessors.types.SimpleVal schemaSimpleTrav() {
                                return schema.runtime.accessors.types.SimpleVal.createString(getElemName());
                            }

                            @Override
                            public boolean schemaIsSimple() {
                                return true;
                            }
                        };

                    case 1:
                        return getKey();
                }
                throw SchemaException.err();
            }

            @Override
            public boolean isDefault(int fieldIndex) {
                // Neither field has a default, so this is false for every index.
                return false;
            }
        };
    }

    /* Populate /Constructor ____________________________________ */

    public static class Constr {

        /**
         * next is the index of the field to be started next; isDone is set by done and gates
         * dispose.
         */
        private int next = 0;
        private boolean isDone = false;
        private schema.runtime.accessors.constructors.SimpleConstr elemNameConstrOrNull = null;
        private lorvotec.odl.intf.types.erschema.XMLPrimKeys.Constr keyConstrOrNull = null;

        private java.lang.String elemNameVal;
        private lorvotec.odl.intf.types.erschema.XMLPrimKeys keyVal;

        private Constr() {
        }

        public schema.runtime.accessors.constructors.UntypedConstr asUntyped() {
            return new schema.runtime.accessors.constructors.StructConstr() {

                private void disposePrevious() {
                    // Collects the value of field next - 1, the last one started; at next 0 there
                    // is nothing to collect.
                    switch (next - 1) {
                        case -1:
                            break;

                        case 0:
                            SchemaException.errN(elemNameConstrOrNull);
                            // The simple value is converted to a String here, so elemNameVal holds
                            // a plain string for create.
                            elemNameVal = elemNameConstrOrNull.dispose().asString();
                            elemNameConstrOrNull = null;
                            break;

                        case 1:
                            SchemaException.errN(keyConstrOrNull);
                            keyVal = keyConstrOrNull.dispose();
                            keyConstrOrNull = null;
                            break;

                        default:
                            throw SchemaException.err();
                    }
                }

                @Override
                public schema.runtime.accessors.constructors.UntypedConstr nextFieldConstr() {
                    disposePrevious();

                    // Post-increment hands out the constructor for the current index and advances
                    // next; a third call throws.
                    switch (next++) {
                        case 0:
                            elemNameConstrOrNull = schema.runtime.accessors.constructors.SimpleConstr.create();
                            return elemNameConstrOrNull;

                        case 1:
                            keyConstrOrNull = lorvotec.odl.intf.types.erschema.XMLPrimKeys.constructor();
                            return keyConstrOrNull.asUntyped();
                    }

                    throw SchemaException.err();
                }

                @Override
                public void skipNextOptField() {
                    disposePrevious();

                    // Neither field is optional, so every call throws after finishing the previous
                    // field.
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
                    // Both fields must have been started, which means exactly two nextFieldConstr
                    // calls, before done finishes the key.
                    SchemaException.ensure(next == 2);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        public XMLPrimKeyEntry dispose() {
            // create re-checks that both collected values are non-null.
            SchemaException.ensure(isDone);
            return XMLPrimKeyEntry.create(elemNameVal,
                    keyVal);
        }
    }

    public static final Constr constructor() {
        return new Constr();
    }
}
