/*
 * Converts file-format erschema values into their odl-interface counterparts through a family of
 * static map overloads that call one another down the type tree. Keyed collections are rebuilt by
 * walking the getAll array and skipping null slots. Ordered lists are walked by index from 0 to
 * size(). Tagged variants test each case in turn and throw Err.errM when none matches. Field types
 * go to MapperOdlFromFF and entity, attribute and function references to MapperErschemaFromFF,
 * while tryMap overloads pass a null input straight through as null.
 */
package lorvotec.fileformat.mapper.helpers;

import lorvotec.fileformat.types.erschema.EntityPrivilege;
import lorvotec.fileformat.types.erschema.PrivilegeGroup;
import lorvotec.odl.intf.types.erschema.AttrCompact;
import lorvotec.odl.intf.types.erschema.AttrPrivileges;
import lorvotec.odl.intf.types.erschema.AttrRefs;
import lorvotec.odl.intf.types.erschema.AttrsCompact;
import lorvotec.odl.intf.types.erschema.DangerousFuncs;
import lorvotec.odl.intf.types.erschema.Entities;
import lorvotec.odl.intf.types.erschema.EntitiesCompact;
import lorvotec.odl.intf.types.erschema.EntityCompact;
import lorvotec.odl.intf.types.erschema.EqCond;
import lorvotec.odl.intf.types.erschema.EqConds;
import lorvotec.odl.intf.types.erschema.FunctKind;
import lorvotec.odl.intf.types.erschema.Function;
import lorvotec.odl.intf.types.erschema.FunctionMapping;
import lorvotec.odl.intf.types.erschema.FunctionParam;
import lorvotec.odl.intf.types.erschema.FunctionParams;
import lorvotec.odl.intf.types.erschema.FunctionRefs;
import lorvotec.odl.intf.types.erschema.GroupOption;
import lorvotec.odl.intf.types.erschema.GroupRef;
import lorvotec.odl.intf.types.erschema.Mode;
import lorvotec.odl.intf.types.erschema.ODDLCompact;
import lorvotec.odl.intf.types.erschema.PKColumnCompact;
import lorvotec.odl.intf.types.erschema.PKColumnsCompact;
import lorvotec.odl.intf.types.erschema.PrivilegeGroups;
import lorvotec.odl.intf.types.erschema.PrivilegeKind;
import lorvotec.odl.intf.types.erschema.Privileges;
import lorvotec.odl.intf.types.erschema.RelCompact;
import lorvotec.odl.intf.types.erschema.RelQty;
import lorvotec.odl.intf.types.erschema.Relationship;
import lorvotec.odl.intf.types.erschema.RelsCompact;
import lorvotec.odl.intf.types.erschema.ReturnType;
import lorvotec.odl.intf.types.erschema.SQLFuncStatus;
import lorvotec.odl.intf.types.erschema.SQLFunction;
import lorvotec.odl.intf.types.erschema.SchemaPrivileges;

import ocean.common.Err;

/**
 * Maps file format erschema types to their odl counterparts.
 */
public class MapperErschemaFromFFHelper {

	/**
	 * Builds the compact schema from three independently mapped parts: entities, relationships and
	 * the function mapping; no part depends on another's result.
	 */
	public static ODDLCompact map(lorvotec.fileformat.types.erschema.ODDLCompact o){
		return ODDLCompact.create(MapperErschemaFromFFHelper.map(o.getEntities()), MapperErschemaFromFFHelper
				.map(o.getRels()), MapperErschemaFromFFHelper.map(o.getFunctions()));
	};
	
	/**
	 * Walks the raw entry array rather than the keys, so null slots in it are skipped; each kept
	 * entry keeps its key unchanged and gets its value converted to an odl SQLFunction. For
	 * example, an array of three slots with one null yields a mapping with two entries.
	 */
	public static FunctionMapping map(lorvotec.fileformat.types.erschema.FunctionMapping e) {
		FunctionMapping res = FunctionMapping.EMPTY;
		lorvotec.fileformat.types.erschema.FunctionMapping.Entry[] dict = e.getAll();
		for (int i = 0; i<dict.length; i++){
			lorvotec.fileformat.types.erschema.FunctionMapping.Entry entry = dict[i];
			if (entry==null) continue;
			res = res.put(entry.key, MapperErschemaFromFFHelper.map(entry.value));
		}
		return res;
	}
	
	/**
	 * Same null-skipping walk as the function mapping, converting each entity value while copying
	 * its key as-is.
	 */
	private static EntitiesCompact map(lorvotec.fileformat.types.erschema.EntitiesCompact e) {
		EntitiesCompact res = EntitiesCompact.EMPTY;
		lorvotec.fileformat.types.erschema.EntitiesCompact.Entry[] dict = e.getAll();
		for (int i = 0; i<dict.length; i++){
			lorvotec.fileformat.types.erschema.EntitiesCompact.Entry entry = dict[i];
			if (entry==null) continue;
			res = res.put(entry.key, MapperErschemaFromFFHelper.map(entry.value));
		}
		return res;
	}
	
	/**
	 * The table comes from tryGetTable and is passed on unchanged, so an entity without a table
	 * stays without one; the return-entity flag is copied directly.
	 */
	private static EntityCompact map(lorvotec.fileformat.types.erschema.EntityCompact e) {
		return EntityCompact.create(e.tryGetTable(), 
				MapperErschemaFromFFHelper.map(e.getPkey()), 
				MapperErschemaFromFFHelper.map(e.getAttrs()), 
				e.getIsReturnEntity());
	}
	
	/**
	 * The cases are tested in the order In, Out, Inout, and exactly one variant is produced; an
	 * input matching none of them throws instead of defaulting.
	 */
	private static Mode map(lorvotec.fileformat.types.erschema.Mode m) {
		if (m.isIn()) {
			return Mode.createIn();
		}else if (m.isOut()) {
			return Mode.createOut();
		}else if (m.isInout()) {
			return Mode.createInout();
		}else {
			throw Err.errM(m);
		}
	}
	
	private static FunctionParam map(lorvotec.fileformat.types.erschema.FunctionParam fp) {
		return FunctionParam.create(
				fp.getName(),
				MapperOdlFromFF.map(fp.getType()),
				map(fp.getMode())
			);
	}
	
	/**
	 * Rebuilds the list in source order by appending each converted column, so index i in the
	 * result matches index i in the input.
	 */
	private static PKColumnsCompact map(lorvotec.fileformat.types.erschema.PKColumnsCompact r) {
		PKColumnsCompact res = PKColumnsCompact.EMPTY;
		for (int i = 0; i<r.size(); i++){
			res = res.add(MapperErschemaFromFFHelper.map(r.get(i)));
		}
		return res;
	}
	
	/**
	 * SQL column name and SQL type are copied as strings; only the field type needs conversion
	 * through MapperOdlFromFF.
	 */
	private static PKColumnCompact map(lorvotec.fileformat.types.erschema.PKColumnCompact p) {
		return PKColumnCompact.create(
			p.getSqlCol(),
			p.getSqlType(),
			MapperOdlFromFF.map(p.getType())
			);
	};
	
	/**
	 * The status is not read from the source: every SQL function converted here is given the Ok
	 * status, whatever its definition or kind.
	 */
	private static SQLFunction map(lorvotec.fileformat.types.erschema.SQLFunction f) {
		return SQLFunction.create(f.getName(), MapperErschemaFromFFHelper.map(f.getDef()), 
				MapperErschemaFromFFHelper.map(f.getKind()), SQLFuncStatus.createOk());
	}
	
	/**
	 * Public entry point used by the function mapping conversion, and reachable from other
	 * mappers, that converts the parameter list and the return type separately.
	 */
	public static Function map(lorvotec.fileformat.types.erschema.Function f) {
		return Function.create(map(f.getParams()), map(f.getReturnType()));
	}
	
	private static FunctionParams map(lorvotec.fileformat.types.erschema.FunctionParams r) {
		FunctionParams res = FunctionParams.EMPTY;
		for (int i = 0; i<r.size(); i++){
			res = res.add(MapperErschemaFromFFHelper.map(r.get(i)));
		}
		return res;
	}
	
	/**
	 * Only the Func and Proc cases are recognised; any other variant throws through Err.errM.
	 */
	private static FunctKind map(lorvotec.fileformat.types.erschema.FunctKind f) {
		if (f.isFunc()) {
			return FunctKind.createFunc();
		}else if(f.isProc()) {
			return FunctKind.createProc();
		}else {
			throw Err.errM(f);
		}
	};

	/**
	 * Only the Simple case carries a payload, a field type converted through MapperOdlFromFF;
	 * Table and Unknown are created empty, and anything else throws.
	 */
	private static ReturnType map(lorvotec.fileformat.types.erschema.ReturnType r) {
		if (r.isSimple()) {
			return ReturnType.createSimple(MapperOdlFromFF.map(r.asSimple()));
		}else if (r.isTable()) {
			return ReturnType.createTable();
		}else if (r.isUnknown()) {
			return ReturnType.createUnknown();
		}else {
			throw Err.errM(r);
		}
	};
	
	/**
	 * Same null-skipping dictionary walk, keyed by attribute name as stored in the source.
	 */
	private static AttrsCompact map(lorvotec.fileformat.types.erschema.AttrsCompact a) {
		AttrsCompact res = AttrsCompact.EMPTY;
		lorvotec.fileformat.types.erschema.AttrsCompact.Entry[] dict = a.getAll();
		for (int i = 0; i<dict.length; i++){
			lorvotec.fileformat.types.erschema.AttrsCompact.Entry entry = dict[i];
			if (entry==null) continue;
			res = res.put(entry.key, MapperErschemaFromFFHelper.map(entry.value));
		}
		return res;
	}
	/**
	 * Both the SQL column and the ordinal position come from tryGet accessors and may be absent;
	 * they are passed on as they are, while the type is converted.
	 */
	private static AttrCompact map(lorvotec.fileformat.types.erschema.AttrCompact a) {
		return AttrCompact.create(a.tryGetSqlCol(), a.getSqlType(), MapperOdlFromFF.map(a.getType())
				, a.getOptional()
				, a.tryGetOrdinalPos()
				);
	}
	
	private static RelsCompact map(lorvotec.fileformat.types.erschema.RelsCompact r) {
		RelsCompact res = RelsCompact.EMPTY;
		lorvotec.fileformat.types.erschema.RelsCompact.Entry[] dict = r.getAll();
		for (int i = 0; i<dict.length; i++){
			lorvotec.fileformat.types.erschema.RelsCompact.Entry entry = dict[i];
			if (entry==null) continue;
			// Within this class the unqualified map call resolves by argument type to the
			// RelCompact overload below.
			res = res.put(entry.key, map(entry.value));
		}
		return res;
	}
	
	/**
	 * The equality conditions are optional, so tryMap is used and a relationship without
	 * conditions yields null conditions instead of an empty list.
	 */
	private static RelCompact map(lorvotec.fileformat.types.erschema.RelCompact r) {

		return RelCompact.create(r.getEnt1(), r.getEnt2(), MapperErschemaFromFFHelper.map(r.getQty1())
				, MapperErschemaFromFFHelper.map(r.getQty2()),
				MapperErschemaFromFFHelper.tryMap(r.tryGetConds())
				);
	}

	/**
	 * The two entity references are converted by MapperErschemaFromFF, and the two quantities by
	 * the RelQty overload in this class.
	 */
	public static Relationship map(lorvotec.fileformat.types.erschema.Relationship r) {
		return Relationship.create(
				MapperErschemaFromFF.map(r.getEntFrom()),
				MapperErschemaFromFF.map(r.getEntTo()), 
				MapperErschemaFromFFHelper.map(r.getQtyFrom()), 
				MapperErschemaFromFFHelper.map(r.getQtyTo())
			);
	}
	
	/**
	 * Three quantity cases are recognised, One, OneOrNone and Many, tested in that order; any
	 * other variant throws.
	 */
	private static RelQty map(lorvotec.fileformat.types.erschema.RelQty r) {
		if (r.isOne()) {
			return RelQty.createOne();
		}else if (r.isOneOrNone()) {
			return RelQty.createOneOrNone();
		}else if (r.isMany()) {
			return RelQty.createMany();
		}else {
			throw Err.errM(r);
		}
	}
	
	private static EqCond map(lorvotec.fileformat.types.erschema.EqCond e) {
		return EqCond.create(e.getCol1(), e.getCol2());
	}
	
	/**
	 * Private null-passing wrapper used only for the optional conditions of a compact
	 * relationship.
	 */
	private static EqConds tryMap(lorvotec.fileformat.types.erschema.EqConds pOrNull) {
		if (pOrNull == null) return null;
		return MapperErschemaFromFFHelper.map(pOrNull);
	};
	
	public static EqConds map(lorvotec.fileformat.types.erschema.EqConds r) {
		EqConds res = EqConds.EMPTY;
		for (int i = 0; i<r.size(); i++){
			res = res.add(MapperErschemaFromFFHelper.map(r.get(i)));
		}
		return res;
	}
	
	/**
	 * Null-passing entry for callers whose privilege block is optional: null in gives null out,
	 * and otherwise it delegates to the full conversion.
	 */
	public static SchemaPrivileges  tryMap(lorvotec.fileformat.types.erschema.SchemaPrivileges pOrNull) {
		if (pOrNull == null) return null;
		return MapperErschemaFromFFHelper.map(pOrNull);
	}
	
	/**
	 * Combines the converted current group option with the converted set of privilege groups.
	 */
	public static SchemaPrivileges  map(lorvotec.fileformat.types.erschema.SchemaPrivileges p) {
		return SchemaPrivileges.create(
				MapperErschemaFromFFHelper.map(p.getCurrGroup()),
				MapperErschemaFromFFHelper.map(p.getPrivilegeGroups()));
	}
	
	/**
	 * None produces an empty option; Group wraps a converted group reference; anything else
	 * throws.
	 */
	public static GroupOption map(lorvotec.fileformat.types.erschema.GroupOption g) {
		if (g.isNone()) {
			return GroupOption.createNone();
		}else if(g.isGroup()) {
			return GroupOption.createGroup(MapperErschemaFromFFHelper.map(g.asGroup()));
		}else {
			throw Err.errM(g);
		}
	}
	
	public static GroupRef map(lorvotec.fileformat.types.erschema.GroupRef g) {
		return GroupRef.create(g.getGroupName());
	}
	
	/**
	 * Unlike the keyed dictionaries above, a null slot here is not skipped: Err.errN is called on
	 * each group, so a null group is rejected rather than silently dropped.
	 */
	public static PrivilegeGroups map(lorvotec.fileformat.types.erschema.PrivilegeGroups gs) {
		PrivilegeGroups res = PrivilegeGroups.EMPTY;
		PrivilegeGroup[] arr = gs.getAll();
		for (int i = 0; i<arr.length; i++) {
			PrivilegeGroup g = arr[i];
			Err.errN(g);
			res = res.put(map(g));
		}
		return res;
	};
	
	/**
	 * Copies the group name and converts the privilege kind, the negative privileges and the
	 * forbidden functions, three nested conversions.
	 */
	public static lorvotec.odl.intf.types.erschema.PrivilegeGroup map(PrivilegeGroup g) {
		return lorvotec.odl.intf.types.erschema.PrivilegeGroup.create(
			g.getGroupName(),
			map(g.getPrivilegeKind()),
			map(g.getNegativeP()),
			map(g.getForbidden())
		);
	};
	
	/**
	 * Negative carries nothing, while Positive carries a Privileges value converted by the
	 * overload below; any other variant throws.
	 */
	public static PrivilegeKind map(lorvotec.fileformat.types.erschema.PrivilegeKind k) {
		if (k.isNegative()) {
			return PrivilegeKind.createNegative();
		}else if(k.isPositive()) {
			return PrivilegeKind.createPositive(MapperErschemaFromFFHelper.map(k.asPositive()));
		}else {
			throw Err.errM(k);
		}
	}
	
	public static Privileges  map(lorvotec.fileformat.types.erschema.Privileges p) {
		return Privileges.create(
				MapperErschemaFromFFHelper.map(p.getEntities()),
				MapperErschemaFromFFHelper.map(p.getFunctions())
				);
	}
	
	/**
	 * As with privilege groups, each entity privilege goes through Err.errN, so a null entry is
	 * rejected, not skipped.
	 */
	public static Entities map(lorvotec.fileformat.types.erschema.Entities es) {
		Entities res = Entities.EMPTY;
		EntityPrivilege[] arr = es.getAll();
		for (int i = 0; i<arr.length; i++){
			EntityPrivilege e = arr[i];
			Err.errN(e);
			res = res.put(MapperErschemaFromFFHelper.map(e));
		}
		return res;
	}
	
	public static lorvotec.odl.intf.types.erschema.EntityPrivilege map(EntityPrivilege e) {
		return lorvotec.odl.intf.types.erschema.EntityPrivilege.create(e.getEntityName(), 
				MapperErschemaFromFFHelper.map(e.getAttrs()));
	}
	
	/**
	 * All needs no payload, Some converts its attribute reference list, and any other case throws.
	 */
	public static AttrPrivileges map(lorvotec.fileformat.types.erschema.AttrPrivileges a) {
		if (a.isAll()) {
			return AttrPrivileges.createAll();
		}else if (a.isSome()) {
			return AttrPrivileges.createSome(map(a.asSome()));
		}else {
			throw Err.errM(a);
		}
	}
	
	/**
	 * Each attribute reference is converted by MapperErschemaFromFF and appended in source order.
	 */
	public static AttrRefs map(lorvotec.fileformat.types.erschema.AttrRefs a) {
		AttrRefs res = AttrRefs.EMPTY;
		for (int i = 0; i<a.size(); i++){
			res = res.add(MapperErschemaFromFF.map(a.get(i)));
		}
		return res;
	}
	
	public static FunctionRefs  map(lorvotec.fileformat.types.erschema.FunctionRefs f) {
		FunctionRefs res = FunctionRefs.EMPTY;
		for (int i = 0; i<f.size(); i++){
			res = res.add(MapperErschemaFromFF.map(f.get(i)));
		}
		return res;
	}
	
	/**
	 * Both fields are copied directly with no conversion.
	 */
	public static DangerousFuncs map(lorvotec.fileformat.types.erschema.DangerousFuncs d) {
		return DangerousFuncs.create(d.getSql(), d.getWhere());
	}
}
