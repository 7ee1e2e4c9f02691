/*
 * Merges an app schema into a base schema, with the base winning wherever both define the same
 * name. The ER part is merged first, then the mapping, and the combined schema goes to
 * ProcResAppender with the inverted sameServer flag. Entities with a shared name are merged
 * attribute by attribute; relationships, functions and relationship mappings from the app are only
 * added under names the base lacks. In the SQL mapping, new app entities are marked not-checked if
 * they come from a user query and wrong otherwise, existing entities that gain attributes are
 * marked wrong, and new app functions are marked wrong. When either side's mapping is not SQL, the
 * base mapping is kept as is.
 */
package lorvotec.odl.impl.utils;

import lorvotec.odl.intf.types.erschema.AttrsSQLMapping;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.EntitiesSQLMapping;
import lorvotec.odl.intf.types.erschema.Entity;
import lorvotec.odl.intf.types.erschema.EntityDefs;
import lorvotec.odl.intf.types.erschema.EntitySQLMapping;
import lorvotec.odl.intf.types.erschema.Function;
import lorvotec.odl.intf.types.erschema.FunctionDefs;
import lorvotec.odl.intf.types.erschema.FunctionMapping;
import lorvotec.odl.intf.types.erschema.Mapping;
import lorvotec.odl.intf.types.erschema.ODDLSchema;
import lorvotec.odl.intf.types.erschema.RecAttrType;
import lorvotec.odl.intf.types.erschema.RelationshipDefs;
import lorvotec.odl.intf.types.erschema.RelsSQLMapping;
import lorvotec.odl.intf.types.erschema.SQLEntityStatus;
import lorvotec.odl.intf.types.erschema.SQLFuncStatus;
import lorvotec.odl.intf.types.erschema.SQLFunction;
import lorvotec.odl.intf.types.erschema.SQLMapping;
import lorvotec.odl.intf.types.erschema.SQLTableDef;

import ocean.common.Err;

public class ODDLAppender {

	public static ODDLSchema append(ODDLSchema baseOddl, ODDLSchema appOddl, boolean sameServer) {
		ERSchema erSchema = append(baseOddl.getEr(), appOddl.getEr());

		Mapping mapping = append(baseOddl.getMapping(), appOddl.getMapping());

		ODDLSchema oddl = ODDLSchema.create(erSchema, mapping);

		// The merged schema is passed together with the original app schema, so ProcResAppender
		// can still see the app's own definitions.
		oddl = ProcResAppender.append(oddl, appOddl, !sameServer);

		return oddl;
	}

	private static ERSchema append(ERSchema baseEr, ERSchema appEr) {
		EntityDefs ents = append(baseEr.getEntities(), appEr.getEntities());
		RelationshipDefs rels = append(baseEr.getRels(), appEr.getRels());
		FunctionDefs functs = append(baseEr.getFunctions(), appEr.getFunctions());

		baseEr = baseEr.setEntities(ents).setRels(rels).setFunctions(functs);

		return baseEr;
	}

	/**
	 * Base attribute types win: base {a:int} merged with app {a:string, b:date} gives {a:int,
	 * b:date}.
	 */
	private static Entity append(Entity baseEnt, Entity appEnt) {
		RecAttrType baseAttrs = baseEnt.getAttr();

		RecAttrType.Entry[] entries = appEnt.getAttr().getAll();

		for (int i = 0; i < entries.length; i++) {
			RecAttrType.Entry entry = entries[i];
			Err.errN(entry);
			
			if (baseAttrs.hasKey(entry.key) == false) {
				baseAttrs = baseAttrs.put(entry.key, entry.value);
			}
		}

		return baseEnt.setAttr(baseAttrs);
	}

	/**
	 * A shared entity gets its attributes merged; an entity only the app defines is copied
	 * unchanged.
	 */
	private static EntityDefs append(EntityDefs baseEnts, EntityDefs appEnts) {
		int size = appEnts.size();

		EntityDefs.Entry[] entities = appEnts.getAll();

		for (int i = 0; i < size; i++) {
			EntityDefs.Entry entry = entities[i];
			Err.errN(entry);
			
			Entity retEnt = baseEnts.tryGet(entry.key);

			if (retEnt != null) {
				retEnt = append(retEnt, entry.value);
			} else {
				retEnt = entry.value;
			}

			baseEnts = baseEnts.put(entry.key, retEnt);
		}

		return baseEnts;
	}

	/**
	 * App relationships are added only under names the base lacks.
	 */
	private static RelationshipDefs append(RelationshipDefs baseRels, RelationshipDefs appRels) {
		RelationshipDefs.Entry[] rels = appRels.getAll();

		for (int i = 0; i < rels.length; i++) {
			RelationshipDefs.Entry entry = rels[i];
			Err.errN(entry);

			if (baseRels.hasKey(entry.key) == false) {
				baseRels = baseRels.put(entry.key, entry.value);
			}
		}

		return baseRels;
	}

	/**
	 * A function defined in both keeps the base definition; app definitions are never merged into
	 * it.
	 */
	private static FunctionDefs append(FunctionDefs baseFuncts, FunctionDefs appFuncts) {
		int size = appFuncts.size();

		FunctionDefs.Entry[] functs = appFuncts.getAll();

		for (int i = 0; i < size; i++) {
			FunctionDefs.Entry entry = functs[i];
			Err.errN(entry);
			
			Function baseEnt = baseFuncts.tryGet(entry.key);

			if (baseEnt == null) {
				baseFuncts = baseFuncts.put(entry.key, entry.value);
			}
		}

		return baseFuncts;
	}

	/**
	 * Only SQL into SQL is merged; an XML app mapping or an XML base mapping leaves the base
	 * mapping returned unchanged.
	 */
	private static Mapping append(Mapping baseMapping, Mapping appMapping) {
		if (appMapping.isSql()) {
			if (baseMapping.isSql()) {
				return Mapping.createSql(append(baseMapping.asSql(), appMapping.asSql()));
			} else {
				return baseMapping;
			}
		} else if (appMapping.isXml()) {
			return baseMapping;
		} else {
			throw Err.errM(appMapping);
		}
	}

	/**
	 * Starting from baseMapping keeps any other settings it carries while the three parts are
	 * replaced.
	 */
	private static SQLMapping append(SQLMapping baseMapping, SQLMapping appMapping) {
		EntitiesSQLMapping baseEntities = baseMapping.getEntities();
		EntitiesSQLMapping appEntities = appMapping.getEntities();
		EntitiesSQLMapping entities = append(baseEntities, appEntities);

		FunctionMapping baseFuncs = baseMapping.getFunctions();
		FunctionMapping appFuncs = appMapping.getFunctions();
		FunctionMapping funcs = append(baseFuncs, appFuncs);

		RelsSQLMapping rels = append(baseMapping.getRels(), appMapping.getRels());

		return baseMapping.setEntities(entities).setRels(rels).setFunctions(funcs);
	}

	private static RelsSQLMapping append(RelsSQLMapping baseRels, RelsSQLMapping appRels) {
		RelsSQLMapping.Entry[] allAppRels = appRels.getAll();

		for (int i = 0; i < allAppRels.length; i++) {
			RelsSQLMapping.Entry rel = allAppRels[i];
			Err.errN(rel);

			if (baseRels.hasKey(rel.key) == false) {
				baseRels = baseRels.put(rel.key, rel.value);
			}
		}

		return baseRels;
	}

	private static EntitiesSQLMapping append(EntitiesSQLMapping baseEntities, EntitiesSQLMapping appEntities) {
		EntitiesSQLMapping.Entry[] allAppEntities = appEntities.getAll();

		for (int i = 0; i < allAppEntities.length; i++) {
			EntitiesSQLMapping.Entry ent = allAppEntities[i];
			Err.errN(ent);
			
			EntitySQLMapping esm = ent.value;
			EntitySQLMapping baseEsm = baseEntities.tryGet(ent.key);

			if (baseEsm == null) {
				// Query-backed entries are the ones MappingChecker.checkUserQueries later
				// re-examines, so they get not-checked; table-name entries from the app are marked
				// wrong.
				if (isUserQuery(ent.value)) {
					esm = esm.setStatus(SQLEntityStatus.createNotChecked());

					baseEntities = baseEntities.put(ent.key, esm);
				} else {
					esm = esm.setStatus(SQLEntityStatus.createWrong());
					baseEntities = baseEntities.put(ent.key, esm);
				}
			} else {
				EntitySQLMapping newEsm = append(baseEsm, esm);

				// Only when the merge added attributes is the entry replaced and marked wrong; an
				// app entry adding nothing leaves the base entry and its status untouched.
				if (newEsm.eq(baseEsm) == false) {
					newEsm = newEsm.setStatus(SQLEntityStatus.createWrong());
					baseEntities = baseEntities.put(ent.key, newEsm);
				}
			}
		}

		return baseEntities;
	}

	private static FunctionMapping append(FunctionMapping baseFuncs, FunctionMapping appFuncs) {
		FunctionMapping.Entry[] allAppFuncs = appFuncs.getAll();

		for (int i = 0; i < allAppFuncs.length; i++) {
			FunctionMapping.Entry func = allAppFuncs[i];
			Err.errN(func);
			
			SQLFunction sf = func.value;
			SQLFunction baseSf = baseFuncs.tryGet(func.key);

			// New app functions are added already marked wrong; existing base functions keep their
			// status.
			if (baseSf == null) {
				sf = sf.setStatus(SQLFuncStatus.createWrong());
				baseFuncs = baseFuncs.put(func.key, sf);
			}
		}

		return baseFuncs;
	}

	/**
	 * Base attribute mappings keep their columns and positions; app attributes only fill names the
	 * base lacks.
	 */
	private static EntitySQLMapping append(EntitySQLMapping base, EntitySQLMapping app) {
		AttrsSQLMapping baseAttrs = base.getAttrs();

		AttrsSQLMapping.Entry[] entries = app.getAttrs().getAll();

		for (int i = 0; i < entries.length; i++) {
			AttrsSQLMapping.Entry entry = entries[i];
			Err.errN(entry);
			
			if (baseAttrs.hasKey(entry.key) == false) {
				baseAttrs = baseAttrs.put(entry.key, entry.value);
			}
		}

		return base.setAttrs(baseAttrs);
	}

	/**
	 * Same branch rule as MappingChecker.tryGetUserQuery: a table name is false, a query is true,
	 * anything else throws.
	 */
	private static boolean isUserQuery(EntitySQLMapping esm) {
		SQLTableDef sqlTableDef = esm.getSqlTable();
		if (sqlTableDef.isSqlTableName()) {
			return false;
		} else if (sqlTableDef.isSqlQuery()) {
			return true;
		} else {
			throw Err.errM(sqlTableDef);
		}
	}

}
