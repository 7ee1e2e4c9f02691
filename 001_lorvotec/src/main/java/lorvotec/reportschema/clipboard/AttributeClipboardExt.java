/*
 * Holds an immutable pair of an EntityTail and a SelectedEntityField, both checked non-null by
 * create, and lets the schema runtime read it by field index or build it through the nested
 * Constr. Equality compares the two fields with their eq methods, and the hash is derived from
 * both and cached. Building is ordered: tail is field 0 and attribute field 1; each
 * nextFieldConstr call closes the field constructor opened before it, done closes the last and
 * requires exactly two, and dispose then assembles the instance through create.
 */
package lorvotec.reportschema.clipboard;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class AttributeClipboardExt extends SchemaTraverser implements ImmObject {
public static final Schema SCHEMA = MetaSchemaClipboard.SCHEMA;
public static final String TYPE_NAME = "AttributeClipboardExt";
private static final int TYPE_HASH = 425560391;

/**
 * Zero marks the hash as not computed; hashCode stores TYPE_HASH in place of a zero result so the
 * mark stays unambiguous.
 */
private int hash = 0;
private final EntityTail tail;
private final SelectedEntityField attribute;

private AttributeClipboardExt(EntityTail tail, SelectedEntityField attribute) {
    this.tail = tail;
    this.attribute = attribute;
}

public static AttributeClipboardExt create(EntityTail tail, SelectedEntityField attribute) {
    SchemaException.ensure(tail != null);
    SchemaException.ensure(attribute != null);
    return new AttributeClipboardExt(tail, attribute);
}

public EntityTail getTail() {
    return tail;
}

public SelectedEntityField getAttribute() {
    return attribute;
}

/**
 * Builds a new instance that keeps the current attribute; this object is not modified.
 */
public AttributeClipboardExt setTail(EntityTail tail) {
    SchemaException.ensure(tail != null);
    return new AttributeClipboardExt(tail, attribute);
}

public AttributeClipboardExt setAttribute(SelectedEntityField attribute) {
    SchemaException.ensure(attribute != null);
    return new AttributeClipboardExt(tail, attribute);
}

public boolean equals(Object obj) {
    return obj instanceof AttributeClipboardExt && eq((AttributeClipboardExt) obj);
}

public boolean eq(AttributeClipboardExt obj) {
    if (obj == null) {
        return false;
    }
    if (this == obj) {
        return true;
    }
    // Both fields are compared by their own eq; the attribute is checked only if the tails match.
    return eqTail(this, obj) &&
        eqAttribute(this, obj);
}

private static boolean eqTail(AttributeClipboardExt o1, AttributeClipboardExt o2) {
    EntityTail f1 = o1.getTail();
    EntityTail f2 = o2.getTail();
    // Handles null on either side, even though create admits no null fields.
    return f1 == null
            ? f2 == null
            : f2 != null && f1.eq(f2);
}

private static boolean eqAttribute(AttributeClipboardExt o1, AttributeClipboardExt o2) {
    SelectedEntityField f1 = o1.getAttribute();
    SelectedEntityField f2 = o2.getAttribute();
    return f1 == null
            ? f2 == null
            : f2 != null && f1.eq(f2);
}

/**
 * Produces text such as {tail=T, attribute=A} from each field's toString.
 */
public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("tail=");
    out.append(getTail());
    out.append(", ");
    out.append("attribute=");
    out.append(getAttribute());
    out.append("}");
    return out.toString();
}

public int hashCode() {
    if (hash == 0) {
        int h = TYPE_HASH;
        // Tail's hash is shifted down by a constant and the attribute's shifted up before each is
        // XORed in.
        h ^= tail.hashCode() - 605646432;
        h ^= attribute.hashCode() + 776806220;
        hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
}

public boolean schemaIsStruct() {
    return true;
}

public StructTraverser schemaStructTrav() {
    return new StructTraverser() {
        // Field order here must match the order Constr opens constructors in; other indexes throw.
        public SchemaTraverser tryGetField(final int fieldIndex) {
            switch (fieldIndex) {
            case 0: return getTail();
            case 1: return getAttribute();
            default: throw SchemaException.err();
            }
        }

        // The struct declares no default values.
        public boolean isDefault(int fieldIndex) {
            return false;
        }
    };
}

public static class Constr {
    private int next = 0;
    private boolean isDone = false;

    private EntityTail.Constr tailConstrOrNull = null;
    private SelectedEntityField.Constr attributeConstrOrNull = null;

    private EntityTail tailVal;
    private SelectedEntityField attributeVal;

    private Constr() {
    }

    public UntypedConstr asUntyped() {
        return new StructConstr() {
            // Closes the constructor opened by the previous step and stores its result. Example:
            // after the tail constructor was handed out, next is 1, so case 0 sets tailVal and
            // clears tailConstrOrNull.
            private void disposePrevious() {
                switch (next - 1) {
                case -1:
                    break;
                case 0: {
                    SchemaException.errN(tailConstrOrNull);
                    tailVal = tailConstrOrNull.dispose();
                    tailConstrOrNull = null;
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
                // next is read and then incremented, so case 0 opens the tail and leaves next at
                // 1.
                switch (next++) {
                case 0: {
                    tailConstrOrNull = EntityTail.constructor();
                    return tailConstrOrNull.asUntyped();
                }
                case 1: {
                    attributeConstrOrNull = SelectedEntityField.constructor();
                    return attributeConstrOrNull.asUntyped();
                }
                default:
                    throw SchemaException.err();
                }
            }

            // With no optional fields, any call ends in an exception.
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

            // next must be 2 and done may not repeat; the final disposePrevious sets attributeVal
            // from the open constructor.
            public void done() {
                SchemaException.ensure(!isDone);
                SchemaException.ensure(next == 2);
                disposePrevious();
                isDone = true;
            }
        };
    }

    /**
     * Must follow done; the values are validated again by create.
     */
    public AttributeClipboardExt dispose() {
        SchemaException.ensure(isDone);
        return AttributeClipboardExt.create(tailVal, attributeVal);
    }
}

public static final Constr constructor() {
    return new Constr();
}
}
