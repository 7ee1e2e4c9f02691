/*
 * Immutable three-field record holding a String key, an OrderedForExpr and an RSQueryNode, exposed
 * to the schema runtime as a structure. create and the set methods build new instances only after
 * checking their argument with SchemaException.ensure, so the fields are never null and never
 * reassigned. eq compares fields deeply, hashCode caches a mix of their hashes, and
 * schemaStructTrav serves the fields by index, wrapping the key as a simple string value. The
 * nested Constr rebuilds a value from a generic walker: the key through a SimpleConstr, and the
 * other two through their own type constructors, always in the order key, expr, node.
 */
package lorvotec.odl.intf.types.query;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class QueryIter extends SchemaTraverser
implements ImmObject
{
    /** Schema containing the type. */
    public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;

    /** Type name. */
    public static final String TYPE_NAME = "QueryIter";

    /** Type hash. */
    private static final int TYPE_HASH = 196772832;

    /** Lazy hash value. */
    private int hash = 0;


    /** Attribute accessor. */
    private final String key;

    /** Attribute accessor. */
    private final OrderedForExpr expr;

    /** Attribute accessor. */
    private final RSQueryNode node;


    /**
     * Private attribute construction.
     */
    private QueryIter(String key, OrderedForExpr expr, RSQueryNode node)
    {
        // Reached only from create and the setters, which each reject null first, so hashCode can
        // call hashCode on every field without testing for null.
        this.key = key;
        this.expr = expr;
        this.node = node;
    }


    /**
     * Locked construction.
     */
    public static QueryIter create(String key, OrderedForExpr expr, RSQueryNode node)
    {
        // Constr.dispose also comes through here, so a value built field by field is checked the
        // same way as a direct call.
        SchemaException.ensure(key != null);
        SchemaException.ensure(expr != null);
        SchemaException.ensure(node != null);
        return new QueryIter(key, expr, node);
    }


    /**
     * Attribute accessor.
     */
    public String getKey()
    {
        return key;
    }


    /**
     * Attribute accessor.
     */
    public OrderedForExpr getExpr()
    {
        return expr;
    }


    /**
     * Attribute accessor.
     */
    public RSQueryNode getNode()
    {
        return node;
    }


    /**
     * Attribute modifier. Immutability.
     */
    public QueryIter setKey(String key)
    {
        // The new instance shares expr and node by reference with this one, which keeps its old
        // key.
        SchemaException.ensure(key != null);
        return new QueryIter(key, expr, node);
    }


    /**
     * Attribute modifier. Immutability.
     */
    public QueryIter setExpr(OrderedForExpr expr)
    {
        SchemaException.ensure(expr != null);
        return new QueryIter(key, expr, node);
    }


    /**
     * Attribute modifier. Immutability.
     */
    public QueryIter setNode(RSQueryNode node)
    {
        SchemaException.ensure(node != null);
        return new QueryIter(key, expr, node);
    }


    /**
     * Structure equality as a Java object. A hack.
     */
    public boolean equals(Object obj)
    {
        // instanceof is false for null and for other classes, so those return false before eq
        // runs.
        return (obj instanceof QueryIter) && eq((QueryIter)obj);
    }


    /**
     * Structure equality as a Java object.
     */
    public boolean eq(QueryIter obj)
    {
        // A null argument gives false and the same reference gives true at once; otherwise key,
        // expr and node are compared in that order, stopping at the first difference.
        if (obj == null)
            return false;
        else if (this == obj)
            return true;
        else
            return eqKey(this, obj) &&
                eqExpr(this, obj) &&
                eqNode(this, obj);
    }


    /** Structure equality field check. */
    private static boolean eqKey(QueryIter o1, QueryIter o2)
    {
        String f1 = o1.getKey();
        String f2 = o2.getKey();
        // Both null counts as equal and one null as unequal; otherwise String.equals compares the
        // characters, not the references.
        return (f1 == null) ? (f2 == null) : (f2 != null && f1.equals(f2));
    }


    /** Structure equality field check. */
    private static boolean eqExpr(QueryIter o1, QueryIter o2)
    {
        OrderedForExpr f1 = o1.getExpr();
        OrderedForExpr f2 = o2.getExpr();
        // The other two fields use their type's own eq, so two separately built but equal subtrees
        // still compare equal.
        return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
    }


    /** Structure equality field check. */
    private static boolean eqNode(QueryIter o1, QueryIter o2)
    {
        RSQueryNode f1 = o1.getNode();
        RSQueryNode f2 = o2.getNode();
        return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
    }


    /**
     * Structure toString as a Java object.
     */
    public String toString()
    {
        // Produces text such as {key=..., expr=..., node=...}, using each field's toString.
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("key=");
        out.append(getKey());
        out.append(", ");
        out.append("expr=");
        out.append(getExpr());
        out.append(", ");
        out.append("node=");
        out.append(getNode());
        out.append("}");
        return out.toString();
    }


    /**
     * Hash context. Also fixpoint memoizing.
     */
    public int hashCode()
    {
        // Zero means not yet computed. h starts from TYPE_HASH and is XORed with each field hash
        // shifted by a fixed offset per field. If the mix happens to equal 0, TYPE_HASH is stored
        // instead, so the cache stays non-zero and later calls skip the computation.
        if (hash == 0)
        {
            int h = TYPE_HASH;
            h ^= (key.hashCode() + 1227380495); 
            h ^= (expr.hashCode() - 606070971); 
            h ^= (node.hashCode() - 605811886); 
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
                switch(fieldIndex)
                {
                    // The key is a plain String, not a SchemaTraverser, so a new adapter is made
                    // on each call. It reports itself as simple and returns the key through
                    // SimpleVal.createString.
                    case 0:
                        return new SchemaTraverser()
                        {
                            public SimpleVal schemaSimpleTrav()
                            {
                                return SimpleVal.createString(getKey());
                            }

                            public boolean schemaIsSimple()
                            { return true; }
                        };

                    // Indices 1 and 2 return the fields themselves, and the order 0 key, 1 expr, 2
                    // node matches the order in which Constr expects fields.
                    case 1:
                        return getExpr();

                    case 2:
                        return getNode();

                    default:
                        throw SchemaException.err();
                }
            }

            // No field has a default value, so the answer is false for every index.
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
        private SimpleConstr keyConstrOrNull;

        /** Internal...next field constructor nullable pointer. */
        private OrderedForExpr.Constr exprConstrOrNull;

        /** Internal...next field constructor nullable pointer. */
        private RSQueryNode.Constr nodeConstrOrNull;

        /** The immutable value being constructed. */
        private String keyVal;

        /** The immutable value being constructed. */
        private OrderedForExpr exprVal;

        /** The immutable value being constructed. */
        private RSQueryNode nodeVal;


        /**
         * Empty structure constructor.
         */
        private Constr()
        {
            // next counts fields started, 0 to 3; the ConstrOrNull pointers hold the nested
            // constructor of the field in progress and are null otherwise.
            next = 0;
            isDone = false;

            keyConstrOrNull = null;
            exprConstrOrNull = null;
            nodeConstrOrNull = null;
        }


        /**
         * Create an untyped constructor for passing to generic functions.
         */
        public UntypedConstr asUntyped()
        {
            // The anonymous StructConstr updates the enclosing Constr's fields, which dispose
            // later reads.
            StructConstr instance = new StructConstr()
            {
                private void disposePrevious()
                {
                    // Stores the field begun by the previous nextFieldConstr, index next-1, where
                    // -1 means nothing started. The key comes out of SimpleConstr as a simple
                    // value and asString turns it into the String held in keyVal.
                    switch(next-1)
                    {
                        case -1:
                            break;

                        case 0:
                            SchemaException.errN(keyConstrOrNull);
                            keyVal = keyConstrOrNull.dispose().asString();
                            keyConstrOrNull = null;
                            break;

                        case 1:
                            SchemaException.errN(exprConstrOrNull);
                            exprVal = exprConstrOrNull.dispose();
                            exprConstrOrNull = null;
                            break;

                        case 2:
                            SchemaException.errN(nodeConstrOrNull);
                            nodeVal = nodeConstrOrNull.dispose();
                            nodeConstrOrNull = null;
                            break;

                        default:
                            throw SchemaException.err();
                    }
                }


                public UntypedConstr nextFieldConstr()
                {
                    // Trace: at next 0 nothing is stored yet and a SimpleConstr for the key is
                    // returned directly, since it is already untyped; next becomes 1. The second
                    // call stores keyVal and starts expr. The third stores exprVal and starts
                    // node, leaving next at 3.
                    disposePrevious();
                    switch(next++)
                    {
                        case 0:
                            keyConstrOrNull = SimpleConstr.create();
                            return keyConstrOrNull;

                        case 1:
                            exprConstrOrNull = OrderedForExpr.constructor();
                            return exprConstrOrNull.asUntyped();

                        case 2:
                            nodeConstrOrNull = RSQueryNode.constructor();
                            return nodeConstrOrNull.asUntyped();

                        default:
                            throw SchemaException.err();
                    }
                }


                public void skipNextOptField()
                {
                    // QueryIter has no optional fields, so after storing the previous field and
                    // advancing next, the only branch throws.
                    disposePrevious();
                    switch(next++)
                    {
                        default:
                            throw SchemaException.err();
                    }
                }


                // No field has a default value, so this always throws.
                public void skipNextDefField()
                { throw SchemaException.err(); }


                public void done()
                {
                    // done must come exactly once, after all three fields were started. next == 3
                    // guards against a short structure, and the final disposePrevious stores
                    // nodeVal.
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
        public QueryIter dispose()
        {
            // Valid only once done has run; create rechecks that key, expr and node were all
            // collected as non-null.
            SchemaException.ensure(isDone);
            return QueryIter.create(keyVal, exprVal, nodeVal);
        }
    }


    /**
     * We offer a static constructor of untyped constructor.
     */
    public static final Constr constructor()
    {
        // Each call returns a fresh Constr at field 0, so separate builds never share state.
        return new Constr();
    }
}
