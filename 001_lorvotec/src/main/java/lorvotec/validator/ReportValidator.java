/*
 * Checks one report file from the command line and logs the outcome. main resolves the path and
 * then tries each reader in turn; each try method returns null when the file is missing or reading
 * throws, so the first format that parses is the one used. A data report is fixed against its ER
 * schema and user functions, wrapped as a GRS, and validated together with its UF schema. When
 * validation passes and a report schema was read, the query the report needs is extracted and, for
 * SQL mappings, a table script is logged.
 */
package lorvotec.validator;

import lorvotec.fileformat.mapper.MapperFromFF;
import lorvotec.log.fact.LorvotecLogFact;
import lorvotec.log.types.InfoMsgType;
import lorvotec.logic.factory.LogicFactory;
import lorvotec.manip.FullValidator;
import lorvotec.odl.ODLFactory;
import lorvotec.odl.intf.ODLIntf;
import lorvotec.odl.intf.types.erschema.EntitiesCompact;
import lorvotec.odl.intf.types.erschema.FunctionMapping;
import lorvotec.odl.intf.types.erschema.ODDLCompact;
import lorvotec.odl.intf.types.erschema.ODDLSchema;
import lorvotec.odl.intf.types.erschema.RelsCompact;
import lorvotec.odl.intf.types.query.RSQuery;
import lorvotec.reportschema.base.LengthConverter;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.fileFormat.DataReport;
import lorvotec.reportschema.fileFormat.LorvotecGrs;
import lorvotec.reportschema.fileFormat.LorvotecUfn;
import lorvotec.ufn.UFNFactory;
import lorvotec.ufn.intf.types.DatabaseServerOption;
import lorvotec.ufn.intf.types.UFSchema;
import lorvotec.ufn.intf.types.UFSchemaCompact;

import java.io.File;
import java.io.IOException;

import schema.schemaxml.SchemaXML;

public class ReportValidator {
  
  public static void main(String[] args) {
    // Exactly one argument is required; any other count logs a message and exits without checking
    // anything.
    if(args.length != 1) {
      println("only 1 filename expected");
      return;
    }
    
    String path = args[0];
    File f = new File(path);
    try {
      // Only path is replaced by the canonical form, while f still refers to the argument as
      // given; an IOException here ends the run.
      path = f.getCanonicalPath();
    }
    catch(IOException e) {
      println(new StringBuffer().append("\"").append(path).append("\" is not valid filename").toString());
      return;
    }
    
    // Directories and missing files are rejected before any reader is tried, and main ends after
    // logging.
    if(!f.isFile()) {
      println(new StringBuffer().append("\"").append(path).append("\" is not valid filename").toString());
    }
    else {
      println(new StringBuffer().append("Checking ").append(path).append(" ...").toString());
      ReportSchema rs = null;
      // the file is tried as a GRS first, then as a data report, then as a UFN
      LorvotecGrs grs = tryReadGrs(path);
      // result stays false unless a reader succeeds and validation passes, so an unreadable file
      // is reported as wrong format.
      boolean result = false;
      if(grs != null) {
        rs = grs.getRpt();
        result = FullValidator.validate(grs);
      }
      else {
        DataReport dr = tryReadDataReport(path);
        if(dr != null) {
          UFSchemaCompact tmpComp = dr.tryGetUfs();
          UFSchema ufSchema = null;
          // When the data report has no UF part, ufSchema stays null and is passed as null to both
          // fix and validate.
          if(tmpComp != null) {
            ufSchema = UFNFactory.create().uncompactify(tmpComp);
          }
          ODDLCompact oddlCompact = dr.tryGetOddl();
          if(oddlCompact == null) {
            // The empty ODDL has no entities, relations or function mappings, so fix still
            // receives an ER schema.
            oddlCompact = getEmptyOddl();
          }
          ODDLSchema oddl = ODLFactory.create().expand(oddlCompact);
          // fix returns a corrected report that replaces the one read, so the GRS built next and
          // rs both use the fixed report.
          dr = dr.setRpt(FullValidator.fix(dr.getRpt(), oddl.getEr(), ufSchema));
          grs = toGrs(dr);
          result = FullValidator.validate(grs);
          // Both checks must pass; && skips the UF schema check once the GRS check has failed.
          result = result && FullValidator.validate(ufSchema);
          rs = dr.getRpt();
        }
        else {
          LorvotecUfn ufn = tryReadUfn(path);
          if(ufn != null) {
            // A UFN file leaves rs null, so a success only logs the OK message and no query is
            // extracted.
            result = FullValidator.validate(ufn);
          }
        }
      }
      
      if(result) {
        println("File is OK");
        // rs is set only in the GRS and data-report branches, and both also set grs, so grs is
        // non-null below.
        if(rs != null) {
          // Without an ODDL part the report's own ER schema is used, as the designer saves it;
          // toGrs copies the possibly missing ODDL, so the empty fallback is needed here as well.
          ODDLCompact oddlCompact = grs.tryGetOddl();
          ODLIntf odlIntf = ODLFactory.create();
          ODDLSchema oddl = grs.tryGetOddlSchema();
          // A stored compact ODDL takes precedence over an already expanded schema, and the empty
          // fallback is expanded only when neither exists.
          if(oddlCompact != null || oddl == null) {
            oddl = odlIntf.expand(oddlCompact != null ? oddlCompact : getEmptyOddl());
          }
          // The ER schema is brought in line with the mapping before the query extractor reads it.
          oddl = odlIntf.synchERSchemaToMapping(oddl, true);
          RSQuery query = LogicFactory.createQueryExtractor().extractQueryWithoutFix(rs, oddl.getEr());
          // A report over XML data reads no tables, so it gets no script.
          if(oddl.getMapping().isSql()) {
            writeQuery(query, oddl);
          }
        }
      }
      else {
        println("File has wrong format");
      }
    }
  }
  
  /**
   * All output, including the generated script, is logged as application info messages.
   */
  private static void println(String msg) {
    LorvotecLogFact.getInstance().log(InfoMsgType.createAppInfo(), msg);
  }
  
  private static ODDLCompact getEmptyOddl() {
    return ODDLCompact.create(EntitiesCompact.EMPTY, RelsCompact.EMPTY, FunctionMapping.EMPTY);
  }
  
  private static void writeQuery(RSQuery query, ODDLSchema oddlSchema) {
    String sql = SQLTableExtractor.generateTables(query, oddlSchema);
    println(sql);
  }
  
  /**
   * Any exception from parsing or mapping becomes null, so main falls through to the next format.
   */
  private static DataReport tryReadDataReport(String path) {
    File file = new File(path);
    if(!file.exists()) {
      return null;
    }
    else {
      try {
        return readDataReport(path);
      }
      catch(Exception e) {
        return null;
      }
    }
  }
  
  private static LorvotecGrs toGrs(DataReport dr) {
    // Only the report, data, compact ODDL and arguments carry over; every other slot is null, and
    // the database server option is none.
    return LorvotecGrs.create(dr.getRpt(), dr.getData(), null, dr.tryGetOddl(), null, dr.getArgs(), null, DatabaseServerOption.createNone(), null);
  }
  
  private static LorvotecGrs tryReadGrs(String path) {
    File file = new File(path);
    if(!file.exists()) {
      return null;
    }
    else {
      try {
        return readGrs(path);
      }
      catch(Exception e) {
        return null;
      }
    }
  }
  
  private static LorvotecUfn tryReadUfn(String path) {
    File file = new File(path);
    if(!file.exists()) {
      return null;
    }
    else {
      try {
        return readUfn(path);
      }
      catch(Exception e) {
        return null;
      }
    }
  }
  
  private static DataReport readDataReport(String path) {
    lorvotec.fileformat.DataReport.Constr constr = lorvotec.fileformat.DataReport.constructor();
    // The parsed XML fills the constructor, with lengths converted by
    // LengthConverter.CONVERTER_COL, and the disposed result is then mapped to the report-schema
    // type.
    SchemaXML.readXMLFile(path, lorvotec.fileformat.DataReport.SCHEMA, "DataReport", constr.asUntyped(), LengthConverter.CONVERTER_COL);
    return MapperFromFF.map(constr.dispose());
  }
  
  private static LorvotecGrs readGrs(String path) {
    lorvotec.fileformat.LorvotecGrs.Constr constr = lorvotec.fileformat.LorvotecGrs.constructor();
    SchemaXML.readXMLFile(path, lorvotec.fileformat.LorvotecGrs.SCHEMA, "LorvotecGrs", constr.asUntyped(), LengthConverter.CONVERTER_COL);
    return MapperFromFF.map(constr.dispose());
  }
  
  private static LorvotecUfn readUfn(String path) {
    lorvotec.fileformat.LorvotecUfn.Constr constr = lorvotec.fileformat.LorvotecUfn.constructor();
    SchemaXML.readXMLFile(path, lorvotec.fileformat.LorvotecUfn.SCHEMA, "LorvotecUfn", constr.asUntyped(), LengthConverter.CONVERTER_COL);
    return MapperFromFF.map(constr.dispose());
  }
}
