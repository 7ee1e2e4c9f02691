/*
 * Turns a variable reference path (a start environment reference plus name segments) into a
 * ValueExpr, reading names through a UFNames dictionary and the ER schema. All segments but the
 * last become a LinkPath of RelLinks. Each link is resolved against the entity reached by the link
 * before it, either from brace-delimited join text, from the UFNFactory lookup, or as a raw
 * relationship name. The last segment names an attribute: if a stored UF expression exists for it,
 * that expression is remapped through DataMapper onto the start reference and link path; otherwise
 * a plain string attribute expression is built. The code is static and keeps no state between
 * calls.
 */
package lorvotec.manip.impl.expr.parser;

import lorvotec.manip.impl.common.helpers.DataEnvHelpers;
import lorvotec.manip.impl.data.DataMapper;
import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.err.ManipLog;
import lorvotec.manip.impl.types.DataEnv;
import lorvotec.manip.impl.types.StringArray;
import lorvotec.manip.impl.types.VarRefPath;
import lorvotec.odl.helpers.EntityRefHelpers;
import lorvotec.odl.helpers.RelLinkHelper;
import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.erschema.AttrRef;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.erschema.EqCond;
import lorvotec.odl.intf.types.erschema.EqConds;
import lorvotec.odl.intf.types.erschema.FunctionRef;
import lorvotec.odl.intf.types.erschema.RelQty;
import lorvotec.odl.intf.types.erschema.RelRef;
import lorvotec.odl.intf.types.erschema.Relationship;
import lorvotec.odl.intf.types.erschema.UserDefRel;
import lorvotec.odl.intf.types.query.AttrValueExpr;
import lorvotec.odl.intf.types.query.EntityRefOption;
import lorvotec.odl.intf.types.query.EntityType;
import lorvotec.odl.intf.types.query.EnvIdent;
import lorvotec.odl.intf.types.query.EnvRef;
import lorvotec.odl.intf.types.query.EnvRefKind;
import lorvotec.odl.intf.types.query.LinkPath;
import lorvotec.odl.intf.types.query.RelLink;
import lorvotec.odl.intf.types.query.RelLinks;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.reportschema.EnvRefKey;
import lorvotec.reportschema.RemapperAction;
import lorvotec.reportschema.RemapperKey;
import lorvotec.reportschema.SelectedRemapper;
import lorvotec.reportschema.SelectedRemapperArray;
import lorvotec.ufn.UFNFactory;
import lorvotec.ufn.intf.types.UFAttrDict;
import lorvotec.ufn.intf.types.UFAttrName;
import lorvotec.ufn.intf.types.UFEntityArray;
import lorvotec.ufn.intf.types.UFExpr;
import lorvotec.ufn.intf.types.UFExprs;
import lorvotec.ufn.intf.types.UFFunArray;
import lorvotec.ufn.intf.types.UFFunArrayDictElem;
import lorvotec.ufn.intf.types.UFNames;

public class UFNParser {

    /**
     * Expects a non-empty path, since both the link segments and the attribute name are taken at
     * index size() - 1, which is -1 for an empty path. The start entity comes from the
     * environment, and a placeholder EntityRef is used whenever the environment or the entity type
     * yields none.
     */
    public static ValueExpr parseAttrExprUFNames(
            VarRefPath varrefPath,
            ERSchema schema,
            DataEnv env,
            UFNames ufn
            ) {
        EnvRefKind startRef = varrefPath.getEnvRef();
        StringArray path = varrefPath.getPath();

        EntityType entType = DataEnvHelpers.tryGetEntity(env, mkEnvRef(startRef));
        EntityRef startEntity;
        if(entType == null) {
            startEntity = EntityRef.create("");
        } else {
            startEntity = EntityRefHelpers.tryGetEntity(entType);
            if(startEntity == null) {
                startEntity = EntityRef.create("");
            }
        }

        LinkPath linkPath = parseVarRefPath(
                path.remove(path.size() - 1),
                ufn,
                startEntity,
                schema);

        return parseAttrRef(
                path.get(path.size() - 1),
                schema,
                ufn,
                env,
                linkPath,
                startRef);
    }

    /**
     * When the entity reached by startRef and linkPath resolves, the name is first translated to
     * its attribute key, and then a stored UF expression is tried. The translated name is kept in
     * attrName, so the string-typed fallback at the end also uses the key rather than the display
     * name.
     */
    private static ValueExpr parseAttrRef(
            String attrName,
            ERSchema schema,
            UFNames ufn,
            DataEnv env,
            LinkPath linkPath,
            EnvRefKind startRef) {
        EntityType ent = tryResolve(env, startRef, linkPath, schema) ;
        if(ent != null) {
            EntityRef entRef = EntityRefHelpers.tryGetEntity(ent);
            if(entRef != null) {
                attrName = getAttrName(attrName, entRef, ufn);

                ValueExpr expr = tryGetAttrExprFromUFExprName(
                        attrName,
                        entRef,
                        ufn,
                        schema,
                        env,
                        startRef,
                        linkPath);

                if(expr != null) {
                    return expr;
                }
            }
        }

        return ValueExpr.createAttribute(AttrValueExpr.create(mkEnvRef(startRef),
                AttrRef.create(attrName),
                linkPath,
                DataType.createString()));
    }

    /**
     * The start reference must resolve, or the result is null. After that, each link replaces ent
     * with that link's own target entity from the schema, so the result depends only on the last
     * link. With an empty path, the start entity itself is returned.
     */
    private static EntityType tryResolve(
            DataEnv env,
            EnvRefKind startRef,
            LinkPath path,
            ERSchema schema) {
        EntityType ent = tryResolve(env, mkEnvRef(startRef));
        if(ent == null) {
            return null;
        }

        for(int i=0; i<path.size(); i++) {
            ent = tryGetLinkEntity(path.get(i), schema, true);
            if(ent == null) {
                return null;
            }
        }

        return ent;
    }

    private static EnvRef mkEnvRef(EnvRefKind ref) {
        return EnvRef.create(ref, EntityRef.create(""));
    }

    /**
     * A name starting with '{' is first tried as a join definition. If that parse fails, it still
     * goes through the ordinary name lookup. Among several candidate links, the last one whose
     * source end equals startEntity wins, and the first candidate is used when none match. For
     * example, with candidates [A->B, C->D] and startEntity C, the second is chosen.
     */
    private static RelLink tryGetLinkFromUFName(String linkName, UFNames ufn, EntityRef startEntity, ERSchema schema) {
        boolean iterate = linkName.endsWith("*");
        if(linkName.startsWith("{")) {
            UserDefRel userdefRel = tryParseUserDefLink(linkName, ufn);
            if(userdefRel != null) {
                return RelLink.create(RelRef.create(""), true, userdefRel, iterate);
            }
        }

        RelLinks links = UFNFactory.create().tryGetLinksFromUFName(linkName, ufn);

        RelLink link = null;
        if(links != null && links.size() != 0) {
            link = links.get(0);
            int size = links.size();
            for(int i=0; i<size; i++) {
                RelLink tmpLink = links.get(i);
                EntityType ent = tryGetLinkEntity(tmpLink, schema, false);
                EntityRef entRef = ent == null ? null : EntityRefHelpers.tryGetEntity(ent);
                if(entRef != null && entRef.eq(startEntity)) {
                    link = tmpLink;
                }
            }
        }

        return link;
    }

    /**
     * Parses text such as "{Order join *Line on id = orderId, a == b}". A leading '*' on either
     * entity marks a many quantity, and conditions are separated by commas. Any unparseable
     * condition makes the whole result null. For the example, ent1 is "Order" with qty one, ent2
     * is "Line" with qty many, and the first condition becomes EqCond(id, orderId) after name
     * translation.
     */
    private static UserDefRel tryParseUserDefLink(String text, UFNames ufn) {
        String joinStr = " join ";
        String onStr = " on ";
        String manyStr = String.valueOf('*');

        text = trimCurlyBraces(text);

        int index = text.indexOf(joinStr);
        if(index == -1) {
            return null;
        }

        String ent1 = text.substring(0, index).trim();
        RelQty qtyFrom;
        if(ent1.startsWith(manyStr)) {
            qtyFrom = RelQty.createMany();
            ent1 = ent1.substring(1);
        } else {
            qtyFrom = RelQty.createOne();
        }
        text = text.substring(index + joinStr.length());

        index = text.indexOf(onStr);
        boolean onExists = true;
        if(index == -1) {
            // Without " on ", the rest must be a single word. Text containing a space is rejected
            // here rather than being taken as an entity name.
            if(discreteText(text.trim())) {
                return null;
            }
            // Placing index at the end lets the substring below take the whole remaining text as
            // the second entity.
            index = text.length();
            onExists = false;
        }

        String ent2 = text.substring(0, index).trim();

        RelQty qtyTo;
        if(ent2.startsWith(manyStr)) {
            qtyTo = RelQty.createMany();
            ent2 = ent2.substring(1);
        } else {
            qtyTo = RelQty.createOne();
        }

        EntityRef entity1 = getEntityRef(ent1, ufn);
        EntityRef entity2 = getEntityRef(ent2, ufn);
        EqConds eqConds = EqConds.EMPTY;

        if(!onExists) {
            return UserDefRel.create(
                    Relationship.create(entity1, entity2, qtyFrom, qtyTo),
                    eqConds);
        }

        // Text holding only whitespace after " on " produces a relationship with no conditions.
        text = text.substring(index + onStr.length());

        if(text.trim().length() > 0) {
            // Each pass cuts off one comma-separated condition. The pass that finds no comma
            // consumes the remainder, and its index of -1 ends the loop.
            do {
                index = text.indexOf(",");

                String cond;
                if(index != -1) {
                    cond = text.substring(0, index);
                    text = text.substring(index + 1);
                } else {
                    cond = text;
                }

                EqCond eqCond = tryParseEqCond(cond, entity1, entity2,  ufn);
                if(eqCond == null) {
                    return null;
                }
                eqConds = eqConds.add(eqCond);
            } while(index != -1);
        }

        return UserDefRel.create(
                Relationship.create(entity1, entity2, qtyFrom, qtyTo),
                eqConds);
    }

    /**
     * Returns true if the text holds at least one space character.
     */
    private static boolean discreteText(String text) {
        for(int i=0; i<text.length(); i++) {
            if(text.charAt(i) == ' ') {
                return true;
            }
        }
        return false;
    }

    /**
     * Falls back to an EntityRef built from the literal name when the dictionary has no entity
     * under it.
     */
    private static EntityRef getEntityRef(String entName, UFNames ufn) {
        EntityRef entity1 = tryGetEntityFromUFName(entName, ufn);
        if(entity1 == null) {
            entity1 = EntityRef.create(entName);
        }
        return entity1;
    }

    /**
     * Removes at most one leading '{' and one trailing '}', each checked on its own, so unbalanced
     * braces are tolerated.
     */
    private static String trimCurlyBraces(String text) {
        if(text.length() > 0 && text.charAt(0) == '{') {
            text = text.substring(1);
        }

        if(text.length() > 0 && text.charAt(text.length() - 1) == '}') {
            text = text.substring(0, text.length() - 1);
        }

        return text;
    }

    private static EqCond tryParseEqCond(String condition, EntityRef entity1, EntityRef entity2,  UFNames ufn) {
        // "==" is searched first because, for "a==b", searching "=" first would leave "=b" as the
        // right-hand column.
        int start = condition.indexOf("==");
        int end = start + "==".length();

        if(start == -1) {
            start = condition.indexOf("=");
            end = start + "=".length();
        }
        if(start == -1) {
            return null;
        }

        String col1 = condition.substring(0, start).trim();
        String col2 = condition.substring(end).trim();

        // The left column is translated against the first entity and the right column against the
        // second, matching the join's order.
        col1 = getAttrName(col1, entity1, ufn);
        col2 = getAttrName(col2, entity2, ufn);

        return EqCond.create(col1, col2);
    }

    private static boolean eq(String first, String second) {
        return first.equals(second);
    }

    /**
     * Looks up the entity's attribute dictionary by entity name, then returns the key of the first
     * entry whose display name equals attrName. The input is returned unchanged when there is no
     * dictionary or no match.
     */
    private static String getAttrName(String attrName, EntityRef ent, UFNames ufn) {
        UFAttrDict dict = ufn.getAttr().getByEntAttr().tryGet(ent.getEntityName());
        if(dict == null) {
            return attrName;
        }

        AttrRef key = tryFindName(attrName, dict);
        return key == null ? attrName : key.getKey();
    }

    private static AttrRef tryFindName(String name, UFAttrDict dict) {
        UFAttrName[] names = dict.getAllValues();
        for(int i=0; i<names.length; i++) {
            UFAttrName elem = names[i];
            if(eq(elem.getName(), name)) {
                return elem.getAttr();
            }
        }
        return null;
    }

    /**
     * Returns null when no UF expressions exist or none is registered for this entity and
     * attribute. Otherwise the stored expression is rewritten so its references go through
     * startRef and linkPath.
     */
    private static ValueExpr tryGetAttrExprFromUFExprName(String exprName,
            EntityRef ent,
            UFNames ufn,
            ERSchema schema,
            DataEnv env,
            EnvRefKind startRef,
            LinkPath linkPath) {
        UFExprs ufExprs = ufn.tryGetUfExprs();
        if(ufExprs == null) {
            return null;
        }
        UFExpr ufExpr = UFNFactory.createUFExprs().tryGetUFExpr(ufExprs, ent, AttrRef.create(exprName));
        if(ufExpr == null) {
            return null;
        }

        ValueExpr vExpr = ufExpr.getExpr();

        SelectedRemapperArray remapper =
            createRemapperArray(startRef, linkPath);

        vExpr = DataMapper.mapValueExpr(schema, env, vExpr, remapper);

        return vExpr;
    }

	/**
	 * Only parameter and local start references are supported; any other kind throws an
	 * inconsistent-schema error.
	 */
	private static SelectedRemapperArray createRemapperArray(EnvRefKind startRef,
			LinkPath linkPath) {
		if(startRef.isParam()) {
            return createParamRempapperArr(startRef.asParam(), linkPath);
		} else if(startRef.isLocal()) {
			return createEntityRemapperArr(startRef, linkPath);
		}
		throw ManipErrors.inconsistentSchema();
	}

	/**
	 * The action captures the caller's reference before envRef is reassigned. The single remapper
	 * entry is keyed on local reference (0,0).
	 */
	private static SelectedRemapperArray createEntityRemapperArr(
			EnvRefKind envRef, LinkPath linkPath) {
        EntityRef entRef = EntityRef.create("");
        EnvRef env = EnvRef.create(envRef, entRef);
        RemapperAction action = RemapperAction.mkLinkTo(entRef, env, linkPath,
                EnvIdent.createUnknown());
        envRef = EnvRefKind.mkLocal(0, 0);
        SelectedRemapper sr = SelectedRemapper.create(RemapperKey.createEnvRef(
                EnvRefKey.create(envRef, false)), action);
        return new SelectedRemapperArray().add(sr);
	}

	/**
	 * The parameter name serves both as the entity reference name and as the parameter name of the
	 * add-param action.
	 */
	private static SelectedRemapperArray createParamRempapperArr(String paramName,
            LinkPath linkPath) {
        RemapperAction action = RemapperAction.mkAddParam(EntityRef.create(paramName), paramName, linkPath);
        EnvRefKind kind = EnvRefKind.mkLocal(0, 0);
        SelectedRemapper sr = SelectedRemapper.create(RemapperKey.createEnvRef(EnvRefKey.create(kind, false)), action);
        return new SelectedRemapperArray().add(sr);
    }

    /**
     * With getTargetEntity true, this gives the end the link travels to: entTo when forward,
     * entFrom when backward. False flips this to the source end. The result carries the link's
     * iterate flag.
     */
    private static EntityType tryGetLinkEntity(RelLink link, ERSchema schema, boolean getTargetEntity) {
        Relationship rel = RelLinkHelper.tryGetRelationship(link, schema.getRels());
        if(rel == null) {
            return null;
        }

        boolean fwd = link.getForward();
        if(!getTargetEntity) {
            fwd = !fwd;
        }
        EntityRef ref = fwd
            ? rel.getEntTo()
            : rel.getEntFrom();
        return EntityType.create(EntityRefOption.createEntity(
            ref),
            link.getIterate()
            );
    }

    private static EntityType tryResolve(
            DataEnv env,
            EnvRef envRef
            )
    {
        return DataEnvHelpers.tryGetEntity(env, envRef);
    }

    /**
     * Every segment yields a link, since unresolved names fall back to a raw relationship
     * reference, so the result has one link per segment. An unresolvable link resets the next
     * segment's start entity to the placeholder.
     */
    public static LinkPath parseVarRefPath(StringArray path,
            UFNames ufn,
            EntityRef startEntity,
            ERSchema schema) {
        LinkPath res = LinkPath.EMPTY;

        for(int i=0; i<path.size(); i++) {
            RelLink relLink = parseLinkWithUFN(path.get(i), ufn, startEntity, schema);
            res = res.add(relLink);

            EntityType curEntityType = tryGetLinkEntity(relLink, schema, true);
            if(curEntityType == null) {
                startEntity = EntityRef.create("");
            } else {
                startEntity = EntityRefHelpers.tryGetEntity(curEntityType);
                if(startEntity == null) {
                    startEntity = EntityRef.create("");
                }
            }
        }

        return res;
    }

    /**
     * The trailing '*' is stripped before the direction prefix, so "<-items*" gives iterate true,
     * forward false and the name "items".
     */
    private static RelLink parseLinkWithUFN(String text, UFNames ufn, EntityRef startEntity, ERSchema schema) {
        boolean iterate;
        Boolean fwd = null;

        if(text.endsWith("*")) {
            iterate = true;
            text = text.substring(0, text.length() - 1);
        } else {
            iterate = false;
        }

        if(text.startsWith("->") || text.startsWith("<-")) {
            fwd = new Boolean(text.startsWith("->"));
            text = text.substring(2);
         }

        RelLink link = tryGetLinkFromUFName(text, ufn, startEntity, schema);
        if(link == null) {
            // The fallback link uses the raw name with forward false and no user-defined
            // relationship.
            link = RelLink.create(RelRef.create(text), false, null, iterate);
        }

        // The iterate flag from the text always overrides the looked-up link's flag. The direction
        // is replaced only when an arrow was given.
        link = link.setIterate(iterate);
        if(fwd != null) {
            link = link.setForward(fwd);
        }

        return link;
    }

    /**
     * Returns the first entity registered under the name, or null when none is registered.
     */
    public static EntityRef tryGetEntityFromUFName(String name, UFNames ufn) {
        UFEntityArray array = ufn.getEnt().getByName().tryGet(name);

        if(array == null || array.size() == 0) {
            return null;
        }

        return array.get(0).getEnt();
    }

    public static FunctionRef tryGetFunFromUFName(
            FunctionRef fun, UFNames ufn) {
        UFFunArrayDictElem elem = ufn.getFun().getByName().tryGet(fun.getFn());

        if(elem == null) {
            return null;
        }

        UFFunArray arr = elem.getVal();

        // Only an unambiguous single match is returned. Both zero and several matches are logged
        // and give null.
        if(arr.size() == 1) {
            return arr.get(0).getFn();
        } else {
            ManipLog.inconsistentData("ufn error: UFFunArray.Length != 1 for " + fun + " : " + arr);
            return null;
        }
    }
}
