/*
 * Checks that an ODDL schema's entity-relationship model and its SQL mapping agree with each
 * other. The public entry point builds a validator over the entity, relationship and function
 * tables of both sides and runs a fixed series of checks. Each check reports problems through
 * ODLErr.validationErr with a message naming the offending key. Relationships must join defined
 * entities and must not be many-to-many. Every entity, attribute, relationship and function needs
 * a counterpart on the other side. Primary key columns must be distinct, and foreign key
 * conditions must be non-empty.
 */
package lorvotec.odl.impl.validator;

import lorvotec.odl.impl.common.ODLErr;
import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.erschema.AttrsSQLMapping;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.EntitiesSQLMapping;
import lorvotec.odl.intf.types.erschema.EntityDefs;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.erschema.EntitySQLMapping;
import lorvotec.odl.intf.types.erschema.Function;
import lorvotec.odl.intf.types.erschema.FunctionDefs;
import lorvotec.odl.intf.types.erschema.FunctionMapping;
import lorvotec.odl.intf.types.erschema.FunctionParam;
import lorvotec.odl.intf.types.erschema.FunctionParams;
import lorvotec.odl.intf.types.erschema.ODDLSchema;
import lorvotec.odl.intf.types.erschema.PKColumns;
import lorvotec.odl.intf.types.erschema.RecAttrType;
import lorvotec.odl.intf.types.erschema.RelQty;
import lorvotec.odl.intf.types.erschema.RelSQLMapping;
import lorvotec.odl.intf.types.erschema.Relationship;
import lorvotec.odl.intf.types.erschema.RelationshipDefs;
import lorvotec.odl.intf.types.erschema.RelsSQLMapping;
import lorvotec.odl.intf.types.erschema.ReturnType;
import lorvotec.odl.intf.types.erschema.SQLFunction;
import lorvotec.odl.intf.types.erschema.SQLMapping;

import ocean.common.Err;

public class ODDLValidator {

        /**
         * Used as true and !VALID as false, so checks read as "is valid" rather than bare
         * booleans.
         */
        private final static boolean VALID = true;

        /**
         * The model side is held in the ents, rels and func fields, and the mapping side in the
         * sql-prefixed fields. The checks compare matching pairs of these by key.
         */
        private final EntityDefs ents;
        private final RelationshipDefs rels;
        private final EntitiesSQLMapping sqlEnts;
        private final RelsSQLMapping sqlRels;
        private final FunctionDefs func;
        private final FunctionMapping sqlFunc;

        private ODDLValidator(ERSchema er, SQLMapping sql) {
                this.ents = er.getEntities();
                this.rels = er.getRels();
                this.sqlEnts = sql.getEntities();
                this.sqlRels = sql.getRels();
                this.func = er.getFunctions();
                this.sqlFunc = sql.getFunctions();
        }

        /**
         * XML mappings pass with no checks at all. Any mapping that is neither XML nor SQL is
         * rejected by throwing Err.err() before a validator is built.
         */
        static public void validateOddl(ODDLSchema oddl) {
                if (oddl.getMapping().isXml())
                        return;
                if (!oddl.getMapping().isSql())
                        throw Err.err();
                ODDLValidator obj = new ODDLValidator(oddl.getEr(), oddl.getMapping().asSql());
                obj.doCheck();
        }

        /**
         * Whether a failed check stops validation depends on ODLErr.validationErr; this helper
         * only decides when it is called.
         */
        private static void ensure(boolean condition, String message) {
                if (!condition)
                        ODLErr.validationErr(message);
        }

        /**
         * Order matters. checkAttrMatches and checkEntities dereference tryGet results for every
         * mapped entity key, so they rely on checkSqlMatches having first checked that each such
         * key is also a defined entity.
         */
        private void doCheck() {
                checkRels();
                checkSqlMatches();
                checkAttrMatches();
                checkEntities();
                checkRelsCondsSize();
                checkFuncSqlMatches();
        }

        /**
         * Matches functions in both directions. Each defined function needs an SQL mapping, and
         * its parameters and return type are checked. Each SQL-mapped function needs a definition.
         */
        private void checkFuncSqlMatches() {
                FunctionDefs.Entry[] functions = func.getAll();
                for (int i = 0; i < functions.length; ++i) {
                        FunctionDefs.Entry fDef = functions[i];
                        Err.errN(fDef);
                        String funcName = fDef.key;
                        SQLFunction sqlF = sqlFunc.tryGet(funcName);
                        if (sqlF == null)
                                ensure(!VALID, "missing sql mapping for functon def:" + funcName);
                        else {
                                checkFuncParams(funcName, fDef.value, sqlF);
                                checkReturnType(funcName,fDef.value.getReturnType());
                        }
                }

                FunctionMapping.Entry[] sqlFunctions = sqlFunc.getAll();
                for (int i=0; i< sqlFunctions.length; ++i){
                        FunctionMapping.Entry fMap = sqlFunctions[i];
                        Err.errN(fMap);
                        String funcName = fMap.key;
                        ensure(func.hasKey(funcName), "missing functon def for sql mapping:" + funcName);

                }

        }

        /**
         * Simple return types must be one of the supported data types. A table return type
         * requires an entity whose key equals the function name. An unknown return type is
         * accepted. Any other kind is thrown as an error rather than reported.
         */
        private void checkReturnType(String funcName, ReturnType returnType) {
                if (returnType.isSimple()){
                        if (!checkType(returnType.asSimple()))
                                ODLErr.validationErr("wrong return type of function: " + funcName);
                }else if (returnType.isTable())
                        ensure(ents.hasKey(funcName), "missing entity for return type of functon:"+funcName);
                else if (returnType.isUnknown());
                else throw Err.errM(returnType);

        }

        /**
         * Only integer, boolean, decimal, string and datetime count as valid. An error type
         * returns false so the caller reports it. Any other kind throws instead of returning
         * false.
         */
        private boolean checkType(DataType type) {
                if (type.isInteger() ||
                    type.isBoolean() ||
                    type.isDecimal() ||
                    type.isString() ||
                    type.isDatetime()
                        ) return VALID;

                if (type.isError()) return !VALID;

                throw Err.errM(type);
        }

        /**
         * First the model function must equal the definition held by the SQL function. Then every
         * declared parameter type is run through checkType, so an unsupported type is reported
         * with both the function and the parameter name.
         */
        private void checkFuncParams(String funcName, Function function, SQLFunction sqlF) {
                ensure(function.eq(sqlF.getDef()), "sql function doesn't match function def");
                FunctionParams params = function.getParams();
                int size = params.size();
                for (int i =0; i< size; ++i){
                        FunctionParam param = params.get(i);
                        ensure(checkType(param.getType()), "wrong type of function param, function:"+funcName+", param: "+param.getName());
                }

        }

        /**
         * For each relationship, both end entities must be defined. The pair of quantities must
         * not both allow multiple values. For example, many-to-one passes, while many-to-many is
         * reported.
         */
        private void checkRels() {
                Relationship arr[] = rels.getAllValues();
                for (int i = 0; i < arr.length; i++) {
                        Relationship rel = arr[i];
                        EntityRef ref1 = rel.getEntFrom();
                        ensure(existsEntity(ref1), "missing entity " + ref1);
                        EntityRef ref2 = rel.getEntTo();
                        ensure(existsEntity(ref2), "missing entity " + ref2);

                        ensure(!(isMany(rel.getQtyFrom()) && isMany(rel.getQtyTo())),
                                        "many to many rels not supported");

                }

        }

        // return true if can have multitple values
        private boolean isMany(RelQty qtyFrom) {
                if (qtyFrom.isOne() || qtyFrom.isOneOrNone()) return false;
                if (qtyFrom.isMany()) return true;

                // Any quantity that is not one, one-or-none or many is thrown as an error.
                throw Err.errM(qtyFrom);
        }

        private boolean existsEntity(EntityRef ref) {
                return ents.hasKey(ref.getEntityName());
        }

        /**
         * Four one-way key checks together give a two-way match. These are entity definitions
         * against entity mappings, and relationship definitions against relationship mappings.
         */
        private void checkSqlMatches() {
                EntityDefs.Entry[] entries = ents.getAll();
                for (int i = 0; i < entries.length; i++) {
                        String key = entries[i].key;
                        ensure(sqlEnts.hasKey(key), "missing sql mapping for entity, key="+key);
                }

                EntitiesSQLMapping.Entry[] entries2 = sqlEnts.getAll();
                for (int i = 0; i < entries2.length; i++) {
                        String key = entries2[i].key;
                        ensure(ents.hasKey(key), "missing entity for sql mapping, key="+key);
                }

                RelationshipDefs.Entry[] entries3 = rels.getAll();
                for (int i = 0; i < entries3.length; i++) {
                        String key = entries3[i].key;
                        ensure(sqlRels.hasKey(key), "missing sql mapping for relationship, key="+key);
                }

                RelsSQLMapping.Entry[] entries4 = sqlRels.getAll();
                for (int i = 0; i < entries4.length; i++) {
                        String key = entries4[i].key;
                        ensure(rels.hasKey(key), "missing relationship for sql mapping, key="+key);
                }

        }

        private void checkAttrMatches() {
                EntitiesSQLMapping.Entry[] entries2 = sqlEnts.getAll();
                for (int i = 0; i < entries2.length; i++) {
                        checkAttrMatches(entries2[i].key);
                }

        }

        /**
         * Within one entity, every attribute key must have a column mapping, and every mapped
         * attribute must be defined.
         */
        private void checkAttrMatches(String entKey) {
                RecAttrType attrs = ents.tryGet(entKey).getAttr();
                AttrsSQLMapping sqlAttrs = sqlEnts.tryGet(entKey).getAttrs();
                RecAttrType.Entry[] entries = attrs.getAll();
                for (int i = 0; i < entries.length; i++) {
                        String key = entries[i].key;
                        ensure(sqlAttrs.hasKey(key), "missing sql mapping for attribute "+key+" in entity "+entKey);

                }

                AttrsSQLMapping.Entry[] entries2 = sqlAttrs.getAll();
                for (int i = 0; i < entries2.length; i++) {
                        String key = entries2[i].key;
                        ensure(attrs.hasKey(key), "missing attribute for sql mapping "+key+" in entity "+entKey);
                }


        }

        /**
         * Counts mapped entities with no primary key columns. This is only a warning, issued once
         * after the loop no matter how many entities lack a key. Duplicate key columns are still
         * reported as errors.
         */
        private void checkEntities() {
                int count = 0;

                EntitiesSQLMapping.Entry[] entries2 = sqlEnts.getAll();
                for (int i = 0; i < entries2.length; i++) {
                        String key = entries2[i].key;
                        checkAttrMatches(key);
                        EntitySQLMapping sqlEnt = entries2[i].value;
                        if (sqlEnt.getPkCols().size() <= 0) count++;

                        checkColsUniqueness(sqlEnt.getPkCols());
                }

                if (count > 0)
                        ODLErr.warn("oddl validation: there exists row-entities without primary keys.");

        }

        /**
         * Compares each pair of columns once by SQL column name, with j always below i. For
         * example, with columns [a, b, a] the pair i=2, j=0 matches. With [a, a, a] there are
         * three matching pairs, so the duplicate is reported three times.
         */
        private void checkColsUniqueness(PKColumns pkCols) {
                int size = pkCols.size();
                for (int i = 0; i < size; i++) {
                        for (int j = 0; j < i; j++) {
                                ensure(!(pkCols.get(i).getSqlColumn().equals(pkCols.get(j).getSqlColumn())),
                                                        "duplicate column "+pkCols.get(i).getSqlColumn()+ " in primary key");
                        }
                }
        }

        /**
         * Every relationship mapping needs at least one join condition; an empty condition list is
         * reported with the relationship key.
         */
        private void checkRelsCondsSize() {
                RelsSQLMapping.Entry[] entries = sqlRels.getAll();
                for (int i = 0; i < entries.length; i++) {
                        String key = entries[i].key;
                        RelSQLMapping sqlRel = entries[i].value;
                        ensure(sqlRel.getConds().size()>0, "foreign key relationship conds cannot be empty, rel="+key);
                }

        }


}
