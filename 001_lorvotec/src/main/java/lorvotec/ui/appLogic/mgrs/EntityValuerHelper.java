/*
 * Fetches the primary-key values and display values of every row of the entities described by the
 * entity params, and collects them into an Entities result. A query is built from the params and
 * passed through a query fixer. The fixer uses the ER schema, the entities without primary keys,
 * the optional privileges and the data source's hierarchy support. The fixed query is then fetched
 * with a 5000-row limit. The returned tree holds one array per entity name, and each array element
 * carries pk_ and ve_ prefixed scalar columns.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.odl.ODLFactory;
import lorvotec.odl.helpers.PrimaryKeyHelper;
import lorvotec.odl.intf.ODDLDataSource;
import lorvotec.odl.intf.QueryFixerIntf;
import lorvotec.odl.intf.QueryFixerLog;
import lorvotec.odl.intf.types.datatypes.ArrData;
import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.datatypes.FieldData;
import lorvotec.odl.intf.types.datatypes.LimitedTreeData;
import lorvotec.odl.intf.types.datatypes.TreeData;
import lorvotec.odl.intf.types.erschema.AttrRef;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.ERSchemaWithPKInfo;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.erschema.EntsWithoutPK;
import lorvotec.odl.intf.types.erschema.FieldAttrType;
import lorvotec.odl.intf.types.erschema.ODDLSchema;
import lorvotec.odl.intf.types.erschema.SchemaPrivileges;
import lorvotec.odl.intf.types.fixer.QueryFixerMsg;
import lorvotec.odl.intf.types.query.DataLimit;
import lorvotec.odl.intf.types.query.RSQuery;
import lorvotec.odl.intf.types.query.RSQueryArgs;
import lorvotec.reportschema.document.RSEntityParams;
import lorvotec.ui.appLogic.mgrs.helpers.RSQueryCreator;
import lorvotec.ui.appLogic.mgrs.types.DisplRepr;
import lorvotec.ui.appLogic.mgrs.types.DisplRepr1;
import lorvotec.ui.appLogic.mgrs.types.Entities;
import lorvotec.ui.appLogic.mgrs.types.Entity;
import lorvotec.ui.appLogic.mgrs.types.EntityElement;
import lorvotec.ui.appLogic.mgrs.types.EntityPKEntry;
import lorvotec.ui.appLogic.mgrs.types.Entrys;
import lorvotec.ui.appLogic.mgrs.types.Pks1;

import ocean.common.Err;

public class EntityValuerHelper {

	private final static DataLimit DEFAULT_LIMIT = DataLimit.createRowLimit(5000);

	static public Entities getEntitiesWithPks(RSEntityParams entityParams, ODDLSchema schema, ODDLDataSource dataSource,
			SchemaPrivileges privilegesOrNull) {

		RSQuery query = RSQueryCreator.createQuery(entityParams, schema);

		ERSchema erschema = schema.getEr();
		EntsWithoutPK entsWithoutPK = PrimaryKeyHelper.createEntsWithoutPK(schema.getMapping());

		// The fixer's messages are discarded by the log from mkFixerLog.
		QueryFixerIntf qf = ODLFactory.createQueryFixer(ERSchemaWithPKInfo.create(erschema, entsWithoutPK),
				privilegesOrNull, dataSource.hierarchySupport(), mkFixerLog());

		query = qf.fixQuery(query);

		LimitedTreeData limitedData = dataSource.tryFetchData(schema, query, RSQueryArgs.EMPTY, DEFAULT_LIMIT);
		// When no data comes back, the result is an empty Entities rather than an error.
		if (limitedData == null) {
			return Entities.EMPTY;
		}
		TreeData data = limitedData.getData();
		return getResult(data, schema);
	}

	private static QueryFixerLog mkFixerLog() {
		return new QueryFixerLog() {

			@Override
			public void addMsg(QueryFixerMsg msg) {
				// ignored
			}
		};
	}

	private static Entities getResult(TreeData data, ODDLSchema schema) {
		Entities ret = Entities.EMPTY;

		TreeData.Entry[] dataArr = data.getAll();

		for (int i = 0; i < dataArr.length; i++) {

			TreeData.Entry dataEntry = dataArr[i];
			Err.errN(dataEntry);
			FieldData fieldData = dataEntry.value;
			// The key of each top-level entry is used as the entity name for every element under
			// it.
			String name = dataEntry.key;

			Entity entity = tryGetEntity(fieldData, name, schema);
			// Entities whose data is null or an error are left out of the result.
			if (entity != null) {
				ret = ret.put(entity);
			}
		}

		return ret;
	}

	private static Entity tryGetEntity(FieldData fieldData, String entityName, ODDLSchema schema) throws Error {
		Entity entity = Entity.create(entityName, Entrys.EMPTY);

		// An entity's data must be an array. Scalar or ident data throws, while null or error data
		// drops the whole entity.
		if (fieldData.isScalar()) {
			throw Err.err();
		} else if (fieldData.isIdent()) {
			throw Err.err();
		} else if (fieldData.isArr()) {
			ArrData arrData = fieldData.asArr();
			for (int j = 0; j < arrData.size(); j++) {
				TreeData pkData = arrData.get(j);

				EntityElement entityElement = tryGetEntityElement(pkData, entityName, schema);
				// Elements that return null are skipped, and the entity keeps the remaining ones.
				if (entityElement != null) {
					entity = entity.setEntrys(entity.getEntrys().add(entityElement));
				}
			}
		} else if (fieldData.isNull() || fieldData.isError()) {
			return null;
		} else {
			throw Err.errM(fieldData);
		}
		return entity;
	}

	private static EntityElement tryGetEntityElement(TreeData pkData, String entityName, ODDLSchema schema) throws Error {
		TreeData.Entry[] varEntries = pkData.getAll();
		Pks1 pks = Pks1.EMPTY;
		DisplRepr displRep = DisplRepr.EMPTY;

		for (int k = 0; k < varEntries.length; k++) {
			TreeData.Entry varEntry = varEntries[k];
			Err.errN(varEntry);
			String varName = varEntry.key;
			FieldData varValues = varEntry.value;
			if (varValues.isScalar()) {
				String value = varValues.asScalar();

				// Example: the column pk_id becomes primary-key attribute id, and its type is
				// looked up in the ER schema. The column ve_name becomes display value name. A
				// column with any other prefix throws.
				if (varName.startsWith("pk_")) {
					varName = varName.substring(3);
					DataType type = getDatatype(EntityRef.create(entityName), AttrRef.create(varName), schema);

					pks = pks.put(EntityPKEntry.create(varName, value, type));
				} else if (varName.startsWith("ve_")) {
					varName = varName.substring(3);
					displRep = displRep.put(DisplRepr1.create(varName, value));
				} else {
					throw Err.err();
				}
			} else if (varValues.isIdent()) {
				throw Err.err();
			} else if (varValues.isArr()) {
				throw Err.err();
			} else if (varValues.isNull() || varValues.isError()) {
				// A null or error value in any column discards the whole element, including the
				// columns already read.
				return null;
			} else {
				throw Err.errM(varValues);
			}
		}
		return EntityElement.create(pks, displRep);
	}

	/**
	 * The stripped pk_ name must be an attribute of the named entity in the ER schema; its
	 * declared type becomes the key's type.
	 */
	private static DataType getDatatype(EntityRef entity, AttrRef attrRef, ODDLSchema schema) {
		lorvotec.odl.intf.types.erschema.Entity erEntity = schema.getEr().getEntities().tryGet(entity.getEntityName());
		Err.errN(erEntity);
		FieldAttrType attr = erEntity.getAttr().tryGet(attrRef.getKey());
		Err.errN(attr);
		return attr.getType();
	}

}
