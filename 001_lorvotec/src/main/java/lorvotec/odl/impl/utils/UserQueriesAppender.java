package lorvotec.odl.impl.utils;

import lorvotec.odl.impl.utils.types.UQEState;
import lorvotec.odl.impl.utils.types.UserQueriesDict;
import lorvotec.odl.impl.utils.types.UserQueryEntry;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.EntitiesSQLMapping;
import lorvotec.odl.intf.types.erschema.Entity;
import lorvotec.odl.intf.types.erschema.EntityDefs;
import lorvotec.odl.intf.types.erschema.EntitySQLMapping;
import lorvotec.odl.intf.types.erschema.Mapping;
import lorvotec.odl.intf.types.erschema.ODDLSchema;
import lorvotec.odl.intf.types.erschema.SQLMapping;
import lorvotec.odl.intf.types.erschema.SQLTableDef;

import ocean.common.Err;

public class UserQueriesAppender {

  /**
   * Replaces the user queries (entities mapped to an SQL query rather than a table name) of the current ODL model
   * with the user queries of the old ODL model. User queries of the current model are removed, user queries
   * of the old model are copied into it, both in the ER schema and in the mapping.
   * Nothing changes unless both models use SQL mapping.
   * 
   * @param currentOdl - current ODL model
   * @param oldOdl - old ODL model
   * @return - current ODL model carrying the user queries of the old ODL model
   */
  public static ODDLSchema append(ODDLSchema currentOdl, ODDLSchema oldOdl) {
    // The keys are computed once and applied to both the ER schema and the mapping, so the same
    // entities are removed from and copied into each.
    UserQueriesDict keys = UserQueriesAppender.getGoodKeys(currentOdl.getMapping(), oldOdl.getMapping());
    ERSchema er = UserQueriesAppender.append(currentOdl.getEr(), oldOdl.getEr(), keys);
    Mapping map = UserQueriesAppender.append(currentOdl.getMapping(), oldOdl.getMapping(), keys);
    return ODDLSchema.create(er, map);
  }

  
  /**
   * Returns EMPTY unless both mappings are SQL. An old SQL mapping paired with a non-SQL current
   * mapping is not an error. An old mapping that is neither SQL nor XML throws.
   */
  private static UserQueriesDict getGoodKeys(Mapping curMapping, Mapping oldMapping) {
    UserQueriesDict ret = UserQueriesDict.EMPTY;
        
    if (oldMapping.isSql()) {
      if (curMapping.isSql()) {
        ret = getGoodKeys(curMapping.asSql(), oldMapping.asSql());
      }
    }
    else if (oldMapping.isXml()) {
      // XML mapping has no user queries
    }
    else {
      throw Err.errM(oldMapping);
    }
    
    return ret;
  }


  /**
   * An entity mapped to a table name is not a user query, while one mapped to an SQL query is. Any
   * other kind of table definition throws.
   */
  private static boolean isUserQuery(EntitySQLMapping esm) {
    SQLTableDef sqlTableDef = esm.getSqlTable();
    if (sqlTableDef.isSqlTableName()) {
      return false;
    }
    else if (sqlTableDef.isSqlQuery()) {
      return true;
    }
    else {
      throw Err.errM(sqlTableDef);
    }
  }
  
  // Current user queries are marked for removal; old user queries with the same key override that mark.
  private static UserQueriesDict getGoodKeys(SQLMapping curMapping, SQLMapping oldMapping) {
    UserQueriesDict ret = UserQueriesDict.EMPTY;
    
    EntitiesSQLMapping curEnts = curMapping.getEntities();
    EntitiesSQLMapping oldEnts = oldMapping.getEntities();

    EntitiesSQLMapping.Entry[] allCurEnts = curEnts.getAll();
    for (int i=0; i<allCurEnts.length; i++) {
      EntitiesSQLMapping.Entry curEntry = allCurEnts[i];
      Err.errN(curEntry);
      
      EntitySQLMapping curEnt = curEntry.value;
      
      if (isUserQuery(curEnt)) {
        UserQueryEntry uqe = UserQueryEntry.create(curEntry.key, UQEState.createRmFromCurr());
        ret = ret.put(uqe);
      }
    }
    
    // This loop has to run after the removal marks are added, so that an old user query with the
    // same key ends up as a copy mark rather than a removal.
    EntitiesSQLMapping.Entry[] allOldEnts = oldEnts.getAll();
    for (int i=0; i<allOldEnts.length; i++) {
      EntitiesSQLMapping.Entry oldEntry = allOldEnts[i];
      Err.errN(oldEntry);
      
      EntitySQLMapping oldEnt = oldEntry.value;
      
      if (isUserQuery(oldEnt)) {
        UserQueryEntry uqe = UserQueryEntry.create(oldEntry.key, UQEState.createCpFromOld());
        ret = ret.put(uqe);
      }
    }
    
    return ret;
  }

  
  /**
   * Leaves the current mapping as it is unless both mappings are SQL, the same condition under
   * which getGoodKeys returns any keys.
   */
  private static Mapping append(Mapping curMapping, Mapping oldMapping, UserQueriesDict keys) {
    Mapping ret = curMapping;

    if (oldMapping.isSql()) {
      if (curMapping.isSql()) {
        ret = Mapping.createSql(append(curMapping.asSql(), oldMapping.asSql(), keys));
      }
    }
    else if (oldMapping.isXml()) {
      // XML mapping has no user queries
    }
    else {
      throw Err.errM(oldMapping);
    }
    
    return ret;
  }
  
  private static SQLMapping append(SQLMapping curMapping, SQLMapping oldMapping, UserQueriesDict keys) {
    EntitiesSQLMapping curEntities = curMapping.getEntities();
    EntitiesSQLMapping oldEntities = oldMapping.getEntities();
    
    UserQueryEntry[] fKeys = keys.getAll();
    for (int i=0; i<fKeys.length; i++) {
      UserQueryEntry entry = fKeys[i];
      Err.errN(entry);
      
      String key = entry.getKey();
      UQEState state = entry.getState();
      
      if (state.isCpFromOld()) {
        // A copy key comes from the old mapping's own user queries, so the old mapping holds an
        // entity under that key.
        EntitySQLMapping ent = oldEntities.tryGet(key);
        Err.errN(ent);
        curEntities = curEntities.put(key, ent);
      }
      else if (state.isRmFromCurr()) {
        curEntities = curEntities.remove(key);
      }
      else {
        throw Err.errM(state);
      }
    }
    
    return curMapping.setEntities(curEntities);
  }

  
  /**
   * The keys come from the mappings only, so this relies on the ER entity keys matching the
   * mapping entity keys. Each copy key needs an entity of the same key in the old ER schema.
   */
  private static ERSchema append(ERSchema curEr, ERSchema oldEr, UserQueriesDict keys) {
    EntityDefs curEntities = curEr.getEntities();
    EntityDefs oldEntities = oldEr.getEntities();
    
    UserQueryEntry[] fKeys = keys.getAll();
    for (int i=0; i<fKeys.length; i++) {
      UserQueryEntry entry = fKeys[i];
      Err.errN(entry);
      
      String key = entry.getKey();
      UQEState state = entry.getState();
      
      if (state.isCpFromOld()) {
        Entity ent = oldEntities.tryGet(key);
        Err.errN(ent);
        curEntities = curEntities.put(key, ent);
      }
      else if (state.isRmFromCurr()) {
        curEntities = curEntities.remove(key);
      }
      else {
        throw Err.errM(state);
      }
    }
    
    return curEr.setEntities(curEntities);
  }
  
}
