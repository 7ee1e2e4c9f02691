/*
 * Immutable pair of a Property and an int selector specificity, described by the CSS node expander
 * schema. Values are made through create, which rejects a null property, or through the set
 * methods, which return new copies and leave the original unchanged. The nested Constr builder
 * receives the two fields one at a time through an untyped struct constructor, property first and
 * then specificity, and yields a value through dispose once done has been called. schemaStructTrav
 * exposes the same two fields by index for generic schema traversal.
 */
package lorvotec.htmlparser.parser.css.types;

import lorvotec.convertschema.Property;

public class ExtendedProperty
        extends     schema.runtime.accessors.traversers.SchemaTraverser
        implements  schema.runtime.datatypes.ImmObject
{
    public static final schema.runtime.types.Schema SCHEMA = MetaSchemaCSSNodeExpanderSchema.SCHEMA;
    public static final String TYPE_NAME = "ExtendedProperty";

    /**
     * Performs no checks; every path to it from outside goes through create or the set methods.
     */
    private ExtendedProperty(lorvotec.convertschema.Property property, int selectorSpecificity)
    {
        this.property = property;
        this.selectorSpecificity = selectorSpecificity;
    }

    public static ExtendedProperty create(lorvotec.convertschema.Property property, int selectorSpecificity)
    {
        schema.runtime.err.SchemaException.ensure(property != null);
        // The specificity check is constant true, so any int, including negative ones, is
        // accepted.
        schema.runtime.err.SchemaException.ensure(true);
        return new ExtendedProperty(property, selectorSpecificity);
    }

    private final lorvotec.convertschema.Property property;

    public lorvotec.convertschema.Property getProperty() {
        return this.property;
    }

    private final int selectorSpecificity;

    public int getSelectorSpecificity() {
        return this.selectorSpecificity;
    }

    /**
     * Returns a new instance; its cached hash starts again at 0 and is computed on first use.
     */
    public ExtendedProperty setProperty(lorvotec.convertschema.Property property)
    {
        schema.runtime.err.SchemaException.ensure(property != null);
        return new ExtendedProperty(property, this.selectorSpecificity);
    }

    public ExtendedProperty setSelectorSpecificity(int selectorSpecificity)
    {
        schema.runtime.err.SchemaException.ensure(true);
        return new ExtendedProperty(this.property, selectorSpecificity);
    }

    @Override
    public boolean equals(java.lang.Object obj)
    {
        return ((obj instanceof ExtendedProperty) && eq((ExtendedProperty)obj));
    }

    public boolean eq(ExtendedProperty obj)
    {
        // A null argument gives false, and the identity shortcut avoids comparing fields with
        // itself.
        if (obj == null) return false;
        if (this == obj) return true;

        return (eqProperty(this,obj) && eqSelectorSpecificity(this,obj));
    }

    private static boolean eqProperty(ExtendedProperty o1, ExtendedProperty o2)
    {
        lorvotec.convertschema.Property f1 = o1.getProperty();
        lorvotec.convertschema.Property f2 = o2.getProperty();
        // Compares properties with Property.eq, treating two nulls as equal and a single null as
        // unequal.
        return (f1 != null)
                ? (f2 != null && f1.eq(f2))
                : (f2 == null);
    }
    private static boolean eqSelectorSpecificity(ExtendedProperty o1, ExtendedProperty o2)
    {
        int f1 = o1.getSelectorSpecificity();
        int f2 = o2.getSelectorSpecificity();
        return (f1 == f2);
    }

    @Override
    public String toString()
    {
        StringBuffer out = new StringBuffer();

        out.append("{");

        out.append("property="); out.append(this.getProperty());
        out.append(", ");
        out.append("selectorSpecificity="); out.append(this.getSelectorSpecificity());

        out.append("}");

        return out.toString();
    }

    /**
     * Lazily computed hash cache in which 0 means not yet computed. Because the fields are final,
     * a concurrent recomputation writes the same value.
     */
    private int hash = 0;
    private static final int TYPE_HASH = -379344306;

    @Override
    public int hashCode()
    {
        if (hash == 0) {
            int h = TYPE_HASH;
            h = h ^ (this.property.hashCode() + 1802441509);
            h = h ^ (this.selectorSpecificity - 387906163);
            // If the mixed value happens to be 0, TYPE_HASH is stored instead, so the cache never
            // holds the 0 that means not computed and the value is not recomputed on every call.
            hash = (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }

    @Override
    public boolean schemaIsStruct()
    {
        return true;
    }

    @Override
    public schema.runtime.accessors.traversers.StructTraverser schemaStructTrav()
    {
        // Field index 0 is the property and index 1 is the specificity, the same order as the
        // ExtendedProperty struct fields in the schema definition.
        return new schema.runtime.accessors.traversers.StructTraverser() {

            @Override
            public boolean isDefault(int fieldIndex)
            {
                // Neither field is ever reported as holding a default value.
                return false;
            }

            @Override
            public schema.runtime.accessors.traversers.SchemaTraverser tryGetField(int fieldIndex)
            {
                switch (fieldIndex){
                    case 0:
                    {
                        return getProperty();
                    }
                    case 1:
                    {
                        // The int has no traverser of its own, so it is wrapped as a simple value
                        // built from getSelectorSpecificity.
                        return new schema.runtime.accessors.traversers.SchemaTraverser() {

                            @Override
                            public boolean schemaIsSimple()
                            {
                                return true;
                            }

                            @Override
                            public schema.runtime.accessors.types.SimpleVal schemaSimpleTrav()
                            {
                                return schema.runtime.accessors.types.SimpleVal.createInt(getSelectorSpecificity());
                            }

                        };
                    }
                    default:
                        // Indexes other than 0 and 1 throw, because the struct has only two
                        // fields.
                        throw schema.runtime.err.SchemaException.err();
                }
            }

        };
    }

    /**
     * Builder driven field by field: next counts the fields started so far, and isDone marks that
     * done has completed. dispose is valid only after that.
     */
    public static class Constr
    {
        private int next = 0;
        private boolean isDone = false;
        /**
         * Sub-constructor of the field in progress. Its value is moved into propertyVal or
         * selectorSpecificityVal when the next field starts or when done runs.
         */
        private lorvotec.convertschema.Property.Constr propertyConstrOrNull = null;
        private schema.runtime.accessors.constructors.SimpleConstr selectorSpecificityConstrOrNull = null;
        private lorvotec.convertschema.Property propertyVal;
        private int selectorSpecificityVal;

        private Constr()
        {}

        public schema.runtime.accessors.constructors.UntypedConstr asUntyped()
        {
            return new schema.runtime.accessors.constructors.StructConstr() {
                private void disposePrevious()
                {
                    // next - 1 is the index of the most recently started field; it is -1 before
                    // the first nextFieldConstr call, so there is nothing to collect yet.
                    switch (next - 1) {
                        case -1:
                            break;
                        case 0:
                        {
                            schema.runtime.err.SchemaException.errN(propertyConstrOrNull);
                            propertyVal = propertyConstrOrNull.dispose();
                            propertyConstrOrNull = null;
                            break;
                        }
                        case 1:
                        {
                            schema.runtime.err.SchemaException.errN(selectorSpecificityConstrOrNull);
                            selectorSpecificityVal = selectorSpecificityConstrOrNull.dispose().asInt();
                            selectorSpecificityConstrOrNull = null;
                            break;
                        }
                        default:
                            throw schema.runtime.err.SchemaException.err();
                    }
                }
                @Override
                public schema.runtime.accessors.constructors.UntypedConstr nextFieldConstr()
                {
                    disposePrevious();
                    // Post-increment hands out the constructor for field next and then advances.
                    // For example, the first call returns the property constructor and leaves next
                    // at 1.
                    switch (next++){
                        case 0:
                        {
                            propertyConstrOrNull = Property.constructor();
                            return propertyConstrOrNull.asUntyped();
                        }
                        case 1:
                        {
                            selectorSpecificityConstrOrNull = schema.runtime.accessors.constructors.SimpleConstr.create();
                            return (schema.runtime.accessors.constructors.UntypedConstr)selectorSpecificityConstrOrNull;
                        }
                        default:
                            throw schema.runtime.err.SchemaException.err();
                    }
                }
                @Override
                public void skipNextOptField()
                {
                    disposePrevious();
                    // The struct has no optional fields, so this always throws after collecting
                    // the previous field.
                    switch (next++) {
                        default:
                            throw schema.runtime.err.SchemaException.err();
                    }
                }
                @Override
                public void skipNextDefField()
                {
                    throw schema.runtime.err.SchemaException.err();
                }
                @Override
                public void done()
                {
                    schema.runtime.err.SchemaException.ensure(!isDone);
                    // Requires that both fields were started, so calling done after only the
                    // property throws. disposePrevious then collects the specificity value.
                    schema.runtime.err.SchemaException.ensure(next == 2);
                    disposePrevious();
                    isDone = true;

                }
            };
        }

        public ExtendedProperty dispose()
        {
            schema.runtime.err.SchemaException.ensure(this.isDone);
            // Routes through create, so a property constructor that yielded null is rejected here
            // as well.
            return ExtendedProperty.create(this.propertyVal, this.selectorSpecificityVal);
        }
    }

    public static final Constr constructor()
    {
        return new Constr();
    }
}
