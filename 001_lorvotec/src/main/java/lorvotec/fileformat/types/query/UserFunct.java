/*
 * Represents an immutable call to a user function: a FunctionRef naming the function and a
 * ValueExprs holding its arguments, neither allowed to be null. Changing a field produces a new
 * instance, and equality, hashing and traversal treat the two fields in the fixed order name then
 * args. The nested Constr rebuilds an instance from the schema runtime's struct constructor
 * protocol one field at a time, disposing each nested builder when the next field starts or when
 * done is called, and dispose then assembles the result through create.
 */
package lorvotec.fileformat.types.query;

import lorvotec.fileformat.types.erschema.FunctionRef;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class UserFunct extends SchemaTraverser implements ImmObject
{
    public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;

    public static final String TYPE_NAME = "UserFunct";

    private static final int TYPE_HASH = -1974525691;

    /**
     * Per-instance hash cache; zero means hashCode has not run yet.
     */
    private int hash = 0;

    private final FunctionRef name;

    private final ValueExprs args;

    private UserFunct(final FunctionRef name, final ValueExprs args)
    {
        this.name = name;
        this.args = args;
    }

    /**
     * Rejects a null name or argument list; Constr.dispose also builds through here, so its values
     * get the same checks.
     */
    public static UserFunct create(final FunctionRef name,
                                   final ValueExprs args)
    {
        SchemaException.ensure(name != null);
        SchemaException.ensure(args != null);
        return new UserFunct(name, args);
    }

    public FunctionRef getName()
    {
        return name;
    }

    public ValueExprs getArgs()
    {
        return args;
    }

    /**
     * Returns a copy with the new name and the same args; this instance is left unchanged, along
     * with its cached hash.
     */
    public UserFunct setName(final FunctionRef name)
    {
        SchemaException.ensure(name != null);
        return new UserFunct(name, this.args);
    }

    public UserFunct setArgs(final ValueExprs args)
    {
        SchemaException.ensure(args != null);
        return new UserFunct(this.name, args);
    }

    public boolean equals(final Object obj)
    {
        return (obj instanceof UserFunct) && eq((UserFunct) obj);
    }

    /**
     * Equal only when both the function reference and the argument list compare equal through
     * their own eq methods.
     */
    public boolean eq(final UserFunct obj)
    {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        return eqName(this, obj) && eqArgs(this, obj);
    }

    private static boolean eqName(final UserFunct o1, final UserFunct o2)
    {
        final FunctionRef f1 = o1.getName();
        final FunctionRef f2 = o2.getName();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }

    private static boolean eqArgs(final UserFunct o1, final UserFunct o2)
    {
        final ValueExprs f1 = o1.getArgs();
        final ValueExprs f2 = o2.getArgs();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }

    public String toString()
    {
        final StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("name=");
        out.append(getName());
        out.append(", ");
        out.append("args=");
        out.append(getArgs());
        out.append("}");
        return out.toString();
    }

    /**
     * XORs TYPE_HASH with each field hash minus a field-specific constant, so name and args
     * contribute differently even when their hashes coincide. A zero outcome is replaced by
     * TYPE_HASH so the value is cached.
     */
    public int hashCode()
    {
        if (hash == 0) {
            int h;
            {
                int h0;
                h0 = TYPE_HASH;
                h0 ^= (name.hashCode() - 605825061);
                h0 ^= (args.hashCode() - 606196179);
                h = h0;
            }
            hash = (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }

    public boolean schemaIsStruct()
    {
        return true;
    }

    public StructTraverser schemaStructTrav()
    {
        return new StructTraverser() {
            // Index 0 yields name and 1 yields args, the same order Constr expects; other indexes
            // throw.
            public SchemaTraverser tryGetField(final int fieldIndex)
            {
                switch (fieldIndex) {
                case 0:
                    return getName();

                case 1:
                    return getArgs();

                default:
                    throw SchemaException.err();
                }
            }

            // No field has a default value, so traversal always treats both as present.
            public boolean isDefault(final int fieldIndex)
            {
                return false;
            }
        };
    }

    /**
     * Single-use builder; next is the index of the next field to start, and the OrNull fields hold
     * the nested builder still being filled.
     */
    public static class Constr
    {
        private int next = 0;

        private boolean isDone = false;

        private FunctionRef.Constr nameConstrOrNull = null;

        private ValueExprs.Constr argsConstrOrNull = null;

        private FunctionRef nameVal;

        private ValueExprs argsVal;

        private Constr()
        {
        }

        public UntypedConstr asUntyped()
        {
            return new StructConstr() {
                // Finishes the field started last (next - 1), moving its built value into nameVal
                // or argsVal and clearing the nested builder; -1 means no field has started yet.
                private void disposePrevious()
                {
                    switch (next - 1) {
                    case -1:
                        break;

                    case 0:
                        SchemaException.errN(nameConstrOrNull);
                        nameVal = nameConstrOrNull.dispose();
                        nameConstrOrNull = null;
                        break;

                    case 1:
                        SchemaException.errN(argsConstrOrNull);
                        argsVal = argsConstrOrNull.dispose();
                        argsConstrOrNull = null;
                        break;

                    default:
                        throw SchemaException.err();
                    }
                }

                // Finishes the previous field, then starts the next: name on the first call, args
                // on the second; next ends at 2, and any further call throws.
                public UntypedConstr nextFieldConstr()
                {
                    disposePrevious();
                    switch (next++) {
                    case 0:
                        nameConstrOrNull = FunctionRef.constructor();
                        return nameConstrOrNull.asUntyped();

                    case 1:
                        argsConstrOrNull = ValueExprs.constructor();
                        return argsConstrOrNull.asUntyped();

                    default:
                        throw SchemaException.err();
                    }
                }

                // Neither field is optional, so this always throws after completing the previous
                // field.
                public void skipNextOptField()
                {
                    disposePrevious();
                    switch (next++) {
                    default:
                        throw SchemaException.err();
                    }
                }

                public void skipNextDefField()
                {
                    throw SchemaException.err();
                }

                // Needs both fields started (next == 2), completes the args builder and marks the
                // builder finished; a repeat call fails the isDone check.
                public void done()
                {
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next == 2);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        /**
         * Callable only after done; create applies the usual null checks to the collected values.
         */
        public UserFunct dispose()
        {
            SchemaException.ensure(isDone);
            return create(nameVal, argsVal);
        }
    }

    public static final Constr constructor()
    {
        return new Constr();
    }
}
