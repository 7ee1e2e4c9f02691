/*
 * VExpr is an immutable tagged union of sixteen query value-expression forms. An int tag from 0 to
 * 15 selects which kind of object the single value field holds. The static create methods fix the
 * tag for each kind, and the mk helpers build the payload from its parts first. Each is/as pair
 * tests the tag and returns the payload cast to its type, and SchemaException.ensure rejects a
 * mismatch. Equality and the cached hash combine tag and payload, schemaVariantTrav exposes the
 * set variant to generic schema traversal by name, and the nested Constr rebuilds a VExpr by name
 * in a fixed order: choose one variant, fill its sub-builder, call done, then dispose.
 */
package lorvotec.odl.intf.types.query;

import lorvotec.odl.intf.types.datatypes.DataErrorInfo;
import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.datatypes.TypedValue;
import lorvotec.odl.intf.types.erschema.AttrRef;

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
 * Every field except the cached hash is final, so an instance's variant and payload never change
 * after construction. Extending SchemaTraverser lets a VExpr be walked as a variant node.
 */
public class VExpr extends SchemaTraverser implements ImmObject
{
  /**
   * Schema
   */
  public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;
  /**
   * Type name
   */
  public static final String TYPE_NAME = "VExpr";
  /**
   * Type id, also used as hash when the computed hash is 0
   */
  private static final int TYPE_HASH = 81597291;

  /**
   * Caching already computed hash, 0 otherwise
   */
  private int hash = 0;

  /**
   * Variant index
   */
  private final int variant;
  /**
   * Value of variant
   */
  private final Object value;

  /**
   * VExpr constructor
   */
  private VExpr(int variant, Object value)
  {
    // Rejects a null payload, so every instance carries a value. The constructor is private, and
    // every path that builds a VExpr goes through a create method, so each tag is always paired
    // with the payload type its as method casts to.
    SchemaException.ensure(value != null);
    this.variant = variant;
    this.value = value;
  }

  /**
   * 
   * @return constVal
   */
  public static VExpr createConstVal(TypedValue value)
  {
    // Tag numbers are fixed per factory and must agree with the is tests, toString, the
    // traverser's name table and the Constr switch. For example, constVal is 0 in all of them, so
    // renumbering one place alone breaks the others.
    return new VExpr(0, value);
  }

  /**
   * 
   * @return parentheses
   */
  public static VExpr createParentheses(ValueExpr value)
  {
    return new VExpr(1, value);
  }

  /**
   * 
   * @return valueParam
   */
  public static VExpr createValueParam(String value)
  {
    // valueParam, exprRef and specialSql (tags 2, 8 and 9) all carry a plain String, and only the
    // tag tells them apart. For example, createValueParam("x") and createExprRef("x") are not
    // equal and print differently.
    return new VExpr(2, value);
  }

  /**
   * 
   * @return unary
   */
  public static VExpr createUnary(UnaryValueExpr value)
  {
    return new VExpr(3, value);
  }

  /**
   * 
   * @return binaryExpr
   */
  public static VExpr createBinaryExpr(BinaryValueExpr value)
  {
    return new VExpr(4, value);
  }

  /**
   * 
   * @return multiExpr
   */
  public static VExpr createMultiExpr(MultiValueExpr value)
  {
    return new VExpr(5, value);
  }

  /**
   * 
   * @return attribute
   */
  public static VExpr createAttribute(AttrValueExpr value)
  {
    return new VExpr(6, value);
  }

  /**
   * 
   * @return valueRef
   */
  public static VExpr createValueRef(LocalEnvRef value)
  {
    return new VExpr(7, value);
  }

  /**
   * 
   * @return exprRef
   */
  public static VExpr createExprRef(String value)
  {
    return new VExpr(8, value);
  }

  /**
   * 
   * @return specialSql
   */
  public static VExpr createSpecialSql(String value)
  {
    // specialSql text is stored as given, with no checking at this level.
    return new VExpr(9, value);
  }

  /**
   * 
   * @return aggregation
   */
  public static VExpr createAggregation(AggregationWithRefExpr value)
  {
    return new VExpr(10, value);
  }

  /**
   * 
   * @return cmpMany
   */
  public static VExpr createCmpMany(CmpManyWithRefExpr value)
  {
    return new VExpr(11, value);
  }

  /**
   * 
   * @return exists
   */
  public static VExpr createExists(ForExprVal value)
  {
    // exists (tag 12) and count (tag 13) both hold a ForExprVal. Only the tag distinguishes them,
    // which makes asExists and asCount fail on each other's values.
    return new VExpr(12, value);
  }

  /**
   * 
   * @return count
   */
  public static VExpr createCount(ForExprVal value)
  {
    return new VExpr(13, value);
  }

  /**
   * 
   * @return hierarchyExpr
   */
  public static VExpr createHierarchyExpr(HierarchyExpr value)
  {
    return new VExpr(14, value);
  }

  /**
   * 
   * @return error
   */
  public static VExpr createError(DataErrorInfo value)
  {
    // The error variant keeps a DataErrorInfo in place of an expression, so error results travel
    // through the same type as ordinary expressions.
    return new VExpr(15, value);
  }

  /**
   * Create unary
   */
  public static VExpr mkUnary(ValueExpr expr, UnaryExprKind kind)
  {
    // Builds the UnaryValueExpr payload from the operand and kind first, then wraps it with tag 3.
    // The same two-step pattern is used by every mk helper below.
    return VExpr.createUnary(UnaryValueExpr.create(expr, kind));
  }

  /**
   * Create binary
   */
  public static VExpr mkBinaryExpr(ValueExpr e1, ValueExpr e2, BinaryExprKind kind)
  {
    return VExpr.createBinaryExpr(BinaryValueExpr.create(e1, e2, kind));
  }

  /**
   * Create multi
   */
  public static VExpr mkMultiExpr(ValueExprs exprs, MultiExprKind kind)
  {
    // The operand list is passed as a ValueExprs object straight to MultiValueExpr.create, so an
    // empty list is handled, or not, by that method.
    return VExpr.createMultiExpr(MultiValueExpr.create(exprs, kind));
  }

  /**
   * Create attribute
   */
  public static VExpr mkAttribute(EnvRef envRef, AttrRef attrRef, LinkPath linkPath, DataType type)
  {
    // All four parts go unchanged to AttrValueExpr.create. This helper adds only the attribute
    // tag, 6.
    return VExpr.createAttribute(AttrValueExpr.create(envRef, attrRef, linkPath, type));
  }

  /**
   * Create valueRef
   */
  public static VExpr mkValueRef(int stackIx, int itemIx)
  {
    // stackIx and itemIx are forwarded to LocalEnvRef.create without any range check here. For
    // example, mkValueRef(0, 2) yields a valueRef variant wrapping LocalEnvRef(0, 2).
    return VExpr.createValueRef(LocalEnvRef.create(stackIx, itemIx));
  }

  /**
   * Create aggregation
   */
  public static VExpr mkAggregation(ForExprVal iter, ValueExpr expr, AggrFunction aggrFunc)
  {
    // The iteration, the per-item expression and the aggregate function become one
    // AggregationWithRefExpr under tag 10.
    return VExpr.createAggregation(AggregationWithRefExpr.create(iter, expr, aggrFunc));
  }

  /**
   * Create CMP_MANY
   */
  public static VExpr mkCmpMany(ValueExpr valueExpr, ForExprVal iter, ValueExpr expr, CmpExprKind cmpKind,
      CmpManyKind kind)
  {
    // Arguments are forwarded in the same order to CmpManyWithRefExpr.create: the compared value,
    // the iteration, the per-item expression, the comparison kind and then the many-kind.
    return VExpr.createCmpMany(CmpManyWithRefExpr.create(valueExpr, iter, expr, cmpKind, kind));
  }

  /**
   * Create hierarchy expression
   */
  public static VExpr mkHierarchyExpr(EnvRef envRef, HierarchyExprKind kind)
  {
    // Wraps a HierarchyExpr made from the environment reference and kind under tag 14.
    return VExpr.createHierarchyExpr(HierarchyExpr.create(envRef, kind));
  }

  /**
   * Return true if is constVal
   */
  public boolean isConstVal()
  {
    return variant == 0;
  }

  /**
   * Return value of for constVal or throws exception
   */
  public TypedValue asConstVal()
  {
    // A wrong-variant call fails in this check, before the cast on the next line runs. Every as
    // method follows this pattern.
    SchemaException.ensure(isConstVal());
    return (TypedValue) value;
  }

  /**
   * Return true if is parentheses
   */
  public boolean isParentheses()
  {
    return variant == 1;
  }

  /**
   * Return value of for parentheses or throws exception
   */
  public ValueExpr asParentheses()
  {
    SchemaException.ensure(isParentheses());
    return (ValueExpr) value;
  }

  /**
   * Return true if is valueParam
   */
  public boolean isValueParam()
  {
    return variant == 2;
  }

  /**
   * Return value of for valueParam or throws exception
   */
  public String asValueParam()
  {
    SchemaException.ensure(isValueParam());
    // For the three String variants only this tag check separates them, because the cast alone
    // would accept a String stored under any of them.
    return (String) value;
  }

  /**
   * Return true if is unary
   */
  public boolean isUnary()
  {
    return variant == 3;
  }

  /**
   * Return value of for unary or throws exception
   */
  public UnaryValueExpr asUnary()
  {
    SchemaException.ensure(isUnary());
    return (UnaryValueExpr) value;
  }

  /**
   * Return true if is binaryExpr
   */
  public boolean isBinaryExpr()
  {
    return variant == 4;
  }

  /**
   * Return value of for binaryExpr or throws exception
   */
  public BinaryValueExpr asBinaryExpr()
  {
    SchemaException.ensure(isBinaryExpr());
    return (BinaryValueExpr) value;
  }

  /**
   * Return true if is multiExpr
   */
  public boolean isMultiExpr()
  {
    return variant == 5;
  }

  /**
   * Return value of for multiExpr or throws exception
   */
  public MultiValueExpr asMultiExpr()
  {
    SchemaException.ensure(isMultiExpr());
    return (MultiValueExpr) value;
  }

  /**
   * Return true if is attribute
   */
  public boolean isAttribute()
  {
    return variant == 6;
  }

  /**
   * Return value of for attribute or throws exception
   */
  public AttrValueExpr asAttribute()
  {
    SchemaException.ensure(isAttribute());
    return (AttrValueExpr) value;
  }

  /**
   * Return true if is valueRef
   */
  public boolean isValueRef()
  {
    return variant == 7;
  }

  /**
   * Return value of for valueRef or throws exception
   */
  public LocalEnvRef asValueRef()
  {
    SchemaException.ensure(isValueRef());
    return (LocalEnvRef) value;
  }

  /**
   * Return true if is exprRef
   */
  public boolean isExprRef()
  {
    return variant == 8;
  }

  /**
   * Return value of for exprRef or throws exception
   */
  public String asExprRef()
  {
    SchemaException.ensure(isExprRef());
    return (String) value;
  }

  /**
   * Return true if is specialSql
   */
  public boolean isSpecialSql()
  {
    return variant == 9;
  }

  /**
   * Return value of for specialSql or throws exception
   */
  public String asSpecialSql()
  {
    SchemaException.ensure(isSpecialSql());
    return (String) value;
  }

  /**
   * Return true if is aggregation
   */
  public boolean isAggregation()
  {
    return variant == 10;
  }

  /**
   * Return value of for aggregation or throws exception
   */
  public AggregationWithRefExpr asAggregation()
  {
    SchemaException.ensure(isAggregation());
    return (AggregationWithRefExpr) value;
  }

  /**
   * Return true if is cmpMany
   */
  public boolean isCmpMany()
  {
    return variant == 11;
  }

  /**
   * Return value of for cmpMany or throws exception
   */
  public CmpManyWithRefExpr asCmpMany()
  {
    SchemaException.ensure(isCmpMany());
    return (CmpManyWithRefExpr) value;
  }

  /**
   * Return true if is exists
   */
  public boolean isExists()
  {
    return variant == 12;
  }

  /**
   * Return value of for exists or throws exception
   */
  public ForExprVal asExists()
  {
    SchemaException.ensure(isExists());
    return (ForExprVal) value;
  }

  /**
   * Return true if is count
   */
  public boolean isCount()
  {
    return variant == 13;
  }

  /**
   * Return value of for count or throws exception
   */
  public ForExprVal asCount()
  {
    SchemaException.ensure(isCount());
    return (ForExprVal) value;
  }

  /**
   * Return true if is hierarchyExpr
   */
  public boolean isHierarchyExpr()
  {
    return variant == 14;
  }

  /**
   * Return value of for hierarchyExpr or throws exception
   */
  public HierarchyExpr asHierarchyExpr()
  {
    SchemaException.ensure(isHierarchyExpr());
    return (HierarchyExpr) value;
  }

  /**
   * Return true if is error
   */
  public boolean isError()
  {
    return variant == 15;
  }

  /**
   * Return value of for error or throws exception
   */
  public DataErrorInfo asError()
  {
    SchemaException.ensure(isError());
    return (DataErrorInfo) value;
  }

  /**
   * Checks that one of the known variants is set, throws otherwise
   */
  public void match()
  {
    // Tests tags in order from 0 to 15 and returns at the first match. Only a tag outside that
    // range falls through to Err.errM(this).
    if (isConstVal() == true)
    {
      return;
    }
    if (isParentheses() == true)
    {
      return;
    }
    if (isValueParam() == true)
    {
      return;
    }
    if (isUnary() == true)
    {
      return;
    }
    if (isBinaryExpr() == true)
    {
      return;
    }
    if (isMultiExpr() == true)
    {
      return;
    }
    if (isAttribute() == true)
    {
      return;
    }
    if (isValueRef() == true)
    {
      return;
    }
    if (isExprRef() == true)
    {
      return;
    }
    if (isSpecialSql() == true)
    {
      return;
    }
    if (isAggregation() == true)
    {
      return;
    }
    if (isCmpMany() == true)
    {
      return;
    }
    if (isExists() == true)
    {
      return;
    }
    if (isCount() == true)
    {
      return;
    }
    if (isHierarchyExpr() == true)
    {
      return;
    }
    if (isError() == true)
    {
      return;
    }
    throw Err.errM(this);
  }

  /**
   * Unpacks the value of the set variant, throws for an unknown variant
   */
  public void matchUnpack()
  {
    // Works like match, but also calls the as accessor for the set tag. That call re-runs the tag
    // check and the payload cast, and its result is discarded.
    if (isConstVal() == true)
    {
      asConstVal();
    }
    else
      if (isParentheses() == true)
      {
        asParentheses();
      }
      else
        if (isValueParam() == true)
        {
          asValueParam();
        }
        else
          if (isUnary() == true)
          {
            asUnary();
          }
          else
            if (isBinaryExpr() == true)
            {
              asBinaryExpr();
            }
            else
              if (isMultiExpr() == true)
              {
                asMultiExpr();
              }
              else
                if (isAttribute() == true)
                {
                  asAttribute();
                }
                else
                  if (isValueRef() == true)
                  {
                    asValueRef();
                  }
                  else
                    if (isExprRef() == true)
                    {
                      asExprRef();
                    }
                    else
                      if (isSpecialSql() == true)
                      {
                        asSpecialSql();
                      }
                      else
                        if (isAggregation() == true)
                        {
                          asAggregation();
                        }
                        else
                          if (isCmpMany() == true)
                          {
                            asCmpMany();
                          }
                          else
                            if (isExists() == true)
                            {
                              asExists();
                            }
                            else
                              if (isCount() == true)
                              {
                                asCount();
                              }
                              else
                                if (isHierarchyExpr() == true)
                                {
                                  asHierarchyExpr();
                                }
                                else
                                  if (isError() == true)
                                  {
                                    asError();
                                  }
                                  else
                                  {
                                    throw Err.errM(this);
                                  }
  }

  @Override
  public String toString()
  {
    // Prints the variant name followed by the payload's own toString in parentheses. For example,
    // a valueParam holding p prints as valueParam(p), and a parentheses variant nests the inner
    // expression's text.
    if (isConstVal() == true)
    {
      return new StringBuffer().append("constVal").append("(").append(asConstVal()).append(")").toString();
    }
    if (isParentheses() == true)
    {
      return new StringBuffer().append("parentheses").append("(").append(asParentheses()).append(")").toString();
    }
    if (isValueParam() == true)
    {
      return new StringBuffer().append("valueParam").append("(").append(asValueParam()).append(")").toString();
    }
    if (isUnary() == true)
    {
      return new StringBuffer().append("unary").append("(").append(asUnary()).append(")").toString();
    }
    if (isBinaryExpr() == true)
    {
      return new StringBuffer().append("binaryExpr").append("(").append(asBinaryExpr()).append(")").toString();
    }
    if (isMultiExpr() == true)
    {
      return new StringBuffer().append("multiExpr").append("(").append(asMultiExpr()).append(")").toString();
    }
    if (isAttribute() == true)
    {
      return new StringBuffer().append("attribute").append("(").append(asAttribute()).append(")").toString();
    }
    if (isValueRef() == true)
    {
      return new StringBuffer().append("valueRef").append("(").append(asValueRef()).append(")").toString();
    }
    if (isExprRef() == true)
    {
      return new StringBuffer().append("exprRef").append("(").append(asExprRef()).append(")").toString();
    }
    if (isSpecialSql() == true)
    {
      return new StringBuffer().append("specialSql").append("(").append(asSpecialSql()).append(")").toString();
    }
    if (isAggregation() == true)
    {
      return new StringBuffer().append("aggregation").append("(").append(asAggregation()).append(")").toString();
    }
    if (isCmpMany() == true)
    {
      return new StringBuffer().append("cmpMany").append("(").append(asCmpMany()).append(")").toString();
    }
    if (isExists() == true)
    {
      return new StringBuffer().append("exists").append("(").append(asExists()).append(")").toString();
    }
    if (isCount() == true)
    {
      return new StringBuffer().append("count").append("(").append(asCount()).append(")").toString();
    }
    if (isHierarchyExpr() == true)
    {
      return new StringBuffer().append("hierarchyExpr").append("(").append(asHierarchyExpr()).append(")").toString();
    }
    if (isError() == true)
    {
      return new StringBuffer().append("error").append("(").append(asError()).append(")").toString();
    }
    // Reached only when the tag lies outside 0 to 15.
    throw SchemaException.err();
  }

  /**
   * Structural equality: same variant and equal value
   */
  public boolean eq(VExpr obj)
  {
    if (obj == null)
    {
      return false;
    }
    if (this == obj)
    {
      return true;
    }
    // The tags must match first, so two String variants with the same text still differ. The
    // payloads are then compared with the payload's own equals, which makes equality structural
    // through nested expressions when those payloads compare structurally.
    return (variant == obj.variant) && (value == null ? obj.value == null : obj.value != null
        && value.equals(obj.value));
  }

  @Override
  public boolean equals(Object obj)
  {
    // instanceof is false for null, so equals(null) returns false without reaching eq. Any VExpr
    // argument is compared through eq.
    return (obj instanceof VExpr) && eq((VExpr) obj);
  }

  @Override
  public int hashCode()
  {
    if (hash == 0)
    {
      // Seeds the hash from the tag with v*(v-79)+1601, giving each tag a different base. Tag 0
      // gives 1601, tag 1 gives 1*(-78)+1601 = 1523, and tag 15 gives 15*(-64)+1601 = 641.
      int h = variant * (variant - 79) + 1601;
      if (value != null)
      {
        // XORs in the payload hash, so equal tag and payload give equal hashes, as equals
        // requires.
        h ^= value.hashCode();
      }
      else
      {
        h ^= TYPE_HASH;
      }
      // 0 is reserved to mean "not computed yet". Without this swap, a VExpr whose computed hash
      // is 0 would recompute it on every call.
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }

  @Override
  public boolean schemaIsVariant()
  {
    // Tells schema traversal to read this node through schemaVariantTrav rather than as a simple
    // or record value.
    return true;
  }

  /**
   * Traverser over the set variant; string variants are wrapped as simple values
   */
  @Override
  public VariantTraverser schemaVariantTrav()
  {
    // The anonymous traverser keeps no copy of the variant. Each of its methods reads the outer
    // VExpr's tag and payload when it is called.
    return new VariantTraverser() {

      public SchemaTraverser tryGetValue()
      {
        if (isConstVal() == true)
        {
          // The object payloads are returned directly, which the compiler accepts only because
          // their types are SchemaTraverser subtypes.
          return asConstVal();
        }
        if (isParentheses() == true)
        {
          return asParentheses();
        }
        if (isValueParam() == true)
        {
          // A String is not a SchemaTraverser, so it is wrapped in a simple node whose
          // schemaSimpleTrav yields the text as a string SimpleVal. exprRef and specialSql below
          // use the same wrapping.
          return new SchemaTraverser() {

            @Override
            public SimpleVal schemaSimpleTrav()
            {
              // Reads the payload through asValueParam at traversal time, so the tag check runs
              // again on each call.
              return SimpleVal.createString(asValueParam());
            }

            @Override
            public boolean schemaIsSimple()
            {
              return true;
            }
          };
        }
        if (isUnary() == true)
        {
          return asUnary();
        }
        if (isBinaryExpr() == true)
        {
          return asBinaryExpr();
        }
        if (isMultiExpr() == true)
        {
          return asMultiExpr();
        }
        if (isAttribute() == true)
        {
          return asAttribute();
        }
        if (isValueRef() == true)
        {
          return asValueRef();
        }
        if (isExprRef() == true)
        {
          return new SchemaTraverser() {

            @Override
            public SimpleVal schemaSimpleTrav()
            {
              return SimpleVal.createString(asExprRef());
            }

            @Override
            public boolean schemaIsSimple()
            {
              return true;
            }
          };
        }
        if (isSpecialSql() == true)
        {
          return new SchemaTraverser() {

            @Override
            public SimpleVal schemaSimpleTrav()
            {
              return SimpleVal.createString(asSpecialSql());
            }

            @Override
            public boolean schemaIsSimple()
            {
              return true;
            }
          };
        }
        if (isAggregation() == true)
        {
          return asAggregation();
        }
        if (isCmpMany() == true)
        {
          return asCmpMany();
        }
        if (isExists() == true)
        {
          return asExists();
        }
        if (isCount() == true)
        {
          return asCount();
        }
        if (isHierarchyExpr() == true)
        {
          return asHierarchyExpr();
        }
        if (isError() == true)
        {
          return asError();
        }
        // Reached only for a tag outside 0 to 15, matching the fall-through in toString.
        throw SchemaException.err();
      }

      // Returns the same names that toString prints and that Constr's typedVariantConstr accepts.
      // For example, tag 10 is "aggregation" in all three, so a traversal can be replayed into a
      // Constr by name.
      public String getVariantName()
      {
        if (isConstVal() == true)
        {
          return "constVal";
        }
        if (isParentheses() == true)
        {
          return "parentheses";
        }
        if (isValueParam() == true)
        {
          return "valueParam";
        }
        if (isUnary() == true)
        {
          return "unary";
        }
        if (isBinaryExpr() == true)
        {
          return "binaryExpr";
        }
        if (isMultiExpr() == true)
        {
          return "multiExpr";
        }
        if (isAttribute() == true)
        {
          return "attribute";
        }
        if (isValueRef() == true)
        {
          return "valueRef";
        }
        if (isExprRef() == true)
        {
          return "exprRef";
        }
        if (isSpecialSql() == true)
        {
          return "specialSql";
        }
        if (isAggregation() == true)
        {
          return "aggregation";
        }
        if (isCmpMany() == true)
        {
          return "cmpMany";
        }
        if (isExists() == true)
        {
          return "exists";
        }
        if (isCount() == true)
        {
          return "count";
        }
        if (isHierarchyExpr() == true)
        {
          return "hierarchyExpr";
        }
        if (isError() == true)
        {
          return "error";
        }
        throw SchemaException.err();
      }
    };
  }

  /**
   * Builder of a VExpr from an untyped variant construction
   */
  public static class Constr
  {
    /**
     * Holds one sub-builder slot per variant. Only the slot for the chosen variant is ever set,
     * and the rest stay null, because typedVariantConstr refuses a second choice.
     */
    private TypedValue.Constr constValConstr = null;
    private ValueExpr.Constr parenthesesConstr = null;
    /**
     * The three String variants use a SimpleConstr instead of a typed builder.
     */
    private SimpleConstr valueParamConstr = null;
    private UnaryValueExpr.Constr unaryConstr = null;
    private BinaryValueExpr.Constr binaryExprConstr = null;
    private MultiValueExpr.Constr multiExprConstr = null;
    private AttrValueExpr.Constr attributeConstr = null;
    private LocalEnvRef.Constr valueRefConstr = null;
    private SimpleConstr exprRefConstr = null;
    private SimpleConstr specialSqlConstr = null;
    private AggregationWithRefExpr.Constr aggregationConstr = null;
    private CmpManyWithRefExpr.Constr cmpManyConstr = null;
    private ForExprVal.Constr existsConstr = null;
    private ForExprVal.Constr countConstr = null;
    private HierarchyExpr.Constr hierarchyExprConstr = null;
    private DataErrorInfo.Constr errorConstr = null;
    /**
     * -1 means no variant has been chosen yet. typedVariantConstr sets it once to the tag, and
     * done switches on it.
     */
    private int chosen = -1;
    /**
     * Set only by done. dispose returns it, and a non-null value also marks that done has already
     * run.
     */
    private VExpr resultOrNull = null;

    /**
     * Private, so builders come only from VExpr.constructor().
     */
    private Constr()
    {
    }

    /**
     * Each call returns a new VariantConstr view, but all views share this builder's fields. So
     * the variant can be chosen only once, and the result built only once, across all views.
     */
    public UntypedConstr asUntyped()
    {
      return new VariantConstr() {

        public UntypedConstr typedVariantConstr(String variantName)
        {
          // A second choice fails here, which keeps exactly one sub-builder live and makes chosen
          // and the slot agree.
          SchemaException.ensure(chosen == -1);

          // Names are matched exactly and case-sensitively. A null variantName throws
          // NullPointerException from equals before any state changes.
          if (variantName.equals("constVal") == true)
          {
            chosen = 0;
            // Creates the sub-builder and returns its untyped view so the caller fills the payload
            // by name. The caller must finish filling it before done disposes it.
            constValConstr = TypedValue.constructor();
            return constValConstr.asUntyped();
          }
          if (variantName.equals("parentheses") == true)
          {
            chosen = 1;
            parenthesesConstr = ValueExpr.constructor();
            return parenthesesConstr.asUntyped();
          }
          if (variantName.equals("valueParam") == true)
          {
            chosen = 2;
            // The String variants return the SimpleConstr itself as the untyped builder, because
            // it needs no typed view.
            valueParamConstr = SimpleConstr.create();
            return valueParamConstr;
          }
          if (variantName.equals("unary") == true)
          {
            chosen = 3;
            unaryConstr = UnaryValueExpr.constructor();
            return unaryConstr.asUntyped();
          }
          if (variantName.equals("binaryExpr") == true)
          {
            chosen = 4;
            binaryExprConstr = BinaryValueExpr.constructor();
            return binaryExprConstr.asUntyped();
          }
          if (variantName.equals("multiExpr") == true)
          {
            chosen = 5;
            multiExprConstr = MultiValueExpr.constructor();
            return multiExprConstr.asUntyped();
          }
          if (variantName.equals("attribute") == true)
          {
            chosen = 6;
            attributeConstr = AttrValueExpr.constructor();
            return attributeConstr.asUntyped();
          }
          if (variantName.equals("valueRef") == true)
          {
            chosen = 7;
            valueRefConstr = LocalEnvRef.constructor();
            return valueRefConstr.asUntyped();
          }
          if (variantName.equals("exprRef") == true)
          {
            chosen = 8;
            exprRefConstr = SimpleConstr.create();
            return exprRefConstr;
          }
          if (variantName.equals("specialSql") == true)
          {
            chosen = 9;
            specialSqlConstr = SimpleConstr.create();
            return specialSqlConstr;
          }
          if (variantName.equals("aggregation") == true)
          {
            chosen = 10;
            aggregationConstr = AggregationWithRefExpr.constructor();
            return aggregationConstr.asUntyped();
          }
          if (variantName.equals("cmpMany") == true)
          {
            chosen = 11;
            cmpManyConstr = CmpManyWithRefExpr.constructor();
            return cmpManyConstr.asUntyped();
          }
          if (variantName.equals("exists") == true)
          {
            chosen = 12;
            existsConstr = ForExprVal.constructor();
            return existsConstr.asUntyped();
          }
          if (variantName.equals("count") == true)
          {
            chosen = 13;
            countConstr = ForExprVal.constructor();
            return countConstr.asUntyped();
          }
          if (variantName.equals("hierarchyExpr") == true)
          {
            chosen = 14;
            hierarchyExprConstr = HierarchyExpr.constructor();
            return hierarchyExprConstr.asUntyped();
          }
          if (variantName.equals("error") == true)
          {
            chosen = 15;
            errorConstr = DataErrorInfo.constructor();
            return errorConstr.asUntyped();
          }
          // An unknown name throws here and leaves chosen at -1, so a later call with a valid name
          // can still proceed.
          throw SchemaException.err();
        }

        public void untypedVariantConstr(String variantName)
        {
          SchemaException.ensure(chosen == -1);
          // Untyped variants with no payload are never accepted for VExpr. After confirming that
          // nothing was chosen, this always throws.
          throw SchemaException.err();
        }

        public void done()
        {
          // done may run only once. A second call finds resultOrNull already set and fails this
          // check.
          SchemaException.ensure(resultOrNull == null);
          {
            // Each case disposes the chosen sub-builder and wraps its result with the matching
            // create method, so the tags here must match the factories. If done is called before
            // any choice, chosen is -1 and the default case throws.
            switch (chosen)
            {
              case 0:
              {

                resultOrNull = VExpr.createConstVal(constValConstr.dispose());
                break;
              }
              case 1:
              {

                resultOrNull = VExpr.createParentheses(parenthesesConstr.dispose());
                break;
              }
              case 2:
              {

                // The built simple value is turned into the String payload through asString. The
                // exprRef and specialSql cases do the same.
                resultOrNull = VExpr.createValueParam(valueParamConstr.dispose().asString());
                break;
              }
              case 3:
              {

                resultOrNull = VExpr.createUnary(unaryConstr.dispose());
                break;
              }
              case 4:
              {

                resultOrNull = VExpr.createBinaryExpr(binaryExprConstr.dispose());
                break;
              }
              case 5:
              {

                resultOrNull = VExpr.createMultiExpr(multiExprConstr.dispose());
                break;
              }
              case 6:
              {

                resultOrNull = VExpr.createAttribute(attributeConstr.dispose());
                break;
              }
              case 7:
              {

                resultOrNull = VExpr.createValueRef(valueRefConstr.dispose());
                break;
              }
              case 8:
              {

                resultOrNull = VExpr.createExprRef(exprRefConstr.dispose().asString());
                break;
              }
              case 9:
              {

                resultOrNull = VExpr.createSpecialSql(specialSqlConstr.dispose().asString());
                break;
              }
              case 10:
              {

                resultOrNull = VExpr.createAggregation(aggregationConstr.dispose());
                break;
              }
              case 11:
              {

                resultOrNull = VExpr.createCmpMany(cmpManyConstr.dispose());
                break;
              }
              case 12:
              {

                resultOrNull = VExpr.createExists(existsConstr.dispose());
                break;
              }
              case 13:
              {

                resultOrNull = VExpr.createCount(countConstr.dispose());
                break;
              }
              case 14:
              {

                resultOrNull = VExpr.createHierarchyExpr(hierarchyExprConstr.dispose());
                break;
              }
              case 15:
              {

                // The error variant is rebuilt like the others, so an error result can be
                // constructed by name as well.
                resultOrNull = VExpr.createError(errorConstr.dispose());
                break;
              }

              default:
                throw SchemaException.err();
            }
          }
        }
      };
    }

    /**
     * Returns the built value, throws if construction is not done
     */
    public VExpr dispose()
    {
      // The result is not cleared afterwards, so repeated calls after done return the same
      // instance.
      SchemaException.errN(resultOrNull);
      return resultOrNull;
    }
  }

  /**
   * Callers use the builder in this order: asUntyped, typedVariantConstr with a variant name, fill
   * the returned builder, done, then dispose.
   */
  public final static Constr constructor()
  {
    return new Constr();
  }
}
