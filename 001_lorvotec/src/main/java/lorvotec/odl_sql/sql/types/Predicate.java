/*
 * Represents a search condition as a tagged union with eleven variants numbered 0 to 10, each
 * storing one payload object. The payload is an SqlExpr, another Predicate, a PredicateList, or
 * one of CmpPredicate, LikePredicate, BetweenPredicate, CheckNullPredicate, InPredicate,
 * RestrictedSelectStmt or CmpManyPredicate. Negation and the two list variants let predicates nest
 * into trees, and eq, hashCode and toString recurse through the payload's own methods. The create
 * factories fix the variant number. The mk helpers first build the payload from loose arguments
 * and then call the matching create. Callers test with isX before calling asX.
 */
package lorvotec.odl_sql.sql.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class Predicate implements ImmObject {
  private static final int TYPE_HASH = 655935895;

  private final int variant;

  private final Object value;

  /**
   * Every factory passes its argument straight through, so this is where a null factory argument
   * is checked.
   */
  private Predicate(int variant, Object value) {
    SchemaException.ensure(value != null);
    this.variant = variant;
    this.value = value;
  }
  public static Predicate createExpr(SqlExpr value) { return new Predicate(0,value); }

  /**
   * Wrapping a Predicate in another gives nesting. For example, createNegation(createNegation(p))
   * keeps two levels, and nothing here collapses them.
   */
  public static Predicate createNegation(Predicate value) { return new Predicate(1,value); }

  /**
   * Conjunction and alternative share the PredicateList payload type and differ only in variant, 2
   * versus 3. Because eq compares the variant, the two stay unequal even when their lists are
   * equal.
   */
  public static Predicate createConjunction(PredicateList value) { return new Predicate(2,value); }

  public static Predicate createAlternative(PredicateList value) { return new Predicate(3,value); }

  public static Predicate createComparision(CmpPredicate value) { return new Predicate(4,value); }

  public static Predicate createStringLike(LikePredicate value) { return new Predicate(5,value); }

  public static Predicate createBetween(BetweenPredicate value) { return new Predicate(6,value); }

  public static Predicate createCheckNull(CheckNullPredicate value) { return new Predicate(7,value); }

  public static Predicate createBelongsTo(InPredicate value) { return new Predicate(8,value); }

  public static Predicate createExists(RestrictedSelectStmt value) { return new Predicate(9,value); }

  public static Predicate createCmpMany(CmpManyPredicate value) { return new Predicate(10,value); }

  /**
   * Passes the arguments in the same order to CmpPredicate.create; any checks on the individual
   * arguments happen there, not here.
   */
  public static Predicate mkComparision(SqlExpr expr1, SqlExpr expr2, CmpKind cmpKind)
  {
    return createComparision(CmpPredicate.create(expr1, expr2, cmpKind));
  }

  public static Predicate mkStringLike(SqlExpr stringExpr, String match, String escapeCharOrNull, boolean not)
  {
    return createStringLike(LikePredicate.create(stringExpr, match, escapeCharOrNull, not));
  }

  public static Predicate mkBetween(SqlExpr expr, SqlExpr lowBound, SqlExpr highBound, boolean not)
  {
    return createBetween(BetweenPredicate.create(expr, lowBound, highBound, not));
  }

  public static Predicate mkCheckNull(SqlExpr expr, boolean not)
  {
    return createCheckNull(CheckNullPredicate.create(expr, not));
  }

  public static Predicate mkBelongsTo(SqlExpr expr, InPredicateSetExpr targetSet, boolean not)
  {
    return createBelongsTo(InPredicate.create(expr, targetSet, not));
  }

  /**
   * Builds the RestrictedSelectStmt from the query itself, so callers holding a QueryExpr need not
   * construct the wrapper.
   */
  public static Predicate mkExists(QueryExpr queryExpr)
  {
    return createExists(RestrictedSelectStmt.create(queryExpr));
  }

  public static Predicate mkCmpMany(SqlExpr expr, RestrictedSelectStmt subQuery, CmpKind cmpKind, CmpManyKind kind)
  {
    return createCmpMany(CmpManyPredicate.create(expr, subQuery, cmpKind, kind));
  }

  public boolean isExpr() { return variant == 0; }

  /**
   * Each asX runs its variant test through SchemaException.ensure before casting value to the
   * payload type that the matching factory stored.
   */
  public SqlExpr asExpr() {
    SchemaException.ensure(isExpr());
    return (SqlExpr) value;
  }

  public boolean isNegation() { return variant == 1; }

  public Predicate asNegation() {
    SchemaException.ensure(isNegation());
    return (Predicate) value;
  }

  public boolean isConjunction() { return variant == 2; }

  public PredicateList asConjunction() {
    SchemaException.ensure(isConjunction());
    return (PredicateList) value;
  }

  public boolean isAlternative() { return variant == 3; }

  public PredicateList asAlternative() {
    SchemaException.ensure(isAlternative());
    return (PredicateList) value;
  }

  public boolean isComparision() { return variant == 4; }

  public CmpPredicate asComparision() {
    SchemaException.ensure(isComparision());
    return (CmpPredicate) value;
  }

  public boolean isStringLike() { return variant == 5; }

  public LikePredicate asStringLike() {
    SchemaException.ensure(isStringLike());
    return (LikePredicate) value;
  }

  public boolean isBetween() { return variant == 6; }

  public BetweenPredicate asBetween() {
    SchemaException.ensure(isBetween());
    return (BetweenPredicate) value;
  }

  public boolean isCheckNull() { return variant == 7; }

  public CheckNullPredicate asCheckNull() {
    SchemaException.ensure(isCheckNull());
    return (CheckNullPredicate) value;
  }

  public boolean isBelongsTo() { return variant == 8; }

  public InPredicate asBelongsTo() {
    SchemaException.ensure(isBelongsTo());
    return (InPredicate) value;
  }

  public boolean isExists() { return variant == 9; }

  public RestrictedSelectStmt asExists() {
    SchemaException.ensure(isExists());
    return (RestrictedSelectStmt) value;
  }

  public boolean isCmpMany() { return variant == 10; }

  public CmpManyPredicate asCmpMany() {
    SchemaException.ensure(isCmpMany());
    return (CmpManyPredicate) value;
  }

  /**
   * Accepts the eleven variants the factories produce and throws Err.errM(this) for any other
   * number; it does no unpacking.
   */
  public void match() {
    if(isExpr()) return;
    if(isNegation()) return;
    if(isConjunction()) return;
    if(isAlternative()) return;
    if(isComparision()) return;
    if(isStringLike()) return;
    if(isBetween()) return;
    if(isCheckNull()) return;
    if(isBelongsTo()) return;
    if(isExists()) return;
    if(isCmpMany()) return;
    throw Err.errM(this);
  }

  /**
   * Visits variants in the same order as match and calls the one fitting accessor, so the variant
   * check and cast inside it run; the returned payload is discarded.
   */
  public void matchUnpack() {
   if(isExpr()) {
	    this.asExpr();
	    return;
    }
    if(isNegation()) {
	    this.asNegation();
	    return;
    }
    if(isConjunction()) {
	    this.asConjunction();
	    return;
    }
    if(isAlternative()) {
	    this.asAlternative();
	    return;
    }
    if(isComparision()) {
	    this.asComparision();
	    return;
    }
    if(isStringLike()) {
	    this.asStringLike();
	    return;
    }
    if(isBetween()) {
	    this.asBetween();
	    return;
    }
    if(isCheckNull()) {
	    this.asCheckNull();
	    return;
    }
    if(isBelongsTo()) {
	    this.asBelongsTo();
	    return;
    }
    if(isExists()) {
	    this.asExists();
	    return;
    }
    if(isCmpMany()) {
	    this.asCmpMany();
	    return;
    }
    throw Err.errM(this);
  }

  /**
   * The output names the variant and wraps the payload's text. For example, a negation of an expr
   * predicate prints as negation(expr(...)), recursing through nested predicates.
   */
  public String toString() {
   if (isExpr()) return new StringBuffer().append("expr(").append(asExpr()).append(")").toString();
    if (isNegation()) return new StringBuffer().append("negation(").append(asNegation()).append(")").toString();
    if (isConjunction()) return new StringBuffer().append("conjunction(").append(asConjunction()).append(")").toString();
    if (isAlternative()) return new StringBuffer().append("alternative(").append(asAlternative()).append(")").toString();
    if (isComparision()) return new StringBuffer().append("comparision(").append(asComparision()).append(")").toString();
    if (isStringLike()) return new StringBuffer().append("stringLike(").append(asStringLike()).append(")").toString();
    if (isBetween()) return new StringBuffer().append("between(").append(asBetween()).append(")").toString();
    if (isCheckNull()) return new StringBuffer().append("checkNull(").append(asCheckNull()).append(")").toString();
    if (isBelongsTo()) return new StringBuffer().append("belongsTo(").append(asBelongsTo()).append(")").toString();
    if (isExists()) return new StringBuffer().append("exists(").append(asExists()).append(")").toString();
    if (isCmpMany()) return new StringBuffer().append("cmpMany(").append(asCmpMany()).append(")").toString();
    throw SchemaException.err();
  }

  /**
   * Two predicates are equal only when their variants match and their payloads are equal by their
   * own equals. For nested Predicate or PredicateList payloads, that check recurses into the
   * subtree.
   */
  public boolean eq(Predicate obj) {
    if (obj == null) return false;
    if(this == obj) return true;
    return        (variant == obj.variant) && (
      (value == null ? obj.value == null :
        obj.value == null ? false :
        value.equals(obj.value)));
  }

  public boolean equals(Object obj) { 
    return obj instanceof Predicate && eq((Predicate)obj); 
  }

  private int hash = 0x0;
  public int hashCode() {
    if(hash == 0) {
      int h;
      // The seed comes from the variant alone: 0 gives 1601, 1 gives 1523, 4 gives 4*(-75)+1601 =
      // 1301, and 10 gives 911. It is xored with the payload hash, which recurses through nested
      // predicates. The result is cached, with zero mapped to TYPE_HASH because zero means not yet
      // computed.
      h = (variant * (variant - 79)) + 1601;
      if(value != null) h = h ^ value.hashCode(); else h = h ^ TYPE_HASH;
      if(h == 0) h = TYPE_HASH;
      hash = h;
    }
    return hash;
  }
}
