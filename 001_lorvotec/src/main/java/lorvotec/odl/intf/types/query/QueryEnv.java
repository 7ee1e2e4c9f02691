/*
 * Immutable three-field record joining an EnvStack, an RSQueryParams and an RSQueryValueParams,
 * which the schema runtime sees as a structure. Values are made only through create or the set
 * methods. Each of these checks its argument with SchemaException.ensure and returns a fresh
 * instance, so an existing object is never changed. eq compares field by field, hashCode caches a
 * mix of the three field hashes, and schemaStructTrav lets generic code read the fields by index 0
 * to 2. The nested Constr builds a value field by field in that same order and finishes through
 * create.
 */
package lorvotec.odl.intf.types.query;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class QueryEnv extends SchemaTraverser
implements ImmObject
{
    /** Schema containing the type. */
    public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;

    /** Type name. */
    public static final String TYPE_NAME = "QueryEnv";

    /** Type hash. */
    private static final int TYPE_HASH = -1102035163;

    /** Lazy hash value. */
    private int hash = 0;


    /** Attribute accessor. */
    private final EnvStack stack;

    /** Attribute accessor. */
    private final RSQueryParams params;

    /** Attribute accessor. */
    private final RSQueryValueParams vParams;


    /**
     * Private attribute construction.
     */
    private QueryEnv(EnvStack stack, RSQueryParams params,
        RSQueryValueParams vParams)
    {
        // Only create and the three setters call this, and each checks for null first, so the
        // fields are never null; hashCode depends on that because it calls hashCode on every field
        // without a null test.
        this.stack = stack;
        this.params = params;
        this.vParams = vParams;
    }


    /**
     * Locked construction.
     */
    public static QueryEnv create(EnvStack stack,
        RSQueryParams params,
        RSQueryValueParams vParams)
    {
        // Constr.dispose also ends here, so a value built from a generic walker goes through the
        // same three non-null checks as a direct call.
        SchemaException.ensure(stack != null);
        SchemaException.ensure(params != null);
        SchemaException.ensure(vParams != null);
        return new QueryEnv(stack, params, vParams);
    }


    /**
     * Attribute accessor.
     */
    public EnvStack getStack()
    {
        return stack;
    }


    /**
     * Attribute accessor.
     */
    public RSQueryParams getParams()
    {
        return params;
    }


    /**
     * Attribute accessor.
     */
    public RSQueryValueParams getVParams()
    {
        return vParams;
    }


    /**
     * Attribute modifier. Immutability.
     */
    public QueryEnv setStack(EnvStack stack)
    {
        // The other two fields pass by reference into the new instance, and this instance keeps
        // its old stack.
        SchemaException.ensure(stack != null);
        return new QueryEnv(stack, params, vParams);
    }


    /**
     * Attribute modifier. Immutability.
     */
    public QueryEnv setParams(RSQueryParams params)
    {
        SchemaException.ensure(params != null);
        return new QueryEnv(stack, params, vParams);
    }


    /**
     * Attribute modifier. Immutability.
     */
    public QueryEnv setVParams(RSQueryValueParams vParams)
    {
        SchemaException.ensure(vParams != null);
        return new QueryEnv(stack, params, vParams);
    }


    /**
     * Structure equality as a Java object. A hack.
     */
    public boolean equals(Object obj)
    {
        // instanceof is false for null and for any other class, so those give false before eq is
        // reached.
        return (obj instanceof QueryEnv) && eq((QueryEnv)obj);
    }


    /**
     * Structure equality as a Java object.
     */
    public boolean eq(QueryEnv obj)
    {
        // Same reference short-circuits to true; otherwise the three checks run in field order and
        // stop at the first mismatch.
        if (obj == null)
            return false;
        else if (this == obj)
            return true;
        else
            return eqStack(this, obj) &&
                eqParams(this, obj) &&
                eqVParams(this, obj);
    }


    /** Structure equality field check. */
    private static boolean eqStack(QueryEnv o1, QueryEnv o2)
    {
        EnvStack f1 = o1.getStack();
        EnvStack f2 = o2.getStack();
        // Both null counts as equal and exactly one null as unequal; otherwise EnvStack's own eq
        // decides, so equality is deep rather than by reference.
        return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
    }


    /** Structure equality field check. */
    private static boolean eqParams(QueryEnv o1, QueryEnv o2)
    {
        RSQueryParams f1 = o1.getParams();
        RSQueryParams f2 = o2.getParams();
        return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
    }


    /** Structure equality field check. */
    private static boolean eqVParams(QueryEnv o1, QueryEnv o2)
    {
        RSQueryValueParams f1 = o1.getVParams();
        RSQueryValueParams f2 = o2.getVParams();
        return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
    }


    /**
     * Structure toString as a Java object.
     */
    public String toString()
    {
        // Produces text such as {stack=..., params=..., vParams=...}, each part taken from the
        // field's own toString.
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("stack=");
        out.append(getStack());
        out.append(", ");
        out.append("params=");
        out.append(getParams());
        out.append(", ");
        out.append("vParams=");
        out.append(getVParams());
        out.append("}");
        return out.toString();
    }


    /**
     * Hash context. Memoized after the first computation.
     */
    public int hashCode()
    {
        // Zero means not yet computed. For example, h starts at TYPE_HASH and is XORed with each
        // field hash shifted by that field's fixed offset. If the result came out as exactly 0,
        // TYPE_HASH is stored instead, so after the first call the cache is never 0 and is not
        // recomputed.
        if (hash == 0)
        {
            int h = TYPE_HASH;
            h ^= (stack.hashCode() - 1595535560); 
            h ^= (params.hashCode() + 1975075542); 
            h ^= (vParams.hashCode() + 1625953868); 
            hash = (h == 0 ? TYPE_HASH : h);
        }
        return hash;
    }


    /**
     * For run-time schema. Are we a structure?
     */
    public boolean schemaIsStruct()
    {
        return true;
    }


    /**
     * For run-time schema. Obtain a struct traverser.
     */
    public StructTraverser schemaStructTrav()
    {
        return new StructTraverser()
        {
            public SchemaTraverser tryGetField(int fieldIndex)
            {
                // Index order 0 stack, 1 params, 2 vParams matches the order Constr hands out
                // field constructors; any other index throws the error made by
                // SchemaException.err().
                switch(fieldIndex)
                {
                    case 0:
                        return getStack();

                    case 1:
                        return getParams();

                    case 2:
                        return getVParams();

                    default:
                        throw SchemaException.err();
                }
            }

            // No field of this type has a default value, so every index answers false.
            public boolean isDefault(int fieldIndex)
            { return false; }
        };
    }


    /**
     * Structure constructor.
     */
    public static class Constr
    {
        /** Internal...nextField pointer. */
        private int next;

        /** Internal, don't reconstruct from now on. */
        private boolean isDone;

        /** Internal...next field constructor nullable pointer. */
        private EnvStack.Constr stackConstrOrNull;

        /** Internal...next field constructor nullable pointer. */
        private RSQueryParams.Constr paramsConstrOrNull;

        /** Internal...next field constructor nullable pointer. */
        private RSQueryValueParams.Constr vParamsConstrOrNull;

        /** The immutable value being constructed. */
        private EnvStack stackVal;

        /** The immutable value being constructed. */
        private RSQueryParams paramsVal;

        /** The immutable value being constructed. */
        private RSQueryValueParams vParamsVal;


        /**
         * Empty structure constructor.
         */
        private Constr()
        {
            // next counts the fields started so far, from 0 up to 3; at most one of the
            // ConstrOrNull pointers is set at a time, holding the nested constructor of the field
            // in progress.
            next = 0;
            isDone = false;

            stackConstrOrNull = null;
            paramsConstrOrNull = null;
            vParamsConstrOrNull = null;
        }


        /**
         * Create an untyped constructor for passing to generic functions.
         */
        public UntypedConstr asUntyped()
        {
            // The anonymous StructConstr reads and writes the fields of the enclosing Constr, so
            // whatever it collects is what dispose later returns.
            StructConstr instance = new StructConstr()
            {
                private void disposePrevious()
                {
                    // Finishes the field begun by the previous nextFieldConstr, index next-1, with
                    // -1 meaning none yet. The nested result moves into the matching Val field and
                    // the pointer is cleared.
                    switch(next-1)
                    {
                        case -1:
                            break;

                        case 0:
                            SchemaException.errN(stackConstrOrNull);
                            stackVal = stackConstrOrNull.dispose();
                            stackConstrOrNull = null;
                            break;

                        case 1:
                            SchemaException.errN(paramsConstrOrNull);
                            paramsVal = paramsConstrOrNull.dispose();
                            paramsConstrOrNull = null;
                            break;

                        case 2:
                            SchemaException.errN(vParamsConstrOrNull);
                            vParamsVal = vParamsConstrOrNull.dispose();
                            vParamsConstrOrNull = null;
                            break;

                        default:
                            throw SchemaException.err();
                    }
                }


                public UntypedConstr nextFieldConstr()
                {
                    // Trace: with next at 0, disposePrevious does nothing and case 0 starts the
                    // stack constructor, leaving next at 1. The second call stores stackVal and
                    // starts params. The third stores paramsVal and starts vParams, leaving next
                    // at 3, and a fourth call reaches default.
                    disposePrevious();
                    switch(next++)
                    {
                        case 0:
                            stackConstrOrNull = EnvStack.constructor();
                            return stackConstrOrNull.asUntyped();

                        case 1:
                            paramsConstrOrNull = RSQueryParams.constructor();
                            return paramsConstrOrNull.asUntyped();

                        case 2:
                            vParamsConstrOrNull = RSQueryValueParams.constructor();
                            return vParamsConstrOrNull.asUntyped();

                        default:
                            throw SchemaException.err();
                    }
                }


                public void skipNextOptField()
                {
                    // QueryEnv has no optional fields, so the switch holds only the default; the
                    // previous field is still stored and next still advances before the throw.
                    disposePrevious();
                    switch(next++)
                    {
                        default:
                            throw SchemaException.err();
                    }
                }


                // No field has a default value, so skipping one is always an error.
                public void skipNextDefField()
                { throw SchemaException.err(); }


                public void done()
                {
                    // Required order: three nextFieldConstr calls, then done once. The next == 3
                    // check rejects a structure that stopped early, and disposePrevious then
                    // stores the last field, vParams.
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next == 3);
                    disposePrevious();
                    isDone = true;
                }
            };
            return instance;
        }


        /**
         * Return the underlying constructed value.
         */
        public QueryEnv dispose()
        {
            // Only valid after done; create then reapplies the non-null checks to the three
            // collected values.
            SchemaException.ensure(isDone);
            return QueryEnv.create(stackVal, paramsVal, vParamsVal);
        }
    }


    /**
     * We offer a static constructor of untyped constructor.
     */
    public static final Constr constructor()
    {
        // Each call gives a new, independent Constr starting at field 0 with no values collected.
        return new Constr();
    }
}
