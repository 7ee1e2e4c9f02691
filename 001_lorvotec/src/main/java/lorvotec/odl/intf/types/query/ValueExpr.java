/*
 * Represents one node of a query value expression as an immutable tagged union: an int tag taken
 * from the underscore constants selects which of twenty-one payload kinds the single value field
 * holds. Nodes come either from the create and mk factories or from the nested Constr builder,
 * which a schema-driven reader steers by variant name; both paths end in the private constructor.
 * Readers test the tag with an is method and fetch the payload with the matching as method, which
 * refuses a mismatched tag. The toString, eq, equals and hashCode methods and the variant
 * traverser all dispatch on the same tag, and the hash is computed lazily and cached in the one
 * mutable field.
 */
package lorvotec.odl.intf.types.query;

import lorvotec.odl.intf.types.datatypes.DataErrorInfo;
import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.datatypes.TypedValue;
import lorvotec.odl.intf.types.erschema.AttrRef;

/**
 * Extends SchemaTraverser so a node can itself be handed to schema traversal; schemaIsVariant and
 * schemaVariantTrav below report it as a variant node.
 */
public class ValueExpr extends schema.runtime.accessors.traversers.SchemaTraverser implements schema.runtime.datatypes.ImmObject
{
    /**
     * Uses the query meta-schema object from MetaSchemaRSQuery instead of defining its own.
     */
    public final static schema.runtime.types.Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;
    /**
     * Schema-level name of this type; the variant names used in traversal and construction are
     * separate strings defined further down.
     */
    public final static String TYPE_NAME = "ValueExpr";
    /**
     * Fixed fallback used by hashCode, both when there is no payload to hash and in place of a
     * computed hash of zero, so a filled cache never holds zero.
     */
    private final static int TYPE_HASH = 1237827302;

    /**
     * Tag values for the variant field, one per factory, also used as the switch cases in
     * Constr.done. They must stay distinct because several variants share a payload type: exists,
     * count and forExpr all carry a ForExpr, and valueParam, exprRef and specialSql all carry a
     * String, so only the tag tells them apart.
     */
    private final static int _CONST_VAL = 0;
    private final static int _PARENTHESES = 1;
    private final static int _VALUE_PARAM = 2;
    private final static int _UNARY = 3;
    private final static int _BINARY_EXPR = 4;
    private final static int _MULTI_EXPR = 5;
    private final static int _ATTRIBUTE = 6;
    private final static int _VALUE_REF = 7;
    private final static int _AGGREGATION = 8;
    private final static int _CMP_MANY = 9;
    private final static int _EXISTS = 10;
    private final static int _COUNT = 11;
    private final static int _EXPR_REF = 12;
    private final static int _ERROR = 13;
    private final static int _SPECIAL_SQL = 14;
    private final static int _FOR_EXPR = 15;
    private final static int _AGGREGATION_WITH_REF = 16;
    private final static int _CMP_MANY_WITH_REF = 17;
    private final static int _EXISTS_WITH_REF = 18;
    private final static int _COUNT_WITH_REF = 19;
    private final static int _HIERARCHY_EXPR = 20;

    /**
     * Lazily computed hash, where zero means not yet computed; this is the only field hashCode
     * writes after construction.
     */
    private int hash = 0;

    /**
     * Which variant this node is, one of the underscore constants, fixed at construction.
     */
    private final int variant;
    /**
     * Payload whose runtime class matches the variant, for example a ForExprVal for existsWithRef;
     * the as accessors cast it after checking the tag.
     */
    private final Object value;

    /**
     * Single construction point for every variant. It is private, so tag and payload can only be
     * paired by the typed factories below or by Constr.done, which routes through those same
     * factories.
     */
    private ValueExpr(int variant, Object value)
    {
        // Every variant requires a non-null payload, the three String variants included; the
        // condition checks only for null, so an empty string passes.
        schema.runtime.err.SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }

    /**
     * One factory per variant: each pairs its tag with a payload whose parameter type fixes the
     * payload class, so the casts in the as accessors hold for every node built here.
     */
    public static ValueExpr createConstVal(TypedValue value) { return new ValueExpr(_CONST_VAL, value); };
    public static ValueExpr createParentheses(ValueExpr value) { return new ValueExpr(_PARENTHESES, value); };
    public static ValueExpr createValueParam(java.lang.String value) { return new ValueExpr(_VALUE_PARAM, value); };
    public static ValueExpr createUnary(UnaryValueExpr value) { return new ValueExpr(_UNARY, value); };
    public static ValueExpr createBinaryExpr(BinaryValueExpr value) { return new ValueExpr(_BINARY_EXPR, value); };
    public static ValueExpr createMultiExpr(MultiValueExpr value) { return new ValueExpr(_MULTI_EXPR, value); };
    public static ValueExpr createAttribute(AttrValueExpr value) { return new ValueExpr(_ATTRIBUTE, value); };
    public static ValueExpr createValueRef(LocalEnvRef value) { return new ValueExpr(_VALUE_REF, value); };
    public static ValueExpr createAggregation(AggregationExpr value) { return new ValueExpr(_AGGREGATION, value); };
    public static ValueExpr createCmpMany(CmpManyExpr value) { return new ValueExpr(_CMP_MANY, value); };
    /**
     * exists, count and forExpr share the ForExpr payload type; for the same ForExpr f,
     * createExists(f) and createCount(f) are unequal because eq compares the tag first.
     */
    public static ValueExpr createExists(ForExpr value) { return new ValueExpr(_EXISTS, value); };
    public static ValueExpr createCount(ForExpr value) { return new ValueExpr(_COUNT, value); };
    /**
     * exprRef, valueParam and specialSql all wrap a plain String; the tag alone decides under
     * which variant name the string is printed and traversed.
     */
    public static ValueExpr createExprRef(java.lang.String value) { return new ValueExpr(_EXPR_REF, value); };
    public static ValueExpr createError(DataErrorInfo value) { return new ValueExpr(_ERROR, value); };
    public static ValueExpr createSpecialSql(java.lang.String value) { return new ValueExpr(_SPECIAL_SQL, value); };
    public static ValueExpr createForExpr(ForExpr value) { return new ValueExpr(_FOR_EXPR, value); };
    public static ValueExpr createAggregationWithRef(AggregationWithRefExpr value) { return new ValueExpr(_AGGREGATION_WITH_REF, value); };
    public static ValueExpr createCmpManyWithRef(CmpManyWithRefExpr value) { return new ValueExpr(_CMP_MANY_WITH_REF, value); };
    /**
     * The WithRef counterparts take a ForExprVal instead of a ForExpr and have their own tags, so
     * an exists node never equals an existsWithRef node.
     */
    public static ValueExpr createExistsWithRef(ForExprVal value) { return new ValueExpr(_EXISTS_WITH_REF, value); };
    public static ValueExpr createCountWithRef(ForExprVal value) { return new ValueExpr(_COUNT_WITH_REF, value); };
    public static ValueExpr createHierarchyExpr(HierarchyExpr value) { return new ValueExpr(_HIERARCHY_EXPR, value); };

    /**
     * The mk helpers build the payload from its parts through the payload's own create and then
     * wrap it, so mkUnary(e, k) is createUnary(UnaryValueExpr.create(e, k)). Arguments pass
     * through unchanged, so any check on them is left to the payload's create.
     */
    public static ValueExpr mkUnary(ValueExpr expr, UnaryExprKind kind) {
        return createUnary(UnaryValueExpr.create(expr, kind));
    };

    public static ValueExpr mkBinaryExpr(ValueExpr e1, ValueExpr e2, BinaryExprKind kind) {
        return createBinaryExpr(BinaryValueExpr.create(e1, e2, kind));
    };

    public static ValueExpr mkMultiExpr(ValueExprs exprs, MultiExprKind kind) {
        return createMultiExpr(MultiValueExpr.create(exprs, kind));
    };

    /**
     * Builds an attribute node from an environment reference, attribute reference, link path and
     * data type, in that argument order.
     */
    public static ValueExpr mkAttribute(EnvRef envRef, AttrRef attrRef, LinkPath linkPath, DataType type) {
        return createAttribute(AttrValueExpr.create(envRef, attrRef, linkPath, type));
    };

    /**
     * Wraps a LocalEnvRef built from a stack index and an item index; mkValueRef(0, 2) yields a
     * valueRef node whose toString is valueRef( followed by that LocalEnvRef's text and a closing
     * parenthesis.
     */
    public static ValueExpr mkValueRef(int stackIx, int itemIx) {
        return createValueRef(LocalEnvRef.create(stackIx, itemIx));
    };

    /**
     * Unlike count and exists, which wrap a bare ForExpr, aggregation wraps a dedicated
     * AggregationExpr holding the ForExpr iterator, the aggregated expression and the function.
     */
    public static ValueExpr mkAggregation(ForExpr iter, ValueExpr expr, AggrFunction aggrFunc) {
        return createAggregation(AggregationExpr.create(iter, expr, aggrFunc));
    };

    /**
     * Argument order is the compared value, then the iterator, inner expression, comparison kind
     * and many-kind, matching CmpManyExpr.create.
     */
    public static ValueExpr mkCmpMany(ValueExpr valueExpr, ForExpr iter, ValueExpr expr, CmpExprKind cmpKind, CmpManyKind kind) {
        return createCmpMany(CmpManyExpr.create(valueExpr, iter, expr, cmpKind, kind));
    };

    /**
     * Same shape as mkAggregation but with a ForExprVal iterator and the aggregationWithRef tag.
     */
    public static ValueExpr mkAggregationWithRef(ForExprVal iter, ValueExpr expr, AggrFunction aggrFunc) {
        return createAggregationWithRef(AggregationWithRefExpr.create(iter, expr, aggrFunc));
    };

    /**
     * Mirrors mkCmpMany with a ForExprVal iterator; the result carries the cmpManyWithRef tag.
     */
    public static ValueExpr mkCmpManyWithRef(ValueExpr valueExpr, ForExprVal iter, ValueExpr expr, CmpExprKind cmpKind, CmpManyKind kind) {
        return createCmpManyWithRef(CmpManyWithRefExpr.create(valueExpr, iter, expr, cmpKind, kind));
    };

    /**
     * Builds a hierarchyExpr node from an environment reference and a hierarchy kind.
     */
    public static ValueExpr mkHierarchyExpr(EnvRef envRef, HierarchyExprKind kind) {
        return createHierarchyExpr(HierarchyExpr.create(envRef, kind));
    };

    /**
     * Each is method is a plain tag comparison, and each as method first requires that same test.
     * Calling the wrong accessor, such as asCount on an exists node, therefore fails the guard
     * instead of returning a payload of the wrong meaning.
     */
    public boolean isConstVal() { return variant == _CONST_VAL; };

    public TypedValue asConstVal()
    {
        schema.runtime.err.SchemaException.ensure(isConstVal());
        return (TypedValue)value;
    };

    public boolean isParentheses() { return variant == _PARENTHESES; };

    /**
     * Returns the inner expression without flattening, so parentheses(parentheses(x)) needs two
     * calls to reach x.
     */
    public ValueExpr asParentheses()
    {
        schema.runtime.err.SchemaException.ensure(isParentheses());
        return (ValueExpr)value;
    };

    public boolean isValueParam() { return variant == _VALUE_PARAM; };

    public java.lang.String asValueParam()
    {
        schema.runtime.err.SchemaException.ensure(isValueParam());
        return (java.lang.String)value;
    };

    public boolean isUnary() { return variant == _UNARY; };

    public UnaryValueExpr asUnary()
    {
        schema.runtime.err.SchemaException.ensure(isUnary());
        return (UnaryValueExpr)value;
    };

    public boolean isBinaryExpr() { return variant == _BINARY_EXPR; };

    public BinaryValueExpr asBinaryExpr()
    {
        schema.runtime.err.SchemaException.ensure(isBinaryExpr());
        return (BinaryValueExpr)value;
    };

    public boolean isMultiExpr() { return variant == _MULTI_EXPR; };

    public MultiValueExpr asMultiExpr()
    {
        schema.runtime.err.SchemaException.ensure(isMultiExpr());
        return (MultiValueExpr)value;
    };

    public boolean isAttribute() { return variant == _ATTRIBUTE; };

    public AttrValueExpr asAttribute()
    {
        schema.runtime.err.SchemaException.ensure(isAttribute());
        return (AttrValueExpr)value;
    };

    public boolean isValueRef() { return variant == _VALUE_REF; };

    public LocalEnvRef asValueRef()
    {
        schema.runtime.err.SchemaException.ensure(isValueRef());
        return (LocalEnvRef)value;
    };

    public boolean isAggregation() { return variant == _AGGREGATION; };

    public AggregationExpr asAggregation()
    {
        schema.runtime.err.SchemaException.ensure(isAggregation());
        return (AggregationExpr)value;
    };

    public boolean isCmpMany() { return variant == _CMP_MANY; };

    public CmpManyExpr asCmpMany()
    {
        schema.runtime.err.SchemaException.ensure(isCmpMany());
        return (CmpManyExpr)value;
    };

    public boolean isExists() { return variant == _EXISTS; };

    public ForExpr asExists()
    {
        // The tag test matters most where payload types repeat: a count node also holds a ForExpr,
        // and the cast alone would accept it.
        schema.runtime.err.SchemaException.ensure(isExists());
        return (ForExpr)value;
    };

    public boolean isCount() { return variant == _COUNT; };

    public ForExpr asCount()
    {
        schema.runtime.err.SchemaException.ensure(isCount());
        return (ForExpr)value;
    };

    public boolean isExprRef() { return variant == _EXPR_REF; };

    public java.lang.String asExprRef()
    {
        schema.runtime.err.SchemaException.ensure(isExprRef());
        return (java.lang.String)value;
    };

    public boolean isError() { return variant == _ERROR; };

    /**
     * An error node is an ordinary variant, so it compares, hashes, prints and traverses like any
     * other.
     */
    public DataErrorInfo asError()
    {
        schema.runtime.err.SchemaException.ensure(isError());
        return (DataErrorInfo)value;
    };

    public boolean isSpecialSql() { return variant == _SPECIAL_SQL; };

    public java.lang.String asSpecialSql()
    {
        schema.runtime.err.SchemaException.ensure(isSpecialSql());
        return (java.lang.String)value;
    };

    public boolean isForExpr() { return variant == _FOR_EXPR; };

    /**
     * Same ForExpr payload type as exists and count; the three differ only by tag, variant name
     * and printed form.
     */
    public ForExpr asForExpr()
    {
        schema.runtime.err.SchemaException.ensure(isForExpr());
        return (ForExpr)value;
    };

    public boolean isAggregationWithRef() { return variant == _AGGREGATION_WITH_REF; };

    public AggregationWithRefExpr asAggregationWithRef()
    {
        schema.runtime.err.SchemaException.ensure(isAggregationWithRef());
        return (AggregationWithRefExpr)value;
    };

    public boolean isCmpManyWithRef() { return variant == _CMP_MANY_WITH_REF; };

    public CmpManyWithRefExpr asCmpManyWithRef()
    {
        schema.runtime.err.SchemaException.ensure(isCmpManyWithRef());
        return (CmpManyWithRefExpr)value;
    };

    public boolean isExistsWithRef() { return variant == _EXISTS_WITH_REF; };

    public ForExprVal asExistsWithRef()
    {
        schema.runtime.err.SchemaException.ensure(isExistsWithRef());
        return (ForExprVal)value;
    };

    public boolean isCountWithRef() { return variant == _COUNT_WITH_REF; };

    /**
     * Returns a ForExprVal, just like asExistsWithRef; the tag again is the only distinction
     * between the two.
     */
    public ForExprVal asCountWithRef()
    {
        schema.runtime.err.SchemaException.ensure(isCountWithRef());
        return (ForExprVal)value;
    };

    public boolean isHierarchyExpr() { return variant == _HIERARCHY_EXPR; };

    public HierarchyExpr asHierarchyExpr()
    {
        schema.runtime.err.SchemaException.ensure(isHierarchyExpr());
        return (HierarchyExpr)value;
    };

    /**
     * Dispatches over every variant with empty branches; its effect is limited to throwing the
     * Err.errM result when the tag matches none of the twenty-one is tests.
     */
    public void match()
    {
        if (isConstVal()) {}
        else if (isParentheses()) {}
        else if (isValueParam()) {}
        else if (isUnary()) {}
        else if (isBinaryExpr()) {}
        else if (isMultiExpr()) {}
        else if (isAttribute()) {}
        else if (isValueRef()) {}
        else if (isAggregation()) {}
        else if (isCmpMany()) {}
        else if (isExists()) {}
        else if (isCount()) {}
        else if (isExprRef()) {}
        else if (isError()) {}
        else if (isSpecialSql()) {}
        else if (isForExpr()) {}
        else if (isAggregationWithRef()) {}
        else if (isCmpManyWithRef()) {}
        else if (isExistsWithRef()) {}
        else if (isCountWithRef()) {}
        else if (isHierarchyExpr()) {}
        else
        {
            throw ocean.common.Err.errM(this);
        }
    };

    /**
     * Like match, but each branch also calls that variant's accessor, so the tag guard and the
     * payload cast are exercised. A new variant needs a branch here, in match, in toString, in
     * both traverser methods and in Constr.
     */
    public void matchUnpack()
    {
        if (isConstVal())
        {
            asConstVal();
        }
        else if (isParentheses())
        {
            asParentheses();
        }
        else if (isValueParam())
        {
            asValueParam();
        }
        else if (isUnary())
        {
            asUnary();
        }
        else if (isBinaryExpr())
        {
            asBinaryExpr();
        }
        else if (isMultiExpr())
        {
            asMultiExpr();
        }
        else if (isAttribute())
        {
            asAttribute();
        }
        else if (isValueRef())
        {
            asValueRef();
        }
        else if (isAggregation())
        {
            asAggregation();
        }
        else if (isCmpMany())
        {
            asCmpMany();
        }
        else if (isExists())
        {
            asExists();
        }
        else if (isCount())
        {
            asCount();
        }
        else if (isExprRef())
        {
            asExprRef();
        }
        else if (isError())
        {
            asError();
        }
        else if (isSpecialSql())
        {
            asSpecialSql();
        }
        else if (isForExpr())
        {
            asForExpr();
        }
        else if (isAggregationWithRef())
        {
            asAggregationWithRef();
        }
        else if (isCmpManyWithRef())
        {
            asCmpManyWithRef();
        }
        else if (isExistsWithRef())
        {
            asExistsWithRef();
        }
        else if (isCountWithRef())
        {
            asCountWithRef();
        }
        else if (isHierarchyExpr())
        {
            asHierarchyExpr();
        }
        else
        {
            throw ocean.common.Err.errM(this);
        }
    };

    /**
     * Renders the variant name, an opening parenthesis, the payload's own toString and a closing
     * parenthesis, recursing through nested nodes. A parenthesized constant prints as
     * parentheses(constVal(...)), with the inner text coming from TypedValue.toString.
     */
    public java.lang.String toString()
    {
        if (isConstVal()) return "constVal(" + asConstVal() + ")";
        else if (isParentheses()) return "parentheses(" + asParentheses() + ")";
        else if (isValueParam()) return "valueParam(" + asValueParam() + ")";
        else if (isUnary()) return "unary(" + asUnary() + ")";
        else if (isBinaryExpr()) return "binaryExpr(" + asBinaryExpr() + ")";
        else if (isMultiExpr()) return "multiExpr(" + asMultiExpr() + ")";
        else if (isAttribute()) return "attribute(" + asAttribute() + ")";
        else if (isValueRef()) return "valueRef(" + asValueRef() + ")";
        else if (isAggregation()) return "aggregation(" + asAggregation() + ")";
        else if (isCmpMany()) return "cmpMany(" + asCmpMany() + ")";
        else if (isExists()) return "exists(" + asExists() + ")";
        else if (isCount()) return "count(" + asCount() + ")";
        else if (isExprRef()) return "exprRef(" + asExprRef() + ")";
        else if (isError()) return "error(" + asError() + ")";
        else if (isSpecialSql()) return "specialSql(" + asSpecialSql() + ")";
        else if (isForExpr()) return "forExpr(" + asForExpr() + ")";
        else if (isAggregationWithRef()) return "aggregationWithRef(" + asAggregationWithRef() + ")";
        else if (isCmpManyWithRef()) return "cmpManyWithRef(" + asCmpManyWithRef() + ")";
        else if (isExistsWithRef()) return "existsWithRef(" + asExistsWithRef() + ")";
        else if (isCountWithRef()) return "countWithRef(" + asCountWithRef() + ")";
        else if (isHierarchyExpr()) return "hierarchyExpr(" + asHierarchyExpr() + ")";
        else
        {
            // Reached only when the tag matches no variant; the names printed above are the same
            // strings used by getVariantName and typedVariantConstr.
            throw schema.runtime.err.SchemaException.err();
        }
    };

    /**
     * Structural equality: same tag and equal payloads by their own equals, so two separately
     * built trees with equal parts compare equal.
     */
    public boolean eq(ValueExpr obj)
    {
        // null is never equal, and identity short-circuits the payload comparison, which would
        // otherwise recurse through the whole subtree.
        if (obj == null) { return false; }
        if (this == obj) { return true; }
        return variant == obj.variant &&
            (value == null? obj.value == null : obj.value != null && value.equals(obj.value));
    };

    /**
     * Any object that is not a ValueExpr, including null since instanceof is false for null, is
     * unequal; otherwise it delegates to eq.
     */
    public boolean equals(java.lang.Object obj)
    {
        if (!(obj instanceof ValueExpr)) { return false; }
        ValueExpr tobj = (ValueExpr)obj;
        return eq(tobj);
    };

    /**
     * Mixes the tag into the payload hash so equal payloads under different tags usually hash
     * apart. Variant 0 starts from 1601 and variant 3 from 1601 + 3 * (3 - 79) = 1373, and each is
     * then XORed with the payload's hash. Both inputs are the fields eq compares.
     */
    public int hashCode()
    {
        // Zero marks the cache as empty; once filled, later calls return the stored value without
        // rehashing the subtree.
        if(hash == 0) {
            int _hash = 1601 + variant * (variant - 79);
            if (value != null) {
                _hash ^= value.hashCode();
            } else {
                _hash ^= TYPE_HASH;
            }
            // A computed zero is replaced by TYPE_HASH so the zero sentinel keeps meaning not yet
            // computed; otherwise such a node would rehash on every call.
            hash = _hash == 0? TYPE_HASH : _hash;
        }
        return hash;
    };

    /**
     * Always reported as a variant for schema traversal; the traverser below exposes the active
     * variant's name and value.
     */
    public boolean schemaIsVariant() { return true; };

    /**
     * Returns a fresh view on each call; it reads the tag and payload of the enclosing node and
     * keeps no state of its own.
     */
    public schema.runtime.accessors.traversers.VariantTraverser schemaVariantTrav()
    {
        return new schema.runtime.accessors.traversers.VariantTraverser()
        {
            // Hands out the payload as a traverser. Most payload types are returned directly as
            // SchemaTraversers, while the three String variants are wrapped in simple-value
            // traversers built with SimpleVal.createString.
            public schema.runtime.accessors.traversers.SchemaTraverser tryGetValue()
            {
                { if (isConstVal()) {
                    return asConstVal();
                }}
                { if (isParentheses()) {
                    return asParentheses();
                }}
                { if (isValueParam()) {
                    // A String is not a SchemaTraverser, so valueParam is wrapped as a simple
                    // string value, read from asValueParam when the traverser asks for it.
                    return new schema.runtime.accessors.traversers.SchemaTraverser()
                    {
                        public boolean schemaIsSimple() { return true; }

                        public schema.runtime.accessors.types.SimpleVal schemaSimpleTrav()
                        {
                            return schema.runtime.accessors.types.SimpleVal.createString(asValueParam());
                        }
                    };
                }}
                { if (isUnary()) {
                    return asUnary();
                }}
                { if (isBinaryExpr()) {
                    return asBinaryExpr();
                }}
                { if (isMultiExpr()) {
                    return asMultiExpr();
                }}
                { if (isAttribute()) {
                    return asAttribute();
                }}
                { if (isValueRef()) {
                    return asValueRef();
                }}
                { if (isAggregation()) {
                    return asAggregation();
                }}
                { if (isCmpMany()) {
                    return asCmpMany();
                }}
                { if (isExists()) {
                    return asExists();
                }}
                { if (isCount()) {
                    return asCount();
                }}
                { if (isExprRef()) {
                    return new schema.runtime.accessors.traversers.SchemaTraverser()
                    {
                        public boolean schemaIsSimple() { return true; }

                        public schema.runtime.accessors.types.SimpleVal schemaSimpleTrav()
                        {
                            return schema.runtime.accessors.types.SimpleVal.createString(asExprRef());
                        }
                    };
                }}
                { if (isError()) {
                    return asError();
                }}
                { if (isSpecialSql()) {
                    return new schema.runtime.accessors.traversers.SchemaTraverser()
                    {
                        public boolean schemaIsSimple() { return true; }

                        public schema.runtime.accessors.types.SimpleVal schemaSimpleTrav()
                        {
                            return schema.runtime.accessors.types.SimpleVal.createString(asSpecialSql());
                        }
                    };
                }}
                { if (isForExpr()) {
                    return asForExpr();
                }}
                { if (isAggregationWithRef()) {
                    return asAggregationWithRef();
                }}
                { if (isCmpManyWithRef()) {
                    return asCmpManyWithRef();
                }}
                { if (isExistsWithRef()) {
                    return asExistsWithRef();
                }}
                { if (isCountWithRef()) {
                    return asCountWithRef();
                }}
                { if (isHierarchyExpr()) {
                    return asHierarchyExpr();
                }}
                // Reached only if no tag test above matched.
                throw schema.runtime.err.SchemaException.err();
            };

            // Returns the same strings that Constr's typedVariantConstr accepts, so a traversed
            // node can be rebuilt through the constructor using the name it reports.
            public java.lang.String getVariantName()
            {
                { if (isConstVal()) {
                    return "constVal";
                }}
                { if (isParentheses()) {
                    return "parentheses";
                }}
                { if (isValueParam()) {
                    return "valueParam";
                }}
                { if (isUnary()) {
                    return "unary";
                }}
                { if (isBinaryExpr()) {
                    return "binaryExpr";
                }}
                { if (isMultiExpr()) {
                    return "multiExpr";
                }}
                { if (isAttribute()) {
                    return "attribute";
                }}
                { if (isValueRef()) {
                    return "valueRef";
                }}
                { if (isAggregation()) {
                    return "aggregation";
                }}
                { if (isCmpMany()) {
                    return "cmpMany";
                }}
                { if (isExists()) {
                    return "exists";
                }}
                { if (isCount()) {
                    return "count";
                }}
                { if (isExprRef()) {
                    return "exprRef";
                }}
                { if (isError()) {
                    return "error";
                }}
                { if (isSpecialSql()) {
                    return "specialSql";
                }}
                { if (isForExpr()) {
                    return "forExpr";
                }}
                { if (isAggregationWithRef()) {
                    return "aggregationWithRef";
                }}
                { if (isCmpManyWithRef()) {
                    return "cmpManyWithRef";
                }}
                { if (isExistsWithRef()) {
                    return "existsWithRef";
                }}
                { if (isCountWithRef()) {
                    return "countWithRef";
                }}
                { if (isHierarchyExpr()) {
                    return "hierarchyExpr";
                }}
                throw schema.runtime.err.SchemaException.err();
            };
        };
    };

    /**
     * Mutable builder for one node, driven through asUntyped. typedVariantConstr picks the variant
     * and returns a child constructor for the caller to fill, done then disposes that child and
     * wraps its result, and dispose hands the node out. There is one child field per variant, and
     * only the one matching chosen gets set.
     */
    public static class Constr
    {
        private lorvotec.odl.intf.types.datatypes.TypedValue.Constr constValConstr = null;
        private ValueExpr.Constr parenthesesConstr = null;
        private schema.runtime.accessors.constructors.SimpleConstr valueParamConstr = null;
        private UnaryValueExpr.Constr unaryConstr = null;
        private BinaryValueExpr.Constr binaryExprConstr = null;
        private MultiValueExpr.Constr multiExprConstr = null;
        private AttrValueExpr.Constr attributeConstr = null;
        private LocalEnvRef.Constr valueRefConstr = null;
        private AggregationExpr.Constr aggregationConstr = null;
        private CmpManyExpr.Constr cmpManyConstr = null;
        private ForExpr.Constr existsConstr = null;
        private ForExpr.Constr countConstr = null;
        private schema.runtime.accessors.constructors.SimpleConstr exprRefConstr = null;
        private lorvotec.odl.intf.types.datatypes.DataErrorInfo.Constr errorConstr = null;
        private schema.runtime.accessors.constructors.SimpleConstr specialSqlConstr = null;
        private ForExpr.Constr forExprConstr = null;
        private AggregationWithRefExpr.Constr aggregationWithRefConstr = null;
        private CmpManyWithRefExpr.Constr cmpManyWithRefConstr = null;
        private ForExprVal.Constr existsWithRefConstr = null;
        private ForExprVal.Constr countWithRefConstr = null;
        private HierarchyExpr.Constr hierarchyExprConstr = null;

        /**
         * Holds -1 until a variant is picked. typedVariantConstr requires -1 on entry, so a second
         * pick on the same builder fails its guard.
         */
        private int chosen = -1;
        /**
         * Filled by done and read by dispose.
         */
        private ValueExpr resultOrNull = null;

        /**
         * Private; instances are obtained through ValueExpr.constructor().
         */
        private Constr() { };

        /**
         * Each call returns a new VariantConstr view, but every view writes to this builder's
         * fields, so the chosen variant and the result are shared among them.
         */
        public schema.runtime.accessors.constructors.UntypedConstr asUntyped()
        {
            return new schema.runtime.accessors.constructors.VariantConstr()
            {
                // Matches the name case-sensitively with String.equals against the same names
                // getVariantName reports; an unknown name leaves chosen at -1 and throws. For the
                // name count it records _COUNT and starts a ForExpr constructor, which the caller
                // then fills.
                public schema.runtime.accessors.constructors.UntypedConstr typedVariantConstr(java.lang.String variantName)
                {
                    schema.runtime.err.SchemaException.ensure(chosen == -1);
                    { if (variantName.equals("constVal")) {
                        chosen = _CONST_VAL;
                        constValConstr = TypedValue.constructor();
                        return constValConstr.asUntyped();
                    }}
                    { if (variantName.equals("parentheses")) {
                        chosen = _PARENTHESES;
                        parenthesesConstr = ValueExpr.constructor();
                        return parenthesesConstr.asUntyped();
                    }}
                    { if (variantName.equals("valueParam")) {
                        chosen = _VALUE_PARAM;
                        // String variants use a SimpleConstr, returned as is rather than through
                        // asUntyped; done reads the value back with asString.
                        valueParamConstr = schema.runtime.accessors.constructors.SimpleConstr.create();
                        return valueParamConstr;
                    }}
                    { if (variantName.equals("unary")) {
                        chosen = _UNARY;
                        unaryConstr = UnaryValueExpr.constructor();
                        return unaryConstr.asUntyped();
                    }}
                    { if (variantName.equals("binaryExpr")) {
                        chosen = _BINARY_EXPR;
                        binaryExprConstr = BinaryValueExpr.constructor();
                        return binaryExprConstr.asUntyped();
                    }}
                    { if (variantName.equals("multiExpr")) {
                        chosen = _MULTI_EXPR;
                        multiExprConstr = MultiValueExpr.constructor();
                        return multiExprConstr.asUntyped();
                    }}
                    { if (variantName.equals("attribute")) {
                        chosen = _ATTRIBUTE;
                        attributeConstr = AttrValueExpr.constructor();
                        return attributeConstr.asUntyped();
                    }}
                    { if (variantName.equals("valueRef")) {
                        chosen = _VALUE_REF;
                        valueRefConstr = LocalEnvRef.constructor();
                        return valueRefConstr.asUntyped();
                    }}
                    { if (variantName.equals("aggregation")) {
                        chosen = _AGGREGATION;
                        aggregationConstr = AggregationExpr.constructor();
                        return aggregationConstr.asUntyped();
                    }}
                    { if (variantName.equals("cmpMany")) {
                        chosen = _CMP_MANY;
                        cmpManyConstr = CmpManyExpr.constructor();
                        return cmpManyConstr.asUntyped();
                    }}
                    { if (variantName.equals("exists")) {
                        chosen = _EXISTS;
                        existsConstr = ForExpr.constructor();
                        return existsConstr.asUntyped();
                    }}
                    { if (variantName.equals("count")) {
                        chosen = _COUNT;
                        countConstr = ForExpr.constructor();
                        return countConstr.asUntyped();
                    }}
                    { if (variantName.equals("exprRef")) {
                        chosen = _EXPR_REF;
                        exprRefConstr = schema.runtime.accessors.constructors.SimpleConstr.create();
                        return exprRefConstr;
                    }}
                    { if (variantName.equals("error")) {
                        chosen = _ERROR;
                        errorConstr = DataErrorInfo.constructor();
                        return errorConstr.asUntyped();
                    }}
                    { if (variantName.equals("specialSql")) {
                        chosen = _SPECIAL_SQL;
                        specialSqlConstr = schema.runtime.accessors.constructors.SimpleConstr.create();
                        return specialSqlConstr;
                    }}
                    { if (variantName.equals("forExpr")) {
                        chosen = _FOR_EXPR;
                        forExprConstr = ForExpr.constructor();
                        return forExprConstr.asUntyped();
                    }}
                    { if (variantName.equals("aggregationWithRef")) {
                        chosen = _AGGREGATION_WITH_REF;
                        aggregationWithRefConstr = AggregationWithRefExpr.constructor();
                        return aggregationWithRefConstr.asUntyped();
                    }}
                    { if (variantName.equals("cmpManyWithRef")) {
                        chosen = _CMP_MANY_WITH_REF;
                        cmpManyWithRefConstr = CmpManyWithRefExpr.constructor();
                        return cmpManyWithRefConstr.asUntyped();
                    }}
                    { if (variantName.equals("existsWithRef")) {
                        chosen = _EXISTS_WITH_REF;
                        existsWithRefConstr = ForExprVal.constructor();
                        return existsWithRefConstr.asUntyped();
                    }}
                    { if (variantName.equals("countWithRef")) {
                        chosen = _COUNT_WITH_REF;
                        countWithRefConstr = ForExprVal.constructor();
                        return countWithRefConstr.asUntyped();
                    }}
                    { if (variantName.equals("hierarchyExpr")) {
                        chosen = _HIERARCHY_EXPR;
                        hierarchyExprConstr = HierarchyExpr.constructor();
                        return hierarchyExprConstr.asUntyped();
                    }}
                    throw schema.runtime.err.SchemaException.err();
                };

                // Every variant has a typed constructor above, so the untyped path is refused:
                // after the same single-pick guard it always throws.
                public void untypedVariantConstr(java.lang.String variantName)
                {
                    schema.runtime.err.SchemaException.ensure(chosen == -1);
                    throw schema.runtime.err.SchemaException.err();
                };

                // Must run after typedVariantConstr and after the child has been filled. The
                // switch keys on chosen, so with chosen still -1 the default case throws.
                public void done()
                {
                    // A second done on the same builder fails this guard instead of building
                    // again.
                    schema.runtime.err.SchemaException.ensure(resultOrNull == null);
                    switch (chosen)
                    {
                        case _CONST_VAL:
                            // Disposing the child yields its finished value, which passes through
                            // the same factory as direct construction, so the non-null payload
                            // check still applies.
                            resultOrNull = ValueExpr.createConstVal(constValConstr.dispose());
                            break;
                        case _PARENTHESES:
                            resultOrNull = ValueExpr.createParentheses(parenthesesConstr.dispose());
                            break;
                        case _VALUE_PARAM:
                            // The SimpleConstr's value is read as a string; exprRef and specialSql
                            // below are handled the same way.
                            resultOrNull = ValueExpr.createValueParam(valueParamConstr.dispose().asString());
                            break;
                        case _UNARY:
                            resultOrNull = ValueExpr.createUnary(unaryConstr.dispose());
                            break;
                        case _BINARY_EXPR:
                            resultOrNull = ValueExpr.createBinaryExpr(binaryExprConstr.dispose());
                            break;
                        case _MULTI_EXPR:
                            resultOrNull = ValueExpr.createMultiExpr(multiExprConstr.dispose());
                            break;
                        case _ATTRIBUTE:
                            resultOrNull = ValueExpr.createAttribute(attributeConstr.dispose());
                            break;
                        case _VALUE_REF:
                            resultOrNull = ValueExpr.createValueRef(valueRefConstr.dispose());
                            break;
                        case _AGGREGATION:
                            resultOrNull = ValueExpr.createAggregation(aggregationConstr.dispose());
                            break;
                        case _CMP_MANY:
                            resultOrNull = ValueExpr.createCmpMany(cmpManyConstr.dispose());
                            break;
                        case _EXISTS:
                            resultOrNull = ValueExpr.createExists(existsConstr.dispose());
                            break;
                        case _COUNT:
                            resultOrNull = ValueExpr.createCount(countConstr.dispose());
                            break;
                        case _EXPR_REF:
                            resultOrNull = ValueExpr.createExprRef(exprRefConstr.dispose().asString());
                            break;
                        case _ERROR:
                            resultOrNull = ValueExpr.createError(errorConstr.dispose());
                            break;
                        case _SPECIAL_SQL:
                            resultOrNull = ValueExpr.createSpecialSql(specialSqlConstr.dispose().asString());
                            break;
                        case _FOR_EXPR:
                            resultOrNull = ValueExpr.createForExpr(forExprConstr.dispose());
                            break;
                        case _AGGREGATION_WITH_REF:
                            resultOrNull = ValueExpr.createAggregationWithRef(aggregationWithRefConstr.dispose());
                            break;
                        case _CMP_MANY_WITH_REF:
                            resultOrNull = ValueExpr.createCmpManyWithRef(cmpManyWithRefConstr.dispose());
                            break;
                        case _EXISTS_WITH_REF:
                            resultOrNull = ValueExpr.createExistsWithRef(existsWithRefConstr.dispose());
                            break;
                        case _COUNT_WITH_REF:
                            resultOrNull = ValueExpr.createCountWithRef(countWithRefConstr.dispose());
                            break;
                        case _HIERARCHY_EXPR:
                            resultOrNull = ValueExpr.createHierarchyExpr(hierarchyExprConstr.dispose());
                            break;
                        // Reached when typedVariantConstr was never called, leaving chosen at -1.
                        default:
                            throw schema.runtime.err.SchemaException.err();
                    };
                };
            };
        };

        /**
         * Returns the node stored by done, after first passing resultOrNull to errN; before done
         * has run, resultOrNull is still null.
         */
        public ValueExpr dispose()
        {
            schema.runtime.err.SchemaException.errN(resultOrNull);
            return resultOrNull;
        };
    };

    /**
     * Each call returns a fresh builder with no variant chosen. A builder serves one node, since
     * both the variant pick and done guard against a second run.
     */
    public final static Constr constructor() { return new Constr(); }
}
