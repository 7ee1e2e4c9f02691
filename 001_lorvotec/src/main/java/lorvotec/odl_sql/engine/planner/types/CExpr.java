/*
 * Tagged union over eleven kinds of compiled query expression: constant typed value, simple
 * operator node, attribute, entity equality, value, aggregate, subquery, exists, count, many-way
 * comparison and hierarchy. An int tag from 0 to 10 selects the kind, and a single Object field
 * holds that kind's payload. The createX factories fix the tag, and the mkX helpers first build
 * the payload from its parts. isX and asX read the payload back, with each asX guarded by a tag
 * check. Instances are immutable, compare by tag plus payload equals, and cache their hash.
 */
package lorvotec.odl_sql.engine.planner.types;

import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.datatypes.TypedValue;
import lorvotec.odl.intf.types.erschema.AttrRef;
import lorvotec.odl.intf.types.query.AggrFunction;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

// Compiled query expression
public class CExpr implements ImmObject {
  private static final int TYPE_HASH = 0x03d154d8;
  private int hash = 0;

  /**
   * Kind tag: 0 const, 1 simple, 2 attr, 3 entityEq, 4 value, 5 aggr, 6 subquery, 7 exists, 8
   * count, 9 cmpMany, 10 hierarchy. It decides which cast asX performs and which label toString
   * prints.
   */
  private final int variant;
  private final Object value;

  /**
   * The single construction path for every kind. The payload is checked non-null here, so each
   * instance carries one.
   */
  private CExpr(int variant, Object value) {
    SchemaException.ensure(value != null);
    this.variant = variant;
    this.value = value;
  }

  /**
   * Factories only fix the tag. The payload type in each signature keeps the tag and the later asX
   * cast in step.
   */
  public static CExpr createConst(TypedValue value) {
    return new CExpr(0, value);
  }
  public static CExpr createSimple(SimpleCExpr value) {
    return new CExpr(1, value);
  }
  public static CExpr createAttr(AttrCExpr value) {
    return new CExpr(2, value);
  }
  public static CExpr createEntityEq(EntityEqCExpr value) {
    return new CExpr(3, value);
  }
  public static CExpr createValue(ValCExpr value) {
    return new CExpr(4, value);
  }
  public static CExpr createAggr(AggrCExpr value) {
    return new CExpr(5, value);
  }
  public static CExpr createSubquery(SubqueryCExpr value) {
    return new CExpr(6, value);
  }
  public static CExpr createExists(ExistsCExpr value) {
    return new CExpr(7, value);
  }
  public static CExpr createCount(CountCExpr value) {
    return new CExpr(8, value);
  }
  public static CExpr createCmpMany(CmpManyCExpr value) {
    return new CExpr(9, value);
  }
  public static CExpr createHierarchy(HierarchyCExpr value) {
    return new CExpr(10, value);
  }

  /**
   * Each mkX helper builds the payload through that payload type's create and wraps it with the
   * matching createX. For example, mkSimple(op, exprs, type) yields tag 1 holding
   * SimpleCExpr.create(op, exprs, type).
   */
  public static CExpr mkSimple(
    CExprOp op,
    CExprs exprs,
    DataType type
  ) {
    return createSimple(
      SimpleCExpr.create(
        op,
        exprs,
        type
      )
    );
  }
  public static CExpr mkAttr(
    int core,
    String tbl,
    AttrRef attr,
    DataType type
  ) {
    return createAttr(
      AttrCExpr.create(
        core,
        tbl,
        attr,
        type
      )
    );
  }
  public static CExpr mkEntityEq(
    CoreTblRef left,
    CoreTblRef right
  ) {
    return createEntityEq(
      EntityEqCExpr.create(left, right)
    );
  }
  public static CExpr mkValue(
    int core,
    String val,
    DataType type
  ) {
    return createValue(
      ValCExpr.create(
        core,
        val,
        type
      )
    );
  }
  public static CExpr mkAggr(
    AggrFunction op,
    Core nest,
    CExpr expr,
    DataType type
  ) {
    return createAggr(
      AggrCExpr.create(
        op,
        nest,
        expr,
        type
      )
    );
  }
  public static CExpr mkSubquery(
    Core nest,
    CExpr expr
  ) {
    return createSubquery(
      SubqueryCExpr.create(
        nest,
        expr
      )
    );
  }
  public static CExpr mkExists(
    Core nest
  ) {
    return createExists(
      ExistsCExpr.create(nest)
    );
  }
  public static CExpr mkCount(
    Core nest
  ) {
    return createCount(
      CountCExpr.create(nest)
    );
  }
  /**
   * Builds tag 9 from an operator, both operand expressions and a nested core, in the order the
   * payload's create takes them.
   */
  public static CExpr mkCmpMany(
    CmpManyOp op,
    CExpr left,
    Core nest,
    CExpr right
  ) {
    return createCmpMany(
      CmpManyCExpr.create(
        op,
        left,
        nest,
        right
      )
    );
  }

  /**
   * Each isX only tests the tag. The paired asX checks the tag through SchemaException.ensure
   * before casting, so callers test with isX first rather than cast blindly.
   */
  public boolean isConst() {
    return variant == 0;
  }
  public TypedValue asConst() {
    SchemaException.ensure(isConst());
    return (TypedValue)value;
  }
  public boolean isSimple() {
    return variant == 1;
  }
  public SimpleCExpr asSimple() {
    SchemaException.ensure(isSimple());
    return (SimpleCExpr)value;
  }
  public boolean isAttr() {
    return variant == 2;
  }
  public AttrCExpr asAttr() {
    SchemaException.ensure(isAttr());
    return (AttrCExpr)value;
  }
  public boolean isEntityEq() {
    return variant == 3;
  }
  public EntityEqCExpr asEntityEq() {
    SchemaException.ensure(isEntityEq());
    return (EntityEqCExpr)value;
  }
  public boolean isValue() {
    return variant == 4;
  }
  public ValCExpr asValue() {
    SchemaException.ensure(isValue());
    return (ValCExpr)value;
  }
  public boolean isAggr() {
    return variant == 5;
  }
  public AggrCExpr asAggr() {
    SchemaException.ensure(isAggr());
    return (AggrCExpr)value;
  }
  public boolean isSubquery() {
    return variant == 6;
  }
  public SubqueryCExpr asSubquery() {
    SchemaException.ensure(isSubquery());
    return (SubqueryCExpr)value;
  }
  public boolean isExists() {
    return variant == 7;
  }
  public ExistsCExpr asExists() {
    SchemaException.ensure(isExists());
    return (ExistsCExpr)value;
  }
  public boolean isCount() {
    return variant == 8;
  }
  public CountCExpr asCount() {
    SchemaException.ensure(isCount());
    return (CountCExpr)value;
  }
  public boolean isCmpMany() {
    return variant == 9;
  }
  public CmpManyCExpr asCmpMany() {
    SchemaException.ensure(isCmpMany());
    return (CmpManyCExpr)value;
  }
  public boolean isHierarchy() {
    return variant == 10;
  }
  public HierarchyCExpr asHierarchy() {
    SchemaException.ensure(isHierarchy());
    return (HierarchyCExpr)value;
  }

  /**
   * Checks only that the tag is one of the eleven known kinds and does not touch the payload. Any
   * other tag is passed to Err.errM with this expression, and the result is thrown.
   */
  public void match() {
    if (
      isConst()
      ||
      isSimple()
      ||
      isAttr()
      ||
      isEntityEq()
      ||
      isValue()
      ||
      isAggr()
      ||
      isSubquery()
      ||
      isExists()
      ||
      isCount()
      ||
      isCmpMany()
      ||
      isHierarchy()
    )
      return;
     else throw Err.errM(this);
  }

  /**
   * Like match, but it also runs the asX for the current tag, so the payload cast is exercised.
   * The returned payloads are discarded.
   */
  public void matchUnpack() {
      if (isConst()) asConst();
      else if (isSimple()) asSimple();
      else if (isAttr()) asAttr();
      else if (isEntityEq()) asEntityEq();
      else if (isValue()) asValue();
      else if (isAggr()) asAggr();
      else if (isSubquery()) asSubquery();
      else if (isExists()) asExists();
      else if (isCount()) asCount();
      else if (isCmpMany()) asCmpMany();
      else if (isHierarchy()) asHierarchy();
      else throw Err.errM(this);
  }

  /**
   * Renders the kind label around the payload's own string; for example, a constant prints as
   * const(...) wrapping the TypedValue text.
   */
  public String toString() {
    if (isConst())
      return "const(" + asConst() + ")";
    if (isSimple())
      return "simple(" + asSimple() + ")";
    if (isAttr())
      return "attr(" + asAttr() + ")";
    if (isEntityEq())
      return "entityEq(" + asEntityEq() + ")";
    if (isValue())
      return "value(" + asValue() + ")";
    if (isAggr())
      return "aggr(" + asAggr() + ")";
    if (isSubquery())
      return "subquery(" + asSubquery() + ")";
    if (isExists())
      return "exists(" + asExists() + ")";
    if (isCount())
      return "count(" + asCount() + ")";
    if (isCmpMany())
      return "cmpMany(" + asCmpMany() + ")";
    if (isHierarchy())
      return "hierarchy(" + asHierarchy() + ")";
    throw SchemaException.err();
  }

  /**
   * Equal when the tags match and the payloads are equal by their equals method. Two separately
   * built constants with equal typed values are therefore equal. The same payload under a
   * different tag is not.
   */
  public boolean eq(CExpr obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    return variant == obj.variant && (value == null ? obj.value == null : (obj.value != null && value.equals(obj.value)));
  }

  public boolean equals(Object obj) {
    return obj instanceof CExpr && eq((CExpr)obj);
  }

  public int hashCode() {
    if (hash == 0) {
      // Tag-derived seed: tag 0 gives 1601 (0x641), tag 2 gives 2 * (2 - 79) + 1601 = 1447, and
      // tag 10 gives 911. The payload hash is then XORed over the seed.
      int h = variant * (variant - 0x4f) + 0x641;
      if (value != null)
        h ^= value.hashCode();
      else
        h ^= TYPE_HASH;
      // A result of 0 is replaced by TYPE_HASH, so that 0 keeps meaning not yet computed.
      hash = (h == 0) ? TYPE_HASH : h;
    }
    return hash;
  }
}
