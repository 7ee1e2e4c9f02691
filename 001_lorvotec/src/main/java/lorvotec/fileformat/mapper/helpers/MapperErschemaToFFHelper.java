/*
 * Walks an erschema model from the top down and rebuilds the same shape in the fileformat types,
 * using static overloads that share no state. The public entry points, such as ODDLSchema,
 * ODDLCompact, SchemaPrivileges and SQLFunction, descend through the private overloads. A schema
 * splits into its ER part and its storage mapping, and a privileges tree splits into groups,
 * entity privileges and attribute or function references. Data types are handed to MapperOdlToFF.
 * Relationship endpoints, references and several schema parts are handed to MapperErschemaToFF, so
 * that class and this one call each other. Plain values such as names, SQL columns, SQL types and
 * flags are passed through unchanged.
 */
package lorvotec.fileformat.mapper.helpers;

import lorvotec.fileformat.types.erschema.AttrCompact;
import lorvotec.fileformat.types.erschema.AttrPrivileges;
import lorvotec.fileformat.types.erschema.AttrRefs;
import lorvotec.fileformat.types.erschema.AttrsCompact;
import lorvotec.fileformat.types.erschema.ChangedAttributes;
import lorvotec.fileformat.types.erschema.ChangedEntities;
import lorvotec.fileformat.types.erschema.DangerousFuncs;
import lorvotec.fileformat.types.erschema.ERSchema;
import lorvotec.fileformat.types.erschema.Entities;
import lorvotec.fileformat.types.erschema.EntitiesAsRels;
import lorvotec.fileformat.types.erschema.EntitiesCompact;
import lorvotec.fileformat.types.erschema.EntitiesXMLMapping;
import lorvotec.fileformat.types.erschema.Entity;
import lorvotec.fileformat.types.erschema.EntityCompact;
import lorvotec.fileformat.types.erschema.EqCond;
import lorvotec.fileformat.types.erschema.EqConds;
import lorvotec.fileformat.types.erschema.FieldAttrType;
import lorvotec.fileformat.types.erschema.FunctKind;
import lorvotec.fileformat.types.erschema.Function;
import lorvotec.fileformat.types.erschema.FunctionParam;
import lorvotec.fileformat.types.erschema.FunctionParams;
import lorvotec.fileformat.types.erschema.FunctionRefs;
import lorvotec.fileformat.types.erschema.GroupOption;
import lorvotec.fileformat.types.erschema.GroupRef;
import lorvotec.fileformat.types.erschema.Mapping;
import lorvotec.fileformat.types.erschema.Mode;
import lorvotec.fileformat.types.erschema.ODDLCompact;
import lorvotec.fileformat.types.erschema.ODDLSchema;
import lorvotec.fileformat.types.erschema.PKColumn;
import lorvotec.fileformat.types.erschema.PKColumnCompact;
import lorvotec.fileformat.types.erschema.PKColumns;
import lorvotec.fileformat.types.erschema.PKColumnsCompact;
import lorvotec.fileformat.types.erschema.PrivilegeGroups;
import lorvotec.fileformat.types.erschema.PrivilegeKind;
import lorvotec.fileformat.types.erschema.Privileges;
import lorvotec.fileformat.types.erschema.RecAttrType;
import lorvotec.fileformat.types.erschema.RelCompact;
import lorvotec.fileformat.types.erschema.RelQty;
import lorvotec.fileformat.types.erschema.Relationship;
import lorvotec.fileformat.types.erschema.RelsCompact;
import lorvotec.fileformat.types.erschema.ReturnType;
import lorvotec.fileformat.types.erschema.SPResultCol;
import lorvotec.fileformat.types.erschema.SPResultColArray;
import lorvotec.fileformat.types.erschema.SQLFunction;
import lorvotec.fileformat.types.erschema.SchemaPrivileges;
import lorvotec.odl.intf.types.erschema.EntityPrivilege;
import lorvotec.odl.intf.types.erschema.EntityXMLMapping;
import lorvotec.odl.intf.types.erschema.PrivilegeGroup;

import ocean.common.Err;

/**
 * Converts the erschema model from lorvotec.odl.intf into the fileformat model, with one overloaded
 * map per type. Variant types are tested case by case, and any unmatched case ends in Err.errM, so
 * a new variant on the source side needs its own branch here. Collections are rebuilt from the
 * matching EMPTY instance by reassigning the result of each put or add.
 */
public class MapperErschemaToFFHelper
{
    /**
     * Chooses function or procedure by testing isFunc first and then isProc.
     */
    private static FunctKind map(lorvotec.odl.intf.types.erschema.FunctKind kind)
    {
        if(kind.isFunc())
        {
            return FunctKind.createFunc();
        }
        else if(kind.isProc())
        {
            return FunctKind.createProc();
        }
        else throw Err.errM(kind);
    }

    /**
     * Builds the fileformat Function from its parameter list and its return type. Parameter order
     * is kept because FunctionParams are added index by index.
     */
    public static Function map(lorvotec.odl.intf.types.erschema.Function function)
    {
        return Function.create(
                map(function.getParams()),
                map(function.getReturnType())
        );
    }

    /**
     * Only the simple variant carries a payload, an ODL data type that MapperOdlToFF converts. The
     * table and unknown variants are rebuilt as bare cases.
     */
    private static ReturnType map(lorvotec.odl.intf.types.erschema.ReturnType returnType)
    {
        if(returnType.isSimple())
        {
            return ReturnType.createSimple(MapperOdlToFF.map(returnType.asSimple()));
        }
        else if(returnType.isTable())
        {
            return ReturnType.createTable();
        }
        else if(returnType.isUnknown())
        {
            return ReturnType.createUnknown();
        }
        else throw Err.errM(returnType);
    }

    /**
     * Keys are reused as they are and each attribute value is converted. The array from getAll may
     * hold null slots, which are skipped so that only real entries reach put.
     */
    private static AttrsCompact map(lorvotec.odl.intf.types.erschema.AttrsCompact attrs)
    {
        // The loop keeps only what each put returns, so assigning the result back to res is what
        // accumulates the entries.
        AttrsCompact res=AttrsCompact.EMPTY;
        lorvotec.odl.intf.types.erschema.AttrsCompact.Entry[] dict=attrs.getAll();
        for(int i=0;i<dict.length;i++)
        {
            lorvotec.odl.intf.types.erschema.AttrsCompact.Entry entry=dict[i];
            if(entry!=null)
                res=res.put(entry.key,map(entry.value));
        }
        return res;
    }

    /**
     * Whatever tryGetSqlCol and tryGetOrdinalPos return is passed to create unchanged, with no
     * default substituted. The SQL type string is copied, and only the ODL type goes through
     * MapperOdlToFF.
     */
    private static AttrCompact map(lorvotec.odl.intf.types.erschema.AttrCompact attr)
    {
        return AttrCompact.create(
                attr.tryGetSqlCol(),
                attr.getSqlType(),
                MapperOdlToFF.map(attr.getType()),
                attr.getOptional(),
                attr.tryGetOrdinalPos()
        );
    }

    /**
     * Follows the same pattern as the attribute map: keys are reused, values are converted, and
     * null slots from getAll are dropped.
     */
    private static RelsCompact map(lorvotec.odl.intf.types.erschema.RelsCompact rels)
    {
        RelsCompact res=RelsCompact.EMPTY;
        lorvotec.odl.intf.types.erschema.RelsCompact.Entry[] dict=rels.getAll();
        for(int i=0;i<dict.length;i++)
        {
            lorvotec.odl.intf.types.erschema.RelsCompact.Entry entry=dict[i];
            if(entry!=null)
                res=res.put(entry.key,map(entry.value));
        }
        return res;
    }

    /**
     * The names ent1 and ent2 are copied, and both quantities go through the RelQty overload. The
     * equality conditions go through tryMap, so a relationship without conditions keeps null there
     * rather than an empty EqConds.
     */
    private static RelCompact map(lorvotec.odl.intf.types.erschema.RelCompact rel)
    {
        return RelCompact.create(
                rel.getEnt1(),
                rel.getEnt2(),
                map(rel.getQty1()),
                map(rel.getQty2()),
                tryMap(rel.tryGetConds())
        );
    }

    /**
     * Unlike RelCompact, both endpoints are converted by MapperErschemaToFF instead of being
     * copied, and there are no join conditions.
     */
    public static Relationship map(lorvotec.odl.intf.types.erschema.Relationship relationship)
    {
        return Relationship.create(
                MapperErschemaToFF.map(relationship.getEntFrom()),
                MapperErschemaToFF.map(relationship.getEntTo()),
                map(relationship.getQtyFrom()),
                map(relationship.getQtyTo())
        );
    }

    /**
     * Maps the three cardinalities one, one-or-none and many onto their fileformat counterparts.
     */
    private static RelQty map(lorvotec.odl.intf.types.erschema.RelQty qty)
    {
        if(qty.isOne())
        {
            return RelQty.createOne();
        }
        else if(qty.isOneOrNone())
        {
            return RelQty.createOneOrNone();
        }
        else if(qty.isMany())
        {
            return RelQty.createMany();
        }
        else throw Err.errM(qty);
    }

    /**
     * Copies col1 and col2 in that order, so each column stays on its own side of the equality.
     */
    private static EqCond map(lorvotec.odl.intf.types.erschema.EqCond cond)
    {
        return EqCond.create(cond.getCol1(),cond.getCol2());
    }

    /**
     * A null argument yields null, never EMPTY. This keeps "no conditions" distinct from "an empty
     * condition list" in RelCompact.
     */
    private static EqConds tryMap(lorvotec.odl.intf.types.erschema.EqConds pOrNull)
    {
        if(pOrNull==null)
            return null;
        else return map(pOrNull);
    }


    /**
     * Conditions are added from index 0 up to size-1, so the output order matches the input. For
     * an empty input, the result is EqConds.EMPTY itself.
     */
    public static EqConds map(lorvotec.odl.intf.types.erschema.EqConds conds)
    {
        EqConds res=EqConds.EMPTY;
        for(int i=0;i<conds.size();i++)
        {
            res=res.add(map(conds.get(i)));
        }
        return res;
    }

    /**
     * Converts the three parts of the compact form separately: entities and relationships through
     * the local overloads, and functions through MapperErschemaToFF.
     */
    public static ODDLCompact map(lorvotec.odl.intf.types.erschema.ODDLCompact oddl)
    {
        return ODDLCompact.create(
                map(oddl.getEntities()),
                map(oddl.getRels()),
                MapperErschemaToFF.map(oddl.getFunctions())
        );
    }

    /**
     * Keyed by entity. Each value goes through the EntityCompact overload, and null slots from
     * getAll are dropped.
     */
    private static EntitiesCompact map(lorvotec.odl.intf.types.erschema.EntitiesCompact entities)
    {
        EntitiesCompact res=EntitiesCompact.EMPTY;
        lorvotec.odl.intf.types.erschema.EntitiesCompact.Entry[] dict=entities.getAll();
        for(int i=0;i<dict.length;i++)
        {
            lorvotec.odl.intf.types.erschema.EntitiesCompact.Entry entry=dict[i];
            if(entry!=null)
                res=res.put(entry.key,map(entry.value));
        }
        return res;
    }

    /**
     * The table name from tryGetTable is passed on unchanged. The primary key and the attributes
     * are converted, and the return-entity flag is copied.
     */
    private static EntityCompact map(lorvotec.odl.intf.types.erschema.EntityCompact entity)
    {
        return EntityCompact.create(
                entity.tryGetTable(),
                map(entity.getPkey()),
                map(entity.getAttrs()),
                entity.getIsReturnEntity()
        );
    }

    /**
     * Copies the parameter name, converts its type through MapperOdlToFF, and converts its
     * direction through the Mode overload.
     */
    private static FunctionParam map(lorvotec.odl.intf.types.erschema.FunctionParam param)
    {
        return FunctionParam.create(
                param.getName(),
                MapperOdlToFF.map(param.getType()),
                map(param.getMode())
        );
    }

    /**
     * Maps the three parameter directions in, out and inout.
     */
    private static Mode map(lorvotec.odl.intf.types.erschema.Mode mode)
    {
        if(mode.isIn())
        {
            return Mode.createIn();
        }
        else if(mode.isOut())
        {
            return Mode.createOut();
        }
        else if(mode.isInout())
        {
            return Mode.createInout();
        }
        else throw Err.errM(mode);
    }

    /**
     * Primary-key columns are appended by index, so their order in the output matches the source.
     */
    private static PKColumnsCompact map(lorvotec.odl.intf.types.erschema.PKColumnsCompact columns)
    {
        PKColumnsCompact res=PKColumnsCompact.EMPTY;
        for(int i=0;i<columns.size();i++)
        {
            res=res.add(map(columns.get(i)));
        }
        return res;

    }

    private static FunctionParams map(lorvotec.odl.intf.types.erschema.FunctionParams params)
    {
        FunctionParams res=FunctionParams.EMPTY;
        for(int i=0;i<params.size();i++)
        {
            res=res.add(map(params.get(i)));
        }
        return res;
    }

    /**
     * Copies the SQL column and the SQL type; only the ODL type is converted.
     */
    private static PKColumnCompact map(lorvotec.odl.intf.types.erschema.PKColumnCompact column)
    {
        return PKColumnCompact.create(
                column.getSqlCol(),
                column.getSqlType(),
                MapperOdlToFF.map(column.getType())
        );
    }

    /**
     * Copies the name, converts the definition through the Function overload, and converts the
     * kind through FunctKind. A function and a procedure with the same signature therefore stay
     * distinguishable.
     */
    public static SQLFunction map(lorvotec.odl.intf.types.erschema.SQLFunction function)
    {
        return SQLFunction.create(
                function.getName(),
                map(function.getDef()),
                map(function.getKind())
        );
    }

    /**
     * Public entry for stored-procedure result columns. Their order is kept by adding them by
     * index.
     */
    public static SPResultColArray map(lorvotec.odl.intf.types.erschema.SPResultColArray columns)
    {
        SPResultColArray res=SPResultColArray.EMPTY;
        for(int i=0;i<columns.size();i++)
        {
            res=res.add(map(columns.get(i)));
        }
        return res;
    }
    /**
     * The column type is a FieldAttrType, which carries the optional flag alongside the ODL type.
     * The key-column flag is copied.
     */
    private static SPResultCol map(lorvotec.odl.intf.types.erschema.SPResultCol column)
    {
        return SPResultCol.create(
                column.getName(),
                map(column.getType()),
                column.getIsKeyCol()
        );
    }

    /**
     * Wraps the converted ODL type together with the copied optional flag.
     */
    private static FieldAttrType map(lorvotec.odl.intf.types.erschema.FieldAttrType type)
    {
        return FieldAttrType.create(
                MapperOdlToFF.map(type.getType()),
                type.getOptional()
        );
    }

    /**
     * Converts the ER part and the storage mapping independently and recombines them into one
     * schema.
     */
    public static ODDLSchema map(lorvotec.odl.intf.types.erschema.ODDLSchema schema)
    {
        return ODDLSchema.create(
                map(schema.getEr()),
                map(schema.getMapping())
        );
    }

    /**
     * A mapping is either SQL or XML. Each branch passes its payload to MapperErschemaToFF, where
     * the overload is picked by the payload's static type.
     */
    private static Mapping map(lorvotec.odl.intf.types.erschema.Mapping mapping)
    {
        if(mapping.isSql())
        {
            return Mapping.createSql(MapperErschemaToFF.map(mapping.asSql()));
        }
        else if(mapping.isXml())
        {
            return Mapping.createXml(MapperErschemaToFF.map(mapping.asXml()));
        }
        else throw Err.errM(mapping);
    }

    /**
     * Elements are added as they are, with no conversion, so each source element must be accepted
     * directly by the fileformat list's add.
     */
    public static EntitiesAsRels map(lorvotec.odl.intf.types.erschema.EntitiesAsRels rels)
    {
        EntitiesAsRels res=EntitiesAsRels.EMPTY;
        for(int i=0;i<rels.size();i++)
        {
            res=res.add(rels.get(i));
        }
        return res;
    }

    /**
     * Delegates all three parts, entities, relationships and functions, to MapperErschemaToFF
     * rather than to the local overloads.
     */
    private static ERSchema map(lorvotec.odl.intf.types.erschema.ERSchema schema)
    {
        return ERSchema.create(
                MapperErschemaToFF.map(schema.getEntities()),
                MapperErschemaToFF.map(schema.getRels()),
                MapperErschemaToFF.map(schema.getFunctions())
        );
    }

    /**
     * Keys and values are both put unchanged, with no conversion; null slots from getAll are
     * skipped.
     */
    private static ChangedAttributes map(lorvotec.odl.intf.types.erschema.ChangedAttributes changed)
    {
        ChangedAttributes res=ChangedAttributes.EMPTY;
        lorvotec.odl.intf.types.erschema.ChangedAttributes.Entry[] dict=changed.getAll();
        for(int i=0;i<dict.length;i++)
        {
            lorvotec.odl.intf.types.erschema.ChangedAttributes.Entry entry=dict[i];
            if(entry!=null)
                res=res.put(entry.key,entry.value);
        }
        return res;
    }

    /**
     * Each changed entity's value is a record of attribute types, converted by the RecAttrType
     * overload.
     */
    public static ChangedEntities map(lorvotec.odl.intf.types.erschema.ChangedEntities changed)
    {
        ChangedEntities res=ChangedEntities.EMPTY;
        lorvotec.odl.intf.types.erschema.ChangedEntities.Entry[] dict=changed.getAll();
        for(int i=0;i<dict.length;i++)
        {
            lorvotec.odl.intf.types.erschema.ChangedEntities.Entry entry=dict[i];
            if(entry!=null)
                res=res.put(entry.key,map(entry.value));
        }
        return res;
    }

    /**
     * Maps each attribute name to a converted FieldAttrType. For example, an entry keyed "id" with
     * a non-optional integer type becomes the same key holding FieldAttrType.create(mapped
     * integer, false).
     */
    private static RecAttrType map(lorvotec.odl.intf.types.erschema.RecAttrType recAttrType)
    {
        RecAttrType res=RecAttrType.EMPTY;
        lorvotec.odl.intf.types.erschema.RecAttrType.Entry[] dict=recAttrType.getAll();
        for(int i=0;i<dict.length;i++)
        {
            lorvotec.odl.intf.types.erschema.RecAttrType.Entry entry=dict[i];
            if(entry!=null)
                res=res.put(entry.key,map(entry.value));
        }
        return res;
    }

    /**
     * Converts the attribute record and copies the return-entity flag.
     */
    public static Entity map(lorvotec.odl.intf.types.erschema.Entity entity)
    {
        return Entity.create(
                map(entity.getAttr()),
                entity.getIsReturnEntity()
        );
    }

    /**
     * Columns are appended by index, keeping their source order.
     */
    public static PKColumns map(lorvotec.odl.intf.types.erschema.PKColumns columns)
    {
        PKColumns res=PKColumns.EMPTY;
        for(int i=0;i<columns.size();i++)
        {
            res=res.add(map(columns.get(i)));
        }
        return res;
    }

    /**
     * Passes the SQL column, then the converted ER type, then the SQL type. This argument order
     * differs from the one PKColumnCompact.create uses, so changes to either must keep it
     * straight.
     */
    private static PKColumn map(lorvotec.odl.intf.types.erschema.PKColumn column)
    {
        return PKColumn.create(
                column.getSqlColumn(),
                MapperOdlToFF.map(column.getErType()),
                column.getSqlType()
        );
    }

    /**
     * Converts the current group option and the full set of privilege groups separately.
     */
    public static SchemaPrivileges map(lorvotec.odl.intf.types.erschema.SchemaPrivileges privileges)
    {
        return SchemaPrivileges.create(
                map(privileges.getCurrGroup()),
                map(privileges.getPrivilegeGroups())
        );
    }

    /**
     * The none variant has no payload; the group variant wraps a GroupRef.
     */
    public static GroupOption map(lorvotec.odl.intf.types.erschema.GroupOption option)
    {
        if(option.isNone())
        {
            return GroupOption.createNone();
        }
        else if(option.isGroup())
        {
            return GroupOption.createGroup(map(option.asGroup()));
        }
        else throw Err.errM(option);
    }

    /**
     * Carries only the group name across.
     */
    public static GroupRef map(lorvotec.odl.intf.types.erschema.GroupRef group)
    {
        return GroupRef.create(
                group.getGroupName()
        );
    }

    /**
     * Each group from getAll is first passed to Err.errN and then put in converted form. Unlike
     * the array-based maps, this loop has no null check of its own.
     */
    private static PrivilegeGroups map(lorvotec.odl.intf.types.erschema.PrivilegeGroups groups)
    {
        PrivilegeGroups res=PrivilegeGroups.EMPTY;
        for(PrivilegeGroup group:groups.getAll())
        {
            Err.errN(group);
            res=res.put(map(group));
        }
        return res;
    }

    /**
     * Copies the group name, converts the privilege kind, and passes the remaining two parts
     * through whichever overloads match their types.
     */
    private static lorvotec.fileformat.types.erschema.PrivilegeGroup map(PrivilegeGroup group)
    {
        return lorvotec.fileformat.types.erschema.PrivilegeGroup.create(
                group.getGroupName(),
                map(group.getPrivilegeKind()),
                map(group.getNegativeP()),
                map(group.getForbidden())
        );
    }

    /**
     * The negative variant has no payload. The positive variant carries a payload converted by the
     * overload that matches its type.
     */
    private static PrivilegeKind map(lorvotec.odl.intf.types.erschema.PrivilegeKind kind)
    {
        if(kind.isNegative())
        {
            return PrivilegeKind.createNegative();
        }
        else if(kind.isPositive())
        {
            return PrivilegeKind.createPositive(
                    map(kind.asPositive())
            );
        }
        else throw Err.errM(kind);

    }

    /**
     * Converts entity privileges and function references separately.
     */
    private static Privileges map(lorvotec.odl.intf.types.erschema.Privileges privileges)
    {
        return Privileges.create(
                map(privileges.getEntities()),
                map(privileges.getFunctions())
        );
    }

    /**
     * Follows the same pattern as the privilege groups: each element goes through Err.errN and is
     * then put in converted form, with no separate key.
     */
    private static Entities map(lorvotec.odl.intf.types.erschema.Entities entities)
    {
        Entities res= Entities.EMPTY;
        for(EntityPrivilege entity:entities.getAll())
        {
            Err.errN(entity);
            res=res.put(map(entity));
        }
        return res;
    }

    /**
     * Copies the entity name and converts the attribute scope through AttrPrivileges.
     */
    private static lorvotec.fileformat.types.erschema.EntityPrivilege map(EntityPrivilege entity)
    {
        return lorvotec.fileformat.types.erschema.EntityPrivilege.create(
                entity.getEntityName(),
                map(entity.getAttrs())
        );
    }

    /**
     * The all variant has no list. The some variant carries an explicit list of attribute
     * references.
     */
    private static AttrPrivileges map(lorvotec.odl.intf.types.erschema.AttrPrivileges attrs)
    {
        if(attrs.isAll())
        {
            return AttrPrivileges.createAll();
        }
        else if(attrs.isSome())
        {
            return AttrPrivileges.createSome(
                    map(attrs.asSome())
            );
        }
        else throw Err.errM(attrs);
    }

    /**
     * Each reference is converted by MapperErschemaToFF, and the list order is kept.
     */
    private static AttrRefs map(lorvotec.odl.intf.types.erschema.AttrRefs attrs)
    {
        AttrRefs res= AttrRefs.EMPTY;
        for(int i=0;i< attrs.size();i++)
        {
            res=res.add(MapperErschemaToFF.map(attrs.get(i)));
        }
        return res;
    }

    /**
     * Each function reference is converted by MapperErschemaToFF, and the list order is kept.
     */
    private static FunctionRefs map(lorvotec.odl.intf.types.erschema.FunctionRefs functions)
    {
        FunctionRefs res=FunctionRefs.EMPTY;
        for(int i=0;i<functions.size();i++)
        {
            res=res.add(MapperErschemaToFF.map(functions.get(i)));
        }
        return res;
    }

    /**
     * Copies both the sql and the where values without conversion.
     */
    private static DangerousFuncs map(lorvotec.odl.intf.types.erschema.DangerousFuncs funcs)
    {
        return DangerousFuncs.create(
                funcs.getSql(),
                funcs.getWhere()
        );
    }

    /**
     * Null slots from getAll are skipped, and put receives only the converted mapping.
     */
    public static EntitiesXMLMapping map(lorvotec.odl.intf.types.erschema.EntitiesXMLMapping entities)
    {
        EntitiesXMLMapping ret=EntitiesXMLMapping.EMPTY;
        EntityXMLMapping[] all=entities.getAll();
        for(int i=0;i<all.length;i++)
        {
            EntityXMLMapping entry=all[i];
            if(entry!=null)
                ret=ret.put(map(entry));
        }
        return ret;
    }

    /**
     * Copies the entity name and converts the primary-key columns through the public PKColumns
     * overload.
     */
    private static lorvotec.fileformat.types.erschema.EntityXMLMapping map(EntityXMLMapping entry)
    {
        return lorvotec.fileformat.types.erschema.EntityXMLMapping.create(
            entry.getEntityName(),
            map(entry.getPkCols())
        );
    }
}
