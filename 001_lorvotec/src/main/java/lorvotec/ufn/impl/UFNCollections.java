/*
 * Keeps the user-facing name collections of a schema for entities, attributes, relations and
 * functions, and converts between the full schema and its compact form. Each collection holds a
 * flat array of elements and a dictionary keyed by the underlying schema reference, so each
 * reference appears at most once. It also holds a dictionary from display name to an array of
 * elements, because several elements may share one display name. Every add or remove goes through
 * the setters and reassigns the collection from their return value, so callers must keep the
 * returned collection. The set methods remove any existing entry for a reference before adding,
 * which keeps the uniqueness check in the add methods from failing.
 */
package lorvotec.ufn.impl;

import lorvotec.odl.intf.types.erschema.AttrRef;
import lorvotec.odl.intf.types.erschema.EntityAttrRef;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.erschema.FunctionRef;
import lorvotec.odl.intf.types.erschema.RelRef;
import lorvotec.odl.intf.types.erschema.SchemaPrivileges;
import lorvotec.ufn.intf.types.DefaultFields;
import lorvotec.ufn.intf.types.ExprFormat;
import lorvotec.ufn.intf.types.OneWayRelName;
import lorvotec.ufn.intf.types.RelNames;
import lorvotec.ufn.intf.types.TwoWayRelName;
import lorvotec.ufn.intf.types.UFAttrArray;
import lorvotec.ufn.intf.types.UFAttrArrayDict;
import lorvotec.ufn.intf.types.UFAttrCol;
import lorvotec.ufn.intf.types.UFAttrDict;
import lorvotec.ufn.intf.types.UFAttrDictDict;
import lorvotec.ufn.intf.types.UFAttrName;
import lorvotec.ufn.intf.types.UFEntityArray;
import lorvotec.ufn.intf.types.UFEntityArrayDict;
import lorvotec.ufn.intf.types.UFEntityCol;
import lorvotec.ufn.intf.types.UFEntityDict;
import lorvotec.ufn.intf.types.UFEntityName;
import lorvotec.ufn.intf.types.UFFunArray;
import lorvotec.ufn.intf.types.UFFunArrayDict;
import lorvotec.ufn.intf.types.UFFunArrayDictElem;
import lorvotec.ufn.intf.types.UFFunCol;
import lorvotec.ufn.intf.types.UFFunDict;
import lorvotec.ufn.intf.types.UFFunDictElem;
import lorvotec.ufn.intf.types.UFFunName;
import lorvotec.ufn.intf.types.UFNames;
import lorvotec.ufn.intf.types.UFRelArray;
import lorvotec.ufn.intf.types.UFRelArrayDict;
import lorvotec.ufn.intf.types.UFRelCol;
import lorvotec.ufn.intf.types.UFRelDict;
import lorvotec.ufn.intf.types.UFRelName;
import lorvotec.ufn.intf.types.UFSchema;
import lorvotec.ufn.intf.types.UFSchemaCompact;

import ocean.common.Err;

public class UFNCollections 
{

	/**
	 * Only the name arrays go into the compact form, and the keyed and by-name dictionaries are
	 * dropped because uncompactify rebuilds them from the arrays; all other schema parts pass
	 * through unchanged.
	 */
	public static UFSchemaCompact compactify(UFSchema ufs) {
		final UFNames names = ufs.getNames();
		final SchemaPrivileges privileges = ufs.tryGetPrivileges();
		return UFSchemaCompact.create(names.getEnt().getArr(),
				names.getAttr().getArr(),
				names.getRel().getArr(),
				ufs.getExprs(),
				ufs.getRelDefaults(),
				ufs.getUserDefRels(),
				ufs.getUserDefEnts(),
				ufs.tryGetServer(),
				privileges,
				ufs.getUserDefKeys(),
				names.getFun().getArr());
	}

	public static UFSchema uncompactify(UFSchemaCompact ufc) {
		// Each dictionary is rebuilt by replaying its array through the matching add method, so a
		// compact array holding two elements with the same reference key fails the uniqueness
		// check; the fourth and fifth UFNames arguments are passed as null.
		return UFSchema.create(UFNames.create(indexEnts(ufc.getEntityNames()), indexAttrs(ufc.getAttrNames()), indexRels(ufc.getRelNames()), null, null, indexFuns(ufc.getFunNames())),
				ufc.getExprs(), ufc.getUserEnts(), ufc.getRelDefault(), ufc.getRels(), ufc.tryGetServer(), ufc.tryGetPrivileges(),
				ufc.getUserDefKeys());
	}

	private static UFEntityCol indexEnts(UFEntityArray array) 
	{
		// Starting from the empty collection and appending in index order keeps the rebuilt array
		// in the same order as the compact array.
		UFEntityCol col = EMPTY_UFENTITY_COL;
		for (int i = 0; i < array.size(); i++)
			col = addEntName(col, array.get(i));
		return col;
	}

	private static UFRelCol indexRels(UFRelArray array) 
	{
		UFRelCol col = EMPTY_UFREL_COL;
		for (int i = 0; i < array.size(); i++) 
			col = addRelName(col, array.get(i));
		return col;
	}

	private static UFAttrCol indexAttrs(UFAttrArray array) 
	{
		UFAttrCol col = EMPTY_UFATTR_COL;
		for (int i = 0; i < array.size(); i++) 
			col = addAttrName(col, array.get(i));
		return col;
	}
	
	private static UFFunCol indexFuns(UFFunArray array) 
	{
		UFFunCol col = EMPTY_UFFUN_COL;
		for (int i = 0; i < array.size(); i++) 
			col = addFunName(col, array.get(i));
		return col;
	}

	/**
	 * Empty starting points for every collection; the relation collection has two by-name
	 * dictionaries, one for forward names and one for backward names.
	 */
	public static final UFAttrCol EMPTY_UFATTR_COL = UFAttrCol.create(UFAttrArray.EMPTY, UFAttrDictDict.EMPTY, UFAttrArrayDict.EMPTY);
	public static final UFRelCol EMPTY_UFREL_COL = UFRelCol.create(UFRelArray.EMPTY, UFRelDict.EMPTY, UFRelArrayDict.EMPTY, UFRelArrayDict.EMPTY);
	public static final UFEntityCol EMPTY_UFENTITY_COL = UFEntityCol.create(UFEntityArray.EMPTY, UFEntityDict.EMPTY, UFEntityArrayDict.EMPTY);
	public static final UFFunCol EMPTY_UFFUN_COL = UFFunCol.create(UFFunArray.EMPTY, UFFunDict.EMPTY, UFFunArrayDict.EMPTY);
	
	/**
	 * The element is appended to the array before the uniqueness check, and the check compares the
	 * entity name of its reference against the existing byEnt keys.
	 */
	public static UFEntityCol addEntName(UFEntityCol col, UFEntityName elem)
	{
		col = col.setArr(col.getArr().add(elem));
		String key = elem.getEnt().getEntityName();
		UFEntityDict byEnt = col.getByEnt();
		Err.ensure(!byEnt.hasKey(key));
		col = col.setByEnt(byEnt.put(key, elem));
		col = col.setByName(add(col.getByName(),
				elem.getName(), elem));
		return col;
	}
	
	/**
	 * A missing key counts as an empty array, so two entities both displayed as "Customer" end up
	 * as a two-element array under "Customer".
	 */
	private static UFEntityArrayDict add(UFEntityArrayDict dict, String key, UFEntityName elem)
	{
		UFEntityArray array = dict.tryGet(key);
		if (array == null)
			array = UFEntityArray.EMPTY;
		return dict.put(key, array.add(elem));
	}
	
	/**
	 * Same steps as addEntName, but both function dictionaries store wrapped entries built with
	 * UFFunDictElem and UFFunArrayDictElem instead of plain key/value pairs.
	 */
	public static UFFunCol addFunName(UFFunCol col, UFFunName elem)
	{
		col = col.setArr(col.getArr().add(elem));
		String key = elem.getFn().getFn();
		UFFunDict byFun = col.getByFun();
		Err.ensure(!byFun.hasKey(key));
		col = col.setByFun(byFun.put(UFFunDictElem.create(key, elem)));
		col = col.setByName(add(col.getByName(),
				elem.getName(), elem));
		return col;
	}
	
	private static UFFunArrayDict add(UFFunArrayDict dict, String key, UFFunName elem)
	{
		UFFunArrayDictElem e = dict.tryGet(key);
		// A missing entry is treated as an empty array, as in the other by-name helpers.
		final UFFunArray array = e == null ? UFFunArray.EMPTY : e.getVal();
		return dict.put(UFFunArrayDictElem.create(key, array.add(elem)));
	}
	
	/**
	 * The relation name decides which by-name dictionaries receive the element: one-way names go
	 * only into the forward or only into the backward dictionary, and two-way names go into both.
	 */
	public static UFRelCol addRelName(UFRelCol col, UFRelName elem)
	{
		col = col.setArr(col.getArr().add(elem));
		{
			String key = elem.getRel().getRelName();
			// A relation name may occur only once in byRel; a duplicate fails here.
			Err.ensure(!col.getByRel().hasKey(key));
			col = col.setByRel(col.getByRel().put(key, elem));
		}
		final RelNames relName = elem.getName();
		if (relName.isOneWay())
		{
			final OneWayRelName oneWay = relName.asOneWay();
			if (oneWay.isForward())
				col = col.setByNameFwd(add(
						col.getByNameFwd(), oneWay.asForward(), elem));
			else if (oneWay.isBackward())
				col = col.setByNameBkw(add(col.getByNameBkw(), oneWay.asBackward(), elem));
			else
				throw Err.errM(oneWay);
		}
		else if (relName.isTwoWay())
		{
			// Example: a two-way name ("owns", "ownedBy") is filed under "ownedBy" in byNameBkw
			// and under "owns" in byNameFwd.
			col = col.setByNameBkw(add(
			col.getByNameBkw(), relName.asTwoWay().getNameBkw(), elem));
			col = col.setByNameFwd(add(
					col.getByNameFwd(), relName.asTwoWay().getNameFwd(), elem));
		}
		else
			throw Err.errM(relName);
		return col;
	}
	
	private static UFRelArrayDict add(UFRelArrayDict dict, String key, UFRelName elem)
	{
		UFRelArray array = dict.tryGet(key);
		if (array == null)
			array = UFRelArray.EMPTY;
		return dict.put(key, array.add(elem));
	}

	/**
	 * Unlike entities and functions, attributes have no check at this level; uniqueness per entity
	 * and attribute key is enforced by the inner put.
	 */
	public static UFAttrCol addAttrName(UFAttrCol col, UFAttrName elem) {
		col = col.setArr(col.getArr().add(elem));
		col = col.setByEntAttr(put(
				col.getByEntAttr(), elem));
		col = col.setByName(
				add(col.getByName(),
				elem.getName(),	elem));
		return col;
	}
	
	/**
	 * Two-level index: entity name first, then attribute key; an entity seen for the first time
	 * starts from an empty inner dictionary.
	 */
	private static UFAttrDictDict put(UFAttrDictDict dict, UFAttrName elem)
	{
		final String key = elem.getEnt().getEntityName();
		UFAttrDict attrDict = dict.tryGet(key);
		if (attrDict == null)
			attrDict = UFAttrDict.EMPTY;
		return dict.put(key, put(attrDict, elem));
	}
	
	private static UFAttrDict put(UFAttrDict dict, UFAttrName elem)
	{
		final String key = elem.getAttr().getKey();
		// The same attribute key may appear under different entities but only once per entity.
		Err.ensure(!dict.hasKey(key));
		return dict.put(key, elem);
	}
	
	private static UFAttrArrayDict add(UFAttrArrayDict dict, 
			String key, UFAttrName elem) 
	{
		UFAttrArray array = dict.tryGet(key);
		if (array == null)
			array = UFAttrArray.EMPTY;
		return dict.put(key, array.add(elem));
	}

	/**
	 * Replaces any existing name for this entity and attribute, so calling it twice never trips
	 * the uniqueness check.
	 */
	public static UFAttrCol setAttrUFName(UFAttrCol col, 
			EntityRef ent, AttrRef attr, String name, ExprFormat exprFormat) 
	{
		col = removeIfExist(col, ent, attr);
		col = addAttrName(col, UFAttrName.create(ent, attr, name, exprFormat));
		return col;
	}
	
	private static UFAttrCol removeIfExist(UFAttrCol col, 
			EntityRef ent, AttrRef attr) 
	{
		final UFAttrName elem = tryGetAttr(col, ent, attr);
		if (elem != null)
		{
			col = removeAttr(col, ent, attr, elem);
		}
		return col;
	}
	
	// For UF expressions the attribute is re-added under its own key, keeping its format.
	private static UFAttrCol removeIfExist(UFAttrCol col, 
			EntityRef ent, AttrRef attr, boolean isUfExpr) 
	{
		final UFAttrName elem = tryGetAttr(col, ent, attr);
		if (elem != null)
		{
			// The format is read before removal because the element is no longer reachable from
			// the collection afterwards.
			final ExprFormat form = elem.tryGetFormat();
			col = removeAttr(col, ent, attr, elem);
			if (isUfExpr)
				col = addAttrName(col, UFAttrName.create(ent, attr, attr.getKey(), form));
		}
		return col;
	}
	
	private static UFAttrName tryGetAttr(UFAttrCol col, 
			EntityRef ent, AttrRef attr) 
	{
		// Returns null when the entity has no attributes indexed yet, as well as when the
		// attribute key is absent.
		final UFAttrDict dict = col.getByEntAttr().tryGet(ent.getEntityName());
		if (dict == null) return null;
		return dict.tryGet(attr.getKey());
	}
	
	/**
	 * Removes the element from all three indexes so they stay consistent with each other.
	 */
	private static UFAttrCol removeAttr(UFAttrCol col, 
			EntityRef ent, AttrRef attr, UFAttrName elem) 
	{
		col = col.setByEntAttr(removeAttr(col.getByEntAttr(), ent, attr));
		col = col.setArr(removeAttr(col.getArr(), elem));
		col = col.setByName(removeAttr(col.getByName(), elem));
		return col;
	}
	
	private static UFAttrArrayDict removeAttr(UFAttrArrayDict dict, UFAttrName elem)
	{
		// The by-name dictionary is keyed by display name, so the element's own name finds the
		// array it was filed under.
		UFAttrArray array = dict.tryGet(elem.getName());
		if (array == null) return dict;
		return dict.put(elem.getName(), removeAttr(array, elem));
	}
	
	private static UFAttrArray removeAttr(UFAttrArray array, UFAttrName elem)
	{
		// Only the first element equal by eq is removed; if none matches, the array is returned
		// unchanged.
		for (int i = 0; i < array.size(); i++)
		{
			UFAttrName attr = array.get(i);
			if (attr.eq(elem)) return array.remove(i);
		}
		return array;
	}
	
	private static UFAttrDictDict removeAttr(UFAttrDictDict dict, EntityRef ent, AttrRef attr)
	{
		// Callers reach this only after tryGetAttr found the element, so the entity's inner
		// dictionary exists here; an entity whose last attribute is removed keeps an empty inner
		// dictionary.
		UFAttrDict entDict = dict.tryGet(ent.getEntityName());
		entDict = entDict.remove(attr.getKey());
		return dict.put(ent.getEntityName(), entDict);
	}
	
	public static UFRelCol setRelUFName(UFRelCol col, RelRef rel, 
			String nameFwdOrNull, String nameBkwOrNull) 
	{		
		// An existing one-way name can be merged with a call that supplies only the other
		// direction. Example: an existing forward "owns" plus a call with (null, "ownedBy")
		// becomes the two-way ("owns", "ownedBy"). All other cases, including an existing two-way
		// name, replace the entry completely.
		final UFRelName elem = tryGetRel(col, rel);
		if (elem != null)
		{
			final RelNames nams = elem.getName();
			if (nams.isOneWay())
			{
				final OneWayRelName owrn = nams.asOneWay();
				if (owrn.isForward())
				{
					if (nameFwdOrNull == null)
					{
						// At least one of the two names must be given; both null fails here.
						Err.ensure(nameBkwOrNull != null);
						col = removeIfExist(col, rel);
						return addRelName(col, UFRelName.create(rel,
								RelNames.createTwoWay(
										TwoWayRelName.create(owrn.asForward(), nameBkwOrNull))));
					}
				}
				else if (owrn.isBackward())
				{
					if (nameBkwOrNull == null)
					{
						Err.ensure(nameFwdOrNull != null);
						col = removeIfExist(col, rel);
						return addRelName(col, UFRelName.create(rel,
								RelNames.createTwoWay(
										TwoWayRelName.create(nameFwdOrNull, owrn.asBackward()))));
					}
				}
				else throw Err.errM(owrn);
			}
			else if (!nams.isTwoWay())
				throw Err.errM(nams);
		}
		// Reached when there is no entry yet, when the entry is two-way, or when the call supplies
		// the same direction that was already set.
		col = removeIfExist(col, rel);
		return addNewRel(col, rel, nameFwdOrNull, nameBkwOrNull);
	}
	
	private static UFRelCol addNewRel(UFRelCol col, RelRef rel, 
			String nameFwdOrNull, String nameBkwOrNull)
	{
		// The shape follows which names are non-null: only backward gives a backward one-way name,
		// only forward a forward one-way name, both a two-way name, and neither fails the check.
		if (nameFwdOrNull == null)
		{
			Err.ensure(nameBkwOrNull != null);
			return addRelName(col, UFRelName.create(rel,
					RelNames.createOneWay(OneWayRelName.createBackward(nameBkwOrNull)))
					);
		}
		if (nameBkwOrNull == null)
			return addRelName(col, UFRelName.create(rel,
					RelNames.createOneWay(OneWayRelName.createForward(nameFwdOrNull))));
				return addRelName(col, UFRelName.create(rel,
						RelNames.createTwoWay(TwoWayRelName.create(nameFwdOrNull, nameBkwOrNull))));
	}
	
	private static UFRelCol removeIfExist(UFRelCol col, RelRef rel)
	{
		final UFRelName elem = tryGetRel(col, rel);
		if (elem != null)
		{
			col = removeRel(col, rel, elem);
		}
		return col;
	}
	
	/**
	 * Mirrors addRelName: the relation name selects the by-name dictionaries to clean, so an entry
	 * is removed from exactly the dictionaries it was filed in.
	 */
	private static UFRelCol removeRel(UFRelCol col, RelRef rel, UFRelName elem)
	{
		col = col.setArr(removeRel(col.getArr(), elem));
		final RelNames relName = elem.getName();
		if (relName.isOneWay())
		{
			final OneWayRelName oneWay = relName.asOneWay();
			if (oneWay.isForward())
				col = col.setByNameFwd(removeRel(col.getByNameFwd(), elem, oneWay.asForward()));
			else if (oneWay.isBackward())
				col = col.setByNameBkw(removeRel(col.getByNameBkw(), elem, oneWay.asBackward()));
			else
				throw Err.errM(oneWay);
		}
		else if (relName.isTwoWay())
		{
			col = col.setByNameFwd(removeRel(col.getByNameFwd(), elem, relName.asTwoWay().getNameFwd()));
			col = col.setByNameBkw(removeRel(col.getByNameBkw(), elem, relName.asTwoWay().getNameBkw()));
		}
		else
			throw Err.errM(relName);
		// byRel is cleared last, after the element has left every other index.
		col = col.setByRel(removeRel(col.getByRel(), rel));
		return col;
	}
	
	private static UFRelArray removeRel(UFRelArray array, UFRelName elem) 
	{
		for (int i = 0; i < array.size(); i++)
		{
			if (array.get(i).eq(elem))
				return array.remove(i);
		}
		return array;
	}
	
	/**
	 * A missing key leaves the dictionary unchanged.
	 */
	private static UFRelArrayDict removeRel(UFRelArrayDict dict, UFRelName elem,  String key)
	{
		final UFRelArray array = dict.tryGet(key);
		if (array == null) return dict;
		return dict.put(key, removeRel(array, elem));
	}
	
	private static UFRelDict removeRel(UFRelDict dict, RelRef rel)
	{
		return dict.remove(rel.getRelName());
	}
	
	private static UFRelName tryGetRel(UFRelCol col, RelRef rel)
	{
		return col.getByRel().tryGet(rel.getRelName());
	}

	/**
	 * The new entity element is created with null as its third field, so any value that field held
	 * on the replaced element is not carried over.
	 */
	public static UFEntityCol setEntUFName(UFEntityCol col,
			EntityRef ent, String name, DefaultFields fields) 
	{
		col = removeIfExist(col, ent);
		return addEntName(col, UFEntityName.create(ent, name, null, fields));
	}

	/**
	 * Replaces any existing display name for the function before adding, keeping byFun unique.
	 */
	public static UFFunCol setFunUFName(UFFunCol col,
			FunctionRef fun, String name)
	{
		col = removeIfExist(col, fun);
		return addFunName(col, UFFunName.create(fun, name));
	}
	
	private static UFEntityCol removeIfExist(UFEntityCol col,
			EntityRef ent)
	{
		final UFEntityName elem = tryGetEnt(col, ent);
		if (elem != null)
			col = removeEnt(col, ent, elem);
		return col;
	}
	
	private static UFFunCol removeIfExist(UFFunCol col,
			FunctionRef fun)
	{
		final UFFunName elem = tryGetFun(col, fun);
		if (elem != null)
			col = removeFun(col, fun, elem);
		return col;
	}
	
	/**
	 * Removes the entity element from the array, from byEnt by entity name and from its by-name
	 * array.
	 */
	private static UFEntityCol removeEnt(UFEntityCol col, EntityRef ent, UFEntityName elem)
	{
		col = col.setArr(removeEnt(col.getArr(), elem));
		col = col.setByEnt(removeEnt(col.getByEnt(), ent));
		col = col.setByName(removeEnt(col.getByName(), elem));
		return col;
	}
	
	private static UFEntityArray removeEnt(UFEntityArray array, UFEntityName elem)
	{
		for (int i = 0; i < array.size(); i++)
		{
			if (array.get(i).eq(elem))
				return array.remove(i);
		}
		return array;
	}
	
	private static UFEntityDict removeEnt(UFEntityDict dict, EntityRef ent)
	{
		return dict.remove(ent.getEntityName());
	}
	
	/**
	 * An emptied by-name array stays in the dictionary under its display name rather than being
	 * removed.
	 */
	private static UFEntityArrayDict removeEnt(UFEntityArrayDict dict, UFEntityName elem)
	{
		UFEntityArray array = dict.tryGet(elem.getName());
		if (array == null) return dict;
		return dict.put(elem.getName(), removeEnt(array, elem)); 
	}

	private static UFEntityName tryGetEnt(UFEntityCol col, EntityRef ent) {
		return col.getByEnt().tryGet(ent.getEntityName());
	}
	
	
	private static UFFunName tryGetFun(UFFunCol col,
			FunctionRef fun)
	{
		// byFun stores wrapped entries, so the element is unwrapped here; a missing entry yields
		// null.
		UFFunDictElem e = col.getByFun().tryGet(fun.getFn());
		return e == null ? null : e.getVal();
	}
	
	/**
	 * With isUfExpr set, the attribute is not dropped but renamed back to its own attribute key,
	 * keeping its format; without it the entry is simply removed if present.
	 */
	public static UFAttrCol remove(UFAttrCol col, EntityAttrRef ref, boolean isUfExpr)
	{
		return removeIfExist(col, ref.getEntity(), ref.getAttr(), isUfExpr);
	}
	
	public static UFEntityCol remove(UFEntityCol col, EntityRef ent)
	{
		return removeIfExist(col, ent);
	}
	
	public static UFRelCol remove(UFRelCol col, RelRef rel)
	{
		return removeIfExist(col, rel);
	}
	
	public static UFFunCol remove(UFFunCol col, FunctionRef fun)
	{
		return removeIfExist(col, fun);
	}
	
	/**
	 * Same three-index removal as for entities, using the function reference for byFun and the
	 * display name for byName.
	 */
	private static UFFunCol removeFun(UFFunCol col, FunctionRef fun, UFFunName elem)
	{
		col = col.setArr(removeFun(col.getArr(), elem));
		col = col.setByFun(removeFun(col.getByFun(), fun));
		col = col.setByName(removeFun(col.getByName(), elem));
		return col;
	}
	
	private static UFFunArray removeFun(UFFunArray array, UFFunName elem)
	{
		for (int i = 0; i < array.size(); i++)
			if (array.get(i).eq(elem)) return array.remove(i);
		return array;
	}
	
	private static UFFunDict removeFun(UFFunDict dict, FunctionRef fun)
	{
		return dict.remove(fun.getFn());
	}
	
	private static UFFunArrayDict removeFun(UFFunArrayDict dict, UFFunName elem)
	{
		// The by-name entry is rewritten with a new wrapped element holding the shortened array; a
		// name with no entry leaves the dictionary unchanged.
		final UFFunArrayDictElem e = dict.tryGet(elem.getName());
		if (e == null) return dict;
		final UFFunArray array = e.getVal(); 
		return dict.put(UFFunArrayDictElem.create(elem.getName(), removeFun(array, elem)));
	}
}
