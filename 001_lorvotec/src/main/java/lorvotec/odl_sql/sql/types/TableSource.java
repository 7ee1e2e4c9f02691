/*
 * Represents one FROM item as a tagged union with one non-null payload: a single aliased table
 * (variant 0), a join with a search condition (1) or a cross join (2). Both join kinds take two
 * TableSources, so a FROM item is built bottom-up. mkTable gives the leaves, and mkJoinedTable and
 * mkCrossJoin combine them. Readers test isX and then call asX, which throws on a variant
 * mismatch. Equality and hashing combine the variant with the payload's own equals and hashCode.
 */
package lorvotec.odl_sql.sql.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Tagged union of one FROM item. Variant 0 is a single (aliased) table, 1 a join with a search
 * condition, and 2 a cross join. Joins nest, so a source is a tree of tables.
 */
public class TableSource implements ImmObject {
  private static final int TYPE_HASH = 1245305530;

  /**
   * Fixed by the factory used, so it is always 0 to 2.
   */
  private final int variant;

  /**
   * A TableAliasExpr, JoinedTable or CrossJoinedTable, matching variant.
   */
  private final Object value;

  private TableSource(int variant, Object value) {
    // This check covers all three factories, so a null payload is refused for every variant.
    SchemaException.ensure(value != null);
    this.variant = variant;
    this.value = value;
  }

  public static TableSource createTable(TableAliasExpr value) { return new TableSource(0,value); }

  public static TableSource createJoinedTable(JoinedTable value) { return new TableSource(1,value); }

  public static TableSource createCrossJoin(CrossJoinedTable value) { return new TableSource(2,value); }

  /**
   * The alias may be null; it is passed unchanged to TableAliasExpr.create.
   */
  public static TableSource mkTable(TableExpr table, String aliasOrNull)
  {
    return createTable(TableAliasExpr.create(table, aliasOrNull));
  }

  /**
   * The arguments go to JoinedTable.create unchanged. This method checks none of them itself.
   */
  public static TableSource mkJoinedTable(TableSource left, TableSource right, Predicate searchCondition, JoinKind joinKind)
  {
    return createJoinedTable(JoinedTable.create(left, right, searchCondition, joinKind));
  }

  /**
   * Unlike mkJoinedTable, this takes no condition and no join kind.
   */
  public static TableSource mkCrossJoin(TableSource left, TableSource right)
  {
    return createCrossJoin(CrossJoinedTable.create(left, right));
  }

  public boolean isTable() { return variant == 0; }

  public TableAliasExpr asTable() {
    // Throws unless variant is 0, so the cast matches what createTable stored.
    SchemaException.ensure(isTable());
    return (TableAliasExpr) value;
  }

  public boolean isJoinedTable() { return variant == 1; }

  public JoinedTable asJoinedTable() {
    SchemaException.ensure(isJoinedTable());
    return (JoinedTable) value;
  }

  public boolean isCrossJoin() { return variant == 2; }

  public CrossJoinedTable asCrossJoin() {
    SchemaException.ensure(isCrossJoin());
    return (CrossJoinedTable) value;
  }

  /**
   * Throws for a variant other than 0 to 2. matchUnpack also runs the matching asX.
   */
  public void match() {
    if(isTable()) return;
    if(isJoinedTable()) return;
    if(isCrossJoin()) return;
    throw Err.errM(this);
  }

  public void matchUnpack() {
    if(isTable()) {
      this.asTable();
      return;
    }
    if(isJoinedTable()) {
      this.asJoinedTable();
      return;
    }
    if(isCrossJoin()) {
      this.asCrossJoin();
      return;
    }
    // Not reachable through the factories, which only use variants 0 to 2.
    throw Err.errM(this);
  }

  public String toString() {
    // For example, an unaliased table t prints as table({table=tableName(t), alias=null}).
    if (isTable()) return new StringBuffer().append("table(").append(asTable()).append(")").toString();
    if (isJoinedTable()) return new StringBuffer().append("joinedTable(").append(asJoinedTable()).append(")").toString();
    if (isCrossJoin()) return new StringBuffer().append("crossJoin(").append(asCrossJoin()).append(")").toString();
    throw SchemaException.err();
  }

  public boolean eq(TableSource obj) {
    if (obj == null) return false;
    if(this == obj) return true;
    // The variants are compared first. The payload's equals decides the rest.
    return (variant == obj.variant) && value.equals(obj.value);
  }

  public boolean equals(Object obj) {
    return obj instanceof TableSource && eq((TableSource)obj);
  }

  private int hash = 0x0;
  public int hashCode() {
    // 0 means not yet cached; each variant gets its own base before the value hash is mixed in.
    if(hash == 0) {
      int h;
      // Per-variant bases: 0 gives 1493, 1 gives 1*(1-71)+1493 = 1423 and 2 gives 1355, before the
      // payload hash is XORed in.
      h = (variant * (variant - 71)) + 1493;
      h = h ^ value.hashCode();
      // TYPE_HASH replaces 0 so that 0 keeps meaning not cached.
      if(h == 0) h = TYPE_HASH;
      hash = h;
    }
    return hash;
  }
}
