/*
 * Trims an SQL or XML mapping down to what a given ER schema still defines, keyed by the ER names.
 * SQL narrowing keeps entity mappings and functions only where both the ER schema and the mapping
 * have the key. It also replaces each entity's attributes with one entry per ER attribute and
 * builds one relationship entry per ER relationship. XML narrowing filters changed attribute
 * names, entities-as-relationships and entity mappings in the same way, and passes the XML schema
 * through.
 */
package lorvotec.odl.impl.utils;

import lorvotec.odl.intf.types.erschema.AttrsSQLMapping;
import lorvotec.odl.intf.types.erschema.ChangedAttributes;
import lorvotec.odl.intf.types.erschema.ChangedEntities;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.EntitiesAsRels;
import lorvotec.odl.intf.types.erschema.EntitiesSQLMapping;
import lorvotec.odl.intf.types.erschema.EntitiesXMLMapping;
import lorvotec.odl.intf.types.erschema.Entity;
import lorvotec.odl.intf.types.erschema.EntityDefs;
import lorvotec.odl.intf.types.erschema.EntitySQLMapping;
import lorvotec.odl.intf.types.erschema.EntityXMLMapping;
import lorvotec.odl.intf.types.erschema.FunctionDefs;
import lorvotec.odl.intf.types.erschema.FunctionMapping;
import lorvotec.odl.intf.types.erschema.RecAttrType;
import lorvotec.odl.intf.types.erschema.RelationshipDefs;
import lorvotec.odl.intf.types.erschema.RelsSQLMapping;
import lorvotec.odl.intf.types.erschema.SQLFunction;
import lorvotec.odl.intf.types.erschema.SQLMapping;
import lorvotec.odl.intf.types.erschema.XMLMapping;

import ocean.common.Err;

public class ODDLNarrower {
    public static XMLMapping narrowXml(XMLMapping xml, ERSchema er) {
        ChangedEntities changedEntities = narrowXmlEnts(xml.getChangedAttributeNames(), er);
        EntitiesAsRels rels = narrowXmlRels(xml.getEntitiesAsRels(), er);
        EntitiesXMLMapping entMapp = narrowXmlEntitiesMapping(xml.getEntities(), er);
        return XMLMapping.create(rels, changedEntities, entMapp, xml.tryGetXmlSchema());
    }

    private static EntitiesXMLMapping narrowXmlEntitiesMapping(EntitiesXMLMapping entities, ERSchema er) {
        EntitiesXMLMapping ret = EntitiesXMLMapping.EMPTY;
        EntityXMLMapping[] all = entities.getAll();
        for (int i = 0; i < all.length; ++i) {
            EntityXMLMapping entry = all[i];
            // Null slots from getAll are skipped, and so is any mapping whose entity name is no
            // longer an ER entity.
            if (entry != null && er.getEntities().hasKey(entry.getEntityName())) {
                ret = ret.put(entry);
            }
        }
        return ret;
    }

    public static SQLMapping narrowSql(SQLMapping sql, ERSchema er) {
        EntitiesSQLMapping sqlEnts = narrowEnts(sql.getEntities(), er.getEntities());
        RelsSQLMapping sqlRels = narrowRels(sql.getRels(), er.getRels());
        FunctionMapping sqlFunctions = narrowFuncts(sql.getFunctions(), er.getFunctions());
        return SQLMapping.create(sqlEnts, sqlRels, sqlFunctions);
    }

    /**
     * Loops over the ER function definitions, so a mapped function without a definition is dropped
     * and a definition without a mapping is left out.
     */
    private static FunctionMapping narrowFuncts(FunctionMapping functions, FunctionDefs functionDefs) {
        FunctionMapping ret = FunctionMapping.EMPTY;
        FunctionDefs.Entry[] defs = functionDefs.getAll();
        for (int i = 0; i < defs.length; ++i) {
            FunctionDefs.Entry fDef = defs[i];
            Err.errN(fDef);
            String key = fDef.key;
            SQLFunction f = functions.tryGet(key);
            if (f != null) {
                ret = ret.put(key, f);
            }
        }
        return ret;
    }

    private static RelsSQLMapping narrowRels(RelsSQLMapping sql, RelationshipDefs rels) {
        RelsSQLMapping res = RelsSQLMapping.EMPTY;
        RelationshipDefs.Entry[] entries = rels.getAll();
        for (int i = 0; i < entries.length; ++i) {
            String key = entries[i].key;
            // There is no skip here, unlike in narrowEnts: whatever tryGet returns for the key is
            // stored under each ER relationship name.
            res = res.put(key, sql.tryGet(key));
        }
        return res;
    }

    private static EntitiesSQLMapping narrowEnts(EntitiesSQLMapping sql, EntityDefs ents) {
        EntitiesSQLMapping res = EntitiesSQLMapping.EMPTY;
        EntityDefs.Entry[] entries = ents.getAll();
        for (int i = 0; i < entries.length; ++i) {
            String key = entries[i].key;
            EntitySQLMapping ent = narrowEnt(sql.tryGet(key), entries[i].value);
            // An entity with no mapping yet is left out.
            if (ent != null) {
                res = res.put(key, ent);
            }
        }
        return res;
    }

    private static EntitySQLMapping narrowEnt(EntitySQLMapping sql, Entity ent) {
        if (sql == null) {
            return null;
        }
        // Only the attributes are replaced; the table, key columns and other settings of the
        // mapping stay as they were.
        return sql.setAttrs(narrowAttrs(sql.getAttrs(), ent.getAttr()));
    }

    private static AttrsSQLMapping narrowAttrs(AttrsSQLMapping sql, RecAttrType attr) {
        AttrsSQLMapping res = AttrsSQLMapping.EMPTY;
        RecAttrType.Entry[] entries = attr.getAll();
        for (int i = 0; i < entries.length; ++i) {
            String key = entries[i].key;
            // Works like narrowRels: one entry per ER attribute, holding what tryGet returns for
            // it.
            res = res.put(key, sql.tryGet(key));
        }
        return res;
    }

    private static ChangedEntities narrowXmlEnts(ChangedEntities ents, ERSchema er) {
        ChangedEntities res = ChangedEntities.EMPTY;
        EntityDefs.Entry[] entries = er.getEntities().getAll();
        for (int i = 0; i < entries.length; ++i) {
            if (ents.hasKey(entries[i].key)) {
                ChangedAttributes.Entry[] attrs = ents.tryGet(entries[i].key).getAll();
                ChangedAttributes resAttrs = ChangedAttributes.EMPTY;
                RecAttrType erAttrs = entries[i].value.getAttr();
                for (int j = 0; j < attrs.length; j++) {
                    // An entry is kept when its value names an attribute of the ER entity. With ER
                    // attributes a and b, entries x to a and y to c leave only x to a.
                    if (erAttrs.hasKey(attrs[j].value)) {
                        resAttrs = resAttrs.put(attrs[j].key, attrs[j].value);
                    }
                }
                // An entity whose entries were all dropped is left out rather than stored with an
                // empty map.
                if (resAttrs.getAll().length > 0) {
                    res = res.put(entries[i].key, resAttrs);
                }
            }
        }
        return res;
    }

    private static EntitiesAsRels narrowXmlRels(EntitiesAsRels rels, ERSchema er) {
        RelationshipDefs.Entry[] erRels = er.getRels().getAll();
        EntitiesAsRels res = EntitiesAsRels.EMPTY;
        for (int i = 0; i < erRels.length; ++i) {
            // find returns -1 when the name is absent. The result follows ER order and drops names
            // the ER schema lacks.
            if (rels.find(erRels[i].key) != -1) {
                res = res.add(erRels[i].key);
            }
        }
        return res;
    }
}
