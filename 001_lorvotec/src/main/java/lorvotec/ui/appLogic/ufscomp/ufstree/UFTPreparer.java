/*
 * Sorts entity, field and link nodes into those that carry a UF name and those that do not, and
 * returns them either in input order or with the UF group first. For entities, the UF group also
 * takes any entity with a UF-named child. Each private splitter walks its input once in its
 * constructor and grows the group collections by reassigning the result of add. The public holder
 * classes keep the full list and both groups. Entities are split once, when the preparer is built,
 * while fields and links are split fresh on each static call.
 */
package lorvotec.ui.appLogic.ufscomp.ufstree;

import lorvotec.ui.appLogic.ufscomp.types.UFTEntities;
import lorvotec.ui.appLogic.ufscomp.types.UFTEntityNd;
import lorvotec.ui.appLogic.ufscomp.types.UFTEntityNds;
import lorvotec.ui.appLogic.ufscomp.types.UFTFieldNd;
import lorvotec.ui.appLogic.ufscomp.types.UFTFieldNds;
import lorvotec.ui.appLogic.ufscomp.types.UFTLinkNd;
import lorvotec.ui.appLogic.ufscomp.types.UFTLinkNds;

import ocean.common.Err;

public class UFTPreparer {
    
    private final UFTEntities entities;
    private final UFTEntities ufEntities;
    private final UFTEntities notUfEntities;

    /**
     * Holds a link list together with its UF-named and unnamed groups, as produced by getLinksFun.
     */
    public static class LinksFun {
	private final UFTLinkNds all;
	private final UFTLinkNds ufLinks;
	private final UFTLinkNds notUfLinks;
	public LinksFun(UFTLinkNds all, UFTLinkNds ufLinks, UFTLinkNds notUFLinks) {
	    this.all = all;
	    this.ufLinks = ufLinks;
	    this.notUfLinks = notUFLinks;
	}
	public UFTLinkNds getLinks(boolean ufnFirst) {
	    // When ufnFirst is true the result is UF-named links concatenated with the rest; otherwise
	    // it is the original list.
	    return (ufnFirst) ? ufLinks.concat(notUfLinks) : all;
	}

	public UFTLinkNds getUfLinks() {
	    return ufLinks;
	}

	public UFTLinkNds getNotUfLinks() {
	    return notUfLinks;
	}
    }

    /**
     * Both groups start EMPTY and are filled during construction, so the getters are valid as soon
     * as the object exists.
     */
    private static class LinkSpliter {
	private final UFTLinkNds all;
	private UFTLinkNds ufLinks;
	private UFTLinkNds notUfLinks;

	public LinkSpliter(UFTLinkNds all) {
	    this.all = all;
	    ufLinks = UFTLinkNds.EMPTY;
	    notUfLinks = UFTLinkNds.EMPTY;
	    doSplit(all);
	}

	private void doSplit(UFTLinkNds fields) {
	    for (int i=0, s=fields.size(); i<s; i++) {
                UFTLinkNd linkNd = fields.get(i);
		// Each link goes into exactly one group, and the input is visited in index order.
		if (UFSHelpers.hasUFName(linkNd)) {
                    ufLinks = ufLinks.add(linkNd);
		} else {
                    notUfLinks = notUfLinks.add(linkNd);
		}
            }
        }

	public UFTLinkNds getAll() {
	    return all;
        }

	public UFTLinkNds getUfLinks() {
	    return ufLinks;
        }

	public UFTLinkNds getNotUfLinks() {
	    return notUfLinks;
        }
    }


    /**
     * Holds a field list together with its UF-named and unnamed groups, as produced by
     * getAttrsFun.
     */
    public static class AttrsFun {
	private final UFTFieldNds all;
	private final UFTFieldNds ufFields;
	private final UFTFieldNds notUfFields;
	public AttrsFun(UFTFieldNds all, UFTFieldNds ufFields, UFTFieldNds notUFFields) {
	    this.all = all;
	    this.ufFields = ufFields;
	    this.notUfFields = notUFFields;
	}
	public UFTFieldNds getAttrs(boolean ufnFirst) {
	    return (ufnFirst) ? ufFields.concat(notUfFields) : all;
	}

	public UFTFieldNds getUfFields() {
	    return ufFields;
	}

	public UFTFieldNds getNotUfFields() {
	    return notUfFields;
	}
    }



    /**
     * This mirrors LinkSpliter, but for field nodes.
     */
    private static class AttrSpliter {
	private final UFTFieldNds all;
	private UFTFieldNds ufFields;
	private UFTFieldNds notUfFields;

	public AttrSpliter(UFTFieldNds all) {
	    this.all = all;
	    ufFields = UFTFieldNds.EMPTY;
	    notUfFields = UFTFieldNds.EMPTY;
	    doSplit(all);
	}

	private void doSplit(UFTFieldNds fields) {
	    for (int i=0, s=fields.size(); i<s; i++) {
                UFTFieldNd fieldNd = fields.get(i);
		if (UFSHelpers.hasUFName(fieldNd)) {
		    ufFields = ufFields.add(fieldNd);
		} else {
		    notUfFields = notUfFields.add(fieldNd);
		}
            }
        }

	public UFTFieldNds getAll() {
	    return all;
        }

	public UFTFieldNds getUfFields() {
	    return ufFields;
        }

	public UFTFieldNds getNotUfFields() {
	    return notUfFields;
        }
    }

    /**
     * Unlike the other splitters, the full list is built here from the visited entries rather than
     * taken from the input.
     */
    private static class EntitySpliter {
	private UFTEntities ufEnt;
	private UFTEntities notUfEnt;
	private UFTEntities all;

	public EntitySpliter(UFTEntityNds nds) {
	    ufEnt = UFTEntities.EMPTY;
	    notUfEnt = UFTEntities.EMPTY;
	    all = UFTEntities.EMPTY;
	    countEntities(nds);
	}

	private void countEntities(UFTEntityNds nds) {
            UFTEntityNds.Entry[] ents = nds.getAll();
	    for (int i=0,s=ents.length; i<s; i++) {
                UFTEntityNds.Entry entry = ents[i];
		// A null slot in the entry array is treated as an error and stops the split.
		if (entry == null)
		    throw Err.err();
		UFTEntityNd entity = entry.value;
		// An entity counts as UF-named if it has a UF name itself or any qualifying child.
		if (UFSHelpers.hasUFName(entity) || hasUFChild(entity)) {
		    ufEnt = ufEnt.add(entity);
		} else {
		    notUfEnt = notUfEnt.add(entity);
		}
		// Every visited entity is also added to the full list, in array order.
		all = all.add(entity);
            }
        }

	public UFTEntities getUFEntities () {return ufEnt;}

	public UFTEntities getNotUFEntities () {return notUfEnt;}

	public UFTEntities getAll() {
	    return all;
        }

    }
    /** kontroluje zda ma prim. ufn child */
    private static boolean hasUFChild(UFTEntityNd entity) {
	// Any user-defined link counts at once, whatever its name. After that, fields and then links
	// are checked, and the first UF-named one ends the search.
	if (entity.getUserDefLinks().size() > 0) return true;
	UFTFieldNds fields = entity.getFields();
	for (int i=0, s=fields.size(); i<s; i++) {
            if (UFSHelpers.hasUFName(fields.get(i))) return true;
        }
	UFTLinkNds links = entity.getLinks();
	for (int i=0, s=links.size(); i<s; i++) {
            if (UFSHelpers.hasUFName(links.get(i))) return true;
        }
	return false;
    }

    /**
     * The entity split is done once here, and the final fields keep its three results.
     */
    public UFTPreparer(UFTEntityNds nds) {
	EntitySpliter bd = new EntitySpliter(nds);
	this.entities = bd.getAll();
	this.ufEntities = bd.getUFEntities();
	this.notUfEntities = bd.getNotUFEntities();
    }

    
    public UFTEntities getUFSEntities() {return ufEntities;}
    public UFTEntities getNotUFSEntities() {return notUfEntities;}

    public UFTEntities getAllEntities(boolean ufnFirst){
	// When ufnFirst is true the result is UF entities followed by the others; otherwise it is the
	// full list in array order.
	return (ufnFirst) ? ufEntities.concat(notUfEntities) : entities;
    }

    public static AttrsFun getAttrsFun(UFTFieldNds nds) {
        // A new split is computed on every call, and no result is cached.
        AttrSpliter spl = new AttrSpliter(nds);
        return new AttrsFun(spl.getAll(), spl.getUfFields(), spl.getNotUfFields());
    }

    public static LinksFun getLinksFun(UFTLinkNds nds) {
	LinkSpliter spl = new LinkSpliter(nds);
	return new LinksFun(spl.getAll(), spl.getUfLinks(), spl.getNotUfLinks());
    }


}
