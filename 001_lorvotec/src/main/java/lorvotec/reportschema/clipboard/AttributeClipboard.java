/*
 * Holds an immutable pair of an entity reference and an attribute reference, and exposes it to the
 * schema runtime both as a value and as a struct. Every instance goes through create, which
 * rejects nulls, so the setters and the builder share that check. The struct traverser reads the
 * fields by index, entity 0 and attribute 1, and the nested Constr fills them in the same order.
 * Each nextFieldConstr call closes the previously opened field constructor before opening the next
 * one; done closes the last, and only then may dispose return the object.
 */
package lorvotec.reportschema.clipboard;

import lorvotec.odl.intf.types.erschema.AttrRef;
import lorvotec.odl.intf.types.erschema.EntityRef;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class AttributeClipboard extends SchemaTraverser implements ImmObject {
public static final Schema SCHEMA = MetaSchemaClipboard.SCHEMA;
public static final String TYPE_NAME = "AttributeClipboard";
private static final int TYPE_HASH = 382353018;

/**
 * Cached hash where 0 means not yet computed; hashCode never stores 0, so once a value is stored
 * the fields are not hashed again.
 */
private int hash = 0;
private final EntityRef entity;
private final AttrRef attribute;

private AttributeClipboard(EntityRef entity, AttrRef attribute) {
    this.entity = entity;
    this.attribute = attribute;
}

public static AttributeClipboard create(EntityRef entity, AttrRef attribute) {
    SchemaException.ensure(entity != null);
    SchemaException.ensure(attribute != null);
    return new AttributeClipboard(entity, attribute);
}

public EntityRef getEntity() {
    return entity;
}

public AttrRef getAttribute() {
    return attribute;
}

/**
 * Returns a new instance with the given entity and the current attribute, leaving this one
 * unchanged.
 */
public AttributeClipboard setEntity(EntityRef entity) {
    SchemaException.ensure(entity != null);
    return new AttributeClipboard(entity, attribute);
}

public AttributeClipboard setAttribute(AttrRef attribute) {
    SchemaException.ensure(attribute != null);
    return new AttributeClipboard(entity, attribute);
}

public boolean equals(Object obj) {
    return obj instanceof AttributeClipboard && eq((AttributeClipboard) obj);
}

public boolean eq(AttributeClipboard obj) {
    if (obj == null) {
        return false;
    }
    if (this == obj) {
        return true;
    }
    // Fields are compared with their own eq methods, entity first, so the attribute is not
    // compared when the entities differ.
    return eqEntity(this, obj) &&
        eqAttribute(this, obj);
}

private static boolean eqEntity(AttributeClipboard o1, AttributeClipboard o2) {
    EntityRef f1 = o1.getEntity();
    EntityRef f2 = o2.getEntity();
    // Two nulls count as equal and a single null as unequal, though create keeps both fields
    // non-null.
    return f1 == null
            ? f2 == null
            : f2 != null && f1.eq(f2);
}

private static boolean eqAttribute(AttributeClipboard o1, AttributeClipboard o2) {
    AttrRef f1 = o1.getAttribute();
    AttrRef f2 = o2.getAttribute();
    return f1 == null
            ? f2 == null
            : f2 != null && f1.eq(f2);
}

public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("entity=");
    out.append(getEntity());
    out.append(", ");
    out.append("attribute=");
    out.append(getAttribute());
    out.append("}");
    return out.toString();
}

public int hashCode() {
    if (hash == 0) {
        int h = TYPE_HASH;
        // Each field's hash is offset by its own constant before being XORed into the type hash.
        h ^= entity.hashCode() + 1672228147;
        h ^= attribute.hashCode() + 776806220;
        // A zero result would read as not computed on the next call, so TYPE_HASH is stored
        // instead.
        hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
}

public boolean schemaIsStruct() {
    return true;
}

public StructTraverser schemaStructTrav() {
    return new StructTraverser() {
        // Indexes match the order Constr fills fields in; any other index throws.
        public SchemaTraverser tryGetField(final int fieldIndex) {
            switch (fieldIndex) {
            case 0: return getEntity();
            case 1: return getAttribute();
            default: throw SchemaException.err();
            }
        }

        public boolean isDefault(int fieldIndex) {
            return false;
        }
    };
}

public static class Constr {
    /**
     * next counts the field constructors opened so far; next - 1 is the index of the one still
     * open, or -1 before the first.
     */
    private int next = 0;
    private boolean isDone = false;

    private EntityRef.Constr entityConstrOrNull = null;
    private AttrRef.Constr attributeConstrOrNull = null;

    private EntityRef entityVal;
    private AttrRef attributeVal;

    private Constr() {
    }

    public UntypedConstr asUntyped() {
        return new StructConstr() {
            // Finishes the open field constructor and keeps its value. Example: once the entity
            // constructor is open, next is 1, so case 0 stores its result in entityVal and clears
            // the reference.
            private void disposePrevious() {
                switch (next - 1) {
                case -1:
                    break;
                case 0: {
                    SchemaException.errN(entityConstrOrNull);
                    entityVal = entityConstrOrNull.dispose();
                    entityConstrOrNull = null;
                    break;
                }
                case 1: {
                    SchemaException.errN(attributeConstrOrNull);
                    attributeVal = attributeConstrOrNull.dispose();
                    attributeConstrOrNull = null;
                    break;
                }
                default:
                    throw SchemaException.err();
                }
            }

            public UntypedConstr nextFieldConstr() {
                disposePrevious();
                // The switch sees the index being opened while next already points past it, so a
                // third call throws.
                switch (next++) {
                case 0: {
                    entityConstrOrNull = EntityRef.constructor();
                    return entityConstrOrNull.asUntyped();
                }
                case 1: {
                    attributeConstrOrNull = AttrRef.constructor();
                    return attributeConstrOrNull.asUntyped();
                }
                default:
                    throw SchemaException.err();
                }
            }

            // No field is optional, so every call throws.
            public void skipNextOptField() {
                disposePrevious();
                switch (next++) {
                default:
                    throw SchemaException.err();
                }
            }

            public void skipNextDefField() {
                throw SchemaException.err();
            }

            // Requires both fields opened and allows one call; closing the still open attribute
            // constructor here is what sets attributeVal.
            public void done() {
                SchemaException.ensure(!isDone);
                SchemaException.ensure(next == 2);
                disposePrevious();
                isDone = true;
            }
        };
    }

    /**
     * Valid only after done; create checks both values again for null.
     */
    public AttributeClipboard dispose() {
        SchemaException.ensure(isDone);
        return AttributeClipboard.create(entityVal, attributeVal);
    }
}

public static final Constr constructor() {
    return new Constr();
}
}
