/*
 * Represents what one FROM item reads as a tagged union. An int variant from 0 to 3 fixes the
 * run-time type of one non-null value, and each createX factory sets both. Callers test isX and
 * then call the matching asX, which throws through SchemaException.ensure on a mismatch.
 * mkWhereTable and mkUserFunction build the payload and wrap it in one step. toString, eq and
 * hashCode all branch on the same variant.
 */
package lorvotec.odl_sql.sql.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Tagged union of what a FROM item reads. Variant 0 is a table name (its SQL definition), 1 a
 * derived table (a nested select), 2 a table restricted by a condition (WhereTable), and 3 a user
 * function or stored procedure call.
 */
public class TableExpr implements ImmObject {
  private static final int TYPE_HASH = -1715032818;

  /**
   * Set only by the factories, so it is always 0 to 3.
   */
  private final int variant;

  /**
   * A String, SelectStmt, WhereTable or UserFunction, matching variant. The asX casts rely on
   * this.
   */
  private final Object value;

  private TableExpr(int variant, Object value) {
    // Every factory passes through here, so a null payload is refused for all four variants.
    SchemaException.ensure(value != null);
    this.variant = variant;
    this.value = value;
  }

  public static TableExpr createTableName(String value) { return new TableExpr(0,value); }

  public static TableExpr createDerivedTable(SelectStmt value) { return new TableExpr(1,value); }

  public static TableExpr createWhereTable(WhereTable value) { return new TableExpr(2,value); }

  public static TableExpr createUserFunction(UserFunction value) { return new TableExpr(3,value); }

  /**
   * Builds the WhereTable and wraps it as variant 2. Whatever WhereTable.create rejects fails here
   * too.
   */
  public static TableExpr mkWhereTable(String tableName, SqlExpr condition)
  {
    return createWhereTable(WhereTable.create(tableName, condition));
  }

  /**
   * UserFunction.create rejects a null name, args or kind before the result is wrapped as variant
   * 3.
   */
  public static TableExpr mkUserFunction(String name, TypedSqlExprs args, SQLFunctKind kind)
  {
    return createUserFunction(UserFunction.create(name, args, kind));
  }

  public boolean isTableName() { return variant == 0; }

  public String asTableName() {
    // Throws unless variant is 0, so the cast below always matches what createTableName stored.
    SchemaException.ensure(isTableName());
    return (String) value;
  }

  public boolean isDerivedTable() { return variant == 1; }

  public SelectStmt asDerivedTable() {
    SchemaException.ensure(isDerivedTable());
    return (SelectStmt) value;
  }

  public boolean isWhereTable() { return variant == 2; }

  public WhereTable asWhereTable() {
    SchemaException.ensure(isWhereTable());
    return (WhereTable) value;
  }

  public boolean isUserFunction() { return variant == 3; }

  public UserFunction asUserFunction() {
    SchemaException.ensure(isUserFunction());
    return (UserFunction) value;
  }

  /**
   * Throws for a variant other than 0 to 3. matchUnpack also runs the matching asX.
   */
  public void match() {
    if(isTableName()) return;
    if(isDerivedTable()) return;
    if(isWhereTable()) return;
    if(isUserFunction()) return;
    throw Err.errM(this);
  }

  public void matchUnpack() {
    if(isTableName()) {
      this.asTableName();
      return;
    }
    if(isDerivedTable()) {
      this.asDerivedTable();
      return;
    }
    if(isWhereTable()) {
      this.asWhereTable();
      return;
    }
    if(isUserFunction()) {
      this.asUserFunction();
      return;
    }
    // Reached only for a variant outside 0 to 3, which the private constructor and the factories
    // never produce.
    throw Err.errM(this);
  }

  public String toString() {
    // Wraps the payload's toString in the variant name. For example, a table name of orders prints
    // as tableName(orders).
    if (isTableName()) return new StringBuffer().append("tableName(").append(asTableName()).append(")").toString();
    if (isDerivedTable()) return new StringBuffer().append("derivedTable(").append(asDerivedTable()).append(")").toString();
    if (isWhereTable()) return new StringBuffer().append("whereTable(").append(asWhereTable()).append(")").toString();
    if (isUserFunction()) return new StringBuffer().append("userFunction(").append(asUserFunction()).append(")").toString();
    throw SchemaException.err();
  }

  public boolean eq(TableExpr obj) {
    if (obj == null) return false;
    if(this == obj) return true;
    // The variants are compared first, so different kinds never match. value.equals then runs the
    // payload's own equals.
    return (variant == obj.variant) && value.equals(obj.value);
  }

  public boolean equals(Object obj) {
    return obj instanceof TableExpr && eq((TableExpr)obj);
  }

  private int hash = 0x0;
  public int hashCode() {
    // 0 means not yet cached; each variant gets its own base before the value hash is mixed in.
    if(hash == 0) {
      int h;
      // Per-variant bases: 0 gives 1709, 1 gives 1*(1-83)+1709 = 1627, 2 gives 1547 and 3 gives
      // 1469.
      h = (variant * (variant - 83)) + 1709;
      h = h ^ value.hashCode();
      // A 0 here would read as not cached, so TYPE_HASH is stored instead.
      if(h == 0) h = TYPE_HASH;
      hash = h;
    }
    return hash;
  }
}
