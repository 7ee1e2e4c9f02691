/*
 * Bundles a schema with a query computer built over data read through a result-sets reader,
 * together with the row limit used for that read. Construction reads the schema, then the tree
 * data at that limit, then builds the computer, and returns null if any step gives null. The
 * static accessors accept null and return null for it, so callers can keep a possibly-null
 * instance and pass it straight through.
 */
package lorvotec.odl_xml.client_side_data_source;

import lorvotec.odl.intf.types.datatypes.TreeData;
import lorvotec.odl.intf.types.erschema.ODDLSchema;
import lorvotec.odl.intf.types.query.DataLimit;
import lorvotec.odl_xml.engine.XmlQueryComputer;
import lorvotec.odl_xml.resultSets.intf.ResultSetsReader;

public class ODDLSchemaAndComputer {

    /**
     * Used when no limit is given, so at most 50 rows are read.
     */
    private static final DataLimit DEFAULT_DATA_LIMIT =
            DataLimit.createRowLimit(50);
    private final ODDLSchema schema;
    private final XmlQueryComputer computer;
    private final DataLimit dataLimit;

    private ODDLSchemaAndComputer(ODDLSchema schema, XmlQueryComputer computer,
            DataLimit dataLimit) {
        this.schema = schema;
        this.computer = computer;
        this.dataLimit = dataLimit;
    }

    public static ODDLSchemaAndComputer tryCreateSchemaAndComputer
            (ResultSetsReader rsReader) {
        return tryCreateSchemaAndComputer(rsReader, DEFAULT_DATA_LIMIT);
    }

    private static ODDLSchemaAndComputer tryCreateSchemaAndComputer
            (ResultSetsReader rsReader, DataLimit dataLimit) {
        ODDLSchema schema = rsReader.tryGetODDLSchema();
        if (schema == null) {
            return null;
        }
        TreeData data = rsReader.tryComputeTreeData(dataLimit);
        if (data == null){
            return null;
        }
        XmlQueryComputer computerOrNull = XmlQueryComputer
                .tryCreateXmlQueryComputer(data, schema.getEr(), schema.getMapping());
        if (computerOrNull == null){
            return null;
        }
        return new ODDLSchemaAndComputer(schema, computerOrNull, dataLimit);
    }

    public static ODDLSchema tryGetODDLSchema(ODDLSchemaAndComputer oOrNull) {
        ODDLSchemaAndComputer o = oOrNull;
        if(o == null){
            return null;
        }
        return o.schema;
    }

    public static XmlQueryComputer tryGetComputer(ODDLSchemaAndComputer oOrNull) {
        ODDLSchemaAndComputer o = oOrNull;
        if(o == null){
            return null;
        }
        return o.computer;
    }

    public static ODDLSchemaAndComputer trySetDataLimit(
            ODDLSchemaAndComputer oOrNull, DataLimit dataLimit, ResultSetsReader rsReader) {
        if(oOrNull == null){
            return null;
        }
        // Example: an instance read at the 50-row default and asked again for 50 rows is returned
        // as it is. Asked for 100 rows, the data is reread and a new computer is built, or null is
        // returned if that fails.
        if(dataLimit.eq(oOrNull.dataLimit)){
            return oOrNull;
        }
        return tryCreateSchemaAndComputer(rsReader, dataLimit);
    }
}
