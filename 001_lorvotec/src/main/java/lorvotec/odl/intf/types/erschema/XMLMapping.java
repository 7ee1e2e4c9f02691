/*
 * Holds an immutable record of how entities map to XML: entities output as relationships, changed
 * attribute names, per-entity XML mapping and an optional XML schema. Every change goes through a
 * setter that returns a new instance, and create and the setters reject null for the three
 * required parts. equals and hashCode compare and hash all four fields, and the hash is computed
 * once and cached. The nested Constr builds an instance field by field in declaration order
 * through a StructConstr, finishing each child constructor before the next starts. dispose is
 * allowed only after done.
 */
package lorvotec.odl.intf.types.erschema;

import schema.runtime.err.SchemaException;

/**
 * Optional information that specifies how to output either XML code or an XML
 * schema.
 *
 * @immutable
 */
public class XMLMapping
        extends schema.runtime.accessors.traversers.SchemaTraverser
        implements schema.runtime.datatypes.ImmObject {

    public static final schema.runtime.types.Schema SCHEMA
            = lorvotec.odl.intf.types.erschema.MetaSchemaERSchema.SCHEMA;

    public static final String TYPE_NAME = "XMLMapping";

    /**
     * Seeds hashCode and replaces a computed hash of zero.
     */
    private static final int TYPE_HASH = -36550441;

    /* IMMUTABLE _______________________________________________ */

    private final lorvotec.odl.intf.types.erschema.EntitiesAsRels entitiesAsRels;

    /**
     * Together with entitiesAsRels and entities, this is never null once built through create or a
     * setter, and hashCode relies on that.
     */
    private final lorvotec.odl.intf.types.erschema.ChangedEntities changedAttributeNames;

    private final lorvotec.odl.intf.types.erschema.EntitiesXMLMapping entities;

    /**
     * The only optional field: null means no XML schema is set. It is field index 3, the one
     * Constr may skip.
     */
    private final lorvotec.odl.intf.types.erschema.XMLSchema xmlSchema;

    /* Accessors _______________________________________________ */

    /**
     * Entities that are output as relationships.
     */
    public lorvotec.odl.intf.types.erschema.EntitiesAsRels getEntitiesAsRels() {
        return entitiesAsRels;
    }

    /**
     * Alternative names given to changed versions of attributes of
     * entities.
     */
    public lorvotec.odl.intf.types.erschema.ChangedEntities getChangedAttributeNames() {
        return changedAttributeNames;
    }

    /**
     * Mapping for how to translate entity attributes to XML nodes.
     */
    public lorvotec.odl.intf.types.erschema.EntitiesXMLMapping getEntities() {
        return entities;
    }

    /**
     * Optional XML schema; null if not set.
     */
    public lorvotec.odl.intf.types.erschema.XMLSchema tryGetXmlSchema() {
        return xmlSchema;
    }

    /* Modifiers _______________________________________________ */

    public XMLMapping setEntitiesAsRels(lorvotec.odl.intf.types.erschema.EntitiesAsRels entitiesAsRels) {
        // Each setter returns a new instance with one field replaced and leaves this one
        // unchanged. The new instance starts with an empty hash cache.
        SchemaException.ensure(entitiesAsRels != null);
        return new XMLMapping(entitiesAsRels, changedAttributeNames, entities, xmlSchema);
    }

    public XMLMapping setChangedAttributeNames(lorvotec.odl.intf.types.erschema.ChangedEntities changedAttributeNames) {
        SchemaException.ensure(changedAttributeNames != null);
        return new XMLMapping(entitiesAsRels, changedAttributeNames, entities, xmlSchema);
    }

    public XMLMapping setEntities(lorvotec.odl.intf.types.erschema.EntitiesXMLMapping entities) {
        SchemaException.ensure(entities != null);
        return new XMLMapping(entitiesAsRels, changedAttributeNames, entities, xmlSchema);
    }

    /**
     * No null check here, because passing null clears the optional schema.
     */
    public XMLMapping setXmlSchema(lorvotec.odl.intf.types.erschema.XMLSchema xmlSchemaOrNull) {
        return new XMLMapping(entitiesAsRels, changedAttributeNames, entities, xmlSchemaOrNull);
    }

    /* Ctor, create() __________________________________________ */

    private XMLMapping(lorvotec.odl.intf.types.erschema.EntitiesAsRels entitiesAsRels,
            lorvotec.odl.intf.types.erschema.ChangedEntities changedAttributeNames,
            lorvotec.odl.intf.types.erschema.EntitiesXMLMapping entities,
            lorvotec.odl.intf.types.erschema.XMLSchema xmlSchema) {

        // Performs no checks itself; create and the setters validate before calling it.
        this.entitiesAsRels = entitiesAsRels;
        this.changedAttributeNames = changedAttributeNames;
        this.entities = entities;
        this.xmlSchema = xmlSchema;
    }

    /**
     * @param entitiesAsRels @notnull @ref
     * @param changedAttributeNames @notnull @ref
     * @param entities @notnull @ref
     * @param xmlSchemaOrNull @nullable @ref
     */
    public static XMLMapping create(lorvotec.odl.intf.types.erschema.EntitiesAsRels entitiesAsRels,
            lorvotec.odl.intf.types.erschema.ChangedEntities changedAttributeNames,
            lorvotec.odl.intf.types.erschema.EntitiesXMLMapping entities,
            lorvotec.odl.intf.types.erschema.XMLSchema xmlSchemaOrNull) {
        // Only xmlSchemaOrNull may be null; any other null argument fails through
        // SchemaException.ensure.
        SchemaException.ensure(entitiesAsRels != null);
        SchemaException.ensure(changedAttributeNames != null);
        SchemaException.ensure(entities != null);

        return new XMLMapping(entitiesAsRels, changedAttributeNames, entities, xmlSchemaOrNull);
    }

    /* Equals, hashCode(), toString() _________________________ */

    @Override
    public boolean equals(Object obj) {
        // Delegates to eq, which compares fields in declaration order and stops at the first
        // mismatch.
        return obj instanceof XMLMapping && eq((XMLMapping) obj);
    }

    public boolean eq(XMLMapping obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // Components are compared with their own eq, so distinct instances holding equal parts are
        // equal.
        return eqEntitiesAsRels(this, obj)
                && eqChangedAttributeNames(this, obj)
                && eqEntities(this, obj)
                && eqXmlSchema(this, obj);
    }

    private static boolean eqEntitiesAsRels(XMLMapping o1, XMLMapping o2) {
        lorvotec.odl.intf.types.erschema.EntitiesAsRels f1 = o1.getEntitiesAsRels();
        lorvotec.odl.intf.types.erschema.EntitiesAsRels f2 = o2.getEntitiesAsRels();
        // Treats two nulls as equal and exactly one null as unequal. Of the four fields, only
        // xmlSchema can actually be null given the checks in create and the setters.
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqChangedAttributeNames(XMLMapping o1, XMLMapping o2) {
        lorvotec.odl.intf.types.erschema.ChangedEntities f1 = o1.getChangedAttributeNames();
        lorvotec.odl.intf.types.erschema.ChangedEntities f2 = o2.getChangedAttributeNames();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqEntities(XMLMapping o1, XMLMapping o2) {
        lorvotec.odl.intf.types.erschema.EntitiesXMLMapping f1 = o1.getEntities();
        lorvotec.odl.intf.types.erschema.EntitiesXMLMapping f2 = o2.getEntities();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqXmlSchema(XMLMapping o1, XMLMapping o2) {
        lorvotec.odl.intf.types.erschema.XMLSchema f1 = o1.tryGetXmlSchema();
        lorvotec.odl.intf.types.erschema.XMLSchema f2 = o2.tryGetXmlSchema();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    @Override
    public String toString() {
        // A missing schema prints as "null", since StringBuffer.append(Object) writes that for
        // null.
        StringBuffer out;
        out = new StringBuffer();
        out.append("{");
        out.append("entitiesAsRels=");
        out.append(getEntitiesAsRels());
        out.append(", ");
        out.append("changedAttributeNames=");
        out.append(getChangedAttributeNames());
        out.append(", ");
        out.append("entities=");
        out.append(getEntities());
        out.append(", ");
        out.append("xmlSchema=");
        out.append(tryGetXmlSchema());
        out.append("}");
        return out.toString();
    }

    /**
     * Cache for hashCode; 0 means not yet computed.
     */
    private int hash = 0;

    @Override
    public int hashCode() {
        // Computed once and reused, which is valid because every field is final and each object it
        // refers to is itself immutable.
        if (hash == 0) {
            int h;
            h = TYPE_HASH;
            h ^= entitiesAsRels.hashCode() + 2033453757;
            h ^= changedAttributeNames.hashCode() - 1624191344;
            h ^= entities.hashCode() + 693468433;
            // An absent schema still contributes a fixed constant, so the XOR chain keeps the same
            // length.
            h ^= (xmlSchema == null ? -857687736 : xmlSchema.hashCode() - 857687736);
            // A zero result is stored as TYPE_HASH so the cache never sits at its "not computed"
            // marker, which would force recomputation on every call.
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

                // Indices follow the same 0 to 3 field order Constr uses; any other index throws.
                // Index 3 returns null when no schema is set.
                switch (fieldIndex) {
                    case 0:
                        return getEntitiesAsRels();

                    case 1:
                        return getChangedAttributeNames();

                    case 2:
                        return getEntities();

                    case 3:
                        return tryGetXmlSchema();
                }
                throw SchemaException.err();
            }

            @Override
            public boolean isDefault(int fieldIndex) {
                // No field has a default, so this is false for every index.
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
        /**
         * At most one of these child constructors is non-null at a time, the one for field next -
         * 1, until disposePrevious collects its value.
         */
        private lorvotec.odl.intf.types.erschema.EntitiesAsRels.Constr entitiesAsRelsConstrOrNull = null;
        private lorvotec.odl.intf.types.erschema.ChangedEntities.Constr changedAttributeNamesConstrOrNull = null;
        private lorvotec.odl.intf.types.erschema.EntitiesXMLMapping.Constr entitiesConstrOrNull = null;
        private lorvotec.odl.intf.types.erschema.XMLSchema.Constr xmlSchemaConstrOrNull = null;

        /**
         * Finished field values, held until dispose passes them to create.
         */
        private lorvotec.odl.intf.types.erschema.EntitiesAsRels entitiesAsRelsVal;
        private lorvotec.odl.intf.types.erschema.ChangedEntities changedAttributeNamesVal;
        private lorvotec.odl.intf.types.erschema.EntitiesXMLMapping entitiesVal;
        private lorvotec.odl.intf.types.erschema.XMLSchema xmlSchemaVal;

        private Constr() {
        }

        public schema.runtime.accessors.constructors.UntypedConstr asUntyped() {
            return new schema.runtime.accessors.constructors.StructConstr() {

                private void disposePrevious() {
                    // Finishes the child constructor for field next - 1, the last field started;
                    // at next 0 nothing has been started yet. For example, after three
                    // nextFieldConstr calls next is 3, so this collects entitiesVal from
                    // entitiesConstrOrNull.
                    switch (next - 1) {
                        case -1:
                            break;

                        case 0:
                            SchemaException.errN(entitiesAsRelsConstrOrNull);
                            entitiesAsRelsVal = entitiesAsRelsConstrOrNull.dispose();
                            entitiesAsRelsConstrOrNull = null;
                            break;

                        case 1:
                            SchemaException.errN(changedAttributeNamesConstrOrNull);
                            changedAttributeNamesVal = changedAttributeNamesConstrOrNull.dispose();
                            changedAttributeNamesConstrOrNull = null;
                            break;

                        case 2:
                            SchemaException.errN(entitiesConstrOrNull);
                            entitiesVal = entitiesConstrOrNull.dispose();
                            entitiesConstrOrNull = null;
                            break;

                        case 3:
                            // Field 3 is tested rather than required, because skipNextOptField
                            // leaves no child constructor for it. xmlSchemaVal then keeps the null
                            // the skip wrote.
                            if (xmlSchemaConstrOrNull != null) {
                                xmlSchemaVal = xmlSchemaConstrOrNull.dispose();
                                xmlSchemaConstrOrNull = null;
                            }
                            break;

                        default:
                            throw SchemaException.err();
                    }
                }

                @Override
                public schema.runtime.accessors.constructors.UntypedConstr nextFieldConstr() {
                    // The previous field must be finished before the next starts, or its value
                    // would never be collected.
                    disposePrevious();

                    // Post-increment hands out the constructor for the current index and advances
                    // next; a fifth call reaches the throw.
                    switch (next++) {
                        case 0:
                            entitiesAsRelsConstrOrNull = lorvotec.odl.intf.types.erschema.EntitiesAsRels.constructor();
                            return entitiesAsRelsConstrOrNull.asUntyped();

                        case 1:
                            changedAttributeNamesConstrOrNull = lorvotec.odl.intf.types.erschema.ChangedEntities.constructor();
                            return changedAttributeNamesConstrOrNull.asUntyped();

                        case 2:
                            entitiesConstrOrNull = lorvotec.odl.intf.types.erschema.EntitiesXMLMapping.constructor();
                            return entitiesConstrOrNull.asUntyped();

                        case 3:
                            xmlSchemaConstrOrNull = lorvotec.odl.intf.types.erschema.XMLSchema.constructor();
                            return xmlSchemaConstrOrNull.asUntyped();
                    }

                    throw SchemaException.err();
                }

                @Override
                public void skipNextOptField() {
                    disposePrevious();

                    // Only field 3, xmlSchema, is optional. Skipping at any other index throws,
                    // although next has already advanced.
                    switch (next++) {
                        case 3:
                            xmlSchemaVal = null;
                            break;

                        default:
                            throw SchemaException.err();
                    }
                }

                @Override
                public void skipNextDefField() {
                    // No field has a default value.
                    throw SchemaException.err();
                }

                @Override
                public void done() {
                    // done may run only once, and only after all four fields were started or
                    // skipped. For example, three nextFieldConstr calls plus one skip leave next
                    // at 4.
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next == 4);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        public XMLMapping dispose() {
            // create re-checks that the three required values are non-null.
            SchemaException.ensure(isDone);
            return XMLMapping.create(entitiesAsRelsVal,
                    changedAttributeNamesVal,
                    entitiesVal,
                    xmlSchemaVal);
        }
    }

    public static final Constr constructor() {
        return new Constr();
    }
}
