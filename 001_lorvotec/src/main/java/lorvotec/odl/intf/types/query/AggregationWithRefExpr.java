/*
 * Represents an aggregation over an iteration as an immutable query node with three required
 * parts: a ForExprVal iterator, a ValueExpr and an AggrFunction. Values are built either directly
 * through create and the copying setters, or field by field through the nested Constr. Its untyped
 * view opens one child builder per field in the fixed order iter, expr, aggrFunc, and closes each
 * one when the next starts. The schema traverser reads the fields back by the same indices, 0 to
 * 2. Equality compares the three fields with their eq methods, and hashCode is derived from them
 * once and then cached.
 */
package lorvotec.odl.intf.types.query;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class AggregationWithRefExpr extends SchemaTraverser implements ImmObject
{

public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;
public static final String TYPE_NAME = "AggregationWithRefExpr";
private static final int TYPE_HASH = 1650191712;

/**
 * Cached hash, where 0 means not yet computed; this is why hashCode never stores 0.
 */
private int hash = 0;

private final ForExprVal iter;
public ForExprVal getIter()
{
  return iter;
}

private final ValueExpr expr;
public ValueExpr getExpr()
{
  return expr;
}

private final AggrFunction aggrFunc;
public AggrFunction getAggrFunc()
{
  return aggrFunc;
}


/**
 * Performs no null checks, so create and every setter check their arguments first, and no instance
 * has a null field.
 */
private AggregationWithRefExpr(ForExprVal iter,
            ValueExpr expr,
            AggrFunction aggrFunc)
{
  this.iter = iter;
  this.expr = expr;
  this.aggrFunc = aggrFunc;
}


public static AggregationWithRefExpr create(ForExprVal iter,
            ValueExpr expr,
            AggrFunction aggrFunc)
{
  SchemaException.ensure(iter != null);
  SchemaException.ensure(expr != null);
  SchemaException.ensure(aggrFunc != null);
  return new AggregationWithRefExpr(iter,
            expr,
            aggrFunc);
}


/**
 * Each setter returns a new instance with one field replaced and leaves this one unchanged;
 * passing null throws SchemaException.
 */
public AggregationWithRefExpr setIter(ForExprVal iter)
{
  SchemaException.ensure(iter != null);
  return new AggregationWithRefExpr(iter,
            expr,
            aggrFunc);
}

public AggregationWithRefExpr setExpr(ValueExpr expr)
{
  SchemaException.ensure(expr != null);
  return new AggregationWithRefExpr(iter,
            expr,
            aggrFunc);
}

public AggregationWithRefExpr setAggrFunc(AggrFunction aggrFunc)
{
  SchemaException.ensure(aggrFunc != null);
  return new AggregationWithRefExpr(iter,
            expr,
            aggrFunc);
}

@Override
public boolean equals(Object obj)
{
  return (obj instanceof AggregationWithRefExpr) && eq((AggregationWithRefExpr)obj);
}


/**
 * Identity short-cuts the field-by-field comparison; a null argument is simply unequal rather than
 * an error.
 */
public boolean eq(AggregationWithRefExpr obj)
{
  if (obj == null)
  {
    return false;
  }
  if (this == obj)
  {
    return true;
  }
  return eqIter(this,obj) && eqExpr(this,obj) && eqAggrFunc(this,obj);
}


private static boolean eqIter(AggregationWithRefExpr o1,
            AggregationWithRefExpr o2)
{
  ForExprVal f1 = o1.getIter();
  ForExprVal f2 = o2.getIter();
  return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
}

private static boolean eqExpr(AggregationWithRefExpr o1,
            AggregationWithRefExpr o2)
{
  ValueExpr f1 = o1.getExpr();
  ValueExpr f2 = o2.getExpr();
  return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
}

private static boolean eqAggrFunc(AggregationWithRefExpr o1,
            AggregationWithRefExpr o2)
{
  AggrFunction f1 = o1.getAggrFunc();
  AggrFunction f2 = o2.getAggrFunc();
  return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
}


@Override
public String toString()
{
  StringBuffer out = new StringBuffer();
  out.append("{");
  out.append("iter=");
  out.append(getIter());
  out.append(", ");
  out.append("expr=");
  out.append(getExpr());
  out.append(", ");
  out.append("aggrFunc=");
  out.append(getAggrFunc());
  out.append("}");
  return out.toString();
}

@Override
public int hashCode()
{
  if (hash == 0)
  {
    int h  = TYPE_HASH;
    h ^= iter.hashCode() - 605955992;
    h ^= expr.hashCode() - 606070971;
    h ^= aggrFunc.hashCode() + 29377349;
    // A computed 0 would be indistinguishable from the not-yet-computed marker and would be
    // recomputed on every call, so it is replaced by TYPE_HASH.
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
public StructTraverser schemaStructTrav()
{
  return new StructTraverser()
  {
    @Override
    public SchemaTraverser tryGetField(int fieldIndex)
    {
      // Indices follow declaration order and match the order in which Constr expects the fields;
      // any other index throws.
      switch(fieldIndex)
      {
      case 0:
        return getIter();
      case 1:
        return getExpr();
      case 2:
        return getAggrFunc();
      default:
        throw SchemaException.err();
      }
    }
    @Override
    public boolean isDefault(int fieldIndex)
    {
      // No field of this struct has a default value, so every index reports false.
      return false;
    }
  };
}





/**
 * Builds an instance incrementally: call asUntyped, request each field's builder in order with
 * nextFieldConstr and fill it, call done on the struct view, and finally call dispose to get the
 * value.
 */
public static class Constr
{

  /**
   * Index of the next field to open; next - 1 is the field whose child builder is currently open.
   */
  private int next = 0;
  private boolean isDone = false;
  private ForExprVal.Constr iterConstrOrNull = null;
  private ValueExpr.Constr exprConstrOrNull = null;
  private AggrFunction.Constr aggrFuncConstrOrNull = null;

  private ForExprVal iterVal;
  private ValueExpr exprVal;
  private AggrFunction aggrFuncVal;


  private Constr() { }


  public UntypedConstr asUntyped()
  {
    return new StructConstr()
    {

      private void disposePrevious()
      {
        // Closes the builder of the field opened last and stores its result; -1 means no field has
        // been opened yet. For example, once the iter builder has been returned next is 1, so the
        // following call disposes case 0 into iterVal.
        switch(next - 1)
        {
        case -1:
        break;
        case 0:
          {
            SchemaException.errN(iterConstrOrNull);
            iterVal = iterConstrOrNull.dispose();
            iterConstrOrNull = null;
          }
        break;
        case 1:
          {
            SchemaException.errN(exprConstrOrNull);
            exprVal = exprConstrOrNull.dispose();
            exprConstrOrNull = null;
          }
        break;
        case 2:
          {
            SchemaException.errN(aggrFuncConstrOrNull);
            aggrFuncVal = aggrFuncConstrOrNull.dispose();
            aggrFuncConstrOrNull = null;
          }
        break;
        default:
          throw SchemaException.err();
        }
      }

      @Override
      public UntypedConstr nextFieldConstr()
      {
        disposePrevious();
        // Post-increment: the switch sees the index of the field being opened, while next already
        // points past it.
        switch(next ++)
        {
        case 0:
          {
            iterConstrOrNull = ForExprVal.constructor();
            return iterConstrOrNull.asUntyped();
          }
        case 1:
          {
            exprConstrOrNull = ValueExpr.constructor();
            return exprConstrOrNull.asUntyped();
          }
        case 2:
          {
            aggrFuncConstrOrNull = AggrFunction.constructor();
            return aggrFuncConstrOrNull.asUntyped();
          }
        default:
          throw SchemaException.err();
        }
      }
      @Override
      public void skipNextOptField()
      {
        disposePrevious();
        switch(next ++)
        {
        default:
          throw SchemaException.err();
        }
      }
      @Override
      public void skipNextDefField()
      {
        throw SchemaException.err();
      }
      @Override
      public void done()
      {
        SchemaException.ensure( ! isDone);
        // All three fields must have been opened; the last one, aggrFunc, is only closed by the
        // disposePrevious call below.
        SchemaException.ensure(next == 3);
        disposePrevious();
        isDone = true;
      }
    };
  }


  public AggregationWithRefExpr dispose()
  {
    // done must have run so that all three values are set; create then rejects any that are still
    // null.
    SchemaException.ensure(isDone);
    return AggregationWithRefExpr.create(
            iterVal,
            exprVal,
            aggrFuncVal);
  }
}

public static final Constr constructor()
{
  return new Constr();
}





}
