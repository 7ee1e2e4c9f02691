/*
 * Turns the tree node that UFSFullViewBuilder finds for an entity into flat arrays the UI can
 * list. One array holds attributes and value expressions, each with its friendly name and type.
 * The other holds relationships leading to other entities. Both static entry points look up the
 * node with the same schema, name set, index, hierarchy, privilege and crop settings, and the
 * instance methods pass in the settings fixed at creation. In both arrays user-defined entries
 * come first and schema entries follow. Each link is classed as to-one or to-many from the
 * quantity on its far side, and its target entity depends on the direction of travel.
 */
package lorvotec.ui.appLogic.ufscomp;

import lorvotec.odl.intf.types.erschema.AttrRef;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.erschema.ODDLIndex;
import lorvotec.odl.intf.types.erschema.PrivilegeGroup;
import lorvotec.odl.intf.types.erschema.RelQty;
import lorvotec.odl.intf.types.erschema.RelRef;
import lorvotec.odl.intf.types.erschema.Relationship;
import lorvotec.odl.intf.types.erschema.UserDefRel;
import lorvotec.odl.intf.types.query.RelLink;
import lorvotec.ufn.UFNFactory;
import lorvotec.ufn.intf.types.ExprWithName;
import lorvotec.ufn.intf.types.UFNames;
import lorvotec.ufn.intf.types.UFUserDefRel;
import lorvotec.ui.appLogic.erschema.types.AttrRefOrValExpr;
import lorvotec.ui.appLogic.erschema.types.EntityAttrOrExpr;
import lorvotec.ui.appLogic.erschema.types.EntityAttrOrExprArray;
import lorvotec.ui.appLogic.erschema.types.EntityRel;
import lorvotec.ui.appLogic.erschema.types.EntityRelArray;
import lorvotec.ui.appLogic.erschema.types.ToEntityRel;
import lorvotec.ui.appLogic.ufscomp.types.UFExprNd;
import lorvotec.ui.appLogic.ufscomp.types.UFExprNds;
import lorvotec.ui.appLogic.ufscomp.types.UFTEntityNd;
import lorvotec.ui.appLogic.ufscomp.types.UFTFieldNd;
import lorvotec.ui.appLogic.ufscomp.types.UFTFieldNds;
import lorvotec.ui.appLogic.ufscomp.types.UFTLinkNd;
import lorvotec.ui.appLogic.ufscomp.types.UFTLinkNds;
import lorvotec.ui.appLogic.ufscomp.types.UFTUserLinkNd;
import lorvotec.ui.appLogic.ufscomp.types.UFTUserLinkNds;
import lorvotec.ui.appLogic.ufscomp.ufstree.UFSFullViewBuilder;

import ocean.common.Err;

public class EntityUtils
{
	/**
	 * Lookup settings captured by create and handed unchanged to tryGetEntityNd by both instance
	 * methods.
	 */
	private final ERSchema erSchema;
	private final UFNames ufn;
	private final ODDLIndex oddlIndex;
	private final boolean hierarchySupport;
	private final PrivilegeGroup privilegeGroupOrNull;
	private final boolean cropToUFN;

	public static final EntityUtils create(ERSchema erSchema, UFNames ufn, ODDLIndex oddlIndex, boolean hierarchySupport, PrivilegeGroup privilegeGroupOrNull, boolean cropToUFN)
	{
		return new EntityUtils(erSchema, ufn, oddlIndex, hierarchySupport, privilegeGroupOrNull, cropToUFN);
	}

	private EntityUtils(ERSchema erSchema, UFNames ufn, ODDLIndex oddlIndex, boolean hierarchySupport, PrivilegeGroup privilegeGroupOrNull, boolean cropToUFN)
	{
		this.erSchema = erSchema;

		this.ufn = ufn;
		this.oddlIndex = oddlIndex;
		this.hierarchySupport = hierarchySupport;
		this.privilegeGroupOrNull = privilegeGroupOrNull;
		this.cropToUFN = cropToUFN;
	}

	/**
	 * Builds a fresh UFN helper on each call and asks it for the display name of the attribute ref
	 * on the given entity.
	 */
	private static String getAttrUFName(UFNames ufn, EntityRef entity, AttrRef ref)
	{
		return UFNFactory.create().getAttrUFName(ufn, entity, ref);
	}

	/**
	 * Maps each user-defined expression of the node, in list order, to an entry. Its value is the
	 * expression named by the attribute key, its type is the expression's type, and its label is
	 * the attribute's friendly name.
	 */
	private static EntityAttrOrExprArray createUFExprs(UFTEntityNd node, UFNames ufn, EntityRef entRef)
	{
		UFExprNds uExprs = node.getUserDefExprs();
		EntityAttrOrExprArray exprArray = EntityAttrOrExprArray.EMPTY;
		for (int i = 0; i < uExprs.size(); i++)
		{
			UFExprNd uExpr = uExprs.get(i);
			AttrRef attrRef = uExpr.getAttr();
			String friendlyName = getAttrUFName(ufn, entRef, attrRef);
			EntityAttrOrExpr entExpr = EntityAttrOrExpr.create(
				AttrRefOrValExpr.createExpr(
					ExprWithName.create(uExpr.getExpr().getExpr(), uExpr.getAttr().getKey())
				),
				uExpr.getExpr().getType(), friendlyName
			);
			exprArray = exprArray.add(entExpr);
		}
		return exprArray;
	}

	/**
	 * Appends one plain attribute entry per field, in field order, after whatever the incoming
	 * array already holds; the field's declared type becomes the entry type.
	 */
	private static EntityAttrOrExprArray addAttrs(EntityAttrOrExprArray array, UFTEntityNd node, UFNames ufn, EntityRef entRef)
	{
		UFTFieldNds fields = node.getFields();
		EntityAttrOrExprArray attrArray = EntityAttrOrExprArray.EMPTY;
		for (int i = 0; i < fields.size(); i++)
		{
			UFTFieldNd field = fields.get(i);
			String friendlyName = getAttrUFName(ufn, entRef, field.getAttr());
			EntityAttrOrExpr entAttr = EntityAttrOrExpr.create(AttrRefOrValExpr.createAttr(field.getAttr()), field.getType().getType(), friendlyName);
			attrArray = attrArray.add(entAttr);
		}
		return array.concat(attrArray);
	}

	public static final EntityAttrOrExprArray getAttrOrExprArray(EntityRef entity,
		ERSchema erSchema, UFNames ufn, ODDLIndex oddlIndex, boolean hierarchySupport, PrivilegeGroup privilegeGroupOrNull, boolean cropToUFN)
	{
		UFTEntityNd entNode = UFSFullViewBuilder.tryGetEntityNd(oddlIndex.getEntities(),
			erSchema, ufn, hierarchySupport, entity.getEntityName(), privilegeGroupOrNull, cropToUFN);
		EntityAttrOrExprArray array = EntityAttrOrExprArray.EMPTY;
		// When no node comes back the result stays EMPTY, so callers get an empty array rather
		// than null.
		if (entNode != null)
		{
			// Expressions are built first so that they precede the plain fields in the final
			// array.
			array = createUFExprs(entNode, ufn, entity);
			array = addAttrs(array, entNode, ufn, entity);
		}
		return array;
	}

	public EntityAttrOrExprArray getAttrOrExprArray(EntityRef entity)
	{
		return getAttrOrExprArray(entity, erSchema, ufn, oddlIndex, hierarchySupport, privilegeGroupOrNull, cropToUFN);
	}

	private static EntityRelArray addLinks(EntityRelArray array, UFTLinkNds links)
	{
		EntityRelArray linkArray = EntityRelArray.EMPTY;
		for (int i = 0; i < links.size(); i++)
		{
			UFTLinkNd link = links.get(i);
			RelRef rel = link.getRelRef();
			Relationship relat = link.getRel();
			// Schema links carry no user-defined relation, hence the null last argument.
			linkArray = linkArray.add(getEntityRel(rel, relat, link.getForward(), link.getIterate(), null));
		}
		return array.concat(linkArray);
	}

	private static EntityRelArray createUserDefLinks(UFTUserLinkNds uLinks)
	{
		EntityRelArray uLinkArray = EntityRelArray.EMPTY;
		for (int i = 0; i < uLinks.size(); i++)
		{
			UFTUserLinkNd link = uLinks.get(i);
			UFUserDefRel udRel = link.getRel();
			// A user-defined relation is referenced by its forward name when traversed forward and
			// by its backward name otherwise.
			RelRef rel = RelRef.create(link.getForward() ? link.getRel().getName() : link.getRel().getNameBkw());
			Relationship relat = udRel.getRel().getRel();
			uLinkArray = uLinkArray.add(getEntityRel(rel, relat, link.getForward(), link.getIterate(), udRel.getRel()));
		}
		return uLinkArray;
	}

	public static final EntityRelArray getEntityRelArray(EntityRef entity,
		ERSchema erSchema, UFNames ufn, ODDLIndex oddlIndex, boolean hierarchySupport, PrivilegeGroup privilegeGroupOrNull, boolean cropToUFN)
	{
		UFTEntityNd entNode = UFSFullViewBuilder.tryGetEntityNd(oddlIndex.getEntities(),
			erSchema, ufn, hierarchySupport, entity.getEntityName(), privilegeGroupOrNull, cropToUFN);
		EntityRelArray res = EntityRelArray.EMPTY;
		if (entNode != null)
		{
			// User-defined links are placed first and the node's schema links are appended after
			// them.
			res = createUserDefLinks(entNode.getUserDefLinks());
			res = addLinks(res, entNode.getLinks());
		}
		return res;
	}

	public EntityRelArray getEntityRelArray(EntityRef entity)
	{
		return getEntityRelArray(entity, erSchema, ufn, oddlIndex, hierarchySupport, privilegeGroupOrNull, cropToUFN);
	}

	private static EntityRel getEntityRel(RelRef rel, Relationship relat, boolean isForward, boolean isIterate, UserDefRel udRelOrNull)
	{
		// Direction picks the far-side quantity: forward traversal reads qtyTo, backward reads
		// qtyFrom. For example, a link whose qtyTo is many but whose qtyFrom is one becomes
		// to-many going forward and to-one going backward.
		RelQty qty = (isForward ? relat.getQtyTo() : relat.getQtyFrom());
		// One and one-or-none both count as to-one; a quantity that is neither of these nor many
		// raises an error carrying that quantity.
		if (qty.isOne() || qty.isOneOrNone())
			return EntityRel.createToOne(createToEntityRel(rel, relat, isForward, isIterate, udRelOrNull));
		else if (qty.isMany())
			return EntityRel.createToMany(createToEntityRel(rel, relat, isForward, isIterate, udRelOrNull));
		else
			throw Err.errM(qty);
	}

	/**
	 * Packs the link data into a RelLink and pairs it with the entity at the far end: entTo going
	 * forward, entFrom going backward.
	 */
	private static ToEntityRel createToEntityRel(RelRef rel, Relationship relat, boolean isForward, boolean isIterate, UserDefRel udRelOrNull)
	{
		RelLink link = RelLink.create(rel, isForward, udRelOrNull, isIterate);
		return ToEntityRel.create(link, isForward ? relat.getEntTo() : relat.getEntFrom());
	}
}
