/*
 * Holds an immutable record tying an entity and attribute reference to a value expression, its
 * data type, an optional expression format and a break-symbol format, and lets schema-driven code
 * read it and build it. create rejects null for every field except the format, and each setter
 * returns a copy with one field replaced. schemaStructTrav exposes the six fields by index 0 to 5.
 * Constr takes them back in that same order through a StructConstr state machine, where index 4
 * may be skipped as absent and index 5 skipped to take the value from
 * BreakSymbolFormat.createNone().
 */
package lorvotec.fileformat.types.ufn;

import lorvotec.fileformat.types.datatypes.DataType;
import lorvotec.fileformat.types.erschema.AttrRef;
import lorvotec.fileformat.types.erschema.EntityRef;
import lorvotec.fileformat.types.query.ValueExpr;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

/**
 * Expression for some attribute
 */
public class UFExpr extends SchemaTraverser implements ImmObject {
  public static final Schema SCHEMA = MetaSchemaUFN.SCHEMA;
  public static final String TYPE_NAME = "UFExpr";

  private static final int TYPE_HASH = -1794668506;
  /**
   * Lazily filled by hashCode; 0 marks it as not yet computed.
   */
  private int hash = 0;

  private final EntityRef entity;

  private final AttrRef attr;

  private final ValueExpr expr;

  private final DataType type;

  /**
   * Only field allowed to be null, hence tryGetFormat and the null branches in equality and
   * hashing.
   */
  private final ExprFormat format;

  private final BreakSymbolFormat breakSymbol;

  private UFExpr(EntityRef entity, AttrRef attr, ValueExpr expr, DataType type,
                 ExprFormat format, BreakSymbolFormat breakSymbol) {
    this.entity = entity;
    this.attr = attr;
    this.expr = expr;
    this.type = type;
    this.format = format;
    this.breakSymbol = breakSymbol;
  }

  /**
   * Also reached from Constr.dispose; ensure rejects null for entity, attr, expr, type and
   * breakSymbol, which hashCode dereferences without checks.
   */
  public static UFExpr create(EntityRef entity, AttrRef attr, ValueExpr expr, DataType type,
                              ExprFormat formatOrNull, BreakSymbolFormat breakSymbol) {
    SchemaException.ensure(entity != null);
    SchemaException.ensure(attr != null);
    SchemaException.ensure(expr != null);
    SchemaException.ensure(type != null);
    SchemaException.ensure(breakSymbol != null);

    return new UFExpr(entity, attr, expr, type, formatOrNull, breakSymbol);
  }

  public EntityRef getEntity() {
    return entity;
  }

  public AttrRef getAttr() {
    return attr;
  }

  public ValueExpr getExpr() {
    return expr;
  }

  public DataType getType() {
    return type;
  }

  public ExprFormat tryGetFormat() {
    return format;
  }

  public BreakSymbolFormat getBreakSymbol() {
    return breakSymbol;
  }

  /**
   * Each setter copies the five untouched fields into a new instance and leaves this one
   * unchanged.
   */
  public UFExpr setEntity(EntityRef entity) {
    SchemaException.ensure(entity != null);
    return new UFExpr(entity, attr, expr, type, format, breakSymbol);
  }

  public UFExpr setAttr(AttrRef attr) {
    SchemaException.ensure(attr != null);
    return new UFExpr(entity, attr, expr, type, format, breakSymbol);
  }

  public UFExpr setExpr(ValueExpr expr) {
    SchemaException.ensure(expr != null);
    return new UFExpr(entity, attr, expr, type, format, breakSymbol);
  }

  public UFExpr setType(DataType type) {
    SchemaException.ensure(type != null);
    return new UFExpr(entity, attr, expr, type, format, breakSymbol);
  }

  /**
   * Passing null clears the format, since it is optional.
   */
  public UFExpr setFormat(ExprFormat formatOrNull) {
    return new UFExpr(entity, attr, expr, type, formatOrNull, breakSymbol);
  }

  public UFExpr setBreakSymbol(BreakSymbolFormat breakSymbol) {
    SchemaException.ensure(breakSymbol != null);
    return new UFExpr(entity, attr, expr, type, format, breakSymbol);
  }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof UFExpr && eq((UFExpr) obj);
  }

  /**
   * Compares all six fields in declaration order and stops at the first mismatch.
   */
  public boolean eq(UFExpr obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    return eqEntity(this, obj) && eqAttr(this, obj) && eqExpr(this, obj) && eqType(this, obj) && eqFormat(this, obj) && eqBreakSymbol(this, obj);
  }

  private static boolean eqEntity(UFExpr o1, UFExpr o2) {
    EntityRef f1 = o1.getEntity();
    EntityRef f2 = o2.getEntity();
    // Equal when both are null, unequal when only one is, otherwise the field type's eq decides.
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqAttr(UFExpr o1, UFExpr o2) {
    AttrRef f1 = o1.getAttr();
    AttrRef f2 = o2.getAttr();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqExpr(UFExpr o1, UFExpr o2) {
    ValueExpr f1 = o1.getExpr();
    ValueExpr f2 = o2.getExpr();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqType(UFExpr o1, UFExpr o2) {
    DataType f1 = o1.getType();
    DataType f2 = o2.getType();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqFormat(UFExpr o1, UFExpr o2) {
    ExprFormat f1 = o1.tryGetFormat();
    ExprFormat f2 = o2.tryGetFormat();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqBreakSymbol(UFExpr o1, UFExpr o2) {
    BreakSymbolFormat f1 = o1.getBreakSymbol();
    BreakSymbolFormat f2 = o2.getBreakSymbol();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  @Override
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("entity="); out.append(getEntity()); out.append(", ");
    out.append("attr="); out.append(getAttr()); out.append(", ");
    out.append("expr="); out.append(getExpr()); out.append(", ");
    out.append("type="); out.append(getType()); out.append(", ");
    // An absent format shows as format=null.
    out.append("format="); out.append(tryGetFormat()); out.append(", ");
    out.append("breakSymbol="); out.append(getBreakSymbol());
    out.append("}");
    return out.toString();
  }

  @Override
  public int hashCode() {
    // Computed once; all fields are final, so the cached result stays correct.
    if (hash == 0) {
      int h = TYPE_HASH;
      h = h ^ (entity.hashCode() + 1672228147);
      h = h ^ (attr.hashCode() - 606193855);
      h = h ^ (expr.hashCode() - 606070971);
      h = h ^ (type.hashCode() - 605623158);
      // A null format mixes in just the offset constant.
      h = h ^ (format == null ? 1701724487 : format.hashCode() + 1701724487);
      h = h ^ (breakSymbol.hashCode() + 910608423);
      // A computed 0 is swapped for TYPE_HASH so the cache stays marked as filled.
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }

  /**
   * Default for field 5, used by skipNextDefField and by isDefault.
   */
  private static final BreakSymbolFormat DEFAULT_BREAKSYMBOL_VALUE = BreakSymbolFormat.createNone();

  @Override
  public boolean schemaIsStruct() {
    return true;
  }

  @Override
  public StructTraverser schemaStructTrav() {
    // Field order here (entity, attr, expr, type, format, breakSymbol as 0 to 5) must match the
    // order Constr expects; index 4 returns null when the format is absent.
    return new StructTraverser() {
      @Override
      public SchemaTraverser tryGetField(int fieldIndex) {
        switch (fieldIndex) {
          case 0: return getEntity();
          case 1: return getAttr();
          case 2: return getExpr();
          case 3: return getType();
          case 4: return tryGetFormat();
          case 5: return getBreakSymbol();
          default: throw SchemaException.err();
        }
      }

      // Only breakSymbol can be default; it reports true when it equals the none value, and every
      // other index reports false.
      public boolean isDefault(int fieldIndex) {
        switch (fieldIndex) {
          case 5: { // getBreakSymbol();
            return DEFAULT_BREAKSYMBOL_VALUE == null ? getBreakSymbol() == null :
                    getBreakSymbol() == null ? false :
                            DEFAULT_BREAKSYMBOL_VALUE.eq(getBreakSymbol());
          }
          default: return false;
        }
      }

    };
  }

  /**
   * Builder driven one field at a time by a schema reader; values collect in the Val slots and
   * become a UFExpr only in dispose.
   */
  public static class Constr {
    private EntityRef.Constr entityConstrOrNull;

    private AttrRef.Constr attrConstrOrNull;

    private ValueExpr.Constr exprConstrOrNull;

    private DataType.Constr typeConstrOrNull;

    private ExprFormat.Constr formatConstrOrNull;

    private BreakSymbolFormat.Constr breakSymbolConstrOrNull;

    /**
     * Index of the next field to handle; it also tells disposePrevious which sub-constructor is
     * open.
     */
    private int next;

    private boolean isDone;

    private EntityRef entityVal;
    private AttrRef attrVal;
    private ValueExpr exprVal;
    private DataType typeVal;
    private ExprFormat formatVal;
    private BreakSymbolFormat breakSymbolVal;

    private Constr() {
      this.next = 0;
      this.isDone = false;

      this.entityConstrOrNull = null;
      this.attrConstrOrNull = null;
      this.exprConstrOrNull = null;
      this.typeConstrOrNull = null;
      this.formatConstrOrNull = null;
      this.breakSymbolConstrOrNull = null;
    }

    public UntypedConstr asUntyped() {
      return new StructConstr() {
        // Closes whichever field was handled last (next-1) and stores its built value; at next 0
        // there is nothing to close.
        private void disposePrevious() {
          switch (next - 1) {
            case -1: break;
            case 0: {
              // Indexes 0 to 3 are required, so nextFieldConstr is expected to have opened a
              // sub-constructor for them.
              SchemaException.errN(entityConstrOrNull);
              entityVal = entityConstrOrNull.dispose();
              entityConstrOrNull = null;
              break;
            }
            case 1: {
              SchemaException.errN(attrConstrOrNull);
              attrVal = attrConstrOrNull.dispose();
              attrConstrOrNull = null;
              break;
            }
            case 2: {
              SchemaException.errN(exprConstrOrNull);
              exprVal = exprConstrOrNull.dispose();
              exprConstrOrNull = null;
              break;
            }
            case 3: {
              SchemaException.errN(typeConstrOrNull);
              typeVal = typeConstrOrNull.dispose();
              typeConstrOrNull = null;
              break;
            }
            case 4:
              // A skipped format leaves this null, and skipNextOptField has already set formatVal
              // to null.
              if (formatConstrOrNull != null) {
                formatVal = formatConstrOrNull.dispose();
                formatConstrOrNull = null;
              }

              break;
            case 5:
              // Null after skipNextDefField, which has already stored the default.
              if (breakSymbolConstrOrNull != null) {
                breakSymbolVal = breakSymbolConstrOrNull.dispose();
                breakSymbolConstrOrNull = null;
              }

              break;
            default: throw SchemaException.err();
          }
        }

        @Override
        public UntypedConstr nextFieldConstr() {
          disposePrevious();
          switch (next++) {
            case 0: {
              entityConstrOrNull = EntityRef.constructor();
              return entityConstrOrNull.asUntyped();
            }
            case 1: {
              attrConstrOrNull = AttrRef.constructor();
              return attrConstrOrNull.asUntyped();
            }
            case 2: {
              exprConstrOrNull = ValueExpr.constructor();
              return exprConstrOrNull.asUntyped();
            }
            case 3: {
              typeConstrOrNull = DataType.constructor();
              return typeConstrOrNull.asUntyped();
            }
            case 4: {
              formatConstrOrNull = ExprFormat.constructor();
              return formatConstrOrNull.asUntyped();
            }
            case 5: {
              breakSymbolConstrOrNull = BreakSymbolFormat.constructor();
              return breakSymbolConstrOrNull.asUntyped();
            }
            default: throw SchemaException.err();
          }
        }

        @Override
        public void skipNextOptField() {
          disposePrevious();
          switch (next++) {
            case 4: {
              formatVal = null;
              return;
            }
            default: throw SchemaException.err();
          }
        }

        @Override
        public void skipNextDefField() {
          disposePrevious();
          switch (next++) {
            case 5: {
              breakSymbolVal = DEFAULT_BREAKSYMBOL_VALUE;
              return;
            }
            default: throw SchemaException.err();
          }
        }

        @Override
        public void done() {
          SchemaException.ensure(!isDone);
          SchemaException.ensure(next == 6);
          disposePrevious();
          isDone = true;
        }
      };
    }

    public UFExpr dispose() {
      // Requires done; create then re-checks the non-null rules, so a missing required value fails
      // here.
      SchemaException.ensure(isDone);

      return UFExpr.create(
              entityVal,
              attrVal,
              exprVal,
              typeVal,
              formatVal,
              breakSymbolVal);
    }
  }

  /**
   * Each call returns a fresh builder with next at 0.
   */
  public final static Constr constructor() {
    return new Constr();
  }


}
