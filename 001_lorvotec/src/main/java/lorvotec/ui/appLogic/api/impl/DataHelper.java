/*
 * Fetches the complete data tree for a report schema in one pass. It syncs the schema's ER model
 * with its mapping, then derives a query from the report schema using the caller's privileges and
 * the source's hierarchy support. It runs that query with no row limit and unwraps the limited
 * result.
 */
package lorvotec.ui.appLogic.api.impl;

import lorvotec.logic.factory.LogicFactory;
import lorvotec.odl.ODLFactory;
import lorvotec.odl.intf.ODDLDataSource;
import lorvotec.odl.intf.types.datatypes.LimitedTreeData;
import lorvotec.odl.intf.types.datatypes.TreeData;
import lorvotec.odl.intf.types.erschema.AppODDLSchema;
import lorvotec.odl.intf.types.erschema.ERSchemaWithPKInfo;
import lorvotec.odl.intf.types.erschema.SchemaPrivileges;
import lorvotec.odl.intf.types.query.DataLimit;
import lorvotec.odl.intf.types.query.RSQuery;
import lorvotec.odl.intf.types.query.RSQueryArgs;
import lorvotec.reportschema.document.ReportSchema;

public class DataHelper {

  public static TreeData tryFetchData(
    AppODDLSchema oddl,
    ODDLDataSource dataSource,
    ReportSchema rs,
    RSQueryArgs queryArgs,
    SchemaPrivileges privilegesOrNull
    ) {
    // The schema is rebuilt from its mapping and the parameter reassigned, so query extraction and
    // the fetch below both see the same synchronised schema.
    oddl = oddl.setSchema(ODLFactory.create().synchERSchemaToMapping(oddl.getSchema(), true));
    RSQuery query = LogicFactory.createQueryExtractor().extractQuery(
      rs,
      ERSchemaWithPKInfo.create(oddl.getSchema().getEr(),oddl.getEntsWithoutPK()),
      privilegesOrNull,
      dataSource.hierarchySupport()
    );
    LimitedTreeData lData =dataSource.tryFetchData(oddl.getSchema(), query, queryArgs, DataLimit.createFetchAll());
    // A null from the data source is passed straight back to the caller instead of being
    // unwrapped.
    if (lData==null) return null;
    return lData.getData();
  }
  
 
}
