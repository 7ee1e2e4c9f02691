/*
 * Helpers for building and querying UF name tables. The static empty collections make up
 * EMPTY_UFNAMES, which getEmptySchema combines with empty expression and user-definition arrays
 * and an optional converted server. Each lookup helper creates a new UFN implementation through
 * UFNFactory and forwards to it. The link and removal helpers first pass the schema through
 * getEnhancedUFNames, so they work on the names that method produces rather than the names stored
 * in the schema.
 */
package lorvotec.ufn.helpers;

import lorvotec.odl.intf.types.erschema.AttrRef;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.erschema.FunctionRef;
import lorvotec.odl.intf.types.erschema.Relationship;
import lorvotec.odl.intf.types.erschema.RelationshipDefs;
import lorvotec.odl.intf.types.erschema.UserDefRel;
import lorvotec.odl.intf.types.query.RelLink;
import lorvotec.odl.intf.types.query.RelLinks;
import lorvotec.odl.intf.types.server.Server;
import lorvotec.ufn.UFNFactory;
import lorvotec.ufn.intf.types.DatabaseServerOption;
import lorvotec.ufn.intf.types.DefaultFields;
import lorvotec.ufn.intf.types.UFAttrArray;
import lorvotec.ufn.intf.types.UFAttrArrayDict;
import lorvotec.ufn.intf.types.UFAttrCol;
import lorvotec.ufn.intf.types.UFAttrDictDict;
import lorvotec.ufn.intf.types.UFEntityArray;
import lorvotec.ufn.intf.types.UFEntityArrayDict;
import lorvotec.ufn.intf.types.UFEntityCol;
import lorvotec.ufn.intf.types.UFEntityDict;
import lorvotec.ufn.intf.types.UFExprs;
import lorvotec.ufn.intf.types.UFFunArray;
import lorvotec.ufn.intf.types.UFFunArrayDict;
import lorvotec.ufn.intf.types.UFFunCol;
import lorvotec.ufn.intf.types.UFFunDict;
import lorvotec.ufn.intf.types.UFNames;
import lorvotec.ufn.intf.types.UFRelArray;
import lorvotec.ufn.intf.types.UFRelArrayDict;
import lorvotec.ufn.intf.types.UFRelCol;
import lorvotec.ufn.intf.types.UFRelDefaultArray;
import lorvotec.ufn.intf.types.UFRelDict;
import lorvotec.ufn.intf.types.UFSchema;
import lorvotec.ufn.intf.types.UFSchemaElem;
import lorvotec.ufn.intf.types.UFUserDefEntArray;
import lorvotec.ufn.intf.types.UFUserDefKeysArray;
import lorvotec.ufn.intf.types.UFUserDefRelArray;

public class UFNHelpers {
	// UFN init helpers
	private static final UFAttrCol EMPTY_UFATTR_COL = UFAttrCol.create(
			UFAttrArray.EMPTY,
			UFAttrDictDict.EMPTY,
			UFAttrArrayDict.EMPTY
	);

	private static final UFRelCol EMPTY_UFREL_COL = UFRelCol.create(
			UFRelArray.EMPTY,
			UFRelDict.EMPTY,
			UFRelArrayDict.EMPTY,
			UFRelArrayDict.EMPTY
	);

	private static final UFEntityCol EMPTY_UFENTITY_COL = UFEntityCol.create(
			UFEntityArray.EMPTY,
			UFEntityDict.EMPTY,
			UFEntityArrayDict.EMPTY
	);

	private static final UFFunCol EMPTY_UFFUN_COL = UFFunCol.create(
			UFFunArray.EMPTY,
			UFFunDict.EMPTY,
			UFFunArrayDict.EMPTY
	);

	/**
	 * The fourth and fifth slots are null rather than empty collections, so code reading
	 * EMPTY_UFNAMES must allow for null there.
	 */
	public static final UFNames EMPTY_UFNAMES = UFNames.create(
			EMPTY_UFENTITY_COL,
			EMPTY_UFATTR_COL,
			EMPTY_UFREL_COL,
			null,
			null,
			EMPTY_UFFUN_COL
	);

	/**
	 * A null server gives a schema with no server.
	 */
	public static final UFSchema getEmptySchema(Server serverOrNull) {
		DatabaseServerOption server = null;
		if (serverOrNull != null) {
			server = ServerHelpers.convertServer(serverOrNull);
			// A server that converts to the none option (the external kinds or none) is also
			// stored as null. The schema's server is therefore either null or a real connection
			// option, never the none option.
			if (server.eq(DatabaseServerOption.createNone())) {
				server = null;
			}
		}

		return UFSchema.create(
				EMPTY_UFNAMES,
				UFExprs.EMPTY,
				UFUserDefEntArray.EMPTY,
				UFRelDefaultArray.EMPTY,
				UFUserDefRelArray.EMPTY,
				server,
				null,
				UFUserDefKeysArray.EMPTY);
	}

	public static String getEntityUFName(UFNames ufn, String entName) {
		return UFNFactory.create().getEntityUFName(ufn, EntityRef.create(entName));
	}

	public static String getFunctionUFName(UFNames ufn, String funcName) {
		return UFNFactory.create().getFunctionUFName(ufn, FunctionRef.create(funcName));
	}

	/**
	 * Only entity elements are looked up. Other elements, and entities for which the
	 * implementation returns null, give DefaultFields.EMPTY, so the result is never null.
	 */
	public static DefaultFields getEntityUFFields(UFNames ufn, UFSchemaElem elem) {
		if (elem.isEntity()) {
			DefaultFields df = UFNFactory.create().tryGetEntityUFFields(ufn, elem.asEntity());
			if (df != null)
				return df;
		}
		return DefaultFields.EMPTY;
	}

	/*utility*/public static String tryGetLinkUFName(UFSchema ufs, RelLink link) {
		return UFNFactory.create().tryGetLinkUFName(getEnhancedUFNames(ufs), ufs.getUserDefRels(), link);
	}

	/**
	 * Removal runs on the enhanced names, and the result replaces the schema's names through
	 * setNames.
	 */
	public static UFSchema removeUFName(UFSchema ufs, UFSchemaElem elem) {
		UFNames names = UFNFactory.create().removeUFName(getEnhancedUFNames(ufs), elem);
		return ufs.setNames(names);
	}

	public static String getAttrUFName(UFNames ufn, String entName, String attrKey) {
		return UFNFactory.create().getAttrUFName(ufn, EntityRef.create(entName), AttrRef.create(attrKey));
	}

	/**
	 * Returns false when the name resolves to a link path in which any step starts from the given
	 * entity. It returns true otherwise, including when the name is not a link path at all.
	 */
	public static boolean isLinkOK(RelationshipDefs rels, UFNames ufNames, EntityRef start, String name) {
		RelLinks links = UFNFactory.create().tryGetLinksFromUFName(name, ufNames);
		// Null means the name does not resolve to links, so nothing can conflict with start.
		if (links == null)
			return true;

		int size = links.size();
		for (int i=0; i<size; i++) {
			RelLink link = links.get(i);
			// A user-defined relationship is read straight from the link; otherwise the
			// relationship is looked up by name in the definitions.
			UserDefRel uDefRel = link.tryGetUserDefRel();
			if (uDefRel != null) {
				EntityRef ent = getFrom(uDefRel.getRel(), link.getForward());
				if (ent.eq(start)) {
					return false;
				}
			} else {
				// the relationship may no longer exist in the definitions
				Relationship rel = rels.tryGet(link.getRelRef().getRelName());
				// A null lookup skips this link, and the loop goes on checking the remaining links
				// instead of failing.
				if (rel != null) {
					EntityRef ent = getFrom(rel, link.getForward());
					if (ent.eq(start)) {
						return false;
					}
				}
			}
		}
		return true;
	}

	/**
	 * Forward travel starts at the relationship's from entity and backward travel at its to
	 * entity; for a relationship from A to B, a backward link starts at B.
	 */
	private static EntityRef getFrom(Relationship rel, boolean linkFwd) {
		if (linkFwd)
			return rel.getEntFrom();
		else
			return rel.getEntTo();
	}

	public static UFNames getEnhancedUFNames(UFSchema ufs) {
		return UFNFactory.create().getEnhancedUFNames(ufs);
	}
}
