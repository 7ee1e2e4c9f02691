/*
 * Reconciles the ER part of a schema with its SQL mapping, keeping only entities, attributes,
 * functions and relationships the mapping covers, and deleting mapping entries whose ER
 * counterpart is dropped. The constructor first filters the mapping: in strict mode, entity and
 * function entries whose status is not ok are removed. Processing then reads and replaces the
 * shared mapping field. Entities go first, functions are checked against the surviving entities,
 * and relationships go last, so entities dropped earlier are already absent when relationship
 * endpoints are checked. XML mappings pass through unchanged.
 */
package lorvotec.odl.impl.utils;

import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.EntitiesSQLMapping;
import lorvotec.odl.intf.types.erschema.Entity;
import lorvotec.odl.intf.types.erschema.EntityDefs;
import lorvotec.odl.intf.types.erschema.EntitySQLMapping;
import lorvotec.odl.intf.types.erschema.EqCond;
import lorvotec.odl.intf.types.erschema.EqConds;
import lorvotec.odl.intf.types.erschema.FunctionDefs;
import lorvotec.odl.intf.types.erschema.FunctionMapping;
import lorvotec.odl.intf.types.erschema.FunctionParams;
import lorvotec.odl.intf.types.erschema.Mapping;
import lorvotec.odl.intf.types.erschema.ODDLSchema;
import lorvotec.odl.intf.types.erschema.RecAttrType;
import lorvotec.odl.intf.types.erschema.RelSQLMapping;
import lorvotec.odl.intf.types.erschema.Relationship;
import lorvotec.odl.intf.types.erschema.RelationshipDefs;
import lorvotec.odl.intf.types.erschema.ReturnType;
import lorvotec.odl.intf.types.erschema.SQLEntityStatus;
import lorvotec.odl.intf.types.erschema.SQLFuncStatus;
import lorvotec.odl.intf.types.erschema.SQLFunction;
import lorvotec.odl.intf.types.erschema.SQLMapping;

import ocean.common.Err;

/**
 *  Usuwa ze schematu ER i z mapowania SQL obiekty, które nie mają odpowiednika w mapowaniu;
 *  w trybie strict usuwa też mapowania o statusie innym niż ok.
 */
public class ERSchemaToMappingSynch {

	/**
	 * Each removal assigns the returned mapping back here; the final value goes into the resulting
	 * schema.
	 */
	private SQLMapping mapping;

	private ERSchemaToMappingSynch(SQLMapping mapping, boolean strict) {
		// Status filtering runs before any ER check, so entities and functions with a non-ok
		// status count as unmapped.
		this.mapping=process(mapping, strict);
	}

	public static ODDLSchema process(ODDLSchema oddl, boolean strict) {
		Mapping m=oddl.getMapping();
		if (m.isSql())
			return new ERSchemaToMappingSynch(m.asSql(), strict).process(oddl.getEr());
		else if (m.isXml())
			return oddl; 
		else
			throw Err.errM(m);
	} 

	private ODDLSchema process(ERSchema er) {
		// Kept in a local because function return types are checked against the pruned set, not
		// the original.
		EntityDefs entities=process(er.getEntities());
		er=er.setEntities(entities);
		er=er.setFunctions(process(er.getFunctions(), entities));
		er=er.setRels(process(er.getRels()));
		return ODDLSchema.create(er, Mapping.createSql(mapping));
	}
	
	private RelationshipDefs  process(RelationshipDefs rels) {
		RelationshipDefs.Entry[] a=rels.getAll();

		RelationshipDefs newRels=RelationshipDefs.EMPTY;
		for (int i=0; i<a.length; i++) {
			RelationshipDefs.Entry e=a[i];
			Err.errN(e);

			// Kept only if the mapping has an entry under the key, both endpoint entities are
			// still mapped, and every join condition names mapped attributes; otherwise the
			// mapping entry is removed too.
			if (checkRel(e))
				newRels=newRels.put(e.key, e.value);
			else
				mapping=mapping.setRels(mapping.getRels().remove(e.key));
		}		
		
		return newRels;
	}

	private boolean checkRel(RelationshipDefs.Entry e) {
		if (!checkRelKey(e.key))
			return false;

		return checkRel(e.key, e.value);
	}

	private boolean checkRel(String relKey, Relationship rel) {
		final String entFrom=rel.getEntFrom().getEntityName();
		final String entTo=rel.getEntTo().getEntityName();

		if (!checkEntKey(entFrom))
			return false;
		
		if (!checkEntKey(entTo))
			return false;

		return checkRelEqConds(relKey, entFrom, entTo);
	}

	private boolean checkRelEqConds(String relKey, final String entFrom, final String entTo) {
		RelSQLMapping m=mapping.getRels().tryGet(relKey);
		if (m==null)
			return false;
		
		EqConds eqConds=m.getConds();
		// Each condition pairs an attribute of the from-entity with one of the to-entity; an empty
		// list passes.
		for (int i=0; i<eqConds.size(); i++) {
			EqCond eqCond=eqConds.get(i);
			if (!checkEntAttr(entFrom, eqCond.getCol1()) || !checkEntAttr(entTo, eqCond.getCol2())) 
				return false; 
		}
		
		return true;
	}

	private FunctionDefs process(FunctionDefs functions, EntityDefs entities) {
		FunctionDefs.Entry[] a=functions.getAll();
		
		FunctionDefs newFunctions=FunctionDefs.EMPTY;
		for (int i=0; i<a.length; i++) {
			FunctionDefs.Entry e=a[i];
			Err.errN(e);

			if (checkFunct(e, entities))
				newFunctions=newFunctions.put(e.key, e.value);
			else
				mapping=mapping.setFunctions(mapping.getFunctions().remove(e.key));
		}
		
		return newFunctions;
	}

	private boolean checkFunct(FunctionDefs.Entry e, EntityDefs entities) {
		// The mapping needs a function under the same key whose definition has parameters equal to
		// the ER ones.
		if (!checkFunctKey(e.key, e.value.getParams()))
			return false;
		
		ReturnType retType=e.value.getReturnType();
		return checkRetType(e.key, retType, entities);
	}

	private boolean checkRetType(String functKey, ReturnType returnType, EntityDefs entities) {
		// A table return requires a surviving entity under the function's key that is marked as a
		// return entity; any other unlisted kind throws.
		if (returnType.isSimple())
			;
		else if (returnType.isTable())
			return checkFunctRet(functKey, entities);
		else if (returnType.isUnknown())
			;
		else
			throw Err.errM(returnType);
		return true;
	}

	private EntityDefs process(EntityDefs ents) {
		EntityDefs.Entry[] a=ents.getAll();
		
		EntityDefs newEnts=EntityDefs.EMPTY;
		for (int i=0; i<a.length; i++) {
			final EntityDefs.Entry e=a[i];
			Err.errN(e);
			
			// Null drops the whole entity and its mapping entry; attributes dropped inside
			// tryProcess are removed only from the ER entity.
			EntityDefs.Entry x=tryProcess(e); 
			if (x!=null)
				newEnts=newEnts.put(e.key, x.value);
			else
				mapping=mapping.setEntities(mapping.getEntities().remove(e.key));
		}
		
		return newEnts;
	}

	private EntityDefs.Entry tryProcess(EntityDefs.Entry e) {
		if (!checkEntKey(e.key))
			return null;

		Entity x=tryProcess(e.key, e.value); 
		if (x==null)
			return null;
		
		return new EntityDefs.Entry(e.key, x);
	}

	private Entity tryProcess(String entKey, Entity e) {
		// A return entity additionally needs a mapped function with the same key.
		if (e.getIsReturnEntity())
			if (!checkFunctKey(entKey))
				return null;

		RecAttrType attrs=e.getAttr();
		RecAttrType.Entry[] aa=attrs.getAll();
		
		RecAttrType newAttrs=RecAttrType.EMPTY;
		// An entity with attributes a and b whose mapping lists only a keeps just a.
		for (int i=0; i<attrs.size(); i++) {
			RecAttrType.Entry a=aa[i];
			Err.errN(a);
			a=tryProcess(entKey, a);
			if (a!=null)
    			newAttrs=newAttrs.put(a.key, a.value);
		}
		
		return e.setAttr(newAttrs);
	}
	
	private RecAttrType.Entry tryProcess(String entKey, RecAttrType.Entry a) {
		if (!checkEntAttr(entKey, a.key))
			return null;
	
		return a;
	}

	private boolean checkRelKey(String key) {
		return mapping.getRels().tryGet(key)!=null;
	}
	
	private boolean checkFunctRet(String key, EntityDefs entities) {
		Entity e=entities.tryGet(key);
		if (e==null)
			return false;
		
		return e.getIsReturnEntity();
	}

	private boolean checkFunctKey(String key) {
		SQLFunction f=mapping.getFunctions().tryGet(key);
		return f==null?false:true;
	}
	
	
	private boolean checkFunctKey(String key, FunctionParams params) {
		SQLFunction f=mapping.getFunctions().tryGet(key);
		if (f==null)
			return false;
		
		return f.getDef().getParams().eq(params);
	}
	
	private boolean checkEntAttr(String entKey, String attrKey) {
		EntitySQLMapping m=mapping.getEntities().tryGet(entKey);
		if (m==null)
			return false;
		
		return m.getAttrs().tryGet(attrKey)!=null;
	}

	private boolean checkEntKey(String key) {
		EntitySQLMapping m=mapping.getEntities().tryGet(key);
		return m==null?false:true;
	}
	
	private static boolean checkMapping(EntitySQLMapping m) {
		SQLEntityStatus s=m.getStatus();
    	// Not-checked counts as unusable alongside wrong; any other status throws.
    	if (s.isOk())
    		return true;
    	else if (s.isWrong() || s.isNotChecked())
    		return false;
    	throw Err.errM(s);
	}
	
	private static boolean checkMapping(SQLFunction f) {
		SQLFuncStatus s=f.getStatus();
		if (s.isOk())
			return true;
		else if (s.isWrong())
			return false;
		else
			throw Err.errM(s);
	}
	
	private static SQLMapping process(SQLMapping mapping, boolean strict) {
		if (!strict)
			return mapping;

		return mapping
			.setEntities(process(mapping.getEntities()))
			.setFunctions(process(mapping.getFunctions()));
	}

	private static EntitiesSQLMapping process(EntitiesSQLMapping ents) {
		EntitiesSQLMapping.Entry[] a=ents.getAll();

		// The array is taken before removals and each result is assigned back, so every original
		// entry is visited.
		for (int i=0; i<a.length; i++) {
			EntitiesSQLMapping.Entry e=a[i];
			Err.errN(e);
			
			if (!checkMapping(e.value))
				ents=ents.remove(e.key);
		}
		
		return ents;
	}

	private static FunctionMapping process(FunctionMapping funcs) {
		FunctionMapping.Entry[] a=funcs.getAll();

		for (int i=0; i<a.length; i++) {
			FunctionMapping.Entry e=a[i];
			Err.errN(e);
			
			if (!checkMapping(e.value))
				funcs=funcs.remove(e.key);
		}
		
		return funcs;

	}

	

	
}
