/*
 * Carries procedures from an old schema into the current one, and also their entities when they
 * return a table. `append` computes one `ProcDict` of keys from the SQL function mappings, then
 * applies that same key set to both the ER schema and the mapping, so the two stay in step. With
 * `trimToCurrent`, a procedure is kept only if it is a procedure, returns a table and still exists
 * in the current mapping under the same name. Kept items are then marked wrong in the mapping.
 * Where the current schema already defines the function, its parameters win over the old ones.
 */
package lorvotec.odl.impl.utils;

import lorvotec.odl.impl.utils.types.ProcDict;
import lorvotec.odl.impl.utils.types.ProcEntry;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.EntitiesSQLMapping;
import lorvotec.odl.intf.types.erschema.Entity;
import lorvotec.odl.intf.types.erschema.EntityDefs;
import lorvotec.odl.intf.types.erschema.EntitySQLMapping;
import lorvotec.odl.intf.types.erschema.FunctKind;
import lorvotec.odl.intf.types.erschema.Function;
import lorvotec.odl.intf.types.erschema.FunctionDefs;
import lorvotec.odl.intf.types.erschema.FunctionMapping;
import lorvotec.odl.intf.types.erschema.FunctionParams;
import lorvotec.odl.intf.types.erschema.Mapping;
import lorvotec.odl.intf.types.erschema.ODDLSchema;
import lorvotec.odl.intf.types.erschema.ReturnType;
import lorvotec.odl.intf.types.erschema.SQLEntityStatus;
import lorvotec.odl.intf.types.erschema.SQLFuncStatus;
import lorvotec.odl.intf.types.erschema.SQLFunction;
import lorvotec.odl.intf.types.erschema.SQLMapping;

import ocean.common.Err;

public class ProcResAppender {
    public static ODDLSchema append(ODDLSchema currentOdl, ODDLSchema oldOdl, boolean trimToCurrent) {
        // Keys are derived only from the mappings and then reused for the ER schema, so an ER
        // function is appended exactly when its mapping entry is.
        ProcDict keys = getGoodProcKeys(currentOdl.getMapping(), oldOdl.getMapping(), trimToCurrent);
        ERSchema er = append(currentOdl.getEr(), oldOdl.getEr(), keys);
        Mapping map = append(currentOdl.getMapping(), oldOdl.getMapping(), keys, trimToCurrent);
        return ODDLSchema.create(er, map);
    }

    private static ProcDict getGoodProcKeys(Mapping curMapping, Mapping oldMapping, boolean trimToCurrent) {
        ProcDict ret = ProcDict.EMPTY;
        if (oldMapping.isSql())
        {
            if (curMapping.isSql()) {
                ret = getGoodProcKeys(curMapping.asSql(), oldMapping.asSql(), trimToCurrent);
            }
        }
        else if (oldMapping.isXml()) {
            //XML mappings contribute no procedure keys
        }
        else {
            throw Err.errM(oldMapping);
        }
        return ret;
    }

    private static ProcDict getGoodProcKeys(SQLMapping curMapping, SQLMapping oldMapping, boolean trimToCurrent) {
        ProcDict ret = ProcDict.EMPTY;
        FunctionMapping curFunctions = curMapping.getFunctions();
        FunctionMapping oldFunctions = oldMapping.getFunctions();
        FunctionMapping.Entry[] allOldFunctions = oldFunctions.getAll();
        for (int i = 0; i < allOldFunctions.length; ++i) {
            FunctionMapping.Entry oldFEntry = allOldFunctions[i];
            Err.errN(oldFEntry);
            SQLFunction oldF = oldFEntry.value;
            SQLFunction curF = curFunctions.tryGet(oldFEntry.key);
            // `isTable` runs for every old function, even without trimming. A return type that is
            // neither simple, unknown nor table therefore throws here. The flag is stored in the
            // entry and later decides whether the entity is copied.
            boolean isTable = isTable(oldF.getDef().getReturnType());
            //when trimming, keep only table-returning procedures still present under the same name
            if (!trimToCurrent
                || (curF != null && isProc(oldF.getKind()) && isTable && oldF.getName().equals(curF.getName())) ) {
                ret = ret.put(ProcEntry.create(oldFEntry.key, isTable));
            }
        }
        return ret;
    }

    /**
     * Maps the kind to true for procedures and false for functions; any other kind throws.
     */
    private static boolean isProc(FunctKind kind) {
        if (kind.isFunc()) {
            return false;
        }
        if (kind.isProc()) {
            return true;
        }
        throw Err.errM(kind);
    }

    private static Mapping append(Mapping curMapping, Mapping oldMapping, ProcDict keys, boolean trimToCurrent) {
        if (oldMapping.isSql()) {
            if (curMapping.isSql()) {
                return Mapping.createSql(append(curMapping.asSql(), oldMapping.asSql(), keys, trimToCurrent));
            }
        }
        else if (oldMapping.isXml()) {
            //XML mappings are left unchanged
        }
        else {
            throw Err.errM(oldMapping);
        }
        return curMapping;
    }

    /**
     * Every key in `keys` must exist in the old function mapping, and table keys in the old
     * entities; the results of `tryGet` are checked with `Err.errN`.
     */
    private static SQLMapping append(SQLMapping curMapping, SQLMapping oldMapping, ProcDict keys, boolean trimToCurrent) {
        EntitiesSQLMapping entities = curMapping.getEntities();
        FunctionMapping functions = curMapping.getFunctions();
        EntitiesSQLMapping oldEntities = oldMapping.getEntities();
        FunctionMapping oldFunctions = oldMapping.getFunctions();
        ProcEntry[] fKeys = keys.getAll();
        for (int i = 0; i < fKeys.length; ++i) {
            ProcEntry entry = fKeys[i];
            Err.errN(entry);
            String key = entry.getKey();
            SQLFunction f = oldFunctions.tryGet(key);
            Err.errN(f);
            // Trimmed procedures are copied but flagged with a wrong status.
            if (trimToCurrent) {
                f = f.setStatus(SQLFuncStatus.createWrong());
            }
            //params
            SQLFunction curF = functions.tryGet(key);
            // Example: old "k" takes (a) and current "k" takes (a, b); the appended definition
            // gets (a, b) and keeps the rest of the old definition.
            if (curF != null) {
                FunctionParams params = curF.getDef().getParams();
                f = f.setDef(f.getDef().setParams(params));
            }
            functions = functions.put(key, f);
            if (entry.getIsRetTable()) {
                EntitySQLMapping ent = oldEntities.tryGet(key);
                Err.errN(ent);
                // The entity gets the same wrong status as its function, so the pair stays
                // consistent.
                if (trimToCurrent) {
                    ent = ent.setStatus(SQLEntityStatus.createWrong());
                }
                entities = entities.put(key, ent);
            }
        }
        // Entities and functions are built as new values and set back on the current mapping;
        // other parts of `curMapping` are kept.
        return curMapping.setEntities(entities).setFunctions(functions);
    }

    /**
     * Mirrors the SQL-mapping merge for the ER schema, taking parameters from current and entities
     * for table keys, but sets no status.
     */
    private static ERSchema append(ERSchema curEr, ERSchema oldEr, ProcDict keys) {
        EntityDefs entities = curEr.getEntities();
        FunctionDefs functions = curEr.getFunctions();
        EntityDefs oldEntities = oldEr.getEntities();
        FunctionDefs oldFunctions = oldEr.getFunctions();
        ProcEntry[] fKeys = keys.getAll();
        for (int i = 0; i < fKeys.length; ++i) {
            ProcEntry entry = fKeys[i];
            Err.errN(entry);
            String key = entry.getKey();
            Function f = oldFunctions.tryGet(key);
            Err.errN(f);
            //params
            Function curF = functions.tryGet(key);
            if (curF != null) {
                FunctionParams params = curF.getParams();
                f = f.setParams(params);
            }
            functions = functions.put(key, f);
            if (entry.getIsRetTable()) {
                Entity ent = oldEntities.tryGet(key);
                Err.errN(ent);
                entities = entities.put(key, ent);
            }
        }
        return curEr.setEntities(entities).setFunctions(functions);
    }

    /**
     * Simple and unknown return types count as non-table; any unrecognised variant throws instead
     * of defaulting.
     */
    private static boolean isTable(ReturnType returnType) {
        if (returnType.isSimple() || returnType.isUnknown()) {
            return false;
        }
        if (returnType.isTable()) {
            return true;
        }
        throw Err.errM(returnType);
    }
}
