/*
 * Holds one report as an immutable six-field record: report schema, tree data, node store, query
 * args, and two optional parts, oddl and ufs. Instances are made by create, which checks the four
 * required fields, and each setter returns a new copy instead of changing the receiver. Equality
 * compares the fields one by one, and hashCode is computed on first use and then cached. The
 * schema runtime sees the record as a struct through schemaStructTrav. The nested Constr builds
 * one in field order 0 to 5: each field is either opened with a sub-constructor or, for fields 3
 * and 5, skipped; then done and dispose yield the record.
 */
package lorvotec.reportschema.fileFormat;

import lorvotec.odl.intf.types.datatypes.TreeData;
import lorvotec.odl.intf.types.erschema.ODDLCompact;
import lorvotec.odl.intf.types.query.RSQueryArgs;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.ufn.intf.types.UFSchemaCompact;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class DataReport extends SchemaTraverser implements ImmObject {
  // ------------------------------------------------------------------------
  // Generic properties
  // ------------------------------------------------------------------------
  public static final Schema SCHEMA = MetaSchemaFileFormat.SCHEMA;
  public static final String TYPE_NAME = "DataReport";
  private static final int TYPE_HASH = -1067047522;
  /**
   * Cached hash, where 0 means not yet computed; hashCode never stores 0, so the cache cannot keep
   * triggering a recompute.
   */
  private int hash = 0;
  
  // ------------------------------------------------------------------------
  // Fields
  // ------------------------------------------------------------------------
  private final ReportSchema rpt;
  private final TreeData data;
  private final StoreNodes store;
  /**
   * oddl and ufs may be null. The other four are checked against null in create and in their
   * setters.
   */
  private final ODDLCompact oddl;
  private final RSQueryArgs args;
  private final UFSchemaCompact ufs;

  /**
   * Runs no checks itself; create and the setters do the checks before calling it.
   */
  private DataReport(ReportSchema rpt, TreeData data, StoreNodes store, ODDLCompact oddl, RSQueryArgs args, UFSchemaCompact ufs) {
    this.rpt = rpt;
    this.data = data;
    this.store = store;
    this.oddl = oddl;
    this.args = args;
    this.ufs = ufs;
  }

  public static DataReport create(ReportSchema rpt, TreeData data, StoreNodes store, ODDLCompact oddl, RSQueryArgs args, UFSchemaCompact ufs) {
    // Only the required fields are checked; oddl and ufs are optional and pass through as given.
    SchemaException.ensure(rpt != null);
    SchemaException.ensure(data != null);
    SchemaException.ensure(store != null);
    SchemaException.ensure(args != null);
    return new DataReport(rpt, data, store, oddl, args, ufs);
  }

  // ------------------------------------------------------------------------
  // Accessors.
  // ------------------------------------------------------------------------
  public ReportSchema getRpt() {
    return rpt;
  }

  public TreeData getData() {
    return data;
  }

  public StoreNodes getStore() {
    return store;
  }

  /**
   * The "tryGet" prefix marks the getters whose result may be null.
   */
  public ODDLCompact tryGetOddl() {
    return oddl;
  }

  public RSQueryArgs getArgs() {
    return args;
  }

  public UFSchemaCompact tryGetUfs() {
    return ufs;
  }

  // ------------------------------------------------------------------------
  // Updaters.
  // ------------------------------------------------------------------------
  public DataReport setRpt(ReportSchema rpt) {
    SchemaException.ensure(rpt != null);
    return new DataReport(rpt, data, store, oddl, args, ufs);
  }

  public DataReport setData(TreeData data) {
    SchemaException.ensure(data != null);
    return new DataReport(rpt, data, store, oddl, args, ufs);
  }

  public DataReport setStore(StoreNodes store) {
    SchemaException.ensure(store != null);
    return new DataReport(rpt, data, store, oddl, args, ufs);
  }

  /**
   * No check here, so passing null clears the optional field in the copy.
   */
  public DataReport setOddl(ODDLCompact oddl) {
    return new DataReport(rpt, data, store, oddl, args, ufs);
  }

  public DataReport setArgs(RSQueryArgs args) {
    SchemaException.ensure(args != null);
    return new DataReport(rpt, data, store, oddl, args, ufs);
  }

  public DataReport setUfs(UFSchemaCompact ufs) {
    return new DataReport(rpt, data, store, oddl, args, ufs);
  }

  // ------------------------------------------------------------------------
  // Boilerplate
  // ------------------------------------------------------------------------
  public boolean equals(Object obj) {
    return obj instanceof DataReport && eq((DataReport) obj);
  }

  public boolean eq(DataReport obj) {
    // Null and same-instance shortcuts run before any field comparison.
    if (obj == null) { return false; }
    if (this == obj) { return true; }
    return
      eqRpt(this, obj) &&
      eqData(this, obj) &&
      eqStore(this, obj) &&
      eqOddl(this, obj) &&
      eqArgs(this, obj) &&
      eqUfs(this, obj);
  }

  private static boolean eqRpt(DataReport o1, DataReport o2) {
    ReportSchema f1 = o1.getRpt();
    ReportSchema f2 = o2.getRpt();
    // The same null-aware rule is used for every field: both null are equal, exactly one null is
    // unequal, otherwise the field's own eq decides.
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqData(DataReport o1, DataReport o2) {
    TreeData f1 = o1.getData();
    TreeData f2 = o2.getData();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqStore(DataReport o1, DataReport o2) {
    StoreNodes f1 = o1.getStore();
    StoreNodes f2 = o2.getStore();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqOddl(DataReport o1, DataReport o2) {
    ODDLCompact f1 = o1.tryGetOddl();
    ODDLCompact f2 = o2.tryGetOddl();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqArgs(DataReport o1, DataReport o2) {
    RSQueryArgs f1 = o1.getArgs();
    RSQueryArgs f2 = o2.getArgs();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqUfs(DataReport o1, DataReport o2) {
    UFSchemaCompact f1 = o1.tryGetUfs();
    UFSchemaCompact f2 = o2.tryGetUfs();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  public String toString() {
    // Null optional fields print as "null" through append(Object).
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("rpt="); out.append(getRpt()); out.append(", ");
    out.append("data="); out.append(getData()); out.append(", ");
    out.append("store="); out.append(getStore()); out.append(", ");
    out.append("oddl="); out.append(tryGetOddl()); out.append(", ");
    out.append("args="); out.append(getArgs()); out.append(", ");
    out.append("ufs="); out.append(tryGetUfs());
    out.append("}");
    return out.toString();
  }
  
  public int hashCode() {
    // Computed lazily from all six fields. Each field is offset by its own constant before the XOR
    // so equal values in different fields do not cancel out.
    if(hash == 0) {
      int h = TYPE_HASH;
      h ^= rpt.hashCode() + 1227387558;
      h ^= data.hashCode() - 606122758;
      h ^= store.hashCode() - 1595521647;
      // A null optional field adds only the offset. So oddl == null gives -605792659, and an oddl
      // whose hashCode is 0 gives 0 - 605792659, the same contribution.
      h ^= (oddl == null ? -605792659 : oddl.hashCode() - 605792659);    
      h ^= args.hashCode() - 606196179;
      h ^= (ufs == null ? 1227390130 : ufs.hashCode() + 1227390130);
      // If the XOR comes out 0, TYPE_HASH (-1067047522) is stored instead, keeping 0 free as the
      // "not computed" marker.
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }
  
  // ------------------------------------------------------------------------
  // ShemaTraverser
  // ------------------------------------------------------------------------
  public boolean schemaIsStruct() { return true; }

  /**
   * The field indices here must match the order Constr walks through: rpt 0, data 1, store 2, oddl
   * 3, args 4, ufs 5.
   */
  public StructTraverser schemaStructTrav() {
    return new StructTraverser() {
      public SchemaTraverser tryGetField(int fieldIndex) {
        switch (fieldIndex) {
          case 0: return getRpt();
          case 1: return getData();
          case 2: return getStore();
          case 3: return tryGetOddl();
          case 4: return getArgs();
          case 5: return tryGetUfs();
          default: throw SchemaException.err();
        }
      }
      // No field ever reports a default value, in line with skipNextDefField always failing.
      public boolean isDefault(int fieldIndex) { return false; }
    };
  }
  
  // ------------------------------------------------------------------------
  // Constructor
  // ------------------------------------------------------------------------
  public static class Constr {
    /**
     * Index of the next field to open. Field next - 1 is the one whose sub-constructor may still
     * be open.
     */
    private int next = 0;
    private boolean isDone = false;
    /**
     * At most one sub-constructor is open at a time; disposePrevious closes it and clears the
     * reference.
     */
    private ReportSchema.Constr rptConstrOrNull = null;
    private TreeData.Constr dataConstrOrNull = null;
    private StoreNodes.Constr storeConstrOrNull = null;
    private ODDLCompact.Constr oddlConstrOrNull = null;
    private RSQueryArgs.Constr argsConstrOrNull = null;
    private UFSchemaCompact.Constr ufsConstrOrNull = null;
    
    /**
     * Finished field values collect here until dispose passes them to create.
     */
    private ReportSchema rptVal;
    private TreeData dataVal;
    private StoreNodes storeVal;
    private ODDLCompact oddlVal;
    private RSQueryArgs argsVal;
    private UFSchemaCompact ufsVal;

    private Constr() { }

    public UntypedConstr asUntyped() {
      return new StructConstr() {
        // Closes the sub-constructor for field next - 1 and stores its result. For example, after
        // field 2 is opened (next is 3), the following nextFieldConstr or done moves the store
        // value into storeVal. Required fields must have a constructor here; optional ones may
        // not.
        private void disposePrevious() {
          switch (next - 1) {
            // next is 0, so nothing has been opened yet.
            case -1: break;
            case 0: {
              SchemaException.errN(rptConstrOrNull);
              rptVal = rptConstrOrNull.dispose();
              rptConstrOrNull = null;
              break;
            }
            case 1: {
              SchemaException.errN(dataConstrOrNull);
              dataVal = dataConstrOrNull.dispose();
              dataConstrOrNull = null;
              break;
            }
            case 2: {
              SchemaException.errN(storeConstrOrNull);
              storeVal = storeConstrOrNull.dispose();
              storeConstrOrNull = null;
              break;
            }
            case 3: {
              // A skipped field 3 has no constructor, and oddlVal keeps the null set by
              // skipNextOptField.
              if(oddlConstrOrNull != null) {
                oddlVal = oddlConstrOrNull.dispose();
                oddlConstrOrNull = null;
              }
              break;
            }
            case 4: {
              SchemaException.errN(argsConstrOrNull);
              argsVal = argsConstrOrNull.dispose();
              argsConstrOrNull = null;
              break;
            }
            case 5: {
              if(ufsConstrOrNull != null) {
                ufsVal = ufsConstrOrNull.dispose();
                ufsConstrOrNull = null;
              }
              break;
            }
            default: throw SchemaException.err();
          }
        }

        public UntypedConstr nextFieldConstr() {
          // The previous field is closed before the next one opens. The post-increment then leaves
          // next pointing at the field after the one returned.
          disposePrevious();
          switch (next++) {
            case 0: {
              rptConstrOrNull = ReportSchema.constructor(); 
              return rptConstrOrNull.asUntyped();
            }
            case 1: {
              dataConstrOrNull = TreeData.constructor(); 
              return dataConstrOrNull.asUntyped();
            }
            case 2: {
              storeConstrOrNull = StoreNodes.constructor(); 
              return storeConstrOrNull.asUntyped();
            }
            case 3: {
              oddlConstrOrNull = ODDLCompact.constructor(); 
              return oddlConstrOrNull.asUntyped();
            }
            case 4: {
              argsConstrOrNull = RSQueryArgs.constructor(); 
              return argsConstrOrNull.asUntyped();
            }
            case 5: {
              ufsConstrOrNull = UFSchemaCompact.constructor(); 
              return ufsConstrOrNull.asUntyped();
            }
            default: throw SchemaException.err();
          }
        }

        // Only fields 3 and 5 are optional, so skipping any other index is rejected.
        public void skipNextOptField() {
          disposePrevious();
          switch (next++) {
            case 3: {
              oddlVal = null;
              break;
            }
            case 5: {
              ufsVal = null;
              break;
            }
            default: throw SchemaException.err();
          }
        }

        public void skipNextDefField() {
          throw SchemaException.err();
        }

        public void done() {
          // A second done is rejected. Finishing also requires that all six fields were opened or
          // skipped.
          SchemaException.ensure(!isDone);
          SchemaException.ensure(next == 6);
          // Closes field 5, which has no later call to close it.
          disposePrevious();
          isDone = true;
        }
      };
    }

    public DataReport dispose() {
      // The builder must be finished first. create then applies the null checks to the collected
      // required values.
      SchemaException.ensure(isDone);
      return create(rptVal, dataVal, storeVal, oddlVal, argsVal, ufsVal);
    }
  }
  
  /**
   * Returns a new builder each call; a builder is single-use because isDone is never reset.
   */
  public static final Constr constructor() {
    return new Constr();
  }
}
