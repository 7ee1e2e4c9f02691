/*
 * Holds, as static methods, the lookup and fetch logic that both client-side data sources share.
 * Each method takes the current query computer, which is null before data has been loaded. A null
 * computer yields a fixed fallback per call: an error option for first and last, a not-found
 * option for previous and next, and null for data fetches. Otherwise the computer finds a key
 * value for the reference. A found value is wrapped as a one-element parameter array named from
 * the schema's XML entity mapping, and a missing value yields an empty parameter array.
 */
package lorvotec.odl_xml.client_side_data_source;

import lorvotec.odl.intf.types.datatypes.LimitedTreeData;
import lorvotec.odl.intf.types.datatypes.TreeData;
import lorvotec.odl.intf.types.datatypes.TreeDataLimits;
import lorvotec.odl.intf.types.erschema.EntitiesXMLMapping;
import lorvotec.odl.intf.types.erschema.Mapping;
import lorvotec.odl.intf.types.erschema.ODDLSchema;
import lorvotec.odl.intf.types.parameters.OddlParameter;
import lorvotec.odl.intf.types.parameters.OddlParameterArray;
import lorvotec.odl.intf.types.parameters.OddlParameterArrayOption;
import lorvotec.odl.intf.types.query.DataLimit;
import lorvotec.odl.intf.types.query.RSQuery;
import lorvotec.odl.intf.types.query.RSQueryArgs;
import lorvotec.odl_xml.engine.XmlQueryComputer;
import lorvotec.odl_xml.helpers.XMLSchemaHelper;

import ocean.common.Err;

public class ClientSideDataSourceHelper {

    /**
     * Returns its argument unchanged; both data sources pass their stored schema through it.
     */
    public static ODDLSchema tryRetrieveODDL(ODDLSchema schemaOrNull) {
        return schemaOrNull;
    }

    public static OddlParameterArrayOption getFirstArgValue(String ref,
            ODDLSchema oddlSchema, XmlQueryComputer computerOrNull) {
        return getFirstOrLastArgValue(ref, oddlSchema, computerOrNull,
                true);
    }

    public static OddlParameterArrayOption getLastArgValue(String ref,
            ODDLSchema oddlSchema, XmlQueryComputer computerOrNull) {
        return getFirstOrLastArgValue(ref, oddlSchema, computerOrNull,
                false);
    }

    private static OddlParameterArrayOption getFirstOrLastArgValue(String ref,
            ODDLSchema oddlSchema, XmlQueryComputer computerOrNull, boolean forFirst) {
        if (computerOrNull == null) {
            tryRetrieveODDL(oddlSchema);
            return OddlParameterArrayOption.createError();
        }
        // A true forFirst asks the computer for the first key value of ref and a false one asks
        // for the last; both share the null and wrapping rules below.
        String val = forFirst ? computerOrNull.tryFindFirstKeyValue(ref) :
                computerOrNull.tryFindLastKeyValue(ref);
        if (val == null) {
            return OddlParameterArrayOption
                    .createParam(OddlParameterArray.EMPTY);
        }
        // The parameter name is the identifier XMLSchemaHelper derives from ref and the entity
        // mapping, so a schema whose mapping is not XML makes getMapping throw here.
        return OddlParameterArrayOption.createParam(OddlParameterArray.EMPTY
                .add(OddlParameter.create(XMLSchemaHelper.getID(ref,
                        getMapping(oddlSchema)), val)));
    }

    public static OddlParameterArrayOption getPreviousArgValue(
            OddlParameterArray currentArg, String ref,
            ODDLSchema oddlSchema, XmlQueryComputer computerOrNull) {
        return getPreviousOrNextArgValue(currentArg, ref, oddlSchema, computerOrNull, true);
    }

    public static OddlParameterArrayOption getNextArgValue(
            OddlParameterArray currentArg, String ref,
            ODDLSchema oddlSchema, XmlQueryComputer computerOrNull) {
        return getPreviousOrNextArgValue(currentArg, ref, oddlSchema, computerOrNull, false);
    }

    private static OddlParameterArrayOption getPreviousOrNextArgValue(
            OddlParameterArray currentArg, String ref,
            ODDLSchema oddlSchema, XmlQueryComputer computerOrNull, boolean forPrevious) {
        if (computerOrNull == null) {
            tryRetrieveODDL(oddlSchema);
            return OddlParameterArrayOption.createNotFound();
        }
        // Only the first element of currentArg is used as the starting key, so currentArg must
        // hold at least one parameter.
        String val = forPrevious ? computerOrNull.tryFindPreviousKeyValue(
                currentArg.get(0).getValue(), ref):
                computerOrNull.tryFindNextKeyValue(currentArg.get(0).getValue(), ref);
        // Null means the computer found no neighbouring key in that direction; this is reported as
        // an empty array, not as not-found.
        if (val == null) {
            return OddlParameterArrayOption
                    .createParam(OddlParameterArray.EMPTY);
        } else {
            return OddlParameterArrayOption.createParam(OddlParameterArray.EMPTY
                    .add(OddlParameter.create(
                            XMLSchemaHelper.getID(ref, getMapping(oddlSchema)),
                            val)));
        }
    }

    public static LimitedTreeData tryFetchData(ODDLSchema oddl,
            RSQuery query, RSQueryArgs args,
            DataLimit limit, XmlQueryComputer computerOrNull) {
        if (computerOrNull == null) {
            tryRetrieveODDL(oddl);
            return null;
        }
        TreeData data = computerOrNull.tryComputeRSQuery(oddl, query, args);
        // A null result from the computer is passed on unchanged to the caller.
        if (data == null) {
            return null;
        }
        return mkLimitedTreeData(data);
    }

    private static LimitedTreeData mkLimitedTreeData(TreeData data)
    {
        // Wraps the whole computed result together with an empty limits value.
        return LimitedTreeData.create(data, TreeDataLimits.EMPTY);
    }

    /**
     * Accepts only an XML mapping and returns its entities; an SQL mapping throws Err.err, and any
     * other kind throws Err.errM with the mapping.
     */
    private static EntitiesXMLMapping getMapping(ODDLSchema ResultSetsODDLSchema) {
        Mapping map = ResultSetsODDLSchema.getMapping();
        if (map.isSql()) {
            throw Err.err();
        }
        if (map.isXml()) {
            return map.asXml().getEntities();
        }
        throw Err.errM(map);
    }

}
