/*
 * Evaluates a query against XML-backed tree data and returns the result as a tree of named fields.
 * The factory accepts only XML mappings and builds a walker over the data, and the key navigation
 * methods hand their work straight to that walker. tryComputeRSQuery uncompresses the query and
 * schema, then processRootNode evaluates every variable of the root node in order, followed by
 * every iterator. Value and iterator evaluation go to XmlValueExprComputer and
 * XmlIterExprComputer, which receive the walker and this computer so nested evaluation can call
 * back into them. The today field caches the current date for one query and is reset at the start
 * of each query.
 */
package lorvotec.odl_xml.engine;

import lorvotec.odl.intf.types.datatypes.DataValueArray;
import lorvotec.odl.intf.types.datatypes.FieldData;
import lorvotec.odl.intf.types.datatypes.TreeData;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.EntitiesAsRels;
import lorvotec.odl.intf.types.erschema.EntitiesXMLMapping;
import lorvotec.odl.intf.types.erschema.Mapping;
import lorvotec.odl.intf.types.erschema.ODDLSchema;
import lorvotec.odl.intf.types.query.MultiExprKind;
import lorvotec.odl.intf.types.query.OrderedForExpr;
import lorvotec.odl.intf.types.query.QueryIters;
import lorvotec.odl.intf.types.query.QueryVar;
import lorvotec.odl.intf.types.query.QueryVarExpr;
import lorvotec.odl.intf.types.query.QueryVars;
import lorvotec.odl.intf.types.query.RSQuery;
import lorvotec.odl.intf.types.query.RSQueryArgs;
import lorvotec.odl.intf.types.query.RSQueryNode;
import lorvotec.odl.intf.types.query.RSQueryParams;
import lorvotec.odl.intf.types.query.RSQueryValueParams;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.odl_xml.types.StringNullOrError;
import lorvotec.odl_xml.types.XmlEnvStack;

import ocean.common.Err;

public class XmlQueryComputer 
{
  private final TreeData data;
  private final TreeDataWalker dataWalker;
  /**
   * Cached value of the first today expression in the current query. A null FieldData means
   * nothing has been computed yet, and that is the marker the cache check compares against.
   */
  private FieldData today;

  private XmlQueryComputer(TreeData data, ERSchema er, EntitiesXMLMapping xmlMapping)
  {
    this.data = data;
    this.dataWalker = new TreeDataWalker(data, er, xmlMapping);
    this.today = FieldData.createNull();
  }

  /**
   * Returns null for an SQL mapping and a computer for an XML mapping. Any other mapping kind
   * throws.
   */
  public static XmlQueryComputer tryCreateXmlQueryComputer(TreeData data, ERSchema er, Mapping mapping)
  {
    if (mapping.isSql())
    {
      return null;
    }
    else if (mapping.isXml())
    {
      EntitiesXMLMapping xmlMapping = mapping.asXml().getEntities();
      return new XmlQueryComputer(data, er, xmlMapping);
    }
    else
    {
      throw Err.errM(mapping);
    }
  }

  /**
   * Each key navigation method passes its arguments unchanged to the walker built in the
   * constructor.
   */
  public String tryFindFirstKeyValue(String entity)
  {
    return dataWalker.tryFirstKey(entity);
  }

  public String tryFindPreviousKeyValue(String current, String entity)
  {
    return dataWalker.tryPreviousKey(current, entity);
  }

  public String tryFindNextKeyValue(String current, String entity)
  {
    return dataWalker.tryNextKey(current, entity);
  }

  public String tryFindLastKeyValue(String entity)
  {
    return dataWalker.tryLastKey(entity);
  }

  /**
   * As in the factory, an SQL mapping yields null and an unknown kind throws. The query and schema
   * are first expanded from their compressed entities-as-relationships form, so evaluation sees
   * the uncompressed schema rather than oddl.getEr(). Resetting today here stops a date cached
   * during an earlier query from being reused in this one.
   */
  public TreeData tryComputeRSQuery(ODDLSchema oddl, RSQuery rsQuery, RSQueryArgs args)
  {
    Mapping mapping = oddl.getMapping();
    if (mapping.isSql())
    {
      return null;
    }
    else if (mapping.isXml())
    {
      EntitiesAsRels compressed = mapping.asXml().getEntitiesAsRels();
      EntitiesXMLMapping xmlMapping = mapping.asXml().getEntities();

      RSQuery query = RSQueryUncompressor.uncompressRSQuery(oddl.getEr(), compressed, rsQuery);
      ERSchema er = RSQueryUncompressor.uncompressSchema(oddl.getEr(), compressed, xmlMapping);
      this.today = FieldData.createNull();
      return processRootNode(er, xmlMapping, query.getRoot(), args, query.getParams(),
            query.getValueParams(), XmlEnvStack.EMPTY);
    }
    else
    {
      throw Err.errM(mapping);
    }
  }

  /**
   * Starts from an empty tree and adds all variables in index order, then all iterators. Each put
   * returns a new tree that replaces the local one. A variable always adds an entry, which may
   * hold null or error data, while an iterator whose computation returns null adds no key.
   */
  public TreeData processRootNode(ERSchema er, EntitiesXMLMapping xmlMapping, RSQueryNode root, RSQueryArgs args,
      RSQueryParams params, RSQueryValueParams valueParams, XmlEnvStack stack)
  {
    TreeData tree = TreeData.EMPTY;
    {
      QueryVars vars = root.getVars();
      QueryIters iters = root.getIters();
      for (int i = 0; i < vars.size(); i++)
      {
        QueryVar queryVar = vars.get(i);
        QueryVarExpr queryExpr = queryVar.getExpr();
        // Holds the computed value of every variable, not only date values.
        FieldData today;
        if (queryExpr.isValueExpr())
        {
          // Only a today multi-expression is cached. For example, with two such variables the
          // first computes and stores the date and the second reuses it, so both hold the same
          // value.
          if (this.isToday(queryExpr.asValueExpr()))
          {
            // the current date is computed once per query and reused
            if (this.today.eq(FieldData.createNull()))
            {
              this.today = computeValue(er, xmlMapping, data, queryExpr, args, params, valueParams, stack);
            }
            today = this.today;
          }
          else
          {
            today = computeValue(er, xmlMapping, data, queryExpr, args, params, valueParams, stack);
          }
        }
        else if (queryExpr.isIdentExpr())
        {
          // Ident expressions produce a one-element ident value instead of a scalar.
          today = computeIdent(er, xmlMapping, data, queryExpr, args, params, valueParams, stack);
        }
        else
        {
          throw Err.errM(queryExpr);
        }
        tree = tree.put(queryVar.getKey(), today);
      }
      for (int i = 0; i < iters.size(); i++)
      {
        FieldData fD = tryComputeIterExpr(er, xmlMapping, data, iters.get(i).getExpr(), iters.get(i).getNode(), args,
            params, valueParams, stack);
        // A null result means the iterator produced nothing to record, so no key is added.
        if (fD != null)
        {
          tree = tree.put(iters.get(i).getKey(), fD);
        }
      }
    }
    return tree;
  }

  /**
   * True only for a multi-expression of kind today. Every other recognised expression kind reaches
   * the final return false, and an unrecognised kind throws.
   */
  private boolean isToday(ValueExpr expr)
  {
    if (expr.isConstVal()) 
    {
    }
    else if (expr.isParentheses()) 
    {
    }
    else if (expr.isValueParam()) 
    {
    }
    else if (expr.isUnary()) 
    {
    }
    else if (expr.isBinaryExpr()) 
    {
    }
    else if (expr.isAttribute()) 
    {
    }
    else if (expr.isValueRef()) 
    {
    }
    else if (expr.isAggregation()) 
    {
    }
    else if (expr.isCmpMany()) 
    {
    }
    else if (expr.isExists()) 
    {
    }
    else if (expr.isCount()) 
    {
    }
    else if (expr.isExprRef()) 
    {
    }
    else if (expr.isError()) 
    {
    }
    else if (expr.isSpecialSql())
    {
    }
    else if (expr.isForExpr())
    {
    }
    else if (expr.isAggregationWithRef())
    {
    }
    else if (expr.isCmpManyWithRef())
    {
    }
    else if (expr.isExistsWithRef())
    {
    }
    else if (expr.isCountWithRef()) 
    {
    }
    else if (expr.isHierarchyExpr())
    {
    }
    else if (expr.isMultiExpr())
    {
      MultiExprKind kind = expr.asMultiExpr().getKind();
      return kind.eq(MultiExprKind.createToday());
    }
    else 
    { 
      throw Err.errM(expr); 
    }
    return false;
  }

  /**
   * Shared entry point to value evaluation for both ident and scalar variables.
   */
  private StringNullOrError computeExprValue(ERSchema er, EntitiesXMLMapping xmlMapping, TreeData data, QueryVarExpr expr, RSQueryArgs args,
      RSQueryParams params, RSQueryValueParams valueParams, XmlEnvStack stack)
  {
    return XmlValueExprComputer.computeExpr(expr, er, xmlMapping, data, args, params, valueParams, stack, dataWalker, this);
  }

  /**
   * A string becomes a single-element ident, an error is kept as error data, and null stays null.
   * Any other state throws.
   */
  private FieldData computeIdent(ERSchema er, EntitiesXMLMapping xmlMapping, TreeData data, QueryVarExpr expr, RSQueryArgs args,
      RSQueryParams params, RSQueryValueParams valueParams, XmlEnvStack stack)
  {
    StringNullOrError value = computeExprValue(er, xmlMapping, data, expr, args, params, valueParams, stack);
    if (value.isString())
    {
      return FieldData.createIdent(DataValueArray.EMPTY.add(value.asString()));
    }
    else if (value.isErr())
    {
      return FieldData.createError(value.asErr());
    }
    else if (value.isNull())
    {
      return FieldData.createNull();
    }
    else
    {
      throw Err.errM(value);
    }
  }

  /**
   * Maps results the same way as computeIdent, except that a string becomes a scalar.
   */
  private FieldData computeValue(ERSchema er, EntitiesXMLMapping xmlMapping, TreeData data, QueryVarExpr expr, RSQueryArgs args,
      RSQueryParams params, RSQueryValueParams valueParams, XmlEnvStack stack)
  {
    StringNullOrError value = computeExprValue(er, xmlMapping, data, expr, args, params, valueParams, stack);
    if (value.isString())
    {
      return FieldData.createScalar(value.asString());
    }
    else if (value.isErr())
    {
      return FieldData.createError(value.asErr());
    }
    else if (value.isNull())
    {
      return FieldData.createNull();
    }
    else
    {
      throw Err.errM(value);
    }
  }

  /**
   * Returns the iterator computer's result unchanged, including null, which processRootNode treats
   * as no entry.
   */
  private FieldData tryComputeIterExpr(ERSchema er, EntitiesXMLMapping xmlMapping, TreeData data, OrderedForExpr expr, RSQueryNode root, RSQueryArgs args,
      RSQueryParams params, RSQueryValueParams valueParams, XmlEnvStack stack)
  {
    return XmlIterExprComputer.tryComputeIterExpr(expr, root, er, 
      xmlMapping, data, args, params, valueParams, stack, dataWalker, this);
  }
}
