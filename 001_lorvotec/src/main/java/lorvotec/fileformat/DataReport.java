/*
 * Bundles a report schema, tree data, store nodes and query arguments, plus an optional
 * ODDLCompact and an optional UFSchemaCompact, into one immutable schema struct. The four required
 * parts are checked non-null in create and in their withers, while oddl and ufs may be null and
 * are read through tryGet accessors. Field indexes 0 to 5 keep the same order in equality, the
 * traverser and the Constr builder. A schema reader drives that builder field by field, skipping
 * indexes 3 and 5 when those parts are absent, before done and dispose call create. The hash is
 * computed once and cached.
 */
package lorvotec.fileformat;

public class DataReport extends schema.runtime.accessors.traversers.SchemaTraverser implements schema.runtime.datatypes.ImmObject {
  //utils
  //------------------------------------
  public static final schema.runtime.types.Schema SCHEMA = lorvotec.fileformat.MetaSchemaFileFormat.SCHEMA;

  public static final java.lang.String TYPE_NAME = "DataReport";
  /**
   * Seed for hashCode, and the fallback value stored when the mixed hash comes out as 0.
   */
  private static final int TYPE_HASH = -1067047522;

  //fields
  //------------------------------------
  private int hash = 0;
  private final lorvotec.fileformat.types.document.ReportSchema rpt;
  private final lorvotec.fileformat.types.datatypes.TreeData data;
  private final lorvotec.fileformat.StoreNodes store;
  /**
   * Optional: null when the builder skipped field 3 or setOddl was given null.
   */
  private final lorvotec.fileformat.types.erschema.ODDLCompact oddl;
  private final lorvotec.fileformat.types.query.RSQueryArgs args;
  /**
   * Optional: null when the builder skipped field 5 or setUfs was given null.
   */
  private final lorvotec.fileformat.types.ufn.UFSchemaCompact ufs;

  //ctrs
  //------------------------------------
  private DataReport(lorvotec.fileformat.types.document.ReportSchema rpt, lorvotec.fileformat.types.datatypes.TreeData data, lorvotec.fileformat.StoreNodes store, lorvotec.fileformat.types.erschema.ODDLCompact oddl, lorvotec.fileformat.types.query.RSQueryArgs args, lorvotec.fileformat.types.ufn.UFSchemaCompact ufs) {
    this.rpt = rpt;
    this.data = data;
    this.store = store;
    this.oddl = oddl;
    this.args = args;
    this.ufs = ufs;
  }

  public static DataReport create(lorvotec.fileformat.types.document.ReportSchema rpt, lorvotec.fileformat.types.datatypes.TreeData data, lorvotec.fileformat.StoreNodes store, lorvotec.fileformat.types.erschema.ODDLCompact oddlOrNull, lorvotec.fileformat.types.query.RSQueryArgs args, lorvotec.fileformat.types.ufn.UFSchemaCompact ufsOrNull) {
    // Only oddl and ufs may be null; the other four fail SchemaException.ensure. The private
    // constructor is reached only through here and the withers, so the rule holds for every
    // instance.
    schema.runtime.err.SchemaException.ensure(rpt != null);
    schema.runtime.err.SchemaException.ensure(data != null);
    schema.runtime.err.SchemaException.ensure(store != null);
    schema.runtime.err.SchemaException.ensure(args != null);
    return new DataReport(rpt, data, store, oddlOrNull, args, ufsOrNull);
  }

  //accessors
  //------------------------------------
  public lorvotec.fileformat.types.document.ReportSchema getRpt() {
    return rpt;
  }

  public lorvotec.fileformat.types.datatypes.TreeData getData() {
    return data;
  }

  public lorvotec.fileformat.StoreNodes getStore() {
    return store;
  }

  public lorvotec.fileformat.types.erschema.ODDLCompact tryGetOddl() {
    return oddl;
  }

  public lorvotec.fileformat.types.query.RSQueryArgs getArgs() {
    return args;
  }

  public lorvotec.fileformat.types.ufn.UFSchemaCompact tryGetUfs() {
    return ufs;
  }

  //withers
  //------------------------------------
  public DataReport setRpt(lorvotec.fileformat.types.document.ReportSchema rpt) {
    schema.runtime.err.SchemaException.ensure(rpt != null);
    return new DataReport(rpt, data, store, oddl, args, ufs);
  }

  public DataReport setData(lorvotec.fileformat.types.datatypes.TreeData data) {
    schema.runtime.err.SchemaException.ensure(data != null);
    return new DataReport(rpt, data, store, oddl, args, ufs);
  }

  public DataReport setStore(lorvotec.fileformat.StoreNodes store) {
    schema.runtime.err.SchemaException.ensure(store != null);
    return new DataReport(rpt, data, store, oddl, args, ufs);
  }

  public DataReport setOddl(lorvotec.fileformat.types.erschema.ODDLCompact oddlOrNull) {
    // Passing null clears the optional part; unlike the withers for required fields, no check is
    // made.
    return new DataReport(rpt, data, store, oddlOrNull, args, ufs);
  }

  public DataReport setArgs(lorvotec.fileformat.types.query.RSQueryArgs args) {
    schema.runtime.err.SchemaException.ensure(args != null);
    return new DataReport(rpt, data, store, oddl, args, ufs);
  }

  public DataReport setUfs(lorvotec.fileformat.types.ufn.UFSchemaCompact ufsOrNull) {
    return new DataReport(rpt, data, store, oddl, args, ufsOrNull);
  }

  //equals,hash, toString
  //------------------------------------
  @Override
  public boolean equals(java.lang.Object obj) {
    return obj instanceof DataReport && eq((DataReport) obj);
  }

  public boolean eq(DataReport obj) {
    if(obj == null) return false;
    if(this == obj) return true;
    // Compares fields in index order and stops at the first mismatch; the null-tolerant helpers
    // matter for oddl and ufs, which may be absent on either side.
    return (eqRpt(this, obj) && eqData(this, obj)) && eqStore(this, obj) && eqOddl(this, obj) && eqArgs(this, obj) && eqUfs(this, obj);
  }

  private static boolean eqRpt(DataReport left, DataReport right) {
    lorvotec.fileformat.types.document.ReportSchema leftValue = left.getRpt();
    lorvotec.fileformat.types.document.ReportSchema rightValue = right.getRpt();
    return leftValue == null ? rightValue == null : rightValue != null && leftValue.eq(rightValue);
  }

  private static boolean eqData(DataReport left, DataReport right) {
    lorvotec.fileformat.types.datatypes.TreeData leftValue = left.getData();
    lorvotec.fileformat.types.datatypes.TreeData rightValue = right.getData();
    return leftValue == null ? rightValue == null : rightValue != null && leftValue.eq(rightValue);
  }

  private static boolean eqStore(DataReport left, DataReport right) {
    lorvotec.fileformat.StoreNodes leftValue = left.getStore();
    lorvotec.fileformat.StoreNodes rightValue = right.getStore();
    return leftValue == null ? rightValue == null : rightValue != null && leftValue.eq(rightValue);
  }

  private static boolean eqOddl(DataReport left, DataReport right) {
    lorvotec.fileformat.types.erschema.ODDLCompact leftValue = left.tryGetOddl();
    lorvotec.fileformat.types.erschema.ODDLCompact rightValue = right.tryGetOddl();
    // Two absent values count as equal; an absent value never equals a present one.
    return leftValue == null ? rightValue == null : rightValue != null && leftValue.eq(rightValue);
  }

  private static boolean eqArgs(DataReport left, DataReport right) {
    lorvotec.fileformat.types.query.RSQueryArgs leftValue = left.getArgs();
    lorvotec.fileformat.types.query.RSQueryArgs rightValue = right.getArgs();
    return leftValue == null ? rightValue == null : rightValue != null && leftValue.eq(rightValue);
  }

  private static boolean eqUfs(DataReport left, DataReport right) {
    lorvotec.fileformat.types.ufn.UFSchemaCompact leftValue = left.tryGetUfs();
    lorvotec.fileformat.types.ufn.UFSchemaCompact rightValue = right.tryGetUfs();
    return leftValue == null ? rightValue == null : rightValue != null && leftValue.eq(rightValue);
  }

  @Override
  public java.lang.String toString() {
    // Lists all six fields in index order, e.g. {rpt=..., data=..., store=..., oddl=null,
    // args=..., ufs=null} when both optional parts are absent.
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("rpt=");
    out.append(getRpt());
    out.append(", ");
    out.append("data=");
    out.append(getData());
    out.append(", ");
    out.append("store=");
    out.append(getStore());
    out.append(", ");
    out.append("oddl=");
    out.append(tryGetOddl());
    out.append(", ");
    out.append("args=");
    out.append(getArgs());
    out.append(", ");
    out.append("ufs=");
    out.append(tryGetUfs());
    out.append("}");
    return out.toString();
  }

  @Override
  public int hashCode() {
    if(hash == 0) {
      int h = DataReport.TYPE_HASH;
      h^= this.rpt.hashCode() + 1227387558;
      h^= this.data.hashCode() - 606122758;
      h^= this.store.hashCode() - 1595521647;
      // An absent oddl contributes the bare offset, the same term as a present value whose
      // hashCode is 0, so those two cases can share a hash.
      h^= this.oddl == null ? (- 605792659) : (this.oddl.hashCode() - 605792659);
      h^= this.args.hashCode() - 606196179;
      h^= this.ufs == null ? (1227390130) : (this.ufs.hashCode() + 1227390130);
      // A result of 0 would look uncomputed, so TYPE_HASH is stored in its place to keep the cache
      // effective.
      this.hash = h != 0 ? h : DataReport.TYPE_HASH;
    }
    return hash;
  }

  //traversal
  //------------------------------------
  @java.lang.Override
  public boolean schemaIsStruct() {
    return true;
  }

  @java.lang.Override
  public schema.runtime.accessors.traversers.StructTraverser schemaStructTrav() {
    return new schema.runtime.accessors.traversers.StructTraverser() {
      public schema.runtime.accessors.traversers.SchemaTraverser tryGetField(int fieldIndex) {
        // Indexes match the builder's field order; 3 and 5 may return null for absent optional
        // parts, and anything outside 0 to 5 throws.
        switch(fieldIndex) {
        case 0:
          return DataReport.this.getRpt();
        case 1:
          return DataReport.this.getData();
        case 2:
          return DataReport.this.getStore();
        case 3:
          return DataReport.this.tryGetOddl();
        case 4:
          return DataReport.this.getArgs();
        case 5:
          return DataReport.this.tryGetUfs();
        default:
          throw schema.runtime.err.SchemaException.err();
        }
      }
      public boolean isDefault(int fieldIndex) {
        // No field has a default value, consistent with skipNextDefField always throwing.
        return false;
      }
    };
  }

  //builder
  //------------------------------------
  public static class Constr {
    /**
     * Number of fields started or skipped; next - 1 names the field whose sub-builder may still be
     * open.
     */
    private int next = 0;
    private boolean isDone = false;
    private lorvotec.fileformat.types.document.ReportSchema.Constr rptConstrOrNull = null;
    private lorvotec.fileformat.types.datatypes.TreeData.Constr dataConstrOrNull = null;
    private lorvotec.fileformat.StoreNodes.Constr storeConstrOrNull = null;
    /**
     * Stays null when field 3 is skipped, which is why disposePrevious checks it before disposing.
     */
    private lorvotec.fileformat.types.erschema.ODDLCompact.Constr oddlConstrOrNull = null;
    private lorvotec.fileformat.types.query.RSQueryArgs.Constr argsConstrOrNull = null;
    private lorvotec.fileformat.types.ufn.UFSchemaCompact.Constr ufsConstrOrNull = null;

    /**
     * Finished values, filled by disposePrevious or set to null by skipNextOptField, and handed to
     * create by dispose.
     */
    private lorvotec.fileformat.types.document.ReportSchema rptVal;
    private lorvotec.fileformat.types.datatypes.TreeData dataVal;
    private lorvotec.fileformat.StoreNodes storeVal;
    private lorvotec.fileformat.types.erschema.ODDLCompact oddlVal;
    private lorvotec.fileformat.types.query.RSQueryArgs argsVal;
    private lorvotec.fileformat.types.ufn.UFSchemaCompact ufsVal;

    private Constr() {
    }

    public schema.runtime.accessors.constructors.UntypedConstr asUntyped() {
      return new schema.runtime.accessors.constructors.StructConstr() {
        private void disposePrevious() {
          // Runs before each new field is started or skipped, and again in done. A sub-builder is
          // therefore disposed only after the caller has moved past it, and before the next one is
          // created.
          switch(Constr.this.next - 1) {
          case -1:
            break;
          case 0: {
            schema.runtime.err.SchemaException.errN(Constr.this.rptConstrOrNull);
            Constr.this.rptVal = Constr.this.rptConstrOrNull.dispose();
            Constr.this.rptConstrOrNull = null;
          } break;
          case 1: {
            schema.runtime.err.SchemaException.errN(Constr.this.dataConstrOrNull);
            Constr.this.dataVal = Constr.this.dataConstrOrNull.dispose();
            Constr.this.dataConstrOrNull = null;
          } break;
          case 2: {
            schema.runtime.err.SchemaException.errN(Constr.this.storeConstrOrNull);
            Constr.this.storeVal = Constr.this.storeConstrOrNull.dispose();
            Constr.this.storeConstrOrNull = null;
          } break;
          case 3: {
            // Required fields 0, 1, 2 and 4 go through errN before dispose. The optional ones are
            // left as they are when their sub-builder was never created because the field was
            // skipped.
            if (Constr.this.oddlConstrOrNull != null) {
              Constr.this.oddlVal = Constr.this.oddlConstrOrNull.dispose();
              Constr.this.oddlConstrOrNull = null;
            }
          } break;
          case 4: {
            schema.runtime.err.SchemaException.errN(Constr.this.argsConstrOrNull);
            Constr.this.argsVal = Constr.this.argsConstrOrNull.dispose();
            Constr.this.argsConstrOrNull = null;
          } break;
          case 5: {
            if (Constr.this.ufsConstrOrNull != null) {
              Constr.this.ufsVal = Constr.this.ufsConstrOrNull.dispose();
              Constr.this.ufsConstrOrNull = null;
            }
          } break;
          default:
            throw schema.runtime.err.SchemaException.err();
          }
        }

        public schema.runtime.accessors.constructors.UntypedConstr nextFieldConstr() {
          disposePrevious();
          // next is advanced before dispatch, so any call past index 5 throws.
          switch(Constr.this.next++) {
          case 0: {
            Constr.this.rptConstrOrNull = lorvotec.fileformat.types.document.ReportSchema.constructor();
            return Constr.this.rptConstrOrNull.asUntyped();
          }
          case 1: {
            Constr.this.dataConstrOrNull = lorvotec.fileformat.types.datatypes.TreeData.constructor();
            return Constr.this.dataConstrOrNull.asUntyped();
          }
          case 2: {
            Constr.this.storeConstrOrNull = lorvotec.fileformat.StoreNodes.constructor();
            return Constr.this.storeConstrOrNull.asUntyped();
          }
          case 3: {
            Constr.this.oddlConstrOrNull = lorvotec.fileformat.types.erschema.ODDLCompact.constructor();
            return Constr.this.oddlConstrOrNull.asUntyped();
          }
          case 4: {
            Constr.this.argsConstrOrNull = lorvotec.fileformat.types.query.RSQueryArgs.constructor();
            return Constr.this.argsConstrOrNull.asUntyped();
          }
          case 5: {
            Constr.this.ufsConstrOrNull = lorvotec.fileformat.types.ufn.UFSchemaCompact.constructor();
            return Constr.this.ufsConstrOrNull.asUntyped();
          }
          default:
            throw schema.runtime.err.SchemaException.err();
          }
        }

        public void skipNextOptField() {
          disposePrevious();
          // Only the optional indexes 3 and 5 can be skipped; a required index throws after next
          // has already advanced. Example: after rpt, data and store, a skip sets oddlVal to null
          // and next to 4. The following nextFieldConstr then finds oddlConstrOrNull null and
          // disposes nothing.
          switch(Constr.this.next++) {
          case 3: {
            Constr.this.oddlVal = null;
          } break;
          case 5: {
            Constr.this.ufsVal = null;
          } break;
          default:
            throw schema.runtime.err.SchemaException.err();
          }
        }

        public void skipNextDefField() {
          throw schema.runtime.err.SchemaException.err();
        }

        public void done() {
          schema.runtime.err.SchemaException.ensure(!Constr.this.isDone);
          // All six indexes must have been started or skipped before the last open sub-builder is
          // disposed. Trace: rpt, data, store, skip, args, then skip ufs. That last skip disposes
          // args and sets next to 6, so here disposePrevious sees case 5 with no ufs sub-builder
          // and does nothing.
          schema.runtime.err.SchemaException.ensure(Constr.this.next == 6);
          disposePrevious();
          Constr.this.isDone = true;
        }
      };
    }

    public DataReport dispose() {
      // Valid only after done; create then rechecks that rpt, data, store and args are non-null.
      schema.runtime.err.SchemaException.ensure(Constr.this.isDone);
      return DataReport.create(Constr.this.rptVal, Constr.this.dataVal, Constr.this.storeVal, Constr.this.oddlVal, Constr.this.argsVal, Constr.this.ufsVal);
    }
  }

  /**
   * Each call returns a fresh builder with next at 0 and isDone false.
   */
  public static final Constr constructor() {
    return new Constr();
  }
}
