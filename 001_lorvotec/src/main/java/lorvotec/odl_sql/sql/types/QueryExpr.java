/*
 * Represents a query as either a single select, variant 0 holding a QuerySpec, or a union, variant
 * 1 holding a UnionQuery built from two QueryExpr operands, so unions can nest to any depth. The
 * mk helpers build the payload with its create method and then wrap it. isX tests select the
 * branch before asX casts. Equality, hashing and toString compare or print the variant and then
 * defer to the payload.
 */
package lorvotec.odl_sql.sql.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class QueryExpr implements ImmObject {
  private static final int TYPE_HASH = 196657853;

  private final int variant;

  private final Object value;

  private QueryExpr(int variant, Object value) {
    SchemaException.ensure(value != null);
    this.variant = variant;
    this.value = value;
  }
  public static QueryExpr createSelect(QuerySpec value) { return new QueryExpr(0,value); }

  public static QueryExpr createUnion(UnionQuery value) { return new QueryExpr(1,value); }

  /**
   * All seven arguments go to QuerySpec.create in the same order; whatever handling the OrNull
   * parameters receive happens there.
   */
  public static QueryExpr mkSelect(MultiKind multi, Integer limitOrNull, SelectList selectList, FromClause fromOrNull, Predicate whereOrNull, HierarchyClause hierarchyOrNull, GroupByClause groupByOrNull)
  {
    return createSelect(QuerySpec.create(multi, limitOrNull, selectList, fromOrNull, whereOrNull, hierarchyOrNull, groupByOrNull));
  }

  /**
   * Both operands are QueryExpr values, so either may itself be a union, for example
   * mkUnion(mkUnion(a, b, m), c, m).
   */
  public static QueryExpr mkUnion(QueryExpr query1, QueryExpr query2, MultiKind multi)
  {
    return createUnion(UnionQuery.create(query1, query2, multi));
  }

  public boolean isSelect() { return variant == 0; }

  public QuerySpec asSelect() {
    SchemaException.ensure(isSelect());
    return (QuerySpec) value;
  }

  public boolean isUnion() { return variant == 1; }

  public UnionQuery asUnion() {
    SchemaException.ensure(isUnion());
    return (UnionQuery) value;
  }

  public void match() {
    if(isSelect()) return;
    if(isUnion()) return;
    throw Err.errM(this);
  }

  public void matchUnpack() {
   if(isSelect()) {
	    this.asSelect();
	    return;
    }
    if(isUnion()) {
	    this.asUnion();
	    return;
    }
    throw Err.errM(this);
  }

  public String toString() {
   if (isSelect()) return new StringBuffer().append("select(").append(asSelect()).append(")").toString();
    if (isUnion()) return new StringBuffer().append("union(").append(asUnion()).append(")").toString();
    throw SchemaException.err();
  }

  public boolean eq(QueryExpr obj) {
    if (obj == null) return false;
    if(this == obj) return true;
    return        (variant == obj.variant) && (
      (value == null ? obj.value == null :
        obj.value == null ? false :
        value.equals(obj.value)));
  }

  public boolean equals(Object obj) { 
    return obj instanceof QueryExpr && eq((QueryExpr)obj); 
  }

  private int hash = 0x0;
  public int hashCode() {
    if(hash == 0) {
      int h;
      // A select seeds with 1601 and a union with 1523 before the xor with the payload hash. A
      // zero result becomes TYPE_HASH because zero means the cache is empty.
      h = (variant * (variant - 79)) + 1601;
      if(value != null) h = h ^ value.hashCode(); else h = h ^ TYPE_HASH;
      if(h == 0) h = TYPE_HASH;
      hash = h;
    }
    return hash;
  }
}
