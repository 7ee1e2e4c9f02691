/*
 * Cuts an ODDL schema down to the part a report schema uses. The ER schema is first synchronised
 * with the mapping. Two queries are then built: one extracted from the report with primary-key
 * information, and one from the report's entity parameters via RSQueryCreator. ODLFactory extracts
 * the ER subset each query needs, the two subsets are merged, and the XML or SQL mapping is
 * narrowed to the merged ER schema. The merge helpers fold each entry of the first set into the
 * second, and entities present in both are combined attribute by attribute.
 */
package lorvotec.ui.appLogic.mgrs.helpers;

import lorvotec.logic.factory.LogicFactory;
import lorvotec.odl.ODLFactory;
import lorvotec.odl.helpers.PrimaryKeyHelper;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.ERSchemaWithPKInfo;
import lorvotec.odl.intf.types.erschema.Entity;
import lorvotec.odl.intf.types.erschema.EntityDefs;
import lorvotec.odl.intf.types.erschema.EntsWithoutPK;
import lorvotec.odl.intf.types.erschema.FunctionDefs;
import lorvotec.odl.intf.types.erschema.Mapping;
import lorvotec.odl.intf.types.erschema.ODDLSchema;
import lorvotec.odl.intf.types.erschema.RecAttrType;
import lorvotec.odl.intf.types.erschema.RelationshipDefs;
import lorvotec.odl.intf.types.query.RSQuery;
import lorvotec.reportschema.document.ReportSchema;

import ocean.common.Err;

public class OddlExtractor {

	public static ODDLSchema extractSupportODDL(
			ODDLSchema oddl, boolean hierarchySupport, ReportSchema rs) {
		// The synchronised schema replaces oddl, so the ER schema, the primary-key info and the
		// later mapping narrowing all work from the synchronised form.
		oddl = ODLFactory.create().synchERSchemaToMapping(oddl, false);
		ERSchema er = oddl.getEr();
		EntsWithoutPK epks = PrimaryKeyHelper.createEntsWithoutPK( oddl.getMapping() );
		
		RSQuery q2 = LogicFactory.createQueryExtractor().extractQuery(rs, ERSchemaWithPKInfo.create(er, epks), null, hierarchySupport);
		RSQuery q1 = RSQueryCreator.createQuery(rs.getEntityParams(), oddl); 
		ERSchema erTmp;
		erTmp = ODLFactory.create().extractSupport(q2, oddl);
		// The subset from the report query q2 goes in as the first argument, so its entries are
		// the ones folded into the subset from the parameter query q1.
		er = merge(erTmp, ODLFactory.create().extractSupport(q1, oddl));
		Mapping ms = oddl.getMapping();
		Mapping ms2;
		// Only XML and SQL mappings are handled; any other Mapping makes Err.err() throw.
		if (ms.isXml())
			ms2 = Mapping.createXml( ODLFactory.create().narrowXml(ms.asXml(), er) );
		else if (ms.isSql())
			ms2 = Mapping.createSql( ODLFactory.create().narrowSql(ms.asSql(), er) );
		else
			throw Err.err();
		return ODDLSchema.create(er, ms2);
	}

	private static ERSchema merge(ERSchema ers1, ERSchema ers2) {
		EntityDefs eds1, eds2;
		eds1 = ers1.getEntities();
		RelationshipDefs rs1 = ers1.getRels();
		FunctionDefs fns1 = ers1.getFunctions();
		eds2 = ers2.getEntities();
		RelationshipDefs rs2 = ers2.getRels();
		FunctionDefs fns2 = ers2.getFunctions();
		return ERSchema.create(merge(eds1, eds2), merge(rs1, rs2), merge(fns1, fns2));
	}

	/**
	 * Each entities1 entry is put into the accumulating entities2 set. If the key already exists
	 * there, the existing entity is the base and gains the entities1 attributes it lacks. Entities
	 * found only in entities1 are added unchanged.
	 */
	private static EntityDefs merge(EntityDefs entities1, EntityDefs entities2) {
		EntityDefs  ents = entities1, eds = entities2;
		int sz = ents.size();
		EntityDefs.Entry[] entArr = ents.getAll();
		for (int i = 0; i < sz; ++i) {
			EntityDefs.Entry enCur = entArr[i];
			Err.errN(enCur);
			Entity cur = eds.tryGet(enCur.key);
			if (cur != null)
				cur = append(cur, enCur.value);
			else
				cur = enCur.value;
			eds = eds.put(enCur.key, cur);
		}
		return eds;
	}

	/**
	 * entCur is the entity from the second set and entOld the one from the first. For example,
	 * entCur with attributes {a,b} and entOld with {b,c} gives {a,b,c}, where b and every
	 * non-attribute property come from entCur.
	 */
	private static Entity append(Entity entCur, Entity entOld) {
		RecAttrType.Entry[] entries = entOld.getAttr().getAll();
		RecAttrType arCur = entCur.getAttr();
		for (int i = 0; i < entries.length; ++i) {
			RecAttrType.Entry entry = entries[i];
			Err.errN(entry);
			if ( ! arCur.hasKey(entry.key) )
				arCur = arCur.put(entry.key, entry.value);
		}
		return entCur.setAttr(arCur);
	}

	/**
	 * Puts every functions1 entry into functions2 in array order and returns the result.
	 * Relationships are merged the same way below, and the outcome for a key present in both
	 * depends on put.
	 */
	private static FunctionDefs merge(FunctionDefs functions1, FunctionDefs functions2) {
		FunctionDefs.Entry[] all = functions1.getAll();
		for (int i = 0; i < all.length; ++i) {
			FunctionDefs.Entry entry = all[i];
			Err.errN(entry);
			functions2 = functions2.put(entry.key, entry.value);
		}
		return functions2;
	}

	private static RelationshipDefs merge(RelationshipDefs rs1, RelationshipDefs rs2) {
		RelationshipDefs.Entry[] all = rs1.getAll();
		for (int i =0; i < all.length; ++i) {
			RelationshipDefs.Entry entry = all[i];
			Err.errN(entry);
			rs2 = rs2.put(entry.key, entry.value);
		}
		return rs2;
	}

}
