/*
 * Turns parsed expression tokens into query-model objects. A variable-reference token becomes a
 * link domain and a domain-all token becomes an all-instances domain for one entity. Number-like
 * literal text is mapped to a data type. For a link, parseLinkExpr first drops empty path
 * segments, then looks up the path's environment reference to choose a start entity, and hands the
 * remaining segments to UFNParser. Entity names are resolved through the UFN names first, and the
 * literal name is used as the fallback.
 */
package lorvotec.manip.impl.expr.parser;

import lorvotec.manip.impl.common.helpers.DataEnvHelpers;
import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.types.DataEnv;
import lorvotec.manip.impl.types.ExprToken;
import lorvotec.manip.impl.types.StringArray;
import lorvotec.manip.impl.types.VarRefPath;
import lorvotec.odl.helpers.EntityRefHelpers;
import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.query.DomainExpr;
import lorvotec.odl.intf.types.query.EntityType;
import lorvotec.odl.intf.types.query.EnvRef;
import lorvotec.odl.intf.types.query.LinkExpr;
import lorvotec.odl.intf.types.query.LinkPath;
import lorvotec.ufn.intf.types.UFNames;

public class ParserGetter {
    public static DomainExpr getDomainExpr(ERSchema schema, ExprToken token, UFNames ufn, DataEnv env) {
        if (token.isVarref()) {
            // x.y.y
            VarRefPath path = token.asVarref();
            return DomainExpr.createLink(parseLinkExpr(schema, ufn, path, env));
        } else if (token.isDomainAll()) {
            // *
            EntityRef ent = findEntity(schema, token.asDomainAll().getEntity(), ufn);
            return DomainExpr.createAll(ent);
        } else {
            // Only varref and domain-all tokens are valid domains here, so any other token
            // reaching this point counts as an internal error.
            throw ManipErrors.internalError();
        }
    }

    public static EntityRef getEntityRef(ERSchema schema, String entityName, UFNames ufn) {
        return findEntity(schema, entityName, ufn);
    }

    public static LinkExpr parseLinkExpr(ERSchema schema, UFNames ufn, VarRefPath path, DataEnv env) {
        path = removeEmptyRels(path);
        
        // The lookup key carries an entity ref with an empty name, so only the path's environment
        // reference selects the entry; a null result means nothing is bound to that reference.
        EntityType ent = DataEnvHelpers.tryGetEntity(env, EnvRef.create(path.getEnvRef(), EntityRef.create("")));
        EntityRef startEntity;
        if (ent == null) {
            // With no bound entity, the path is parsed from an entity ref with an empty name
            // rather than failing here.
            startEntity = EntityRef.create("");
        }
        else {
            startEntity = EntityRefHelpers.tryGetEntity(ent);
            if (startEntity == null) {
                startEntity = EntityRef.create("");
            }
        }
        LinkPath linkPath = UFNParser.parseVarRefPath(path.getPath(), ufn, startEntity, schema);
        return ParserHelper.mkLinkExpr(EnvRef.create(path.getEnvRef(), EntityRef.create("")), linkPath);
    }

    /**
     * Segments equal to the empty string are dropped and the order of the rest is kept, e.g. ["a",
     * "", "b"] becomes ["a", "b"]; an all-empty path yields StringArray.EMPTY.
     */
    public static VarRefPath removeEmptyRels(VarRefPath path) {
        StringArray pathArr = path.getPath();

        StringArray newArr = StringArray.EMPTY;
        int size = pathArr.size();
        for (int i = 0; i < size; i++) {
            String elem = pathArr.get(i);
            if (!elem.equals("")) {
                newArr = newArr.add(elem);
            }
        }
        return path.setPath(newArr);
    }

    private static EntityRef findEntity(ERSchema schema, String entName, UFNames ufn) {
        EntityRef entRef = UFNParser.tryGetEntityFromUFName(entName, ufn);
        if (entRef != null) {
            return entRef;
        }
        else {
            return EntityRef.create(entName);
        }
    }

    /**
     * The checks run from narrowest to widest and the first match wins. For example, text that
     * passes the integer check returns Integer and never reaches the decimal check. A null
     * argument also yields Integer, because the ParserHelper predicates return true for null.
     */
    public static DataType getDataTypeForNumber(String expr) {
        if (ParserHelper.isInteger(expr)) {
            return DataType.createInteger();
        }
        else if (ParserHelper.isNumber(expr)) {
            return DataType.createDecimal();
        }
        else if (ParserHelper.isDatetime(expr)) {
            return DataType.createDatetime();
        }
        else {
            // just consider this a string
            return DataType.createString();
        }
    }
}
