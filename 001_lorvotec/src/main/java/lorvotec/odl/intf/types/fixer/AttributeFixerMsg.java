/*
 * Holds an immutable pair of strings, entity and attribute, that callers build with `create`, read
 * through getters, copy with one field replaced, and compare and hash by value. It also shows
 * itself to the schema runtime as a struct whose field 0 is the entity string and field 1 the
 * attribute string. The nested `Constr` builds an instance step by step: `asUntyped` hands out one
 * `SimpleConstr` per field in that order. It reads each field's string when the next field is
 * requested or `done` is called, and `dispose` then creates the record. Callers must request both
 * fields, call `done`, and only then call `dispose`.
 */
package lorvotec.odl.intf.types.fixer;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class AttributeFixerMsg
    extends SchemaTraverser
    implements ImmObject
{
    // Attributes:

    public static final Schema SCHEMA = MetaSchemaFixer.SCHEMA;
    public static final String TYPE_NAME = "AttributeFixerMsg";

    // Private C'tor:

    private static final int TYPE_HASH = -327158981;

    /**
     * Filled lazily by `hashCode`. Zero means "not computed yet", which is why `hashCode` never
     * stores zero.
     */
    private int hash = 0;

    private final String entity;
    private final String attribute;

    /**
     * No null checks here. `create` and both setters check before calling it, and `Constr.dispose`
     * goes through `create`, so every instance has non-null fields.
     */
    private AttributeFixerMsg(String entity,
                              String attribute)
    {
        this.entity = entity;
        this.attribute = attribute;
    }

    // Type check C'tors:

    public static AttributeFixerMsg create(String entity,
                                           String attribute)
    {
        // A null field fails here with a `SchemaException` instead of surfacing later in
        // `hashCode`, which calls `hashCode()` on both fields without a check.
        SchemaException.ensure(entity != null);
        SchemaException.ensure(attribute != null);

        return new AttributeFixerMsg(entity, attribute);
    }

    // Getters:

    public String getEntity()
    {
        return this.entity;
    }

    public String getAttribute()
    {
        return this.attribute;
    }

    // Type safe setters:
    // Each field 'f' provides a functional setter 'setF' that
    // returns a new object with the new value set.

    public AttributeFixerMsg setEntity(String entity)
    {
        SchemaException.ensure(entity != null);

        // Functional update: the receiver is left unchanged and the new instance keeps the current
        // attribute. The new instance starts with hash 0, so it computes its own hash.
        return new AttributeFixerMsg(entity, attribute);
    }

    public AttributeFixerMsg setAttribute(String attribute)
    {
        SchemaException.ensure(attribute != null);

        return new AttributeFixerMsg(entity, attribute);
    }

    // Object methods:
    // All objects have an 'equals(Object)' method that delegates to an
    // 'eq(...)' method that in turn delegates to separate equal methods for
    // each field.
    // All objects have a _non allocating_ equals method called 'eq'
    // which takes as argument an object of the actual type to be compared.
    // This avoids type test in comparing objects of the same type.

    public boolean equals(Object obj)
    {
        // `instanceof` is false for null, so `equals(null)` returns false without reaching `eq`.
        return (obj instanceof AttributeFixerMsg)
               && eq((AttributeFixerMsg) obj);
    }

    public boolean eq(AttributeFixerMsg obj)
    {
        if (obj == null)
        {
            return false;
        }

        // Identity short-cut: the same object is equal without comparing fields.
        if (this == obj)
        {
            return true;
        }

        // Fields are compared in order, entity first, and comparison stops at the first mismatch.
        return eqEntity(this, obj) && eqAttribute(this, obj);
    }

    private static boolean eqEntity(AttributeFixerMsg o1,
                                    AttributeFixerMsg o2)
    {
        String f1 = o1.getEntity();
        String f2 = o2.getEntity();

        // Null-tolerant comparison: two nulls count as equal and null never equals a non-null
        // string. Instances built through `create` never hold null, so only the `equals` branch
        // runs for them.
        return (f1 == null)
               ? f2 == null
               : ((f2 != null) && f1.equals(f2));
    }

    private static boolean eqAttribute(AttributeFixerMsg o1,
                                       AttributeFixerMsg o2)
    {
        String f1 = o1.getAttribute();
        String f2 = o2.getAttribute();

        return (f1 == null)
               ? f2 == null
               : ((f2 != null) && f1.equals(f2));
    }

    public String toString()
    {
        StringBuffer out = new StringBuffer();

        out.append("{");
        out.append("entity=");
        out.append(this.getEntity());
        out.append(", ");
        out.append("attribute=");
        out.append(this.getAttribute());
        out.append("}");

        return out.toString();
    }

    public int hashCode()
    {
        if (this.hash == 0)
        {
            int h = TYPE_HASH;

            // Each field hash gets its own constant added before the XOR. This keeps swapped
            // values, such as entity "a" with attribute "b" versus entity "b" with attribute "a",
            // from cancelling to the same result as plain XOR would.
            h ^= entity.hashCode() + 1672228147;
            h ^= attribute.hashCode() + 776806220;

            // A computed value of 0 would look uncomputed and be recomputed on every call, so
            // `TYPE_HASH` is stored in its place.
            this.hash = h == 0 ? TYPE_HASH : h;
        }

        return this.hash;
    }

    // SchemaTraverser:

    public boolean schemaIsStruct()
    {
        return true;
    }

    public StructTraverser schemaStructTrav()
    {
        return new StructTraverser()
        {
            public SchemaTraverser tryGetField(int fieldIndex)
            {
                // Field indices follow the same order as `Constr`: 0 is entity and 1 is attribute.
                // Any other index throws.
                switch (fieldIndex)
                {
                    case 0:
                    {
                        return new SchemaTraverser()
                        {
                            public SimpleVal schemaSimpleTrav()
                            {
                                // Each call wraps the entity string in a new `SimpleVal`. Because
                                // the field is final, the value cannot change between traversals.
                                return SimpleVal.createString(AttributeFixerMsg.this.getEntity());
                            }

                            public boolean schemaIsSimple()
                            {
                                return true;
                            }
                        };
                    }
                    case 1:
                    {
                        return new SchemaTraverser()
                        {
                            public SimpleVal schemaSimpleTrav()
                            {
                                return SimpleVal.createString(AttributeFixerMsg.this.getAttribute());
                            }

                            public boolean schemaIsSimple()
                            {
                                return true;
                            }
                        };
                    }
                    default:
                    {
                        throw SchemaException.err();
                    }
                }
            }

            // No field has a default value, so every field is always reported as explicitly
            // present.
            public boolean isDefault(int fieldIndex)
            {
                return false;
            }
        };
    }

    // Constructor:

    public static class Constr
    {
        /**
         * Index of the next field to hand out, from 0 to 2. `disposePrevious` reads `next - 1` to
         * find which field constructor is still pending.
         */
        private int next;
        private boolean isDone;

        private SimpleConstr entityConstrOrNull;
        private SimpleConstr attributeConstrOrNull;
        /**
         * The collected strings stay null until `disposePrevious` reads them from the finished
         * field constructors.
         */
        private String entityVal;
        private String attributeVal;

        // Private, use 'constructor' static method.

        private Constr()
        {
            this.next = 0;
            this.isDone = false;

            this.entityConstrOrNull = null;
            this.attributeConstrOrNull = null;
        }

        public UntypedConstr asUntyped()
        {
            return new StructConstr()
            {
                private void disposePrevious()
                {
                    // `next - 1` is the field most recently handed out. It is -1 before the first
                    // `nextFieldConstr` call, when nothing is pending.
                    switch (next - 1)
                    {
                        case -1:
                        {
                            break;
                        }
                        case 0:
                        {
                            SchemaException.errN(entityConstrOrNull);
                            entityVal = entityConstrOrNull.dispose().asString();
                            // The field constructor is dropped once its string has been taken.
                            entityConstrOrNull = null;
                            break;
                        }
                        case 1:
                        {
                            SchemaException.errN(attributeConstrOrNull);
                            attributeVal = attributeConstrOrNull.dispose()
                                    .asString();
                            attributeConstrOrNull = null;
                            break;
                        }
                        default:
                        {
                            throw SchemaException.err();
                        }
                    }
                }

                // StructConstr:

                public UntypedConstr nextFieldConstr()
                {
                    // The previous field is collected before advancing, so each value is read only
                    // after the caller has filled it in. Trace: the first call collects nothing
                    // and returns the entity constructor (`next` becomes 1). The second call
                    // collects entity and returns the attribute constructor (`next` becomes 2).
                    disposePrevious();

                    switch (next++)
                    {
                        case 0:
                        {
                            entityConstrOrNull = SimpleConstr.create();
                            return entityConstrOrNull;
                        }
                        case 1:
                        {
                            attributeConstrOrNull = SimpleConstr.create();
                            return attributeConstrOrNull;
                        }
                        default:
                        {
                            throw SchemaException.err();
                        }
                    }
                }

                public void skipNextOptField()
                {
                    disposePrevious();

                    // There are no optional fields, so this always throws, after collecting the
                    // previous field and advancing `next`.
                    switch (next++)
                    {
                        default:
                        {
                            throw SchemaException.err();
                        }
                    }
                }

                public void skipNextDefField()
                {
                    throw SchemaException.err();
                }

                public void done()
                {
                    SchemaException.ensure( ! isDone);
                    // `next == 2` means both fields were requested. Calling `disposePrevious` then
                    // collects the attribute, which no later `nextFieldConstr` call would collect.
                    SchemaException.ensure(next == 2);

                    disposePrevious();
                    isDone = true;
                }
            };
        }

        public AttributeFixerMsg dispose()
        {
            // Valid only after `done`. `create` then checks again that neither collected string is
            // null.
            SchemaException.ensure(isDone);

            return AttributeFixerMsg.create(entityVal, attributeVal);
        }
    }

    public static final Constr constructor()
    {
        // Returns a new builder each time. A builder produces one value, since `done` refuses a
        // second call.
        return new Constr();
    }
}
