/*
 * An immutable record with four required parts (a report schema, tree data, query args and a
 * server option) and five optional ones (two data limits, two ODDL forms and a UFN file path). New
 * instances come from create, which checks the required parts with SchemaException.ensure. Each
 * setter returns a copy with one part replaced. Equality, hashing and toString cover all nine
 * parts, and null is accepted only for the optional ones. The schema runtime reads an instance
 * through schemaStructTrav by index 0 to 8 and builds one through Constr, which takes the parts in
 * that same index order and ends in create.
 */
package lorvotec.fileformat;

import lorvotec.fileformat.types.datatypes.TreeData;
import lorvotec.fileformat.types.datatypes.TreeDataLimits;
import lorvotec.fileformat.types.document.ReportSchema;
import lorvotec.fileformat.types.erschema.ODDLCompact;
import lorvotec.fileformat.types.erschema.ODDLSchema;
import lorvotec.fileformat.types.query.DataLimit;
import lorvotec.fileformat.types.query.RSQueryArgs;
import lorvotec.fileformat.types.ufn.DatabaseServerOption;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class LorvotecGrs extends SchemaTraverser implements ImmObject {
  
  /**
   * Points at the schema object of MetaSchemaFileFormat, so this type and LorvotecUfn share one
   * SCHEMA.
   */
  public static final Schema SCHEMA = MetaSchemaFileFormat.SCHEMA;
  public static final String TYPE_NAME = "LorvotecGrs";
  
  /**
   * Starting value for hashCode, and the value cached instead when the combined hash comes out as
   * 0.
   */
  private static final int TYPE_HASH = -1647160265;
  
  /**
   * Cached hash; 0 means it has not been computed yet.
   */
  private int hash = 0;
  
  /**
   * rpt, data, args and server are never null in an instance made by create; dataLimits, oddl,
   * oddlSchema, dataLimit and ufnFile may be null to mean absent. The declaration order gives
   * indices 0 to 8, used by schemaStructTrav and Constr.
   */
  private final ReportSchema rpt;
  
  private final TreeData data;
  
  private final TreeDataLimits dataLimits;
  
  private final ODDLCompact oddl;
  
  private final ODDLSchema oddlSchema;
  
  private final RSQueryArgs args;
  
  private final DataLimit dataLimit;
  
  private final DatabaseServerOption server;
  
  private final UFNFilePath ufnFile;
  
  /**
   * Does no checks of its own; callers are create, or setters that pass fields already checked
   * plus the one replaced value, which they check when it is required.
   */
  private LorvotecGrs(
    ReportSchema rpt,
    TreeData data,
    TreeDataLimits dataLimits,
    ODDLCompact oddl,
    ODDLSchema oddlSchema,
    RSQueryArgs args,
    DataLimit dataLimit,
    DatabaseServerOption server,
    UFNFilePath ufnFile
  ) {
    this.rpt = rpt;
    this.data = data;
    this.dataLimits = dataLimits;
    this.oddl = oddl;
    this.oddlSchema = oddlSchema;
    this.args = args;
    this.dataLimit = dataLimit;
    this.server = server;
    this.ufnFile = ufnFile;
  }
  
  /**
   * Both outside callers and Constr.dispose come through here, so the four non-null checks cover
   * every instance built by this class.
   */
  public static LorvotecGrs create(
    ReportSchema rpt,
    TreeData data,
    TreeDataLimits dataLimits,
    ODDLCompact oddl,
    ODDLSchema oddlSchema,
    RSQueryArgs args,
    DataLimit dataLimit,
    DatabaseServerOption server,
    UFNFilePath ufnFile
  ) {
    SchemaException.ensure(rpt != null);
    SchemaException.ensure(data != null);
    SchemaException.ensure(args != null);
    SchemaException.ensure(server != null);
    return new LorvotecGrs(rpt,data,dataLimits,oddl,oddlSchema,args,dataLimit,server,ufnFile);
  }
  
  public ReportSchema getRpt() {
    return rpt;
  }
  
  public TreeData getData() {
    return data;
  }
  
  /**
   * The tryGet prefix marks optional fields whose getters may return null; the get getters serve
   * required fields and return non-null values for instances from create.
   */
  public TreeDataLimits tryGetDataLimits() {
    return dataLimits;
  }
  
  public ODDLCompact tryGetOddl() {
    return oddl;
  }
  
  public ODDLSchema tryGetOddlSchema() {
    return oddlSchema;
  }
  
  public RSQueryArgs getArgs() {
    return args;
  }
  
  public DataLimit tryGetDataLimit() {
    return dataLimit;
  }
  
  public DatabaseServerOption getServer() {
    return server;
  }
  
  public UFNFilePath tryGetUfnFile() {
    return ufnFile;
  }
  
  /**
   * Leaves this instance unchanged, so its cached hash stays valid. Setters of required fields
   * repeat the null check of create; setters of optional fields accept null to clear the field.
   */
  public LorvotecGrs setRpt(
    ReportSchema rpt
  ) {
    SchemaException.ensure(rpt != null);
    return new LorvotecGrs(rpt,data,dataLimits,oddl,oddlSchema,args,dataLimit,server,ufnFile);
  }
  
  public LorvotecGrs setData(
    TreeData data
  ) {
    SchemaException.ensure(data != null);
    return new LorvotecGrs(rpt,data,dataLimits,oddl,oddlSchema,args,dataLimit,server,ufnFile);
  }
  
  public LorvotecGrs setDataLimits(
    TreeDataLimits dataLimits
  ) {
    return new LorvotecGrs(rpt,data,dataLimits,oddl,oddlSchema,args,dataLimit,server,ufnFile);
  }
  
  public LorvotecGrs setOddl(
    ODDLCompact oddl
  ) {
    return new LorvotecGrs(rpt,data,dataLimits,oddl,oddlSchema,args,dataLimit,server,ufnFile);
  }
  
  public LorvotecGrs setOddlSchema(
    ODDLSchema oddlSchema
  ) {
    return new LorvotecGrs(rpt,data,dataLimits,oddl,oddlSchema,args,dataLimit,server,ufnFile);
  }
  
  public LorvotecGrs setArgs(
    RSQueryArgs args
  ) {
    SchemaException.ensure(args != null);
    return new LorvotecGrs(rpt,data,dataLimits,oddl,oddlSchema,args,dataLimit,server,ufnFile);
  }
  
  public LorvotecGrs setDataLimit(
    DataLimit dataLimit
  ) {
    return new LorvotecGrs(rpt,data,dataLimits,oddl,oddlSchema,args,dataLimit,server,ufnFile);
  }
  
  public LorvotecGrs setServer(
    DatabaseServerOption server
  ) {
    SchemaException.ensure(server != null);
    return new LorvotecGrs(rpt,data,dataLimits,oddl,oddlSchema,args,dataLimit,server,ufnFile);
  }
  
  public LorvotecGrs setUfnFile(
    UFNFilePath ufnFile
  ) {
    return new LorvotecGrs(rpt,data,dataLimits,oddl,oddlSchema,args,dataLimit,server,ufnFile);
  }
  
  /**
   * A null or non-LorvotecGrs argument fails the instanceof test and gives false before the cast.
   */
  public boolean equals(Object obj) {
    return (obj instanceof LorvotecGrs) && eq((LorvotecGrs) obj);
  }
  
  /**
   * Same identity short-circuits; otherwise the fields are compared in index order and the first
   * mismatch ends the comparison.
   */
  public boolean eq(LorvotecGrs obj) {
    if(obj == null)
      return false;
    else if(this == obj)
      return true;
    else
      return eqRpt(this, obj) && eqData(this, obj) && eqDataLimits(this, obj) && eqOddl(this, obj) && eqOddlSchema(this, obj) && eqArgs(this, obj) && eqDataLimit(this, obj) && eqServer(this, obj) && eqUfnFile(this, obj);
  }
  
  /**
   * All nine helpers follow this pattern: two nulls are equal, one null is not, and otherwise the
   * field type's own eq decides. The null branch matters for optional fields; for required ones it
   * is not reached on instances from create.
   */
  private static boolean eqRpt(LorvotecGrs left, LorvotecGrs right) {
    ReportSchema lhs = left.getRpt();
    ReportSchema rhs = right.getRpt();
    return lhs == null ? rhs == null : rhs != null && lhs.eq(rhs);
  }
  
  private static boolean eqData(LorvotecGrs left, LorvotecGrs right) {
    TreeData lhs = left.getData();
    TreeData rhs = right.getData();
    return lhs == null ? rhs == null : rhs != null && lhs.eq(rhs);
  }
  
  private static boolean eqDataLimits(LorvotecGrs left, LorvotecGrs right) {
    TreeDataLimits lhs = left.tryGetDataLimits();
    TreeDataLimits rhs = right.tryGetDataLimits();
    return lhs == null ? rhs == null : rhs != null && lhs.eq(rhs);
  }
  
  private static boolean eqOddl(LorvotecGrs left, LorvotecGrs right) {
    ODDLCompact lhs = left.tryGetOddl();
    ODDLCompact rhs = right.tryGetOddl();
    return lhs == null ? rhs == null : rhs != null && lhs.eq(rhs);
  }
  
  private static boolean eqOddlSchema(LorvotecGrs left, LorvotecGrs right) {
    ODDLSchema lhs = left.tryGetOddlSchema();
    ODDLSchema rhs = right.tryGetOddlSchema();
    return lhs == null ? rhs == null : rhs != null && lhs.eq(rhs);
  }
  
  private static boolean eqArgs(LorvotecGrs left, LorvotecGrs right) {
    RSQueryArgs lhs = left.getArgs();
    RSQueryArgs rhs = right.getArgs();
    return lhs == null ? rhs == null : rhs != null && lhs.eq(rhs);
  }
  
  private static boolean eqDataLimit(LorvotecGrs left, LorvotecGrs right) {
    DataLimit lhs = left.tryGetDataLimit();
    DataLimit rhs = right.tryGetDataLimit();
    return lhs == null ? rhs == null : rhs != null && lhs.eq(rhs);
  }
  
  private static boolean eqServer(LorvotecGrs left, LorvotecGrs right) {
    DatabaseServerOption lhs = left.getServer();
    DatabaseServerOption rhs = right.getServer();
    return lhs == null ? rhs == null : rhs != null && lhs.eq(rhs);
  }
  
  private static boolean eqUfnFile(LorvotecGrs left, LorvotecGrs right) {
    UFNFilePath lhs = left.tryGetUfnFile();
    UFNFilePath rhs = right.tryGetUfnFile();
    return lhs == null ? rhs == null : rhs != null && lhs.eq(rhs);
  }
  
  /**
   * Produces {rpt=..., data=..., dataLimits=null, ...} in index order; an absent optional field
   * prints as null through StringBuffer.append(Object).
   */
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("rpt=");out.append(this.getRpt());
    out.append(", ");
    out.append("data=");out.append(this.getData());
    out.append(", ");
    out.append("dataLimits=");out.append(this.tryGetDataLimits());
    out.append(", ");
    out.append("oddl=");out.append(this.tryGetOddl());
    out.append(", ");
    out.append("oddlSchema=");out.append(this.tryGetOddlSchema());
    out.append(", ");
    out.append("args=");out.append(this.getArgs());
    out.append(", ");
    out.append("dataLimit=");out.append(this.tryGetDataLimit());
    out.append(", ");
    out.append("server=");out.append(this.getServer());
    out.append(", ");
    out.append("ufnFile=");out.append(this.tryGetUfnFile());
    out.append("}");
    return out.toString();
  }
  
  public int hashCode() {
    if(hash != 0)
      return hash;
    else {
      int r = TYPE_HASH;
      // Required fields are dereferenced directly, relying on create having refused null for them.
      r ^= rpt.hashCode()+1227387558;
      r ^= data.hashCode()-606122758;
      // An absent optional field contributes the bare offset, the same value a present field with
      // hashCode 0 would give, so null never causes a dereference here.
      r ^= dataLimits == null ? -1028177486 : dataLimits.hashCode()-1028177486;
      r ^= oddl == null ? -605792659 : oddl.hashCode()-605792659;
      r ^= oddlSchema == null ? -770100626 : oddlSchema.hashCode()-770100626;
      r ^= args.hashCode()-606196179;
      r ^= dataLimit == null ? 382474977 : dataLimit.hashCode()+382474977;
      r ^= server.hashCode()+2064677011;
      r ^= ufnFile == null ? 1378994121 : ufnFile.hashCode()+1378994121;
      // If the XOR folds to exactly 0, TYPE_HASH is stored instead; storing 0 would look like "not
      // computed" and force a recompute on every call.
      hash = r == 0 ? TYPE_HASH : r;
      return hash;
    }
  }
  
  /**
   * Tells the schema runtime to read this object field by field through schemaStructTrav.
   */
  public boolean schemaIsStruct() {
    return true;
  }
  
  /**
   * Returns a new traverser bound to this instance on each call. Indices 0 to 8 follow the order
   * Constr uses, and any other index throws SchemaException.err().
   */
  public StructTraverser schemaStructTrav() {
    return new StructTraverser() {
      public SchemaTraverser tryGetField(int fieldIdx) {
        switch(fieldIdx) {
          case 0 :
            return LorvotecGrs.this.getRpt();
          
          case 1 :
            return LorvotecGrs.this.getData();
          
          case 2 :
            // Optional fields may come back as null here; for example, index 2 gives null when
            // dataLimits is absent.
            return LorvotecGrs.this.tryGetDataLimits();
          
          case 3 :
            return LorvotecGrs.this.tryGetOddl();
          
          case 4 :
            return LorvotecGrs.this.tryGetOddlSchema();
          
          case 5 :
            return LorvotecGrs.this.getArgs();
          
          case 6 :
            return LorvotecGrs.this.tryGetDataLimit();
          
          case 7 :
            return LorvotecGrs.this.getServer();
          
          case 8 :
            return LorvotecGrs.this.tryGetUfnFile();
          
          default :
            throw SchemaException.err();
        }
      }
      
      // No field has a default value, which matches Constr's skipNextDefField always throwing.
      public boolean isDefault(int fieldIdx) {
        return false;
      }
    };
  }
  
  /**
   * Builds a LorvotecGrs one field at a time, strictly in index order. For example, rpt and data are
   * given, fields 2 to 4 are skipped, args is given, 6 is skipped, server is given, 8 is skipped,
   * and then done() is called with next at 9.
   */
  public static class Constr {
    
    /**
     * Index of the next field to begin. The field being filled, if any, is next - 1; 9 means every
     * field has been begun or skipped.
     */
    private int next = 0;
    
    /**
     * Set once by done; dispose will not run before it, and done will not run twice.
     */
    private boolean isDone = false;
    
    /**
     * Sub-constructor of a field still being filled. It becomes null again once disposePrevious
     * turns it into rptVal, or stays null if the field was never begun; the other ConstrOrNull
     * fields follow the same rule.
     */
    private ReportSchema.Constr rptConstrOrNull = null;
    
    private TreeData.Constr dataConstrOrNull = null;
    
    private TreeDataLimits.Constr dataLimitsConstrOrNull = null;
    
    private ODDLCompact.Constr oddlConstrOrNull = null;
    
    private ODDLSchema.Constr oddlSchemaConstrOrNull = null;
    
    private RSQueryArgs.Constr argsConstrOrNull = null;
    
    private DataLimit.Constr dataLimitConstrOrNull = null;
    
    private DatabaseServerOption.Constr serverConstrOrNull = null;
    
    private UFNFilePath.Constr ufnFileConstrOrNull = null;
    
    /**
     * Finished values written by disposePrevious and passed to create in dispose; a skipped
     * optional field leaves its value null.
     */
    private ReportSchema rptVal;
    
    private TreeData dataVal;
    
    private TreeDataLimits dataLimitsVal;
    
    private ODDLCompact oddlVal;
    
    private ODDLSchema oddlSchemaVal;
    
    private RSQueryArgs argsVal;
    
    private DataLimit dataLimitVal;
    
    private DatabaseServerOption serverVal;
    
    private UFNFilePath ufnFileVal;
    
    private Constr() {
    }
    
    /**
     * The returned view shares next, the sub-constructors and the values with this Constr, so
     * dispose sees everything the runtime built through it.
     */
    public UntypedConstr asUntyped() {
      return new StructConstr() {
        // Finishes the field at index next - 1 before the cursor moves on. Required fields 0, 1, 5
        // and 7 have no skip path, so their sub-constructor goes through SchemaException.errN
        // before dispose. Optional fields 2, 3, 4, 6 and 8 may have been skipped, so a null
        // sub-constructor just leaves the value null.
        private void disposePrevious() {
          switch(next - 1) {
            // -1 is the first call, when next is still 0 and nothing has begun.
            case -1 :
              break;
            
            case 0 :
              SchemaException.errN(rptConstrOrNull);
              rptVal = rptConstrOrNull.dispose();
              rptConstrOrNull = null;
              break;
            
            case 1 :
              SchemaException.errN(dataConstrOrNull);
              dataVal = dataConstrOrNull.dispose();
              dataConstrOrNull = null;
              break;
            
            case 2 :
              // For example, after skipNextOptField at index 2, next is 3, so the next call lands
              // here with dataLimitsConstrOrNull still null and disposes nothing.
              if(dataLimitsConstrOrNull != null) {
                dataLimitsVal = dataLimitsConstrOrNull.dispose();
                dataLimitsConstrOrNull = null;
              }
              break;
            
            case 3 :
              if(oddlConstrOrNull != null) {
                oddlVal = oddlConstrOrNull.dispose();
                oddlConstrOrNull = null;
              }
              break;
            
            case 4 :
              if(oddlSchemaConstrOrNull != null) {
                oddlSchemaVal = oddlSchemaConstrOrNull.dispose();
                oddlSchemaConstrOrNull = null;
              }
              break;
            
            case 5 :
              SchemaException.errN(argsConstrOrNull);
              argsVal = argsConstrOrNull.dispose();
              argsConstrOrNull = null;
              break;
            
            case 6 :
              if(dataLimitConstrOrNull != null) {
                dataLimitVal = dataLimitConstrOrNull.dispose();
                dataLimitConstrOrNull = null;
              }
              break;
            
            case 7 :
              SchemaException.errN(serverConstrOrNull);
              serverVal = serverConstrOrNull.dispose();
              serverConstrOrNull = null;
              break;
            
            case 8 :
              if(ufnFileConstrOrNull != null) {
                ufnFileVal = ufnFileConstrOrNull.dispose();
                ufnFileConstrOrNull = null;
              }
              break;
            
            default :
              throw SchemaException.err();
          }
        }
        
        // Finishing the previous field first keeps at most one sub-constructor open. The caller
        // must fill the returned constructor completely before asking for the next field or
        // calling done.
        public UntypedConstr nextFieldConstr() {
          disposePrevious();
          switch(next++) {
            case 0 :
              rptConstrOrNull = ReportSchema.constructor();
              return rptConstrOrNull.asUntyped();
            
            case 1 :
              dataConstrOrNull = TreeData.constructor();
              return dataConstrOrNull.asUntyped();
            
            case 2 :
              dataLimitsConstrOrNull = TreeDataLimits.constructor();
              return dataLimitsConstrOrNull.asUntyped();
            
            case 3 :
              oddlConstrOrNull = ODDLCompact.constructor();
              return oddlConstrOrNull.asUntyped();
            
            case 4 :
              oddlSchemaConstrOrNull = ODDLSchema.constructor();
              return oddlSchemaConstrOrNull.asUntyped();
            
            case 5 :
              argsConstrOrNull = RSQueryArgs.constructor();
              return argsConstrOrNull.asUntyped();
            
            case 6 :
              dataLimitConstrOrNull = DataLimit.constructor();
              return dataLimitConstrOrNull.asUntyped();
            
            case 7 :
              serverConstrOrNull = DatabaseServerOption.constructor();
              return serverConstrOrNull.asUntyped();
            
            case 8 :
              ufnFileConstrOrNull = UFNFilePath.constructor();
              return ufnFileConstrOrNull.asUntyped();
            
            default :
              throw SchemaException.err();
          }
        }
        
        // Only the optional indices 2, 3, 4, 6 and 8 are accepted; any other index throws after
        // next has advanced.
        public void skipNextOptField() {
          disposePrevious();
          switch(next++) {
            case 2 :
              dataLimitsVal = null;
              break;
            
            case 3 :
              oddlVal = null;
              break;
            
            case 4 :
              oddlSchemaVal = null;
              break;
            
            case 6 :
              dataLimitVal = null;
              break;
            
            case 8 :
              ufnFileVal = null;
              break;
            
            default :
              throw SchemaException.err();
          }
        }
        
        // Always throws, because no field of this type has a default value.
        public void skipNextDefField() {
          throw SchemaException.err();
        }
        
        // next == 9 proves every index was begun or skipped. The disposePrevious call then
        // finishes field 8, which no later call would dispose.
        public void done() {
          SchemaException.ensure(!isDone);
          SchemaException.ensure(next == 9);
          disposePrevious();
          isDone = true;
        }
      };
    }
    
    /**
     * Valid only after done; create then checks the four required values again.
     */
    public LorvotecGrs dispose() {
      SchemaException.ensure(isDone);
      return LorvotecGrs.create(rptVal,dataVal,dataLimitsVal,oddlVal,oddlSchemaVal,argsVal,dataLimitVal,serverVal,ufnFileVal);
    }
  }
  
  /**
   * Each call returns a fresh builder with next at 0.
   */
  public static final Constr constructor() {
    return new Constr();
  }
}
