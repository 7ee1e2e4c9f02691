/*
 * Converts a file-format ER schema object tree into the matching types of the odl.intf erschema
 * package by walking it top-down, one overload per source type, chosen by the argument's static
 * type. Dictionary-like sources are rebuilt by starting from the target's EMPTY value and
 * reassigning the result of each put or add, so each step continues from the collection the
 * previous call returned. Some subtrees are handed to MapperErschemaFromFFHelper, MapperOdlFromFF
 * and MapperXmlFromFF. All methods are static and share no state, so they can be called in any
 * order.
 */
package lorvotec.fileformat.mapper.helpers;

import lorvotec.fileformat.types.erschema.EntitiesXMLMapping;
import lorvotec.fileformat.types.erschema.EntityXMLMapping;
import lorvotec.odl.intf.types.erschema.AttrRef;
import lorvotec.odl.intf.types.erschema.AttrSQLMapping;
import lorvotec.odl.intf.types.erschema.AttrsSQLMapping;
import lorvotec.odl.intf.types.erschema.ChangedAttributes;
import lorvotec.odl.intf.types.erschema.ChangedEntities;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.EntitiesAsRels;
import lorvotec.odl.intf.types.erschema.EntitiesSQLMapping;
import lorvotec.odl.intf.types.erschema.Entity;
import lorvotec.odl.intf.types.erschema.EntityDefs;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.erschema.EntitySQLMapping;
import lorvotec.odl.intf.types.erschema.FieldAttrType;
import lorvotec.odl.intf.types.erschema.FunctionDefs;
import lorvotec.odl.intf.types.erschema.FunctionRef;
import lorvotec.odl.intf.types.erschema.Mapping;
import lorvotec.odl.intf.types.erschema.ODDLCompact;
import lorvotec.odl.intf.types.erschema.ODDLSchema;
import lorvotec.odl.intf.types.erschema.PKColumn;
import lorvotec.odl.intf.types.erschema.PKColumns;
import lorvotec.odl.intf.types.erschema.RecAttrType;
import lorvotec.odl.intf.types.erschema.RelRef;
import lorvotec.odl.intf.types.erschema.RelSQLMapping;
import lorvotec.odl.intf.types.erschema.RelationshipDefs;
import lorvotec.odl.intf.types.erschema.RelsSQLMapping;
import lorvotec.odl.intf.types.erschema.SPResultCol;
import lorvotec.odl.intf.types.erschema.SPResultColArray;
import lorvotec.odl.intf.types.erschema.SPResultDef;
import lorvotec.odl.intf.types.erschema.SQLEntityStatus;
import lorvotec.odl.intf.types.erschema.SQLMapping;
import lorvotec.odl.intf.types.erschema.SQLTableDef;
import lorvotec.odl.intf.types.erschema.UserDefRel;
import lorvotec.odl.intf.types.erschema.XMLMapping;

import ocean.common.Err;

public class MapperErschemaFromFF {
 
  /**
   * Null-tolerant entry point: a null schema yields null, and anything else goes to the private
   * map, which assumes a non-null argument.
   */
  public static ODDLSchema tryMap(lorvotec.fileformat.types.erschema.ODDLSchema pOrNull) {
    if (pOrNull == null) return null;
    return map(pOrNull);
  }

  /**
   * The ER part and the mapping part are converted independently and then combined.
   */
  private static ODDLSchema map(lorvotec.fileformat.types.erschema.ODDLSchema e) {
    return ODDLSchema.create(map(e.getEr()), map(e.getMapping()));
  }

  /**
   * The mapping is a choice between SQL and XML; SQL is tested first, so it wins if both flags
   * were set, and a value that is neither is rejected with the error built by Err.errM from that
   * value.
   */
  private static Mapping map(lorvotec.fileformat.types.erschema.Mapping e) {
    if (e.isSql()) return Mapping.createSql(map(e.asSql()));
    if (e.isXml()) return Mapping.createXml(map(e.asXml()));
    throw Err.errM(e);
  }

  /**
   * The entities part is optional in the file format; a missing one becomes EMPTY so the loop in
   * the entities overload always has an array to walk. The XML schema is also optional and goes
   * through the tryMap variant of the XML mapper.
   */
  private static XMLMapping map(lorvotec.fileformat.types.erschema.XMLMapping e) {
    EntitiesXMLMapping ents = e.tryGetEntities();
    if (ents == null) ents = EntitiesXMLMapping.EMPTY;
    return XMLMapping.create(
        map(e.getEntitiesAsRels()),
        map(e.getChangedAttributeNames()),
        map(ents),
        MapperXmlFromFF.tryMap(e.tryGetXmlSchema())
    );
  }

  /**
   * Unlike the keyed dictionaries below, each entry is put without a separate key, passing only
   * the mapped entry. Null slots in the array are skipped, so an array of [a, null, b] results in
   * two puts.
   */
  private static lorvotec.odl.intf.types.erschema.EntitiesXMLMapping map(EntitiesXMLMapping ents) {
    lorvotec.odl.intf.types.erschema.EntitiesXMLMapping ret = lorvotec.odl.intf.types.erschema.EntitiesXMLMapping.EMPTY;
    EntityXMLMapping[] all = ents.getAll();
    for (int i = 0; i < all.length; i++) {
      EntityXMLMapping entry = all[i];
      if (entry == null) continue;
      ret = ret.put(map(entry));
    }
    return ret;
  }

  private static lorvotec.odl.intf.types.erschema.EntityXMLMapping map(EntityXMLMapping entry) {
    return lorvotec.odl.intf.types.erschema.EntityXMLMapping.create(entry.getEntityName(), map(entry.getPkCols()));
  }

  /**
   * Elements are added one by one in index order and passed through unchanged, with no per-element
   * conversion.
   */
  private static EntitiesAsRels map(lorvotec.fileformat.types.erschema.EntitiesAsRels r) {
    EntitiesAsRels res = EntitiesAsRels.EMPTY;
    for (int i = 0; i < r.size(); i++) res = res.add(r.get(i));
    return res;
  }

  /**
   * Entities and relationships are converted here, while the function part is handed to the helper
   * class.
   */
  private static SQLMapping map(lorvotec.fileformat.types.erschema.SQLMapping e) {
    return SQLMapping.create(map(e.getEntities()), map(e.getRels()), MapperErschemaFromFFHelper.map(e.getFunctions()));
  }

  private static ERSchema map(lorvotec.fileformat.types.erschema.ERSchema e) {
    return ERSchema.create(map(e.getEntities()), map(e.getRels()), map(e.getFunctions()));
  }

  /**
   * Shared pattern for the keyed dictionaries: getAll may return null slots, which are skipped;
   * each key is reused as is, and only the value is converted by the overload for its type.
   */
  private static RelsSQLMapping map(lorvotec.fileformat.types.erschema.RelsSQLMapping e) {
    RelsSQLMapping res = RelsSQLMapping.EMPTY;
    lorvotec.fileformat.types.erschema.RelsSQLMapping.Entry[] dict = e.getAll();
    for (int i = 0; i < dict.length; i++) {
      lorvotec.fileformat.types.erschema.RelsSQLMapping.Entry entry = dict[i];
      if (entry == null) continue;
      res = res.put(entry.key, map(entry.value));
    }
    return res;
  }

  /**
   * Values are copied as they are; this is the one dictionary here whose values need no
   * conversion.
   */
  private static ChangedAttributes map(lorvotec.fileformat.types.erschema.ChangedAttributes e) {
    ChangedAttributes res = ChangedAttributes.EMPTY;
    lorvotec.fileformat.types.erschema.ChangedAttributes.Entry[] dict = e.getAll();
    for (int i = 0; i < dict.length; i++) {
      lorvotec.fileformat.types.erschema.ChangedAttributes.Entry entry = dict[i];
      if (entry == null) continue;
      res = res.put(entry.key, entry.value);
    }
    return res;
  }

  private static ChangedEntities map(lorvotec.fileformat.types.erschema.ChangedEntities e) {
    ChangedEntities res = ChangedEntities.EMPTY;
    lorvotec.fileformat.types.erschema.ChangedEntities.Entry[] dict = e.getAll();
    for (int i = 0; i < dict.length; i++) {
      lorvotec.fileformat.types.erschema.ChangedEntities.Entry entry = dict[i];
      if (entry == null) continue;
      res = res.put(entry.key, map(entry.value));
    }
    return res;
  }

  private static EntitiesSQLMapping map(lorvotec.fileformat.types.erschema.EntitiesSQLMapping e) {
    EntitiesSQLMapping res = EntitiesSQLMapping.EMPTY;
    lorvotec.fileformat.types.erschema.EntitiesSQLMapping.Entry[] dict = e.getAll();
    for (int i = 0; i < dict.length; i++) {
      lorvotec.fileformat.types.erschema.EntitiesSQLMapping.Entry entry = dict[i];
      if (entry == null) continue;
      res = res.put(entry.key, map(entry.value));
    }
    return res;
  }

  private static EntityDefs map(lorvotec.fileformat.types.erschema.EntityDefs e) {
    EntityDefs res = EntityDefs.EMPTY;
    lorvotec.fileformat.types.erschema.EntityDefs.Entry[] dict = e.getAll();
    for (int i = 0; i < dict.length; i++) {
      lorvotec.fileformat.types.erschema.EntityDefs.Entry entry = dict[i];
      if (entry == null) continue;
      res = res.put(entry.key, map(entry.value));
    }
    return res;
  }

  /**
   * Relationship definitions are converted by the helper class rather than by an overload in this
   * class.
   */
  private static RelationshipDefs map(lorvotec.fileformat.types.erschema.RelationshipDefs e) {
    RelationshipDefs res = RelationshipDefs.EMPTY;
    lorvotec.fileformat.types.erschema.RelationshipDefs.Entry[] dict = e.getAll();
    for (int i = 0; i < dict.length; i++) {
      lorvotec.fileformat.types.erschema.RelationshipDefs.Entry entry = dict[i];
      if (entry == null) continue;
      res = res.put(entry.key, MapperErschemaFromFFHelper.map(entry.value));
    }
    return res;
  }

  /**
   * Function definitions are likewise converted by the helper class, entry by entry.
   */
  private static FunctionDefs map(lorvotec.fileformat.types.erschema.FunctionDefs e) {
    FunctionDefs res = FunctionDefs.EMPTY;
    lorvotec.fileformat.types.erschema.FunctionDefs.Entry[] dict = e.getAll();
    for (int i = 0; i < dict.length; i++) {
      lorvotec.fileformat.types.erschema.FunctionDefs.Entry entry = dict[i];
      if (entry == null) continue;
      res = res.put(entry.key, MapperErschemaFromFFHelper.map(entry.value));
    }
    return res;
  }

  /**
   * Each record attribute's value goes through the FieldAttrType overload, which converts its type
   * and keeps its optional flag.
   */
  private static RecAttrType map(lorvotec.fileformat.types.erschema.RecAttrType e) {
    RecAttrType res = RecAttrType.EMPTY;
    lorvotec.fileformat.types.erschema.RecAttrType.Entry[] dict = e.getAll();
    for (int i = 0; i < dict.length; i++) {
      lorvotec.fileformat.types.erschema.RecAttrType.Entry entry = dict[i];
      if (entry == null) continue;
      res = res.put(entry.key, map(entry.value));
    }
    return res;
  }

  private static AttrsSQLMapping map(lorvotec.fileformat.types.erschema.AttrsSQLMapping e) {
    AttrsSQLMapping res = AttrsSQLMapping.EMPTY;
    lorvotec.fileformat.types.erschema.AttrsSQLMapping.Entry[] dict = e.getAll();
    for (int i = 0; i < dict.length; i++) {
      lorvotec.fileformat.types.erschema.AttrsSQLMapping.Entry entry = dict[i];
      if (entry == null) continue;
      res = res.put(entry.key, map(entry.value));
    }
    return res;
  }

  /**
   * The relationship's SQL form consists only of its conditions, which the helper class converts.
   */
  private static RelSQLMapping map(lorvotec.fileformat.types.erschema.RelSQLMapping e) {
    return RelSQLMapping.create(MapperErschemaFromFFHelper.map(e.getConds()));
  }

  /**
   * The ordinal position is optional and is passed on exactly as tryGetOrdinalPos returns it, so
   * it may be null.
   */
  private static AttrSQLMapping map(lorvotec.fileformat.types.erschema.AttrSQLMapping e) {
    return AttrSQLMapping.create(
        e.getSqlColumn(),
        e.getSqlType(),
        e.tryGetOrdinalPos()
    );
  }

  /**
   * A SQL query, when present, takes precedence over a table name; for example, a non-null query
   * produces createSqlQuery, and getSqlTable is then never read. The status is set to ok for every
   * entity regardless of input, and the user-defined columns are passed on unchanged.
   */
  private static EntitySQLMapping map(lorvotec.fileformat.types.erschema.EntitySQLMapping e) {
    String queryOrNull = e.tryGetSqlTableQuery();
    return EntitySQLMapping.create(
        queryOrNull != null ?
            SQLTableDef.createSqlQuery(queryOrNull) :
            SQLTableDef.createSqlTableName(e.getSqlTable()),
        map(e.getAttrs()),
        map(e.getPkCols()),
        e.getUserDefCols(),
        SQLEntityStatus.createOk()
    );
  }

  /**
   * An entity is its attribute record plus the return-entity flag.
   */
  private static Entity map(lorvotec.fileformat.types.erschema.Entity e) {
    return Entity.create(map(e.getAttr()), e.getIsReturnEntity());
  }

  /**
   * Public so other mappers can convert a stored-procedure result definition; only its column
   * array needs conversion.
   */
  public static SPResultDef map(lorvotec.fileformat.types.erschema.SPResultDef s) {
    return SPResultDef.create(map(s.getCols()));
  }

  /**
   * Public; columns keep their source order because they are added in index order.
   */
  public static PKColumns map(lorvotec.fileformat.types.erschema.PKColumns r) {
    PKColumns res = PKColumns.EMPTY ;
    for (int i = 0; i < r.size(); i++) res = res.add(map(r.get(i)));
    return res;
  }

  /**
   * Column name and SQL type are copied, while the ER type is converted by MapperOdlFromFF.
   */
  private static PKColumn map(lorvotec.fileformat.types.erschema.PKColumn s) {
    return PKColumn.create(
        s.getSqlColumn(),
        lorvotec.fileformat.mapper.helpers.MapperOdlFromFF.map(s.getErType()),
        s.getSqlType()
    );
  }

  /**
   * Result columns are converted one by one and appended in source order.
   */
  private static SPResultColArray map(lorvotec.fileformat.types.erschema.SPResultColArray r) {
    SPResultColArray res = SPResultColArray.EMPTY;
    for (int i = 0; i < r.size(); i++) res = res.add(map(r.get(i)));
    return res;
  }

  /**
   * Name and key flag are copied, and the column type goes through the FieldAttrType overload.
   */
  private static SPResultCol map(lorvotec.fileformat.types.erschema.SPResultCol s) {
    return SPResultCol.create(
        s.getName(),
        map(s.getType()),
        s.getIsKeyCol()
    );
  }

  /**
   * The type is converted by MapperOdlFromFF, and the optional flag is copied.
   */
  private static FieldAttrType map(lorvotec.fileformat.types.erschema.FieldAttrType f) {
    return FieldAttrType.create(lorvotec.fileformat.mapper.helpers.MapperOdlFromFF.map(f.getType()), f.getOptional());
  }

  /**
   * References carry only a name, so each reference overload wraps the source's name in the target
   * type.
   */
  public static EntityRef map(lorvotec.fileformat.types.erschema.EntityRef e) {
    return EntityRef.create(e.getEntityName());
  }
  
  public static RelRef map(lorvotec.fileformat.types.erschema.RelRef r) {
    return RelRef.create(r.getRelName());
  }

  public static AttrRef map(lorvotec.fileformat.types.erschema.AttrRef a) {
    return AttrRef.create(a.getKey());
  }

  /**
   * Null-tolerant variant for optional user-defined relationships: null in, null out.
   */
  public static UserDefRel tryMap(lorvotec.fileformat.types.erschema.UserDefRel u) {
    if (u == null) return null;
    return map(u);
  }

  /**
   * Both the relationship reference and its equality conditions are converted by the helper class.
   */
  public static UserDefRel map(lorvotec.fileformat.types.erschema.UserDefRel u) {
    return UserDefRel.create(
        MapperErschemaFromFFHelper.map(u.getRel()),
        MapperErschemaFromFFHelper.map(u.getEqConds())
    );
  }

  /**
   * Null-tolerant entry point for the compact form; non-null values are converted entirely by the
   * helper class.
   */
  public static ODDLCompact tryMap(lorvotec.fileformat.types.erschema.ODDLCompact pOrNull) {
    if (pOrNull == null) return null;
    return MapperErschemaFromFFHelper.map(pOrNull);
  }

  /**
   * Wraps the function name from getFn in the target reference type.
   */
  public static FunctionRef map(lorvotec.fileformat.types.erschema.FunctionRef f) {
    return FunctionRef.create(f.getFn());
  }

}
