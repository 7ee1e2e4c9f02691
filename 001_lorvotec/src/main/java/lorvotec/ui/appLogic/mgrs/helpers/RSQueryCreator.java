/*
 * Builds a flat RSQuery that reads, for each entity referenced by report entity parameters, its
 * primary-key values and the display expressions of its parameters. Parameters are first grouped
 * by entity name. Each entity that has a primary key then becomes one iteration, under a root
 * node, over all its instances with an always-true filter. An iteration's variables are
 * pk_-prefixed key-attribute reads followed by ve_-prefixed display expressions. Entities without
 * a primary key produce no iteration, and the query's params and value params are empty.
 */
package lorvotec.ui.appLogic.mgrs.helpers;

import lorvotec.odl.helpers.PrimaryKeyHelper;
import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.datatypes.TypedValue;
import lorvotec.odl.intf.types.erschema.AttrRef;
import lorvotec.odl.intf.types.erschema.AttrRefs;
import lorvotec.odl.intf.types.erschema.EntitiesXMLMapping;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.erschema.EntitySQLMapping;
import lorvotec.odl.intf.types.erschema.Mapping;
import lorvotec.odl.intf.types.erschema.ODDLSchema;
import lorvotec.odl.intf.types.erschema.PKColumn;
import lorvotec.odl.intf.types.erschema.PKColumns;
import lorvotec.odl.intf.types.erschema.SQLMapping;
import lorvotec.odl.intf.types.erschema.XMLMapping;
import lorvotec.odl.intf.types.query.DomainExpr;
import lorvotec.odl.intf.types.query.EnvRef;
import lorvotec.odl.intf.types.query.EnvRefKind;
import lorvotec.odl.intf.types.query.ForEntity;
import lorvotec.odl.intf.types.query.ForExpr;
import lorvotec.odl.intf.types.query.LinkPath;
import lorvotec.odl.intf.types.query.OrderedForExpr;
import lorvotec.odl.intf.types.query.QueryIter;
import lorvotec.odl.intf.types.query.QueryIters;
import lorvotec.odl.intf.types.query.QueryVar;
import lorvotec.odl.intf.types.query.QueryVarExpr;
import lorvotec.odl.intf.types.query.QueryVars;
import lorvotec.odl.intf.types.query.RSQuery;
import lorvotec.odl.intf.types.query.RSQueryArgHelper;
import lorvotec.odl.intf.types.query.RSQueryNode;
import lorvotec.odl.intf.types.query.RSQueryParams;
import lorvotec.odl.intf.types.query.RSQueryValueParams;
import lorvotec.odl.intf.types.query.SortOrder;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.odl.intf.types.query.ValueExprWithText;
import lorvotec.reportschema.document.RSEntitiesWithParams;
import lorvotec.reportschema.document.RSEntityParam;
import lorvotec.reportschema.document.RSEntityParams;
import lorvotec.reportschema.document.RSEntityWithParams;

import ocean.common.Err;

public class RSQueryCreator {

	/**
	 * Filter attached to every entity loop: a constant boolean true with empty text, so no
	 * instance is excluded.
	 */
	private static final ValueExprWithText TRUE_FILTER = ValueExprWithText.create("", ValueExpr.createConstVal( TypedValue.create("true", DataType.createBoolean()) ) );
	
	/**
	 * The prefixes keep key variables and display variables apart; for example, key column id
	 * becomes pk_id and parameter title Name becomes ve_Name.
	 */
	public static final String PK_PREFIX = "pk_";
	public static final String VE_PREFIX = "ve_";
	
	/**
	 * Groups parameters by referenced entity name, keyed by title within each entity. For example,
	 * params t1 on E, t2 on E and t3 on F give E{t1,t2} and F{t3}.
	 */
	private static RSEntitiesWithParams getEntitiesWithParams(RSEntityParams entityParams) {
		
		RSEntitiesWithParams entsWithParams = RSEntitiesWithParams.EMPTY;
		
		RSEntityParam[] eparamsArr = entityParams.getAllValues();
		for (int epIx =0; epIx < eparamsArr.length; ++epIx) {
			RSEntityParam eparam = eparamsArr[epIx];
			Err.errN(eparam);
			RSEntityWithParams ent = entsWithParams.tryGet(eparam.getRef().getEntityName());
			if (ent != null) {
				// The entity returned by setParams is put back into entsWithParams; only after
				// that does the grouping hold the added parameter.
				ent = ent.setParams( ent.getParams().put(eparam.getTitle(), eparam) );
				entsWithParams = entsWithParams.put(ent);	
			} else {
				RSEntityWithParams newEnt = RSEntityWithParams.create(eparam.getRef().getEntityName(), RSEntityParams.EMPTY.put(eparam.getTitle(), eparam));
				entsWithParams = entsWithParams.put(newEnt);	
			}
		}// for
		return entsWithParams;		
	}

	public static RSQuery createQuery(RSEntityParams entityParams, ODDLSchema schema) {
		
		RSEntitiesWithParams entsWithParams = getEntitiesWithParams(entityParams);
		
		return createQuery(entsWithParams, schema);
	}

	private static RSQuery createQuery(RSEntitiesWithParams entsWithParams, ODDLSchema schema) {
		
		QueryIters iters = QueryIters.EMPTY;
		RSEntityWithParams[] entsWithParamsArr = entsWithParams.getAll();
		// The loop bound comes from entsWithParams.size() while the elements come from the
		// getAll() array, so the two must agree in length.
		for (int ex=0; ex < entsWithParams.size(); ++ex) {
			RSEntityWithParams entWithParam = entsWithParamsArr[ex];
			Err.errN(entWithParam);
			EntityRef entity = EntityRef.create(entWithParam.getEntity());
			ForEntity forEntity = ForEntity.create(DomainExpr.createAll(entity), TRUE_FILTER);
			// A null result means the entity has no primary key, and that entity is skipped
			// entirely.
			AttrRefs attrs = tryGetPkAttrs(entity, schema);
			if (attrs != null) {
				
				QueryVars vars = createQueryVars(entWithParam, attrs);
				
				ForExpr forExpr = ForExpr.createForEntity(forEntity);
				RSQueryNode entityNode = RSQueryNode.create(vars, QueryIters.EMPTY);
				
				// The iteration is named after the entity and has no sort order, and its child
				// node has variables but no nested iterations.
				QueryIter iter = QueryIter.create(entity.getEntityName(), OrderedForExpr.create(forExpr, SortOrder.EMPTY), entityNode);
				iters = iters.add(iter);

			}
		}
		// All entity iterations sit as siblings under a root that has no variables of its own.
		RSQueryNode rootNode = RSQueryNode.create(QueryVars.EMPTY, iters);
		
		return RSQuery.create(RSQueryParams.EMPTY, RSQueryValueParams.EMPTY, rootNode);
	}

	/**
	 * Key variables come first, in key-column order, followed by display variables in parameter
	 * order. A parameter without a display expression adds no variable.
	 */
	private static QueryVars createQueryVars(RSEntityWithParams entWithParam, AttrRefs attrs) {
		EntityRef entity = EntityRef.create(entWithParam.getEntity());
		QueryVars vars = QueryVars.EMPTY;
		for ( int vx =0; vx < attrs.size(); ++vx ) {
			AttrRef attr = attrs.get(vx);
			// Each key attribute is read from the entity's own iteration environment with an empty
			// link path and is always typed as a string.
			ValueExpr expr = ValueExpr.mkAttribute(EnvRef.create(EnvRefKind.mkLocal(0, 0), entity), attr, LinkPath.EMPTY, DataType.createString() );
			QueryVar var = QueryVar.create(PK_PREFIX+attr.getKey(), QueryVarExpr.createValueExpr(expr));
			vars = vars.add(var);
		}
		RSEntityParam[] params = entWithParam.getParams().getAllValues();
		for (int parIx =0; parIx < params.length; ++parIx) {
			RSEntityParam eparam = params[parIx];
			Err.errN(eparam);
			ValueExpr displExpr = eparam.tryGetDisplayExpr();
			if (displExpr != null) {
				QueryVar var = QueryVar.create(VE_PREFIX+eparam.getTitle(), QueryVarExpr.createValueExpr(displExpr));
				vars = vars.add(var);
			}
		}
		return vars;
	}

	/**
	 * Returns null when PrimaryKeyHelper reports no key; otherwise returns one AttrRef per key
	 * column, named by the column's SQL column. A key with zero columns therefore gives EMPTY, not
	 * null.
	 */
	private static AttrRefs tryGetPkAttrs(EntityRef entity, ODDLSchema schema) {
		
		AttrRefs ret = null;
		
		Mapping mapping = schema.getMapping();
		if ( PrimaryKeyHelper.hasPK(entity.getEntityName(), schema) ) {
			
			PKColumns pkCols = getPKCols(entity, mapping);
			
			ret = AttrRefs.EMPTY;
			for (int i=0; i < pkCols.size(); ++i) {
				PKColumn pkCol = pkCols.get(i);
				ret = ret.add(AttrRef.create(pkCol.getSqlColumn()));
			}
		}
		return ret;
	}
	
	/**
	 * For an SQL mapping the entity must appear in the mapping's entities or Err.err() throws. For
	 * an XML mapping the columns come from RSQueryArgHelper, and any other mapping kind throws
	 * with the mapping.
	 */
	public static PKColumns getPKCols(EntityRef entity, Mapping mapping)
			throws Error {
		PKColumns pkCols = PKColumns.EMPTY;
		if (mapping.isSql()) {
			SQLMapping sqlMapping = mapping.asSql();
			EntitySQLMapping eninf = sqlMapping.getEntities().tryGet( entity.getEntityName() );
			if (eninf == null) {
				throw Err.err();
			}
			pkCols = eninf.getPkCols();
		} else if (mapping.isXml()) {
			XMLMapping xmlMapping = mapping.asXml();
			EntitiesXMLMapping entitiesXmlMapping = xmlMapping.getEntities();
			pkCols = RSQueryArgHelper.getXMLPKColumns(entity, entitiesXmlMapping);
		}
		else
			throw Err.errM(mapping);
		return pkCols;
	}

}
