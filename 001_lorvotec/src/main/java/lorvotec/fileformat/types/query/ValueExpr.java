/*
 * Represents one node of a query value-expression tree as an immutable tagged union, where an int
 * tag from 0 to 21 selects the variant and a single Object field holds that variant's payload.
 * Static create and mk methods build nodes, and paired is/as methods read them back, with each
 * accessor checking the tag before it casts. Equality, hashing and toString all dispatch on the
 * same tag, so two nodes match only when both tag and payload match. schemaVariantTrav exposes a
 * node to schema traversal by name and child, and the nested Constr rebuilds a node through a
 * one-shot callback protocol: pick one variant, fill its child constructor, call done, then
 * dispose.
 */
package lorvotec.fileformat.types.query;

import ocean.common.Err;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

/**
 * Immutable after construction apart from the lazily cached hash; every variant except error
 * carries a non-null payload whose runtime class is fixed by the factory that created it.
 */
public class ValueExpr extends SchemaTraverser implements ImmObject {

    /**
     * Shared with the other types of this package through MetaSchemaRSQuery, so every ValueExpr
     * reports the same schema object.
     */
    public    static final Schema SCHEMA = lorvotec.fileformat.types.query.MetaSchemaRSQuery.SCHEMA;
	public    static final String TYPE_NAME = "ValueExpr";
	/**
	 * Seed mixed into hashCode for the payload-less error variant, and also used as the
	 * replacement when a computed hash comes out as 0.
	 */
	private   static final int TYPE_HASH = 1237827302;
	/**
	 * Cache for hashCode; 0 means not yet computed, which is why hashCode never stores 0 itself.
	 */
	private          int hash = 0;

    /**
     * Single shared instance for the error variant (tag 14), built with the one-argument
     * constructor so its payload is null; createError always hands out this same object.
     */
    private   static final lorvotec.fileformat.types.query.ValueExpr CONST_ERROR = new ValueExpr(14);

    /**
     * Tag selecting the variant; the numbers are not contiguous by meaning but are fixed by the
     * create methods and must stay in step with the is methods, the done switch in Constr and the
     * chosen values set in typedVariantConstr.
     */
    final private     int    variant;
    /**
     * Payload for the variant; its runtime class depends on the tag, and the as methods cast it
     * back without any further check beyond the tag.
     */
    final private     Object value;

    /**
     * Used only for the payload-less error variant; leaves value null, which eq and hashCode treat
     * as a separate case.
     */
    private ValueExpr(final int               variant) {
        this.variant = variant;
        this.value = null;}
    /**
     * Every variant with data goes through here; SchemaException.ensure checks for a non-null
     * payload, so a null argument to any create or mk method is rejected at this point rather than
     * surfacing later in eq, hashCode or toString.
     */
    private ValueExpr(final int               variant,
                      final Object            value) {
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;}

    /**
     * Each create method pairs a fixed tag with the payload object unchanged; the tag, not the
     * payload class, decides the variant, so the same payload type can back several variants.
     */
    public static lorvotec.fileformat.types.query.ValueExpr createConstVal     (final lorvotec.fileformat.types.datatypes.TypedValue   value) { return new lorvotec.fileformat.types.query.ValueExpr(0,   value); }
    public static lorvotec.fileformat.types.query.ValueExpr createParentheses  (final lorvotec.fileformat.types.query.ValueExpr       value) { return new lorvotec.fileformat.types.query.ValueExpr(1,   value); }
    public static lorvotec.fileformat.types.query.ValueExpr createValueParam   (final String                         value) { return new lorvotec.fileformat.types.query.ValueExpr(2,   value); }
    public static lorvotec.fileformat.types.query.ValueExpr createUnary        (final lorvotec.fileformat.types.query.UnaryValueExpr  value) { return new lorvotec.fileformat.types.query.ValueExpr(3,   value); }
    public static lorvotec.fileformat.types.query.ValueExpr createBinaryExpr   (final lorvotec.fileformat.types.query.BinaryValueExpr value) { return new lorvotec.fileformat.types.query.ValueExpr(4,   value); }
    public static lorvotec.fileformat.types.query.ValueExpr createMultiExpr     (final lorvotec.fileformat.types.query.MultiValueExpr  value) { return new lorvotec.fileformat.types.query.ValueExpr(5,   value); }
    public static lorvotec.fileformat.types.query.ValueExpr createAttribute    (final lorvotec.fileformat.types.query.AttrValueExpr    value) { return new lorvotec.fileformat.types.query.ValueExpr(6,   value); }
    /**
     * The int is boxed into an Integer so it fits the Object payload; asValueRef unboxes it again,
     * for example createValueRef(3).asValueRef() returns 3.
     */
    public static lorvotec.fileformat.types.query.ValueExpr createValueRef     (final int                            value) { return new lorvotec.fileformat.types.query.ValueExpr(7,   new Integer(value)); }
    public static lorvotec.fileformat.types.query.ValueExpr createValueRefExt  (final lorvotec.fileformat.types.query.LocalEnvRef      value) { return new lorvotec.fileformat.types.query.ValueExpr(8,   value); }
    public static lorvotec.fileformat.types.query.ValueExpr createAggregation  (final lorvotec.fileformat.types.query.AggregationExpr value) { return new lorvotec.fileformat.types.query.ValueExpr(9,   value); }
    public static lorvotec.fileformat.types.query.ValueExpr createCmpMany      (final lorvotec.fileformat.types.query.CmpManyExpr     value) { return new lorvotec.fileformat.types.query.ValueExpr(10,  value); }
    /**
     * exists (11), count (12) and forExpr (16) all wrap a ForExpr; because eq compares the tag
     * first, createExists(f) and createCount(f) with the same f are never equal.
     */
    public static lorvotec.fileformat.types.query.ValueExpr createExists       (final lorvotec.fileformat.types.query.ForExpr         value) { return new lorvotec.fileformat.types.query.ValueExpr(11,  value); }
    public static lorvotec.fileformat.types.query.ValueExpr createCount        (final lorvotec.fileformat.types.query.ForExpr         value) { return new lorvotec.fileformat.types.query.ValueExpr(12,  value); }
    public static lorvotec.fileformat.types.query.ValueExpr createExprRef      (final String                         value) { return new lorvotec.fileformat.types.query.ValueExpr(13,  value); }
    /**
     * Returns the shared CONST_ERROR instead of allocating, so every error node is the same object
     * and compares equal by reference.
     */
    public static lorvotec.fileformat.types.query.ValueExpr createError        (                                          ) { return                                                  CONST_ERROR ; }
    public static lorvotec.fileformat.types.query.ValueExpr createSpecialSql   (final String                         value) { return new lorvotec.fileformat.types.query.ValueExpr(15,  value); }
    public static lorvotec.fileformat.types.query.ValueExpr createForExpr      (final lorvotec.fileformat.types.query.ForExpr         value) { return new lorvotec.fileformat.types.query.ValueExpr(16,  value); }
    public static lorvotec.fileformat.types.query.ValueExpr createAggregationWithRef(final lorvotec.fileformat.types.query.AggregationWithRefExpr value) { return new lorvotec.fileformat.types.query.ValueExpr(17,  value); }
    public static lorvotec.fileformat.types.query.ValueExpr createCmpManyWithRef(final lorvotec.fileformat.types.query.CmpManyWithRefExpr   value) { return new lorvotec.fileformat.types.query.ValueExpr(18,  value); }
    /**
     * existsWithRef (19) and countWithRef (20) both wrap a ForExprVal and, like the ForExpr trio,
     * differ only by tag.
     */
    public static lorvotec.fileformat.types.query.ValueExpr createExistsWithRef(final lorvotec.fileformat.types.query.ForExprVal         value) { return new lorvotec.fileformat.types.query.ValueExpr(19,  value); }
    public static lorvotec.fileformat.types.query.ValueExpr createCountWithRef (final lorvotec.fileformat.types.query.ForExprVal         value) { return new lorvotec.fileformat.types.query.ValueExpr(20,  value); }
    public static lorvotec.fileformat.types.query.ValueExpr createHierarchyExpr(final lorvotec.fileformat.types.query.HierarchyExpr       value) { return new lorvotec.fileformat.types.query.ValueExpr(21,  value); }

    /**
     * The mk methods are shortcuts that first build the payload with its own create method from
     * the given parts and then wrap it with the matching create method; for example mkUnary(e, k)
     * yields a tag-3 node holding UnaryValueExpr.create(e, k).
     */
    public static lorvotec.fileformat.types.query.ValueExpr mkUnary         (final lorvotec.fileformat.types.query.ValueExpr expr, final lorvotec.fileformat.types.query.UnaryExprKind kind) { return lorvotec.fileformat.types.query.ValueExpr.createUnary(lorvotec.fileformat.types.query.UnaryValueExpr.create(expr,         kind)); }
    /**
     * Operand order is kept as given: expr1 and expr2 go into BinaryValueExpr.create in that
     * order, followed by kind.
     */
    public static lorvotec.fileformat.types.query.ValueExpr mkBinaryExpr    (final lorvotec.fileformat.types.query.ValueExpr expr1, final lorvotec.fileformat.types.query.ValueExpr expr2, final lorvotec.fileformat.types.query.BinaryExprKind kind) { return lorvotec.fileformat.types.query.ValueExpr.createBinaryExpr(lorvotec.fileformat.types.query.BinaryValueExpr.create(expr1, expr2, kind)); }
    public static lorvotec.fileformat.types.query.ValueExpr mkMultiExpr     (final lorvotec.fileformat.types.query.ValueExprs exprs, final lorvotec.fileformat.types.query.MultiExprKind kind) { return lorvotec.fileformat.types.query.ValueExpr.createMultiExpr(lorvotec.fileformat.types.query.MultiValueExpr.create(exprs, kind)); }
    public static lorvotec.fileformat.types.query.ValueExpr mkAttribute     (final lorvotec.fileformat.types.query.EnvRef envRef, final lorvotec.fileformat.types.erschema.AttrRef attrRef, final lorvotec.fileformat.types.query.LinkPath linkPath, final lorvotec.fileformat.types.datatypes.DataType type) { return lorvotec.fileformat.types.query.ValueExpr.createAttribute(lorvotec.fileformat.types.query.AttrValueExpr.create(envRef, attrRef, linkPath, type)); }
    /**
     * Wraps LocalEnvRef.create(stackIx, itemIx) as the valueRefExt variant (tag 8), which is
     * distinct from valueRef (tag 7) that holds a single plain int.
     */
    public static lorvotec.fileformat.types.query.ValueExpr mkValueRefExt   (final int stackIx, final int itemIx) { return lorvotec.fileformat.types.query.ValueExpr.createValueRefExt(lorvotec.fileformat.types.query.LocalEnvRef.create(stackIx, itemIx)); }
    /**
     * The iteration, the inner expression and the aggregate function are passed straight through
     * to AggregationExpr.create; the WithRef form below differs only in taking a ForExprVal and
     * producing tag 17.
     */
    public static lorvotec.fileformat.types.query.ValueExpr mkAggregation   (final lorvotec.fileformat.types.query.ForExpr iter, final lorvotec.fileformat.types.query.ValueExpr expr, final lorvotec.fileformat.types.query.AggrFunction aggrFunc) { return lorvotec.fileformat.types.query.ValueExpr.createAggregation(lorvotec.fileformat.types.query.AggregationExpr.create(iter, expr, aggrFunc)); }
    /**
     * Five parts go into CmpManyExpr.create in this order: the outer value, the iteration, the
     * inner expression, the comparison kind and the many-kind; mkCmpManyWithRef mirrors this with
     * a ForExprVal and tag 18.
     */
    public static lorvotec.fileformat.types.query.ValueExpr mkCmpMany       (final lorvotec.fileformat.types.query.ValueExpr valueExpr, final lorvotec.fileformat.types.query.ForExpr iter, final lorvotec.fileformat.types.query.ValueExpr expr,  final lorvotec.fileformat.types.query.CmpExprKind cmpKind, final lorvotec.fileformat.types.query.CmpManyKind kind) { return lorvotec.fileformat.types.query.ValueExpr.createCmpMany(lorvotec.fileformat.types.query.CmpManyExpr.create(valueExpr, iter, expr, cmpKind, kind)); }
    public static lorvotec.fileformat.types.query.ValueExpr mkAggregationWithRef(final lorvotec.fileformat.types.query.ForExprVal iter, final lorvotec.fileformat.types.query.ValueExpr expr, final lorvotec.fileformat.types.query.AggrFunction aggrFunc) { return lorvotec.fileformat.types.query.ValueExpr.createAggregationWithRef(lorvotec.fileformat.types.query.AggregationWithRefExpr.create(iter, expr, aggrFunc)); }
    public static lorvotec.fileformat.types.query.ValueExpr mkCmpManyWithRef(final lorvotec.fileformat.types.query.ValueExpr valueExpr, final lorvotec.fileformat.types.query.ForExprVal iter, final lorvotec.fileformat.types.query.ValueExpr expr,  final lorvotec.fileformat.types.query.CmpExprKind cmpKind, final lorvotec.fileformat.types.query.CmpManyKind kind) { return lorvotec.fileformat.types.query.ValueExpr.createCmpManyWithRef(lorvotec.fileformat.types.query.CmpManyWithRefExpr.create(valueExpr, iter, expr, cmpKind, kind)); }
    /**
     * Builds the HierarchyExpr payload from an environment reference and a kind and wraps it as
     * tag 21.
     */
    public static lorvotec.fileformat.types.query.ValueExpr mkHierarchyExpr (final lorvotec.fileformat.types.query.EnvRef envRef, final lorvotec.fileformat.types.query.HierarchyExprKind kind) { return lorvotec.fileformat.types.query.ValueExpr.createHierarchyExpr(lorvotec.fileformat.types.query.HierarchyExpr.create(envRef, kind)); }

    /**
     * Each is method is a plain tag comparison and is safe to call on any node, including error.
     */
    public boolean                    isConstVal() { return variant == 0; }
    /**
     * Each as method first checks its is method through SchemaException.ensure, so calling the
     * wrong accessor is caught before the cast; callers should test with the matching is method or
     * dispatch on the tag first.
     */
    public lorvotec.fileformat.types.datatypes.TypedValue asConstVal() { SchemaException.ensure( isConstVal() ); return (lorvotec.fileformat.types.datatypes.TypedValue)  value; }
    public boolean                    isParentheses() { return variant == 1; }
    public lorvotec.fileformat.types.query.ValueExpr asParentheses() { SchemaException.ensure( isParentheses() ); return (lorvotec.fileformat.types.query.ValueExpr)        value; }
    public boolean                    isValueParam() { return variant == 2; }
    public String                  asValueParam() { SchemaException.ensure( isValueParam() ); return (String)                  value; }
    public boolean                    isUnary() { return variant == 3; }
    public lorvotec.fileformat.types.query.UnaryValueExpr asUnary() { SchemaException.ensure( isUnary() ); return (lorvotec.fileformat.types.query.UnaryValueExpr)  value; }
    public boolean                    isBinaryExpr() { return variant == 4; }
    public lorvotec.fileformat.types.query.BinaryValueExpr asBinaryExpr() { SchemaException.ensure( isBinaryExpr() ); return (lorvotec.fileformat.types.query.BinaryValueExpr) value; }
    public boolean                    isMultiExpr() { return variant == 5; }
    public lorvotec.fileformat.types.query.MultiValueExpr asMultiExpr() { SchemaException.ensure( isMultiExpr() ); return (lorvotec.fileformat.types.query.MultiValueExpr)  value; }
    public boolean                    isAttribute() { return variant == 6; }
    public lorvotec.fileformat.types.query.AttrValueExpr asAttribute() { SchemaException.ensure( isAttribute() ); return (lorvotec.fileformat.types.query.AttrValueExpr)    value; }
    public boolean                    isValueRef() { return variant == 7; }
    /**
     * Unboxes the Integer stored by createValueRef, so the result is always the exact int that was
     * passed in.
     */
    public int                     asValueRef() { SchemaException.ensure( isValueRef() ); return ((Integer)value).intValue(); }
    public boolean                    isValueRefExt() { return variant == 8; }
    public lorvotec.fileformat.types.query.LocalEnvRef  asValueRefExt() { SchemaException.ensure( isValueRefExt() ); return (lorvotec.fileformat.types.query.LocalEnvRef)     value; }
    public boolean                    isAggregation() { return variant == 9; }
    public lorvotec.fileformat.types.query.AggregationExpr asAggregation() { SchemaException.ensure( isAggregation() ); return (lorvotec.fileformat.types.query.AggregationExpr) value; }
    public boolean                    isCmpMany() { return variant == 10; }
    public lorvotec.fileformat.types.query.CmpManyExpr  asCmpMany() { SchemaException.ensure( isCmpMany() ); return (lorvotec.fileformat.types.query.CmpManyExpr)     value; }
    public boolean                    isExists() { return variant == 11; }
    public lorvotec.fileformat.types.query.ForExpr      asExists() { SchemaException.ensure( isExists() ); return (lorvotec.fileformat.types.query.ForExpr)     value; }
    public boolean                    isCount() { return variant == 12; }
    public lorvotec.fileformat.types.query.ForExpr      asCount() { SchemaException.ensure( isCount() ); return (lorvotec.fileformat.types.query.ForExpr)     value; }
    public boolean                    isExprRef() { return variant == 13; }
    public String                  asExprRef() { SchemaException.ensure( isExprRef() ); return (String)                  value; }
    /**
     * Error has no as method because it carries no payload.
     */
    public boolean                    isError() { return variant == 14; }
    public boolean                    isSpecialSql() { return variant == 15; }
    public String                  asSpecialSql() { SchemaException.ensure( isSpecialSql() ); return (String)                  value; }
    public boolean                    isForExpr() { return variant == 16; }
    public lorvotec.fileformat.types.query.ForExpr      asForExpr() { SchemaException.ensure( isForExpr() ); return (lorvotec.fileformat.types.query.ForExpr)     value; }
    public boolean                    isAggregationWithRef() { return variant == 17; }
    public lorvotec.fileformat.types.query.AggregationWithRefExpr asAggregationWithRef() { SchemaException.ensure( isAggregationWithRef() ); return (lorvotec.fileformat.types.query.AggregationWithRefExpr) value; }
    public boolean                    isCmpManyWithRef() { return variant == 18; }
    public lorvotec.fileformat.types.query.CmpManyWithRefExpr  asCmpManyWithRef() { SchemaException.ensure( isCmpManyWithRef() ); return (lorvotec.fileformat.types.query.CmpManyWithRefExpr)     value; }
    public boolean                    isExistsWithRef() { return variant == 19; }
    public lorvotec.fileformat.types.query.ForExprVal   asExistsWithRef() { SchemaException.ensure( isExistsWithRef() ); return (lorvotec.fileformat.types.query.ForExprVal)     value; }
    public boolean                    isCountWithRef() { return variant == 20; }
    public lorvotec.fileformat.types.query.ForExprVal   asCountWithRef() { SchemaException.ensure( isCountWithRef() ); return (lorvotec.fileformat.types.query.ForExprVal)     value; }
    public boolean                    isHierarchyExpr() { return variant == 21; }
    public lorvotec.fileformat.types.query.HierarchyExpr asHierarchyExpr() { SchemaException.ensure( isHierarchyExpr() ); return (lorvotec.fileformat.types.query.HierarchyExpr) value; }

    /**
     * Walks the full chain of is tests with empty branches; its only observable effect is that an
     * unrecognised tag reaches Err.errM, whose result is thrown, and the chain doubles as a
     * checklist of all 22 variants to update when one is added.
     */
    public void match() {
               if (      isConstVal() )  {
        } else if ( isParentheses() )  {
        } else if ( isValueParam() )   {
        } else if ( isUnary() )        {
        } else if ( isBinaryExpr() )   {
        } else if ( isMultiExpr() )    {
        } else if ( isAttribute() )    {
        } else if ( isValueRef() )     {
        } else if ( isValueRefExt() )  {
        } else if ( isAggregation() )  {
        } else if ( isCmpMany() )      {
        } else if ( isExists() )       {
        } else if ( isCount() )        {
        } else if ( isExprRef() )      {
        } else if ( isError() )        {
        } else if ( isSpecialSql() )   {
        } else if ( isForExpr() )      {
        } else if ( isAggregationWithRef() ) {
        } else if ( isCmpManyWithRef() ) {
        } else if ( isExistsWithRef() )   {
        } else if ( isCountWithRef() )    {
        } else if ( isHierarchyExpr() )   {
        } else { throw Err.errM(this); }}

    /**
     * Runs the matching as accessor for the current tag and discards the result, so the tag check
     * and the payload cast are exercised once; error has no payload and its branch is empty, and
     * an unknown tag is thrown via Err.errM as in match.
     */
    public void matchUnpack() {
               if (      isConstVal() )    {   asConstVal();
        } else if ( isParentheses() )  {   asParentheses();
        } else if ( isValueParam() )   {   asValueParam();
        } else if ( isUnary() )        {   asUnary();
        } else if ( isBinaryExpr() )   {   asBinaryExpr();
        } else if ( isMultiExpr() )    {   asMultiExpr();
        } else if ( isAttribute() )    {   asAttribute();
        } else if ( isValueRef() )     {   asValueRef();
        } else if ( isValueRefExt() )  {   asValueRefExt();
        } else if ( isAggregation() )  {   asAggregation();
        } else if ( isCmpMany() )      {   asCmpMany();
        } else if ( isExists() )       {   asExists();
        } else if ( isCount() )        {   asCount();
        } else if ( isExprRef() )      {   asExprRef();
        } else if ( isError() )        {
        } else if ( isSpecialSql() )   {   asSpecialSql();
        } else if ( isForExpr() )      {   asForExpr();
        } else if ( isAggregationWithRef() ) {   asAggregationWithRef();
        } else if ( isCmpManyWithRef() ) {   asCmpManyWithRef();
        } else if ( isExistsWithRef() )   {   asExistsWithRef();
        } else if ( isCountWithRef() )    {   asCountWithRef();
        } else if ( isHierarchyExpr() )   {   asHierarchyExpr();
        } else { throw Err.errM(this); }}

	/**
	 * Renders the variant name followed by the payload's own toString in parentheses, recursing
	 * into nested nodes; for example createParentheses(createValueRef(3)) prints
	 * parentheses(valueRef(3)).
	 */
	public String toString() {
		if (isConstVal() ) {
			return "constVal(" + asConstVal().toString() + ")";
		} else if (isParentheses() ) {
			return "parentheses(" + asParentheses().toString() + ")";
		} else if (isValueParam() ) {
			// String payloads are concatenated as they are, with no quoting or escaping, so
			// createValueParam("p") prints valueParam(p).
			return "valueParam(" + asValueParam() + ")";
		} else if (isUnary() ) {
			return "unary(" + asUnary().toString() + ")";
		} else if (isBinaryExpr() ) {
			return "binaryExpr(" + asBinaryExpr().toString() + ")";
		} else if (isMultiExpr() ) {
			return "multiExpr(" + asMultiExpr().toString() + ")";
		} else if (isAttribute() ) {
			return "attribute(" + asAttribute().toString() + ")";
		} else if (isValueRef() ) {
			// The int payload is converted by string concatenation, so createValueRef(7) prints
			// valueRef(7).
			return "valueRef(" + asValueRef() + ")";
		} else if (isValueRefExt() ) {
			return "valueRefExt(" + asValueRefExt().toString() + ")";
		} else if (isAggregation() ) {
			return "aggregation(" + asAggregation().toString() + ")";
		} else if (isCmpMany() ) {
			return "cmpMany(" + asCmpMany().toString() + ")";
		} else if (isExists() ) {
			return "exists(" + asExists().toString() + ")";
		} else if (isCount() ) {
			return "count(" + asCount().toString() + ")";
		} else if (isExprRef() ) {
			return "exprRef(" + asExprRef() + ")";
		} else if (isError() ) {
			// Error prints a bare name with no parentheses, since it has no payload to show.
			return "error";
		} else if (isSpecialSql() ) {
			return "specialSql(" + asSpecialSql() + ")";
		} else if (isForExpr() ) {
			return "forExpr(" + asForExpr().toString() + ")";
		} else if (isAggregationWithRef() ) {
			return "aggregationWithRef(" + asAggregationWithRef().toString() + ")";
		} else if (isCmpManyWithRef() ) {
			return "cmpManyWithRef(" + asCmpManyWithRef().toString() + ")";
		} else if (isExistsWithRef() ) {
			return "existsWithRef(" + asExistsWithRef().toString() + ")";
		} else if (isCountWithRef() ) {
			return "countWithRef(" + asCountWithRef().toString() + ")";
		} else if (isHierarchyExpr() ) {
			return "hierarchyExpr(" + asHierarchyExpr().toString() + ")";
		} else {
			// Only reachable if the tag lies outside 0 to 21, which the private constructors and
			// the create methods never produce.
			throw SchemaException.err();
		}
	}


	/**
	 * Typed equality: null is never equal, the same reference is always equal, and otherwise both
	 * the tag and the payload must match.
	 */
	public boolean eq(final lorvotec.fileformat.types.query.ValueExpr obj) {
		if (obj == null) {
			return false;
		} else if (this == obj) {
			return true;
		} else {
			// The nested conditional handles the null payload of the error variant: if this
			// payload is null, the other must also be null; if only the other is null, the result
			// is false; otherwise the payloads' equals decides, so nested nodes compare
			// structurally down the tree.
			return
				this.variant == obj.variant
				&&
				(
				 this.value == null
				?obj.value == null
				:obj.value == null
				? false
				:this.value.equals(obj.value)
				);
		}
	}

	/**
	 * Accepts any Object and delegates to eq only for ValueExpr instances, keeping equals and eq
	 * consistent with hashCode.
	 */
	public boolean equals(Object obj) {
		return (obj instanceof ValueExpr) && eq((ValueExpr) obj);
	}
	/**
	 * Computes the hash once and caches it in hash; the cached value never becomes 0, so later
	 * calls skip the computation.
	 */
	public int hashCode() {
		if (hash == 0) {
			// Spreads the tag before the payload is mixed in; for example tag 0 gives 0 * (0 - 79)
			// + 1601 = 1601, tag 4 gives 4 * (-75) + 1601 = 1301, and tag 14 gives 14 * (-65) +
			// 1601 = 691.
			int h = variant * (variant - 79) + 1601;
			// Payload-carrying variants XOR in the payload's hash, so equal payloads under equal
			// tags always hash alike, as eq requires.
			if (value != null) {
				h ^= value.hashCode();
			} else {
				// Only the error variant reaches here, since it alone has a null payload; mixing
				// TYPE_HASH keeps its hash fixed.
				h ^= TYPE_HASH;
			}
            // A result of exactly 0 is swapped for TYPE_HASH because 0 marks the cache as empty
            // and would otherwise force a recomputation on every call.
            hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}
/**
 * Tells schema traversal to treat this node as a variant, so it will read it through
 * schemaVariantTrav rather than as a simple value.
 */
public boolean schemaIsVariant() {
    return true;
}
/**
 * Each call returns a new anonymous traverser bound to this node through ValueExpr.this; it holds
 * no state of its own, so it reflects the node at any time.
 */
public VariantTraverser schemaVariantTrav() {
    return
        new VariantTraverser() {
            // Hands out the payload as a child traverser: composite payloads are returned as they
            // are, since their types are SchemaTraverser subclasses, while String and int payloads
            // are wrapped in small simple-value traversers.
            public SchemaTraverser tryGetValue() {
                if (ValueExpr.this.isConstVal()) {
                    return ValueExpr.this.asConstVal();
                }
                else if (ValueExpr.this.isParentheses()) {
                    return ValueExpr.this.asParentheses();
                }
                else if (ValueExpr.this.isValueParam()) {
                    // The wrapper is built per call and creates the SimpleVal lazily, only when
                    // schemaSimpleTrav is asked for it; the same pattern is used for exprRef and
                    // specialSql, with an int version for valueRef.
                    return new SchemaTraverser() {
                        public boolean schemaIsSimple() {return true;}
                        public SimpleVal schemaSimpleTrav() {
                            return SimpleVal.createString(ValueExpr.this.asValueParam());
                        }
                    };
                }
                else if (ValueExpr.this.isUnary()) {
                    return ValueExpr.this.asUnary();
                }
                else if (ValueExpr.this.isBinaryExpr()) {
                    return ValueExpr.this.asBinaryExpr();
                }
                else if (ValueExpr.this.isMultiExpr()) {
                    return ValueExpr.this.asMultiExpr();
                }
                else if (ValueExpr.this.isAttribute()) {
                    return ValueExpr.this.asAttribute();
                }
                else if (ValueExpr.this.isValueRef()) {
                    // valueRef is the only variant exposed as an int simple value, built from the
                    // unboxed payload.
                    return new SchemaTraverser() {
                        public boolean schemaIsSimple() {return true;}
                        public SimpleVal schemaSimpleTrav() {
                            return SimpleVal.createInt(ValueExpr.this.asValueRef());
                        }
                    };
                }
                else if (ValueExpr.this.isValueRefExt()) {
                    return ValueExpr.this.asValueRefExt();
                }
                else if (ValueExpr.this.isAggregation()) {
                    return ValueExpr.this.asAggregation();
                }
                else if (ValueExpr.this.isCmpMany()) {
                    return ValueExpr.this.asCmpMany();
                }
                else if (ValueExpr.this.isExists()) {
                    return ValueExpr.this.asExists();
                }
                else if (ValueExpr.this.isCount()) {
                    return ValueExpr.this.asCount();
                }
                else if (ValueExpr.this.isExprRef()) {
                    return new SchemaTraverser() {
                        public boolean schemaIsSimple() {return true;}
                        public SimpleVal schemaSimpleTrav() {
                            return SimpleVal.createString(ValueExpr.this.asExprRef());
                        }
                    };
                }
                else if (ValueExpr.this.isError()) {
                    // Error has no child, so traversal receives null here instead of a traverser;
                    // callers must check the variant name before descending.
                    return null;
                }
                else if (ValueExpr.this.isSpecialSql()) {
                    return new SchemaTraverser() {
                        public boolean schemaIsSimple() {return true;}
                        public SimpleVal schemaSimpleTrav() {
                            return SimpleVal.createString(ValueExpr.this.asSpecialSql());
                        }
                    };
                }
                else if (ValueExpr.this.isForExpr()) {
                    return ValueExpr.this.asForExpr();
                }
                else if (ValueExpr.this.isAggregationWithRef()) {
                    return ValueExpr.this.asAggregationWithRef();
                }
                else if (ValueExpr.this.isCmpManyWithRef()) {
                    return ValueExpr.this.asCmpManyWithRef();
                }
                else if (ValueExpr.this.isExistsWithRef()) {
                    return ValueExpr.this.asExistsWithRef();
                }
                else if (ValueExpr.this.isCountWithRef()) {
                    return ValueExpr.this.asCountWithRef();
                }
                else if (ValueExpr.this.isHierarchyExpr()) {
                    return ValueExpr.this.asHierarchyExpr();
                }
                else {
                    // Only reachable for a tag outside the known range.
                    throw SchemaException.err();
                }
            }

            // The names returned here are exactly the strings accepted by Constr's
            // typedVariantConstr and untypedVariantConstr, and the prefixes used by toString, so a
            // node traversed by name can be rebuilt through Constr; renaming one place requires
            // renaming all three.
            public String getVariantName() {
                if (ValueExpr.this.isConstVal()) {
                    return "constVal";
                }
                else if (ValueExpr.this.isParentheses()) {
                    return "parentheses";
                }
                else if (ValueExpr.this.isValueParam()) {
                    return "valueParam";
                }
                else if (ValueExpr.this.isUnary()) {
                    return "unary";
                }
                else if (ValueExpr.this.isBinaryExpr()) {
                    return "binaryExpr";
                }
                else if (ValueExpr.this.isMultiExpr()) {
                    return "multiExpr";
                }
                else if (ValueExpr.this.isAttribute()) {
                    return "attribute";
                }
                else if (ValueExpr.this.isValueRef()) {
                    return "valueRef";
                }
                else if (ValueExpr.this.isValueRefExt()) {
                    return "valueRefExt";
                }
                else if (ValueExpr.this.isAggregation()) {
                    return "aggregation";
                }
                else if (ValueExpr.this.isCmpMany()) {
                    return "cmpMany";
                }
                else if (ValueExpr.this.isExists()) {
                    return "exists";
                }
                else if (ValueExpr.this.isCount()) {
                    return "count";
                }
                else if (ValueExpr.this.isExprRef()) {
                    return "exprRef";
                }
                else if (ValueExpr.this.isError()) {
                    return "error";
                }
                else if (ValueExpr.this.isSpecialSql()) {
                    return "specialSql";
                }
                else if (ValueExpr.this.isForExpr()) {
                    return "forExpr";
                }
                else if (ValueExpr.this.isAggregationWithRef()) {
                    return "aggregationWithRef";
                }
                else if (ValueExpr.this.isCmpManyWithRef()) {
                    return "cmpManyWithRef";
                }
                else if (ValueExpr.this.isExistsWithRef()) {
                    return "existsWithRef";
                }
                else if (ValueExpr.this.isCountWithRef()) {
                    return "countWithRef";
                }
                else if (ValueExpr.this.isHierarchyExpr()) {
                    return "hierarchyExpr";
                }
                else {
                    throw SchemaException.err();
                }
            }
        };
}
/**
 * One-shot builder that rebuilds a ValueExpr from schema-driven callbacks: the caller picks a
 * variant by name, fills the child constructor it gets back, calls done, and finally collects the
 * node with dispose.
 */
public static class Constr {
    /**
     * Only the child-constructor field matching the chosen variant is ever set; all the others
     * stay null for the life of the builder.
     */
    private lorvotec.fileformat.types.datatypes.TypedValue.Constr constValConstr;
    /**
     * A nested ValueExpr builder, because the parentheses variant wraps another ValueExpr, so
     * building recurses to any depth.
     */
    private lorvotec.fileformat.types.query.ValueExpr.Constr parenthesesConstr;
    /**
     * String and int payloads use SimpleConstr, whose disposed value is read with asString or
     * asInt in done.
     */
    private SimpleConstr valueParamConstr;
    private lorvotec.fileformat.types.query.UnaryValueExpr.Constr unaryConstr;
    private lorvotec.fileformat.types.query.BinaryValueExpr.Constr binaryExprConstr;
    private lorvotec.fileformat.types.query.MultiValueExpr.Constr multiExprConstr;
    private lorvotec.fileformat.types.query.AttrValueExpr.Constr attributeConstr;
    private SimpleConstr valueRefConstr;
    private lorvotec.fileformat.types.query.LocalEnvRef.Constr valueRefExtConstr;
    private lorvotec.fileformat.types.query.AggregationExpr.Constr aggregationConstr;
    private lorvotec.fileformat.types.query.CmpManyExpr.Constr cmpManyConstr;
    private lorvotec.fileformat.types.query.ForExpr.Constr existsConstr;
    private lorvotec.fileformat.types.query.ForExpr.Constr countConstr;
    private SimpleConstr exprRefConstr;
    private SimpleConstr specialSqlConstr;
    private lorvotec.fileformat.types.query.ForExpr.Constr forExprConstr;
    private lorvotec.fileformat.types.query.AggregationWithRefExpr.Constr aggregationWithRefConstr;
    private lorvotec.fileformat.types.query.CmpManyWithRefExpr.Constr cmpManyWithRefConstr;
    private lorvotec.fileformat.types.query.ForExprVal.Constr existsWithRefConstr;
    private lorvotec.fileformat.types.query.ForExprVal.Constr countWithRefConstr;
    private lorvotec.fileformat.types.query.HierarchyExpr.Constr hierarchyExprConstr;
    /**
     * Tag of the selected variant, or -1 while none has been picked; it uses the same numbering as
     * the variant field, including 14 for error.
     */
    private int          chosen;
    /**
     * Holds the built node once done has run; null before that, and done checks that it is still
     * null so a second done call is caught.
     */
    private lorvotec.fileformat.types.query.ValueExpr resultOrNull;

    /**
     * Private so that builders are obtained only through ValueExpr.constructor(); all fields start
     * empty and chosen starts at -1.
     */
    private Constr() {
        this.chosen = -1;
        this.resultOrNull = null;
        this.constValConstr = null;
        this.parenthesesConstr = null;
        this.valueParamConstr = null;
        this.unaryConstr = null;
        this.binaryExprConstr = null;
        this.multiExprConstr = null;
        this.attributeConstr = null;
        this.valueRefConstr = null;
        this.valueRefExtConstr = null;
        this.aggregationConstr = null;
        this.cmpManyConstr = null;
        this.existsConstr = null;
        this.countConstr = null;
        this.exprRefConstr = null;
        this.specialSqlConstr = null;
        this.forExprConstr = null;
        this.aggregationWithRefConstr = null;
        this.cmpManyWithRefConstr = null;
        this.existsWithRefConstr = null;
        this.countWithRefConstr = null;
        this.hierarchyExprConstr = null;
    }

    /**
     * Wraps this builder as an untyped VariantConstr; every wrapper returned shares this builder's
     * chosen and resultOrNull state, so calling asUntyped twice does not reset anything.
     */
    public UntypedConstr asUntyped() {
        return
            new VariantConstr() {
                // Selects a payload-carrying variant by name and returns the child constructor the
                // caller must fill before calling done; the name is matched case-sensitively
                // against the names used by getVariantName.
                public UntypedConstr typedVariantConstr(final String variantName) {
                    // A variant may be chosen only once per builder; a second call, or a call
                    // after untypedVariantConstr, fails this check.
                    SchemaException.ensure(Constr.this.chosen == -1);
                    if (variantName.equals("constVal")) {
                        Constr.this.chosen = 0;
                        // chosen is set before the child constructor is created, and done later
                        // relies on both together: chosen selects the case and the stored child
                        // supplies the payload.
                        Constr.this.constValConstr = lorvotec.fileformat.types.datatypes.TypedValue.constructor();
                        return Constr.this.constValConstr.asUntyped();
                    }
                    else if (variantName.equals("parentheses")) {
                        Constr.this.chosen = 1;
                        // A fresh nested ValueExpr builder is created for the inner expression;
                        // its own done and dispose must have completed before this outer done
                        // runs, because done calls its dispose.
                        Constr.this.parenthesesConstr = lorvotec.fileformat.types.query.ValueExpr.constructor();
                        return Constr.this.parenthesesConstr.asUntyped();
                    }
                    else if (variantName.equals("valueParam")) {
                        Constr.this.chosen = 2;
                        // The SimpleConstr itself is returned rather than an asUntyped view, since
                        // it already serves as the untyped constructor for a plain value.
                        Constr.this.valueParamConstr = SimpleConstr.create();
                        return Constr.this.valueParamConstr;
                    }
                    else if (variantName.equals("unary")) {
                        Constr.this.chosen = 3;
                        Constr.this.unaryConstr = lorvotec.fileformat.types.query.UnaryValueExpr.constructor();
                        return Constr.this.unaryConstr.asUntyped();
                    }
                    else if (variantName.equals("binaryExpr")) {
                        Constr.this.chosen = 4;
                        Constr.this.binaryExprConstr = lorvotec.fileformat.types.query.BinaryValueExpr.constructor();
                        return Constr.this.binaryExprConstr.asUntyped();
                    }
                    else if (variantName.equals("multiExpr")) {
                        Constr.this.chosen = 5;
                        Constr.this.multiExprConstr = lorvotec.fileformat.types.query.MultiValueExpr.constructor();
                        return Constr.this.multiExprConstr.asUntyped();
                    }
                    else if (variantName.equals("attribute")) {
                        Constr.this.chosen = 6;
                        Constr.this.attributeConstr = lorvotec.fileformat.types.query.AttrValueExpr.constructor();
                        return Constr.this.attributeConstr.asUntyped();
                    }
                    else if (variantName.equals("valueRef")) {
                        Constr.this.chosen = 7;
                        Constr.this.valueRefConstr = SimpleConstr.create();
                        return Constr.this.valueRefConstr;
                    }
                    else if (variantName.equals("valueRefExt")) {
                        Constr.this.chosen = 8;
                        Constr.this.valueRefExtConstr = lorvotec.fileformat.types.query.LocalEnvRef.constructor();
                        return Constr.this.valueRefExtConstr.asUntyped();
                    }
                    else if (variantName.equals("aggregation")) {
                        Constr.this.chosen = 9;
                        Constr.this.aggregationConstr = lorvotec.fileformat.types.query.AggregationExpr.constructor();
                        return Constr.this.aggregationConstr.asUntyped();
                    }
                    else if (variantName.equals("cmpMany")) {
                        Constr.this.chosen = 10;
                        Constr.this.cmpManyConstr = lorvotec.fileformat.types.query.CmpManyExpr.constructor();
                        return Constr.this.cmpManyConstr.asUntyped();
                    }
                    else if (variantName.equals("exists")) {
                        Constr.this.chosen = 11;
                        Constr.this.existsConstr = lorvotec.fileformat.types.query.ForExpr.constructor();
                        return Constr.this.existsConstr.asUntyped();
                    }
                    else if (variantName.equals("count")) {
                        Constr.this.chosen = 12;
                        Constr.this.countConstr = lorvotec.fileformat.types.query.ForExpr.constructor();
                        return Constr.this.countConstr.asUntyped();
                    }
                    else if (variantName.equals("exprRef")) {
                        Constr.this.chosen = 13;
                        Constr.this.exprRefConstr = SimpleConstr.create();
                        return Constr.this.exprRefConstr;
                    }
                    else if (variantName.equals("specialSql")) {
                        // Tag 14 is skipped in this chain because error carries no payload and is
                        // accepted only by untypedVariantConstr.
                        Constr.this.chosen = 15;
                        Constr.this.specialSqlConstr = SimpleConstr.create();
                        return Constr.this.specialSqlConstr;
                    }
                    else if (variantName.equals("forExpr")) {
                        Constr.this.chosen = 16;
                        Constr.this.forExprConstr = lorvotec.fileformat.types.query.ForExpr.constructor();
                        return Constr.this.forExprConstr.asUntyped();
                    }
                    else if (variantName.equals("aggregationWithRef")) {
                        Constr.this.chosen = 17;
                        Constr.this.aggregationWithRefConstr = lorvotec.fileformat.types.query.AggregationWithRefExpr.constructor();
                        return Constr.this.aggregationWithRefConstr.asUntyped();
                    }
                    else if (variantName.equals("cmpManyWithRef")) {
                        Constr.this.chosen = 18;
                        Constr.this.cmpManyWithRefConstr = lorvotec.fileformat.types.query.CmpManyWithRefExpr.constructor();
                        return Constr.this.cmpManyWithRefConstr.asUntyped();
                    }
                    else if (variantName.equals("existsWithRef")) {
                        Constr.this.chosen = 19;
                        Constr.this.existsWithRefConstr = lorvotec.fileformat.types.query.ForExprVal.constructor();
                        return Constr.this.existsWithRefConstr.asUntyped();
                    }
                    else if (variantName.equals("countWithRef")) {
                        Constr.this.chosen = 20;
                        Constr.this.countWithRefConstr = lorvotec.fileformat.types.query.ForExprVal.constructor();
                        return Constr.this.countWithRefConstr.asUntyped();
                    }
                    else if (variantName.equals("hierarchyExpr")) {
                        Constr.this.chosen = 21;
                        Constr.this.hierarchyExprConstr = lorvotec.fileformat.types.query.HierarchyExpr.constructor();
                        return Constr.this.hierarchyExprConstr.asUntyped();
                    }
                    else {
                        // An unknown name, and also "error", is rejected here without changing
                        // chosen.
                        throw SchemaException.err();
                    }
                }
                // Selects a variant that carries no payload; error is the only such name, and it
                // sets the tag without creating any child constructor.
                public           void untypedVariantConstr(final String variantName) {
                    SchemaException.ensure(Constr.this.chosen == -1);
                    if (variantName.equals("error")) {
                        Constr.this.chosen = 14;
                    }
                    else {
                        throw SchemaException.err();
                    }
                }
                // Builds the node from the chosen variant's child constructor by calling its
                // dispose and passing the result to the matching create method; it runs after the
                // variant has been chosen and the child filled in.
                public void done() {
                    // Guards against running done twice on the same builder, since the result is
                    // stored only once.
                    SchemaException.ensure(Constr.this.resultOrNull == null);
                    // Example trace: typedVariantConstr("valueRef") set chosen to 7 and created
                    // valueRefConstr; once the caller has filled it, case 7 calls
                    // createValueRef(valueRefConstr.dispose().asInt()) and stores the node in
                    // resultOrNull.
                    switch (Constr.this.chosen) {
                        case 0:  { Constr.this.resultOrNull = lorvotec.fileformat.types.query.ValueExpr.createConstVal(     Constr.this.constValConstr.dispose()); break; }
                        case 1:  { Constr.this.resultOrNull = lorvotec.fileformat.types.query.ValueExpr.createParentheses(  Constr.this.parenthesesConstr.dispose()); break; }
                        // For the simple-value cases the disposed value is read with asString or
                        // asInt, and the conversion must match the kind of value the caller
                        // supplied to the SimpleConstr.
                        case 2:  { Constr.this.resultOrNull = lorvotec.fileformat.types.query.ValueExpr.createValueParam(   Constr.this.valueParamConstr.dispose().asString()); break; }
                        case 3:  { Constr.this.resultOrNull = lorvotec.fileformat.types.query.ValueExpr.createUnary(        Constr.this.unaryConstr.dispose()); break; }
                        case 4:  { Constr.this.resultOrNull = lorvotec.fileformat.types.query.ValueExpr.createBinaryExpr(   Constr.this.binaryExprConstr.dispose()); break; }
                        case 5:  { Constr.this.resultOrNull = lorvotec.fileformat.types.query.ValueExpr.createMultiExpr(     Constr.this.multiExprConstr.dispose()); break; }
                        case 6:  { Constr.this.resultOrNull = lorvotec.fileformat.types.query.ValueExpr.createAttribute(    Constr.this.attributeConstr.dispose()); break; }
                        // The int read here is boxed again by createValueRef, so the rebuilt node
                        // equals one made directly with the same number.
                        case 7:  { Constr.this.resultOrNull = lorvotec.fileformat.types.query.ValueExpr.createValueRef(     Constr.this.valueRefConstr.dispose().asInt()); break; }
                        case 8:  { Constr.this.resultOrNull = lorvotec.fileformat.types.query.ValueExpr.createValueRefExt(  Constr.this.valueRefExtConstr.dispose()); break; }
                        case 9:  { Constr.this.resultOrNull = lorvotec.fileformat.types.query.ValueExpr.createAggregation(  Constr.this.aggregationConstr.dispose()); break; }
                        case 10: { Constr.this.resultOrNull = lorvotec.fileformat.types.query.ValueExpr.createCmpMany(      Constr.this.cmpManyConstr.dispose()); break; }
                        case 11: { Constr.this.resultOrNull = lorvotec.fileformat.types.query.ValueExpr.createExists(       Constr.this.existsConstr.dispose()); break; }
                        case 12: { Constr.this.resultOrNull = lorvotec.fileformat.types.query.ValueExpr.createCount(        Constr.this.countConstr.dispose()); break; }
                        case 13: { Constr.this.resultOrNull = lorvotec.fileformat.types.query.ValueExpr.createExprRef(      Constr.this.exprRefConstr.dispose().asString()); break; }
                        // Error reuses the shared CONST_ERROR through createError, so a rebuilt
                        // error node is the very same object as any other error node.
                        case 14: { Constr.this.resultOrNull = lorvotec.fileformat.types.query.ValueExpr.createError();  break; }
                        case 15: { Constr.this.resultOrNull = lorvotec.fileformat.types.query.ValueExpr.createSpecialSql(   Constr.this.specialSqlConstr.dispose().asString()); break; }
                        case 16: { Constr.this.resultOrNull = lorvotec.fileformat.types.query.ValueExpr.createForExpr(      Constr.this.forExprConstr.dispose()); break; }
                        case 17: { Constr.this.resultOrNull = lorvotec.fileformat.types.query.ValueExpr.createAggregationWithRef(  Constr.this.aggregationWithRefConstr.dispose()); break; }
                        case 18: { Constr.this.resultOrNull = lorvotec.fileformat.types.query.ValueExpr.createCmpManyWithRef(      Constr.this.cmpManyWithRefConstr.dispose()); break; }
                        case 19: { Constr.this.resultOrNull = lorvotec.fileformat.types.query.ValueExpr.createExistsWithRef(  Constr.this.existsWithRefConstr.dispose()); break; }
                        case 20: { Constr.this.resultOrNull = lorvotec.fileformat.types.query.ValueExpr.createCountWithRef(   Constr.this.countWithRefConstr.dispose()); break; }
                        case 21: { Constr.this.resultOrNull = lorvotec.fileformat.types.query.ValueExpr.createHierarchyExpr( Constr.this.hierarchyExprConstr.dispose()); break; }
                        // Reached when done is called while chosen is still -1, that is, before
                        // any variant was picked.
                        default:        throw SchemaException.err();
                    }
                }};
    }

    /**
     * Returns the node built by done; it is meant to be called after done, and the child dispose
     * calls made in done show the same pattern of finishing a builder and taking its result.
     */
    public ValueExpr dispose() {
        // Passes resultOrNull to SchemaException.errN before returning it, so dispose is tied to
        // done having produced a result first.
        SchemaException.errN(this.resultOrNull);
        return this.resultOrNull;
    }

}
/**
 * Entry point for rebuilding a node; each call returns a new, independent builder with no variant
 * chosen yet.
 */
public static final Constr constructor() {
    return new Constr();
}


}
