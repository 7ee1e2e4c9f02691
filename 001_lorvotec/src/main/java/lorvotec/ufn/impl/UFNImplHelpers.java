/*
 * Helpers that read, change and remove universal names (UFNames) for entities, attributes,
 * expressions, relationship links and functions inside a UFSchema. Every lookup falls back to the
 * schema's own name when no universal name is stored. The helpers also check privilege groups, and
 * they merge user-defined entities, queries and keys into an ODDLSchema. All the value types are
 * treated as immutable: each setter returns a new object, and the caller must keep the returned
 * value. When one of the branching methods meets an element kind it does not handle, it throws
 * through Err.
 */
package lorvotec.ufn.impl;

import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.erschema.AttrPrivileges;
import lorvotec.odl.intf.types.erschema.AttrRef;
import lorvotec.odl.intf.types.erschema.AttrSQLMapping;
import lorvotec.odl.intf.types.erschema.AttrsSQLMapping;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.Entities;
import lorvotec.odl.intf.types.erschema.EntitiesSQLMapping;
import lorvotec.odl.intf.types.erschema.Entity;
import lorvotec.odl.intf.types.erschema.EntityAttrRef;
import lorvotec.odl.intf.types.erschema.EntityAttrRefs;
import lorvotec.odl.intf.types.erschema.EntityDefs;
import lorvotec.odl.intf.types.erschema.EntityPrivilege;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.erschema.EntitySQLMapping;
import lorvotec.odl.intf.types.erschema.Function;
import lorvotec.odl.intf.types.erschema.FunctionDefs;
import lorvotec.odl.intf.types.erschema.FunctionMapping;
import lorvotec.odl.intf.types.erschema.FunctionRef;
import lorvotec.odl.intf.types.erschema.GroupOption;
import lorvotec.odl.intf.types.erschema.Mapping;
import lorvotec.odl.intf.types.erschema.ODDLSchema;
import lorvotec.odl.intf.types.erschema.PKColumn;
import lorvotec.odl.intf.types.erschema.PKColumns;
import lorvotec.odl.intf.types.erschema.PrivilegeGroup;
import lorvotec.odl.intf.types.erschema.PrivilegeGroups;
import lorvotec.odl.intf.types.erschema.PrivilegeKind;
import lorvotec.odl.intf.types.erschema.Privileges;
import lorvotec.odl.intf.types.erschema.RecAttrType;
import lorvotec.odl.intf.types.erschema.RelRef;
import lorvotec.odl.intf.types.erschema.Relationship;
import lorvotec.odl.intf.types.erschema.ReturnType;
import lorvotec.odl.intf.types.erschema.SPResultCol;
import lorvotec.odl.intf.types.erschema.SPResultColArray;
import lorvotec.odl.intf.types.erschema.SQLEntityStatus;
import lorvotec.odl.intf.types.erschema.SQLFunction;
import lorvotec.odl.intf.types.erschema.SQLMapping;
import lorvotec.odl.intf.types.erschema.SQLTableDef;
import lorvotec.odl.intf.types.erschema.SchemaPrivileges;
import lorvotec.odl.intf.types.erschema.UserDefRel;
import lorvotec.odl.intf.types.query.LinkPath;
import lorvotec.odl.intf.types.query.RelLink;
import lorvotec.odl.intf.types.query.RelLinks;
import lorvotec.odl.intf.types.query.ScalarLinkPath;
import lorvotec.ufn.impl.types.RelNameArray;
import lorvotec.ufn.intf.types.AttrOrExpr;
import lorvotec.ufn.intf.types.BreakSymbolFormat;
import lorvotec.ufn.intf.types.DefaultField;
import lorvotec.ufn.intf.types.DefaultFields;
import lorvotec.ufn.intf.types.DefaultFieldsOld;
import lorvotec.ufn.intf.types.EntKind;
import lorvotec.ufn.intf.types.ExprFormat;
import lorvotec.ufn.intf.types.ExprFormatKind;
import lorvotec.ufn.intf.types.OneWayRelName;
import lorvotec.ufn.intf.types.RelNames;
import lorvotec.ufn.intf.types.TwoWayRelName;
import lorvotec.ufn.intf.types.UFAttrDict;
import lorvotec.ufn.intf.types.UFAttrName;
import lorvotec.ufn.intf.types.UFDefKey;
import lorvotec.ufn.intf.types.UFEntityName;
import lorvotec.ufn.intf.types.UFExpr;
import lorvotec.ufn.intf.types.UFExprs;
import lorvotec.ufn.intf.types.UFFunDictElem;
import lorvotec.ufn.intf.types.UFFunName;
import lorvotec.ufn.intf.types.UFName;
import lorvotec.ufn.intf.types.UFNames;
import lorvotec.ufn.intf.types.UFRelArray;
import lorvotec.ufn.intf.types.UFRelArrayDict;
import lorvotec.ufn.intf.types.UFRelCol;
import lorvotec.ufn.intf.types.UFRelLink;
import lorvotec.ufn.intf.types.UFRelName;
import lorvotec.ufn.intf.types.UFSchema;
import lorvotec.ufn.intf.types.UFSchemaElem;
import lorvotec.ufn.intf.types.UFUserDefEnt;
import lorvotec.ufn.intf.types.UFUserDefEntArray;
import lorvotec.ufn.intf.types.UFUserDefKeysArray;
import lorvotec.ufn.intf.types.UFUserDefRel;
import lorvotec.ufn.intf.types.UFUserDefRelArray;

import ocean.common.Err;

/**
 *
 * Вспомогательные методы для реализации интерфейсов Универсальных Внутрис-х Имен.
 */
public class UFNImplHelpers 
{
    
    // GetName Методы 
    //
    //=========================================================================
    
    public static String getEntityUFName(UFNames ufn, EntityRef ent) 
    {
        // Falls back to the entity name from the ER schema when the name dictionary has no entry,
        // so the result is never null for a present EntityRef.
        UFEntityName uf = tryGetUFEntityName(ufn, ent);
        if (uf != null) return uf.getName();
        return ent.getEntityName();
    }
    
//-----------------------------------------------------------------------------
    
    public static String getFunUFName(UFNames ufn, FunctionRef fun) 
    {
        // Same fallback as for entities: returns the stored universal function name, otherwise the
        // function name from the reference.
        UFFunName uf = tryGetUFFunName(ufn, fun);
        if (uf != null) return uf.getName();
        return fun.getFn();
    }

//-----------------------------------------------------------------------------
    
    public static DefaultFields tryGetEntityUFFields(UFNames ufn, EntityRef ent)
    {
        // When the entry still carries the deprecated plain list of attribute names, that list
        // wins over the newer default fields and is converted. Returns null only when the entity
        // has no universal name entry at all.
        UFEntityName uf = tryGetUFEntityName(ufn, ent);
        if (uf != null) 
        {
            DefaultFieldsOld fs = uf.tryGetDeprecated_fields();
            if (fs != null)
                return convert(fs);
            else
                return uf.getDefFields();
        }
        return null;
    }
    
//-----------------------------------------------------------------------------
    
    private static DefaultFields convert(DefaultFieldsOld oldFields)
    {
        // Each old attribute name becomes an attribute field with an empty scalar link path, in
        // the old order. For example, the list ["name","code"] yields two DefaultFields entries
        // for those attributes, both with no link. An empty list returns DefaultFields.EMPTY.
        DefaultFields defFields = DefaultFields.EMPTY;
        ScalarLinkPath emptyLink = ScalarLinkPath.createSimple(LinkPath.EMPTY);
        
        for (int i = 0; i < oldFields.size(); i++)
        {
            String attrName = oldFields.get(i);
            defFields = defFields.add(DefaultField.create(
                AttrOrExpr.createAttr(AttrRef.create(attrName)),
                emptyLink));
        }

        return defFields;
    }
    
//-----------------------------------------------------------------------------
    
    private static UFEntityName tryGetUFEntityName(UFNames ufn, EntityRef ent)
    {
        UFEntityName uf;
        {
            // Entity names are keyed by the entity name string only, so two EntityRefs with the
            // same name share one entry.
            uf = ufn.getEnt().getByEnt().tryGet(ent.getEntityName());
        }
        return uf;
    }
    
//-----------------------------------------------------------------------------
    
    private static UFFunName tryGetUFFunName(UFNames ufn, FunctionRef fun)
    {
        UFFunName uf;
        UFFunDictElem e;
        {
            // The function dictionary stores wrapper elements rather than names, so the value is
            // unwrapped below. A missing key gives null.
            e = ufn.getFun().getByFun().tryGet(fun.getFn());
        }
        if (e == null)
            uf = null;
        else
            uf = e.getVal();
        return uf;
    }

//-----------------------------------------------------------------------------
    
    public static String getAttrUFName(UFNames ufn, EntityRef ent, AttrRef attr) 
    {
        // Falls back to the attribute key when either the entity has no attribute dictionary or
        // that attribute is missing from it.
        UFAttrName uf = tryGetUFAttrName(ufn, ent, attr);
        if (uf == null) return attr.getKey();
        return uf.getName();
    }

//-----------------------------------------------------------------------------
    
    private static UFAttrName tryGetUFAttrName(UFNames ufn, EntityRef ent, AttrRef attr)
    {
        UFAttrName uf;
        UFAttrDict dict;
        {
            // Attribute names live in a two-level dictionary, first by entity name and then by
            // attribute key. A miss at either level gives null.
            dict = ufn.getAttr().getByEntAttr().tryGet(ent.getEntityName());
        }
        
        if (dict == null)
            uf = null;
        else
            uf = dict.tryGet(attr.getKey());
        
        return uf;
    }
    
//-----------------------------------------------------------------------------

    public static UFSchema setUFName(UFSchema ufs, UFSchemaElem elem, UFName name, ExprFormat exprFormat, DefaultFields fields) 
    {
        // Plain names go to entities, attributes, expressions and functions, and rel names go to
        // links only. The expression format is written to the schema before the names are
        // replaced. Both branches work on names enhanced with the schema's user-defined relations
        // and expressions, and store that enhanced set back.
        if (name.isNormal())
        {            
            ufs = updateUFExprFormat(ufs, elem, exprFormat);
            return ufs.setNames(
                    setUFName(getEnhancedUFNames(ufs), elem, name.asNormal(), exprFormat, fields));
        }
        else if (name.isRel())
        {
            return ufs.setNames(
                    setUFName(getEnhancedUFNames(ufs), asLink(elem), name.asRel()));
        }
        else
        {
            // A UFName that is neither normal nor rel is rejected.
            throw Err.err();
        }
    }

//-----------------------------------------------------------------------------
    
    private static UFSchema updateUFExprFormat(UFSchema ufs, UFSchemaElem elem, ExprFormat exprFormat) 
    {
        // Only expression elements carry a format at the schema level. The other known kinds leave
        // the schema unchanged, and unknown kinds throw.
        if (elem.isUfExpr())
        {
            ufs = UFExpressions.setUFExprFormat(ufs, elem.asUfExpr(), exprFormat);
        }
        else if (elem.isAttr() || elem.isEntity() || elem.isLink() || elem.isUserdefRel() || elem.isFun())
        {
            //ничего.
        }
        else
        {
            throw Err.err();
        }
        return ufs;
    }
    
//-----------------------------------------------------------------------------

    private static UFRelLink asLink(UFSchemaElem elem) 
    {
        // Any element that is not a link throws, because rel names only make sense on links.
        if (elem.isLink()) return elem.asLink();
        if (elem.isAttr() || elem.isEntity() || elem.isUfExpr() || elem.isUserdefRel() || elem.isFun()) throw Err.err();
        throw Err.err();
    }
    
//-----------------------------------------------------------------------------
    
    public static UFNames setEntityUFFields(UFNames names, EntityRef ent, DefaultFields fields) {
        // Keeps the current universal name, or the entity's own name if none is stored, and
        // replaces only the default fields.
        String name = getEntityUFName(names, ent);
        return names.setEnt(
            UFNCollections.setEntUFName(names.getEnt(), ent, name, fields));
    }

//-----------------------------------------------------------------------------
    
    private static UFNames setUFName(UFNames names, UFSchemaElem elem, String name, ExprFormat exprFormat, DefaultFields fields) 
    {
        // Dispatches on the element kind. User-defined relations are returned unchanged, because
        // their names are kept in the user-defined relation array and not in this dictionary.
        if (elem.isEntity())
        {
            return names.setEnt(
                UFNCollections.setEntUFName(names.getEnt(), elem.asEntity(), name, fields));
        }
        else if (elem.isAttr())
        {
            return setAttrName(names, elem.asAttr(), name, exprFormat);
        }
        else if (elem.isUfExpr())
        {
            return setAttrName(names, elem.asUfExpr(), name, exprFormat);
        }
        else if (elem.isLink())
        {
            // A link names one direction of a relationship. The other direction's stored name must
            // be kept while this one is replaced.
            RelRef rel = elem.asLink().getRelLink().getRelRef();
            boolean fwd = elem.asLink().getRelLink().getForward();
            
            // With no stored entry, only the given direction gets a name and the other stays null.
            UFRelName ufrel = tryGetUFRelName(names, rel);
            if (ufrel == null)
            {
                if (fwd)
                    return setRelUFName(names, rel, name, null);
                else
                    return setRelUFName(names, rel, null, name);
            }
            else
            {
                RelNames r = ufrel.getName();
                if (r.isOneWay())
                {
                    // Example: the stored name is one-way forward "owner", and a backward name
                    // "pets" is set (fwd=false). The call becomes setRelUFName(rel, "owner",
                    // "pets"), so both directions are kept. Setting forward instead replaces
                    // "owner" and leaves backward null.
                    OneWayRelName r1 = r.asOneWay();
                    if (r1.isForward())
                        return setRelUFName(names, rel, fwd ? name : r1.asForward(), fwd ? null : name);
                    else if (r1.isBackward())
                        return setRelUFName(names, rel, fwd ? name : null, fwd ? r1.asBackward() : name);
                    else
                        throw Err.errM(r1);
                }
                else if (r.isTwoWay())
                {
                    // For a two-way entry, the direction being set is replaced and the other
                    // stored name is copied over unchanged.
                    return setRelUFName(names, rel, fwd ? name : r.asTwoWay().getNameFwd(), fwd ? r.asTwoWay().getNameBkw() : name);
                }
                else
                {
                    throw Err.errM(r);
                }
            }
        }
        else if (elem.isUserdefRel())
        {
            return names;
        }
        else if (elem.isFun())
        {
            return names.setFun(UFNCollections.setFunUFName(names.getFun(), elem.asFun(), name));
        }
        else
        {
            throw Err.err();
        }
    }

//-----------------------------------------------------------------------------
    
    private static UFNames setUFName(UFNames names, UFRelLink link, RelNames relNames) 
    {
        // Unlike the single-name overload, this one replaces the whole pair: a one-way name clears
        // the opposite direction to null.
        if (relNames.isOneWay())
        {
            OneWayRelName r = relNames.asOneWay();
            if (r.isForward())
                return setRelUFName(names, link.getRelLink().getRelRef(), r.asForward(), null);
            else if (r.isBackward())
                return setRelUFName(names, link.getRelLink().getRelRef(), null, r.asBackward());
            else
                throw Err.errM(r);
        }
        else if (relNames.isTwoWay())
        {
            return setRelUFName(names, link.getRelLink().getRelRef(), relNames.asTwoWay().getNameFwd(), relNames.asTwoWay().getNameBkw());
        }
        else
        {
            throw Err.errM(relNames);
        }
    }
    
//-----------------------------------------------------------------------------
    
    private static UFNames setRelUFName(UFNames names, RelRef rel, String nameFwd, String nameBkw) 
    {
        // A null nameFwd or nameBkw is passed on to UFNCollections as a direction without a name.
        return names.setRel(UFNCollections.setRelUFName(names.getRel(), rel, nameFwd, nameBkw));
    }

//-----------------------------------------------------------------------------
    
    public static UFNames setAttrName(UFNames names, EntityAttrRef a, String name, ExprFormat exprFormat) {
        // Used for both attributes and expressions; the format is stored together with the name.
        return names.setAttr(UFNCollections.setAttrUFName(names.getAttr(), a.getEntity(), a.getAttr(), name, exprFormat));
    }

//-----------------------------------------------------------------------------
    
    public static UFName tryGetUFName(UFNames ufn, UFSchemaElem elem) {
        // Returns the effective name, including fallbacks, so a value comes back even when nothing
        // is stored. The exception is user-defined relations, which give null.
        if (elem.isEntity())
        {
            return UFName.createNormal(
                getEntityUFName(ufn, elem.asEntity()));
        }
        else if (elem.isAttr())
        {
            EntityAttrRef a = elem.asAttr();
            return UFName.createNormal(getAttrUFName(ufn, a.getEntity(), a.getAttr()));
        }
        else if (elem.isUfExpr())
        {
            EntityAttrRef a = elem.asUfExpr();
            return UFName.createNormal(getAttrUFName(ufn, a.getEntity(), a.getAttr()));
        }
        else if (elem.isLink())
        {
            // Links return a RelNames pair rather than a plain string, wrapped as a rel UFName.
            return UFName.createRel(
                getRelUFName(ufn, elem.asLink()));
        }
        else if (elem.isFun()) 
        {
           return UFName.createNormal(getFunUFName(ufn, elem.asFun())); 
        }
        else if (elem.isUserdefRel())
        {
            return null;
        }
        else
        {
            throw Err.err();
        }
    }
    
//-----------------------------------------------------------------------------
    
    private static RelNames getRelUFName(UFNames ufn, UFRelLink link) 
    {
        // Without a stored entry, the relationship name is used for both directions. For example,
        // relationship "R1" gives the two-way pair ("R1","R1").
        RelRef rel = link.getRelLink().getRelRef();
        
        UFRelName name = tryGetUFRelName(ufn, rel);
        if (name == null)
        {
            String relName = rel.getRelName();
            return RelNames.createTwoWay(TwoWayRelName.create(relName, relName));
        }
        else
        {
            return name.getName();                
        }                 
    }

//-----------------------------------------------------------------------------
    
    public static boolean hasUFName(UFNames ufn, UFSchemaElem elem) 
    {
        // Unlike tryGetUFName, this reports only explicitly stored names, so fallbacks count as
        // absent. User-defined relations always report false.
        if (elem.isAttr())
            return hasUFAttr(ufn, elem.asAttr());
        else if (elem.isEntity())
            return tryGetUFEntityName(ufn, elem.asEntity()) != null;
        else if (elem.isLink())
            return tryGetUFRelName(ufn, elem.asLink().getRelLink().getRelRef()) != null;
        else if (elem.isUfExpr())
            return hasUFAttr(ufn, elem.asUfExpr());
        else if (elem.isUserdefRel())
            return false;
        else if (elem.isFun()) 
            return tryGetUFFunName(ufn, elem.asFun()) != null;
        else
            throw Err.err();
    }

//-----------------------------------------------------------------------------

    private static boolean hasUFAttr(UFNames ufn, EntityAttrRef attr) 
    {
        return tryGetUFAttrName(ufn, attr.getEntity(), attr.getAttr()) != null;
    }

//-----------------------------------------------------------------------------
    
    public static String getLinkUFName(UFNames ufn, RelRef ref, boolean fwd) 
    {
        // The relationship name is the fallback when no name is stored for the requested
        // direction, which includes a one-way entry stored for the other direction.
        String name = tryGetLinkUFName(ufn, ref, fwd);
        return name != null ? name : ref.getRelName();
    }

//-----------------------------------------------------------------------------
    
    public static String tryGetLinkUFName(UFNames ufn, UFUserDefRelArray userDefRels
            , RelLink link) 
    {
        // Links with no user-defined relation are resolved through the ordinary name dictionary.
        // Otherwise the name comes from the matching entry in userDefRels.
        UserDefRel rel = link.tryGetUserDefRel();
        if (rel == null)
        {
            return tryGetLinkUFName(ufn, link.getRelRef(), link.getForward());
        }
        else
        {
            UFUserDefRel ufRel = tryFind(userDefRels, rel);
            if (ufRel != null)
            {
                // For a self-relationship whose forward and backward names are equal, a direction
                // arrow is prefixed so the two directions stay distinguishable. For example,
                // "parent" on both sides becomes "->parent" going forward and "<-parent" going
                // backward.
                String name = link.getForward()? ufRel.getName() : ufRel.getNameBkw();
                Relationship relationship = rel.getRel();
                if(relationship.getEntFrom().eq(relationship.getEntTo()) 
                        && eq(ufRel.getName(), ufRel.getNameBkw())) {
                    name = getDir(link.getForward()) + name;
                }
                return name;
            }
            else
                return null;
        }
    }
    
//-----------------------------------------------------------------------------
    
    private static boolean eq(String name, String name1) {
        // Uses String.equals on the first argument, so a null first name throws
        // NullPointerException.
        return name.equals(name1);
    }

//-----------------------------------------------------------------------------

    private static String getDir(boolean fwd) {
        // Arrow prefix used only for self-relationships whose two names are the same.
        if(fwd) {
            return "->";
        } else {
            return "<-";
        }
    }
    
//-----------------------------------------------------------------------------
    
    private static UFUserDefRel tryFind(UFUserDefRelArray array, UserDefRel rel) 
    {
        // Linear scan comparing with eq. The first match wins, and null means the relation has no
        // universal name entry.
        for (int i = 0; i < array.size(); i++)
        {
            if (array.get(i).getRel().eq(rel))
                return array.get(i);
        }
        return null;
    }

//-----------------------------------------------------------------------------
    
    public static String tryGetLinkUFName(UFNames ufn, RelRef ref, boolean fwd) 
    {
        // Returns null both when there is no entry and when the stored one-way name covers only
        // the other direction.
        UFRelName uf = tryGetUFRelName(ufn, ref);
        if (uf == null) return null;

        RelNames _r = uf.getName();
        if (_r.isOneWay())
        {
            OneWayRelName r = _r.asOneWay();
            if (r.isForward())
            {
                if (fwd)
                    return r.asForward();
                else
                    return null;
            }
            else if (r.isBackward())
            {
                if (fwd)
                    return null;
                else
                    return r.asBackward();
            }
            else 
            {
                throw Err.errM(r);
            }
        }
        else if (_r.isTwoWay())
        {
            if (fwd)
                return _r.asTwoWay().getNameFwd();
            else
                return _r.asTwoWay().getNameBkw();
        }
        else
        {
            throw Err.errM(_r);
        }
    }

//-----------------------------------------------------------------------------
    
    private static UFRelName tryGetUFRelName(UFNames ufn, RelRef ref) 
    {
        // Relationship names are keyed by the relationship name string.
        return ufn.getRel().getByRel().tryGet(ref.getRelName());
    }

//-----------------------------------------------------------------------------  
    
    public static UFNames removeUFName(UFNames names, UFSchemaElem elem) 
    {
        // Dispatches removal by element kind. Attributes and expressions both go to the attribute
        // collection, separated by the boolean flag passed to UFNCollections.remove. User-defined
        // relations are returned unchanged.
        if (elem.isAttr())
        {
            return names.setAttr(UFNCollections.remove(names.getAttr(), elem.asAttr(), false));
        }
        else if (elem.isEntity())
        {
            return names.setEnt(UFNCollections.remove(names.getEnt(), elem.asEntity()));
        }
        else if (elem.isLink())
        {
            return names.setRel(UFNCollections.remove(names.getRel(), elem.asLink().getRelLink().getRelRef()));
        }
        else if (elem.isUfExpr())
        {
            return names.setAttr(UFNCollections.remove(names.getAttr(), elem.asUfExpr(), true));
        }
        else if (elem.isUserdefRel())
        {
            return names;
        }
        else if (elem.isFun())
        {
            return names.setFun(UFNCollections.remove(names.getFun(), elem.asFun()));
        }
        else
        {
            throw Err.err();
        }
    }

//-----------------------------------------------------------------------------
  
    public static ExprFormat getUFFormat(UFNames ufn, UFSchemaElem elem) 
    {
        // Only attributes and expressions carry a format. Every other element gets the default:
        // plain kind with no break symbol.
        if (elem.isAttr())
        {
            EntityAttrRef a = elem.asAttr();
            return getAttrUFFormat(ufn, a.getEntity(), a.getAttr());
        }
        else if (elem.isUfExpr())
        {
            EntityAttrRef a = elem.asUfExpr();
            return getAttrUFFormat(ufn, a.getEntity(), a.getAttr());
        }
        else
        {
            return ExprFormat.create(ExprFormatKind.createPlain(), BreakSymbolFormat.createNone());
        }
    }

//-----------------------------------------------------------------------------
    
    public static ExprFormat getAttrUFFormat(UFNames ufn, EntityRef ent, AttrRef attr) 
    {
        // The same default is used when the attribute has no name entry or its entry has no
        // format.
        UFAttrName uf = tryGetUFAttrName(ufn, ent, attr);
        if (uf == null || uf.tryGetFormat() == null)
        {
            return ExprFormat.create(ExprFormatKind.createPlain(), BreakSymbolFormat.createNone());
        }
        else
        {
            return uf.tryGetFormat();
        }
    }

//-----------------------------------------------------------------------------
    
    public static RelLinks tryGetLinksFromUFName(String linkName, UFNames ufn) 
    {
        // A trailing "*" marks an iterated link and is stripped before the lookup. For example,
        // "children*" searches for "children" with iterate=true.
        RelLinks links = RelLinks.EMPTY;
        
        boolean iterate = linkName.endsWith("*");
        if (iterate)
            linkName = linkName.substring(0, linkName.length() - 1);
        
        // Ordinary relationship links come first, then user-defined ones. The result may hold
        // several links when the name matches more than one relationship or direction.
        links = links.concat(findRelLinks(linkName, ufn.getRel(), iterate));
        UFUserDefRelArray userdefRels = ufn.tryGetUserDefRels();

        if (userdefRels!=null)
            links = links.concat(findUserRelLinks(linkName, userdefRels, iterate));
        // An empty result becomes null, so callers can tell that the name is unknown.
        if (links.size()==0)
            return null;

        return links;
    }

    /**
     * Searches forward names first and then backward names. A user-defined relation whose two
     * names both equal linkName yields two links.
     */
    private static RelLinks findUserRelLinks(String linkName, UFUserDefRelArray userdefRels, boolean iterate) {
        RelLinks result = RelLinks.EMPTY;
        
        //forward = true:
        result = result.concat(findUserdefRels(linkName, userdefRels, true, iterate));
        //forward = false:
        result = result.concat(findUserdefRels(linkName, userdefRels, false, iterate));
                
        return result;

    }

    /**
     * The links built here carry an empty RelRef and the user-defined relation itself, so they are
     * resolved through that relation rather than by relationship name.
     */
    private static RelLinks findUserdefRels(String linkName, UFUserDefRelArray userdefRels, boolean forward, boolean iterate) {      
        
        RelLinks result = RelLinks.EMPTY;

        for (int i = 0; i < userdefRels.size(); i++)
        {
            UFUserDefRel udRel = userdefRels.get(i);
            String relName = forward ? udRel.getName() : udRel.getNameBkw();
            if (relName.equals(linkName))
            {
                // Each match becomes a link in the given direction, with the shared iterate flag.
                result = result.add(RelLink.create(RelRef.create(""), forward, udRel.getRel(), iterate));
            }

        }
        
        return result;
    }

//-----------------------------------------------------------------------------    
    
    private static RelLinks findRelLinks(String linkName, UFRelCol rel, 
             boolean iterate) 
    {
        // Checks the forward-name dictionary and then the backward one. The same name may map to
        // several relationships in each.
        RelLinks result = RelLinks.EMPTY;
        final boolean forward = true;
        {
            RelNameArray fwdKeys = tryFindRelNames(linkName, rel, forward);
            // tryGetlinks turns a null key array into a null result, which is skipped here.
            RelLinks fwdLinks = tryGetlinks(fwdKeys, forward, iterate);
            if (fwdLinks != null)
                result = result.concat(fwdLinks);
        }
        {
            RelNameArray bckKeys = tryFindRelNames(linkName, rel, !forward);
            RelLinks bckLinks = tryGetlinks(bckKeys, !forward, iterate);
            if (bckLinks != null)
                result = result.concat(bckLinks);
        }
        return result;
    }

//-----------------------------------------------------------------------------    
    
    private static RelLinks tryGetlinks(RelNameArray keysOrNull, boolean forward, 
              boolean iterate) 
    {
        // Builds ordinary links by relationship name with no user-defined relation attached. A
        // null key array gives null rather than an empty list.
        RelLinks links = RelLinks.EMPTY;
        if (keysOrNull != null)
        {
            int size = keysOrNull.size();
            
            for (int i = 0; i < size; i++)
            {
                String key = keysOrNull.get(i);
                
                RelLink link = RelLink.create(RelRef.create(key), forward, null, iterate);
                links = links.add(link);
            }
            
            return links;
        }
        else
            return null;
    }

//-----------------------------------------------------------------------------    

    private static RelNameArray tryFindRelNames(String name, UFRelCol col, boolean fwd) 
    {
       // Chooses the dictionary by direction, keyed by the universal name. A missing or empty
       // bucket gives null, so callers need to check only one case.
       final UFRelArrayDict dict = fwd ? col.getByNameFwd() : col.getByNameBkw();
       final UFRelArray array = dict.tryGet(name);
       final boolean resultIsEmpty = array == null || array.size() == 0;
        
       if (resultIsEmpty)
           return null;
       
       final int size = array.size();

       RelNameArray names = RelNameArray.EMPTY;
       
       for (int i=0; i < size; i++)
       {
           final UFRelName elem = array.get(i);
           // Collects the relationship names, in bucket order, for building RelRefs.
           names = names.add(elem.getRel().getRelName());
       }
       
       return names;
    }

//-----------------------------------------------------------------------------
    
    
    public static String tryGetEntityUFName(UFNames ufn, EntityRef ent) 
    {
        // Unlike getEntityUFName, this does not fall back and returns null when no name is stored.
        UFEntityName uf = tryGetUFEntityName(ufn, ent);
        return uf == null ? null : uf.getName();
    }

//-----------------------------------------------------------------------------
    
    public static String tryGetFunUFName(UFNames ufn, FunctionRef fun) 
    {
        // Returns null when no universal function name is stored.
        UFFunName uf = tryGetUFFunName(ufn, fun);
        return uf == null ? null : uf.getName();
    }

//-----------------------------------------------------------------------------
    
    public static String tryGetAttrUFName(UFNames ufn, EntityRef ent, AttrRef attr) 
    {
        // Returns null when no universal attribute name is stored.
        UFAttrName uf = tryGetUFAttrName(ufn, ent, attr);
        return uf == null ? null : uf.getName();
    }

//-----------------------------------------------------------------------------
    
    //если privilegesOrNull == null, то метод возвращет null,
    //что означает, что все привилегии разрешены.
    public static PrivilegeGroup tryGetGroup(SchemaPrivileges privilegesOrNull) 
    {
        // A null group from this method means no restriction in every check method below.
        if (privilegesOrNull == null) return null;
        
        final SchemaPrivileges privileges = privilegesOrNull;
        final GroupOption go = privileges.getCurrGroup(); 
        
       // When no current group is selected, the result is also null, so everything is allowed.
       if (go.isNone()) 
       {
           return null;
       } 
       else if (go.isGroup())
       {
           String currGroupRef = go.asGroup().getGroupName();

           final PrivilegeGroups pg = privileges.getPrivilegeGroups();
           // The result is whatever tryGet gives for the current group name. The check methods
           // treat a null result as unrestricted.
           return pg.tryGet(currGroupRef);
       }
       else
       {
           throw Err.err();
       }
    }

//-----------------------------------------------------------------------------
    
    public static boolean checkEntity(PrivilegeGroup groupOrNull, EntityRef ent) 
    {
        // Denials are checked first: an entity listed in the negative privileges with all
        // attributes is refused outright. Only after that does the privilege kind decide.
        if (groupOrNull == null) return true;
        
        final PrivilegeGroup group = groupOrNull;
        
        String entName = ent.getEntityName();
        
        Privileges negPrivileges = group.getNegativeP();
        EntityPrivilege entity = negPrivileges.getEntities().tryGet(entName);
        
        if (entity != null)
        {
            AttrPrivileges attrs = entity.getAttrs();
            
            // A negative entry that lists only some attributes does not deny the entity itself;
            // those attributes are refused in checkAttr. An attribute set that is neither all nor
            // some throws.
            if (attrs.isAll())
                return false;
            else if (!attrs.isSome())
                throw Err.err(); 
        }
        
        PrivilegeKind pk = group.getPrivilegeKind();
        
        // A positive group allows only the entities it lists. A negative group allows everything
        // not denied above.
        if (pk.isPositive())
        {
            entity = pk.asPositive().getEntities().tryGet(entName);
            return entity != null;
        }
        else if (pk.isNegative())
        {
            return true;
        }
        else 
        {
            throw Err.err();
        }
    }

    
//-----------------------------------------------------------------------------
    
    public static boolean checkAttr(PrivilegeGroup groupOrNull, EntityRef ent, AttrRef attr) 
    {
        // Example for a negative entry on entity "E" with attributes {a}: checkAttr(E, a) is
        // false. checkAttr(E, b) goes on to the privilege kind, and in a positive group it is true
        // only if E is listed there with all attributes or with b.
        if (groupOrNull == null) return true;
        
        final PrivilegeGroup group = groupOrNull;
        
// блок, аналогичный - -  - -  - -  - -  - -  - -  - -  - -  - -  - -  - - 
//  checkEntity() для проверки запрета      
        
        Privileges negPrivileges = group.getNegativeP();
        String entName = ent.getEntityName();
        EntityPrivilege entity = negPrivileges.getEntities().tryGet(entName);
        
        if (entity != null)
        {
            AttrPrivileges attrs = entity.getAttrs();
            
            if (attrs.isAll())
                return false;
            else if (!attrs.isSome())
                throw Err.err();
            else if (attrs.asSome().find(attr) >= 0)
                return false;
        }

// ======================== ========================== =====================        
        
        PrivilegeKind pk = group.getPrivilegeKind();
        
        // In a positive group, an entity that is not listed refuses all its attributes, and a
        // listed entity allows all or only the listed ones.
        if (pk.isPositive())
        {
            entity = pk.asPositive().getEntities().tryGet(entName);
            
            if (entity != null)
            {
                AttrPrivileges attrs = entity.getAttrs();
                
                if (attrs.isAll())
                    return true;
                else if (attrs.isSome())
                    return attrs.asSome().find(attr) >= 0;
                else
                    throw Err.err();
            }
            else 
                return false;
        }
        else if (pk.isNegative())
        {
            return true;
        }
        else 
        {
            throw Err.err();
        }
    }

//-----------------------------------------------------------------------------
    
    public static boolean checkFunction(PrivilegeGroup groupOrNull, FunctionRef func)
    {
        if (groupOrNull == null) return true;
        
        final PrivilegeGroup group = groupOrNull;
        
        // Functions are matched by presence in the negative list, then in the positive list. There
        // are no per-function details, unlike entities.
        PrivilegeKind pk = group.getPrivilegeKind();

// блок, аналогичный - -  - -  - -  - -  - -  - -  - -  - -  - -  - -  - - 
//  checkEntity() для проверки запрета  
        
        Privileges negPrivileges = group.getNegativeP();
        // find returns a non-negative index when the function is listed, and any listed function
        // is refused.
        if (negPrivileges.getFunctions().find(func) >= 0)
            return false;

// ======================== ========================== =====================        
        
        if (pk.isPositive())
        {   
            return pk.asPositive().getFunctions().find(func) >= 0;
        }
        else if (pk.isNegative())
        {
            return true;
        }
        else 
        {
            throw Err.err();
        }
    }

//-----------------------------------------------------------------------------    
    
    public static boolean checkEntityAttrs(PrivilegeGroup privilegeGroupOrNull, 
        EntityAttrRefs entityAttrs) 
    {
        // An empty array gives true. Otherwise each pair must pass both the entity check and the
        // attribute check, and the first failure stops the loop with false.
        if (privilegeGroupOrNull==null)
            return true;
        
        for (int i = 0; i < entityAttrs.size(); i++) 
        {
            final EntityAttrRef entAttr = entityAttrs.get(i);
            
            if (!checkEntity(privilegeGroupOrNull, entAttr.getEntity()))
                return false;
            
            if (!checkAttr(
                privilegeGroupOrNull, 
                entAttr.getEntity(), 
                entAttr.getAttr()))
            {
                return false;
            }
        }
        
        return true;
     }

//-----------------------------------------------------------------------------    
    
    public static UFNames getEnhancedUFNames(UFSchema ufs) 
    {
        // Copies the schema's user-defined relations and expressions into the names.
        // tryGetLinksFromUFName reads user-defined relations from the names through
        // tryGetUserDefRels.
        UFNames names = ufs.getNames();
        names = names.setUserDefRels(ufs.getUserDefRels())
                .setUfExprs(ufs.getExprs());
        return names;
    }

//-----------------------------------------------------------------------------
    
    public static UFSchema removeUserDefEnt(UFSchema ufs, String name) 
    {
        //удаляем ent из userDefEnts!!
        ufs = removeEnt(ufs, name);
        //Удаляем все отношения, связанные с сущностью
        ufs = removeEntRels(ufs, name);
        //Удаляем все expr, связанные с сущностью
        ufs = removeFromExprs(ufs, name);
        //Удаляем все, связанные с сущностью
        ufs = removeFromUFN(ufs, name);
        //Удаляем все привилегии
        ufs = removeFromPrivileges(ufs, name);
        //Удаляем ключи
        ufs = removeFromDefKeys(ufs, name);
        
        // Each step works on the schema returned by the step before it, so all removals add up in
        // the returned schema.
        return ufs;
    }

//-----------------------------------------------------------------------------
    
    private static UFSchema removeFromDefKeys(UFSchema ufs, String entName) {
        // Replaces the key array in the schema with the filtered one.
        UFUserDefKeysArray keys = ufs.getUserDefKeys();
        keys = removeFromDefKeys(keys, entName);
        ufs = ufs.setUserDefKeys(keys);
        return ufs;
    }

//-----------------------------------------------------------------------------
    
    private static UFUserDefKeysArray removeFromDefKeys(UFUserDefKeysArray keys, 
            String entName) {
        // Scans from the end and drops the first key found for the entity, then returns at once.
        final int s = keys.size();
        for(int i = s - 1; i >= 0; i--) {
            UFDefKey key = keys.get(i);
            if(entName.equals(key.getEntName())) {
                return keys.remove(i);
            }
        }
        return keys;
    }

//-----------------------------------------------------------------------------
    
    private static UFSchema removeFromPrivileges(UFSchema ufs, String entName) {
        // A schema without privileges is returned as is.
        SchemaPrivileges sps = ufs.tryGetPrivileges();
        if(sps==null) return ufs;
        PrivilegeGroups pgs = sps.getPrivilegeGroups();
        pgs = removeFromPrivileges(pgs, entName);
        sps = sps.setPrivilegeGroups(pgs);
        ufs = ufs.setPrivileges(sps);
        return ufs;
    }

//-----------------------------------------------------------------------------
    
    private static PrivilegeGroups removeFromPrivileges(PrivilegeGroups pgs, 
            String entName) {
        // Rewrites every group, clearing the entity from the negative privileges and, for positive
        // groups, from the positive privileges. Each updated group is put back into the
        // collection.
        PrivilegeGroup[] groups = pgs.getAll();
        final int s = groups.length;
        for(int i = s - 1; i >= 0; i--) {
            PrivilegeGroup group = groups[i];
            // Err.errN is called on each group before it is read.
            Err.errN(group);
            Privileges negativP = group.getNegativeP();
            negativP = removeFromPrivileges(negativP, entName);
            group = group.setNegativeP(negativP);
            PrivilegeKind kind = group.getPrivilegeKind();
            kind = removeFromPrivileges(kind, entName);
            group = group.setPrivilegeKind(kind);
            pgs = pgs.put(group);
        }
        return pgs;
    }

//-----------------------------------------------------------------------------
    
    private static PrivilegeKind removeFromPrivileges(PrivilegeKind kind, 
            String entName) {
        // Only positive kinds hold their own entity list. Negative kinds are returned unchanged,
        // and any other kind throws.
        if(kind.isPositive()) {
            Privileges privs = kind.asPositive();
            privs = removeFromPrivileges(privs, entName);
            return PrivilegeKind.createPositive(privs);
        } else if(kind.isNegative()) {
            return kind;
        } else {
            throw Err.errM(kind);
        }
    }

//-----------------------------------------------------------------------------
    
    private static Privileges removeFromPrivileges(Privileges privs, 
            String entName) {
        // Only the entity part of the privileges is filtered; functions are left unchanged.
        Entities ents = privs.getEntities();
        ents = removeFromPrivileges(ents, entName);
        privs = privs.setEntities(ents);
        return privs;
    }

//-----------------------------------------------------------------------------
    
    private static Entities removeFromPrivileges(Entities ents, String entName) {
        // Removes the entity by name when any entry matches, checking each entry with Err.errN
        // along the way.
        EntityPrivilege[] eps = ents.getAll();
        final int s = eps.length;
        for(int i = s - 1; i >= 0; i--) {
            EntityPrivilege ep = eps[i];
            Err.errN(ep);
            if(entName.equals(ep.getEntityName())) {
                return ents.remove(entName);
            }
        }
        return ents;
    }

//-----------------------------------------------------------------------------
    
    private static UFSchema removeFromExprs(UFSchema ufs, String entName) {
        // Drops every expression that belongs to the entity.
        UFExprs exprs = ufs.getExprs();
        exprs = removeFromExprs(exprs, entName);
        ufs = ufs.setExprs(exprs);
        return ufs;
    }

//-----------------------------------------------------------------------------
    
    private static UFSchema removeFromUFN(UFSchema ufs, String entName) {
        // Attribute and expression names are removed first; this reads the entity's attribute
        // dictionary, which the entity entry removal does not touch.
        UFNames ufn = ufs.getNames();
        ufn = removeAttrsFromUFN(ufn, entName);
        ufn = removeEntFromUFN(ufn, entName); 
        ufs = ufs.setNames(ufn);
        return ufs;
    }

//-----------------------------------------------------------------------------
    
    private static UFNames removeEntFromUFN(UFNames ufn, String entName) {
        // Builds an entity element just to reuse the generic removal path.
        UFSchemaElem elem = UFSchemaElem.createEntity(
                EntityRef.create(entName));
        ufn = UFNImplHelpers.removeUFName(ufn, elem);
        return ufn;
    }

//-----------------------------------------------------------------------------
    
    private static UFNames removeAttrsFromUFN(UFNames ufn, String entName) {
        // With no attribute dictionary for the entity there is nothing to remove.
        UFAttrDict dict = ufn.getAttr().getByEntAttr().tryGet(entName);
        if(dict == null) return ufn;
        UFAttrDict.Entry[] entries = dict.getAll();
        // Each stored attribute is removed twice, once as an expression (flag true) and once as an
        // attribute (flag false). This way both kinds of entry for the same entity and attribute
        // key are cleared.
        for(int i = 0;  i< entries.length; i++) {
            UFAttrDict.Entry entry = entries[i];
            Err.errN(entry);
            //remove expr
            UFSchemaElem elem = UFSchemaElem.createUfExpr(
                EntityAttrRef.create(entry.value.getEnt(), entry.value.getAttr()));
            ufn = UFNImplHelpers.removeUFName(ufn, elem);
            //remove attr
            elem = UFSchemaElem.createAttr(
                EntityAttrRef.create(entry.value.getEnt(), entry.value.getAttr()));
            ufn = UFNImplHelpers.removeUFName(ufn, elem);
        }
        return ufn;
    }

//-----------------------------------------------------------------------------
    
    private static UFSchema removeEntRels(UFSchema ufs, String entName) {
        // Iterates backwards, so removing index i does not shift the entries still to be visited.
        UFUserDefRelArray userDefRels = ufs.getUserDefRels();
        UFNames ufn = ufs.getNames();
        final int size = userDefRels.size();
        for (int i = size - 1; i >= 0; i--) 
        {
            Relationship rel = userDefRels.get(i).getRel().getRel();
            // A relation is removed when the entity is at either end, which also covers
            // self-relationships.
            if (entName.equals(rel.getEntFrom().getEntityName()) || 
                entName.equals(rel.getEntTo().getEntityName())) 
            {
                UFUserDefRel udr = userDefRels.get(i);
                userDefRels = userDefRels.remove(i);
                //удаялем udef рел из ufn
                UFSchemaElem elem = UFSchemaElem.createUserdefRel(udr.getIdent());
                // removeUFName returns the names unchanged for a user-defined relation element.
                ufn = UFNImplHelpers.removeUFName(ufn, elem);
            }
        }
        // Names and the filtered relation array are written back together after the loop.
        ufs = ufs.setNames(ufn);
        ufs = ufs.setUserDefRels(userDefRels);
        return ufs;
    }

//-----------------------------------------------------------------------------
    
    private static UFSchema removeEnt(UFSchema ufs, String name) 
    {
        // Replaces the user-defined entity array with one that no longer holds the named entity.
        UFUserDefEntArray userDefEnts = ufs.getUserDefEnts();
        userDefEnts = UFNImplHelpers.removeEnt(userDefEnts, name);
        return ufs.setUserDefEnts(userDefEnts);
    }

//-----------------------------------------------------------------------------
    
    private static UFUserDefEntArray removeEnt(UFUserDefEntArray userDefEnts,
            String name) 
    {
        // Removes only the first entity with the exact name, then returns.
        for (int i = 0; i < userDefEnts.size(); i++) 
        {
            if (userDefEnts.get(i).getName().equals(name)) 
            {
                return userDefEnts.remove(i);
            }
        }
        return userDefEnts;
    }

//-----------------------------------------------------------------------------
    
    private static UFExprs removeFromExprs(UFExprs exprs, String entName) 
    {
        // Walks backwards so that removing index i leaves the indexes still to be visited
        // unchanged.
        final int s = exprs.size();
        for(int i = s - 1; i >= 0. ; i--) 
        {
            UFExpr expr = exprs.get(i);
            if (entName.equals(expr.getEntity().getEntityName())) 
            {
                exprs = exprs.remove(i);
            }
        }
        return exprs;
    }

//-----------------------------------------------------------------------------
    
    public static ODDLSchema addUFSInfo(ODDLSchema sch, UFSchema ufSchema, boolean sameServer) 
    {
        // Stored procedures and user queries are added before the keys. updateMapping applies a
        // key only to an entity whose SQL mapping already exists, and those mappings are created
        // by the first two steps.
        UFUserDefEntArray userDefEnts = ufSchema.getUserDefEnts();
        sch = addProcRetTypes(sch, userDefEnts, sameServer);
        sch = addUserQueries(sch, userDefEnts);
        sch = addUserDefKeys(sch, ufSchema.getUserDefKeys());
        return sch;
    }

    public static ODDLSchema addUserDefKeys(ODDLSchema sch, UFUserDefKeysArray userDefKeys) {
        // Keys are applied only to SQL mappings. XML mappings pass through unchanged.
        final Mapping mapping = sch.getMapping();
        if (mapping.isSql())
        {
            final SQLMapping sqlMapping = updateMapping(mapping.asSql(), userDefKeys);
            return sch.setMapping(Mapping.createSql(sqlMapping));
        }
        else if (mapping.isXml())
        {
            return sch;
        }
        else
        {
            throw Err.errM(mapping);
        }
    }

    private static SQLMapping updateMapping(SQLMapping mapping, UFUserDefKeysArray userDefKeys) {
        EntitiesSQLMapping ents = mapping.getEntities();
        final int size = userDefKeys.size();
        for(int i = 0; i < size; i++) {
            final UFDefKey key = userDefKeys.get(i);
            // Keys for entities without an SQL mapping are skipped.
            EntitySQLMapping ent = ents.tryGet(key.getEntName());
            if(ent != null) {
                // Keys are replaced only when the primary key was already user-defined or the
                // entity has no key columns, so an existing non-user-defined key is never
                // overwritten. The entity is then marked as user-defined.
                if (ent.getUserDefCols() || ent.getPkCols().size() == 0) 
                {
                    ent = ent.setPkCols(key.getCols());
                    ent = ent.setUserDefCols(true);
                    ents = ents.put(key.getEntName(), ent);
                }
            }
        }
        return mapping.setEntities(ents);
    }

    private static ODDLSchema addProcRetTypes(ODDLSchema sch, 
            UFUserDefEntArray userDefEnts, boolean sameServer) 
    {
        // Stored-procedure entities update their function's return type. User queries are skipped
        // here and handled in addUserQueries, and any other kind throws.
        final int  size = userDefEnts.size();
        for(int i =0; i < size; i++) 
        {
            final UFUserDefEnt def = userDefEnts.get(i);
            final EntKind k = def.getEntKind();
            if(k.isStProc()) 
            {
                sch = updateProcRetType(sch, def.getEnt().getCols(), 
                        def.getName(), sameServer);
            } 
            else if(!k.isUserQuery()) 
            {
                throw Err.errM(k);
            }
        }
        return sch;
    }

    private static ODDLSchema updateProcRetType(ODDLSchema schema, 
        SPResultColArray retColumns, String procName, boolean sameServer) 
    {
        // Only SQL mappings are changed. A function missing from the ER schema, or one with a
        // simple return type, leaves the schema unchanged.
        final Mapping mapping = schema.getMapping();
        if (mapping.isSql())
        {
            ERSchema er = schema.getEr();
            Function proc = er.getFunctions().tryGet(procName);
            if(proc == null) 
            {
                return schema;
            }
            FunctionDefs functions = er.getFunctions();
            final ReturnType retType = proc.getReturnType();
            EntityDefs entities;
            if(retType.isSimple()) 
            {
                return schema;
            }
            else if(retType.isUnknown() || retType.isTable()) 
            {
                proc = proc.setReturnType(ReturnType.createTable());
                functions = functions.put(procName, proc);
                entities = er.getEntities();
                RecAttrType attrType = getRecAttrType(retColumns);
                entities = entities.put(procName, Entity.create(attrType, true));
            }
            else 
            {
                throw Err.errM(retType);
            }
            
            // Both the function and entity definitions are written back before the SQL mapping for
            // the procedure is built.
            er = er.setFunctions(functions);
            er = er.setEntities(entities);
            SQLMapping sqlMapping = getSqlMapping(mapping);
            
            sqlMapping = setProcSqlMapping(sqlMapping, proc, procName, retColumns, sameServer);
            
            // Builds a new ODDLSchema from the updated ER schema and SQL mapping.
            return ODDLSchema.create(er, Mapping.createSql(sqlMapping));
        }
        else if (mapping.isXml())
        {
            return schema;
        }
        else
        {
            throw Err.errM(mapping);
        }
    }

    private static SQLMapping getSqlMapping(Mapping mapping) 
    {
        // Callers reach this only with SQL mappings; XML and unknown mappings throw.
        if(mapping.isSql()) 
        {
            return mapping.asSql();
        } 
        else if(mapping.isXml()) 
        {
            throw Err.err();
        } 
        else 
        {
            throw Err.errM(mapping);
        }
    }

    private static RecAttrType getRecAttrType(SPResultColArray retColumns) 
    {
        // Builds the record type from column names and types in column order.
        RecAttrType cols = RecAttrType.EMPTY;
        final int size = retColumns.size();
        for(int i =  0;  i < size; i++) 
        {
            final SPResultCol col = retColumns.get(i);
            cols = cols.put(col.getName(), col.getType());
        }
        return cols;
    }

    private static AttrsSQLMapping getAttrsSQLMapping(SPResultColArray retColumns) 
    {
        // Each column maps to itself by name, with its SQL type and its zero-based position in the
        // result set.
        AttrsSQLMapping attrsSql = AttrsSQLMapping.EMPTY;
        final int size = retColumns.size();
        for(int i = 0; i< size; i++) 
        {
            final SPResultCol column = retColumns.get(i);
            attrsSql = attrsSql.put(column.getName(), AttrSQLMapping.create(
                column.getName(), toSqlType(column.getType().getType()),
                new Integer(i)));
        }
        return attrsSql;
    }

    private static PKColumns getPKColumns(SPResultColArray retColumns) 
    {
        // Only columns flagged as key columns become primary key columns; without any, the key
        // list is empty.
        PKColumns ret = PKColumns.EMPTY;
        final int s = retColumns.size();
        for(int i = 0; i < s; i++) 
        {
            final SPResultCol col = retColumns.get(i);
            if(col.getIsKeyCol()) 
            {
                ret = ret.add(PKColumn.create(col.getName(), col.getType()
                        .getType(), toSqlType(col.getType().getType())));
            }
        }
        return ret;
    }

    private static String toSqlType(DataType type) 
    {
        // Integer and decimal map to "numeric", boolean and string to "varchar", and datetime to
        // "datetime". The error type throws, and so does any other type.
        if(type.isInteger()) 
        {
            return "numeric";
        } 
        else if (type.isBoolean())
        {
            return "varchar";
        }
        else if(type.isDecimal()) 
        {
            return "numeric";
        } 
        else if(type.isString()) 
        {
            return "varchar";
        } 
        else if(type.isDatetime()) 
        {
            return "datetime";
        } 
        else if(type.isError()) 
        {
            throw Err.err();
        } 
        else 
        {
            throw Err.errM(type);
        }
    }

    private static SQLMapping setProcSqlMapping(SQLMapping sqlMapping, 
        Function proc, String procName, SPResultColArray retColumns, 
        boolean sameServer) 
    {
        // The procedure must already have an SQL function entry, which Err.ensure checks. Its
        // definition is replaced with the updated Function.
        FunctionMapping sqlFunctions = sqlMapping.getFunctions();
        SQLFunction sqlFunc = sqlFunctions.tryGet(procName);
        Err.ensure(sqlFunc != null);
        sqlFunc = sqlFunc.setDef(proc);
        sqlFunctions = sqlFunctions.put(procName, sqlFunc);
        EntitiesSQLMapping entities = sqlMapping.getEntities();
        // The procedure's result is mapped as a table named after the SQL function. Its status is
        // Ok only when sameServer is true, and Wrong otherwise.
        entities = entities.put(procName, EntitySQLMapping.create(
                SQLTableDef.createSqlTableName(sqlFunc.getName()), 
                getAttrsSQLMapping(retColumns), getPKColumns(retColumns), 
                true, sameServer ? SQLEntityStatus.createOk() : SQLEntityStatus.createWrong()));
        sqlMapping = sqlMapping.setFunctions(sqlFunctions);
        sqlMapping = sqlMapping.setEntities(entities);
        return sqlMapping;
    }

    private static ODDLSchema addUserQueries(ODDLSchema sch, UFUserDefEntArray userDefEnts) 
    {
        // Only user-query entities produce a query text, and stored procedures give null and are
        // skipped.
        final int s = userDefEnts.size();
        for(int i = 0; i < s; i++) 
        {
            final UFUserDefEnt def = userDefEnts.get(i);
            final String userQuery = tryGetQueryText(def.getEntKind());
            if (userQuery != null)
            {
                sch = addUserQueries(sch, def.getEnt().getCols(), def.getName(), userQuery);
            }
        }
        return sch;
    }
        
    private static String tryGetQueryText(EntKind k) {
        // The query text comes from the user-query kind, null means a stored procedure, and any
        // other kind throws.
        if(k.isStProc()) {
            return null;
        } else if(k.isUserQuery()) {
            return k.asUserQuery();
        } else {
            throw Err.errM(k);
        }
    }
        
    private static ODDLSchema addUserQueries(ODDLSchema schema, 
            SPResultColArray cols, String queryName, String queryText) 
    {
        // Same mapping rule as for procedures: XML is unchanged and unknown kinds throw.
        final Mapping mapping = schema.getMapping();
        if (mapping.isSql())
        {
            final ERSchema _schema = schema.getEr();
            EntityDefs entities = _schema.getEntities();
            
            final RecAttrType attrType = getRecAttrType(cols);
            // Query entities are registered with the boolean flag false, while procedure entities
            // use true. The entity is put under the query name, replacing any existing one.
            entities = entities.put(queryName, Entity.create(attrType, false));
            
            final SQLMapping sqlMapping = setSqlMapping(getSqlMapping(mapping), queryName, cols, queryText);
            
            return ODDLSchema.create(_schema.setEntities(entities), 
                    Mapping.createSql(sqlMapping));
        }
        else if (mapping.isXml())
        {
            return schema;   
        }
        else
        {
            throw Err.errM(mapping);
        }
    }

    private static SQLMapping setSqlMapping(SQLMapping sqlMapping,
            String queryName, SPResultColArray cols, String queryText) 
    {
        EntitiesSQLMapping entities = sqlMapping.getEntities();
        // The query is mapped as an SQL query over its own text, with columns and keys built the
        // same way as for procedures, and its status is always Ok.
        final EntitySQLMapping ent = EntitySQLMapping.create(
                SQLTableDef.createSqlQuery(queryText), 
                UFNImplHelpers.getAttrsSQLMapping(
                cols), UFNImplHelpers.getPKColumns(cols), true, 
                SQLEntityStatus.createOk());
        entities = entities.put(queryName, ent);
        sqlMapping = sqlMapping.setEntities(entities);
        return sqlMapping;
    }
    
    
        
}
